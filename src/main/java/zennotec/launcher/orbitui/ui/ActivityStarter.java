/*
 * Both helpers return a boolean instead of throwing. startApp asks the package manager for the
 * package's launch intent and passes it to start. start checks that an activity resolves, then
 * catches the start failures the platform can still raise.
 */
package zennotec.launcher.orbitui.ui;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

/**
 * The launcher's own start helpers: each starts something only when an activity resolves and
 * says whether it was started.
 */
public final class ActivityStarter {
    private ActivityStarter() {
    }

    /** Starts the launch activity of the package; false when it has none. */
    public static boolean startApp(Context context, String packageName) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        return intent != null && start(context, intent);
    }

    /** Starts the intent; false when nothing resolves or the start fails. */
    public static boolean start(Context context, Intent intent) {
        // Checking first avoids an exception for an intent nothing handles. The catch below still
        // covers a target that is gone by the time it starts, or one this app may not start.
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
