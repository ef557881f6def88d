package app.launcher.quickui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static zennotec.launcher.orbitui.ui.homefrags.HomeAppsPickersTest.*;

import android.app.*;
import android.appwidget.*;
import android.content.*;
import android.content.pm.*;
import android.os.Looper;
import android.view.*;
import android.widget.*;

import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.*;
import org.robolectric.shadows.*;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.*;

import p1.*;
import screens.LaunchFragment;
import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.*;
import zennotec.launcher.orbitui.ui.activities.ShortcutPickerActivity;
import zennotec.launcher.orbitui.ui.customs.RecentAppsStore;
import zennotec.launcher.orbitui.ui.homefrags.HomeAppsPickersTest;
import zennotec.launcher.orbitui.ui.receivers.MyNotificationService;

/** Issue 13: the widgets page, the categories page and the list/grid screens they share. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WidgetsCategoriesTest {
    final Context app = RuntimeEnvironment.getApplication();
    final ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));

    @Before
    public void reset() {
        new HomeAppsPickersTest().reset();
        MyNotificationService.notificationCounts.clear();
    }

    @After
    public void close() {
        new HomeAppsPickersTest().close();
    }

    void provider(String pkg, String cls, String label) {
        AppWidgetProviderInfo info = new AppWidgetProviderInfo();
        info.provider = new ComponentName(pkg, cls);
        info.label = label;
        widgets.addInstalledProvider(info);
    }

    /** The running launcher's widgets page: the outer pager's item 0. */
    static ContentLoader widgetsPage() throws InterruptedException {
        return (ContentLoader) launcher().getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":0");
    }

    /** Taps "add widget" and waits for the full-screen list. */
    static Dialog openList(ContentLoader page) throws InterruptedException {
        Dialog before = ShadowDialog.getLatestDialog();
        page.getView().findViewById(R.id.widget_page_add).performClick();
        await(() -> ShadowDialog.getLatestDialog() != before);
        return ShadowDialog.getLatestDialog();
    }

    /** Swipes the row away through the page's ItemTouchHelper (the first row when null). */
    static RecyclerView.ViewHolder swipe(ContentLoader page, RecyclerView.ViewHolder holder) {
        RecyclerView list = page.getView().findViewById(R.id.widget_page_list);
        if (holder == null) holder = list.getChildViewHolder(row(list, 0));
        Object helper = list.getItemDecorationAt(0);
        ((ItemTouchHelper.Callback) ReflectionHelpers.getField(helper, "mCallback")).onSwiped(holder, ItemTouchHelper.LEFT);
        return holder;
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    @Test
    public void widgetsPageAddsShowsAndRemovesWidgets() throws Exception {
        widgets.setAllowedToBindAppWidgets(true);
        ContentLoader page = widgetsPage();
        page.getView().findViewById(R.id.widget_page_add).performClick();
        await(() -> ShadowToast.getLatestToast() != null);
        assertEquals("No widgets found or failed to load.", ShadowToast.getTextOfLatestToast());

        provider("w.pkg", "w.Weather", "Weather");
        provider("c.pkg", "c.Clock", "clock");
        provider("c.pkg", "c.Big", "clock big");
        Dialog dialog = openList(page);
        assertEquals(page.getString(R.string.widgets_title), text(dialog.getWindow().getDecorView(), R.id.widget_dialog_title));
        LinearLayout letters = dialog.findViewById(R.id.widget_letter_bar);
        assertEquals("W", ((TextView) letters.getChildAt(1)).getText().toString());
        RecyclerView choices = dialog.findViewById(R.id.widget_list);
        letters.getChildAt(1).performClick();
        layout(choices, 1);
        assertEquals(2, ((LinearLayoutManager) choices.getLayoutManager()).findFirstVisibleItemPosition());
        row(choices, 2).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(1, page.widgets.size());
        assertTrue(((ViewGroup) row(page.getView().findViewById(R.id.widget_page_list), 0)).getChildAt(0) instanceof AppWidgetHostView);

        // An app with two widgets shows their previews two per row; binding then needs the user's leave.
        widgets.setAllowedToBindAppWidgets(false);
        row(openList(page).findViewById(R.id.widget_list), 0).performClick();
        Dialog group = ShadowDialog.getLatestDialog();
        assertEquals("CLOCK WIDGETS", text(group.getWindow().getDecorView(), R.id.tvTitle));
        RecyclerView previews = group.findViewById(R.id.recyclerView);
        assertEquals(2, ((GridLayoutManager) previews.getLayoutManager()).getSpanCount());
        row(previews, 1).performClick();
        assertFalse(group.isShowing());
        ShadowActivity activity = shadowOf(page.activity);
        Intent bind = activity.getNextStartedActivityForResult().intent;
        assertEquals(AppWidgetManager.ACTION_APPWIDGET_BIND, bind.getAction());
        assertEquals(new ComponentName("c.pkg", "c.Big"), bind.getParcelableExtra(AppWidgetManager.EXTRA_APPWIDGET_PROVIDER));
        assertEquals(1, page.widgets.size());
        activity.receiveResult(bind, Activity.RESULT_OK, new Intent());
        assertEquals("" + bind.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -2), page.widgets.get(1));

        Dialog again = openList(page);
        again.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse(again.isShowing());

        swipe(page, null);
        assertEquals(1, page.widgets.size());
        assertEquals(page.widgets, new RecentAppsStore(app).getList("widget_page"));
    }

    @Test
    public void removingAtAStalePositionKeepsTheListAndResetsTheRow() throws Exception {
        widgets.setAllowedToBindAppWidgets(true);
        provider("w.pkg", "w.Weather", "Weather");
        ContentLoader page = widgetsPage();
        for (int i = 0; i < 2; i++) row(openList(page).findViewById(R.id.widget_list), 0).performClick();
        List<String> kept = List.of(page.widgets.get(1));
        RecyclerView.ViewHolder gone = swipe(page, null);
        View moved = ((WidgetViewHolder) gone).contentView;
        moved.setTranslationX(300f);
        moved.setAlpha(0.2f);
        swipe(page, gone);
        assertEquals(kept, page.widgets);
        assertEquals(kept, new RecentAppsStore(app).getList("widget_page"));
        assertEquals(0f, moved.getTranslationX(), 0f);
        assertEquals(1f, moved.getAlpha(), 0f);
    }

    static int size(PickerFragment page, int section) {
        return ((PickerSection) page.adapter.sections.get(section)).items.size();
    }

    @Test
    public void categoriesPageGroupsAppsAndFollowsChanges() throws Exception {
        install("g.pkg", "Gamma", ApplicationInfo.CATEGORY_GAME);
        MainActivity main = launcher();
        HomeFragment2 pages = (HomeFragment2) main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":1");
        pages.pager.setCurrentItem(2, false);
        ShadowLooper.idleMainLooper();
        PickerFragment categories = (PickerFragment) pages.getChildFragmentManager().findFragmentByTag("f2");
        await(() -> categories.adapter.getItemCount() == 2);
        RecyclerView sections = (RecyclerView) categories.rootView;
        assertEquals("Games (2)", text(row(sections, 0), R.id.category_title));

        MyNotificationService.notificationCounts.put("a.pkg", 3);
        LocalBroadcastManager.getInstance(main).sendBroadcastSync(new Intent(PickerCallback.ACTION).putExtra("package_name", "a.pkg"));
        View cell = row(row(sections, 0).findViewById(R.id.category_grid), 0);
        assertEquals("3", text(cell, R.id.grid_item_badge));
        cell.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(new ComponentName("a.pkg", "a.pkg.Main"), shadowOf(main).getNextStartedActivity().getComponent());

        row(sections, 0).findViewById(R.id.category_title).performClick();
        Dialog section = ShadowDialog.getLatestDialog();
        row(section.findViewById(R.id.recyclerView), 1).performLongClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog().getListView()).performItemClick(1);
        assertFalse(section.isShowing());
        assertEquals(main.getString(R.string.category_updated), ShadowToast.getTextOfLatestToast());
        await(() -> size(categories, 0) == 1);
        assertEquals(2, size(categories, 1));

        // Reaching the page again regroups what changed meanwhile.
        main.getSharedPreferences("app_categories", 0).edit().putString("a.pkg", "Tools").commit();
        pages.pager.setCurrentItem(1, false);
        pages.pager.setCurrentItem(2, false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        await(() -> ((PickerSection) categories.adapter.sections.get(1)).title.equals("Tools"));
        assertSame(categories, pages.getChildFragmentManager().findFragmentByTag("f2"));
        assertEquals("Tools", ((PickerSection) categories.adapter.sections.get(1)).title);
    }

    @Test
    public void launchRemovableAndShortcutLists() throws Exception {
        install("a.pkg", "Alpha", 0);
        FragmentActivity host = start(FragmentActivity.class, null);
        LaunchFragment launch = new LaunchFragment();
        launch.intents.add(new Intent(Intent.ACTION_MAIN).setClassName("a.pkg", "a.pkg.Main"));
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, launch).commitNow();
        TextView launchRow = (TextView) ((ViewGroup) launch.getView()).getChildAt(0);
        assertEquals("Alpha", launchRow.getText().toString());
        launchRow.performClick();
        assertEquals("a.pkg.Main", shadowOf(host).getNextStartedActivity().getComponent().getClassName());

        RecyclerView removable = new RecyclerView(host);
        removable.setLayoutManager(new LinearLayoutManager(host));
        ArrayList<AppEntry> apps = new ArrayList<>(List.of(new AppEntry(), new AppEntry(), new AppEntry()));
        List<AppEntry> rest = List.of(apps.get(0), apps.get(2));
        removable.setAdapter(new RemovableListAdapter(apps));
        row(removable, 1).performClick();
        assertEquals(rest, apps);

        ResolveInfo maker = new ResolveInfo();
        maker.activityInfo = new ActivityInfo();
        maker.activityInfo.packageName = "s.pkg";
        maker.activityInfo.name = "s.Dial";
        maker.activityInfo.applicationInfo = new ApplicationInfo();
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_CREATE_SHORTCUT), maker);
        ShortcutPickerActivity picker = start(ShortcutPickerActivity.class, null);
        row(picker.findViewById(R.id.shortcut_picker_list), 0).performClick();
        ShadowActivity.IntentForResult request = shadowOf(picker).getNextStartedActivityForResult();
        assertEquals(1001, request.requestCode);
        assertEquals(new ComponentName("s.pkg", "s.Dial"), request.intent.getComponent());

        // An activity that cannot start: the toast; the close button finishes.
        ShortcutPickerActivity other = start(ShortcutPickerActivity.class, null);
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        row(other.findViewById(R.id.shortcut_picker_list), 0).performClick();
        assertEquals("Could not open shortcut picker", ShadowToast.getTextOfLatestToast());
        other.findViewById(R.id.shortcut_picker_close).performClick();
        assertTrue(other.isFinishing());
    }
}
