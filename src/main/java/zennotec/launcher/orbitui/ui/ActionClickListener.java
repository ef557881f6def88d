/*
 * Runs one of several MainActivity actions, chosen by the integer fixed at construction. The
 * actions include stamping and dismissing the default-launcher prompt, showing a toast, switching
 * the tutorial overlay on or off, deferring the default-launcher chooser, and moving the tutorial
 * along. Most branches read or write fields on the activity, such as dialog, tutorialStep and the
 * overlay views, or its static viewPager and isTutorialMode. Case 3 passes this listener to an
 * ActionRunnable with index 0, and after 250 ms that runnable reads the activity back from this
 * listener. Any index other than 0 to 7 goes to the default branch, which acts on the current
 * tutorialStep.
 */
package zennotec.launcher.orbitui.ui;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import zennotec.launcher.orbitui.R;

import quickui.HomeAppsSelector;
import app.launcher.quickui.HomePagerFragment;

import views.ViewUtils;

// Click handler for MainActivity buttons; the action index selects the behaviour.
public final class ActionClickListener implements View.OnClickListener {
    /**
     * Picks the branch in onClick. Values 0 to 7 each have their own case, and every other value,
     * negative ones included, runs the tutorial-step branch.
     */
    public final int action;
    /**
     * Each branch reads and writes through this activity, and ActionRunnable case 0 also reads it
     * from this listener.
     */
    public final MainActivity activity;

    public ActionClickListener(MainActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
                MainActivity activity = this.activity;
                // Records in the private "app_data" preferences when the prompt was dismissed.
                // apply writes to disk in the background, so dismissing the dialog does not wait
                // for the write.
                activity.getSharedPreferences("app_data", Context.MODE_PRIVATE)
                        .edit()
                        .putLong("last_default_launcher_prompt", System.currentTimeMillis())
                        .apply();
                activity.dialog.dismiss();
                break;

            case 1:
                MainActivity ctx = this.activity;
                Toast.makeText(ctx.context, ctx.getString(R.string.ai_chatgpt), Toast.LENGTH_LONG).show();
                break;

            case 2:
                MainActivity act = this.activity;
                // The overlay's visibility serves as the on/off state of the tutorial. If it is
                // visible, a tutorial is running and this click ends it; otherwise the click
                // starts one.
                if (act.tutorialOverlay.getVisibility() == View.VISIBLE) {
                    MainActivity.isTutorialMode = false;
                    act.tutorialOverlay.setVisibility(View.GONE);
                    act.testTutorialButton.setText("Start Tutorial");
                    // The swipe animator is cancelled and then set to null, so a later start does
                    // not find an old animator still attached. The null check covers a tutorial
                    // that never created one.
                    if (act.swipeAnimator != null) {
                        act.swipeAnimator.cancel();
                        act.swipeAnimator = null;
                    }
                } else {
                    MainActivity.isTutorialMode = true;
                    // Resets the progress so every start begins at step 1, with neither the search
                    // page nor the categories page marked as visited.
                    act.tutorialStep = 1;
                    act.step1VisitedSearch = false;
                    act.step2VisitedCategories = false;
                    act.tutorialOverlay.setVisibility(View.VISIBLE);
                    act.testTutorialButton.setText("End Tutorial");
                    // Jumps without animation to outer page 1, which is the page whose fragment is
                    // looked up just below.
                    if (MainActivity.viewPager != null) MainActivity.viewPager.setCurrentItem(1, false);
                    if (MainActivity.viewPager != null) {
                        // FragmentPagerAdapter tags its pages "android:switcher:<pager id>:<item
                        // id>", so this finds the page with item id 1. Any fragment there that is
                        // not a HomePagerFragment is skipped.
                        Fragment f = act.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":1");
                        if (f instanceof HomePagerFragment) {
                            ((HomePagerFragment) f).showSecondPage();
                        }
                    }
                    // Step 1 is set up only after the outer and inner pagers have been moved.
                    act.setupTutorialStep1();
                }
                break;

            case 3:
                // The chooser opens 250 ms later through ActionRunnable index 0, posted on the
                // view that ViewUtils.getHost returns. That runnable gets the activity and its
                // dialog through this listener's activity field.
                ViewUtils.getHost(view).postDelayed(
                        new ActionRunnable(this, 0),
                        250L
                );
                break;

            case 4:
                this.activity.finishTutorial(false);
                break;

            case 5:
                HomeAppsSelector fragment = new HomeAppsSelector();
                MainActivity act3 = this.activity;
                act3.redoSelectLayout(fragment, "home_apps_customise");
                break;

            case 6:
                this.activity.firstTime(false);
                break;

            case 7:
                this.activity.sendPilotRewardsNotification();
                break;

            default:
                MainActivity act4 = this.activity;
                int step = act4.tutorialStep;
                // Steps 1 and 2 pass page 0 and page 2 to the HomePagerFragment's inner pager. Steps 3
                // to 6 call the matching setup or finish method. Any other step value does
                // nothing.
                if (step == 1) {
                    if (MainActivity.viewPager != null) {
                        Fragment f = act4.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":1");
                        if (f instanceof HomePagerFragment) {
                            ViewPager2 pager = ((HomePagerFragment) f).pager;
                            if (pager != null) pager.setCurrentItem(0, true);
                        }
                    }
                } else if (step == 2) {
                    if (MainActivity.viewPager != null) {
                        Fragment f = act4.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":1");
                        if (f instanceof HomePagerFragment) {
                            ViewPager2 pager = ((HomePagerFragment) f).pager;
                            if (pager != null) pager.setCurrentItem(2, true);
                        }
                    }
                } else if (step == 3) {
                    act4.setupTutorialStep4();
                } else if (step == 4) {
                    act4.setupTutorialStep5();
                } else if (step == 5) {
                    act4.finishTutorialAndOpenSettings();
                } else if (step == 6) {
                    // Step 6 sends the outer pager back to page 0 with animation, and does nothing
                    // if the static pager is null.
                    if (MainActivity.viewPager != null) {
                        MainActivity.viewPager.setCurrentItem(0, true);
                    }
                }
                break;
        }
    }
}
