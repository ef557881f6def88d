/*
 * Shows the home screen as a ViewPager2 over WallpaperPagerAdapter's pages, opening on item 1
 * without animation, with PageChangeCallback mode 2 and HomePageTransformer attached. On resume, a
 * pager left on item 0 jumps back to item 1, home is reset through AppUtils, and SearchFragment's
 * static search box is cleared. showSecondPage moves to item 1 with a smooth scroll.
 */
package app.launcher.quickui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;


import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.AppUtils;
import callbacks.PageChangeCallback;
import transformers.HomePageTransformer;

/**
 * Hosts the pager over wallpaper pages. Its first pager call passes 1 and false.
 */
public class HomePagerFragment extends Fragment {
    public ViewPager2 pager;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.home_layout2, container, false);

        pager = v.findViewById(R.id.wallpaper_pager);
        WallpaperPagerAdapter adapter = new WallpaperPagerAdapter(this);
        // The adapter is set first so that item 1 exists when setCurrentItem runs.
        pager.setAdapter(adapter);

        // Start on the second page
        pager.setCurrentItem(1, false);

        // Register the page change callback in the pager's callback list
        pager.registerOnPageChangeCallback(new PageChangeCallback(this, 2));
        pager.setPageTransformer(new HomePageTransformer());

        return v;
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Acts only while the pager shows item 0. It then passes 1 to the same pager call as at
        // creation, resets home and clears the search box.
        if (pager != null && pager.getCurrentItem() == 0) {
            // Without animation, so the jump back to item 1 is not seen as a scroll.
            pager.setCurrentItem(1, false);

            if (getActivity() != null) AppUtils.resetHome(getActivity());

            // The search box text is cleared only when the fragment tagged "f0" is a
            // SearchFragment. The static field can be null before that view exists.
            Fragment f = getChildFragmentManager().findFragmentByTag("f0");
            if (f instanceof SearchFragment) {
                TextView searchBox = SearchFragment.searchEditText;
                if (searchBox != null) {
                    searchBox.setText("");
                }
            }
        }
    }

    /**
     * Passes true where the other calls to the same pager method pass false.
     */
    public final void showSecondPage() {
        if (pager != null) {
            // Does nothing before onCreateView has set the pager.
            pager.setCurrentItem(1, true);
        }
    }
}
