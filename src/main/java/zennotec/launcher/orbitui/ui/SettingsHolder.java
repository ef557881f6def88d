/*
 * Immutable carrier; SettingsPage.onClick makes a fresh one for each tap on most "a" and "d" rows.
 */
package zennotec.launcher.orbitui.ui;

/** Carries the settings page to the ActionRunnable and DeferredActionRunnable kinds its rows post. */
public final class SettingsHolder {
    public final SettingsPage page;

    public SettingsHolder(SettingsPage page) {
        this.page = page;
    }
}
