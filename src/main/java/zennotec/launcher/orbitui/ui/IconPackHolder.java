/*
 * Holds one row of the icon pack chooser: the activity, the pack name, the dialog and the row
 * view. A tap hands all of that to ActionRunnable.
 */
package zennotec.launcher.orbitui.ui;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.LinearLayout;

/** One row of the icon pack chooser: a tap applies the pack (ActionRunnable 3; mode 0 is the default). */
public final class IconPackHolder implements View.OnClickListener {
    public final Activity activity;
    public final String packName;
    public final Dialog dialog;
    /**
     * 0 for default_app and 1 for every other row, as set in showPackDialog.
     */
    public final int mode;
    public final LinearLayout background;

    public IconPackHolder(Activity activity, String packName, Dialog dialog, int mode, LinearLayout background) {
        this.activity = activity;
        this.packName = packName;
        this.dialog = dialog;
        this.mode = mode;
        this.background = background;
    }

    @Override
    public void onClick(View view) {
        // Runs at once on the click thread rather than being posted, so the action finishes before
        // onClick returns.
        new ActionRunnable(this, 3).run();
    }
}
