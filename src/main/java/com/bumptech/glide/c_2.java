package com.bumptech.glide;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

/**
 * The launcher's own start helpers: each starts something only when an activity resolves and
 * says whether it was started.
 */
public final class c_2 {
    private c_2() {
    }

    /** Starts the launch activity of the package; false when it has none. */
    public static boolean A(Context context, String packageName) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        return intent != null && B(context, intent);
    }

    /** Starts the intent; false when nothing resolves or the start fails. */
    public static boolean B(Context context, Intent intent) {
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            return false;
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException | SecurityException e) {
            return false;
        }
    }
}
