package app.launcher.quickui;

import android.view.View;

/**
 * Click on the power panel: 0 DND status, 1 and 4 power settings, 2 and 5 notification settings,
 * 3 and 6 lock settings, 7 vibrate, 8 normal and 9 silent ringer.
 */
public final class PowerShortcutClickListener implements View.OnClickListener {
    public final PowerShortcutsFragment fragment;
    public final int code;

    public PowerShortcutClickListener(PowerShortcutsFragment fragment, int code) {
        this.fragment = fragment;
        this.code = code;
    }

    @Override
    public void onClick(View view) {
        switch (code) {
            case 0:
                fragment.showDndStatus();
                return;
            case 1:
            case 4:
                PowerShortcutsFragment.launchPowerSettings(fragment);
                return;
            case 2:
            case 5:
                PowerShortcutsFragment.launchNotificationSettings(fragment);
                return;
            case 3:
            case 6:
                PowerShortcutsFragment.launchLockSettings(fragment);
                return;
            case 7:
                fragment.setRingerMode("Vibrate");
                return;
            case 8:
                fragment.setRingerMode("Normal");
                return;
            default:
                fragment.setRingerMode("Silent");
        }
    }
}
