/*
 * Drives ThemeActivity under Robolectric and checks the integers it writes under COLOR_n keys of
 * the launcher's shared preferences, along with the swatch backgrounds it shows. The BlueWallpaper
 * shadow replaces WallpaperManager.getWallpaperColors, so the wallpaper option always sees the
 * same primary and secondary colours. Each test seeds preferences first and then calls open(),
 * which builds the activity and sets screen to the view of the fragment in R.id.content. colors(),
 * swatch() and pick() all read through screen or prefs, so open() must run before them.
 */
package app.launcher.quickui;

import static org.junit.Assert.*;

import android.app.*;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.*;
import android.widget.EditText;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.*;
import org.robolectric.shadows.*;

import java.util.concurrent.TimeUnit;

import zennotec.launcher.orbitui.LauncherTestSupport;
import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.*;
import zennotec.launcher.orbitui.ui.activities.ThemeActivity;

/** The colour settings screen (ThemeActivity) stores colours in the preferences. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ColorSettingsTest.BlueWallpaper.class)
public class ColorSettingsTest {
    /**
     * Taken from the application once per test instance. open() and colors() use the same
     * preference file, so values committed here before open() are what the screen starts with.
     */
    private final SharedPreferences prefs = MainActivity.getSharedPreferences(RuntimeEnvironment.getApplication());
    private View screen;

    @Implements(WallpaperManager.class)
    public static class BlueWallpaper {
        @Implementation
        protected WallpaperColors getWallpaperColors(int which) {
            // Returns the same colours for every call, whatever which is. The third (tertiary)
            // colour is null.
            return new WallpaperColors(Color.valueOf(0xFF1E40C8), Color.valueOf(0xFF202020), null);
        }
    }

    @Before
    public void setUp() {
        LauncherTestSupport.resetLocalBroadcasts();
    }

    private void open() {
        ThemeActivity activity = Robolectric.buildActivity(ThemeActivity.class).setup().get();
        // Runs work queued on the main looper during setup before the content fragment's view is
        // read.
        ShadowLooper.idleMainLooper();
        screen = activity.getSupportFragmentManager().findFragmentById(R.id.content).getView();
    }

    private int[] colors(int... n) {
        // Overwrites each key number in place with its stored colour, or 0 when the key is absent,
        // and returns the caller's own varargs array in the order asked. For example, colors(1, 2)
        // returns {COLOR_1, COLOR_2}.
        for (int i = 0; i < n.length; i++) n[i] = prefs.getInt("COLOR_" + n[i], 0);
        return n;
    }

    private int swatch(int id) {
        // Assumes the swatch's background is a ColorDrawable; any other drawable makes this cast
        // throw.
        return ((ColorDrawable) screen.findViewById(id).getBackground()).getColor();
    }

    /** Applies the name in the swatch's picker; returns the colour it was seeded with. */
    private String pick(int swatchId, String name) {
        screen.findViewById(swatchId).performClick();
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        EditText input = (EditText) Shadows.shadowOf(picker).getView();
        // Read before setText, so the return value is the colour the picker opened with, for
        // example "#FFE53935" after the red preset.
        String seeded = input.getText().toString();
        input.setText(name);
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Lets the positive button's work finish before the caller reads preferences.
        ShadowLooper.idleMainLooper();
        return seeded;
    }

    @Test
    public void wallpaperColoursAreStoredAndShown() {
        // Black text is stored first, so the WHITE expected below shows that the wallpaper option
        // rewrote COLOR_7.
        prefs.edit().putInt("COLOR_7", Color.BLACK).commit();
        open();
        View option = screen.findViewById(R.id.wallpaper_colors_option);
        option.performClick();
        // Primary: the wallpaper's hue (228), saturation 1, value 0.94; secondary 30 degrees on.
        assertArrayEquals(new int[]{0xFF0030F0, 0xFF0030F0, 0xFF4400E4, 0xC80030F0, Color.WHITE},
                colors(1, 2, 3, 6, 7));
        assertEquals(View.GONE, option.getVisibility());
        // Right after the click the surface swatch has not changed yet. Only after 500 ms of
        // looper time does it show the stored surface colour: the primary with alpha 0xC8 (200).
        assertNotEquals(0xC80030F0, swatch(R.id.surface_color_option));
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertEquals(0xC80030F0, swatch(R.id.surface_color_option));
    }

    @Test
    public void presetsPickersAndSavedPresetsStoreColours() {
        open();
        // Preset {"#E53935", "#FFAB40"}: accent = the secondary made livelier; text contrasts with it.
        ((ViewGroup) screen.findViewById(R.id.preset_list)).getChildAt(1).performClick();
        // Read before the pickers change anything, so accent still holds the preset's value when
        // the saved-preset string is built below.
        int accent = colors(2)[0];
        assertArrayEquals(new int[]{0xFFE53935, AppUtils.deriveColor(0xFFFFAB40), 0xFFFFAB40, Color.BLACK}, colors(1, 2, 3, 7));
        assertNotEquals(0xFFFFAB40, accent);

        // Pickers are seeded with the current surface / text / secondary colour and store the new one.
        assertEquals("#FFE53935", pick(R.id.surface_color_option, "#80102030"));
        assertEquals("#FF000000", pick(R.id.text_color_option, "#FFEEEEEE"));
        assertEquals("#FFFFAB40", pick(R.id.secondary_color_option, "#FF00FF00"));
        assertArrayEquals(new int[]{0x80102030, 0xFFEEEEEE, 0xFF00FF00}, colors(6, 7, 3));

        // Save adds the current primary, secondary and accent.
        String a = "#FF111111,#FF222222,#FF333333", b = "#FF0000FF,#FF00FF00,#FFFF0000";
        // Expected third entry: the preset primary, the green just picked as secondary, and the
        // accent formatted as eight uppercase hex digits.
        String c = String.format("#FFE53935,#FF00FF00,#%08X", accent);
        // Entries are separated by "|||", and each entry is primary, secondary and accent joined
        // by commas.
        prefs.edit().putString("user_color_presets", a + "|||" + b).commit();
        screen.findViewById(R.id.save_preset_button).performClick();
        assertEquals(a + "|||" + b + "|||" + c, prefs.getString("user_color_presets", ""));
        ViewGroup saved = screen.findViewById(R.id.user_preset_list);

        // A saved preset applies primary, accent and secondary, the surface at alpha 180.
        ((ViewGroup) saved.getChildAt(0)).getChildAt(0).performClick();
        // Traced from entry a: COLOR_1 gets its first colour, COLOR_2 its third, COLOR_3 its
        // second, COLOR_6 its first with alpha 0xB4, and COLOR_7 is white.
        assertArrayEquals(new int[]{0xFF111111, 0xFF333333, 0xFF222222, 0xB4111111, Color.WHITE},
                colors(1, 2, 3, 6, 7));

        // Delete asks first; yes rewrites the list without that preset.
        ((ViewGroup) saved.getChildAt(1)).getChildAt(1).performClick();
        // All three rows remain while the confirmation dialog is open. Nothing is removed before
        // the positive button is pressed.
        assertEquals(3, saved.getChildCount());
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(a + "|||" + c, prefs.getString("user_color_presets", ""));
        assertEquals(2, saved.getChildCount());

        // adjustColorBrightness is adjustBrightness; adjustAlpha scales the alpha.
        assertEquals(0xFF402010, AppUtils.adjustColorBrightness(0xFF804020, 0.5f));
        // An alpha of 0xFF times 0.4 gives 0x66 (102), and the RGB bytes are untouched.
        assertEquals(0x66804020, AppUtils.adjustAlpha(0xFF804020, 0.4f));
    }

    @Test
    public void aMalformedColourNameKeepsTheCurrentColour() {
        prefs.edit().putInt("COLOR_7", 0xFF123456).commit();
        open();
        assertEquals("#FF123456", pick(R.id.text_color_option, "not a colour"));
        // Both the stored value and the swatch must still hold the old colour.
        assertArrayEquals(new int[]{0xFF123456, 0xFF123456}, new int[]{colors(7)[0], swatch(R.id.text_color_option)});
        // An emptied name is malformed too.
        pick(R.id.text_color_option, " ");
        assertArrayEquals(new int[]{0xFF123456, 0xFF123456}, new int[]{colors(7)[0], swatch(R.id.text_color_option)});
    }
}
