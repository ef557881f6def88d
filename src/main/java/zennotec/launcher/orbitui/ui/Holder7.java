package zennotec.launcher.orbitui.ui;

/** Carries the icon pack screen to ActionRunnable 2, which opens the icon shape dialog. */
public final class Holder7 {
    public final IconPackActivity actioner;

    public Holder7(IconPackActivity actioner) {
        this.actioner = actioner;
    }
}
