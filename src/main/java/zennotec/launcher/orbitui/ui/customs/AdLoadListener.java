/*
 * Receives the outcome of an interstitial load and records it in the static fields of
 * InterstitialAds, which are the only state it shares with that class. Both outcomes clear the
 * loading flag.
 */
package zennotec.launcher.orbitui.ui.customs;

import android.app.Activity;
import android.util.Log;


/**
 * Keeps a loaded interstitial in InterstitialAds.loadedAd and clears the loading flag InterstitialAds.loading. Made with an activity,
 * it shows the ad once loaded (InterstitialAds.show); a failure then runs the follow-up at once.
 */
public class AdLoadListener extends W2.b_2 {
    private final Activity activity;
    private final Runnable followUp;

    public AdLoadListener() {
        // With no activity and no follow-up, a successful load only fills the cache and a failure
        // only logs.
        this(null, null);
    }

    public AdLoadListener(Activity activity, Runnable followUp) {
        this.activity = activity;
        this.followUp = followUp;
    }

    @Override
    public void d(Object ad) {
        InterstitialAds.loadedAd = (W2.a_2) ad;
        InterstitialAds.loading = false;
        // A finishing activity gets no ad, and the follow-up is then not run either; the ad stays
        // cached.
        if (activity != null && !activity.isFinishing()) {
            InterstitialAds.show(activity, null, followUp);
        }
    }

    @Override
    public void b(K2.i_2 error) {
        InterstitialAds.loadedAd = null;
        InterstitialAds.loading = false;
        Log.d("InterstitialAd", "Load failed: " + error);
        // No ad will be shown on this path, so the follow-up runs here, and only if one was given.
        if (followUp != null) {
            followUp.run();
        }
    }
}
