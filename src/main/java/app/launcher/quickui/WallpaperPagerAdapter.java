/*
 * Supplies the pages of a ViewPager2 owned by a HomePagerFragment, creating a new fragment for a
 * position when the pager asks for it.
 */
package app.launcher.quickui;

public final class WallpaperPagerAdapter extends androidx.viewpager2.adapter.FragmentStateAdapter {
    /** Page 0 search, page 1 the home screen, page 2 the categories. */
    @Override
    public final androidx.fragment.app.Fragment createFragment(int position) {
        return position == 0 ? new SearchFragment() : position == 1 ? new HomeFragment() : new p1.PickerFragment();
    }

    @Override
    public final int getItemCount() {
        // Must match the branches in createFragment, where any position other than 0 or 1 yields a
        // PickerFragment.
        return 3;
    }

    public WallpaperPagerAdapter(HomePagerFragment homeFrag) {
        super(homeFrag);
    }
}
