/*
 * Sets a bitmap as the system wallpaper off the UI thread, then reports the outcome on the UI
 * thread and derives the launcher theme colors from the new wallpaper. doInBackground crops the
 * bitmap to the screen through the activity, blurs it when blur sync is on, and passes it to
 * WallpaperManager. It returns the cropped bitmap, and a non-null result is what onPostExecute
 * treats as success. onPostExecute records the change, sets background mode 2, and may show an
 * interstitial. With colour sync on, it reads WallpaperColors and stores the theme colors through
 * AppUtils before HomeRefresher refreshes them.
 */
package zennotec.launcher.orbitui.ui.activities;

import android.app.WallpaperColors;
import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import tasks.PageTask;

import compat.WallpaperColorHelper;

import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.AppUtils;
import zennotec.launcher.orbitui.ui.MainActivity;
import zennotec.launcher.orbitui.ui.customs.InterstitialAds;

import app.launcher.quickui.HomeRefresher;

import java.io.IOException;

public final class SetWallpaperTask extends AsyncTask {
    public static final int initialValue = 0;
    public final WallpaperActivity activity;
    public final Bitmap bitmap;

    public SetWallpaperTask(WallpaperActivity wallpaperActivity, Bitmap bitmap) {
        this.activity = wallpaperActivity;
        this.bitmap = bitmap;
    }

    @Override
    public final Object doInBackground(Object[] objArr) {
        String[] strArr = (String[]) objArr;
        Bitmap bitmap = this.bitmap;
        // A null input skips all work and yields null, which onPostExecute reports as a failure.
        if (bitmap != null) {
            WallpaperActivity wallpaperActivity = this.activity;
            Bitmap cropBitmapFromCenterAndScreenSize = wallpaperActivity.cropBitmapFromCenterAndScreenSize(bitmap);
            boolean initialized = AppUtils.initialized;
            // With blur sync on, the cropped image is blurred with an argument of 20 and applied.
            // An IOException on either path is logged and the task returns null.
            if (MainActivity.getSharedPreferences(wallpaperActivity.context).getBoolean("wallpaper_blurr_sync", false)) {
                if (MainActivity.getSharedPreferences(wallpaperActivity.context).getBoolean("wallpaper_blurr_sync", false)) {
                    Bitmap blurBitmap = wallpaperActivity.blurBitmap(wallpaperActivity.context, cropBitmapFromCenterAndScreenSize, 20.0f);
                    WallpaperManager wallpaperManager = WallpaperManager.getInstance(wallpaperActivity.context);
                    try {
                        wallpaperManager.setBitmap(blurBitmap);
                    } catch (IOException e) {
                        e.printStackTrace();
                        return null;
                    }
                }
            } else if (cropBitmapFromCenterAndScreenSize != null) {
                try {
                    WallpaperManager.getInstance(wallpaperActivity.context).setBitmap(cropBitmapFromCenterAndScreenSize);
                } catch (IOException e2) {
                    e2.printStackTrace();
                    return null;
                }
            }
            // The cropped image once applied; null when nothing was applied.
            return cropBitmapFromCenterAndScreenSize;
        }
        return null;
    }

    @Override
    public final void onCancelled() {
        super.onCancelled();
    }

    @Override
    public final void onPostExecute(Object obj) {
        int primaryColor;
        int secondaryColor;
        Bitmap bitmap = (Bitmap) obj;
        WallpaperActivity wallpaperActivity = this.activity;
        // Nothing was applied: the failure is shown and no colours change.
        if (bitmap == null) {
            Toast.makeText(wallpaperActivity.context, R.string.failed_to_install_wallpaper, Toast.LENGTH_SHORT).show();
            return;
        }
        AppUtils.setWallpaperChanged(wallpaperActivity.context, true);
        // Without a context, the change is still recorded, but no mode, ad, message or colors
        // follow.
        if (wallpaperActivity.context != null) {
            MainActivity.setBackgroundMode(wallpaperActivity.context, 2);
            // Premium users never see the interstitial; InterstitialClosedAction(2) is passed to
            // run when it closes.
            if (!AppUtils.isPremiumUser(wallpaperActivity.context)) {
                InterstitialAds.show(wallpaperActivity, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX", new InterstitialClosedAction(2));
            }
            Toast.makeText(wallpaperActivity.context, wallpaperActivity.getString(R.string.wallapper_applied), Toast.LENGTH_SHORT).show();
            // Derive the launcher theme colors from the new wallpaper.
            if (MainActivity.getSharedPreferences(wallpaperActivity.context).getBoolean("wallpaper_color_sync", true)) {
                try {
                    WallpaperManager wallpaperManager = WallpaperManager.getInstance(wallpaperActivity.context);
                    // WallpaperColors needs API 27 (O_MR1). On older releases no colors are
                    // changed here, though the refresh below still runs.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
                        WallpaperColors colors = WallpaperColorHelper.getColors(wallpaperManager);
                        // colors can be null, and then fixed fallback colors are used in the else
                        // branch.
                        if (colors != null) {
                            if (colors.getPrimaryColor() != null) {
                                primaryColor = colors.getPrimaryColor().toArgb();
                            } else {
                                primaryColor = Color.parseColor("#4285F4");
                            }
                            // The secondary falls back to the tertiary color, then to the primary
                            // brightened by a factor of 1.1.
                            if (colors.getSecondaryColor() != null) {
                                secondaryColor = colors.getSecondaryColor().toArgb();
                            } else {
                                if (colors.getTertiaryColor() != null) {
                                    secondaryColor = colors.getTertiaryColor().toArgb();
                                } else {
                                    secondaryColor = AppUtils.adjustColorBrightness(primaryColor, 1.1f);
                                }
                            }
                            // Both picked colors pass through the activity's ensureBrightColor
                            // before they are stored.
                            int ensureBrightColor = wallpaperActivity.ensureBrightColor(primaryColor);
                            int ensureBrightColor2 = wallpaperActivity.ensureBrightColor(secondaryColor);
                            // Primary, accent and highlight all take the same adjusted primary,
                            // while dark is the adjusted secondary scaled by 0.9.
                            AppUtils.setPrimaryColor(wallpaperActivity.context, ensureBrightColor);
                            AppUtils.setDarkColor(wallpaperActivity.context, AppUtils.adjustColorBrightness(ensureBrightColor2, 0.9f));
                            AppUtils.setAccentColor(wallpaperActivity.context, ensureBrightColor);
                            AppUtils.setHighlightColor(wallpaperActivity.context, ensureBrightColor);
                            AppUtils.setSecondaryColor(wallpaperActivity.context, ensureBrightColor2);
                            // A PageTask with code 14 runs half a second later on the main looper.
                            new Handler(Looper.getMainLooper()).postDelayed(new PageTask(this, 14), 500L);
                        } else {
                            int ensureBrightColor3 = wallpaperActivity.ensureBrightColor(Color.parseColor("#4285F4"));
                            AppUtils.setPrimaryColor(wallpaperActivity.context, ensureBrightColor3);
                            AppUtils.setDarkColor(wallpaperActivity.context, AppUtils.adjustColorBrightness(ensureBrightColor3, 0.9f));
                            AppUtils.setSecondaryColor(wallpaperActivity.context, Color.parseColor("#efefef"));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    int ensureBrightColor4 = wallpaperActivity.ensureBrightColor(Color.parseColor("#4285F4"));
                    AppUtils.setPrimaryColor(wallpaperActivity.context, ensureBrightColor4);
                    AppUtils.setDarkColor(wallpaperActivity.context, AppUtils.adjustColorBrightness(ensureBrightColor4, 0.9f));
                    AppUtils.setSecondaryColor(wallpaperActivity.context, Color.parseColor("#efefef"));
                }
            }
            // This runs whether or not colour sync was on.
            HomeRefresher.refreshWallpaperColors(wallpaperActivity.context);
        }
    }

    @Override
    public final void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    public final void onProgressUpdate(Object[] objArr) {
        super.onProgressUpdate((Integer[]) objArr);
    }
}
