package android.app.wallpaper;

/**
 * Test-only placeholder: Robolectric 4.18.1's WallpaperManager shadow names this SDK 36 class, which the
 * SDK 35 framework lacks, so any WallpaperManager call would fail to link without it.
 */
public final class WallpaperDescription {
}
