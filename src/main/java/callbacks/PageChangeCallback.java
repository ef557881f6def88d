package callbacks;

import android.app.WallpaperManager;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import app.launcher.quickui.HomePagerFragment;
import app.launcher.tasks.TaskRunner;
import p1.PickerFragment;
import zennotec.launcher.orbitui.ui.MainActivity;

/**
 * Page change callback of the home pages; kind 2 refreshes the categories page when it is reached,
 * moves a running tutorial on and hands the scroll position to the live wallpaper.
 */
public final class PageChangeCallback extends ViewPager2.OnPageChangeCallback {
    public final HomePagerFragment fragment;
    public final int kind;

    public PageChangeCallback(HomePagerFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        View pager = fragment.pager;
        if (kind != 2 || pager == null || pager.getWindowToken() == null) return;
        WallpaperManager manager = WallpaperManager.getInstance(pager.getContext());
        manager.setWallpaperOffsetSteps(0.5f, 0f);
        manager.setWallpaperOffsets(pager.getWindowToken(), (position + positionOffset) / 2f, 0f);
    }

    @Override
    public void onPageSelected(int position) {
        if (kind != 2 || !fragment.isAdded()) return;
        if (MainActivity.isTutorialMode && fragment.getActivity() instanceof MainActivity) {
            ((MainActivity) fragment.getActivity()).onTutorialPage(position);
        }
        Fragment page = fragment.getChildFragmentManager().findFragmentByTag("f2");
        if (position == 2 && page instanceof PickerFragment) {
            fragment.pager.postDelayed(new TaskRunner(this, 22, page), 300L);
        }
    }
}
