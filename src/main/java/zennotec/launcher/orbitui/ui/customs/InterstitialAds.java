package zennotec.launcher.orbitui.ui.customs;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import zennotec.launcher.orbitui.ui.activities.AdEventAction;

/**
 * The project's interstitial state: the loaded ad (loadedAd), a load in progress (loading), the
 * grace period without ads (inGracePeriod) and showing an ad before a follow-up (show).
 */
public final class InterstitialAds {
    /** No ads for a day after install. */
    static final long INSTALL_GRACE_MS = 24L * 60 * 60 * 1000;
    /** Nor for three minutes after the last full-screen ad. */
    static final long AD_GRACE_MS = 3L * 60 * 1000;

    public static W2.a_2 loadedAd;
    public static boolean loading;

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("ad_state", Context.MODE_PRIVATE);
    }

    /** True while in the grace period after install or after the last ad. */
    public static boolean inGracePeriod(Context context) {
        long now = System.currentTimeMillis();
        long installed = 0;
        try {
            installed = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).firstInstallTime;
        } catch (PackageManager.NameNotFoundException e) {
            // Unknown install time: only the last-ad span applies.
        }
        long lastAd = prefs(context).getLong("last_ad_time", 0L);
        return now - installed < INSTALL_GRACE_MS || now - lastAd < AD_GRACE_MS;
    }

    /**
     * Shows the loaded interstitial, running followUp when it closes; loads one first if none is
     * held. In the grace period, or while another load runs, followUp runs at once.
     */
    public static void show(Activity activity, String adUnitId, Runnable followUp) {
        if (inGracePeriod(activity)) {
            followUp.run();
        } else if (loadedAd != null) {
            loadedAd.h = new AdEventAction(followUp, 4);
            prefs(activity).edit().putLong("last_ad_time", System.currentTimeMillis()).apply();
            loadedAd.show(activity);
        } else if (loading) {
            followUp.run();
        } else {
            loading = true;
            W2.a_2.a(activity, adUnitId, new K2.d_2(new o5.c_2(7)), new AdLoadListener(activity, followUp));
        }
    }
}
