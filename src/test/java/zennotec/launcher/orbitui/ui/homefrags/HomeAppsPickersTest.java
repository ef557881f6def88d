package zennotec.launcher.orbitui.ui.homefrags;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.ReflectionHelpers.ClassParameter.from;

import android.app.*;
import android.content.*;
import android.content.pm.*;
import android.os.Process;
import android.preference.PreferenceManager;
import android.view.*;
import android.widget.*;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.*;
import org.robolectric.shadows.*;
import org.robolectric.util.ReflectionHelpers;

import java.util.*;
import java.util.concurrent.TimeUnit;

import androidx.fragment.app.Fragment;
import app.launcher.quickui.AppRegistry;
import icons.IconRegistry;
import quickui.HomeAppsSelector;
import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.MainActivity;
import zennotec.launcher.orbitui.ui.customs.RecentAppsStore;

/** Issue 7: the home apps pickers, the home screen's app grid and the list storage they share. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeAppsPickersTest {
    /** The running launcher; closed after each test so its receivers leave LocalBroadcastManager. */
    public static ActivityController<MainActivity> running;

    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    @Before
    public void reset() {
        AppRegistry.appList = null;
        MainActivity.isTutorialMode = false;
    }

    @After
    public void close() {
        if (running != null) running.pause().stop().destroy();
        running = null;
    }

    /** Installs a launchable app "pkg/pkg.Main" with its label and category. */
    public static void install(String pkg, String label, int category) {
        ActivityInfo activity = new ActivityInfo();
        PackageInfo info = new PackageInfo();
        info.packageName = activity.packageName = pkg;
        activity.name = pkg + ".Main";
        activity.nonLocalizedLabel = label;
        info.applicationInfo = activity.applicationInfo = new ApplicationInfo();
        activity.applicationInfo.packageName = pkg;
        activity.applicationInfo.category = category;
        info.activities = new ActivityInfo[] {activity};
        shadowOf(app().getPackageManager()).installPackage(info);
        Object internal = new LauncherActivityInfoInternal(activity, new IncrementalStatesInfo(false, 1, 0), Process.myUserHandle());
        shadowOf(app().getSystemService(LauncherApps.class)).addActivity(Process.myUserHandle(), ReflectionHelpers.callConstructor(
                LauncherActivityInfo.class, from(Context.class, app()), from(LauncherActivityInfoInternal.class, internal)));
    }

    public static void await(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
    }

    /** Starts the launcher for a returning user with Alpha (a game) and Beta (social); waits for its registry. */
    public static MainActivity launcher() throws InterruptedException {
        install("a.pkg", "Alpha", ApplicationInfo.CATEGORY_GAME);
        install("b.pkg", "Beta", ApplicationInfo.CATEGORY_SOCIAL);
        MainActivity.getSharedPreferences(app()).edit().putBoolean("first_time_app_launch", false)
                .putBoolean("tutorial_shown_v1", true).commit();
        app().getSharedPreferences("app_data", 0).edit().putLong("last_default_launcher_prompt", System.currentTimeMillis()).commit();
        running = Robolectric.buildActivity(MainActivity.class).setup();
        await(() -> AppRegistry.appList != null && AppRegistry.appList.size() > 3);
        return running.get();
    }

    /** Starts an activity with the intent (null: a plain one). */
    public static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Lays the list out, height pixels high. */
    public static void layout(RecyclerView list, int height) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, height);
    }

    public static View row(RecyclerView list, int position) {
        layout(list, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static void store(String... entries) {
        new RecentAppsStore(app()).saveList("home_apps_list", new ArrayList<>(Arrays.asList(entries)));
    }

    static List<String> stored() {
        return new RecentAppsStore(app()).getList("home_apps_list");
    }

    /** The view a plain dialog was given with setContentView. */
    static ViewGroup content(Dialog dialog) {
        return (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
    }

    @Test
    public void pickOneAppReturnsIt() throws Exception {
        AppPickerActivity early = start(AppPickerActivity.class, null);
        assertEquals("Apps logic initializing, please wait...", ShadowToast.getTextOfLatestToast());
        assertTrue(early.isFinishing());

        launcher();
        AppPickerActivity picker = start(AppPickerActivity.class, null);
        RecyclerView list = picker.findViewById(R.id.recycler_view);
        assertEquals(2, list.getAdapter().getItemCount());
        ((EditText) picker.findViewById(R.id.search_box)).setText("BET");
        assertEquals(1, list.getAdapter().getItemCount());
        row(list, 0).performClick();
        Intent result = shadowOf(picker).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals("b.pkg", result.getStringExtra("package_name"));
        assertEquals("b.pkg.Main", result.getStringExtra("activity_name"));
        assertEquals(Process.myUserHandle(), result.getParcelableExtra("user_handle"));
        assertTrue(picker.isFinishing());

        AppPickerActivity other = start(AppPickerActivity.class, null);
        other.findViewById(R.id.back_button).performClick();
        assertTrue(other.isFinishing());
        assertNull(shadowOf(other).getResultIntent());
    }

    @Test
    public void pickManySavesTheHomeList() throws Exception {
        store("TAG_APP//a.pkg//a.pkg.Main//Alpha", "TAG_FOLDER//Games//x.pkg");
        MainActivity.getSharedPreferences(app()).edit().putLong("first_use_time", System.currentTimeMillis() - 4 * 86400000L).commit();
        MainActivity main = launcher();
        // A minute on, the launcher offers to customise the home apps: its panel opens the picker.
        ShadowLooper.idleMainLooper(61, TimeUnit.SECONDS);
        ShadowDialog.getLatestDialog().findViewById(R.id.prompt_ok).performClick();
        ShadowLooper.idleMainLooper();
        HomeAppsSelector panel = (HomeAppsSelector) main.getSupportFragmentManager().findFragmentByTag("home_apps_customise");
        ((ViewGroup) panel.getView()).getChildAt(1).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();

        MultiAppPickerActivity picker = start(MultiAppPickerActivity.class, open);
        RecyclerView list = picker.findViewById(R.id.recycler_view);
        assertTrue(((CheckBox) row(list, 0).findViewById(R.id.picker_app_check)).isChecked());
        assertFalse(((CheckBox) row(list, 1).findViewById(R.id.picker_app_check)).isChecked());
        row(list, 0).performClick();
        ((EditText) picker.findViewById(R.id.search_box)).setText("be");
        assertEquals(1, list.getAdapter().getItemCount());
        row(list, 0).performClick();
        picker.findViewById(R.id.save_button).performClick();
        List<String> saved = Arrays.asList("TAG_FOLDER//Games//x.pkg", "TAG_APP//b.pkg//b.pkg.Main//Beta");
        assertEquals(saved, stored());
        assertTrue(picker.isFinishing());

        MultiAppPickerActivity again = start(MultiAppPickerActivity.class, open);
        row(again.findViewById(R.id.recycler_view), 0).performClick();
        again.findViewById(R.id.back_button).performClick();
        assertTrue(again.isFinishing());
        assertEquals(saved, stored());
    }

    @Test
    public void pickIconReturnsIt() {
        IconPickerActivity picker = start(IconPickerActivity.class, null);
        RecyclerView grid = picker.findViewById(R.id.recyclerView);
        assertEquals(IconRegistry.systemIcons.size(), grid.getAdapter().getItemCount());
        picker.findViewById(R.id.tab_second).performClick();
        assertEquals(IconRegistry.customIcons.size(), grid.getAdapter().getItemCount());
        ((EditText) picker.findViewById(R.id.icon_search_box)).setText("PHO");
        assertEquals(1, grid.getAdapter().getItemCount());
        row(grid, 0).performClick();
        Intent result = shadowOf(picker).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals("phone", result.getStringExtra("icon_name"));
        assertEquals(IconRegistry.customIcons.get("phone"), result.getStringExtra("icon_unicode"));
        assertFalse(result.getBooleanExtra("icon_is_brand", true));
        assertTrue(picker.isFinishing());
    }

    /** The home screen's app grid (HomeFragment's R.id.ll_tg). */
    static ViewGroup homeGrid(MainActivity main) {
        Fragment pages = main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":1");
        Fragment home = pages.getChildFragmentManager().findFragmentByTag("f1");
        return (ViewGroup) home.getChildFragmentManager().findFragmentById(R.id.ll_tg).getView();
    }

    static String label(View tile) {
        return ((TextView) ((ViewGroup) tile).getChildAt(1)).getText().toString();
    }

    /** Taps "+", the app at position in the apps dialog, then the chooser's option. */
    static void addFromHome(ViewGroup grid, int position, int option) {
        grid.getChildAt(grid.getChildCount() - 1).performClick();
        Dialog apps = ShadowDialog.getLatestDialog();
        row((RecyclerView) content(apps), position).performClick();
        Dialog chooser = ShadowDialog.getLatestDialog();
        content(chooser).getChildAt(1 + option).performClick();
        assertFalse(chooser.isShowing() || apps.isShowing());
    }

    /** Long-presses the folder tile and saves name in its rename dialog. */
    static Dialog rename(ViewGroup grid, String name) {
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
        assertEquals(2, grid.getChildCount());
        addFromHome(grid, 0, 0);
        addFromHome(grid, 0, 1);
        addFromHome(grid, 1, 1);
        assertEquals(Arrays.asList("TAG_FOLDER//Games//x.pkg,a.pkg", "TAG_APP//a.pkg//a.pkg.Main//Alpha",
                "TAG_FOLDER//Social & Communication//b.pkg"), stored());
        assertEquals(4, grid.getChildCount());
        assertEquals("Alpha", label(grid.getChildAt(1)));

        assertFalse(rename(grid, "Play").isShowing());
        assertEquals("TAG_FOLDER//Play//x.pkg,a.pkg", stored().get(0));
        assertEquals("Play", label(grid.getChildAt(0)));
    }

    @Test
    public void renamingToAnEmptyNameKeepsTheFolder() throws Exception {
        store("TAG_FOLDER//Games//x.pkg");
        assertTrue(rename(homeGrid(launcher()), "").isShowing());
        assertEquals("Name cannot be empty", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("TAG_FOLDER//Games//x.pkg"), stored());
    }

    @Test
    public void homeGridShowsTheListThePickerStored() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(app()).edit().putString("home_apps_list", "not a list").commit();
        MainActivity main = launcher();
        ViewGroup grid = homeGrid(main);
        assertEquals(1, grid.getChildCount());
        MultiAppPickerActivity picker = start(MultiAppPickerActivity.class, null);
        row(picker.findViewById(R.id.recycler_view), 1).performClick();
        picker.findViewById(R.id.save_button).performClick();
        LocalBroadcastManager.getInstance(main).sendBroadcastSync(new Intent("load_main_home"));
        assertEquals(2, grid.getChildCount());
        assertEquals("Beta", label(grid.getChildAt(0)));
    }
}
