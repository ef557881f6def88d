/*
 * Routes icon-picker clicks to one of three actions chosen by a mode set at construction: closing
 * the activity or selecting a tab. One listener class therefore serves several buttons.
 */
package app.launcher.quickui;

import android.view.View;

import zennotec.launcher.orbitui.ui.homefrags.IconPickerActivity;

public final class IconPickerClickListener implements View.OnClickListener {

    // Mode 0 closes the picker, mode 1 selects the tab with true, any other mode with false
    public final int mode;
    public final IconPickerActivity activity;

    public IconPickerClickListener(IconPickerActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        switch (mode) {
            case 0:
                activity.finish();
                break;
            case 1:
                activity.selectTab(true);
                break;
            default:
                activity.selectTab(false);
                break;
        }
    }
}
