/*
 * Checks that the launcher's background load fills AppRegistry with sorted, filtered apps,
 * including apps from another profile, and that MyNotificationService counts notifications per
 * package and shows a badge on the matching home tile. Notifications are added to the service
 * shadow and then delivered through onNotificationPosted, as the system does. The static counts
 * are cleared before each test.
 */
package zennotec.launcher.orbitui.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Context;
import android.os.UserHandle;
import android.os.UserManager;
import android.service.notification.StatusBarNotification;
import android.view.View;
import android.view.ViewGroup;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.launcher.quickui.AppRegistry;
import zennotec.launcher.orbitui.R;
import app.launcher.quickui.HomeAppsPage;
import app.launcher.tasks.TaskRunner;
import zennotec.launcher.orbitui.LauncherTestSupport;
import zennotec.launcher.orbitui.ui.receivers.MyNotificationService;

/** Installed apps load into the registry, and notifications are counted and badged. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xhdpi")
public class AppLoadingTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void reset() {
        // The counts map is static and would otherwise carry counts from earlier tests.
        MyNotificationService.notificationCounts.clear();
    }

    private static List<String> labels() {
        List<String> labels = new ArrayList<>();
        // Keeps the registry order, which the sorting test compares against.
        for (AppEntry entry : AppRegistry.appList) labels.add(entry.label);
        return labels;
    }

    @Test
    public void launcherLoadsSortedAppsWithShortcutsFirstLessHiddenOnes() {
        LauncherTestSupport.installApp("beta", "org.beta");
        LauncherTestSupport.installApp("Alpha", "org.alpha");
        LauncherTestSupport.installApp("gamma", "org.gamma");
        // Adds profile user 10, named "clone", under user 0; delta is installed for that profile
        // only.
        shadowOf(context.getSystemService(UserManager.class)).addProfile(0, 10, "clone", 0);
        UserHandle clone = UserHandle.of(10);
        LauncherTestSupport.installApp("delta", "org.delta", clone);
        AppUtils.saveHiddenApps(context, Arrays.asList("org.beta"));

        LauncherTestSupport.startLauncher();

        // The two shortcuts come first, then the apps in case-insensitive order ("Alpha" before
        // "delta" before "gamma"). The profile app gets a " (Clone)" suffix, and the hidden
        // org.beta is missing.
        assertEquals(Arrays.asList(context.getString(R.string.settings_shortcut_label),
                context.getString(R.string.diy_shortcut_label), "Alpha", "delta (Clone)", "gamma"), labels());
        assertTrue(AppEntry.appsLoaded);
        assertFalse(MainActivity.getSharedPreferences(context).getBoolean("first_time_app_launch", true));
    }

    @Test
    public void hiddenAppsAreEmptyUntilStored() {
        assertEquals(new ArrayList<String>(), AppUtils.getHiddenApps(context));
        AppUtils.saveHiddenApps(context, Arrays.asList("org.one", "org.two"));
        assertEquals(Arrays.asList("org.one", "org.two"), AppUtils.getHiddenApps(context));
    }

    @Test
    public void withoutLauncherAppsTheRegistryIsLeftAlone() {
        AppRegistry.appList = null;
        AppEntry.appsLoaded = false;
        // Returning itself as the application context keeps the job on this wrapper, which reports
        // no launcherapps service.
        Context noServices = new android.content.ContextWrapper(context) {
            @Override
            public Context getApplicationContext() {
                return this;
            }

            @Override
            public Object getSystemService(String name) {
                return "launcherapps".equals(name) ? null : super.getSystemService(name);
            }
        };
        // Case 10 with no LauncherApps leaves the registry null and the loaded flag false, even
        // after posted work runs.
        new TaskRunner(null, 10, noServices).run();
        ShadowLooper.idleMainLooper();
        assertNull(AppRegistry.appList);
        assertFalse(AppEntry.appsLoaded);
    }

    private MyNotificationService postNotification(MyNotificationService service, String pkg, int id, boolean ongoing) {
        // Ongoing notifications are built here so the counter can be shown to skip them.
        Notification notification = new Notification.Builder(context, "c").setOngoing(ongoing).build();
        // The shadow returns the new notification's key. The loop delivers only the matching
        // notification, so earlier ones are not counted twice.
        String key = shadowOf(service).addActiveNotification(pkg, id, notification);
        for (StatusBarNotification sbn : service.getActiveNotifications()) {
            if (sbn.getKey().equals(key)) service.onNotificationPosted(sbn);
        }
        return service;
    }

    @Test
    public void notificationsAreCountedPerPackageAndOngoingOnesIgnored() {
        MyNotificationService service = Robolectric.setupService(MyNotificationService.class);
        postNotification(service, "org.chat", 1, false);
        postNotification(service, "org.chat", 2, false);
        assertEquals(2, MyNotificationService.getNotificationCount("org.chat"));

        // An ongoing notification leaves the count unchanged, and a package with no notifications
        // counts 0.
        postNotification(service, "org.chat", 3, true);
        assertEquals(2, MyNotificationService.getNotificationCount("org.chat"));
        assertEquals(0, MyNotificationService.getNotificationCount("org.other"));
    }

    @Test
    public void homeIconShowsItsBadgeWhileTheAppHasNotifications() throws Exception {
        LauncherTestSupport.installApp("Chat", "org.chat");
        // Each home entry has the form "TAG_APP//package//activity", which puts Chat's tile on the
        // home page.
        android.preference.PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString("home_apps_list", new JSONArray().put("TAG_APP//org.chat//org.chat.Main").toString()).commit();
        LauncherTestSupport.startLauncher();
        ShadowLooper.idleMainLooper();
        ViewGroup home = HomeAppsPage.getHomeContainer();
        View tile = home.findViewWithTag("HOME_APPS_STILL_TAG");
        View badge = tile.findViewWithTag("BADGE_VIEW");
        // With no notifications the badge is hidden.
        assertEquals(View.GONE, badge.getVisibility());

        MyNotificationService service = Robolectric.setupService(MyNotificationService.class);
        postNotification(service, "org.chat", 1, false);
        // The badge update is posted to the main looper, so the looper is drained before checking.
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, badge.getVisibility());
    }
}
