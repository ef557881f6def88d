/*
 * Static helpers only; the private constructor keeps the class from being instantiated.
 */
package views;

import android.view.View;

/**
 * Small view helpers.
 */
public final class ViewUtils {
    private ViewUtils() {
    }

    /** The view that posts delayed work for a clicked view. */
    public static View getHost(View view) {
        return view;
    }
}
