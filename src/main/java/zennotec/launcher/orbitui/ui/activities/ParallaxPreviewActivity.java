/*
 * Reuses the parent's lock and reward flow, but unlocking downloads the image on a worker thread
 * and applies it back on the main thread.
 */
package zennotec.launcher.orbitui.ui.activities;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.bumptech.glide.Glide;

import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.services.ParallaxWallpaperService;
import zennotec.launcher.orbitui.ui.MainActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

import wallpaper.ParallaxEngine;

/**
 * Preview of a parallax wallpaper, with the same unlock button as the live one (rewarded ad kind
 * 2). Applying downloads the image for ParallaxEngine, takes the theme colours from it when colour
 * sync is on, and opens the system's live wallpaper screen for ParallaxWallpaperService.
 */
public class ParallaxPreviewActivity extends LiveWallpaperPreviewActivity {
    @Override
    int rewardKind() {
        return 2;
    }

    @Override
    void onUnlocked() {
        // The spinner stays up until applyImage runs.
        progressView.setVisibility(android.view.View.VISIBLE);
        String url = getIntent().getStringExtra("url");
        // A fixed name in the app's files folder; each apply overwrites the previous image.
        File file = new File(getFilesDir(), ParallaxEngine.IMAGE_FILE);
        // Android forbids network access on the main thread, so the download runs on its own
        // thread.
        new Thread(() -> {
            boolean saved = save(url, file);
            // UI work must return to the main looper.
            new Handler(Looper.getMainLooper()).post(() -> applyImage(saved, file));
        }).start();
    }

    private static boolean save(String url, File file) {
        // try-with-resources closes both streams on success and on failure; the loop copies 8 KiB
        // at a time until read returns -1.
        try (InputStream in = new URL(url).openStream(); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (Exception e) {
            Log.e("ParallaxPreview", "Download failed", e);
            return false;
        }
    }

    private void applyImage(boolean saved, File file) {
        progressView.setVisibility(android.view.View.GONE);
        if (!saved) {
            Toast.makeText(this, R.string.failed_to_install_wallpaper2, Toast.LENGTH_SHORT).show();
            return;
        }
        // Colour sync is on unless the preference was set to false.
        if (MainActivity.getSharedPreferences(this).getBoolean("wallpaper_color_sync", true)) {
            // The application context keeps the load alive after this activity finishes;
            // BitmapLoadTarget kind 1 gets the bitmap.
            Glide.with(getApplicationContext()).asBitmap().load(file).into(new BitmapLoadTarget(this, 1));
        }
        LiveWallpaperActivity.setLiveWallpaper(this, ParallaxWallpaperService.class);
        finish();
    }
}
