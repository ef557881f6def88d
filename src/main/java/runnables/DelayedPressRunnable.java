/*
 * Runs after a preset card has been pressed. It resets the card's scale and then writes one colour
 * preset into the stored theme colours. Code 27 removes COLOR_1 to COLOR_7 and turns the wallpaper
 * flag off, and code 28 writes fixed black and white values with the flag off. Any other code
 * takes colours from the current wallpaper and turns the flag on. Every path ends with
 * HomeFragment.applyChanges and a "search_apps_update" local broadcast, so the change shows
 * without a restart.
 */
package runnables;

import android.app.WallpaperColors;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.launcher.quickui.ButtonClickListener;
import app.launcher.quickui.HomeFragment;
import compat.WallpaperColorHelper;
import zennotec.launcher.orbitui.ui.AppUtils;
import zennotec.launcher.orbitui.ui.MainActivity;

/**
 * Runs after a search-page preset card's press: restores the card and applies its colour preset,
 * code 27 default, 28 AMOLED, 29 auto (from the wallpaper), into AppUtils' COLOR_1..7.
 */
public final class DelayedPressRunnable implements Runnable {
    public final ButtonClickListener listener;
    public final View button;
    public final int code;

    /** repeat is passed false by every caller and not read. */
    public DelayedPressRunnable(ButtonClickListener listener, View button, int code, boolean repeat) {
        this.listener = listener;
        this.button = button;
        this.code = code;
    }

    @Override
    public void run() {
        // Restores the card's normal size after the press.
        button.setScaleX(1.0f);
        button.setScaleY(1.0f);
        Context context = listener.owner.activity;
        // Only 27 and 28 are checked explicitly, so any other code takes the wallpaper path.
        switch (code) {
            case 27:
                // The default colours are the getters' fallbacks.
                SharedPreferences.Editor editor = MainActivity.getSharedPreferences(context).edit();
                // Removes the keys COLOR_1 through COLOR_7 from MainActivity's preferences.
                for (int i = 1; i <= 7; i++) editor.remove("COLOR_" + i);
                editor.apply();
                AppUtils.saveColorFlag(context, false);
                break;
            case 28:
                AppUtils.savePrimaryColor(context, Color.BLACK);
                AppUtils.saveSurfaceColor(context, Color.BLACK);
                // This preset writes no accent colour, so the previously stored accent stays in
                // place.
                AppUtils.saveSecondaryColor(context, Color.parseColor("#efefef"));
                AppUtils.saveTextColor(context, Color.WHITE);
                AppUtils.saveColorFlag(context, false);
                break;
            default:
                // When no wallpaper colours are available, nothing is saved, but the flag below is
                // still set to true.
                WallpaperColors colors = WallpaperColorHelper.getWallpaperColors(WallpaperManager.getInstance(context));
                if (colors != null) {
                    int primary = colors.getPrimaryColor().toArgb();
                    // If the wallpaper has no secondary colour, the primary colour brightened by a
                    // factor of 1.1 is used instead.
                    int secondary = colors.getSecondaryColor() != null ? colors.getSecondaryColor().toArgb()
                            : AppUtils.adjustColorBrightness(primary, 1.1f);
                    int accent = AppUtils.deriveColor(primary);
                    AppUtils.savePrimaryColor(context, primary);
                    // The surface is the primary colour with alpha 200 of 255, so it is slightly
                    // see-through.
                    AppUtils.saveSurfaceColor(context, AppUtils.withAlpha(primary, 200));
                    AppUtils.saveSecondaryColor(context, secondary);
                    AppUtils.saveAccentColor(context, accent);
                    // The text colour is picked to contrast with the secondary colour rather than
                    // the primary.
                    AppUtils.saveTextColor(context, AppUtils.getContrastColor(secondary));
                }
                // From now on a new wallpaper sets the colours too.
                AppUtils.saveColorFlag(context, true);
                break;
        }
        // Applying the changes before the broadcast means listeners that react to it read colours
        // that are already saved.
        HomeFragment.applyChanges(context);
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("search_apps_update"));
    }
}
