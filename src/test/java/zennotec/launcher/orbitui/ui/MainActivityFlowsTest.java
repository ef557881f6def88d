/*
 * Drives MainActivity through its user flows under Robolectric: the first-run app picker, the
 * timed tutorial, the DIY side panel, the default-launcher prompt, battery broadcasts reaching the
 * power panel, and the usage prompts that move from customising to rating. reset() runs before
 * every test and sets up a quiet start. It clears tutorial mode and local broadcasts, and it
 * stamps the prompt time so the default-launcher dialog stays hidden. Time moves forward only when
 * a test idles the main looper for a fixed span, so each assertion depends on a delay scheduled by
 * the activity, not on wall time.
 */
package zennotec.launcher.orbitui.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.os.BatteryManager;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.Arrays;

import app.launcher.quickui.DiyFragment;
import app.launcher.quickui.HomeAppsFragment;
import app.launcher.quickui.HomePagerFragment;
import app.launcher.quickui.PowerShortcutsFragment;
import quickui.HomeAppsSelector;
import zennotec.launcher.orbitui.LauncherTestSupport;
import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.activities.WallpaperActivity;
import zennotec.launcher.orbitui.ui.customs.AddAppsFragment;
import zennotec.launcher.orbitui.ui.customs.RecentAppsStore;

/** MainActivity's flows, each in the running launcher. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xhdpi")
public class MainActivityFlowsTest {
    /**
     * JUnit makes a new instance for each test, so these fields are read from that test's
     * application.
     */
    private final Application context = RuntimeEnvironment.getApplication();
    /**
     * MainActivity's own preference file holds the tutorial and usage flags; the prompt timestamp
     * lives in the separate "app_data" file.
     */
    private final SharedPreferences prefs = MainActivity.getSharedPreferences(context);

    @Before
    public void reset() {
        // The flag is static and would outlive a test in the same JVM, so it is cleared before
        // each one.
        MainActivity.isTutorialMode = false;
        // Clears receivers left by earlier launches, so the receiver count checked later comes
        // only from this test's launch.
        LauncherTestSupport.resetLocalBroadcasts();
        // Asked a minute ago: the default-launcher prompt stays away unless a test wants it.
        context.getSharedPreferences("app_data", Context.MODE_PRIVATE).edit()
                .putLong("last_default_launcher_prompt", System.currentTimeMillis()).commit();
    }

    /**
     * Advances the main looper's clock by millis and runs every task that falls due, which is how
     * the tests reach delayed steps.
     */
    private static void idle(long millis) {
        ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
    }

    private Intent nextStarted() {
        // Each call takes the oldest recorded start and removes it, so the order of calls matches
        // the order the activities were started.
        return shadowOf(context).getNextStartedActivity();
    }

    @Test
    public void firstRunOffersTheAppsAndApplyStoresTheChoice() {
        // Installed before the activity is built, so the app list loaded at start contains it.
        LauncherTestSupport.installApp("Chat", "org.chat");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The panel shows as soon as setup ends, before the app list has finished loading.
        assertEquals(View.VISIBLE, activity.firstTimePanel.getVisibility());
        // Only after loading ends does the progress view hide and the list fill.
        LauncherTestSupport.awaitAppsLoaded();

        assertEquals(View.VISIBLE, MainActivity.first_time_container.getVisibility());
        assertEquals(View.GONE, MainActivity.progressLay.getVisibility());
        AddAppsFragment fragment = (AddAppsFragment) activity.getSupportFragmentManager().findFragmentByTag("add_apps_fragment");
        ListView list = fragment.listView;
        // Item 0 is "Chat" because it is the only installed app.
        assertEquals("Chat", list.getAdapter().getItem(0));
        // Light text on the dark panel.
        assertTrue(Color.luminance(((TextView) list.getAdapter().getView(0, null, list)).getCurrentTextColor()) > 0.5f);
        list.setItemChecked(0, true);
        MainActivity.apply_button.performClick();
        ShadowLooper.idleMainLooper();

        assertEquals(View.GONE, activity.firstTimePanel.getVisibility());
        // The stored entry joins a tag, the package, the activity class and the label with "//",
        // here org.chat, org.chat.Main and Chat.
        assertEquals(Arrays.asList("TAG_APP//org.chat//org.chat.Main//Chat"), new RecentAppsStore(context).getList("home_apps_list"));
        // Child 1 of the first home row is the label view.
        assertEquals("Chat", ((TextView) ((ViewGroup) HomeAppsFragment.getHomeContainer().getChildAt(0)).getChildAt(1)).getText().toString());
        // The panel is done: the reload that Apply sends does not make a new one.
        assertSame(fragment, activity.getSupportFragmentManager().findFragmentByTag("add_apps_fragment"));
    }

    @Test
    public void tutorialWalksThePagesOnceThenOpensSettings() {
        // A returning user who has not seen the tutorial, so the tutorial starts instead of the
        // first-run panel.
        prefs.edit().putBoolean("first_time_app_launch", false).remove("tutorial_shown_v1").commit();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The tutorial is expected to start within 1.5 s of launch.
        idle(1500);
        assertTrue(MainActivity.isTutorialMode);
        assertEquals(View.VISIBLE, activity.tutorialOverlay.getVisibility());
        assertEquals("End Tutorial", activity.testTutorialButton.getText().toString());
        assertNotNull(activity.swipeAnimator);

        View next = activity.findViewById(R.id.tutorial_next_button);
        HomePagerFragment home = (HomePagerFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.viewPager + ":1");
        ViewPager2 pager = home.pager;
        next.performClick();
        idle(1000);
        // The first Next moves the pager to page 0 and the step to 2.
        assertEquals(0, pager.getCurrentItem());
        assertEquals(2, activity.tutorialStep);
        next.performClick();
        idle(1000);
        // The second Next moves the pager to page 2 and the step to 3.
        assertEquals(2, pager.getCurrentItem());
        assertEquals(3, activity.tutorialStep);
        idle(3000);
        // With no click, step 4 brings the pager back to page 1 within 3 s.
        assertEquals(1, pager.getCurrentItem());
        assertEquals(4, activity.tutorialStep);
        // Another 8 s lets the tutorial end on its own: the overlay closes, the flag is saved and
        // SettingsPage is started.
        idle(8000);

        assertFalse(MainActivity.isTutorialMode);
        assertEquals(View.GONE, activity.tutorialOverlay.getVisibility());
        assertTrue(prefs.getBoolean("tutorial_shown_v1", false));
        assertEquals(SettingsPage.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void diyPanelOpensBesideTheShrunkenPagerAndCloses() {
        MainActivity activity = LauncherTestSupport.startLauncher();
        // Action 2 is expected to open the DIY panel.
        new MainActionRunnable(activity, 2).run();
        idle(500);
        assertEquals(View.VISIBLE, activity.diy_fragment_container.getVisibility());
        // The pager shrinks to half scale while the panel is open.
        assertEquals(0.5f, MainActivity.viewPager.getScaleX(), 0.01f);
        DiyFragment diy = (DiyFragment) activity.getSupportFragmentManager().findFragmentByTag("diy_mode_frag");

        diy.requireView().findViewById(R.id.diy_wallpapers).performClick();
        assertEquals(WallpaperActivity.class.getName(), nextStarted().getComponent().getClassName());
        diy.requireView().findViewById(R.id.diy_close).performClick();
        idle(500);
        assertEquals(View.GONE, activity.diy_fragment_container.getVisibility());
        // After the 500 ms close, the pager is back at full scale.
        assertEquals(1f, MainActivity.viewPager.getScaleX(), 0.01f);
    }

    @Test
    public void defaultLauncherPromptLaterIsRememberedAndSetOpensTheChooser() {
        // Clears the timestamp set in reset(), so this launch may ask again.
        context.getSharedPreferences("app_data", Context.MODE_PRIVATE).edit().clear().commit();
        ResolveInfo otherHome = new ResolveInfo();
        otherHome.activityInfo = new ActivityInfo();
        otherHome.activityInfo.packageName = "org.other.home";
        otherHome.activityInfo.name = "org.other.home.Home";
        // With a second home activity resolvable, the launcher is expected to show the prompt at
        // start.
        shadowOf(context.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME), otherHome);
        MainActivity activity = LauncherTestSupport.startLauncher();
        assertTrue(activity.dialog.isShowing());
        activity.dialog.findViewById(R.id.prompt_later).performClick();
        assertFalse(activity.dialog.isShowing());
        // Later saves a positive timestamp, which stops the prompt at the next start.
        assertTrue(context.getSharedPreferences("app_data", Context.MODE_PRIVATE).getLong("last_default_launcher_prompt", 0) > 0);

        // Clearing the timestamp again lets the second launch show the prompt.
        context.getSharedPreferences("app_data", Context.MODE_PRIVATE).edit().clear().commit();
        MainActivity again = LauncherTestSupport.startLauncher();
        again.dialog.findViewById(R.id.prompt_ok).performClick();
        // The dialog closes after a 300 ms animation.
        idle(300);
        assertFalse(again.dialog.isShowing());
        assertEquals(Settings.ACTION_HOME_SETTINGS, nextStarted().getAction());
        idle(5000);
        // Within 5 s of choosing Set, notification id 1 has been posted.
        assertNotNull(shadowOf(context.getSystemService(NotificationManager.class)).getNotification(1));
    }

    @Test
    public void receiversAreRegisteredOnceAndReachThePowerPanel() {
        // Type 2 picks the power panel as the bottom widget before launch.
        prefs.edit().putInt("bottom_widget_type", 2).commit();
        MainActivity activity = LauncherTestSupport.startLauncher();
        // Action 4 is expected to open the power shortcuts panel.
        new MainActionRunnable(activity, 4).run();
        // Exactly one battery receiver stays registered after launch and the panel's opening.
        assertEquals(1, shadowOf(context).getReceiversForIntent(new Intent(Intent.ACTION_BATTERY_CHANGED)).size());

        context.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 42).putExtra(BatteryManager.EXTRA_SCALE, 100));
        ShadowLooper.idleMainLooper();
        // Level 42 on a scale of 100 shows as "42%".
        assertEquals("42%", PowerShortcutsFragment.titleText.getText().toString());
    }

    @Test
    public void usageLoopOffersCustomisingAndRewardsThenAsksForARating() {
        // The first use was 8 days ago, so the usage prompts are due.
        prefs.edit().putLong("first_use_time", System.currentTimeMillis() - 8 * 86400000L).commit();
        MainActivity activity = LauncherTestSupport.startLauncher();
        idle(60000);
        // After a minute the customise prompt shows, and notification id 2 is posted with it.
        assertTrue(activity.dialog.isShowing());
        assertNotNull(shadowOf(context.getSystemService(NotificationManager.class)).getNotification(2));
        activity.dialog.findViewById(R.id.prompt_ok).performClick();
        ShadowLooper.idleMainLooper();
        // Accepting opens HomeAppsSelector under the tag "home_apps_customise".
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("home_apps_customise") instanceof HomeAppsSelector);

        // Another minute brings the rating prompt.
        idle(60000);
        activity.dialog.findViewById(R.id.prompt_ok).performClick();
        assertTrue(prefs.getBoolean("is_rate_me_shown", false));
        assertFalse(activity.dialog.isShowing());
        // Accepting the rating prompt saves the flag, closes the dialog and starts an ACTION_VIEW
        // intent.
        assertEquals(Intent.ACTION_VIEW, nextStarted().getAction());
    }

    @Test
    public void aCardPromptClosesByZoomingOutAndTheRatePromptAsksOnce() {
        // Five days of use and customising already shown, so the prompt after a minute is the rate
        // prompt.
        prefs.edit().putLong("first_use_time", System.currentTimeMillis() - 5 * 86400000L)
                .putBoolean("customise_dialog_shown", true).commit();
        MainActivity activity = LauncherTestSupport.startLauncher();
        idle(60000);
        activity.dialog.findViewById(R.id.prompt_later).performClick();
        // Right after Later the dialog still shows, because it closes by zooming out; it is gone
        // after 300 ms.
        assertTrue(activity.dialog.isShowing());
        idle(300);
        assertFalse(activity.dialog.isShowing());
        idle(60000);
        // A minute later it has not come back: the rate prompt asks only once.
        assertFalse(activity.dialog.isShowing());
    }
}
