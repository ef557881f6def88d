/*
 * Stores a radio group's choice in preferences for one of two settings screens. Kind 1 writes
 * through the SlidingEffectFragment's own editor; any other kind writes to the launcher
 * preferences of the ReturnAnimFragment's host.
 */
package app.launcher.quickui;

import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;

import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.MainActivity;

/**
 * Radio choices of two setting fragments. Kind 1: SlidingEffectFragment stores the effect name
 * whose index is the checked id as "homesliding". Kind 2: ReturnAnimFragment stores the checked
 * row's number 0 to 5 as "which_return_anim", the numbering the fragment reads back.
 */
public final class CheckedChangeListener implements RadioGroup.OnCheckedChangeListener {
    public final int kind;
    public final Fragment fragment;

    public CheckedChangeListener(int kind, Fragment fragment) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (kind) {
            case 1:
                ((SlidingEffectFragment) fragment).prefsEditor
                        .putString("homesliding", MainActivity.homeSlidingEffectsName[checkedId]).apply();
                break;
            default:
                // Row order defines the stored number, so R.id.radioButton2 is stored as 2; an id
                // that is not listed stores nothing.
                int[] rows = {R.id.app_orientation1, R.id.radioButton, R.id.radioButton2,
                        R.id.radioButton3, R.id.radioButton4, R.id.radioButton5};
                for (int i = 0; i < rows.length; i++) {
                    if (rows[i] == checkedId) {
                        MainActivity.getSharedPreferences(((ReturnAnimFragment) fragment).host).edit()
                                .putInt("which_return_anim", i).apply();
                    }
                }
                break;
        }
    }
}
