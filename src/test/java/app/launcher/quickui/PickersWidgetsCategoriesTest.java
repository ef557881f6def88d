/*
 * Exercises the app, multi-app, icon and shortcut pickers, the home app grid, the widgets page and
 * the categories page under Robolectric, using fake installed packages and widget providers. The
 * home grid's entries live in RecentAppsStore under home_apps_list as strings split by "//":
 * either TAG_APP//package//activity//label or TAG_FOLDER//name//comma-separated packages. store()
 * and stored() write and read that list directly. launcher() installs two apps and starts
 * MainActivity, page() and homeGrid() find fragments in it by their pager tags, and await() waits
 * for background loading by idling the main looper between short sleeps.
 */
package app.launcher.quickui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.appwidget.*;
import android.content.*;
import android.content.pm.*;
import android.os.Process;
import android.view.*;
import android.widget.*;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.*;
import org.robolectric.shadows.*;
import org.robolectric.util.ReflectionHelpers;

import java.util.*;
import java.util.concurrent.TimeUnit;

import icons.IconRegistry;
import p1.*;
import quickui.HomeAppsSelector;
import screens.LaunchFragment;
import zennotec.launcher.orbitui.LauncherTestSupport;
import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.AppEntry;
import zennotec.launcher.orbitui.ui.MainActivity;
import zennotec.launcher.orbitui.ui.activities.ShortcutPickerActivity;
import zennotec.launcher.orbitui.ui.customs.RecentAppsStore;
import zennotec.launcher.orbitui.ui.homefrags.*;
import zennotec.launcher.orbitui.ui.receivers.MyNotificationService;

/** Issues 7 and 13: the pickers, the home apps grid, the widgets and categories pages. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xhdpi")
public class PickersWidgetsCategoriesTest {
    /**
     * Shadow of the application's AppWidgetManager, shared by provider() and by the binding
     * checks.
     */
    final ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app()));

    Context app() {
        return RuntimeEnvironment.getApplication();
    }

    @Before
    public void reset() {
        // appList is static. Clearing it makes each test load apps afresh, and the pickers treat
        // the list as not yet loaded until the launcher runs.
        AppRegistry.appList = null;
        // Notification counts are static too, so badges set in one test do not appear in another.
        MyNotificationService.notificationCounts.clear();
    }

    /** Installs a launchable app "pkg/pkg.Main" with its label and category. */
    void install(String pkg, String label, int category) {
        LauncherTestSupport.installApp(label, pkg);
        // The category is set on the shadow's stored package info, which is what the categories
        // page groups by.
        shadowOf(app().getPackageManager()).getInternalMutablePackageInfo(pkg).applicationInfo.category = category;
    }

    /** The row's icon view gets the app's icon from the icon loader. */
    void iconLoads(View row, int id) throws InterruptedException {
        ImageView icon = row.findViewById(id);
        await(() -> icon.getDrawable() != null);
        assertNotNull(icon.getDrawable());
    }

    void await(java.util.function.BooleanSupplier done) throws InterruptedException {
        // Polls up to 300 times at 20 ms, about six seconds in all, idling the main looper each
        // time so posted results are delivered. It returns silently on timeout, so callers assert
        // afterwards.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
    }

    /** The launcher (a returning user) with Alpha, a game, and Beta, social. */
    MainActivity launcher() throws InterruptedException {
        install("a.pkg", "Alpha", ApplicationInfo.CATEGORY_GAME);
        install("b.pkg", "Beta", ApplicationInfo.CATEGORY_SOCIAL);
        // Records a default-launcher prompt as made just now, so the launcher starts as it would
        // for a returning user.
        app().getSharedPreferences("app_data", 0).edit().putLong("last_default_launcher_prompt", System.currentTimeMillis()).commit();
        return LauncherTestSupport.startLauncher();
    }

    <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    void layout(RecyclerView list, int height) {
        // Measures at an exact width of 1080 and the given height so the RecyclerView binds the
        // rows that fit.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, height);
    }

    View row(RecyclerView list, int position) {
        layout(list, 1920);
        // A height of 1920 lays out the first rows. For a position that is not laid out the holder
        // is null, and this line throws.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    void store(String... entries) {
        new RecentAppsStore(app()).saveList("home_apps_list", new ArrayList<>(Arrays.asList(entries)));
    }

    List<String> stored() {
        return new RecentAppsStore(app()).getList("home_apps_list");
    }

    /** The view a plain dialog was given with setContentView. */
    ViewGroup content(Dialog dialog) {
        // android.R.id.content is the frame that holds the view passed to setContentView, as its
        // first child.
        return (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
    }

    /** The picker finished with RESULT_OK: its result. */
    Intent returned(Activity picker) {
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        return shadowOf(picker).getResultIntent();
    }

    @Test
    public void pickOneAppReturnsIt() throws Exception {
        // Before the launcher has loaded the app list, the picker finishes at once with a toast.
        assertTrue(start(AppPickerActivity.class, null).isFinishing());
        assertEquals("Apps logic initializing, please wait...", ShadowToast.getTextOfLatestToast());

        launcher();
        AppPickerActivity picker = start(AppPickerActivity.class, null);
        RecyclerView list = picker.findViewById(R.id.recycler_view);
        assertEquals(2, list.getAdapter().getItemCount());
        ((EditText) picker.findViewById(R.id.search_box)).setText("BET");
        assertEquals(1, list.getAdapter().getItemCount());
        iconLoads(row(list, 0), R.id.picker_app_icon);
        row(list, 0).performClick();
        Intent result = returned(picker);
        assertEquals("b.pkg", result.getStringExtra("package_name"));
        assertEquals("b.pkg.Main", result.getStringExtra("activity_name"));
        assertEquals(Process.myUserHandle(), result.getParcelableExtra("user_handle"));

        AppPickerActivity other = start(AppPickerActivity.class, null);
        other.findViewById(R.id.back_button).performClick();
        assertTrue(other.isFinishing());
        // Back finishes the picker without setting a result intent.
        assertNull(shadowOf(other).getResultIntent());
    }

    @Test
    public void pickManySavesTheHomeListTheGridShows() throws Exception {
        // Alpha starts as a selected app, next to a folder entry that the picker must keep.
        store("TAG_APP//a.pkg//a.pkg.Main//Alpha", "TAG_FOLDER//Games//x.pkg");
        // First use is set four days back; together with the minute idled below, this is the state
        // in which the customise prompt appears.
        MainActivity.getSharedPreferences(app()).edit().putLong("first_use_time", System.currentTimeMillis() - 4 * 86400000L).commit();
        MainActivity main = launcher();
        // A minute on, the launcher offers to customise the home apps; its panel opens the picker.
        ShadowLooper.idleMainLooper(61, TimeUnit.SECONDS);
        ShadowDialog.getLatestDialog().findViewById(R.id.prompt_ok).performClick();
        ShadowLooper.idleMainLooper();
        HomeAppsSelector panel = (HomeAppsSelector) main.getSupportFragmentManager().findFragmentByTag("home_apps_customise");
        ((ViewGroup) panel.getView()).getChildAt(1).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();

        MultiAppPickerActivity picker = start(MultiAppPickerActivity.class, open);
        RecyclerView list = picker.findViewById(R.id.recycler_view);
        // Only row 0, Alpha, which is already in the store, starts checked.
        for (int i = 0; i < 2; i++) assertEquals(i == 0, ((CheckBox) row(list, i).findViewById(R.id.picker_app_check)).isChecked());
        // Unchecks Alpha. After filtering, row 0 is Beta, and the next click checks it.
        row(list, 0).performClick();
        ((EditText) picker.findViewById(R.id.search_box)).setText("be");
        assertEquals(1, list.getAdapter().getItemCount());
        row(list, 0).performClick();
        picker.findViewById(R.id.save_button).performClick();
        List<String> saved = Arrays.asList("TAG_FOLDER//Games//x.pkg", "TAG_APP//b.pkg//b.pkg.Main//Beta");
        // The folder entry is kept first and unchanged, and the app entries are rewritten from the
        // checked set, here only Beta.
        assertEquals(saved, stored());
        assertTrue(picker.isFinishing());
        // The home grid reads the same store when the launcher reloads it.
        LocalBroadcastManager.getInstance(main).sendBroadcastSync(new Intent("load_main_home"));
        // Tile 0 is the folder, so Beta's tile comes next.
        assertEquals("Beta", label(homeGrid(main).getChildAt(1)));

        MultiAppPickerActivity again = start(MultiAppPickerActivity.class, open);
        row(again.findViewById(R.id.recycler_view), 0).performClick();
        // Back discards the toggle just made on row 0, so the stored list is unchanged.
        again.findViewById(R.id.back_button).performClick();
        assertTrue(again.isFinishing());
        assertEquals(saved, stored());
    }

    @Test
    public void pickIconReturnsIt() {
        IconPickerActivity picker = start(IconPickerActivity.class, null);
        RecyclerView grid = picker.findViewById(R.id.recyclerView);
        // The first tab lists every entry of systemIcons.
        assertEquals(IconRegistry.systemIcons.size(), grid.getAdapter().getItemCount());
        // The glyphs are drawn in the icon font, not the name's.
        View cell = row(grid, 0);
        assertNotEquals(((TextView) cell.findViewById(R.id.picker_icon_name)).getTypeface(), ((TextView) cell.findViewById(R.id.picker_icon_glyph)).getTypeface());
        picker.findViewById(R.id.tab_second).performClick();
        ((EditText) picker.findViewById(R.id.icon_search_box)).setText("PHO");
        assertEquals(1, grid.getAdapter().getItemCount());
        row(grid, 0).performClick();
        Intent result = returned(picker);
        assertEquals("phone", result.getStringExtra("icon_name"));
        // The second tab searches customIcons. The returned unicode is that map's value for the
        // name, and icon_is_brand is false.
        assertEquals(IconRegistry.customIcons.get("phone"), result.getStringExtra("icon_unicode"));
        assertFalse(result.getBooleanExtra("icon_is_brand", true));
    }

    /** The outer pager's page: 0 the widgets, 1 the home pages (HomePagerFragment). */
    Fragment page(MainActivity main, int item) {
        return main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":" + item);
    }

    /** The home screen's app grid (HomeFragment's R.id.ll_tg). */
    ViewGroup homeGrid(MainActivity main) {
        Fragment home = page(main, 1).getChildFragmentManager().findFragmentByTag("f1");
        return (ViewGroup) home.getChildFragmentManager().findFragmentById(R.id.ll_tg).getView();
    }

    String label(View tile) {
        // A tile's child 0 is its icon view and child 1 its label.
        return ((TextView) ((ViewGroup) tile).getChildAt(1)).getText().toString();
    }

    /** Taps "+", the app at position in the apps dialog, then the chooser's option. */
    void addFromHome(ViewGroup grid, int position, int option) {
        // The grid's last tile is the add tile.
        grid.getChildAt(grid.getChildCount() - 1).performClick();
        Dialog apps = ShadowDialog.getLatestDialog();
        row((RecyclerView) content(apps), position).performClick();
        Dialog chooser = ShadowDialog.getLatestDialog();
        // Child 0 of the chooser's content is not an option, so options start at child 1. Both
        // dialogs must be closed afterwards.
        content(chooser).getChildAt(1 + option).performClick();
        assertFalse(chooser.isShowing() || apps.isShowing());
    }

    /** Long-presses the folder tile and saves name in its rename dialog. */
    Dialog rename(ViewGroup grid, String name) {
        grid.getChildAt(0).performLongClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) content(dialog).getChildAt(0)).setText(name);
        content(dialog).getChildAt(1).performClick();
        return dialog;
    }

    @Test
    public void homeGridAddsAppsAndRenamesFolders() throws Exception {
        store("TAG_FOLDER//Games//x.pkg");
        ViewGroup grid = homeGrid(launcher());
        addFromHome(grid, 0, 0);
        addFromHome(grid, 0, 1);
        addFromHome(grid, 1, 1);
        // Traced from the three calls: Alpha with option 0 joins the Games folder, Alpha with
        // option 1 becomes its own app entry, and Beta with option 1 becomes a new folder named
        // after its social category.
        assertEquals(Arrays.asList("TAG_FOLDER//Games//x.pkg,a.pkg", "TAG_APP//a.pkg//a.pkg.Main//Alpha",
                "TAG_FOLDER//Social & Communication//b.pkg"), stored());
        // Three entries plus the add tile.
        assertEquals(4, grid.getChildCount());
        assertEquals("Alpha", label(grid.getChildAt(1)));
        grid.getChildAt(0).performClick();
        // Tapping the folder tile opens a dialog whose second child is labelled with the app added
        // to it, Alpha.
        assertEquals("Alpha", label(content(ShadowDialog.getLatestDialog()).getChildAt(1)));
        // The tiles' icons come through the chosen icon pack.
        MainActivity.getSharedPreferences(app()).edit().putString("icon_pack_str", "p.pkg").commit();
        LocalBroadcastManager.getInstance(app()).sendBroadcastSync(new Intent("load_main_home"));
        // The icon view's tag holds package/activity/icon pack, so the new icon_pack_str shows
        // after the reload.
        assertEquals("a.pkg/a.pkg.Main/p.pkg", ((ViewGroup) grid.getChildAt(1)).getChildAt(0).getTag());

        // A non-empty name closes the rename dialog and rewrites the folder entry in place,
        // keeping its packages.
        assertFalse(rename(grid, "Play").isShowing());
        assertEquals("TAG_FOLDER//Play//x.pkg,a.pkg", stored().get(0));
        assertEquals("Play", label(grid.getChildAt(0)));
    }

    @Test
    public void renamingToAnEmptyNameKeepsTheFolder() throws Exception {
        store("TAG_FOLDER//Games//x.pkg");
        // An empty name leaves the dialog open, shows a toast and changes nothing in the store.
        assertTrue(rename(homeGrid(launcher()), "").isShowing());
        assertEquals("Name cannot be empty", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("TAG_FOLDER//Games//x.pkg"), stored());
    }

    void provider(String pkg, String cls, String label) {
        AppWidgetProviderInfo info = new AppWidgetProviderInfo();
        info.provider = new ComponentName(pkg, cls);
        info.label = label;
        widgets.addInstalledProvider(info);
    }

    /** The running launcher's widgets page: the outer pager's item 0. */
    ContentLoader widgetsPage() throws InterruptedException {
        return (ContentLoader) page(launcher(), 0);
    }

    /** Taps "add widget" and waits for the full-screen list. */
    Dialog openList(ContentLoader page) throws InterruptedException {
        // Remembers the current dialog so that await can wait for a different one to appear.
        Dialog before = ShadowDialog.getLatestDialog();
        page.getView().findViewById(R.id.widget_page_add).performClick();
        await(() -> ShadowDialog.getLatestDialog() != before);
        return ShadowDialog.getLatestDialog();
    }

    /** Swipes the row away through the page's ItemTouchHelper (the first row when null). */
    RecyclerView.ViewHolder swipe(ContentLoader page, RecyclerView.ViewHolder holder) {
        RecyclerView list = page.getView().findViewById(R.id.widget_page_list);
        if (holder == null) holder = list.getChildViewHolder(row(list, 0));
        // ItemTouchHelper attaches itself as an item decoration, so decoration 0 is the helper.
        // Its private mCallback is then called directly with a left swipe.
        Object helper = list.getItemDecorationAt(0);
        ((ItemTouchHelper.Callback) ReflectionHelpers.getField(helper, "mCallback")).onSwiped(holder, ItemTouchHelper.LEFT);
        return holder;
    }

    String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    @Test
    public void widgetsPageAddsShowsAndRemovesWidgets() throws Exception {
        widgets.setAllowedToBindAppWidgets(true);
        ContentLoader page = widgetsPage();
        page.getView().findViewById(R.id.widget_page_add).performClick();
        // With no providers installed, loading the list fails and a toast appears.
        await(() -> ShadowToast.getLatestToast() != null);
        assertEquals("No widgets found or failed to load.", ShadowToast.getTextOfLatestToast());

        provider("w.pkg", "w.Weather", "Weather");
        provider("c.pkg", "c.Clock", "clock");
        provider("c.pkg", "c.Big", "clock big");
        Dialog dialog = openList(page);
        assertEquals(page.getString(R.string.widgets_title), text(dialog.getWindow().getDecorView(), R.id.widget_dialog_title));
        LinearLayout letters = dialog.findViewById(R.id.widget_letter_bar);
        // Child 1 of the letter bar is W, the initial of Weather.
        assertEquals("W", ((TextView) letters.getChildAt(1)).getText().toString());
        RecyclerView choices = dialog.findViewById(R.id.widget_list);
        letters.getChildAt(1).performClick();
        // A list 1 px tall shows one row, so the first visible position is where tapping W
        // scrolled to: position 2, the row tapped next, which adds a widget at once.
        layout(choices, 1);
        assertEquals(2, ((LinearLayoutManager) choices.getLayoutManager()).findFirstVisibleItemPosition());
        row(choices, 2).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(1, page.widgets.size());
        // The new row's first child is the AppWidgetHostView for the bound widget.
        assertTrue(((ViewGroup) row(page.getView().findViewById(R.id.widget_page_list), 0)).getChildAt(0) instanceof AppWidgetHostView);

        // An app with two widgets: its previews, two per row; binding needs the user's leave.
        widgets.setAllowedToBindAppWidgets(false);
        row(openList(page).findViewById(R.id.widget_list), 0).performClick();
        Dialog group = ShadowDialog.getLatestDialog();
        assertEquals("CLOCK WIDGETS", text(group.getWindow().getDecorView(), R.id.tvTitle));
        RecyclerView previews = group.findViewById(R.id.recyclerView);
        assertEquals(2, ((GridLayoutManager) previews.getLayoutManager()).getSpanCount());
        row(previews, 1).performClick();
        assertFalse(group.isShowing());
        ShadowActivity activity = shadowOf(page.activity);
        // Without bind permission the page asks the user through ACTION_APPWIDGET_BIND for the
        // chosen provider, and it adds nothing until the result arrives.
        Intent bind = activity.getNextStartedActivityForResult().intent;
        assertEquals(AppWidgetManager.ACTION_APPWIDGET_BIND, bind.getAction());
        assertEquals(new ComponentName("c.pkg", "c.Big"), bind.getParcelableExtra(AppWidgetManager.EXTRA_APPWIDGET_PROVIDER));
        assertEquals(1, page.widgets.size());
        activity.receiveResult(bind, Activity.RESULT_OK, new Intent());
        // After RESULT_OK, the widget id carried by the bind request is appended to the list as a
        // string.
        assertEquals("" + bind.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -2), page.widgets.get(1));

        Dialog again = openList(page);
        // Releasing the back key closes the list dialog.
        again.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse(again.isShowing());

        swipe(page, null);
        assertEquals(1, page.widgets.size());
        // One widget remains after the swipe, and the page's list equals what RecentAppsStore
        // holds under widget_page.
        assertEquals(page.widgets, new RecentAppsStore(app()).getList("widget_page"));
    }

    @Test
    public void removingAtAStalePositionKeepsTheListAndResetsTheRow() throws Exception {
        widgets.setAllowedToBindAppWidgets(true);
        provider("w.pkg", "w.Weather", "Weather");
        ContentLoader page = widgetsPage();
        // Adds two Weather widgets; the id of the second is the one expected to survive.
        for (int i = 0; i < 2; i++) row(openList(page).findViewById(R.id.widget_list), 0).performClick();
        List<String> kept = List.of(page.widgets.get(1));
        RecyclerView.ViewHolder gone = swipe(page, null);
        View moved = ((WidgetViewHolder) gone).contentView;
        moved.setTranslationX(300f);
        moved.setAlpha(0.2f);
        // The holder was already removed, so its position is stale: nothing more is removed, and
        // its content view is reset to translation 0 and alpha 1.
        swipe(page, gone);
        assertEquals(kept, page.widgets);
        assertEquals(kept, new RecentAppsStore(app()).getList("widget_page"));
        assertEquals(0f, moved.getTranslationX(), 0f);
        assertEquals(1f, moved.getAlpha(), 0f);
    }

    PickerSection section(PickerFragment page, int index) {
        return (PickerSection) page.adapter.sections.get(index);
    }

    @Test
    public void categoriesPageGroupsAppsAndFollowsChanges() throws Exception {
        install("g.pkg", "Gamma", ApplicationInfo.CATEGORY_GAME);
        MainActivity main = launcher();
        HomePagerFragment pages = (HomePagerFragment) page(main, 1);
        pages.pager.setCurrentItem(2, false);
        ShadowLooper.idleMainLooper();
        PickerFragment categories = (PickerFragment) pages.getChildFragmentManager().findFragmentByTag("f2");
        // Gamma and Alpha are games and Beta is social, which gives two sections, with Games first
        // holding two apps.
        await(() -> categories.adapter.getItemCount() == 2);
        RecyclerView sections = (RecyclerView) categories.rootView;
        assertEquals("Games (2)", text(row(sections, 0), R.id.category_title));

        row(sections, 0).findViewById(R.id.category_title).performClick();
        Dialog section = ShadowDialog.getLatestDialog();
        RecyclerView apps = section.findViewById(R.id.recyclerView);
        MyNotificationService.notificationCounts.put("a.pkg", 3);
        // The broadcast names a.pkg, and the open section dialog then shows that package's count
        // from notificationCounts as a badge.
        LocalBroadcastManager.getInstance(main).sendBroadcastSync(new Intent(PickerCallback.ACTION).putExtra("package_name", "a.pkg"));
        assertEquals("3", text(row(apps, 0), R.id.picker_row_badge));
        iconLoads(row(apps, 0), R.id.picker_row_icon);
        View cell = row(row(sections, 0).findViewById(R.id.category_grid), 0);
        iconLoads(cell, R.id.grid_item_icon);
        assertEquals("3", text(cell, R.id.grid_item_badge));
        cell.performClick();
        // The app starts after a short delay that falls within 200 ms.
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        assertEquals(new ComponentName("a.pkg", "a.pkg.Main"), shadowOf(main).getNextStartedActivity().getComponent());

        row(apps, 1).performLongClick();
        // Item 1 of the long-press list changes the second app's category. After the toast, Games
        // holds one app and the other section two.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog().getListView()).performItemClick(1);
        assertFalse(section.isShowing());
        assertEquals(main.getString(R.string.category_updated), ShadowToast.getTextOfLatestToast());
        await(() -> section(categories, 0).items.size() == 1);
        assertEquals(2, section(categories, 1).items.size());
    }

    @Test
    public void launchRemovableAndShortcutLists() throws Exception {
        install("a.pkg", "Alpha", 0);
        FragmentActivity host = start(FragmentActivity.class, null);
        LaunchFragment launch = new LaunchFragment();
        // LaunchFragment shows one row per intent in its intents list, labelled with the resolved
        // app's name.
        launch.intents.add(new Intent(Intent.ACTION_MAIN).setClassName("a.pkg", "a.pkg.Main"));
        // commitNow makes the fragment's view exist as soon as this line returns.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, launch).commitNow();
        TextView launchRow = (TextView) ((ViewGroup) launch.getView()).getChildAt(0);
        assertEquals("Alpha", launchRow.getText().toString());
        launchRow.performClick();
        assertEquals("a.pkg.Main", shadowOf(host).getNextStartedActivity().getComponent().getClassName());

        RecyclerView removable = new RecyclerView(host);
        removable.setLayoutManager(new LinearLayoutManager(host));
        host.addContentView(removable, new ViewGroup.LayoutParams(-1, -1));
        ArrayList<AppEntry> apps = new ArrayList<>(List.of(new AppEntry(), new AppEntry(), new AppEntry()));
        for (AppEntry entry : apps) entry.packageName = "a.pkg";
        List<AppEntry> rest = List.of(apps.get(0), apps.get(2));
        removable.setAdapter(new RemovableListAdapter(apps));
        iconLoads(row(removable, 1), R.id.picker_row_icon);
        row(removable, 1).performClick();
        // Clicking row 1 removes that entry from the list the adapter was given, so apps itself is
        // changed.
        assertEquals(rest, apps);

        ResolveInfo maker = new ResolveInfo();
        maker.activityInfo = new ActivityInfo();
        maker.activityInfo.packageName = "s.pkg";
        maker.activityInfo.name = "s.Dial";
        // A single activity answering ACTION_CREATE_SHORTCUT gives the picker a single row.
        shadowOf(app().getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_CREATE_SHORTCUT), maker);
        ShortcutPickerActivity picker = start(ShortcutPickerActivity.class, null);
        row(picker.findViewById(R.id.shortcut_picker_list), 0).performClick();
        ShadowActivity.IntentForResult request = shadowOf(picker).getNextStartedActivityForResult();
        // The picker starts the chosen maker by explicit component with request code 1001.
        assertEquals(1001, request.requestCode);
        assertEquals(new ComponentName("s.pkg", "s.Dial"), request.intent.getComponent());

        // An activity that cannot start: the toast; the close button finishes.
        ShortcutPickerActivity other = start(ShortcutPickerActivity.class, null);
        // checkActivities makes starting an unregistered activity throw, so the picker's failure
        // path and its toast run.
        shadowOf((Application) app()).checkActivities(true);
        row(other.findViewById(R.id.shortcut_picker_list), 0).performClick();
        assertEquals("Could not open shortcut picker", ShadowToast.getTextOfLatestToast());
        other.findViewById(R.id.shortcut_picker_close).performClick();
        assertTrue(other.isFinishing());
    }
}
