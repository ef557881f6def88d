// Stand-in for the mobile ads SDK's rewarded ad (not served); written from the project's calls.
package e3;

import android.app.Activity;
import android.content.Context;

import K2.d_2;
import W2.b_2;

import com.google.android.gms.internal.ads.Gc;

/** A rewarded ad; load() hands the callback a Gc or an error. */
public abstract class c_2 {
    public static void load(Context context, String adUnitId, d_2 request, b_2 callback) {
        request.deliver(callback, new Gc());
    }

    /** Shows the ad; onReward runs when the user has watched it. */
    public abstract void show(Activity activity, Runnable onReward);
}
