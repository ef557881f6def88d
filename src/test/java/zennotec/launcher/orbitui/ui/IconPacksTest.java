/*
 * Tests IconPackActivity: its chooser lists installed icon packs and applies one only with
 * premium, its shape dialog reshapes the preview and saves only with premium, and
 * AppUtils.loadAppIcon draws icons for line mode and work profiles. Icons load in the background
 * and reach views through posts, so helpers wait for them while draining the main looper. Both
 * icon caches and the broadcast singleton are reset before each test, so icons are always loaded
 * fresh.
 */
package zennotec.launcher.orbitui.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.*;
import android.content.pm.*;
import android.graphics.*;
import android.graphics.drawable.BitmapDrawable;
import android.os.UserHandle;
import android.view.ViewGroup;
import android.widget.*;

import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.shape.ShapeAppearanceModel;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.*;
import org.robolectric.shadows.*;

import java.util.concurrent.TimeUnit;

import app.launcher.quickui.AppRegistry;
import imaging.ImageCacheHolder;
import zennotec.launcher.orbitui.LauncherTestSupport;
import zennotec.launcher.orbitui.R;

/** The icon pack screen (packs, shapes) and how icons are drawn. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xhdpi")
public class IconPacksTest {
    private static final String MAIL = "com.example.mail";
    private final Context ctx = RuntimeEnvironment.getApplication();
    /**
     * The launcher's own preference store, where the icon pack and shape choices are saved.
     */
    private final SharedPreferences prefs = MainActivity.getSharedPreferences(ctx);
    private IconPackActivity screen;

    @Before
    public void setUp() {
        // Resets the broadcast singleton, the registry and both caches, then installs Mail so the
        // preview has an app to show.
        LauncherTestSupport.resetLocalBroadcasts();
        AppRegistry.appList = null;
        AppUtils.iconCache.evictAll();
        ImageCacheHolder.cache.evictAll();
        LauncherTestSupport.installApp("Mail", MAIL);
    }

    private void open() {
        screen = Robolectric.buildActivity(IconPackActivity.class).setup().get();
    }

    private ViewGroup preview() {
        return screen.findViewById(R.id.icon_pack_preview);
    }

    private ViewGroup chooserRows() {
        screen.findViewById(R.id.icon_pack_choose).performClick();
        // The chooser's rows sit in the first child of the latest dialog's content view.
        return (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
    }

    /** The view's corners (tl, tr, br, bl) on a square of the side. */
    private static float[] corners(ShapeableImageView view, float side) {
        // Each corner size is resolved against a square of the given side, so sizes given as a
        // fraction of the side scale with it.
        ShapeAppearanceModel m = view.getShapeAppearanceModel();
        RectF b = new RectF(0, 0, side, side);
        return new float[]{m.getTopLeftCornerSize().getCornerSize(b), m.getTopRightCornerSize().getCornerSize(b),
                m.getBottomRightCornerSize().getCornerSize(b), m.getBottomLeftCornerSize().getCornerSize(b)};
    }

    /** Loads the app's icon into a new view on the screen (posts reach attached views). */
    private ImageView load(String pkg, UserHandle user) {
        ImageView view = new ImageView(screen);
        // The view is attached to the preview first so that posts made through it run.
        preview().addView(view);
        AppUtils.loadAppIcon(screen, pkg, pkg + ".Main", "default_app", view, user);
        return view;
    }

    private static Bitmap awaitIcon(ImageView view) throws InterruptedException {
        // Polls for up to about 2 s, 100 rounds of 20 ms, draining the main looper after each
        // sleep.
        for (int i = 0; i < 100 && view.getDrawable() == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    @Test
    public void chooserListsPacksAndAppliesOneOnlyWithPremium() {
        LauncherTestSupport.installApp("Neon Icons", "com.example.neon");
        ResolveInfo pack = new ResolveInfo();
        pack.activityInfo = new ActivityInfo();
        pack.activityInfo.packageName = "com.example.neon";
        // Icon packs are found by resolving this theme intent, so neon shows up once its
        // ResolveInfo is registered.
        shadowOf(ctx.getPackageManager()).addResolveInfoForIntent(new Intent("org.adw.launcher.THEMES"), pack);
        open();
        ViewGroup rows = chooserRows();
        Dialog chooser = ShadowDialog.getLatestDialog();
        // Three rows: the default at 0, the neon pack at 1 and the store search at 2.
        assertEquals(3, rows.getChildCount());
        assertEquals("Neon Icons", ((TextView) ((ViewGroup) rows.getChildAt(1)).getChildAt(0)).getText() + "");

        // Without premium: the premium prompt; the chooser stays; nothing saved.
        rows.getChildAt(1).performClick();
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.premium_upgrade));
        assertTrue(chooser.isShowing());
        assertFalse(prefs.contains("icon_pack_str"));

        AppUtils.setPremium(ctx, true);
        rows.getChildAt(1).performClick();
        assertEquals("com.example.neon", AppUtils.getIconPack(ctx));
        assertFalse(chooser.isShowing());
        // The preview's tag ends with the activity followed by the chosen pack.
        assertTrue(preview().getChildAt(0).getTag().toString().endsWith(".Main/com.example.neon"));

        chooserRows().getChildAt(2).performClick();
        Intent store = shadowOf(screen).getNextStartedActivity();
        // The store row starts ACTION_VIEW with a market search for free icon packs.
        assertEquals(Intent.ACTION_VIEW + " market://search?q=icon pack free", store.getAction() + " " + store.getDataString());

        chooserRows().getChildAt(0).performClick();
        assertEquals("default_app", AppUtils.getIconPack(ctx));
        assertTrue(preview().getChildAt(0).getTag().toString().endsWith(".Main/default_app"));
    }

    @Test
    public void shapeDialogReshapesThePreviewAndSavesForPremium() {
        open();
        screen.findViewById(R.id.icon_pack_shape).performClick();
        // Advances the clock 200 ms so the delayed dialog is shown before it is read.
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        Dialog dialog = ShadowDialog.getLatestDialog();
        int[] bars = {R.id.snapPadding, R.id.snapRadius, R.id.snapRadiusIos, R.id.snapScale};
        // Sets progress 30, 20, 10 and 0 on padding, radius, iOS radius and scale. The preview's
        // corners (top left, top right, bottom right, bottom left) become 0.3, 0.2, 0.1 and 0 of
        // its side.
        for (int i = 0; i < 4; i++) ((SeekBar) dialog.findViewById(bars[i])).setProgress(30 - 10 * i);
        ShapeableImageView shapePreview = dialog.findViewById(R.id.icon);
        float side = shapePreview.getLayoutParams().width;
        assertArrayEquals(new float[]{side * .3f, side * .2f, side * .1f, 0}, corners(shapePreview, side), 0.01f);
        dialog.findViewById(R.id.radioCustom).performClick();

        // Without premium the shape is not saved; the premium prompt it opens is dismissed before
        // retrying.
        dialog.findViewById(R.id.saveButton).performClick();
        assertFalse(prefs.contains("icon_shape"));
        ShadowDialog.getLatestDialog().dismiss();

        AppUtils.setPremium(ctx, true);
        dialog.findViewById(R.id.saveButton).performClick();
        // The saved string is "custom" followed by the four corner values, with "//" between them.
        // The preview's corners read 30, 20, 10 and 0 on a side of 100.
        assertEquals("custom//30//20//10//0", prefs.getString("icon_shape", null));
        assertFalse(dialog.isShowing());
        assertArrayEquals(new float[]{30, 20, 10, 0}, corners((ShapeableImageView) preview().getChildAt(0), 100), 0.01f);
        // Saving restarts MainActivity so the launcher picks up the new shape.
        assertEquals(MainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void lineIconsAreTintedOnARingedDiscCachedAndReachOnlyTheirView() throws Exception {
        // Line mode is on; COLOR_2 is green and COLOR_4 is blue.
        prefs.edit().putBoolean("line_icons_mode", true).putInt("COLOR_2", Color.GREEN).putInt("COLOR_4", Color.BLUE).commit();
        open();
        Bitmap icon = awaitIcon((ImageView) preview().getChildAt(0));
        int size = icon.getWidth(), c = size / 2;
        // For a 100-pixel icon, the ring is sampled at (99, 50) and the disc at (82, 50). The
        // glyph at the centre is green. The ring is blue at about half alpha (128 ± 30). The disc
        // is black at about 30 % alpha (77 of 255, ± 15).
        int ring = icon.getPixel(size - 1, c), disc = icon.getPixel(size * 85 / 100 - 3, c);
        assertEquals(Color.GREEN, icon.getPixel(c, c));
        assertEquals(Color.BLUE, ring | 0xFF000000);
        assertEquals(128, Color.alpha(ring), 30);
        assertEquals(Color.BLACK, disc | 0xFF000000);
        assertEquals(77, Color.alpha(disc), 15);
        // A single bitmap ends up in the image cache.
        assertEquals(1, ImageCacheHolder.cache.snapshot().size());

        // A view reused before its icon arrives keeps its own.
        AppUtils.iconCache.evictAll();
        ImageView reused = load(MAIL, android.os.Process.myUserHandle());
        reused.setTag("another app");
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
        assertNull(reused.getDrawable());

        // A work-profile icon, found under the work profile's user only, gets an accent dot at its bottom right.
        prefs.edit().putBoolean("line_icons_mode", false).commit();
        LauncherTestSupport.installApp("Work", "com.example.work", UserHandle.of(10));
        // Once removed from the package manager, the app remains only in LauncherApps under user
        // 10, so the icon must be found through that user.
        shadowOf(ctx.getPackageManager()).removePackage("com.example.work");
        Bitmap work = awaitIcon(load("com.example.work", UserHandle.of(10)));
        // For a 100-pixel icon, the dot is sampled at (82, 82) and the inside at (33, 33). With
        // line mode off, the inside is not green.
        int dot = work.getWidth() * 82 / 100, inside = work.getWidth() / 3;
        assertEquals(Color.GREEN, work.getPixel(dot, dot));
        assertNotEquals(Color.GREEN, work.getPixel(inside, inside));
    }
}
