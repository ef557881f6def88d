// Stand-in for the mobile ads SDK's thread check (not served); written from the project's calls.
package o3;

import android.os.Looper;

/** Checks that a call comes on the main thread. */
public final class y_2 {
    public static void d(String message) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException(message);
        }
    }
}
