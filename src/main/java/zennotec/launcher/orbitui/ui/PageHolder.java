/*
 * Bundles a settings page with an integer kind, both fixed at construction. For any kind other
 * than 2 a click does nothing, so the same holder type can be passed where no click behavior is
 * wanted.
 */
package zennotec.launcher.orbitui.ui;

import android.view.View;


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
            DefaultLauncherChooser.open(page.activity);
        }
    }
}
