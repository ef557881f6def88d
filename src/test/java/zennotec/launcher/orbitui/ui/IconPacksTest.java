package zennotec.launcher.orbitui.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.os.UserHandle;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.material.imageview.ShapeableImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import app.launcher.quickui.AppRegistry;
import imaging.ImageCacheHolder;
import zennotec.launcher.orbitui.LauncherTestSupport;
import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.customs.IconPackCache;

/** Issue 10, jobs 2 and 3: the icon pack screen (packs, shapes) and how app icons are drawn. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xhdpi")
public class IconPacksTest {
    private static final String MAIL = "com.example.mail";
    private final Context ctx = RuntimeEnvironment.getApplication();
    private IconPackActivity screen;

    @Before
    public void setUp() {
        LauncherTestSupport.resetLocalBroadcasts();
        AppRegistry.appList = null;
        AppUtils.iconCache.evictAll();
        ImageCacheHolder.cache.evictAll();
        IconPackCache.icons.clear();
        IconPackCache.loaded = false;
        LauncherTestSupport.installApp("Mail", MAIL);
        Bitmap red = Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        shadowOf(ctx.getPackageManager()).setApplicationIcon(MAIL, new BitmapDrawable(ctx.getResources(), red));
    }

    private void open() {
        screen = Robolectric.buildActivity(IconPackActivity.class).setup().get();
    }

    private ShapeableImageView previewIcon() {
        return (ShapeableImageView) ((ViewGroup) screen.findViewById(R.id.icon_pack_preview)).getChildAt(0);
    }

    /** An icon view on the screen (posts reach only attached views). */
    private ImageView shown(ImageView view) {
        ((ViewGroup) screen.findViewById(R.id.icon_pack_preview)).addView(view);
        return view;
    }

    private ViewGroup chooserRows() {
        screen.findViewById(R.id.icon_pack_choose).performClick();
        return (ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
    }

    private static BitmapDrawable awaitIcon(ImageView view) throws InterruptedException {
        for (int i = 0; i < 100 && view.getDrawable() == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        return (BitmapDrawable) view.getDrawable();
    }

    @Test
    public void chooserListsPacksAndAppliesOneOnlyWithPremium() {
        ApplicationInfo app = new ApplicationInfo();
        app.packageName = "com.example.neon";
        app.nonLocalizedLabel = "Neon Icons";
        PackageInfo info = new PackageInfo();
        info.packageName = app.packageName;
        info.applicationInfo = app;
        shadowOf(ctx.getPackageManager()).installPackage(info);
        ResolveInfo pack = new ResolveInfo();
        pack.activityInfo = new ActivityInfo();
        pack.activityInfo.packageName = app.packageName;
        pack.activityInfo.name = "com.example.neon.Themes";
        pack.activityInfo.applicationInfo = app;
        shadowOf(ctx.getPackageManager()).addResolveInfoForIntent(new Intent("org.adw.launcher.THEMES"), pack);
        open();
        ViewGroup rows = (ViewGroup) chooserRows().getChildAt(0);
        Dialog chooser = ShadowDialog.getLatestDialog();
        String[] labels = new String[rows.getChildCount()];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = ((TextView) ((ViewGroup) rows.getChildAt(i)).getChildAt(0)).getText().toString();
        }
        assertArrayEquals(new String[]{screen.getString(R.string.icon_pack_default), "Neon Icons",
                screen.getString(R.string.icon_pack_get_more)}, labels);

        // Without premium: the premium prompt, the chooser stays, nothing is saved.
        rows.getChildAt(1).performClick();
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.premium_upgrade));
        assertTrue(chooser.isShowing());
        assertFalse(MainActivity.getSharedPreferences(ctx).contains("icon_pack_str"));

        AppUtils.setPremium(ctx, true);
        IconPackCache.icons.put("stale/Entry", "stale_icon");
        rows.getChildAt(1).performClick();
        assertEquals("com.example.neon", AppUtils.getIconPack(ctx));
        assertFalse(chooser.isShowing());
        assertFalse(IconPackCache.icons.containsKey("stale/Entry"));
        assertEquals(MAIL + "/" + MAIL + ".Main/com.example.neon", previewIcon().getTag());

        ((ViewGroup) chooserRows().getChildAt(0)).getChildAt(2).performClick();
        Intent store = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://search?q=icon pack free", store.getDataString());

        ((ViewGroup) chooserRows().getChildAt(0)).getChildAt(0).performClick();
        assertEquals("default_app", AppUtils.getIconPack(ctx));
        assertEquals(MAIL + "/" + MAIL + ".Main/default_app", previewIcon().getTag());
    }

    @Test
    public void shapeDialogReshapesThePreviewAndSavesTheShapeForPremiumUsers() {
        open();
        screen.findViewById(R.id.icon_pack_shape).performClick();
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        Dialog dialog = ShadowDialog.getLatestDialog();
        int[] bars = {R.id.snapPadding, R.id.snapRadius, R.id.snapRadiusIos, R.id.snapScale};
        int[] corners = {30, 20, 10, 0};
        for (int i = 0; i < 4; i++) ((SeekBar) dialog.findViewById(bars[i])).setProgress(corners[i]);
        ShapeableImageView shapePreview = dialog.findViewById(R.id.icon);
        float width = shapePreview.getLayoutParams().width;
        RectF box = new RectF(0, 0, width, width);
        assertEquals(width * 0.3f, shapePreview.getShapeAppearanceModel().getTopLeftCornerSize().getCornerSize(box), 0.01f);
        assertEquals(width * 0.1f, shapePreview.getShapeAppearanceModel().getBottomRightCornerSize().getCornerSize(box), 0.01f);
        dialog.findViewById(R.id.radioCustom).performClick();

        dialog.findViewById(R.id.saveButton).performClick();
        assertFalse(MainActivity.getSharedPreferences(ctx).contains("icon_shape"));
        ShadowDialog.getLatestDialog().dismiss();

        AppUtils.setPremium(ctx, true);
        dialog.findViewById(R.id.saveButton).performClick();
        assertEquals("custom//30//20//10//0", MainActivity.getSharedPreferences(ctx).getString("icon_shape", null));
        assertFalse(dialog.isShowing());
        RectF square = new RectF(0, 0, 100, 100);
        assertEquals(30f, previewIcon().getShapeAppearanceModel().getTopLeftCornerSize().getCornerSize(square), 0.01f);
        assertEquals(20f, previewIcon().getShapeAppearanceModel().getTopRightCornerSize().getCornerSize(square), 0.01f);
        assertEquals(MainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void lineIconsAreTintedOnADarkDiscWithARingCachedAndPostedOnlyToTheirView() throws Exception {
        MainActivity.getSharedPreferences(ctx).edit().putBoolean("line_icons_mode", true)
                .putInt("COLOR_2", Color.GREEN).putInt("COLOR_4", Color.BLUE).commit();
        open();
        Bitmap icon = awaitIcon(previewIcon()).getBitmap();
        int size = icon.getWidth(), c = size / 2;
        assertEquals(Color.GREEN, icon.getPixel(c, c));
        int ring = icon.getPixel(size - 1, c), disc = icon.getPixel(size * 85 / 100 - 3, c);
        assertEquals(0, Color.red(ring) + Color.green(ring));
        assertTrue(Color.alpha(ring) > 100 && Color.alpha(ring) < 160);
        assertEquals(0, Color.red(disc) + Color.green(disc) + Color.blue(disc));
        assertTrue(Color.alpha(disc) > 60 && Color.alpha(disc) < 95);
        assertEquals(1, ImageCacheHolder.cache.snapshot().size());
        assertTrue(ImageCacheHolder.cache.snapshot().keySet().iterator().next().toString().contains("/circle_v3/"));

        // A view reused for another app before the icon arrives keeps what it shows.
        AppUtils.iconCache.evictAll();
        ImageView reused = shown(new ImageView(screen));
        AppUtils.loadAppIcon(screen, MAIL, MAIL + ".Main", "default_app", reused, android.os.Process.myUserHandle());
        reused.setTag("another app");
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
        assertNull(reused.getDrawable());

        // A work-profile icon carries an accent dot at its bottom right.
        MainActivity.getSharedPreferences(ctx).edit().putBoolean("line_icons_mode", false).commit();
        ImageView work = shown(new ImageView(screen));
        AppUtils.loadAppIcon(screen, MAIL, MAIL + ".Main", "default_app", work, UserHandle.of(10));
        Bitmap decorated = awaitIcon(work).getBitmap();
        int dot = decorated.getWidth() * 82 / 100;
        assertEquals(Color.GREEN, decorated.getPixel(dot, dot));
        assertEquals(Color.RED, decorated.getPixel(decorated.getWidth() / 3, decorated.getWidth() / 3));
    }
}
