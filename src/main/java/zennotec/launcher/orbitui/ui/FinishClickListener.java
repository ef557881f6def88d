package zennotec.launcher.orbitui.ui;

import android.os.Handler;
import android.view.View;

public final class FinishClickListener implements View.OnClickListener {
    public final int mode;
    public final f.i_2 target;
    @Override
    public final void onClick(View v) {
        switch (this.mode) {
            case 0:
                ((HiddenAppsActivity) this.target).finish();
                return;
            default:
                ((NewBillingPage) this.target).actionButton.animate().alpha(0.5f).setDuration(300L);
                new Handler().postDelayed(new ActionRunnable(this, 4), 300L);
                return;
        }
    }

    public FinishClickListener(f.i_2 target, int mode) {
        this.mode = mode;
        this.target = target;
    }
}
