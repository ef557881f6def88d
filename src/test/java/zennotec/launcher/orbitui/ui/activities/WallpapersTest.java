/*
 * Runs the wallpaper, live-wallpaper and parallax screens end to end: each test opens a screen
 * from the DIY panel of a started launcher, lets it fetch its catalogue from a local
 * WallpaperServer whose URLs are written into AppUtils' static fields, then taps grid items and
 * checks downloads, the wallpaper set, the colours stored and the home screen's refresh. Two
 * shadows stand in the platform's place: Blur records the radius given to the blur script, and
 * SystemColors stores bitmaps through ShadowWallpaperManager, derives colours from them and can
 * fail on demand. The server answers on other threads, so await alternates looper idling with
 * sleeps until a condition holds. setUp and tearDown reset the ad flags, the server and the
 * failure switch between tests.
 */
package zennotec.launcher.orbitui.ui.activities;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.graphics.*;
import android.graphics.drawable.GradientDrawable;
import android.renderscript.ScriptIntrinsicBlur;
import android.view.View;
import android.widget.*;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.palette.graphics.Palette;
import androidx.recyclerview.widget.*;

import org.junit.*;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.*;
import org.robolectric.shadows.*;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.util.*;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import app.launcher.quickui.DiyFragment;
import app.launcher.quickui.HomeFragment;
import server.WallpaperServer;
import zennotec.launcher.orbitui.LauncherTestSupport;
import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.services.ParallaxWallpaperService;
import zennotec.launcher.orbitui.services.VideoWallpaperService;
import zennotec.launcher.orbitui.ui.*;
import zennotec.launcher.orbitui.ui.customs.InterstitialAds;
import zennotec.launcher.orbitui.ui.customs.WallpaperItem;

/** The wallpaper screens, opened from the launcher's DIY panel, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xhdpi", shadows = {WallpapersTest.SystemColors.class, WallpapersTest.Blur.class})
public class WallpapersTest {
    /** RenderScript has no runtime on this host: the blur records its radius. */
    @Implements(ScriptIntrinsicBlur.class)
    public static class Blur {
        /**
         * Static so the test can read the value after the activity's blur; tests set it to 0
         * before checking.
         */
        static float radius;

        @Implementation
        protected void setRadius(float value) {
            radius = value;
        }
    }

    /** The colours the system takes from the bitmap set. */
    @Implements(WallpaperManager.class)
    public static class SystemColors extends ShadowWallpaperManager {
        /**
         * When true, setBitmap throws IOException; tearDown sets it back.
         */
        static boolean full;

        @Implementation
        protected void setBitmap(Bitmap image) throws java.io.IOException {
            if (full) {
                throw new java.io.IOException("No space left");
            }
            // Stores the bitmap for both system and lock screen through the base shadow, so
            // getBitmap(FLAG_SYSTEM) returns it afterwards.
            setBitmap(image, null, true, WallpaperManager.FLAG_SYSTEM | WallpaperManager.FLAG_LOCK);
        }

        @Implementation
        protected WallpaperColors getWallpaperColors(int which) {
            // Colours come from the stored bitmap via WallpaperColors.fromBitmap, the same
            // computation the tests repeat for their expected primary.
            return WallpaperColors.fromBitmap(getBitmap(which));
        }
    }

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private final Application ctx = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = MainActivity.getSharedPreferences(ctx);
    // The sample tree the default server serves and folder copies its image from.
    private final File samples = WallpaperServer.SAMPLES;
    private WallpaperServer server;
    private DiyFragment diy;

    @Before
    public void setUp() throws Exception {
        K2.d_2.fill = false;
        // No interstitial is left loaded or loading from a previous test.
        InterstitialAds.loadedAd = null;
        InterstitialAds.loading = false;
        // Installed a month ago: past the ad-free first day.
        shadowOf(ctx.getPackageManager()).getInternalMutablePackageInfo(ctx.getPackageName()).firstInstallTime =
                System.currentTimeMillis() - 30 * 86400000L;
        // Every test starts against the sample folder; tests that need another catalogue call
        // serve again.
        serve(samples);
    }

    @After
    public void tearDown() {
        server.stop();
        K2.d_2.fill = false;
        SystemColors.full = false;
    }

    private void serve(File folder) throws Exception {
        // Stops any running server first, so serve can be called again within a test to switch
        // folders.
        if (server != null) {
            server.stop();
        }
        // Port 0 is passed, and the URLs are built from baseUrl() rather than a fixed port.
        server = new WallpaperServer(folder).start(0);
        // All three URL fields point at the same server: the base, then its images/ and
        // wallpapers/ paths.
        AppUtils.BASE_URL = server.baseUrl();
        AppUtils.imageBaseUrl = server.baseUrl() + "images/";
        AppUtils.wallpaperBaseUrl = server.baseUrl() + "wallpapers/";
    }

    /** A server folder with a copy of a sample image at each path. */
    private File folder(List<String> paths) throws Exception {
        // Every path gets a copy of the same night.png, so catalogues built this way differ only
        // in their folder layout.
        File root = tmp.newFolder();
        for (String path : paths) {
            File file = new File(root, path);
            // Category folders may be nested, so missing parents are made first.
            file.getParentFile().mkdirs();
            Files.copy(new File(samples, "wallpapers/city/night.png").toPath(), file.toPath());
        }
        return root;
    }

    /** Taps a button of the launcher's DIY panel and starts the screen it asks for. */
    private <T extends Activity> T open(int button, Class<T> screen) {
        // The launcher and its DIY fragment are set up once per test and reused for later opens.
        if (diy == null) {
            MainActivity launcher = LauncherTestSupport.startLauncher();
            // After the runnable with 2 runs and 500 ms pass, the DIY fragment is looked up by its
            // tag.
            new MainActionRunnable(launcher, 2).run();
            idle(500);
            diy = (DiyFragment) launcher.getSupportFragmentManager().findFragmentByTag("diy_mode_frag");
        }
        diy.requireView().findViewById(button).performClick();
        Intent intent = shadowOf(ctx).getNextStartedActivity();
        // Checks that the button asked for the expected screen before building it from that
        // intent.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static void idle(long millis) {
        ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
    }

    /** Runs the main looper until done: the server answers on other threads. */
    private static void await(BooleanSupplier done) throws InterruptedException {
        // At most 400 rounds of 20 ms of looper time and 10 ms of real sleep, about 4 s in real
        // time, before the final assert fails.
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            idle(20);
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    /** Lays the grid out on the screen and gives the holder at the adapter position. */
    private static WallpaperViewHolder holder(RecyclerView grid, int position) {
        // 822 × 1782 px is the 411 × 891 dp screen at xhdpi's factor of 2.
        int exactly = View.MeasureSpec.EXACTLY;
        grid.measure(View.MeasureSpec.makeMeasureSpec(822, exactly), View.MeasureSpec.makeMeasureSpec(1782, exactly));
        grid.layout(0, 0, 822, 1782);
        return (WallpaperViewHolder) grid.findViewHolderForAdapterPosition(position);
    }

    private static void tap(RecyclerView grid, int position) {
        holder(grid, position).previewImage.performClick();
    }

    private static List<String> chips(WallpaperActivity a) {
        List<String> names = new ArrayList<>();
        // The chip texts in their order in cat_lin.
        for (int i = 0; i < a.cat_lin.getChildCount(); i++) {
            names.add(((TextView) a.cat_lin.getChildAt(i)).getText().toString());
        }
        return names;
    }

    private static int fill(View chip) {
        // The chip's fill colour, read from its GradientDrawable background.
        return ((GradientDrawable) chip.getBackground()).getColor().getDefaultColor();
    }

    private static byte[] bytes(File dir, String name) throws Exception {
        return Files.readAllBytes(new File(dir, name).toPath());
    }

    /** HomeFragment.applyChanges gave the dial the stored accent colour. */
    private void assertDialAccent() {
        // A SRC_ATOP filter in the stored accent colour.
        assertEquals(new PorterDuffColorFilter(AppUtils.getAccentColor(ctx), PorterDuff.Mode.SRC_ATOP),
                ((ImageView) HomeFragment.orbitCenter).getColorFilter());
    }

    @Test
    public void catalogueShowsEveryItemAndTheCategoryChips() throws Exception {
        WallpaperActivity a = open(R.id.diy_wallpapers, WallpaperActivity.class);
        await(() -> a.wallpaperAdapter != null);
        assertEquals(View.GONE, a.progressBar.getVisibility());
        assertSame(a.wallpaperAdapter, a.recyler_view.getAdapter());
        // The samples give 5 items; the chips are #all with the count, #shuffle all, then the
        // categories in the order checked.
        assertEquals(5, a.wallpaperAdapter.getItemCount());
        assertEquals(Arrays.asList("#all (5)", "#shuffle all", "city", "nature", "abstract"), chips(a));
    }

    @Test
    public void chipShowsItsCategoryIgnoringCase() throws Exception {
        // Two folders differ only in case: both spellings get chips, and tapping the lowercase one
        // shows both items, the first from Nature.
        serve(folder(Arrays.asList("wallpapers/Nature/a.png", "wallpapers/city/b.png", "wallpapers/nature/c.png")));
        WallpaperActivity a = open(R.id.diy_wallpapers, WallpaperActivity.class);
        await(() -> a.wallpaperAdapter != null);
        assertEquals(Arrays.asList("#all (3)", "#shuffle all", "Nature", "city", "nature"), chips(a));
        View nature = a.cat_lin.getChildAt(4);
        nature.performClick();
        List<?> shown = a.wallpaperAdapter.items;
        assertEquals(2, shown.size());
        assertEquals("Nature", ((WallpaperItem) shown.get(0)).category);
        // The selected chip fills with the accent at 0.4 alpha, and the #all chip goes back to
        // black.
        assertEquals(AppUtils.adjustAlpha(AppUtils.getAccentColor(ctx), 0.4f), fill(nature));
        assertEquals(Color.BLACK, fill(a.cat_lin.getChildAt(0)));
        a.cat_lin.getChildAt(0).performClick();
        assertEquals(3, a.wallpaperAdapter.getItemCount());
    }

    @Test
    public void nativeAdSlotsSpanTwoColumnsExceptForPremiumUsers() throws Exception {
        List<String> paths = new ArrayList<>();
        // 45 still images, plus 3 videos below.
        for (int i = 0; i < 45; i++) {
            paths.add("wallpapers/c/" + (100 + i) + ".png");
        }
        paths.addAll(Arrays.asList("live/c/a.mp4", "live/c/b.mp4", "live/c/c.mp4"));
        serve(folder(paths));
        // Set before opening so the screen goes on to load its native ad.
        K2.d_2.fill = true;
        WallpaperActivity a = open(R.id.diy_wallpapers, WallpaperActivity.class);
        await(() -> a.isWallpaperNativeAdLoaded);
        WallpaperGridAdapter grid = a.wallpaperAdapter;
        // The 45 items become 48 rows: slots at 2, 23 and 44, 21 apart, are ad rows of view type 1
        // spanning both columns.
        assertEquals(48, grid.getItemCount());
        GridLayoutManager.SpanSizeLookup spans = ((GridLayoutManager) a.recyler_view.getLayoutManager()).getSpanSizeLookup();
        for (int p = 0; p < 48; p++) {
            boolean ad = p == 2 || p == 23 || p == 44;
            assertEquals(ad ? 1 : 0, grid.getItemViewType(p));
            assertEquals(ad ? 2 : 1, spans.getSpanSize(p));
        }
        // Position 24 maps to item 22, since the slots at 2 and 23 come before it.
        assertEquals(22, grid.getItemPosition(24));
        // The loaded ad view sits as the first child of the slot's container.
        assertSame(a.wallpaperNativeAdView, holder(a.recyler_view, 2).itemContainer.getChildAt(0));

        LiveWallpaperActivity live = open(R.id.diy_live_wallpapers, LiveWallpaperActivity.class);
        await(() -> live.isLiveNativeAdLoaded);
        // 3 videos plus one ad slot make 4 rows, with the slot at position 2 again spanning two
        // columns.
        assertEquals(4, live.wallpaperAdapter.getItemCount());
        assertEquals(2, ((GridLayoutManager) live.recyler_view.getLayoutManager()).getSpanSizeLookup().getSpanSize(2));

        // For a premium user, 500 ms more still brings no ad and the count stays at the bare 45.
        AppUtils.setPremium(ctx, true);
        WallpaperActivity premium = open(R.id.diy_wallpapers, WallpaperActivity.class);
        await(() -> premium.wallpaperAdapter != null);
        idle(500);
        assertFalse(premium.isWallpaperNativeAdLoaded);
        assertEquals(45, premium.wallpaperAdapter.getItemCount());
    }

    @Test
    public void freeItemIsDownloadedBlurredAppliedAndColoursTheHomeScreen() throws Exception {
        WallpaperActivity a = open(R.id.diy_wallpapers, WallpaperActivity.class);
        await(() -> a.wallpaperAdapter != null);
        // Cleared so the check below shows this apply set it.
        Blur.radius = 0;
        // Blur sync is turned on; colour sync is toggled off and back on to check both writes.
        a.checkboxBlur.performClick();
        a.checkboxSyncColor.performClick();
        assertFalse(prefs.getBoolean("wallpaper_color_sync", true));
        a.checkboxSyncColor.performClick();
        assertTrue(prefs.getBoolean("wallpaper_color_sync", false));
        assertTrue(prefs.getBoolean("wallpaper_blurr_sync", false));

        // Item 3 is locked: tapping it shows the premium dialog and downloads nothing, so
        // downloadBitmap stays null after 500 ms.
        tap(a.recyler_view, 3);
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.premium_upgrade));
        idle(500);
        assertNull(a.downloadBitmap);

        // Item 0 is free and is downloaded and applied.
        tap(a.recyler_view, 0);
        await(() -> ShadowToast.getLatestToast() != null);
        assertEquals(ctx.getString(R.string.wallapper_applied), ShadowToast.getTextOfLatestToast());
        assertEquals(100, a.downloadProgressView.getProgress());
        Bitmap set = shadowOf(WallpaperManager.getInstance(ctx)).getBitmap(WallpaperManager.FLAG_SYSTEM);
        // The applied bitmap matches the 822 × 1782 px screen.
        assertEquals(822, set.getWidth());
        assertEquals(1782, set.getHeight());
        assertEquals(20f, Blur.radius, 0f);
        assertEquals(2, MainActivity.getBackgroundMode(ctx));

        // The expected colour repeats the app's path: primary colour from the set bitmap through
        // SystemColors, then ensureBrightColor; the three stored colours all equal it.
        int primary = a.ensureBrightColor(WallpaperColors.fromBitmap(set).getPrimaryColor().toArgb());
        assertEquals(primary, AppUtils.getPrimaryColor(ctx));
        assertEquals(primary, AppUtils.getAccentColor(ctx));
        assertEquals(primary, AppUtils.getHighlightColor(ctx));
        // 600 ms lets the home screen run its refresh before the dial's filter is read.
        idle(600);
        assertDialAccent();
    }

    @Test
    public void liveItemDownloadsItsVideoAndTakesTheThemeFromItsImage() throws Exception {
        LiveWallpaperActivity a = open(R.id.diy_live_wallpapers, LiveWallpaperActivity.class);
        await(() -> a.wallpaperAdapter != null);
        // Item 0 is selected, then applied; the progress view shows during the download and hides
        // when it ends.
        tap(a.recyler_view, 0);
        a.applyButton.performClick();
        assertEquals(View.VISIBLE, a.boltWaveProgressView.getVisibility());
        await(() -> a.boltWaveProgressView.getVisibility() == View.GONE);
        // The video lands in the cache as orbit_live.mp4, byte for byte.
        assertArrayEquals(bytes(samples, "live/ocean/waves.mp4"), bytes(a.getCacheDir(), "orbit_live.mp4"));
        // The video becomes the wallpaper: the system is asked for the video service, whose engine plays the file.
        Intent set = shadowOf(a).getNextStartedActivity();
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, set.getAction());
        assertEquals(new ComponentName(a, VideoWallpaperService.class), set.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));
        // The engine comes from a service set up by hand; a 1000 ms duration is registered for the
        // cached file's data source so the shadow player can take it.
        VideoWallpaperService.VideoEngine engine = (VideoWallpaperService.VideoEngine) Robolectric.setupService(VideoWallpaperService.class).onCreateEngine();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(new File(a.getCacheDir(), "orbit_live.mp4").getPath()), new ShadowMediaPlayer.MediaInfo(1000, 0));
        engine.onSurfaceCreated(engine.getSurfaceHolder());
        assertEquals(DataSource.toDataSource(new File(a.getCacheDir(), "orbit_live.mp4").getPath()), shadowOf(engine.player).getDataSource());
        assertTrue(engine.player.isLooping());

        // Live themes come from the preview image: Palette's vibrant colour, falling back to the
        // dominant one, then ensureBrightColor, computed here the same way.
        byte[] image = bytes(samples, "live/ocean/waves.png");
        Palette palette = Palette.from(BitmapFactory.decodeByteArray(image, 0, image.length)).generate();
        int primary = a.ensureBrightColor(palette.getVibrantColor(palette.getDominantColor(0)));
        // Awaited, because the colours are stored after the download ends.
        await(() -> AppUtils.getPrimaryColor(ctx) == primary);
        assertEquals(primary, AppUtils.getAccentColor(ctx));
        idle(600);
        assertDialAccent();

        // A premium item with no rewarded ad at hand: the preview screen unlocks it, then it downloads.
        tap(a.recyler_view, 1);
        a.applyButton.performClick();
        // The premium item opens the preview screen with its image URL instead of downloading.
        Intent preview = shadowOf(a).getNextStartedActivity();
        assertEquals(LiveWallpaperPreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(AppUtils.imageBaseUrl + "live/premium/ocean/reef.png", preview.getStringExtra("image"));
        // Returning RESULT_OK from the preview unlocks the item and starts its download.
        shadowOf(a).receiveResult(preview, Activity.RESULT_OK, null);
        await(() -> a.boltWaveProgressView.getVisibility() == View.GONE);
        assertArrayEquals(bytes(samples, "live/premium/ocean/reef.mp4"), bytes(a.getCacheDir(), "orbit_live.mp4"));

        // A parallax screen is built directly, not from the DIY panel.
        ParallaxWallpaperActivity parallax = Robolectric.buildActivity(ParallaxWallpaperActivity.class).setup().get();
        await(() -> parallax.adapter != null);
        tap(parallax.findViewById(R.id.recyclerView), 1);
        parallax.findViewById(R.id.apply_button).performClick();
        Intent next = shadowOf(parallax).getNextStartedActivity();
        ParallaxPreviewActivity p = Robolectric.buildActivity(ParallaxPreviewActivity.class, next).setup().get();
        // Tapping the reward layout downloads the image into the files directory, finishes the
        // screen and asks for the parallax service as the live wallpaper.
        p.rewardLayout.performClick();
        await(p::isFinishing);
        assertArrayEquals(bytes(samples, "parallax/space/stars.png"), bytes(p.getFilesDir(), wallpaper.ParallaxEngine.IMAGE_FILE));
        Intent change = shadowOf(p).getNextStartedActivity();
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, change.getAction());
        assertEquals(new ComponentName(p, ParallaxWallpaperService.class),
                change.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));
    }

    @Test
    public void applyChangesAllRefreshesTheHomeScreen() throws Exception {
        WallpaperActivity a = open(R.id.diy_wallpapers, WallpaperActivity.class);
        // An array cell, so the anonymous receiver can count into it.
        int[] updates = new int[1];
        LocalBroadcastManager.getInstance(ctx).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                updates[0]++;
            }
        }, new IntentFilter("search_apps_update"));
        // A red accent and a set initialized flag let the refresh show in both the dial and the
        // flag.
        AppUtils.setAccentColor(ctx, Color.RED);
        HomeFragment.initialized = true;
        // Refreshes the dial, clears HomeFragment.initialized and sends exactly one
        // search_apps_update broadcast.
        a.applyChangesAll();
        idle(100);
        assertDialAccent();
        assertFalse(HomeFragment.initialized);
        assertEquals(1, updates[0]);
    }

    @Test
    public void serverErrorShowsTheUnableText() throws Exception {
        // A path with nothing under it makes the catalogue request fail.
        AppUtils.BASE_URL = server.baseUrl() + "missing/";
        WallpaperActivity a = open(R.id.diy_wallpapers, WallpaperActivity.class);
        await(() -> a.unableToGetWallpaper.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, a.progressBar.getVisibility());
        assertNull(a.wallpaperAdapter);

        // No connection at all, then an answer without success: the same text on each screen.
        WallpaperServer gone = new WallpaperServer(samples).start(0);
        AppUtils.BASE_URL = gone.baseUrl();
        gone.stop();
        WallpaperActivity offline = open(R.id.diy_wallpapers, WallpaperActivity.class);
        await(() -> offline.unableToGetWallpaper.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, offline.progressBar.getVisibility());
        File root = tmp.newFolder();
        // Both the get and live calls answer with success false.
        for (String call : new String[] {"get", "live"}) {
            new File(root, "x/api").mkdirs();
            Files.write(new File(root, "x/api/" + call).toPath(), "{\"success\":false}".getBytes());
        }
        serve(root);
        AppUtils.BASE_URL = server.baseUrl() + "x/";
        WallpaperActivity refused = open(R.id.diy_wallpapers, WallpaperActivity.class);
        await(() -> refused.unableToGetWallpaper.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, refused.progressBar.getVisibility());
        LiveWallpaperActivity live = open(R.id.diy_live_wallpapers, LiveWallpaperActivity.class);
        // The live screen shows the same text, found by id.
        await(() -> live.findViewById(R.id.unabletogetwall).getVisibility() == View.VISIBLE);
    }

    @Test
    public void failedSetOrDownloadIsShownAndAppliesNothing() throws Exception {
        File root = folder(Arrays.asList("wallpapers/c/a.png", "live/c/a.mp4"));
        serve(root);
        WallpaperActivity a = open(R.id.diy_wallpapers, WallpaperActivity.class);
        await(() -> a.wallpaperAdapter != null);
        // Blur sync is on for both failing applies.
        prefs.edit().putBoolean("wallpaper_blurr_sync", true).commit();
        // setBitmap now throws, and the apply shows the failed-install toast.
        SystemColors.full = true;
        tap(a.recyler_view, 0);
        await(() -> ShadowToast.getLatestToast() != null);
        assertEquals(ctx.getString(R.string.failed_to_install_wallpaper), ShadowToast.getTextOfLatestToast());

        // The file is gone from the server: the download fails, and the earlier one in the cache is not used.
        SystemColors.full = false;
        new File(root, "wallpapers/c/a.png").delete();
        // Toasts are reset so await waits for the new one rather than the earlier toast.
        ShadowToast.reset();
        tap(a.recyler_view, 0);
        await(() -> ShadowToast.getLatestToast() != null);
        assertEquals(ctx.getString(R.string.failed_to_install_wallpaper), ShadowToast.getTextOfLatestToast());
        // No bitmap was ever set: the first apply threw and the second failed to download.
        assertNull(shadowOf(WallpaperManager.getInstance(ctx)).getBitmap(WallpaperManager.FLAG_SYSTEM));

        LiveWallpaperActivity live = open(R.id.diy_live_wallpapers, LiveWallpaperActivity.class);
        await(() -> live.wallpaperAdapter != null);
        // The video is removed only after the catalogue has loaded, so the item is still listed.
        new File(root, "live/c/a.mp4").delete();
        tap(live.recyler_view, 0);
        live.applyButton.performClick();
        await(() -> live.boltWaveProgressView.getVisibility() == View.GONE);
        assertTrue(ShadowToast.showedToast(ctx.getString(R.string.failed_to_install_wallpaper2)));
        // A failed download starts no change-live-wallpaper request.
        assertNull(shadowOf(live).getNextStartedActivity());
    }
}
