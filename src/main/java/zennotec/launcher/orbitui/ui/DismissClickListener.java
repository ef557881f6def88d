/*
 * Click listener that closes a dialog: the mode 0 branch and the branch for every other mode both
 * call dismiss on the stored dialog, so mode changes nothing here.
 */
package zennotec.launcher.orbitui.ui;

import android.app.Dialog;
import android.view.View;

public final class DismissClickListener implements View.OnClickListener {
    public final int mode;
    public final Dialog dialog;
    @Override
    public final void onClick(View v) {
        switch (this.mode) {
            case 0:
                dialog.dismiss();
                return;
            default:
                dialog.dismiss();
                return;
        }
    }

    public DismissClickListener(Dialog dialog, int mode) {
        this.mode = mode;
        this.dialog = dialog;
    }
}
