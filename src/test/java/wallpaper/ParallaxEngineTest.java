/*
 * Tests ParallaxWallpaperService's engine, which loads a stored image from the service's files,
 * eases its offset toward the offset the launcher reports one Choreographer frame at a time, and
 * draws the matching slice of the image. A WallpaperManager shadow also checks that the launcher's
 * home pager reports its page position as a wallpaper offset.
 */
package wallpaper;

import static org.junit.Assert.assertEquals;

import android.app.WallpaperManager;
import android.graphics.*;
import android.os.IBinder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWallpaperManager;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.concurrent.TimeUnit;

import app.launcher.quickui.HomePagerFragment;
import zennotec.launcher.orbitui.LauncherTestSupport;
import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.services.ParallaxWallpaperService;
import zennotec.launcher.orbitui.ui.MainActivity;

/** The home pages hand their scroll to the parallax wallpaper, which follows it frame by frame. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ParallaxEngineTest {
    @Test
    public void drawsTheChosenImageShiftedWithThePageOffset() throws Exception {
        ParallaxWallpaperService service = Robolectric.setupService(ParallaxWallpaperService.class);
        // A 200×100 image whose left half is red and whose right half is blue, so the colour at
        // the centre of the screen shows which end is displayed.
        Bitmap image = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        image.eraseColor(Color.RED);
        Paint blue = new Paint();
        blue.setColor(Color.BLUE);
        new Canvas(image).drawRect(100, 0, 200, 100, blue);
        try (FileOutputStream out = new FileOutputStream(new File(service.getFilesDir(), ParallaxEngine.IMAGE_FILE))) {
            image.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ParallaxEngine engine = (ParallaxEngine) service.onCreateEngine();
        engine.onVisibilityChanged(true);

        // A frame each 16 ms, each a quarter of the way to the new offset.
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
        // The engine starts at 0.5. Target 0 is 0.5 away, so one frame moves a quarter of that:
        // 0.5 − 0.125 = 0.375.
        engine.onOffsetsChanged(0f, 0f, 0.5f, 0f, 0, 0);
        frames(1);
        assertEquals(0.375f, engine.offset, 0.0001f);
        frames(60);
        // Each frame leaves three quarters of the gap, so the offset reaches exactly 0 (the
        // tolerance is 0) only because it settles on the target once close enough.
        assertEquals(0f, engine.offset, 0f);
        assertEquals(Color.RED, pixelAtCentre(engine));

        // Offset 1 moves the view to the right end of the image, which is blue.
        engine.onOffsetsChanged(1f, 0f, 0.5f, 0f, 0, 0);
        frames(60);
        assertEquals(1f, engine.offset, 0f);
        assertEquals(Color.BLUE, pixelAtCentre(engine));
    }

    /** Records the offsets the launcher hands the wallpaper. */
    @Implements(WallpaperManager.class)
    public static class Offsets extends ShadowWallpaperManager {
        /**
         * Static, so it persists across tests; -1 means no offset has been recorded yet.
         */
        static float lastX = -1f;

        @Implementation
        protected void setWallpaperOffsets(IBinder token, float x, float y) {
            lastX = x;
        }
    }

    @Test
    @Config(shadows = Offsets.class)
    public void homePagesHandTheirScrollToTheWallpaper() {
        MainActivity activity = LauncherTestSupport.startLauncher();
        HomePagerFragment home = (HomePagerFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.viewPager + ":1");
        // With the home pager on item 1 the reported x is 0.5; after moving to item 2 it is 1.
        assertEquals(0.5f, Offsets.lastX, 0.0001f);
        home.pager.setCurrentItem(2, false);
        ShadowLooper.idleMainLooper();
        assertEquals(1f, Offsets.lastX, 0.0001f);
    }

    private static void frames(int count) {
        for (int i = 0; i < count; i++) {
            // Each step advances the clock by the 16 ms frame delay, so each call runs one frame.
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
        }
    }

    /** A screen half as wide as the image is high shows a quarter of its width. */
    private static int pixelAtCentre(ParallaxEngine engine) {
        // The 200×100 image scaled to a height of 100 keeps a width of 200, so a 50-pixel screen
        // shows a quarter of it. Pixel 25 falls in the red half at offset 0 (columns 0 to 50) and
        // in the blue half at offset 1 (columns 150 to 200).
        Bitmap screen = Bitmap.createBitmap(50, 100, Bitmap.Config.ARGB_8888);
        engine.draw(new Canvas(screen));
        return screen.getPixel(25, 50);
    }
}
