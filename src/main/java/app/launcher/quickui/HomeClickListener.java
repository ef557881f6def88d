/*
 * Handles taps on the home screen's orbit controls, and the action code fixed at construction
 * picks the behavior. Every branch rotates the dial to an angle for its control and plays click
 * feedback. Codes 0 and 4 defer their main work by posting a DelayedActionRunner, with codes 0 and
 * 3, after 300 and 500 ms.
 */
package app.launcher.quickui;

import android.content.Intent;
import android.os.Handler;
import android.view.View;

import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.AppUtils;
import zennotec.launcher.orbitui.ui.homefrags.music.MediaWidgetActivity;
import zennotec.launcher.orbitui.ui.news.NewsActivity;

public final class HomeClickListener implements View.OnClickListener {
    /**
     * 0 opens settings, 1 news, 2 the media widget, 3 toggles the panel, 4 the flashlight, and any
     * other value opens the app drawer.
     */
    public final int action;
    public final HomeFragment fragment;

    public HomeClickListener(HomeFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                AppUtils.rotateDial(180.0f);
                AppUtils.playClickFeedback(this.fragment.activity);
                // Lifts the panel by 6% of screen height, -120 px at a height of 2000, before the
                // delayed settings launch.
                HomeFragment.orbitPanel.animate().translationY(HomeFragment.screenHeight * -6 / 100);
                // Passes this listener so the runner can reach the fragment through its field.
                new Handler().postDelayed(new DelayedActionRunner(this, 0), 300L);
                return;
            case 1:
                AppUtils.rotateDial(205.0f);
                this.fragment.startActivity(new Intent(this.fragment.activity, NewsActivity.class));
                HomeFragment.setNewsOpen(true);
                AppUtils.playClickFeedback(this.fragment.activity);
                return;
            case 2:
                this.fragment.startActivity(new Intent(this.fragment.activity, MediaWidgetActivity.class));
                AppUtils.rotateDial(-26.0f);
                AppUtils.playClickFeedback(this.fragment.activity);
                HomeFragment.setMediaOpen(true);
                return;
            case 3:
                AppUtils.rotateDial(0.0f);
                HomeFragment toggleHome = this.fragment;
                AppUtils.playClickFeedback(toggleHome.activity);
                // Whether an ActiveToggle now sits in R.id.ll_tg sets the direction: if shown,
                // switchPanel(false) and one icon, otherwise switchPanel(true) and the other.
                boolean toggleShown = toggleHome.getChildFragmentManager().findFragmentById(R.id.ll_tg) instanceof ActiveToggle;
                toggleHome.switchPanel(!toggleShown);
                if (!toggleShown) {
                    HomeFragment.toggleIcon.setImageResource(2131165703);
                    return;
                } else {
                    HomeFragment.toggleIcon.setImageResource(2131165395);
                    return;
                }
            case 4:
                AppUtils.rotateDial(25.0f);
                AppUtils.playClickFeedback(this.fragment.activity);
                // The runner's action 3 toggles the flashlight half a second later.
                new Handler().postDelayed(new DelayedActionRunner(this, 3), 500L);
                return;
            default:
                AppUtils.rotateDial(157.0f);
                HomeFragment.openAppDrawer(this.fragment.getActivity(), true);
                AppUtils.playClickFeedback(this.fragment.activity);
                return;
        }
    }
}
