/*
 * Writes one dialog's radio choice either into the icon pack screen's pending shape name or
 * straight into shared preferences, depending on the kind given at construction.
 */
package zennotec.launcher.orbitui.ui;

import android.widget.RadioGroup;

import zennotec.launcher.orbitui.R;

/**
 * Radio choices of two dialogs. Kind 0: the icon shape dialog (target IconPackActivity) picks
 * the default or the custom shape. Kind 1: the 12/24-hour dialog (target the ActionRunnable that
 * opened it) stores "time_12_24", true for the first row as the dialog reads it back.
 */
public final class RadioCheckedListener implements RadioGroup.OnCheckedChangeListener {
    public final Object target;
    public final int kind;

    public RadioCheckedListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (kind) {
            case 0:
                ((IconPackActivity) target).shapeName = checkedId == R.id.radioCustom ? "custom" : "default";
                break;
            // Every kind but 0 lands here, so the target must be an ActionRunnable whose holder is
            // a PageHolder, or the casts throw.
            default:
                SettingsPage page = ((PageHolder) ((ActionRunnable) target).holder).page;
                MainActivity.getSharedPreferences(page).edit()
                        .putBoolean("time_12_24", checkedId == R.id.radioOne).apply();
                break;
        }
    }
}
