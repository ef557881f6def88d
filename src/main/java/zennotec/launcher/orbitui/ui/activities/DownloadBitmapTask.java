/*
 * Downloads a wallpaper from a URL into a fixed file in the app cache, shows progress on the
 * activity's wave view, then hands the decoded file to SetWallpaperTask. onPreExecute resets the
 * progress and fades out containerBox. doInBackground writes the file and publishes percentages,
 * which onProgressUpdate forwards to downloadProgressView. onPostExecute restores the views,
 * checks the file and decodes it. Whenever context is non-null, it also sets the activity's
 * singleTap flag back to true, so the next tap can start another download.
 */
package zennotec.launcher.orbitui.ui.activities;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import app.launcher.quickui.AnimationEndRunnable;

import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.AppUtils;
import zennotec.launcher.orbitui.ui.customs.BoltWaveProgressView;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

public final class DownloadBitmapTask extends AsyncTask {
    public final WallpaperActivity activity;
    public final String url;

    public DownloadBitmapTask(WallpaperActivity wallpaperActivity, String str) {
        this.activity = wallpaperActivity;
        this.url = str;
    }

    // Downloads the wallpaper into the cache directory, publishing percent progress.
    public final void downloadImage() {
        // onPostExecute reads this same path, and each download overwrites the file from the one
        // before.
        File file = new File(this.activity.context.getCacheDir(), "/orbit_wallpaper.jpeg");
        try {
            URL url2 = new URL(this.url);
            URLConnection openConnection = url2.openConnection();
            openConnection.connect();
            // getContentLength returns -1 when the server sends no length, and in that case no
            // progress is published.
            int contentLength = openConnection.getContentLength();
            // The data is read from the same connection that gave the length, and closed with it.
            try (InputStream bufferedInputStream = new BufferedInputStream(openConnection.getInputStream());
                 OutputStream fileOutputStream = new FileOutputStream(file)) {
                byte[] bArr = new byte[1024];
                long total = 0L;
                while (true) {
                    int read = bufferedInputStream.read(bArr);
                    if (read == -1) {
                        break;
                    }
                    total += read;
                    if (contentLength > 0) {
                        // The percent is worked out in long so the product cannot overflow. For
                        // example, 512000 of 2048000 bytes gives 51200000 / 2048000 = 25.
                        publishProgress(new Integer[]{(int) ((100L * total) / contentLength)});
                    }
                    fileOutputStream.write(bArr, 0, read);
                }
                fileOutputStream.flush();
            }
        } catch (Exception e) {
            Log.e("DownloadBitmap", "Error: " + e.getMessage());
            // No file is left from a failed download, so onPostExecute reports the failure
            // instead of applying an earlier or partial one.
            file.delete();
        }
    }

    @Override
    public final Object doInBackground(Object[] objArr) {
        String[] strArr = (String[]) objArr;
        // The result is always null, so onPostExecute works from the cached file rather than from
        // its argument.
        downloadImage();
        return null;
    }

    @Override
    public final void onPostExecute(Object obj) {
        Bitmap bitmap = (Bitmap) obj;
        WallpaperActivity wallpaperActivity = this.activity;
        // The views are restored before the file is checked, so they come back on failure as well.
        wallpaperActivity.containerBox.setVisibility(View.VISIBLE);
        wallpaperActivity.downloadProgressView.setVisibility(View.GONE);
        wallpaperActivity.containerBox.animate().withEndAction(new AnimationEndRunnable(4)).alpha(1.0f);
        // This marks the wallpaper as changed before the file is known to be valid.
        AppUtils.setWallpaperChanged(wallpaperActivity.context, true);
        if (wallpaperActivity.context != null) {
            wallpaperActivity.singleTap = true;
            File file = new File(wallpaperActivity.context.getCacheDir(), "/orbit_wallpaper.jpeg");
            // A missing, unreadable or empty file counts as a failed download.
            if (!file.exists() || !file.canRead() || file.length() <= 0) {
                if (wallpaperActivity.context != null) {
                    Toast.makeText(wallpaperActivity.context, R.string.failed_to_install_wallpaper, Toast.LENGTH_SHORT).show();
                }
                wallpaperActivity.singleTap = true;
                return;
            }
            // decodeFile returns null when the bytes are not a decodable image, and that case gets
            // its own message below.
            Bitmap decodeFile = BitmapFactory.decodeFile(file.getAbsolutePath());
            if (decodeFile != null) {
                (new SetWallpaperTask(wallpaperActivity, decodeFile)).execute(new String[0]);
                return;
            }
            if (wallpaperActivity.context != null) {
                Toast.makeText(wallpaperActivity.context, R.string.failed_to_install_wallpaper2, Toast.LENGTH_SHORT).show();
            }
            wallpaperActivity.singleTap = true;
        }
    }

    @Override
    public final void onPreExecute() {
        super.onPreExecute();
        WallpaperActivity wallpaperActivity = this.activity;
        BoltWaveProgressView boltWaveProgressView = wallpaperActivity.downloadProgressView;
        // Without the progress view, neither the progress reset nor the container fade-out
        // happens.
        if (boltWaveProgressView != null) {
            boltWaveProgressView.setProgress(0);
            wallpaperActivity.downloadProgressView.setVisibility(View.VISIBLE);
            wallpaperActivity.containerBox.animate().withEndAction(new ThemeColorRunnable(this, 1)).alpha(0.0f);
        }
    }

    @Override
    public final void onProgressUpdate(Object[] objArr) {
        Integer[] numArr = (Integer[]) objArr;
        super.onProgressUpdate(numArr);
        WallpaperActivity wallpaperActivity = this.activity;
        // Progress arrives on the UI thread and is dropped once context is null or the view is
        // missing.
        if (wallpaperActivity.context != null) {
            BoltWaveProgressView boltWaveProgressView = wallpaperActivity.downloadProgressView;
            if (boltWaveProgressView != null) {
                boltWaveProgressView.setProgress(numArr[0].intValue());
            }
        }
    }
}
