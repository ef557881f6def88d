/*
 * Click handler shared by several search-screen buttons; the mode fixed at construction picks the
 * branch. Mode 0 hides the keyboard and asks a HomePagerFragment parent for its second page. Mode
 * 1 shrinks the clear button and runs a DelayedActionRunner when that animation ends. Every other
 * mode shrinks the tapped view, hides the keyboard and posts a DelayedPressRunnable 100 ms later.
 */
package app.launcher.quickui;

import android.os.Handler;
import android.view.View;

import androidx.fragment.app.Fragment;

import zennotec.launcher.orbitui.ui.AppUtils;

import runnables.DelayedPressRunnable;

public final class ButtonClickListener implements View.OnClickListener {
    public final int mode;
    public final SearchFragment owner;

    public ButtonClickListener(SearchFragment owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    public void onClick(View button) {
        SearchFragment searchFragment = owner;
        switch (mode) {
            case 0:
                AppUtils.hideKeyboard(searchFragment.getActivity());
                Fragment fragment = searchFragment.getParentFragment();
                if (fragment instanceof HomePagerFragment) {
                    ((HomePagerFragment) fragment).showSecondPage();
                }
                return;
            case 1:
                searchFragment.clearButton.animate().scaleY(0.9f);
                // Both calls go through the view's single ViewPropertyAnimator, so the end action
                // fires once, after the combined 0.9 scale finishes.
                searchFragment.clearButton.animate().withEndAction(new DelayedActionRunner(this, 6)).scaleX(0.9f);
                return;
            case 2:
                button.setScaleX(0.95f);
                button.setScaleY(0.95f);
                AppUtils.hideKeyboard(searchFragment.getActivity());
                // Each of these branches passes its own code (27, 28 or 29), and the 100 ms delay
                // lets the 95% pressed state show before the follow-up runs.
                new Handler().postDelayed(new DelayedPressRunnable(this, button, 27, false), 100L);
                return;
            case 3:
                button.setScaleX(0.95f);
                button.setScaleY(0.95f);
                AppUtils.hideKeyboard(searchFragment.getActivity());
                new Handler().postDelayed(new DelayedPressRunnable(this, button, 28, false), 100L);
                return;
            default:
                button.setScaleX(0.95f);
                button.setScaleY(0.95f);
                AppUtils.hideKeyboard(searchFragment.getActivity());
                new Handler().postDelayed(new DelayedPressRunnable(this, button, 29, false), 100L);
                return;
        }
    }
}
