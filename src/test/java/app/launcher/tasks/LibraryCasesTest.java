/*
 * Runs TaskRunner and DelayedActionRunner, each built with a target, an integer code and an
 * argument, through library jobs: a delayed profile write, locale restore, job scheduling,
 * component providers, a thread factory, futures, message tokens, font callbacks, a serial
 * executor, app set id expiry, ad events and image loading. Each test builds the object its case
 * expects, runs the runner on the test thread and checks the effect. Work that ends on the main
 * looper is drained with await. Static state is reset before each test, and the server URLs are
 * restored after the image test, because both outlive a single test.
 */
package app.launcher.tasks;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.LocaleManager;
import android.app.job.JobParameters;
import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.*;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.TransportRuntime;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.messaging.FirebaseMessaging;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.util.*;
import java.util.concurrent.*;
import java.util.function.BooleanSupplier;

import app.launcher.quickui.DelayedActionRunner;
import appset.AppSetIdManager;
import server.WallpaperServer;
import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.AppUtils;
import zennotec.launcher.orbitui.ui.MainActivity;
import zennotec.launcher.orbitui.ui.activities.*;

/** The library cases copied into the dispatch classes, each run as the app (or library) would. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xhdpi")
public class LibraryCasesTest {
    /**
     * A fresh Robolectric application for each test, shared as the context argument that many of
     * the cases receive.
     */
    private final Context ctx = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // These static flags survive from one test to the next, and
        // storedLocalesReachTheFrameworkOnce waits for s to turn true, so both must start each
        // test false.
        w3.f_2.s = false;
        K2.d_2.fill = false;
    }

    /** Runs the main looper until done holds (background work, the local server's answers). */
    public static void await(BooleanSupplier done) throws InterruptedException {
        // At most 500 rounds of about 20 ms each, roughly 10 s. The looper is idled before each
        // sleep, so work posted from background threads during one sleep runs in the next round.
        // The final assert fails the test if done never holds.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    /** Points the launcher's server setting at base. */
    public static void serveFrom(String base) {
        // These fields are static and outlive a test, so callers restore the previous base
        // afterwards. A base of "B/" gives images under "B/images/" and wallpapers under
        // "B/wallpapers/", so base must end with a slash.
        AppUtils.BASE_URL = base;
        AppUtils.imageBaseUrl = base + "images/";
        AppUtils.wallpaperBaseUrl = base + "wallpapers/";
    }

    @Test
    public void profileWriteStartsFiveToSixSecondsLaterOnAWorker() throws Exception {
        // Case 0 with the context posts a delayed message on the main looper. The delay is
        // measured as the next scheduled time minus the current uptime, so a post at 5.5 s gives
        // 5500.
        new TaskRunner(null, 0, ctx).run();
        long delay = shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().toMillis() - SystemClock.uptimeMillis();
        assertTrue(delay >= 5000 && delay < 6000);
        // mMessages is the head of the main MessageQueue, which is the earliest pending message.
        // Being asynchronous means a sync barrier does not hold it back.
        Message start = ReflectionHelpers.getField(Looper.getMainLooper().getQueue(), "mMessages");
        assertTrue(start.isAsynchronous());
        // Advancing the clock 6 s runs the posted start. The write itself runs on another thread,
        // so the test waits for a ProfileInstaller log line instead of checking right away.
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        await(() -> !ShadowLog.getLogsForTag("ProfileInstaller").isEmpty());
    }

    @Test
    public void storedLocalesReachTheFrameworkOnce() throws Exception {
        LocaleManager locales = ctx.getSystemService(LocaleManager.class);
        // The locale tag is stored first; case 3 must then push it to LocaleManager and set s,
        // which the test awaits because the work runs off the test thread.
        w3.f_2.p(ctx, "fr-FR");
        new StartupTask(ctx, 3).run();
        await(() -> w3.f_2.s);
        assertEquals("fr-FR", locales.getApplicationLocales().toLanguageTags());
        ComponentName holder = new ComponentName(ctx, "androidx.appcompat.app.AppLocalesMetadataHolderService");
        // 1 is PackageManager.COMPONENT_ENABLED_STATE_ENABLED: the restore also enables the
        // AppCompat locales holder service.
        assertEquals(1, ctx.getPackageManager().getComponentEnabledSetting(holder));
        w3.f_2.p(ctx, "de");
        // A second run with code 2 and "de" stored leaves "fr-FR" in place, so the stored locales
        // are applied only once.
        new StartupTask(ctx, 2).run();
        assertEquals("fr-FR", locales.getApplicationLocales().toLanguageTags());
    }

    @Test
    public void transportJobFinishesAndFlushUploadsThenCountsDown() throws Exception {
        JobInfoSchedulerService service = Robolectric.setupService(JobInfoSchedulerService.class);
        // Builds JobParameters with job id 7 through its hidden constructor; every other field is
        // left null, false or 0.
        JobParameters params = new JobParameters(null, null, 7, new PersistableBundle(), new Bundle(), null, 0,
                false, false, false, null, null, null);
        // Case 1 must call jobFinished itself and ask for no reschedule; the service shadow
        // records both.
        new TaskRunner(service, 1, params).run();
        assertTrue(shadowOf(service).getIsJobFinished());
        assertFalse(shadowOf(service).getIsRescheduleNeeded());

        // The runtime must be initialized before case 6 touches it. The latch is counted down
        // during run, so its count is already 0 when run returns, with no waiting.
        TransportRuntime.initialize(ctx);
        CountDownLatch uploaded = new CountDownLatch(1);
        TransportContext cct = TransportContext.builder().setBackendName("cct").build();
        new TaskRunner(new R4.c_2(new R2.n_2(cct)), 6, uploaded).run();
        assertEquals(0, uploaded.getCount());
    }

    @Test
    public void componentProvidersAndThreadFactory() throws Exception {
        g5.b_2[] told = {null};
        // The callback records what F4.r is handed. Case 2 sets the provider and get then yields
        // its value; a second set throws IllegalStateException, so the value can be set only once.
        F4.r optional = new F4.r(p -> told[0] = p);
        g5.b_2 value = () -> "v";
        new TaskRunner(optional, 2, value).run();
        assertSame(value, told[0]);
        assertEquals("v", optional.get());
        assertThrows(IllegalStateException.class, () -> new TaskRunner(optional, 2, value).run());

        // The set starts with provider "a"; each case 3 run adds one more, and get returns the
        // values of all providers added so far.
        F4.p_2 set = new F4.p_2(List.of((g5.b_2) () -> "a"));
        new TaskRunner(set, 3, (g5.b_2) () -> "b").run();
        assertEquals(Set.of("a", "b"), set.get());
        new TaskRunner(set, 3, (g5.b_2) () -> "c").run();
        assertEquals(Set.of("a", "b", "c"), set.get());

        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().detectDiskReads().build();
        Object[] seen = new Object[2];
        // The thread records its own priority and StrictMode policy from inside. join() makes
        // those writes visible before the assert, which expects priority 10 and the given policy.
        Thread worker = new G4.a_2("fb", 10, policy).newThread(() -> {
            seen[0] = android.os.Process.getThreadPriority(android.os.Process.myTid());
            seen[1] = StrictMode.getThreadPolicy().toString();
        });
        worker.start();
        worker.join();
        assertArrayEquals(new Object[]{10, policy.toString()}, seen);
    }

    @Test
    public void resultsAndErrorsReachFuturesAndTasks() throws Exception {
        // G4.g hands its completer to the lambda. Case 5 calls the callable and completes c with
        // 42, or completes it exceptionally when the callable throws.
        G4.g done = new G4.g(c -> new TaskRunner((Callable<?>) () -> 42, 5, c).run());
        assertEquals(42, done.get());
        G4.g failed = new G4.g(c -> new TaskRunner((Callable<?>) () -> { throw new IOException("x"); }, 5, c).run());
        assertTrue(failed.isCompletedExceptionally());

        FirebaseMessaging messaging = new FirebaseMessaging(ctx);
        TaskCompletionSource<Object> token = new TaskCompletionSource<>();
        // Case 14 completes the token source with messaging.a(). Case 15 turns the IOException
        // thrown by the k_2 supplier into the task's exception.
        new TaskRunner(messaging, 14, token).run();
        assertEquals(messaging.a(), token.getTask().getResult());
        TaskCompletionSource<Object> value = new TaskCompletionSource<>();
        new TaskRunner(new com.google.firebase.messaging.k_2(() -> { throw new IOException("n"); }), 15, value).run();
        assertTrue(value.getTask().getException() instanceof IOException);

        Typeface[] font = {null};
        // Case 7 passes the typeface it was given to onFontRetrieved; the failure callback is
        // never expected to run.
        new TaskRunner(new ResourcesCompat.FontCallback() {
            @Override public void onFontRetrieved(Typeface t) { font[0] = t; }
            @Override public void onFontRetrievalFailed(int reason) { }
        }, 7, Typeface.MONOSPACE).run();
        assertSame(Typeface.MONOSPACE, font[0]);
    }

    @Test
    public void serialExecutorStartsTheNextTaskOnlyAfterThePreviousRan() {
        List<Runnable> handedOver = new ArrayList<>();
        List<String> ran = new ArrayList<>();
        // handedOver records what reaches the wrapped executor. Two execute calls hand over only
        // the first task; the second is handed over only once the first has run, so tasks run
        // strictly one after another.
        f.B_2 serial = new f.B_2(handedOver::add);
        serial.execute(() -> ran.add("a"));
        serial.execute(() -> ran.add("b"));
        assertEquals(1, handedOver.size());
        handedOver.get(0).run();
        assertEquals(2, handedOver.size());
        handedOver.get(1).run();
        assertEquals(List.of("a", "b"), ran);
    }

    @Test
    public void appSetIdExpiresAfter390UnusedDays() {
        AppSetIdManager manager = new AppSetIdManager(ctx);
        SharedPreferences store = AppSetIdManager.getPreferences(ctx);
        store.edit().putString("app_set_id", "id").commit();
        // With no last-used time stored, case 99 keeps the id.
        new DelayedActionRunner(manager, 99).run();
        assertEquals("id", store.getString("app_set_id", null));
        for (int days : new int[]{389, 391}) {
            // The L suffix keeps the product in long: 389 * 86400000 = 33,609,600,000 ms, far
            // beyond int range. 389 days keeps the id and 391 days removes it.
            store.edit().putLong("app_set_id_last_used_time", System.currentTimeMillis() - days * 86400000L).commit();
            new DelayedActionRunner(manager, 99).run();
            assertEquals(days < 390, store.contains("app_set_id"));
        }
        // Expiry removes the last-used time together with the id.
        assertFalse(store.contains("app_set_id_last_used_time"));
    }

    @Test
    public void mediationEventsReachTheSdkListener() {
        List<String> events = new ArrayList<>();
        // The adapter and listener are wrapped. Three calls on the action produce only two
        // listener events, in the order opened then closed.
        AdEventAction action = new AdEventAction(new com.google.ads.mediation.AbstractAdViewAdapter(),
                new com.google.android.gms.internal.ads.Eq(new com.google.android.gms.internal.ads.Aa() {
                    @Override public void c() { events.add("closed"); }
                    @Override public void p() { events.add("opened"); }
                }));
        action.e();
        action.c();
        action.a();
        assertEquals(List.of("opened", "closed"), events);
    }

    @Test
    public void glideLoadsTheGridThumbnailsAndTheThemeBitmap() throws Exception {
        // Port 0 lets the server pick a free port. The previous base is saved so the finally block
        // can restore it.
        WallpaperServer server = new WallpaperServer(WallpaperServer.SAMPLES).start(0);
        String base = AppUtils.BASE_URL;
        serveFrom(server.baseUrl());
        try {
            WallpaperActivity walls = Robolectric.buildActivity(WallpaperActivity.class).setup().get();
            RecyclerView grid = walls.findViewById(R.id.RecyclerViewwallpaper);
            // The wait ends only when the first grid child is a WallpaperViewHolder and the Glide
            // request stored on its preview image has completed, so the thumbnail has actually
            // loaded.
            await(() -> grid.getChildCount() > 0 && grid.getChildViewHolder(grid.getChildAt(0)) instanceof WallpaperViewHolder
                    && new DrawableImageViewTarget(((WallpaperViewHolder) grid.getChildViewHolder(grid.getChildAt(0))).previewImage)
                    .getRequest().isComplete());

            AppUtils.setPremium(ctx, true); // every item downloads at once
            LiveWallpaperActivity live = Robolectric.buildActivity(LiveWallpaperActivity.class).setup().get();
            await(() -> live.recyler_view.getChildCount() > 0);
            ((WallpaperViewHolder) live.recyler_view.getChildViewHolder(live.recyler_view.getChildAt(0))).previewImage.performClick();
            // The theme colour is absent before apply. Apply fetches the bitmap in the background,
            // so the test awaits COLOR_1 instead of checking it right away.
            assertFalse(MainActivity.getSharedPreferences(live).contains("COLOR_1"));
            live.findViewById(R.id.apply_button).performClick();
            await(() -> MainActivity.getSharedPreferences(live).contains("COLOR_1"));
        } finally {
            // Runs even when an assert fails, so the server is stopped and later tests see the
            // original URLs.
            server.stop();
            serveFrom(base);
        }
    }
}
