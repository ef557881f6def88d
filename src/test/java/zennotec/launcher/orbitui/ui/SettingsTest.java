/*
 * Drives the settings activity under Robolectric: each test taps rows of the settings list by
 * their view tag, then checks the intent started, the dialog shown, the preference written or the
 * static flags the launcher reads. setUp clears local broadcasts and runs tearDown first, so
 * locale and flag state left by another test is gone, then builds a fresh SettingsPage. Several
 * tests call open() again to get a new page after tapping a row that finishes the current one. The
 * tap, choose and shownChecked helpers all idle the main looper after a click, so posted work has
 * run before the assertions read its results.
 */
package zennotec.launcher.orbitui.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Vibrator;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.os.LocaleListCompat;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.nativead.NativeAdView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.launcher.quickui.ColorSettingsFragment;
import app.launcher.quickui.HomeFragment;
import app.launcher.quickui.PowerShortcutsFragment;
import app.launcher.quickui.PulseSettingsFragment;
import zennotec.launcher.orbitui.LauncherTestSupport;
import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.activities.*;
import zennotec.launcher.orbitui.ui.customs.LockedAppsActivity;
import zennotec.launcher.orbitui.ui.homefrags.MultiAppPickerActivity;

/** The settings page's rows, dialogs and fragments, and the screens it opens. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xhdpi")
public class SettingsTest {
    /**
     * The application whose shadow records started activities and whose package manager install
     * and addAssistant edit.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<SettingsPage> controller;
    private SettingsPage page;

    @Before
    public void setUp() {
        // tearDown is also called here, so the same reset holds even for the first test of a run.
        LauncherTestSupport.resetLocalBroadcasts();
        tearDown();
        open();
    }

    @After
    public void tearDown() {
        // An empty locale list puts the app back on the system locale, undoing the language test's
        // pt-BR and es.
        AppCompatDelegate.setApplicationLocales(LocaleListCompat.getEmptyLocaleList());
        // Static, so it is set back after every test; the theme test turns it on.
        K2.d_2.fill = false;
    }

    private void open() {
        // setup() takes the activity through create, start and resume, so its rows exist before
        // any tap.
        controller = Robolectric.buildActivity(SettingsPage.class).setup();
        page = controller.get();
    }

    private SharedPreferences prefs() {
        // The same preferences the app writes, reached through MainActivity's accessor instead of
        // a file name given here.
        return MainActivity.getSharedPreferences(app);
    }

    /**
     * Advances the main looper's clock by ms and runs whatever falls due, for posted delays and
     * animations.
     */
    private static void idle(long ms) {
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
    }

    /**
     * Rows are found by tag inside settings_rows; findViewWithTag gives null for an unknown tag,
     * so a missing row fails with a NullPointerException.
     */
    private void tap(String tag) {
        ((ViewGroup) page.findViewById(R.id.settings_rows)).findViewWithTag(tag).performClick();
        // Runs work already posted without moving the clock.
        ShadowLooper.idleMainLooper();
    }

    /**
     * Takes the oldest started intent not yet read, so each call consumes one; null when none is
     * left.
     */
    private Intent started() {
        return shadowOf(app).getNextStartedActivity();
    }

    /** Taps the row, then the view id in the dialog it opened. */
    private Dialog choose(String tag, int id) {
        tap(tag);
        // The most recently shown dialog, which is the one the row just opened.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
        return dialog;
    }

    /**
     * Reopens the row's dialog and reads whether the control starts checked, showing that the
     * stored choice is read back when the dialog is built.
     */
    private boolean shownChecked(String tag, int id) {
        tap(tag);
        return ((CompoundButton) ShadowDialog.getLatestDialog().findViewById(id)).isChecked();
    }

    /** An installed app the package manager also lists as launchable (as on a device). */
    private void install(String label, String pkg) {
        LauncherTestSupport.installApp(label, pkg);
        // The component is removed and added back with removeActivity's returned info, then given
        // the filter below.
        ComponentName main = new ComponentName(pkg, pkg + ".Main");
        // Re-added so that the host takes intent filters for it.
        shadowOf(app.getPackageManager()).addOrUpdateActivity(shadowOf(app.getPackageManager()).removeActivity(main));
        // A MAIN plus LAUNCHER filter lets queries for launchable apps find the package.
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, filter);
    }

    @Test
    public void rowsOpenTheirScreensAndPages() {
        // Expected targets are a class name for in-app screens, a data URI for store and web rows,
        // or an action for system settings.
        String pkg = app.getPackageName();
        String[][] rows = {{"a7", ThemeActivity.class.getName()}, {"a12", WallpaperActivity.class.getName()},
                {"a13", LiveWallpaperActivity.class.getName()}, {"a15", HiddenAppsActivity.class.getName()},
                {"d2", IconPackActivity.class.getName()}, {"d7", LockedAppsActivity.class.getName()},
                {"d16", UnreadNotificationBadge.class.getName()}, {"a21", NewBillingPage.class.getName()},
                {"a8", Settings.ACTION_HOME_SETTINGS}, {"a16", "market://details?id=" + pkg + ".prime"},
                {"d9", "https://launcher.example/privacypolicy.html"}, {"d10", "market://details?id=" + pkg},
                {"d11", "https://play.google.com/store/apps/dev?id=YOUR_DEVELOPER_ID"}};
        for (String[] row : rows) {
            tap(row[0]);
            Intent intent = started();
            // The check prefers the component, then the data string, then the action, matching how
            // each expected value is written.
            String got = intent.getComponent() != null ? intent.getComponent().getClassName()
                    : intent.getData() != null ? intent.getDataString() : intent.getAction();
            // The tag is the assertion message, so a failure names the row.
            assertEquals(row[0], row[1], got);
        }
        // a14 starts no activity; it asks the activity for the notification permission.
        tap("a14");
        assertArrayEquals(new String[]{"android.permission.POST_NOTIFICATIONS"},
                shadowOf(page).getLastRequestedPermission().requestedPermissions);
        // d15 only shows a toast.
        tap("d15");
        assertEquals(page.getString(R.string.coming_soon_del_msg), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void feedbackRowWritesAMailWithTheAppVersion() {
        // A known versionName on the host's package info makes the end of the mail body
        // predictable.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "4.2";
        tap("a5");
        Intent chooser = started();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The mail intent travels inside the chooser as EXTRA_INTENT.
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:", mail.getDataString());
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).endsWith("App Version: 4.2"));
    }

    @Test
    public void feedbackRowWithoutAMailAppShowsTheToast() {
        // With checkActivities on, starting an intent that nothing resolves fails, so the row
        // falls back to its toast and nothing is recorded as started.
        shadowOf(app).checkActivities(true);
        tap("a5");
        assertNull(started());
        assertEquals("No email client installed.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void languageRowChecksTheCurrentLanguageAndAppliesTheTappedOne() {
        // Set before the tap so the dialog reads it while building its rows.
        AppCompatDelegate.setApplicationLocales(LocaleListCompat.forLanguageTags("pt-BR"));
        tap("a6");
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView list = dialog.findViewById(R.id.recycler);
        // The list inside a dialog is not laid out by the host, so it is measured and laid out by
        // hand: 822 px is 411 dp at xhdpi's factor of 2, and 4000 px leaves room for all 25 rows
        // to get holders.
        list.measure(View.MeasureSpec.makeMeasureSpec(822, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 822, 4000);
        assertEquals(25, list.getAdapter().getItemCount());
        for (int i = 0; i < 25; i++) {
            SettingsItemHolder row = (SettingsItemHolder) list.findViewHolderForAdapterPosition(i);
            // Only "Português" (row 7) is checked for pt-BR.
            assertEquals(row.titleView.getText().toString(), i == 7 ? View.VISIBLE : View.GONE, row.checkView.getVisibility());
        }
        // Tapping row 2 stores the tag es and makes the dialog dismiss itself.
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("es", AppCompatDelegate.getApplicationLocales().toLanguageTags());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void closingRowsLeaveTheirMarkForTheLauncher() {
        // Tags and values pair by index: the first two rows set startTab and ask for a restart,
        // and the other four set refreshTarget and mark a refresh pending.
        String[] tags = {"a10", "a11", "d3", "d4", "d5", "d6"};
        int[] values = {0, 8, 2, 7, 3, 4};
        for (int i = 0; i < tags.length; i++) {
            // The static flags are cleared and HomeFragment marked initialized before each row, so
            // the assertions see only what that row wrote.
            AppUtils.restartRequested = AppUtils.refreshPending = false;
            AppUtils.startTab = AppUtils.refreshTarget = -1;
            HomeFragment.initialized = true;
            // A new page each round, because the tapped row finishes the previous one.
            open();
            tap(tags[i]);
            assertTrue(tags[i], page.isFinishing());
            boolean restart = i < 2;
            assertEquals(tags[i], values[i], restart ? AppUtils.startTab : AppUtils.refreshTarget);
            // Refresh rows must also clear HomeFragment.initialized.
            assertTrue(tags[i], restart ? AppUtils.restartRequested : AppUtils.refreshPending && !HomeFragment.initialized);
        }
        List<Intent> sent = new ArrayList<>();
        // One receiver collects both actions, so sent holds them in arrival order: the a9
        // broadcast first, the d13 one second.
        IntentFilter filter = new IntentFilter("toggle_weather");
        filter.addAction("zennotec.launcher.orbitui.SHARE_SETUP");
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                sent.add(intent);
            }
        }, filter);
        open();
        tap("a9");
        assertEquals(MultiAppPickerActivity.class.getName(), started().getComponent().getClassName());
        // The a9 broadcast carries force_home true, and the row also opens the multi-app picker.
        assertTrue(sent.get(0).getBooleanExtra("force_home", false));
        assertTrue(page.isFinishing());
        open();
        tap("d13");
        assertEquals("zennotec.launcher.orbitui.SHARE_SETUP", sent.get(1).getAction());
        assertTrue(page.isFinishing());
        // The whole-home refresh row stays open.
        HomeFragment.initialized = true;
        open();
        tap("a19");
        // a19 clears initialized but, unlike the other rows, leaves the page running.
        assertFalse(HomeFragment.initialized || page.isFinishing());
    }

    @Test
    public void choiceDialogsStoreTheTappedRowAndShowItAgain() {
        Vibrator vibrator = app.getSystemService(Vibrator.class);
        // With the shadow vibrator reporting hardware, isVibrating below shows that choosing a
        // sound option vibrated.
        shadowOf(vibrator).setHasVibrator(true);
        choose("a17", R.id.radioFour);
        // radioFour stores 3; getInt's default of 1 makes a missing write fail the check.
        assertEquals(3, prefs().getInt("util_sound_effect", 1));
        assertTrue(shadowOf(vibrator).isVibrating());
        choose("a17", R.id.radioSix);
        // radioSix stores AppUtils.defaultOption.
        assertEquals(AppUtils.defaultOption, prefs().getInt("util_sound_effect", 1));
        assertTrue(shownChecked("a17", R.id.radioSix));
        choose("a18", R.id.radioTwo);
        // radioTwo stores false under time_12_24; the default true makes a missing write fail.
        assertFalse(prefs().getBoolean("time_12_24", true));
        assertTrue(shownChecked("a18", R.id.radioTwo));
        choose("d14", R.id.no_effect);
        assertEquals(AppUtils.noSoundEffect, prefs().getInt("click_sound_effect", 1));
        assertTrue(shownChecked("d14", R.id.no_effect));
        // choose returns the dialog, so its other controls can be used after the first click.
        Dialog voice = choose("d17", 2131297126);
        assertFalse(prefs().getBoolean("isVoiceAssistantMale", true));
        // The switch turns the voice sound off and hides the view with the other raw id.
        voice.findViewById(R.id.sw).performClick();
        assertFalse(prefs().getBoolean("isVoiceAssistantSoundOn", true));
        assertEquals(View.GONE, voice.findViewById(2131297170).getVisibility());
        assertTrue(shownChecked("d17", 2131297126));
        // The d12 dialog's button opens the system home settings.
        choose("d12", R.id.btn);
        assertEquals(Settings.ACTION_HOME_SETTINGS, started().getAction());
    }

    private void addAssistant(String action, String pkg) {
        // A resolvable activity for the action, so the picker's package-manager query returns it;
        // its label is the package name, which is what the radio button shows.
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = pkg;
        info.activityInfo.name = pkg + ".Assistant";
        info.activityInfo.applicationInfo = new ApplicationInfo();
        info.activityInfo.applicationInfo.packageName = pkg;
        info.nonLocalizedLabel = pkg;
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(action), info);
    }

    @Test
    public void assistantRowListsTheAssistantsAndSavesTheChoice() {
        addAssistant("android.intent.action.VOICE_COMMAND", "com.example.voice");
        addAssistant("android.intent.action.ASSIST", "com.example.assist");
        // The stored choice names the ASSIST app, so the second radio button must start checked.
        prefs().edit().putString("assistant_pkg", "com.example.assist").commit();
        tap("d8");
        Dialog dialog = ShadowDialog.getLatestDialog();
        RadioGroup group = dialog.findViewById(R.id.assistant_picker_rg_pers);
        // Child 0 is the VOICE_COMMAND app and child 1 the ASSIST app.
        assertEquals("com.example.voice", ((TextView) group.getChildAt(0)).getText().toString());
        assertTrue(((RadioButton) group.getChildAt(1)).isChecked());
        group.getChildAt(0).performClick();
        // Picking child 0 and pressing set stores its package and dismisses the dialog.
        dialog.findViewById(R.id.set_assistant_btn).performClick();
        assertEquals("com.example.voice", prefs().getString("assistant_pkg", ""));
        assertFalse(dialog.isShowing());
        // Cancel dismisses the dialog.
        dialog = choose("d8", R.id.cancel_btn);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void backRowClosesAndDoubleTapRowAsksForAccessibility() {
        // 600 ms lets the premium card's colour animation end before its final colours are read.
        idle(600);
        // The premium card's highlight has run to the accent colour, its title to black.
        assertEquals(AppUtils.getAccentColor(page), ((GradientDrawable) page.cardTitle.getBackground()).getColor().getDefaultColor());
        assertEquals(Color.BLACK, page.cardTitle.getCurrentTextColor());
        // Tag t shows a dialog whose button opens accessibility settings and sets
        // pendingDoubleTapCheck.
        Dialog dialog = choose("t", R.id.btn);
        assertEquals("android.settings.ACCESSIBILITY_SETTINGS", started().getAction());
        assertTrue(!dialog.isShowing() && page.pendingDoubleTapCheck);
        // With the app's LockService listed as enabled, the pause and resume let the pending check
        // find it and store double_tap_lock true.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
                app.getPackageName() + "/.LockService");
        controller.pause().resume();
        assertTrue(prefs().getBoolean("double_tap_lock", false));
        // c1 finishes the page after a delay: not at once, but within 150 ms.
        tap("c1");
        assertFalse(page.isFinishing());
        idle(150);
        assertTrue(page.isFinishing());
    }

    @Test
    public void bottomWidgetChoiceReachesTheHomeScreenAndTheDialogCloses() {
        // A launcher is started so the choice reaches a live home fragment; the tag is the one
        // FragmentPagerAdapter gives position 1, and f1 is that fragment's child.
        MainActivity launcher = LauncherTestSupport.startLauncher();
        Fragment home = launcher.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":1")
                .getChildFragmentManager().findFragmentByTag("f1");
        // radio2 stores type 2, sets use_bottom_widget_two and swaps in PowerShortcutsFragment.
        Dialog dialog = choose("w", R.id.radio2);
        assertEquals(2, prefs().getInt("bottom_widget_type", 1));
        assertTrue(prefs().getBoolean("use_bottom_widget_two", false));
        assertTrue(home.getChildFragmentManager().findFragmentById(R.id.bottom_widget) instanceof PowerShortcutsFragment);
        // The dialog stays up at first and closes once 300 ms have passed.
        assertTrue(dialog.isShowing());
        idle(300);
        assertFalse(dialog.isShowing());
    }

    private Fragment shownFragment() {
        // The fragment now in the page's settings container, or null when the rows are back.
        return page.getSupportFragmentManager().findFragmentById(R.id.settings_fragment);
    }

    @Test
    public void settingFragmentsStoreTheirChoiceAndBackReturnsToTheRows() {
        // f0's third radio button stores return animation 3.
        tap("f0");
        page.findViewById(R.id.radioButton3).performClick();
        assertEquals(3, prefs().getInt("which_return_anim", 1));
        // Back pops the fragment and shows the rows again.
        page.getOnBackPressedDispatcher().onBackPressed();
        ShadowLooper.idleMainLooper();
        assertNull(shownFragment());
        tap("f1");
        ((ViewGroup) ((ViewGroup) page.findViewById(R.id.effects_container)).getChildAt(0)).getChildAt(2).performClick();
        assertEquals(MainActivity.homeSlidingEffectsName[2], prefs().getString("homesliding", ""));
        page.getOnBackPressedDispatcher().onBackPressed();
        tap("f2");
        PulseSettingsFragment pulse = (PulseSettingsFragment) shownFragment();
        SeekBar bar = pulse.countSeekBar;
        // Touches at mid-height with x stepping 0, width and twice width: down at the left end, a
        // move to the right end and up beyond it, which leaves a stored count of 10.
        float y = bar.getHeight() / 2f;
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < 3; i++) {
            bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, actions[i], i * bar.getWidth(), y, 0));
        }
        assertEquals(10, prefs().getInt("pulse_count", 3));
        // Turning the switch off stores false and hides the pulse options.
        pulse.pulseSwitch.performClick();
        assertFalse(prefs().getBoolean("pulse_on_off", true));
        assertEquals(View.GONE, pulse.pulseOptions.getVisibility());
        // Frames follow the clock (the host otherwise runs a started animation to its end at once).
        ShadowChoreographer.setPaused(true);
        // Tapping the preview starts an animation; after 100 ms of frames its alpha is below 1.
        pulse.previewView.performClick();
        idle(100);
        assertTrue(pulse.previewView.getAlpha() < 1f);
    }

    @Test
    public void themeRowOpensTheColourSettingsWithTheNativeAd() {
        // Set before the tap so the theme screen's ad container ends up holding a NativeAdView.
        K2.d_2.fill = true;
        tap("a7");
        // The theme screen is built from the intent the row started.
        ThemeActivity theme = Robolectric.buildActivity(ThemeActivity.class, started()).setup().get();
        ShadowLooper.idleMainLooper();
        assertTrue(theme.getSupportFragmentManager().findFragmentById(R.id.content) instanceof ColorSettingsFragment);
        assertTrue(theme.nativeAdContainer.getChildAt(0) instanceof NativeAdView);
    }

    @Test
    public void hiddenAppsScreenHidesTheSwitchedAppsAndOpensATappedOne() {
        install("Beta", "com.example.beta");
        install("Alpha", "com.example.alpha");
        // Beta is hidden beforehand, alpha is not.
        AppUtils.saveHiddenApps(app, List.of("com.example.beta"));
        tap("a15");
        HiddenAppsActivity screen = Robolectric.buildActivity(HiddenAppsActivity.class, started()).setup().get();
        ShadowLooper.idleMainLooper();
        // Each switch carries its package name as its tag.
        CompoundButton alpha = screen.list.findViewWithTag("com.example.alpha");
        CompoundButton beta = screen.list.findViewWithTag("com.example.beta");
        assertTrue(beta.isChecked() && !alpha.isChecked());
        // Toggling both leaves only alpha hidden.
        alpha.performClick();
        beta.performClick();
        assertEquals(List.of("com.example.alpha"), new ArrayList<>(AppUtils.getHiddenApps(app)));
        ((ViewGroup) alpha.getParent()).getChildAt(0).performClick();
        assertEquals("com.example.alpha", shadowOf(screen).getNextStartedActivity().getComponent().getPackageName());
        screen.findViewById(R.id.back_button).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void lockedAppsAndBadgeScreensStoreTheirChoice() {
        install("Alpha", "com.example.alpha");
        tap("d7");
        // LockedAppsActivity is built as a HiddenAppsActivity, so the same list field is used; its
        // toggle writes locked_apps and leaves the hidden list empty.
        HiddenAppsActivity locked = Robolectric.buildActivity(LockedAppsActivity.class, started()).setup().get();
        ShadowLooper.idleMainLooper();
        locked.list.findViewWithTag("com.example.alpha").performClick();
        assertEquals("com.example.alpha", prefs().getString("locked_apps", ""));
        assertTrue(AppUtils.getHiddenApps(app).isEmpty());
        tap("d16");
        Intent badgeIntent = started();
        UnreadNotificationBadge badge = Robolectric.buildActivity(UnreadNotificationBadge.class, badgeIntent).setup().get();
        CompoundButton toggle = badge.findViewById(R.id.sw);
        assertFalse(toggle.isChecked());
        // Turning the badge on stores true and also opens notification-listener settings.
        toggle.performClick();
        assertTrue(prefs().getBoolean("notification_badge", false));
        assertEquals(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS, shadowOf(badge).getNextStartedActivity().getAction());
        // A second instance from the same intent shows the switch checked, so the stored value is
        // read back on create.
        badge = Robolectric.buildActivity(UnreadNotificationBadge.class, badgeIntent).setup().get();
        assertTrue(((CompoundButton) badge.findViewById(R.id.sw)).isChecked());
    }
}
