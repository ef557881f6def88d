/*
 * Restores a switch's scale once its pop ends.
 */
package zennotec.launcher.orbitui.ui;

import android.widget.CompoundButton;

/**
 * End of a switch's pop: kinds 0 and 2 scale the switch back to its size.
 */
public final class CheckAnimationEndAction implements Runnable {
    public final CompoundButton button;
    public final int kind;

    public CheckAnimationEndAction(CompoundButton button, int kind) {
        this.button = button;
        this.kind = kind;
    }

    @Override
    public void run() {
        // The button always animates back to scale 1 over 100 ms. Any earlier scale change on the
        // same view is replaced by this animation.
        button.animate().scaleX(1f).scaleY(1f).setDuration(100).start();
    }
}
