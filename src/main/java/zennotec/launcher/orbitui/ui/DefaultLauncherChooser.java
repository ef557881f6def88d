/*
 * Sends the user to the system screen where the default home app is picked. If no activity handles
 * that settings action, it falls back to a chooser of every home activity.
 */
package zennotec.launcher.orbitui.ui;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

/**
 * Opens the system's choice of default home app.
 */
public final class DefaultLauncherChooser {
    private DefaultLauncherChooser() {
    }

    public static void open(Context context) {
        // FLAG_ACTIVITY_NEW_TASK lets a context that is not an activity start this screen.
        Intent intent = new Intent(Settings.ACTION_HOME_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // This fallback lists every activity that can act as home, so the user still gets a
            // choice.
            Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
            context.startActivity(Intent.createChooser(home, null).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }
}
