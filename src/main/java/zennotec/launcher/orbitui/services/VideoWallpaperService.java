/*
 * Each engine creates a MediaPlayer when its surface appears, prepares the cached video
 * synchronously onto that surface, and then starts or pauses it as visibility changes. Any setup
 * failure releases the player and leaves it null, which the other callbacks treat as nothing to
 * play. The player is released when the surface goes away, so a new surface builds a new player.
 */
package zennotec.launcher.orbitui.services;

import android.media.MediaPlayer;
import android.service.wallpaper.WallpaperService;
import android.util.Log;
import android.view.SurfaceHolder;

import java.io.File;

/**
 * Live wallpaper service that plays the live wallpaper screen's downloaded video
 * (cache/orbit_live.mp4), looped and muted, while the wallpaper is visible.
 */
public class VideoWallpaperService extends WallpaperService {
    @Override
    public final Engine onCreateEngine() {
        return new VideoEngine();
    }

    /** Plays the video on the wallpaper's surface. */
    public class VideoEngine extends Engine {
        public MediaPlayer player;

        @Override
        public void onSurfaceCreated(SurfaceHolder holder) {
            super.onSurfaceCreated(holder);
            player = new MediaPlayer();
            try {
                player.setSurface(holder.getSurface());
                player.setDataSource(new File(getCacheDir(), "orbit_live.mp4").getPath());
                player.setLooping(true);
                player.setVolume(0f, 0f);
                player.prepare();
                // The surface can appear while the wallpaper is hidden; playback then waits for
                // onVisibilityChanged.
                if (isVisible()) player.start();
            } catch (Exception e) {
                Log.e("VideoWallpaper", "Cannot play the live wallpaper", e);
                player.release();
                player = null;
            }
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            if (player == null) return;
            if (visible) {
                player.start();
            } else {
                player.pause();
            }
        }

        @Override
        public void onSurfaceDestroyed(SurfaceHolder holder) {
            if (player != null) {
                player.release();
                player = null;
            }
            // The player lets go of the surface before the engine's own teardown runs.
            super.onSurfaceDestroyed(holder);
        }
    }
}
