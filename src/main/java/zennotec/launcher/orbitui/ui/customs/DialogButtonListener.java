/*
 * Every code dismisses the dialog first. Only code 3 then opens the do-not-disturb access settings
 * through the fragment, so other codes just close the dialog.
 */
package zennotec.launcher.orbitui.ui.customs;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import app.launcher.quickui.PowerShortcutsFragment;
import dialogs.StyledDialog;

/** Button of a power panel dialog; code 3 (DND dialog) closes it and opens the policy access settings. */
public final class DialogButtonListener implements View.OnClickListener {
    public final PowerShortcutsFragment fragment;
    public final int code;
    public final StyledDialog dialog;

    public DialogButtonListener(PowerShortcutsFragment fragment, int code, StyledDialog dialog) {
        this.fragment = fragment;
        this.code = code;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        if (code == 3) {
            // Starting the activity through the fragment needs the fragment to be attached to an
            // activity; otherwise startActivity throws.
            fragment.startActivity(new Intent(Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS));
        }
    }
}
