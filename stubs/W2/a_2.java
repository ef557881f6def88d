// Stand-in for the mobile ads SDK's interstitial ad (not served); written from the project's calls.
package W2;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;

import K2.d_2;
import K2.r;

/** An interstitial ad whose content is a plain full-screen placeholder. */
public class a_2 {
    /** Told when the ad is shown and dismissed. */
    public r h;

    /** Loads an interstitial; the callback gets an a_2 or an error. */
    public static void a(Context context, String adUnitId, d_2 request, b_2 callback) {
        request.deliver(callback, new a_2());
    }

    public void show(Activity activity) {
        present(activity, h, null);
    }

    /** Shows a plain full-screen placeholder; a tap closes it, then reward and callback run. */
    public static void present(Activity activity, r callback, Runnable onReward) {
        Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        View content = new View(activity);
        content.setBackgroundColor(Color.DKGRAY);
        content.setOnClickListener(v -> dialog.dismiss());
        dialog.setContentView(content);
        dialog.setOnDismissListener(d -> {
            if (onReward != null) {
                onReward.run();
            }
            if (callback != null) {
                callback.a();
            }
        });
        dialog.show();
        if (callback != null) {
            callback.e();
        }
    }
}
