// Stand-in for the mobile ads SDK's logger (not served); written from the project's calls.
package V2;

import android.util.Log;

/** Log lines of the ads stand-in under the tag "Ads". */
public final class g {
    public static void d(String message) {
        Log.d("Ads", message);
    }

    public static void k(String message, Throwable error) {
        Log.w("Ads", message, error);
    }
}
