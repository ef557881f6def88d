/*
 * Handles clicks on colour settings options, with mode fixed at construction. Mode 0 derives a
 * palette from the wallpaper's primary colour, saves it through AppUtils, hides the wallpaper
 * option and posts a refresh after 500 ms. Modes 1 and 2 open the owner's colour picker with the
 * current surface or text colour, and any other mode opens it with the secondary colour.
 */
package app.launcher.quickui;

import android.app.WallpaperColors;
import android.app.WallpaperManager;
import android.graphics.Color;
import android.os.Handler;
import android.view.View;

import zennotec.launcher.orbitui.ui.AppUtils;
import zennotec.launcher.orbitui.ui.MainActivity;
import zennotec.launcher.orbitui.ui.customs.ThemeRefreshTask;

import compat.WallpaperColorHelper;

public final class ThemeChoiceListener implements View.OnClickListener {

    public final int mode;

    public final ColorSettingsFragment owner;

    public ThemeChoiceListener(ColorSettingsFragment fragment, int mode) {
        this.mode = mode;
        this.owner = fragment;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0 -> {
                ColorSettingsFragment fragment = this.owner;
                WallpaperManager wallpaperManager = WallpaperManager.getInstance(fragment.activity);
                WallpaperColors colors = WallpaperColorHelper.getWallpaperColors(wallpaperManager);
                
                // Without wallpaper colours it returns before the option is hidden or the refresh
                // is posted. A missing primary colour skips only the saving.
                if (colors == null) return;
                
                if (colors.getPrimaryColor() != null) {
                    int wallpaperPrimary = colors.getPrimaryColor().toArgb();
                    
                    // Convert to HSV to adjust saturation and brightness
                    float[] primaryHsv = new float[3];
                    Color.colorToHSV(wallpaperPrimary, primaryHsv);
                    
                    // Saturation is scaled by 1.3 and clamped to 0.75–1, so 0.4 becomes 0.75 and
                    // 0.8 becomes 1. Value is scaled by 1.2 and clamped to 0.9–1.
                    primaryHsv[1] = Math.max(0.75f, Math.min(1.0f, primaryHsv[1] * 1.3f)); // Boost saturation
                    primaryHsv[2] = Math.max(0.9f, Math.min(1.0f, primaryHsv[2] * 1.2f)); // Boost value/brightness
                    int primary = Color.HSVToColor(primaryHsv);
                    
                    // Secondary: hue shifted by 30 degrees
                    float[] secondaryHsv = primaryHsv.clone();
                    // The hue wraps past 360, so 350 becomes 20. Value is scaled by 0.95 and
                    // clamped to 0.88–1; a primary value of 0.9 gives 0.855, which is raised to
                    // 0.88.
                    secondaryHsv[0] = (secondaryHsv[0] + 30) % 360;
                    secondaryHsv[2] = Math.max(0.88f, Math.min(1.0f, secondaryHsv[2] * 0.95f));
                    int secondary = Color.HSVToColor(secondaryHsv);
                    
                    // Surface is the adjusted primary at alpha 200.
                    int surface = AppUtils.withAlpha(primary, 200);
                    int surfaceVariant = AppUtils.withAlpha(primary, 130);
                    int onSurface = AppUtils.withAlpha(primary, 255); // Full opacity
                    
                    AppUtils.saveSurfaceColor(fragment.activity, surface);
                    // The text colour contrasts with the secondary colour, while the accent is the
                    // unshifted primary.
                    AppUtils.saveTextColor(fragment.activity, AppUtils.getContrastColor(secondary));
                    AppUtils.savePrimaryColor(fragment.activity, onSurface);
                    AppUtils.saveSecondaryColor(fragment.activity, secondary);
                    AppUtils.saveAccentColor(fragment.activity, primary);
                }
                MainActivity.getBackgroundMode(fragment.activity);
                fragment.wallpaperColorsOption.setVisibility(View.GONE);
                // The refresh is posted 500 ms later on a Handler for the calling thread.
                new Handler().postDelayed(new ThemeRefreshTask(this, 28), 500);
            }
            case 1 -> {
                this.owner.showColorPicker(1, AppUtils.getSurfaceColor(this.owner.activity));
            }
            case 2 -> {
                this.owner.showColorPicker(2, AppUtils.getTextColor(this.owner.activity));
            }
            default -> {
                this.owner.showColorPicker(3, AppUtils.getSecondaryColor(this.owner.activity));
            }
        }
    }
}
