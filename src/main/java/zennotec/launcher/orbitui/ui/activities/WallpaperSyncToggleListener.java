/*
 * Saves a switch's checked state to the shared preferences as soon as it changes. Kind 0 writes
 * wallpaper_color_sync and any other kind writes wallpaper_blurr_sync. SetWallpaperTask reads
 * these keys, treating an unset colour sync as true and an unset blur sync as false.
 */
package zennotec.launcher.orbitui.ui.activities;

import android.widget.CompoundButton;

import zennotec.launcher.orbitui.ui.AppUtils;
import zennotec.launcher.orbitui.ui.MainActivity;

public final class WallpaperSyncToggleListener implements CompoundButton.OnCheckedChangeListener {
    public final int kind;
    public final WallpaperActivity activity;

    public WallpaperSyncToggleListener(WallpaperActivity wallpaperActivity, int i) {
        this.kind = i;
        this.activity = wallpaperActivity;
    }

    // Stores the color sync (kind 0) or blur sync toggle state.
    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        switch (this.kind) {
            case 0:
                boolean colorFlag = AppUtils.initialized;
                // apply() makes the value visible in memory at once but writes it to disk
                // asynchronously.
                MainActivity.getSharedPreferences(this.activity.context).edit().putBoolean("wallpaper_color_sync", isChecked).apply();
                return;
            default:
                boolean blurFlag = AppUtils.initialized;
                MainActivity.getSharedPreferences(this.activity.context).edit().putBoolean("wallpaper_blurr_sync", isChecked).apply();
                return;
        }
    }
}
