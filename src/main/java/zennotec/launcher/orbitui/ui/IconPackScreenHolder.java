/*
 * Holds the icon pack activity so ActionRunnable can open the shape dialog.
 */
package zennotec.launcher.orbitui.ui;

/** Carries the icon pack screen to ActionRunnable 2, which opens the icon shape dialog. */
public final class IconPackScreenHolder {
    public final IconPackActivity actioner;

    public IconPackScreenHolder(IconPackActivity actioner) {
        this.actioner = actioner;
    }
}
