package zennotec.launcher.orbitui.ui.homefrags;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.*;
import android.os.Process;
import android.view.View;
import android.view.ViewGroup;
import android.widget.*;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.time.Duration;
import java.util.Arrays;

import app.launcher.quickui.AppRegistry;
import app.launcher.quickui.HomeAppsFragment;
import app.launcher.quickui.HomeFragment;
import app.launcher.quickui.HomeFragment2;
import quickui.HomeAppsSelector;
import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.MainActivity;
import zennotec.launcher.orbitui.ui.customs.RecentAppsStore;

/** Issue 7: the home apps pickers, the home apps grid and the list storage they share. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeAppsPickersTest {
    static final String HOME = "home_apps_list";
    /** The running launcher; closed after each test so its receivers leave the shared LocalBroadcastManager. */
    public static ActivityController<MainActivity> running;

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

    /** Installs a launchable app (package, its activity, label, category) for the launcher to find. */
    public static void install(String pkg, String label, int category) {
        Context app = RuntimeEnvironment.getApplication();
        ActivityInfo activity = new ActivityInfo();
        activity.packageName = pkg;
        activity.name = pkg + ".Main";
        activity.nonLocalizedLabel = label;
        activity.applicationInfo = new ApplicationInfo();
        activity.applicationInfo.packageName = pkg;
        activity.applicationInfo.category = category;
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = activity.applicationInfo;
        info.activities = new ActivityInfo[] {activity};
        shadowOf(app.getPackageManager()).installPackage(info);
        Object internal = new LauncherActivityInfoInternal(activity, new IncrementalStatesInfo(false, 1f, 0L), Process.myUserHandle());
        LauncherActivityInfo launcherInfo = ReflectionHelpers.callConstructor(LauncherActivityInfo.class,
                ClassParameter.from(Context.class, app), ClassParameter.from(LauncherActivityInfoInternal.class, internal));
        shadowOf(app.getSystemService(LauncherApps.class)).addActivity(Process.myUserHandle(), launcherInfo);
    }

    /** Starts the launcher for a returning user with Alpha (a game) and Beta (social) installed; waits for its registry. */
    public static MainActivity launcher() throws InterruptedException {
        install("a.pkg", "Alpha", ApplicationInfo.CATEGORY_GAME);
        install("b.pkg", "Beta", ApplicationInfo.CATEGORY_SOCIAL);
        Context app = RuntimeEnvironment.getApplication();
        MainActivity.getSharedPreferences(app).edit().putBoolean("first_time_app_launch", false)
                .putBoolean("tutorial_shown_v1", true).commit();
        app.getSharedPreferences("app_data", Context.MODE_PRIVATE).edit()
                .putLong("last_default_launcher_prompt", System.currentTimeMillis()).commit();
        running = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = running.get();
        for (int i = 0; i < 100 && (AppRegistry.appList == null || AppRegistry.appList.size() < 4); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        return main;
    }

    /** Lays the list out and returns the row at position. */
    public static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static void store(String... entries) {
        new RecentAppsStore(RuntimeEnvironment.getApplication()).saveList(HOME, new java.util.ArrayList<>(Arrays.asList(entries)));
    }

    static java.util.List<String> stored() {
        return new RecentAppsStore(RuntimeEnvironment.getApplication()).getList(HOME);
    }

    @Test
    public void pickOneAppReturnsIt() throws Exception {
        AppPickerActivity early = Robolectric.buildActivity(AppPickerActivity.class).setup().get();
        assertEquals("Apps logic initializing, please wait...", ShadowToast.getTextOfLatestToast());
        assertTrue(early.isFinishing());

        launcher();
        AppPickerActivity picker = Robolectric.buildActivity(AppPickerActivity.class).setup().get();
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

        AppPickerActivity other = Robolectric.buildActivity(AppPickerActivity.class).setup().get();
        other.findViewById(R.id.back_button).performClick();
        assertTrue(other.isFinishing());
        assertNull(shadowOf(other).getResultIntent());
    }

    @Test
    public void pickManySavesTheHomeList() throws Exception {
        store("TAG_APP//a.pkg//a.pkg.Main//Alpha", "TAG_FOLDER//Games//x.pkg");
        MainActivity.getSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putLong("first_use_time", System.currentTimeMillis() - 4 * 86400000L).commit();
        MainActivity main = launcher();
        // After a minute the launcher offers to customise the home apps; its panel opens the picker.
        ShadowLooper.idleMainLooper(61, java.util.concurrent.TimeUnit.SECONDS);
        ShadowDialog.getLatestDialog().findViewById(R.id.prompt_ok).performClick();
        ShadowLooper.idleMainLooper();
        HomeAppsSelector selector = (HomeAppsSelector) main.getSupportFragmentManager().findFragmentByTag("home_apps_customise");
        ((ViewGroup) selector.getView()).getChildAt(1).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();

        MultiAppPickerActivity picker = Robolectric.buildActivity(MultiAppPickerActivity.class, open).setup().get();
        RecyclerView list = picker.findViewById(R.id.recycler_view);
        assertTrue(((CheckBox) row(list, 0).findViewById(R.id.picker_app_check)).isChecked());
        assertFalse(((CheckBox) row(list, 1).findViewById(R.id.picker_app_check)).isChecked());
        row(list, 0).performClick();
        ((EditText) picker.findViewById(R.id.search_box)).setText("be");
        assertEquals(1, list.getAdapter().getItemCount());
        row(list, 0).performClick();
        picker.findViewById(R.id.save_button).performClick();
        assertEquals(Arrays.asList("TAG_FOLDER//Games//x.pkg", "TAG_APP//b.pkg//b.pkg.Main//Beta"), stored());
        assertTrue(picker.isFinishing());

        MultiAppPickerActivity again = Robolectric.buildActivity(MultiAppPickerActivity.class, open).setup().get();
        row(again.findViewById(R.id.recycler_view), 0).performClick();
        again.findViewById(R.id.back_button).performClick();
        assertTrue(again.isFinishing());
        assertEquals(2, stored().size());
        assertEquals("TAG_APP//b.pkg//b.pkg.Main//Beta", stored().get(1));
    }

    @Test
    public void pickIconReturnsIt() {
        IconPickerActivity picker = Robolectric.buildActivity(IconPickerActivity.class).setup().get();
        RecyclerView grid = picker.findViewById(R.id.recyclerView);
        assertEquals(icons.IconRegistry.systemIcons.size(), grid.getAdapter().getItemCount());
        picker.findViewById(R.id.tab_second).performClick();
        assertEquals(icons.IconRegistry.customIcons.size(), grid.getAdapter().getItemCount());
        ((EditText) picker.findViewById(R.id.icon_search_box)).setText("PHO");
        assertEquals(1, grid.getAdapter().getItemCount());
        row(grid, 0).performClick();
        Intent result = shadowOf(picker).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals("phone", result.getStringExtra("icon_name"));
        assertEquals(icons.IconRegistry.customIcons.get("phone"), result.getStringExtra("icon_unicode"));
        assertFalse(result.getBooleanExtra("icon_is_brand", true));
        assertTrue(picker.isFinishing());
    }

    /** The home screen's app grid (HomeFragment's R.id.ll_tg). */
    public static HomeAppsFragment homeApps(MainActivity main) {
        HomeFragment2 pages = (HomeFragment2) main.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.viewPager + ":1");
        HomeFragment home = (HomeFragment) pages.getChildFragmentManager().findFragmentByTag("f1");
        return (HomeAppsFragment) home.getChildFragmentManager().findFragmentById(R.id.ll_tg);
    }

    static String label(View tile) {
        return ((TextView) ((ViewGroup) tile).getChildAt(1)).getText().toString();
    }

    /** Taps "+", the app at position in the apps dialog, then the chooser's option. */
    static void addFromHome(ViewGroup grid, int position, int option) {
        grid.getChildAt(grid.getChildCount() - 1).performClick();
        Dialog apps = ShadowDialog.getLatestDialog();
        row((RecyclerView) ((ViewGroup) apps.findViewById(android.R.id.content)).getChildAt(0), position).performClick();
        Dialog chooser = ShadowDialog.getLatestDialog();
        ((ViewGroup) ((ViewGroup) chooser.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1 + option).performClick();
        assertFalse(chooser.isShowing());
        assertFalse(apps.isShowing());
    }

    @Test
    public void homeGridAddsAppsAndRenamesFolders() throws Exception {
        store("TAG_FOLDER//Games//x.pkg");
        ViewGroup grid = (ViewGroup) homeApps(launcher()).getView();
        assertEquals(2, grid.getChildCount());
        addFromHome(grid, 0, 0);
        addFromHome(grid, 0, 1);
        assertEquals(Arrays.asList("TAG_FOLDER//Games//x.pkg,a.pkg", "TAG_APP//a.pkg//a.pkg.Main//Alpha"), stored());
        addFromHome(grid, 1, 1);
        assertEquals("TAG_FOLDER//Social & Communication//b.pkg", stored().get(2));
        assertEquals(4, grid.getChildCount());
        assertEquals("Alpha", label(grid.getChildAt(1)));

        grid.getChildAt(0).performLongClick();
        Dialog rename = ShadowDialog.getLatestDialog();
        ViewGroup box = (ViewGroup) ((ViewGroup) rename.findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) box.getChildAt(0)).setText("Play");
        box.getChildAt(1).performClick();
        assertFalse(rename.isShowing());
        assertEquals("TAG_FOLDER//Play//x.pkg,a.pkg", stored().get(0));
        assertEquals("Play", label(grid.getChildAt(0)));
    }

    @Test
    public void renamingToAnEmptyNameKeepsTheFolder() throws Exception {
        store("TAG_FOLDER//Games//x.pkg");
        ViewGroup grid = (ViewGroup) homeApps(launcher()).getView();
        grid.getChildAt(0).performLongClick();
        Dialog rename = ShadowDialog.getLatestDialog();
        ViewGroup box = (ViewGroup) ((ViewGroup) rename.findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) box.getChildAt(0)).setText("");
        box.getChildAt(1).performClick();
        assertEquals("Name cannot be empty", ShadowToast.getTextOfLatestToast());
        assertTrue(rename.isShowing());
        assertEquals(Arrays.asList("TAG_FOLDER//Games//x.pkg"), stored());
    }

    @Test
    public void homeGridShowsTheListThePickerStored() throws Exception {
        RuntimeEnvironment.getApplication().getSharedPreferences(
                RuntimeEnvironment.getApplication().getPackageName() + "_preferences", Context.MODE_PRIVATE)
                .edit().putString(HOME, "not a list").commit();
        MainActivity main = launcher();
        ViewGroup grid = (ViewGroup) homeApps(main).getView();
        assertEquals(1, grid.getChildCount());
        MultiAppPickerActivity picker = Robolectric.buildActivity(MultiAppPickerActivity.class).setup().get();
        row(picker.findViewById(R.id.recycler_view), 1).performClick();
        picker.findViewById(R.id.save_button).performClick();
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(main).sendBroadcastSync(new Intent("load_main_home"));
        assertEquals(2, grid.getChildCount());
        assertEquals("Beta", label(grid.getChildAt(0)));
    }
}
