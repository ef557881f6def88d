/*
 * Opens a system settings screen chosen by a section name. If that screen is missing on the
 * device, it falls back to the main settings screen.
 */
package settings;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.provider.Settings;

import androidx.fragment.app.FragmentActivity;

/** Opens a section of the system settings: "power", "notification" or "lock". */
public final class SettingsOpener {
    /**
     * The class has only a static method and cannot be instantiated.
     */
    private SettingsOpener() {
    }

    /** Opens the section's screen, or the main settings where the device has none. */
    public static void openSection(FragmentActivity activity, String section) {
        // Each comparison starts from the literal, so a null or unknown section opens the main
        // settings without throwing.
        String action = "power".equals(section) ? Intent.ACTION_POWER_USAGE_SUMMARY
                : "notification".equals(section) ? "android.settings.NOTIFICATION_SETTINGS"
                : "lock".equals(section) ? Settings.ACTION_SECURITY_SETTINGS : Settings.ACTION_SETTINGS;
        try {
            activity.startActivity(new Intent(action));
        } catch (ActivityNotFoundException e) {
            // If the main settings screen is also missing, this second ActivityNotFoundException
            // is not caught.
            activity.startActivity(new Intent(Settings.ACTION_SETTINGS));
        }
    }
}
