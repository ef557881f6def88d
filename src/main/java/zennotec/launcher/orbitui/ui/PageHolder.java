package zennotec.launcher.orbitui.ui;

import android.view.View;

import com.google.android.gms.internal.play_billing.C_2;

/**
 * Carries the settings page to the runnables that cast to it; as a click listener, kind 2 (the
 * default-launcher dialog's button) opens the default-launcher chooser.
 */
public final class PageHolder implements View.OnClickListener {
    public final SettingsPage page;
    public final int kind;

    public PageHolder(SettingsPage page, int kind) {
        this.page = page;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        if (kind == 2) {
            C_2.t(page.activity);
        }
    }
}
