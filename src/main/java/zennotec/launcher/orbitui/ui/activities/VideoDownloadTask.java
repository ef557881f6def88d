package zennotec.launcher.orbitui.ui.activities;

import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.services.VideoWallpaperService;

/**
 * Downloads the video to orbit_live.mp4 in the cache directory, overwriting it, and reports
 * percentage progress. After a failed or partial download onPostExecute shows the failure and
 * applies nothing.
 */
public final class VideoDownloadTask extends AsyncTask {
   public final LiveWallpaperActivity activity;
   public final String url;

   public VideoDownloadTask(LiveWallpaperActivity activity, String url) {
      this.activity = activity;
      this.url = url;
   }

   /** True once the whole video is written; the streams and the connection are closed either way. */
   public final boolean downloadVideo() {
      LiveWallpaperActivity activity = this.activity;
      try {
         URL videoUrl = new URL(this.url);
         URLConnection connection = videoUrl.openConnection();
         connection.connect();
         connection.getContentLength();
         try (InputStream input = new BufferedInputStream(connection.getInputStream(), 8192);
              OutputStream output = new FileOutputStream(activity.context.getCacheDir() + "/orbit_live.mp4")) {
            byte[] buffer = new byte[1024];
            int videoSize = activity.VIDEO_SIZE;
            Log.e("sizeLive", "" + videoSize);
            long total = 0L;
            // Fall back to an estimated size when the real one is unknown
            if (videoSize < 0) {
               videoSize = 5000000;
            }

            while(true) {
               int read = input.read(buffer);
               if (read == -1) {
                  break;
               }

               Integer[] progress = new Integer[1];
               total += (long)read;
               Log.e("totalLenght", "" + total);
               // The long arithmetic keeps 100 * total from overflowing an int. Example: 2,500,000
               // bytes of 5,000,000 gives 50. Progress can pass 100 when the file is larger than the
               // size used. A size of 0 throws ArithmeticException, which ends the loop through the
               // catch.
               progress[0] = (int)(100L * total / videoSize);
               this.publishProgress(progress);
               output.write(buffer, 0, read);
            }

            output.flush();
         }
         return true;
      } catch (Exception e) {
         Log.e("Error: ", "" + e.getMessage());
         return false;
      }
   }

   @Override
   public final Object doInBackground(Object[] params) {
      return this.downloadVideo();
   }

   @Override
   public final void onCancelled() {
      super.onCancelled();
   }

   /**
    * Runs on the UI thread and undoes onPreExecute by hiding the progress view and showing the
    * grid, then, once the download is whole, takes the theme and asks for the video as the wallpaper.
    */
   @Override
   public final void onPostExecute(Object result) {
      LiveWallpaperActivity activity = this.activity;
      activity.boltWaveProgressView.setProgress(0);
      activity.boltWaveProgressView.setVisibility(View.GONE);
      activity.recyler_view.setVisibility(View.VISIBLE);
      if (!Boolean.TRUE.equals(result)) {
         Toast.makeText(activity, R.string.failed_to_install_wallpaper2, Toast.LENGTH_SHORT).show();
         return;
      }
      activity.applyTheme();
      LiveWallpaperActivity.setLiveWallpaper(activity, VideoWallpaperService.class);
   }

   @Override
   public final void onPreExecute() {
      super.onPreExecute();
      LiveWallpaperActivity activity = this.activity;
      activity.boltWaveProgressView.setVisibility(View.VISIBLE);
      activity.recyler_view.setVisibility(View.GONE);
   }

   @Override
   public final void onProgressUpdate(Object[] values) {
      Integer[] progress = (Integer[]) values;
      super.onProgressUpdate(progress);
      this.activity.boltWaveProgressView.setProgress(progress[0]);
   }
}
