/*
 * Starts the download for a tapped grid item after the delay set by WallpaperClickListener. The
 * URL is AppUtils.wallpaperBaseUrl followed by the item's path. It is logged, then given to a new
 * DownloadBitmapTask that is stored on the activity and executed.
 */
package zennotec.launcher.orbitui.ui.activities;

import android.util.Log;

import zennotec.launcher.orbitui.ui.AppUtils;
import zennotec.launcher.orbitui.ui.customs.WallpaperItem;

public final class WallpaperUrlRunnable implements Runnable {
    public final WallpaperClickListener clickListener;
    public final WallpaperItem item;

    public WallpaperUrlRunnable(WallpaperClickListener wallpaperClickListener, WallpaperItem wallpaperItem) {
        this.clickListener = wallpaperClickListener;
        this.item = wallpaperItem;
    }

    @Override
    public final void run() {
        String str = AppUtils.wallpaperBaseUrl;
        Log.e("wall_url", str + this.item.path);
        // The listener's owner must be the grid adapter, as it is in type 0 mode.
        WallpaperGridAdapter wallpaperGridAdapter = (WallpaperGridAdapter) this.clickListener.owner;
        StringBuilder j = new StringBuilder(str);
        j.append(this.item.path);
        wallpaperGridAdapter.wallpaperActivity.downloadBitmap = new DownloadBitmapTask(wallpaperGridAdapter.wallpaperActivity, j.toString());
        wallpaperGridAdapter.wallpaperActivity.downloadBitmap.execute(new String[0]);
    }
}
