/*
 * Gives ad slots both columns of the two-column grid, so an ad fills a whole row, and gives items
 * one column each.
 */
package zennotec.launcher.orbitui.ui.activities;

/**
 * Ad slots take 2 spans and wallpaper items take 1. Kind 0 reads LiveWallpaperActivity and any
 * other kind reads ParallaxWallpaperActivity. Until the adapter is set, every position gets 1.
 */
public final class LiveWallpaperSpanSizeLookup extends androidx.recyclerview.widget.GridLayoutManager.SpanSizeLookup {
    public final int kind;
    public final androidx.appcompat.app.AppCompatActivity owner;

    public LiveWallpaperSpanSizeLookup(androidx.appcompat.app.AppCompatActivity owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final int getSpanSize(int position) {
        int spanSize;
        // The owner must match the kind, or the cast throws.
        if (this.kind != 0) {
            ParallaxWallpaperActivity parallaxActivity = (ParallaxWallpaperActivity)this.owner;
            // A null adapter means the server answer hasn't arrived yet, so 1 is returned; ad
            // positions come from the adapter's isNativeAdPosition.
            if (parallaxActivity.adapter != null && parallaxActivity.adapter.isNativeAdPosition(position)) {
                spanSize = 2;
            } else {
                spanSize = 1;
            }
        } else {
            LiveWallpaperActivity liveActivity = (LiveWallpaperActivity)this.owner;
            if (liveActivity.wallpaperAdapter != null && liveActivity.wallpaperAdapter.isNativeAdPosition(position)) {
                spanSize = 2;
            } else {
                spanSize = 1;
            }
        }

        return spanSize;
    }
}
