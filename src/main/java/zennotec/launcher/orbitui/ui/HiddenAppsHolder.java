/*
 * Holds the hidden-apps activity for ActionRunnable, which receives it through this object.
 */
package zennotec.launcher.orbitui.ui;

import android.app.Activity;

/** Carries the hidden apps screen to ActionRunnable 1, which loads its list. */
public final class HiddenAppsHolder {
    public final Activity activity;

    public HiddenAppsHolder(Activity activity) {
        this.activity = activity;
    }
}
