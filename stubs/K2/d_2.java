// Stand-in for the mobile ads SDK's ad request (not served); written from the project's calls.
package K2;

import android.os.Handler;
import android.os.Looper;

import W2.b_2;

/**
 * An ad request. Nothing goes to a network: the stand-in network fills a request only when
 * {@link #fill} is set (by a test); otherwise the load fails with a "no fill" error.
 */
public final class d_2 {
    /** Whether loads succeed; false by default, as with no network. */
    public static volatile boolean fill;

    public final o5.c_2 builder;

    public d_2(o5.c_2 builder) {
        this.builder = builder;
    }

    /** Answers a load on the main thread: the ad on fill, else a "no fill" error. */
    public void deliver(b_2 callback, Object ad) {
        boolean filled = fill;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (filled) {
                callback.d(ad);
            } else {
                callback.b(new i_2(3, "No ad config."));
            }
        });
    }
}
