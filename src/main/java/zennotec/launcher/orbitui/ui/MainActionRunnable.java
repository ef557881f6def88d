/*
 * Runs one of several MainActivity tasks, chosen by a kind code fixed at construction, reading and
 * writing the activity's fields and MainActivity's static views. Several kinds act only in the
 * right state: tutorial steps advance only from the expected step, each receiver is registered
 * only once, and the first-time screen is built only when its container exists. The default kind
 * posts the same instance back on usageHandler every 60 seconds, forming a repeating check loop.
 */
package zennotec.launcher.orbitui.ui;

import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;


import zennotec.launcher.orbitui.ui.customs.AddAppsFragment;
import app.launcher.quickui.DiyFragment;
import app.launcher.quickui.HomePagerFragment;

public final class MainActionRunnable implements Runnable {
    public final int kind;
    /**
     * Activity every kind acts on; this Runnable keeps a strong reference to it, including while
     * queued on usageHandler.
     */
    public final MainActivity activity;

    public MainActionRunnable(MainActivity mainActivity, int i) {
        this.kind = i;
        this.activity = mainActivity;
    }

    @Override
    public final void run() {
        MainActivity mainActivity = this.activity;
        switch (this.kind) {
            case 0:
                // Kinds 0 and 5 both open the default launcher chooser.
                DefaultLauncherChooser.open(mainActivity.context);
                break;
            case 1:
                TextView textView = MainActivity.first_time_header_text;
                Context context = mainActivity.context;
                // Header and apply button get the app typeface before firstTime(true) runs.
                textView.setTypeface(AppUtils.getTypeface(context));
                MainActivity.apply_button.setTypeface(AppUtils.getTypeface(context));
                mainActivity.firstTime(true);
                break;
            case 2:
                mainActivity.diy_fragment_container.removeAllViews();
                // Shrinks the pager to half size and slides it up and right, e.g. on a 2000 x 1080
                // px screen translationY is -480 px and translationX is 237 px after integer
                // division.
                MainActivity.viewPager.animate().scaleX(0.5f);
                MainActivity.viewPager.animate().scaleY(0.5f);
                MainActivity.viewPager.animate().translationY((mainActivity.screenHeight * (-24)) / 100);
                MainActivity.viewPager.animate().translationX((mainActivity.screenWidth * 22) / 100);
                mainActivity.diy_fragment_container.setVisibility(View.VISIBLE);
                GradientDrawable gradientDrawable = new GradientDrawable();
                gradientDrawable.setColor(Color.parseColor("#50000000"));
                // Outline width and corner radius scale with screen width: 1080 px gives a 5 px
                // stroke and a 32 px radius around a translucent black fill.
                gradientDrawable.setStroke(mainActivity.screenWidth / 200, Color.parseColor("#444444"));
                gradientDrawable.setCornerRadius((mainActivity.screenWidth * 3) / 100);
                MainActivity.viewPager.setBackground(gradientDrawable);
                // The container was emptied above, so the new DiyFragment starts in a blank
                // container that is now visible.
                mainActivity.redoDIYFragment(new DiyFragment(), "diy_mode_frag");
                break;
            case 3:
                if (!MainActivity.isMyLauncherDefault(mainActivity.context)) {
                    // The notification is sent only while another launcher is the default.
                    mainActivity.sendDefaultLauncherNotification();
                }
                break;
            case 4:
                // Each receiver has its own flag, so running this kind again never registers
                // either one a second time.
                if (!mainActivity.isRingerReceiverRegistered) {
                    IntentFilter intentFilter = new IntentFilter("android.media.RINGER_MODE_CHANGED");
                    mainActivity.registerReceiver(mainActivity.ringerReceiver, intentFilter);
                    mainActivity.isRingerReceiverRegistered = true;
                }
                if (!mainActivity.isBatterReceiverRegistered) {
                    mainActivity.registerReceiver(mainActivity.mBatteryReceiver, new IntentFilter("android.intent.action.BATTERY_CHANGED"));
                    mainActivity.isBatterReceiverRegistered = true;
                    break;
                }
                break;
            case 5:
                DefaultLauncherChooser.open(mainActivity.context);
                break;
            case 6:
                // Kinds 6 to 8 advance the tutorial only from step 3, 4 or 5 respectively; a
                // runnable that fires after the step has changed does nothing.
                if (MainActivity.isTutorialMode && mainActivity.tutorialStep == 3) {
                    mainActivity.setupTutorialStep4();
                    break;
                }
                break;
            case 7:
                if (MainActivity.isTutorialMode && mainActivity.tutorialStep == 4) {
                    mainActivity.setupTutorialStep5();
                    break;
                }
                break;
            case 8:
                if (MainActivity.isTutorialMode && mainActivity.tutorialStep == 5) {
                    mainActivity.finishTutorialAndOpenSettings();
                    break;
                }
                break;
            // Cases 9 and 10 look up the pager page by its fragment tag. They do nothing if that
            // page is not a HomePagerFragment.
            case 9:
                if (MainActivity.isTutorialMode && MainActivity.viewPager != null) {
                    // The trailing 1 in the tag is the page position, so this finds the pager's
                    // second page.
                    Fragment fragment = mainActivity.getSupportFragmentManager().findFragmentByTag("android:switcher:2131297480:1");
                    if (fragment instanceof HomePagerFragment) {
                        ((HomePagerFragment) fragment).showSecondPage();
                        break;
                    }
                }
                break;
            case 10:
                if (MainActivity.isTutorialMode && MainActivity.viewPager != null) {
                    Fragment fragment2 = mainActivity.getSupportFragmentManager().findFragmentByTag("android:switcher:2131297480:1");
                    if (fragment2 instanceof HomePagerFragment) {
                        ((HomePagerFragment) fragment2).showSecondPage();
                        break;
                    }
                }
                break;
            case 11:
                // Without the first-time container nothing happens, and the progress layout stays
                // as it was.
                if (MainActivity.first_time_container != null) {
                    AddAppsFragment addAppsFragment = new AddAppsFragment();
                    mainActivity.redoAddAppsFragment(addAppsFragment, "add_apps_fragment");
                    MainActivity.first_time_container.setVisibility(View.VISIBLE);
                    MainActivity.progressLay.setVisibility(View.GONE);
                    break;
                }
                break;
            default:
                mainActivity.checkAndMaybeShowCustomizeDialog();
                mainActivity.checkAndSendPilotRewards();
                // Posting this same instance back makes both checks repeat every 60000 ms, once a
                // minute, for as long as the handler keeps running it.
                mainActivity.usageHandler.postDelayed(this, 60000L);
                break;
        }
    }
}
