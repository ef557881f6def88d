/*
 * Starts MainActivity through LauncherTestSupport with one installed app and exercises the home
 * page's HomeFragment: the orbit dial items, the flashlight and toggle icons, the bottom widget
 * panels, the active toggle's location field and the inner pager. Much of the state under test
 * lives in static fields of HomeFragment, PopupHelper and other fragments, so startLauncher resets
 * those statics before each launch. Animations are advanced with idle(ms), which moves the main
 * looper's clock: assertions before an idle see the state before the animation, and those after it
 * see the settled state. started() pops the next started intent, so each call consumes one launch.
 */
package app.launcher.quickui;

import static zennotec.launcher.orbitui.LauncherTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.location.Location;
import android.location.LocationManager;
import android.media.AudioManager;
import android.net.Uri;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.PopupWindow;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.TimeUnit;

import p1.PickerFragment;
import p1.PickerSection;
import zennotec.launcher.orbitui.LauncherTestSupport;
import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.AppUtils;
import zennotec.launcher.orbitui.ui.MainActivity;
import zennotec.launcher.orbitui.ui.SettingsPage;
import zennotec.launcher.orbitui.ui.activities.VoiceAssistant;
import zennotec.launcher.orbitui.ui.customs.PopupHelper;
import zennotec.launcher.orbitui.ui.dialer.DialerActivity;
import zennotec.launcher.orbitui.ui.homefrags.music.MediaWidgetActivity;
import zennotec.launcher.orbitui.ui.news.NewsActivity;

/** The home screen's jobs, each from the launcher's start. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xhdpi")
public class HomeScreenTest {
    /**
     * Kept so that tests can call pause().resume() to simulate coming back to the launcher.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private HomePagerFragment pages;
    private HomeFragment home;

    @Before
    public void startLauncher() {
        // Statics outlive a single test in the same JVM. Clearing the popup references and the
        // open flags keeps one test's popup or flags from leaking into the next.
        PopupHelper.popupWindow = PopupHelper.popup = null;
        HomeFragment.newsOpen = HomeFragment.mediaOpen = false;
        // Installed before the launcher starts, so the app list includes org.alpha; the categories
        // test later gives that package a category.
        LauncherTestSupport.installApp("Alpha", "org.alpha");
        controller = LauncherTestSupport.launcherController();
        activity = controller.get();
        // The outer pager's fragments carry tags of the form android:switcher:<pager
        // id>:<position>, and position 1 holds the HomePagerFragment.
        pages = (HomePagerFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.viewPager + ":1");
        // The inner pager tags its child fragments with f plus the position: f0 is search, f1 home
        // and f2 categories, as used below.
        home = (HomeFragment) pages.getChildFragmentManager().findFragmentByTag("f1");
    }

    private static void idle(long ms) {
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
    }

    private Intent started() {
        // Returns null when nothing was started, and each call removes the intent it returns.
        return shadowOf(activity).getNextStartedActivity();
    }

    private void assertStarted(Class<?> screen) {
        assertEquals(screen.getName(), started().getComponent().getClassName());
    }

    private SharedPreferences.Editor prefs() {
        return MainActivity.getSharedPreferences(RuntimeEnvironment.getApplication()).edit();
    }

    private String stored() {
        return MainActivity.getSharedPreferences(activity).getString("location", "");
    }

    private static void assertDial(float degrees) {
        // Compares the dial's rotation in degrees with a tolerance of 0.01.
        assertEquals(degrees, HomeFragment.orbitBackground.getRotation(), 0.01f);
    }

    private Fragment child(int container) {
        return home.getChildFragmentManager().findFragmentById(container);
    }

    private static void touch(View view, int action, float x, float y) {
        // Down time, event time and meta state are all 0. Only the action and the coordinates
        // matter to the listeners under test.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    private PopupWindow showPopup() {
        // A real, shown PopupWindow is placed in both of PopupHelper's static fields, so code that
        // dismisses the helper's popup acts on it and the test can check isShowing().
        PopupWindow popup = new PopupWindow(new View(activity), 10, 10);
        popup.showAtLocation(activity.getWindow().getDecorView(), 0, 0, 0);
        PopupHelper.popupWindow = PopupHelper.popup = popup;
        return popup;
    }

    private void resolvable(Intent intent, String pkg) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = pkg;
        info.activityInfo.name = pkg + ".Main";
        // Makes the shadow package manager resolve this intent to pkg/pkg.Main, so the launcher's
        // resolve checks find a handler.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(intent, info);
    }

    /**
     * Registers a camera with the given lens facing and flash availability and returns the shared
     * CameraManager, so tests can read torch mode per camera id.
     */
    private CameraManager camera(String id, int facing, boolean flash) {
        CameraCharacteristics c = ShadowCameraCharacteristics.newCameraCharacteristics();
        shadowOf(c).set(CameraCharacteristics.LENS_FACING, facing);
        shadowOf(c).set(CameraCharacteristics.FLASH_INFO_AVAILABLE, flash);
        CameraManager manager = activity.getSystemService(CameraManager.class);
        shadowOf(manager).addCamera(id, c);
        return manager;
    }

    @Test
    public void settingsTurnsTheDialSlidesThePanelOpensSettingsAndReturnsToRest() {
        HomeFragment.orbitItemTop.performClick();
        // Nothing starts on the click itself. SettingsPage opens only after part of the dial
        // animation has run.
        assertNull(started());
        idle(350);
        assertDial(180f);
        // The panel slides up by 6 percent of the screen height, using integer arithmetic: a
        // height of 1000 would give 1000 * -6 / 100 = -60.
        assertEquals(HomeFragment.screenHeight * -6 / 100, HomeFragment.orbitPanel.getTranslationY(), 0.5f);
        assertStarted(SettingsPage.class);
        // Alpha is lowered by hand here, so the later check proves that returning to rest sets it
        // back to 1.
        HomeFragment.orbitItemTop.setAlpha(0.3f);
        idle(1400);
        assertEquals(0f, HomeFragment.orbitPanel.getTranslationY(), 0.01f);
        assertDial(0f);
        assertEquals(1f, HomeFragment.orbitItemTop.getAlpha(), 0.01f);
    }

    @Test
    public void newsAndMediaOpenTheirScreensAndSetTheFlags() {
        HomeFragment.orbitItemRight.performClick();
        idle(400);
        assertStarted(NewsActivity.class);
        assertTrue(HomeFragment.newsOpen);
        // Each dial item turns the dial to its own angle: right 205 degrees and left -26 here, top
        // 180 and bottom 157 in the other tests.
        assertDial(205f);
        HomeFragment.orbitItemLeft.performClick();
        idle(400);
        assertStarted(MediaWidgetActivity.class);
        assertTrue(HomeFragment.mediaOpen);
        assertDial(-26f);
        // Back on the launcher: the flags clear and the dial returns to rest.
        controller.pause().resume();
        idle(400);
        assertFalse(HomeFragment.newsOpen || HomeFragment.mediaOpen);
        assertDial(0f);
    }

    private static Object toggleIcon() {
        // Drawables loaded from the same resource share a ConstantState, so assertSame on it tells
        // which icon resource the toggle now shows.
        return HomeFragment.toggleIcon.getDrawable().getConstantState();
    }

    private static void assertTint(int color) {
        // PorterDuffColorFilter equality compares colour and mode, so this checks the MULTIPLY
        // tint currently on the flashlight icon.
        assertEquals(new PorterDuffColorFilter(color, PorterDuff.Mode.MULTIPLY), HomeFragment.flashlightIcon.getDrawable().getColorFilter());
    }

    @Test
    public void toggleIconSwitchesThePanelAndItsIcon() {
        assertTrue(child(R.id.ll_tg) instanceof HomeAppsPage);
        HomeFragment.toggleIcon.performClick();
        idle(400);
        assertTrue(child(R.id.ll_tg) instanceof ActiveToggle);
        assertSame(activity.getDrawable(R.drawable.ic_toggle_main).getConstantState(), toggleIcon());
        HomeFragment.toggleIcon.performClick();
        idle(400);
        assertTrue(child(R.id.ll_tg) instanceof HomeAppsPage);
        assertSame(activity.getDrawable(R.drawable.ic_toggle_alt).getConstantState(), toggleIcon());
    }

    @Test
    public void flashlightTurnsTheBackFlashOnAndOffAndTintsTheIcon() {
        // The front camera also has a flash, so the torch turning on for id "1" shows that the
        // back-facing camera is the one chosen.
        CameraManager manager = camera("0", CameraCharacteristics.LENS_FACING_FRONT, true);
        camera("1", CameraCharacteristics.LENS_FACING_BACK, true);
        HomeFragment.flashlightIcon.performClick();
        // torchOn is still false right after the click; the torch switches within the following
        // 600 ms.
        assertFalse(home.torchOn);
        idle(600);
        assertTrue(home.torchOn);
        assertTrue(shadowOf(manager).getTorchMode("1"));
        assertTint(AppUtils.getAccentColor(activity));
        HomeFragment.flashlightIcon.performClick();
        idle(600);
        assertFalse(shadowOf(manager).getTorchMode("1"));
        assertTint(Color.parseColor("#efefef"));
        // A showing popup is only dismissed.
        PopupWindow popup = showPopup();
        HomeFragment.flashlightIcon.performClick();
        idle(600);
        assertFalse(popup.isShowing());
        assertFalse(home.torchOn);
    }

    @Test
    public void flashlightWithoutAFlashCameraToastsAndKeepsTheTorchOff() {
        // The only camera has no flash, so the launcher has no torch it can turn on.
        camera("0", CameraCharacteristics.LENS_FACING_BACK, false);
        HomeFragment.flashlightIcon.performClick();
        idle(600);
        assertEquals(activity.getString(R.string.no_flash_available), ShadowToast.getTextOfLatestToast());
        assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());
        assertFalse(home.torchOn);
    }

    @Test
    public void otherActionOpensTheAppDrawer() {
        HomeFragment.orbitItemBottom.performClick();
        idle(400);
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("app_drawer") instanceof AppListFragment);
        assertDial(157f);
    }

    @Test
    public void powerPanelSetsRingerOpensSettingsAndAsksForDndAccess() {
        // The default bottom widget is ShortcutsFragment. Setting bottom_widget_type to 2 and
        // sending the load_top_bottom broadcast swaps in PowerShortcutsFragment.
        assertTrue(child(R.id.bottom_widget) instanceof ShortcutsFragment);
        prefs().putInt("bottom_widget_type", 2).commit();
        LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("load_top_bottom"));
        // Lets the fragment change triggered by the broadcast take effect before child() is read.
        idle(100);
        PowerShortcutsFragment panel = (PowerShortcutsFragment) child(R.id.bottom_widget);
        View power = PowerShortcutsFragment.powerIcon, lock = PowerShortcutsFragment.lockIcon;
        View sound = PowerShortcutsFragment.notificationIcon;
        // The arc seek bar's private progressColor is read by reflection and must equal the accent
        // colour.
        assertEquals(AppUtils.getAccentColor(activity),
                (int) ReflectionHelpers.getField(PowerShortcutsFragment.arcSeekBar, "progressColor"));
        AudioManager audio = activity.getSystemService(AudioManager.class);
        // Starts from the normal ringer mode so each later click's change can be seen.
        audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);

        // No policy access: the DND dialog, whose button opens the access settings.
        panel.shortcutIcon2.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Without policy access the ringer mode is left as it was, and the dialog is shown
        // instead.
        assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());
        dialog.findViewById(R.id.dnd_dialog_text_3).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS, started().getAction());
        power.performClick();
        // While access is still missing, the power icon also goes to the policy access settings.
        assertEquals(Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS, started().getAction());

        // Once access is granted the ringer shortcuts take effect: icon 2 sets vibrate, icon 1
        // silent and icon 3 normal.
        shadowOf(activity.getSystemService(NotificationManager.class)).setNotificationPolicyAccessGranted(true);
        panel.shortcutIcon2.performClick();
        assertEquals(AudioManager.RINGER_MODE_VIBRATE, audio.getRingerMode());
        panel.shortcutIcon1.performClick();
        assertEquals(AudioManager.RINGER_MODE_SILENT, audio.getRingerMode());
        panel.shortcutIcon3.performClick();
        assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());
        panel.shortcutIcon5.performClick();
        assertEquals(activity.getString(R.string.dnd_access_granted), ShadowToast.getTextOfLatestToast());
        String[] actions = {Intent.ACTION_POWER_USAGE_SUMMARY, "android.settings.NOTIFICATION_SETTINGS",
                Settings.ACTION_SECURITY_SETTINGS};
        View[] clicked = {panel.shortcutIcon4, power, panel.shortcutIcon6, sound, panel.shortcutIcon7, lock};
        // Clicks come in pairs, and i / 2 maps indices 0 and 1 to the power usage summary, 2 and 3
        // to notification settings, and 4 and 5 to security settings. Each panel icon and the
        // matching static icon therefore open the same screen.
        for (int i = 0; i < clicked.length; i++) {
            clicked[i].performClick();
            assertEquals(actions[i / 2], started().getAction());
        }
        // Long presses on power, sound and lock open the same three actions in order.
        // performLongClick returns true only when a listener consumed the press.
        View[] held = {power, sound, lock};
        for (int i = 0; i < held.length; i++) {
            assertTrue(held[i].performLongClick());
            assertEquals(actions[i], started().getAction());
        }
    }

    @Test
    public void shortcutsCloseTheLauncherAndStartWhatResolves() {
        ViewGroup bar = (ViewGroup) child(R.id.bottom_widget).getView();
        // The panel is moved away from rest so the check below shows that the click brought it
        // back to 0.
        HomeFragment.orbitPanel.setTranslationY(-50f);
        bar.getChildAt(1).performClick();
        idle(400);
        // Before any intent is resolvable, tapping child 1 starts nothing but still resets the
        // panel.
        assertNull(started());
        assertEquals(0f, HomeFragment.orbitPanel.getTranslationY(), 0.01f);

        Intent[] intents = {new Intent(Intent.ACTION_WEB_SEARCH), new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.google.com")),
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_APP_MESSAGING), null,
                new Intent(Intent.ACTION_DIAL), new Intent("android.media.action.STILL_IMAGE_CAMERA")};
        // Index 3 is null because that shortcut opens VoiceAssistant instead of an external app,
        // so no resolve info is registered for it.
        for (int i = 0; i < intents.length; i++) {
            if (intents[i] != null) resolvable(intents[i], "org.app" + i);
        }
        for (int i = 0; i < intents.length; i++) {
            bar.getChildAt(i).performClick();
            Intent intent = started();
            if (intents[i] == null) {
                assertEquals(VoiceAssistant.class.getName(), intent.getComponent().getClassName());
            } else {
                // filterEquals compares action, data, type, package, component and categories, but
                // not extras.
                assertTrue(intents[i].filterEquals(intent));
            }
        }

        // Long press: the item's menu, whose "App info" opens the handling app's details.
        assertTrue(bar.getChildAt(4).performLongClick());
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        assertEquals("App info", menu.getMenu().getItem(0).getTitle().toString());
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().getItem(0));
        Intent details = started();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, details.getAction());
        // Shortcut 4 is ACTION_DIAL, registered for org.app4, so App info targets that package.
        assertEquals("package:org.app4", details.getDataString());
        // Resolved in the tap's order: with only IMAGE_CAPTURE left, the camera's app.
        shadowOf(activity.getPackageManager()).removeResolveInfosForIntent(intents[5], "org.app5");
        resolvable(new Intent("android.media.action.IMAGE_CAPTURE"), "org.camera");
        assertTrue(bar.getChildAt(5).performLongClick());
        menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().getItem(0));
        assertEquals("package:org.camera", started().getDataString());

        // Touch feedback: 0 on shortcuts, 4 on dial actions, 1-3 close a showing popup.
        touch(bar.getChildAt(0), MotionEvent.ACTION_DOWN, 1, 1);
        touch(HomeFragment.orbitItemTop, MotionEvent.ACTION_DOWN, 1, 1);
        idle(300);
        // A pressed shortcut scales to 0.85, and a pressed dial item scales to 0.9 and fades to
        // 0.8. After ACTION_UP or ACTION_CANCEL and 300 ms, both are back to 1.
        assertEquals(0.85f, bar.getChildAt(0).getScaleX(), 0.01f);
        assertEquals(0.9f, HomeFragment.orbitItemTop.getScaleX(), 0.01f);
        assertEquals(0.8f, HomeFragment.orbitItemTop.getAlpha(), 0.01f);
        touch(bar.getChildAt(0), MotionEvent.ACTION_UP, 1, 1);
        touch(HomeFragment.orbitItemTop, MotionEvent.ACTION_CANCEL, 1, 1);
        idle(300);
        assertEquals(1f, bar.getChildAt(0).getScaleX(), 0.01f);
        assertEquals(1f, HomeFragment.orbitItemTop.getAlpha(), 0.01f);
        for (View view : new View[] {home.getView(), HomeFragment.orbitPanel, HomeFragment.bottomBar}) {
            PopupWindow popup = showPopup();
            // Touches near the view's bottom-right corner. An ACTION_DOWN on each of these three
            // views must dismiss a showing popup.
            touch(view, MotionEvent.ACTION_DOWN, view.getWidth() - 2, view.getHeight() - 2);
            assertFalse(popup.isShowing());
        }
    }

    @Test
    public void activeToggleAsksForLocationFillsItAndClearsIt() {
        HomeFragment.toggleIcon.performClick();
        idle(400);
        ViewGroup row = (ViewGroup) child(R.id.ll_tg).getView();
        EditText field = (EditText) row.getChildAt(0);
        ImageView clear = (ImageView) row.getChildAt(2);
        // Child 1 is the locate button. Without the permission, it requests ACCESS_COARSE_LOCATION
        // instead of reading a location.
        row.getChildAt(1).performClick();
        idle(100);
        assertEquals(Manifest.permission.ACCESS_COARSE_LOCATION,
                shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);

        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager locations = activity.getSystemService(LocationManager.class);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(48.5);
        here.setLongitude(9.25);
        // An enabled GPS provider with a last known fix gives the second tap a location to write.
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        row.getChildAt(1).performClick();
        // The location is written as latitude,longitude with no space, both into the field and
        // into the location preference.
        assertEquals("48.5,9.25", field.getText().toString());
        assertEquals("48.5,9.25", stored());
        assertEquals(View.VISIBLE, clear.getVisibility());

        clear.performClick();
        // Clearing stores and shows the default location instead of an empty string, and it hides
        // the clear icon.
        String fallback = AppUtils.getDefaultLocation(activity);
        assertEquals(fallback, stored());
        assertEquals(fallback, field.getText().toString());
        assertEquals(View.GONE, clear.getVisibility());
        assertEquals(activity.getString(R.string.cleared_successfully), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void dialerIconOpensTheDialer() {
        home.getView().findViewById(R.id.dialer_icon).performClick();
        idle(100);
        assertStarted(DialerActivity.class);
    }

    @Test
    public void homePagesRefreshCategoriesSlideAndReturnHomeOnResume() throws InterruptedException {
        // Page 2 is the categories PickerFragment. Its sections load asynchronously, hence the
        // await.
        pages.pager.setCurrentItem(2, false);
        idle(400);
        PickerFragment categories = (PickerFragment) pages.getChildFragmentManager().findFragmentByTag("f2");
        await(() -> !categories.adapter.sections.isEmpty());
        // Adds a category entry for org.alpha in app_categories. Leaving page 2 and coming back
        // makes it reload its sections and show the new Tools section.
        activity.getSharedPreferences("app_categories", 0).edit().putString("org.alpha", "Tools").commit();
        pages.pager.setCurrentItem(1, false);
        pages.pager.setCurrentItem(2, false);
        await(() -> categories.adapter.sections.stream().anyMatch(s -> "Tools".equals(((PickerSection) s).title)));

        pages.pager.setCurrentItem(1, false);
        idle(100);
        // The transformer used on pages while they are dragged is picked from this preference.
        prefs().putString("homesliding", "FadeTransformer").commit();
        View page = (View) home.getView().getParent();
        assertTrue(pages.pager.beginFakeDrag());
        pages.pager.fakeDragBy(-pages.pager.getWidth() / 4f);
        // Dragging a quarter of the width with the fade transformer leaves the page at alpha 0.75,
        // that is, one minus the fraction dragged.
        assertEquals(0.75f, page.getAlpha(), 0.02f);
        pages.pager.endFakeDrag();
        idle(1000);

        pages.pager.setCurrentItem(0, false);
        idle(100);
        assertTrue(pages.getChildFragmentManager().findFragmentByTag("f0") instanceof SearchFragment);
        SearchFragment.searchEditText.setText("abc");
        // The search text and dial rotation are set so that the resume can be seen to clear them.
        HomeFragment.orbitBackground.setRotation(90f);
        controller.pause().resume();
        idle(400);
        // Resuming returns the pager to the home page, empties the search box and resets the dial.
        assertEquals(1, pages.pager.getCurrentItem());
        assertEquals("", SearchFragment.searchEditText.getText().toString());
        assertDial(0f);
    }

    @Test
    public void refreshAndApplyChangesRereadTheSettings() {
        prefs().putInt("COLOR_2", Color.RED)
                .putInt("pulse_duration", 2000).putInt("pulse_count", 2).commit();
        // applyChanges rereads COLOR_2 and the pulse settings. The orbit centre gets a SRC_ATOP
        // filter in that colour, and the pulse animator gets the stored duration.
        HomeFragment.applyChanges(activity);
        assertEquals(new PorterDuffColorFilter(Color.RED, PorterDuff.Mode.SRC_ATOP),
                ((ImageView) HomeFragment.orbitCenter).getColorFilter());
        assertEquals(2000L, HomeFragment.pulse.getDuration());
        // A pulse_count of 2 becomes a repeat count of 1, since the animator's first run is not
        // counted as a repeat.
        assertEquals(1, HomeFragment.pulse.getRepeatCount());
        prefs().putBoolean("pulse_on_off", false).commit();
        // refresh reads pulse_on_off; false hides the pulse view and stops its animator.
        HomeFragment.refresh(activity);
        assertEquals(View.GONE, HomeFragment.pulseView.getVisibility());
        assertFalse(HomeFragment.pulse.isRunning());
    }
}
