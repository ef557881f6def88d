/*
 * Keeps its reference as a plain Object, so the receiver must cast it back.
 */
package zennotec.launcher.orbitui.ui;

/** Carries the settings page to ActionRunnable 19, which casts the owner back. */
public final class SettingsPageOwner {
    public final Object owner;

    public SettingsPageOwner(Object owner) {
        this.owner = owner;
    }
}
