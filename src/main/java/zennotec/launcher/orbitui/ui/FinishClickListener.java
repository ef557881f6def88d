/*
 * Click listener whose mode picks the action. Mode 0 casts the target to HiddenAppsActivity and
 * finishes it. Any other mode casts the target to NewBillingPage, fades its purchase button, and
 * then runs a follow-up task.
 */
package zennotec.launcher.orbitui.ui;

import android.os.Handler;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

public final class FinishClickListener implements View.OnClickListener {
    public final int mode;
    public final AppCompatActivity target;
    @Override
    public final void onClick(View v) {
        switch (this.mode) {
            case 0:
                ((HiddenAppsActivity) this.target).finish();
                return;
            default:
                ((NewBillingPage) this.target).purchaseButton.animate().alpha(0.5f).setDuration(300L);
                // The 300 ms delay matches the fade duration, so the follow-up task starts once
                // the button has reached half opacity.
                new Handler().postDelayed(new ActionRunnable(this, 4), 300L);
                return;
        }
    }

    public FinishClickListener(AppCompatActivity target, int mode) {
        this.mode = mode;
        this.target = target;
    }
}
