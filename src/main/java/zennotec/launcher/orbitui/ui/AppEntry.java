/*
 * A plain mutable record of one app-list row: label, package and class, icon, install date and
 * owning profile, plus flags that mark the launcher's own shortcut entries and fixed or locked
 * rows.
 */
package zennotec.launcher.orbitui.ui;

import android.graphics.drawable.Drawable;
import android.os.UserHandle;

import java.util.Date;

/**
 * One launchable activity of the app list, with the profile it belongs to.
 */
public class AppEntry {
    /** True once the first app list has been handed to the registry. */
    public static boolean appsLoaded;

    public String label;
    public String packageName;
    public String className;
    public Drawable icon;
    public Date installDate;
    public UserHandle user;
    public boolean isSettingsShortcut;
    public boolean isDiyShortcut;
    public boolean fixed;
    public boolean locked;
}
