/*
 * Acts as one of two callbacks, chosen by kind. As a native-ad listener it marks the ad as loaded
 * or not on LiveWallpaperActivity (0), WallpaperActivity (2) or ParallaxWallpaperActivity (3),
 * storing the ad view and refreshing that activity's adapter. Any other kind treats the owner as a
 * ThemeActivity and fills or hides its ad container. As a palette listener, built by
 * BitmapLoadTarget with kind 1, it derives theme colors from a bitmap's palette, saves them
 * through AppUtils and posts a ThemeColorRunnable to the main looper.
 */
package zennotec.launcher.orbitui.ui.activities;

import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;

import zennotec.launcher.orbitui.ui.AppUtils;
import zennotec.launcher.orbitui.ui.customs.NativeAdListener;

import com.google.android.gms.ads.nativead.NativeAdView;

import androidx.palette.graphics.Palette;
import androidx.palette.graphics.Target;
import androidx.recyclerview.widget.RecyclerView;

public final class NativeAdCallback implements NativeAdListener, Palette.PaletteAsyncListener {
    public final int kind;
    public final Object owner;

    public NativeAdCallback(Object owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public void onNativeAdFailed() {
        // Each cast follows kind, so the owner must be the activity type that matches the kind the
        // callback was built with.
        switch (this.kind) {
            case 0:
                ((LiveWallpaperActivity)this.owner).isLiveNativeAdLoaded = false;
                break;
            case 2:
                ((WallpaperActivity)this.owner).isWallpaperNativeAdLoaded = false;
                break;
            case 3:
                ((ParallaxWallpaperActivity)this.owner).isNativeAdLoaded = false;
                break;
            default:
                // Empties and hides the container so that a failed load leaves no blank ad space
                // on the theme screen.
                ThemeActivity themeActivity = (ThemeActivity)this.owner;
                themeActivity.nativeAdContainer.removeAllViews();
                themeActivity.nativeAdContainer.setVisibility(View.GONE);
                Log.d("ThemeAd", "Native ad failed");
        }

    }

    @Override
    public void onNativeAdLoaded(NativeAdView adView) {
        switch (this.kind) {
            case 0:
                LiveWallpaperActivity liveActivity = (LiveWallpaperActivity)this.owner;
                // The flag and the view are set before notifyDataSetChanged, so the adapter's
                // recount and rebinding already see the ad.
                liveActivity.isLiveNativeAdLoaded = true;
                liveActivity.liveWallpaperNativeAdView = adView;
                RecyclerView.Adapter liveAdapter = liveActivity.wallpaperAdapter;
                // The adapter can still be null when the ad arrives; then only the flag and the
                // view are stored.
                if (liveAdapter != null) {
                    liveAdapter.notifyDataSetChanged();
                }
                break;
            case 2:
                WallpaperActivity wallpaperActivity = (WallpaperActivity)this.owner;
                wallpaperActivity.isWallpaperNativeAdLoaded = true;
                wallpaperActivity.wallpaperNativeAdView = adView;
                RecyclerView.Adapter wallpaperAdapter = wallpaperActivity.wallpaperAdapter;
                if (wallpaperAdapter != null) {
                    wallpaperAdapter.notifyDataSetChanged();
                }
                break;
            case 3:
                ParallaxWallpaperActivity parallaxActivity = (ParallaxWallpaperActivity)this.owner;
                parallaxActivity.isNativeAdLoaded = true;
                parallaxActivity.loadedAdView = adView;
                if (parallaxActivity.adapter != null) {
                    parallaxActivity.adapter.notifyDataSetChanged();
                }
                break;
            default:
                ThemeActivity themeActivity = (ThemeActivity)this.owner;
                themeActivity.nativeAdContainer.removeAllViews();
                themeActivity.nativeAdContainer.addView(adView);
                Log.d("ThemeAd", "Native ad loaded");
        }

    }

    @Override
    public void onGenerated(Palette palette) {
        // A null palette leaves the saved colors unchanged and posts no refresh.
        if (palette == null) {
            return;
        }
        // This fixed blue is used only when neither swatch is present. The vibrant swatch takes
        // precedence over the dominant one.
        int color = Color.parseColor("#4285F4");
        Palette.Swatch swatch = palette.getDominantSwatch();
        if (swatch != null) {
            color = swatch.getRgb();
        }

        Target target = Target.VIBRANT;
        swatch = palette.getSwatchForTarget(target);
        if (swatch != null) {
            color = swatch.getRgb();
        }

        // The secondary color comes from the chosen color with brightness factor 1.1, and the
        // shade comes from that secondary color with factor 0.9.
        int lighterColor = AppUtils.adjustBrightness(color, 1.1F);
        // The owner is cast to BitmapLoadTarget whatever the kind, so this path needs a callback
        // built by BitmapLoadTarget whose own owner is a LiveWallpaperActivity.
        BitmapLoadTarget loadTarget = (BitmapLoadTarget)this.owner;
        LiveWallpaperActivity liveActivity = (LiveWallpaperActivity)loadTarget.owner;
        int primaryColor = liveActivity.ensureBrightColor(color);
        liveActivity = (LiveWallpaperActivity)loadTarget.owner;
        int secondaryColor = liveActivity.ensureBrightColor(lighterColor);
        // Primary, highlight and icon colors all receive the same brightened value.
        AppUtils.savePrimaryColor(liveActivity.context, primaryColor);
        AppUtils.saveShadeColor(liveActivity.context, AppUtils.adjustBrightness(secondaryColor, 0.9F));
        AppUtils.saveHighlightColor(liveActivity.context, primaryColor);
        AppUtils.saveIconColor(liveActivity.context, primaryColor);
        // After the last save, a ThemeColorRunnable of kind 2 is posted to the main looper with a
        // 500 ms delay.
        AppUtils.saveSecondaryColor(liveActivity.context, secondaryColor);
        (new Handler(Looper.getMainLooper())).postDelayed(new ThemeColorRunnable(this, 2), 500L);
    }
}
