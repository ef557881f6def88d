/*
 * Launches MainActivity as a returning user and checks that it opens on the home page. That means
 * item 1 of the outer pager and item 1 of the inner pager, whose fragment is a HomeFragment with
 * its orbit center shown. The test then draws the window's decor view into a PNG under
 * target/screenshots and prints the file path. Native graphics mode is set so the drawing produces
 * real pixels.
 */
package zennotec.launcher.orbitui.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import androidx.fragment.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

import app.launcher.quickui.HomeFragment;
import app.launcher.quickui.HomePagerFragment;
import zennotec.launcher.orbitui.R;

/** The launcher starts from its manifest on the home screen; the first screen is saved as a picture. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xhdpi")
public class MainActivityStartTest {
    @Test
    public void startsOnTheHomeScreen() throws Exception {
        // A returning user: the first-run panel and the tutorial are behind them.
        MainActivity.getSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("first_time_app_launch", false).putBoolean("tutorial_shown_v1", true).commit();
        // setup() runs create, start, resume and visible, and idling afterwards runs any posted
        // startup work.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();

        // Outer page 1 holds the home pager; page 0 is to its left.
        assertEquals(1, MainActivity.viewPager.getCurrentItem());
        Fragment page = activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":1");
        assertTrue(page instanceof HomePagerFragment);
        HomePagerFragment home = (HomePagerFragment) page;
        assertEquals(1, home.pager.getCurrentItem());
        // "f1" is the tag that ViewPager2's fragment adapter gives to the fragment at position 1.
        Fragment homeScreen = home.getChildFragmentManager().findFragmentByTag("f1");
        assertTrue(homeScreen instanceof HomeFragment);
        assertNotNull(HomeFragment.orbitCenter);
        assertTrue(HomeFragment.orbitCenter.isShown());

        View root = activity.getWindow().getDecorView();
        // The bitmap takes the size of the laid-out decor view, which comes from the 411x891 dp
        // xhdpi qualifiers.
        Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(picture));
        File file = new File("target/screenshots/home.png").getAbsoluteFile();
        // The result of mkdirs is ignored; it is false when the folder already exists, and the
        // write then goes ahead.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so quality 100 has no effect on the output.
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot of the first screen: " + file);
    }
}
