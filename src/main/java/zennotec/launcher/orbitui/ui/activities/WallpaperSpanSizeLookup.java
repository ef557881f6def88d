/*
 * Gives span sizes for the wallpaper grid: 2 for positions the activity's adapter marks as native
 * ads and 1 for the rest. Both kind values behave the same way.
 */
package zennotec.launcher.orbitui.ui.activities;

import androidx.recyclerview.widget.GridLayoutManager;

public final class WallpaperSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    public final int kind;
    public final WallpaperActivity activity;

    public WallpaperSpanSizeLookup(WallpaperActivity wallpaperActivity, int i) {
        this.kind = i;
        this.activity = wallpaperActivity;
    }

    // Native ad rows span both columns.
    @Override
    public final int getSpanSize(int position) {
        switch (kind) {
            case 0:
                // Before wallpaperAdapter is set, every position takes one span.
                WallpaperGridAdapter wallpaperGridAdapter = this.activity.wallpaperAdapter;
                return (wallpaperGridAdapter != null && wallpaperGridAdapter.isNativeAdPosition(position)) ? 2 : 1;
            default:
                WallpaperGridAdapter wallpaperGridAdapter2 = this.activity.wallpaperAdapter;
                return (wallpaperGridAdapter2 != null && wallpaperGridAdapter2.isNativeAdPosition(position)) ? 2 : 1;
        }
    }
}
