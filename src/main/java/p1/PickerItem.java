/*
 * One app on the categories page, keyed by its package name, which is also the key for
 * notification counts and saved categories.
 */
package p1;

import zennotec.launcher.orbitui.ui.AppEntry;

/** An app on the categories page; key is its package name (what notification updates name). */
public final class PickerItem {
    public final String key;
    public final AppEntry app;

    public PickerItem(AppEntry app) {
        this.key = app.packageName;
        this.app = app;
    }
}
