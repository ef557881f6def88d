package compat;

import android.app.WallpaperColors;
import android.app.WallpaperManager;

/** The home screen wallpaper's colours (null when the system has none). */
public final class WallpaperColorHelper {
    private WallpaperColorHelper() {
    }

    public static WallpaperColors getWallpaperColors(WallpaperManager manager) {
        return manager.getWallpaperColors(WallpaperManager.FLAG_SYSTEM);
    }

    public static WallpaperColors getColors(WallpaperManager manager) {
        return getWallpaperColors(manager);
    }
}
