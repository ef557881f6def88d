/*
 * Immutable holder for one shortcut-creating activity: its label and icon for the picker row, and
 * the package and class name of the resolved activity.
 */
package zennotec.launcher.orbitui.ui.activities;

import android.graphics.drawable.Drawable;

/** An activity that answers CREATE_SHORTCUT. */
public final class ShortcutEntry {
    public final String label;
    public final String packageName;
    public final String className;
    public final Drawable icon;

    public ShortcutEntry(String label, String packageName, String className, Drawable icon) {
        this.label = label;
        this.packageName = packageName;
        this.className = className;
        this.icon = icon;
    }
}
