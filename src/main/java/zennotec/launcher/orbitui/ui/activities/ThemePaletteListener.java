/*
 * Turns a generated palette into the launcher's theme colours. One swatch colour becomes the
 * primary, accent and highlight colour, a copy brightened by 1.1 becomes the secondary colour, and
 * then the home screen is refreshed.
 */
package zennotec.launcher.orbitui.ui.activities;

import android.content.Context;

import androidx.palette.graphics.Palette;

import zennotec.launcher.orbitui.ui.AppUtils;
import app.launcher.quickui.HomeRefresher;

/**
 * Palette listener with a kind code. Kind 16 (owner a BitmapLoadTarget of kind other than 0):
 * stores the theme colours taken from the loaded image and refreshes the home screen.
 */
public final class ThemePaletteListener implements Palette.PaletteAsyncListener {
    private final Object owner;
    private final int kind;

    public ThemePaletteListener(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void onGenerated(Palette palette) {
        // Any other kind, or a missing palette, leaves the stored colours untouched.
        if (kind != 16 || palette == null) {
            return;
        }
        Context context = ((BitmapLoadTarget) owner).owner;
        // Falls back to the dominant swatch when the image has no vibrant one. When there is
        // neither, nothing is stored.
        Palette.Swatch swatch = palette.getVibrantSwatch() != null ? palette.getVibrantSwatch() : palette.getDominantSwatch();
        if (swatch == null) {
            return;
        }
        int color = swatch.getRgb();
        AppUtils.setPrimaryColor(context, color);
        AppUtils.setAccentColor(context, color);
        AppUtils.setHighlightColor(context, color);
        AppUtils.setSecondaryColor(context, AppUtils.adjustColorBrightness(color, 1.1f));
        HomeRefresher.refreshWallpaperColors(context);
    }
}
