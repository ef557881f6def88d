/*
 * Checked-change listener whose behavior is fixed by the mode passed at construction. One mode
 * forwards the new state to MainActivity, and the others play a short scale-up animation.
 */
package zennotec.launcher.orbitui.ui;

import android.widget.CompoundButton;

public final class CheckedModeListener implements CompoundButton.OnCheckedChangeListener {
    public final int mode;

    public CheckedModeListener(int switchType) {
        this.mode = switchType;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // Mode 1 calls onSwitchToggled. Mode 0 and every other value play a 100 ms scale to 1.1
        // and then hand off to CheckAnimationEndAction with 0 or 2, so a mode of 5 behaves like 2.
        switch (mode) {
            case 0:
                compoundButton.animate().scaleX(1.1f).scaleY(1.1f).setDuration(100).withEndAction(new CheckAnimationEndAction(compoundButton, 0)).start();
                break;
            case 1:
                MainActivity.onSwitchToggled(compoundButton, isChecked);
                break;
            default:
                compoundButton.animate().scaleX(1.1f).scaleY(1.1f).setDuration(100).withEndAction(new CheckAnimationEndAction(compoundButton, 2)).start();
                break;
        }
    }
}
