/*
 * Robolectric tests drive the launcher's search page. Each test installs four fake apps and may
 * seed preferences or the recent-apps store first. Then start() launches MainActivity, turns the
 * outer pager to page 0 and picks up the SearchFragment. Queries go into the static search box,
 * and the test sleeps past the debounce before idling the main looper, so results are read from
 * filteredApps and the adapter. Raw MotionEvents drive tap and long-press timing against
 * AppUtils.longPressDelay. A shadow WallpaperManager pins the wallpaper colours to red and blue,
 * so the wallpaper preset has known values to check.
 */
package app.launcher.quickui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperColors;
import android.app.WallpaperManager;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.os.Process;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import zennotec.launcher.orbitui.LauncherTestSupport;
import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.AppEntry;
import zennotec.launcher.orbitui.ui.AppUtils;
import zennotec.launcher.orbitui.ui.MainActivity;
import zennotec.launcher.orbitui.ui.customs.PopupHelper;
import zennotec.launcher.orbitui.ui.customs.RecentAppsFragment;
import zennotec.launcher.orbitui.ui.customs.RecentAppsStore;

/** The search page (page 0 of the home pager) from the launcher's start. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xhdpi", shadows = SearchPageTest.Wallpapers.class)
public class SearchPageTest {
    /**
     * Kept so the receivers test can drive the activity through pause, stop and destroy.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private HomePagerFragment pages;
    private SearchFragment search;
    /**
     * String form of the test process's user handle, appended to stored recent entries so they
     * match the current user.
     */
    private final String me = String.valueOf(Process.myUserHandle());

    /** The host's wallpaper colours (the built-in shadow needs an SDK 36 class). */
    @Implements(WallpaperManager.class)
    public static class Wallpapers {
        /**
         * Replaces getWallpaperColors for every `which`: red primary, blue secondary, no tertiary;
         * presetCardsApplyTheirColours reads these back.
         */
        @Implementation
        protected WallpaperColors getWallpaperColors(int which) {
            return new WallpaperColors(Color.valueOf(Color.RED), Color.valueOf(Color.BLUE), null);
        }
    }

    @Before
    public void install() {
        // The popup fields are static and outlive a test in the same JVM, so a popup left from an
        // earlier test would break the null checks below.
        PopupHelper.popupWindow = PopupHelper.popup = null;
        // Installed in this order; the expected result lists depend on the registry order this
        // produces.
        for (String label : new String[] {"Camera", "Calendar", "Maps", "Scan Code"}) {
            LauncherTestSupport.installApp(label, pkg(label));
        }
    }

    private static String pkg(String label) {
        // Lower-cases the label and drops spaces, e.g. "Scan Code" gives "org.scancode".
        return "org." + label.toLowerCase().replace(" ", "");
    }

    private String recent(String label) {
        // Stored recent format is package//class//user, e.g. "org.camera//org.camera.Main//" plus
        // the user; that class is the component the tap test expects to be launched.
        return pkg(label) + "//" + pkg(label) + ".Main//" + me;
    }

    /** Starts the launcher (after the test's own settings) and turns to the search page. */
    private void start() {
        // Must run after a test writes its preferences or store entries, since the launcher reads
        // them as it starts.
        controller = LauncherTestSupport.launcherController();
        activity = controller.get();
        // Looks up the outer pager's fragment at position 1 by the pager's tag scheme; the search
        // page lives inside it.
        pages = (HomePagerFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.viewPager + ":1");
        pages.pager.setCurrentItem(0, false);
        // Lets the page change and fragment attach finish, otherwise the "f0" lookup below can
        // find nothing.
        ShadowLooper.idleMainLooper();
        search = (SearchFragment) pages.getChildFragmentManager().findFragmentByTag("f0");
    }

    private android.app.Application app() {
        return org.robolectric.RuntimeEnvironment.getApplication();
    }

    private static void idle(long ms) {
        // Advances the looper clock by ms and runs every task that falls due in that time.
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
    }

    /** Types the query and waits out the 250 ms debounce (a real timer thread). */
    private void type(String query) throws InterruptedException {
        SearchFragment.searchEditText.setText(query);
        // The debounce timer runs on a real thread, not on the looper clock, so wall time must
        // pass; 400 ms leaves margin over 250, and idle(10) then runs what the timer posted to the
        // main thread.
        Thread.sleep(400);
        idle(10);
    }

    private List<String> results() {
        List<String> labels = new ArrayList<>();
        // filteredApps is read as plain objects and cast, so a non-AppEntry element would fail
        // here.
        for (Object entry : search.filteredApps) labels.add(((AppEntry) entry).label);
        return labels;
    }

    private View firstResult() {
        // Idle first so the RecyclerView lays out its rows; before layout there is no holder at
        // position 0.
        idle(20);
        return ((AppViewHolder) search.resultsView.findViewHolderForAdapterPosition(0)).touchArea;
    }

    private static void touch(View view, int action, float x, float y) {
        // Down time, event time and meta state are all 0; x and y are in the view's own
        // coordinates.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    private void resolvable(String action) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "org.helper";
        info.activityInfo.name = "org.helper.Main";
        // Registers a handler for a bare intent with this action only, so the package manager
        // reports it as resolvable from then on.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(action), info);
    }

    @Test
    public void typingListsPrefixMatchesFirstThenSubstringMatches() throws Exception {
        start();
        type("ca");
        // Camera and Calendar start with "ca" (in the registry's order), Scan Code only contains it.
        assertEquals(Arrays.asList("Calendar", "Camera", "Scan Code"), results());
        assertEquals(3, search.adapter.getItemCount());
        // A prefix match goes before an earlier substring match.
        type("m");
        assertEquals(Arrays.asList("Maps", "Camera"), results());
    }

    @Test
    public void withAppSearchOffNothingIsListed() throws Exception {
        // commit() writes synchronously, so the value is in place before start() reads it.
        MainActivity.getSharedPreferences(app()).edit().putString("isAppSearchEnabled", "no").commit();
        start();
        type("ca");
        assertEquals(0, search.adapter.getItemCount());
    }

    @Test
    public void tappingAResultLaunchesItAndMovesItLastInRecents() throws Exception {
        // Camera is stored first, Maps last; the tap should move Camera to the end.
        new RecentAppsStore(app()).putList("RECENT_APPS",
                new ArrayList<>(Arrays.asList(recent("Camera"), recent("Maps"))));
        start();
        type("cam");
        View row = firstResult();
        // DOWN then UP at the same point counts as a tap.
        touch(row, MotionEvent.ACTION_DOWN, 5, 5);
        touch(row, MotionEvent.ACTION_UP, 5, 5);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("org.camera/org.camera.Main", started.getComponent().flattenToString());
        assertEquals(Arrays.asList(recent("Maps"), recent("Camera")),
                new RecentAppsStore(activity).getList("RECENT_APPS"));
        // Waiting past the long-press delay shows that the UP cancelled the pending long press.
        idle(AppUtils.longPressDelay);
        assertEquals(null, PopupHelper.popupWindow);
    }

    @Test
    public void holdingAResultOpensItsMenuWhoseHideRowHidesTheApp() throws Exception {
        start();
        type("cam");
        View row = firstResult();
        touch(row, MotionEvent.ACTION_DOWN, 5, 5);
        // A 35 px move before the delay elapses must cancel the pending long press.
        touch(row, MotionEvent.ACTION_MOVE, 40, 5);
        idle(AppUtils.longPressDelay + 10);
        assertEquals(null, PopupHelper.popupWindow);

        // Fresh press held still: no popup 50 ms before the delay, a showing popup 10 ms after it.
        touch(row, MotionEvent.ACTION_DOWN, 5, 5);
        idle(AppUtils.longPressDelay - 50);
        assertEquals(null, PopupHelper.popupWindow);
        idle(60);
        assertTrue(PopupHelper.popupWindow.isShowing());
        // 0 is HapticFeedbackConstants.LONG_PRESS.
        assertEquals(0, shadowOf(row).lastHapticFeedbackPerformed());
        ViewGroup menu = (ViewGroup) PopupHelper.popupWindow.getContentView();
        View hide = null;
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < menu.getChildCount(); i++) {
            String text = ((TextView) menu.getChildAt(i).findViewById(R.id.menu_item)).getText().toString();
            rows.add(text);
            if (text.equals(activity.getString(R.string.hide_app))) hide = menu.getChildAt(i);
        }
        assertTrue(rows.contains(activity.getString(R.string.app_info)));
        // Reference kept because hiding may change the static field.
        android.widget.PopupWindow popup = PopupHelper.popupWindow;
        hide.performClick();
        idle(10);
        assertFalse(popup.isShowing());
        assertTrue(AppUtils.getHiddenApps(activity).contains("org.camera"));
        // Gone from the registry (the drawer's list) at once, as with the drawer's own Hide.
        assertTrue(AppRegistry.appList.stream().noneMatch(app -> "org.camera".equals(app.packageName)));
    }

    @Test
    public void recentAppsShowTheStoredEntriesLatestFirst() {
        // Maps is stored before Camera, yet Camera is shown first, so the newest entry is the one
        // at the end of the list.
        new RecentAppsStore(app()).putList("RECENT_APPS",
                new ArrayList<>(Arrays.asList(recent("Maps"), recent("Camera"))));
        start();
        RecentAppsFragment recents = (RecentAppsFragment) search.getChildFragmentManager().findFragmentByTag("RECENT_FRAG");
        // The recents fragment's view must be hosted in recentContainer, not elsewhere on the
        // page.
        assertEquals(search.recentContainer, recents.getView().getParent());
        assertEquals(Arrays.asList("Camera", "Maps"),
                Arrays.asList(recents.recentApps.get(0).label, recents.recentApps.get(1).label));
        assertEquals(2, recents.list.getAdapter().getItemCount());
    }

    @Test
    public void presetCardsApplyTheirColours() {
        start();
        assertEquals(activity.getString(R.string.preset_amoled), search.labelSecond.getText().toString());
        // The card shrinks to 0.95 on click and springs back to full size within 100 ms.
        search.presetCard2.performClick();
        assertEquals(0.95f, search.presetCard2.getScaleX(), 0.001f);
        idle(100);
        assertEquals(1f, search.presetCard2.getScaleX(), 0.001f);
        // The second card's preset gives a black primary colour and white text.
        assertEquals(Color.BLACK, AppUtils.getPrimaryColor(activity));
        assertEquals(Color.WHITE, AppUtils.getTextColor(activity));

        search.presetCard3.performClick();
        idle(100);
        // The third card copies the shadowed wallpaper colours and turns on sync.
        assertEquals(Color.RED, AppUtils.getPrimaryColor(activity));
        assertEquals(Color.BLUE, AppUtils.getSecondaryColor(activity));
        assertTrue(MainActivity.getSharedPreferences(activity).getBoolean("wallpaper_color_sync", false));

        // The first card resets: COLOR_1 is removed and sync is switched off.
        search.presetCard1.performClick();
        idle(100);
        assertFalse(MainActivity.getSharedPreferences(activity).contains("COLOR_1"));
        assertFalse(MainActivity.getSharedPreferences(activity).getBoolean("wallpaper_color_sync", true));
    }

    @Test
    public void voiceButtonStartsTheFirstHelperThatResolves() {
        start();
        // With nothing resolvable, the button only shows a toast and starts no activity.
        search.clearButton.performClick();
        idle(1000);
        assertEquals("No voice assistant available on this device.", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());

        resolvable("android.speech.action.RECOGNIZE_SPEECH");
        search.clearButton.performClick();
        idle(1000);
        assertEquals("android.speech.action.RECOGNIZE_SPEECH", shadowOf(activity).getNextStartedActivity().getAction());

        // With both actions resolvable, VOICE_ASSIST is the one started, so it is preferred over
        // RECOGNIZE_SPEECH.
        resolvable("android.intent.action.VOICE_ASSIST");
        search.clearButton.performClick();
        idle(1000);
        assertEquals("android.intent.action.VOICE_ASSIST", shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void headerTapTurnsBackToTheHomePage() {
        start();
        search.headerLayout.performClick();
        idle(1000);
        // Item 1 of the outer pager is the home page.
        assertEquals(1, pages.pager.getCurrentItem());
    }

    @Test
    public void receiversReloadAndRefreshUntilThePageIsDestroyed() {
        start();
        // One-element array so the anonymous observer can change the count.
        int[] changes = new int[1];
        search.adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                changes[0]++;
            }
        });
        LocalBroadcastManager broadcasts = LocalBroadcastManager.getInstance(activity);
        broadcasts.sendBroadcast(new Intent("zennotec.launcher.orbitui.NOTIFICATION_UPDATE"));
        idle(10);
        // One notification update produces two full data-change notices on the adapter.
        assertEquals(2, changes[0]);

        AppListAdapter old = search.adapter;
        // After hiding Maps, the update broadcast builds a new adapter, puts it on resultsView,
        // and reloads allApps without Maps.
        AppUtils.hideApp(activity, "org.maps");
        broadcasts.sendBroadcast(new Intent("search_apps_update"));
        idle(10);
        assertNotSame(old, search.adapter);
        assertEquals(search.adapter, search.resultsView.getAdapter());
        assertEquals(AppRegistry.appList.size() - 1, search.allApps.size());

        // Once the page is destroyed its receiver must be gone, so this second hide and broadcast
        // must not reload allApps.
        controller.pause().stop().destroy();
        AppUtils.hideApp(activity, "org.calendar");
        broadcasts.sendBroadcast(new Intent("search_apps_update"));
        idle(10);
        assertEquals(AppRegistry.appList.size() - 1, search.allApps.size());
    }

    @Test
    public void searchBoxFadesInAfterTheViewIsMade() {
        start();
        // Suggestions show at once while the box starts fully transparent.
        assertEquals(View.VISIBLE, search.searchSuggestionsLayout.getVisibility());
        assertEquals(0f, SearchFragment.searchEditText.getAlpha(), 0.001f);
        // Idled in two steps so a delayed start and then the fade itself both run to the end.
        idle(200);
        idle(1000);
        assertEquals(1f, SearchFragment.searchEditText.getAlpha(), 0.001f);
    }

    @Test
    public void emptyOrBlankQueryShowsNoResults() throws Exception {
        start();
        type("ca");
        // Typing "ca" first fills the results, so this checks that empty input clears them rather
        // than just leaving them empty.
        type("");
        assertEquals(0, search.adapter.getItemCount());
        // Whitespace-only input is treated like empty input.
        type("   ");
        assertEquals(0, search.adapter.getItemCount());
    }
}
