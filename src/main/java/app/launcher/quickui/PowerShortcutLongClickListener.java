package app.launcher.quickui;

import android.view.View;

import settings.SettingsOpener;

/** Long press on the power (0), lock (1) or notification (2) icon opens that settings section. */
public final class PowerShortcutLongClickListener implements View.OnLongClickListener {
    public final PowerShortcutsFragment fragment;
    public final int code;

    public PowerShortcutLongClickListener(PowerShortcutsFragment fragment, int code) {
        this.fragment = fragment;
        this.code = code;
    }

    @Override
    public boolean onLongClick(View view) {
        SettingsOpener.openSection(fragment.activity, code == 0 ? "power" : code == 1 ? "lock" : "notification");
        return true;
    }
}
