package app.launcher.quickui;

/**
 * Always exactly three pages.
 */
public final class WallpaperPagerAdapter extends androidx.viewpager2.adapter.b_2 {
    @Override
    public final int getItemCount() {
        return 3;
    }

    public WallpaperPagerAdapter(HomeFragment2 homeFrag) {
        super(homeFrag);
    }
}
