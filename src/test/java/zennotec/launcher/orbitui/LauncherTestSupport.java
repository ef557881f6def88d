/*
 * Helpers shared by the launcher tests. installApp registers a package both with the package
 * manager and with LauncherApps for a given user. launcherController resets static launcher state,
 * marks a returning user, starts MainActivity and waits for the background app load. await and
 * awaitAppsLoaded drain the main looper while background threads post to it.
 */
package zennotec.launcher.orbitui;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.IncrementalStatesInfo;
import android.content.pm.LauncherActivityInfo;
import android.content.pm.LauncherActivityInfoInternal;
import android.content.pm.LauncherApps;
import android.content.pm.PackageInfo;
import android.os.Process;
import android.os.UserHandle;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import app.launcher.quickui.AppRegistry;
import zennotec.launcher.orbitui.ui.AppEntry;
import zennotec.launcher.orbitui.ui.MainActivity;

/** Installs apps into the host and starts the launcher the way the system does. */
public final class LauncherTestSupport {
    /**
     * A static helper holder, never instantiated.
     */
    private LauncherTestSupport() {
    }

    /** Installs a package with one launcher activity "<pkg>.Main" labelled label, for the user. */
    public static void installApp(String label, String pkg, UserHandle user) {
        Context context = RuntimeEnvironment.getApplication();
        ApplicationInfo app = new ApplicationInfo();
        app.packageName = pkg;
        app.nonLocalizedLabel = label;
        // Marked installed so the package counts as present.
        app.flags = ApplicationInfo.FLAG_INSTALLED;
        ActivityInfo activity = new ActivityInfo();
        activity.packageName = pkg;
        activity.name = pkg + ".Main";
        activity.nonLocalizedLabel = label;
        activity.applicationInfo = app;
        activity.exported = true;
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = app;
        info.activities = new ActivityInfo[] {activity};
        // The package manager shadow and the LauncherApps shadow are separate, so the app is
        // registered with each.
        shadowOf(context.getPackageManager()).installPackage(info);
        // The LauncherActivityInfo constructor is not public and is reached by reflection. The
        // incremental state marks the package as not loading, with progress 1.
        LauncherActivityInfo launcherInfo = ReflectionHelpers.callConstructor(LauncherActivityInfo.class,
                ClassParameter.from(Context.class, context),
                ClassParameter.from(LauncherActivityInfoInternal.class,
                        new LauncherActivityInfoInternal(activity, new IncrementalStatesInfo(false, 1f, 0L), user)));
        shadowOf(context.getSystemService(LauncherApps.class)).addActivity(user, launcherInfo);
        // The host's invisible-label check trims every label to nothing on the JVM: use the plain label.
        com.android.internal.hidden_from_bootclasspath.android.content.pm.FakeFeatureFlagsImpl flags = new com.android.internal.hidden_from_bootclasspath.android.content.pm.FakeFeatureFlagsImpl(new com.android.internal.hidden_from_bootclasspath.android.content.pm.FeatureFlagsImpl());
        // The flag is switched off on a fake that is swapped in as the static FEATURE_FLAGS, so
        // the setting lasts for the rest of the process.
        flags.setFlag(com.android.internal.hidden_from_bootclasspath.android.content.pm.Flags.FLAG_LIGHTWEIGHT_INVISIBLE_LABEL_DETECTION, false);
        ReflectionHelpers.setStaticField(com.android.internal.hidden_from_bootclasspath.android.content.pm.Flags.class, "FEATURE_FLAGS", flags);
    }

    public static void installApp(String label, String pkg) {
        // Installs for the user of the test process.
        installApp(label, pkg, Process.myUserHandle());
    }

    /** LocalBroadcastManager is a process-wide singleton: each test gets one bound to its own application. */
    public static void resetLocalBroadcasts() {
        // With mInstance cleared, the next getInstance builds a new manager for the current
        // application.
        ReflectionHelpers.setStaticField(LocalBroadcastManager.class, "mInstance", null);
    }

    /** A returning user's launcher, started from its manifest, with its app list loaded. */
    public static MainActivity startLauncher() {
        return launcherController().get();
    }

    /** The same start, giving the controller that pauses, resumes and destroys the launcher. */
    public static ActivityController<MainActivity> launcherController() {
        // Marks a returning user so the launcher skips its first-launch flow and tutorial.
        MainActivity.getSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("first_time_app_launch", false).putBoolean("tutorial_shown_v1", true).commit();
        MainActivity.isTutorialMode = false;
        resetLocalBroadcasts();
        // Clearing these statics makes awaitAppsLoaded wait for this launcher's own load instead
        // of returning early on state left by an earlier test.
        AppRegistry.appList = null;
        AppEntry.appsLoaded = false;
        // setup() takes the activity through create, start and resume.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        awaitAppsLoaded();
        return controller;
    }

    /** Runs the main looper, 20 ms at a time, until done holds (work posted from background threads included). */
    public static void await(BooleanSupplier done) throws InterruptedException {
        // At most 250 rounds, about 5 s. Each round sleeps and then advances the main looper clock
        // by 20 ms, so delayed posts also come due.
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        }
        assertTrue(done.getAsBoolean());
    }

    /** Waits for the background app load (TaskRunner 10) and runs what it posts to the UI thread. */
    public static void awaitAppsLoaded() {
        // Runs the work queued by the launcher start before polling begins.
        ShadowLooper.idleMainLooper();
        // At most 500 rounds of 20 ms, about 10 s. There is no assert here: if loading never
        // finishes the method simply returns, and the caller's own checks fail instead.
        for (int tries = 0; !AppEntry.appsLoaded && tries < 500; tries++) {
            try {
                Thread.sleep(20L);
            } catch (InterruptedException e) {
                // The method declares no checked exception, so an interrupt is rethrown as an
                // assertion failure.
                throw new AssertionError(e);
            }
            ShadowLooper.idleMainLooper();
        }
    }
}
