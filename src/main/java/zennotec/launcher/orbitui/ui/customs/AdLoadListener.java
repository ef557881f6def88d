package zennotec.launcher.orbitui.ui.customs;

import android.app.Activity;
import android.util.Log;

import com.bumptech.glide.d_2;

/**
 * Keeps a loaded interstitial in d_2.a and clears the loading flag d_2.b. Made with an activity,
 * it shows the ad once loaded (d_2.l); a failure then runs the follow-up at once.
 */
public class AdLoadListener extends W2.b_2 {
    private final Activity activity;
    private final Runnable followUp;

    public AdLoadListener() {
        this(null, null);
    }

    public AdLoadListener(Activity activity, Runnable followUp) {
        this.activity = activity;
        this.followUp = followUp;
    }

    @Override
    public void d(Object ad) {
        d_2.a = (W2.a_2) ad;
        d_2.b = false;
        if (activity != null && !activity.isFinishing()) {
            d_2.l(activity, null, followUp);
        }
    }

    @Override
    public void b(K2.i_2 error) {
        d_2.a = null;
        d_2.b = false;
        Log.d("InterstitialAd", "Load failed: " + error);
        if (followUp != null) {
            followUp.run();
        }
    }
}
