package app.launcher.quickui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import zennotec.launcher.orbitui.LauncherTestSupport;
import zennotec.launcher.orbitui.ui.AppEntry;
import zennotec.launcher.orbitui.ui.AppUtils;
import zennotec.launcher.orbitui.ui.MainActivity;
import zennotec.launcher.orbitui.ui.customs.PopupHelper;
import zennotec.launcher.orbitui.ui.receivers.MyNotificationService;
import zennotec.launcher.orbitui.R;

/** The all-apps drawer, opened from the home screen's drawer action. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xhdpi")
public class AppDrawerTest {
    private MainActivity activity;
    private AppListFragment drawer;

    @Before
    public void start() {
        PopupHelper.popupWindow = PopupHelper.popup = null;
        MyNotificationService.notificationCounts.clear();
        LauncherTestSupport.installApp("Alpha", "org.alpha");
        LauncherTestSupport.installApp("Beta", "org.beta");
        activity = LauncherTestSupport.startLauncher();
    }

    private void open() {
        HomeFragment.orbitItemBottom.performClick();
        idle(500);
        drawer = (AppListFragment) activity.getSupportFragmentManager().findFragmentByTag("app_drawer");
    }

    /** Replaces the registry's apps by entries with these labels. */
    private static void registry(String... labels) {
        AppRegistry.appList.clear();
        for (String label : labels) {
            AppEntry entry = new AppEntry();
            entry.label = label;
            entry.packageName = "org.x" + AppRegistry.appList.size();
            entry.className = entry.packageName + ".Main";
            AppRegistry.appList.add(entry);
        }
    }

    private static void idle(long ms) {
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
    }

    private static AppViewHolder row(int position) {
        return (AppViewHolder) AppListFragment.recyclerView.findViewHolderForAdapterPosition(position);
    }

    private static AppViewHolder row(String label) {
        return row(AppRegistry.appList.indexOf(findEntry(label)));
    }

    private static void touch(View view, int action, float x, float y) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    @Test
    public void drawerShowsEveryAppWithSizedIconLabelAndBadge() throws Exception {
        MyNotificationService.notificationCounts.put("org.beta", 2);
        open();
        assertEquals(AppRegistry.appList.size(), AppListFragment.recyclerView.getAdapter().getItemCount());
        assertEquals(4, AppRegistry.appList.size());
        AppViewHolder alpha = row("Alpha");
        assertEquals("Alpha", alpha.label.getText().toString());
        assertEquals(View.VISIBLE, alpha.label.getVisibility());
        assertEquals(drawer.iconSizePercent * AppListFragment.screenWidth / 100, alpha.icon.getLayoutParams().width);
        assertEquals(View.GONE, alpha.badge.getVisibility());
        assertEquals(View.VISIBLE, row("Beta").badge.getVisibility());
        for (int i = 0; i < 100 && alpha.icon.getDrawable() == null; i++) {
            Thread.sleep(20);
            idle(20);
        }
        assertNotNull(alpha.icon.getDrawable());
        assertSame(alpha.icon.getDrawable(), AppUtils.iconCache.get(alpha.icon.getTag()));

        MainActivity.getSharedPreferences(activity).edit().putBoolean("all_apps_name_show", false).commit();
        drawer.getView().findViewById(R.id.style_icons).performClick();
        idle(100);
        assertEquals(View.INVISIBLE, row("Alpha").label.getVisibility());
    }

    @Test
    public void listStyleSwitchesBetweenTextRowsAndIconRows() {
        open();
        View simple = drawer.getView().findViewById(R.id.style_simple);
        View icons = drawer.getView().findViewById(R.id.style_icons);
        AppsAdapter old = AppListFragment.currentAdapter;
        MyNotificationService.notificationCounts.put("org.beta", 2);
        simple.performClick();
        idle(100);
        assertEquals(View.VISIBLE, row("Beta").badge.getVisibility());
        assertTrue(AppUtils.isSimpleListEnabled(activity));
        assertNotSame(old, AppListFragment.currentAdapter);
        assertTrue(AppListFragment.currentAdapter.simpleList);
        assertSame(AppListFragment.currentAdapter, AppRegistry.appsAdapter);
        AppViewHolder text = row("Alpha");
        assertEquals(View.GONE, text.icon.getVisibility());
        // The shifted row still shows its label whole.
        int[] at = new int[2];
        text.label.getLocationInWindow(at);
        assertTrue(at[0] >= 0);
        // A row with a badge keeps its label as wide as the others.
        AppViewHolder badged = row("Beta");
        assertEquals("Beta", badged.label.getText().toString());
        assertTrue(badged.label.getWidth() > 0);
        assertEquals(text.label.getWidth(), badged.label.getWidth());
        assertNotNull(simple.getBackground());
        assertNull(icons.getBackground());

        icons.performClick();
        idle(100);
        assertEquals(false, AppUtils.isSimpleListEnabled(activity));
        AppViewHolder full = row("Alpha");
        assertEquals(View.VISIBLE, full.icon.getVisibility());
        assertEquals(RelativeLayout.TRUE, ((RelativeLayout.LayoutParams) full.label.getLayoutParams()).getRule(RelativeLayout.CENTER_VERTICAL));
        assertNull(simple.getBackground());
    }

    @Test
    public void drawerShowsItsLoadingViewUntilTheAppsArrive() {
        AppEntry.appsLoaded = false;
        open();
        View loading = drawer.getView().findViewById(R.id.app_list_loading);
        assertEquals(View.VISIBLE, loading.getVisibility());
        new app.launcher.tasks.TaskRunner(new ArrayList<>(AppRegistry.appList), 11, activity).run();
        assertEquals(View.GONE, loading.getVisibility());
        assertEquals(View.VISIBLE, AppListFragment.recyclerView.getVisibility());
    }

    @Test
    public void indexBarGetsTheSectionLetters() {
        registry("apple", "Avocado", "", "banana");
        open();
        assertEquals(Arrays.asList("A", "##", "B"), Arrays.asList(AppListFragment.recyclerView.getSections()));
        assertEquals(2, AppListFragment.currentAdapter.getPositionForSection(1));
        assertEquals(3, AppListFragment.currentAdapter.getPositionForSection(2));
    }

    @Test
    public void tapLaunchesHoldOpensTheMenuAndMovingOrLockingCancelsIt() {
        open();
        View alpha = row("Alpha").container;
        touch(alpha, MotionEvent.ACTION_DOWN, 50, 50);
        touch(alpha, MotionEvent.ACTION_UP, 50, 50);
        assertEquals("org.alpha/org.alpha.Main",
                shadowOf(activity).getNextStartedActivity().getComponent().flattenToString());

        touch(alpha, MotionEvent.ACTION_DOWN, 50, 50);
        touch(alpha, MotionEvent.ACTION_MOVE, 50, 80);
        idle(AppUtils.longPressDelay + 10);
        assertNull(PopupHelper.popupWindow);

        AppEntry entry = findEntry("Alpha");
        entry.fixed = entry.locked = true;
        touch(alpha, MotionEvent.ACTION_DOWN, 50, 50);
        idle(AppUtils.longPressDelay + 10);
        assertNull(PopupHelper.popupWindow);

        entry.fixed = entry.locked = false;
        touch(alpha, MotionEvent.ACTION_DOWN, 50, 50);
        idle(AppUtils.longPressDelay + 10);
        assertTrue(PopupHelper.popupWindow.isShowing());
        assertEquals("org.alpha", AppListFragment.selectedPackage);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    private static AppEntry findEntry(String label) {
        for (AppEntry entry : AppRegistry.appList) if (entry.label.equals(label)) return entry;
        return null;
    }

    /** Records the text an index bar draws. */
    private static final class TextCanvas extends Canvas {
        final List<String> texts = new ArrayList<>();

        TextCanvas() {
            super(Bitmap.createBitmap(1000, 2000, Bitmap.Config.ARGB_8888));
        }

        @Override
        public void drawText(String text, float x, float y, Paint paint) {
            texts.add(text);
        }
    }

    @Test
    public void indexBarDrawsTheLettersAndATapScrollsToOne() {
        List<String> labels = new ArrayList<>();
        for (char c = 'a'; c <= 'l'; c++) labels.addAll(Arrays.asList(c + "1", c + "2", c + "3"));
        registry(labels.toArray(new String[0]));
        open();
        fastscroll.IndexedRecyclerView list = AppListFragment.recyclerView;
        TextCanvas canvas = new TextCanvas();
        list.draw(canvas);
        assertEquals(Arrays.asList("A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L"), canvas.texts);

        float y = list.getHeight() * 5.5f / 12;
        touch(list, MotionEvent.ACTION_DOWN, list.getWidth() - 2, y);
        idle(10);
        assertEquals(15, ((LinearLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition());
    }

    @Test
    public void emptyRegistryGivesNoSectionsAndNoCrash() {
        registry();
        open();
        fastscroll.IndexedRecyclerView list = AppListFragment.recyclerView;
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(0, list.getSections().length);
        TextCanvas canvas = new TextCanvas();
        list.draw(canvas);
        assertTrue(canvas.texts.isEmpty());
        touch(list, MotionEvent.ACTION_DOWN, list.getWidth() - 2, 10);
    }
}
