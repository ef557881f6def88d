/*
 * Live wallpaper service whose only hook hands the system a new ParallaxEngine built with this
 * service.
 */
package zennotec.launcher.orbitui.services;

import android.service.wallpaper.WallpaperService;

import wallpaper.ParallaxEngine;

public class ParallaxWallpaperService extends WallpaperService {
    @Override
    public final Engine onCreateEngine() {
        return new ParallaxEngine(this);
    }
}
