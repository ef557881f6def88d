/*
 * Dispatches on kind and reaches its target only through casts of owner, so owner must match the
 * kind or run throws ClassCastException.
 */
package zennotec.launcher.orbitui.ui.activities;

import android.view.View;

import app.launcher.quickui.HomeRefresher;

/**
 * Posted actions of the wallpaper screens. Kind 1: the wallpaper grid has faded out for a
 * download (owner DownloadBitmapTask), so it is hidden. Kind 2: the live wallpaper's theme
 * colours are stored (owner NativeAdCallback of a BitmapLoadTarget), so the home screen is
 * refreshed with them.
 */
public final class ThemeColorRunnable implements Runnable {
    private final Object owner;
    private final int kind;

    public ThemeColorRunnable(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void run() {
        // Any kind other than 1 takes the second branch. That branch expects owner to be a
        // NativeAdCallback whose owner is a BitmapLoadTarget whose owner is a
        // LiveWallpaperActivity.
        if (kind == 1) {
            ((DownloadBitmapTask) owner).activity.containerBox.setVisibility(View.GONE);
        } else {
            BitmapLoadTarget target = (BitmapLoadTarget) ((NativeAdCallback) owner).owner;
            HomeRefresher.refreshWallpaperColors(((LiveWallpaperActivity) target.owner).context);
        }
    }
}
