package app.launcher.quickui;

import static org.junit.Assert.*;

import android.app.AlertDialog;
import android.app.WallpaperColors;
import android.app.WallpaperManager;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import zennotec.launcher.orbitui.LauncherTestSupport;
import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.AppUtils;
import zennotec.launcher.orbitui.ui.MainActivity;
import zennotec.launcher.orbitui.ui.activities.ThemeActivity;

/** Issue 10, job 1: the colour settings screen (ThemeActivity) stores colours in the one preferences file. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xhdpi", shadows = ColorSettingsTest.BlueWallpaper.class)
public class ColorSettingsTest {
    private final SharedPreferences prefs = MainActivity.getSharedPreferences(RuntimeEnvironment.getApplication());
    private View screen;

    /** A wallpaper whose main colour is a mid blue (0xFF1E40C8). */
    @Implements(WallpaperManager.class)
    public static class BlueWallpaper {
        @Implementation
        protected WallpaperColors getWallpaperColors(int which) {
            return new WallpaperColors(Color.valueOf(0xFF1E40C8), Color.valueOf(0xFF202020), null);
        }
    }

    @Before
    public void setUp() {
        LauncherTestSupport.resetLocalBroadcasts();
    }

    private void open() {
        ThemeActivity activity = Robolectric.buildActivity(ThemeActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        screen = activity.getSupportFragmentManager().findFragmentById(R.id.content).getView();
    }

    private int swatch(int id) {
        return ((ColorDrawable) screen.findViewById(id).getBackground()).getColor();
    }

    /** Opens a swatch's picker, types the name and applies it; returns what the picker was seeded with. */
    private String pick(int swatchId, String name) {
        screen.findViewById(swatchId).performClick();
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        EditText input = (EditText) org.robolectric.Shadows.shadowOf(picker).getView();
        String seeded = input.getText().toString();
        input.setText(name);
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        return seeded;
    }

    @Test
    public void wallpaperColoursAreStoredTheOptionHidesAndTheScreenRefreshes() {
        prefs.edit().putInt("COLOR_7", Color.BLACK).commit();
        open();
        View option = screen.findViewById(R.id.wallpaper_colors_option);
        option.performClick();
        // Primary: the wallpaper's hue (228) at full saturation and value 0.94; secondary 30 degrees on.
        assertEquals(0xFF0030F0, AppUtils.getAccentColor(option.getContext()));
        assertEquals(0xFF0030F0, prefs.getInt("COLOR_1", 0));
        assertEquals(0xFF4400E4, prefs.getInt("COLOR_3", 0));
        assertEquals(0xC80030F0, prefs.getInt("COLOR_6", 0));
        assertEquals(Color.WHITE, prefs.getInt("COLOR_7", 0));
        assertEquals(View.GONE, option.getVisibility());
        assertNotEquals(0xC80030F0, swatch(R.id.surface_color_option));
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertEquals(0xC80030F0, swatch(R.id.surface_color_option));
    }

    @Test
    public void presetsAndPickersStoreTheirColoursAndUserPresetsCanBeDeleted() {
        prefs.edit().putString("user_color_presets", "#FF111111,#FF222222,#FF333333").commit();
        open();
        // Built-in preset {"#E53935", "#FFAB40"}: the accent is the secondary made livelier, text contrasts with it.
        ((ViewGroup) screen.findViewById(R.id.preset_list)).getChildAt(1).performClick();
        assertEquals(0xFFE53935, prefs.getInt("COLOR_1", 0));
        assertEquals(0xFFFFAB40, prefs.getInt("COLOR_3", 0));
        int accent = prefs.getInt("COLOR_2", 0);
        assertEquals(AppUtils.deriveColor(0xFFFFAB40), accent);
        assertNotEquals(0xFFFFAB40, accent);
        assertEquals(Color.BLACK, prefs.getInt("COLOR_7", 0));
        assertEquals(0xFFFFAB40, swatch(R.id.secondary_color_option));

        // Pickers: seeded with the current surface / text / secondary colour; the chosen one is stored.
        assertEquals("#FFE53935", pick(R.id.surface_color_option, "#80102030"));
        assertEquals(0x80102030, prefs.getInt("COLOR_6", 0));
        assertEquals("#FF000000", pick(R.id.text_color_option, "#FFEEEEEE"));
        assertEquals(0xFFEEEEEE, prefs.getInt("COLOR_7", 0));
        assertEquals("#FFFFAB40", pick(R.id.secondary_color_option, "#FF00FF00"));
        assertEquals(0xFF00FF00, prefs.getInt("COLOR_3", 0));

        // Saving adds the current primary, secondary and accent to the saved presets.
        String a = "#FF111111,#FF222222,#FF333333", b = "#FF0000FF,#FF00FF00,#FFFF0000";
        prefs.edit().putString("user_color_presets", a + "|||" + b).commit();
        screen.findViewById(R.id.save_preset_button).performClick();
        String c = String.format("#FFE53935,#FF00FF00,#%08X", accent);
        assertEquals(a + "|||" + b + "|||" + c, prefs.getString("user_color_presets", ""));
        ViewGroup saved = screen.findViewById(R.id.user_preset_list);
        assertEquals(3, saved.getChildCount());

        // A saved preset applies primary, secondary and accent, the surface at alpha 180.
        ((ViewGroup) saved.getChildAt(0)).getChildAt(0).performClick();
        assertEquals(0xFF111111, prefs.getInt("COLOR_1", 0));
        assertEquals(0xFF222222, prefs.getInt("COLOR_3", 0));
        assertEquals(0xFF333333, prefs.getInt("COLOR_2", 0));
        assertEquals(0xB4111111, prefs.getInt("COLOR_6", 0));
        assertEquals(Color.WHITE, prefs.getInt("COLOR_7", 0));

        // Delete asks first; its confirmation rewrites the list without that preset.
        ((ViewGroup) saved.getChildAt(1)).getChildAt(1).performClick();
        assertEquals(3, saved.getChildCount());
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(a + "|||" + c, prefs.getString("user_color_presets", ""));
        assertEquals(2, saved.getChildCount());

        // adjustBrightness and adjustColorBrightness are one function; adjustAlpha scales the alpha only.
        assertEquals(AppUtils.adjustBrightness(0xFF804020, 0.5f), AppUtils.adjustColorBrightness(0xFF804020, 0.5f));
        assertEquals(0xFF402010, AppUtils.adjustBrightness(0xFF804020, 0.5f));
        assertEquals(0x66804020, AppUtils.adjustAlpha(0xFF804020, 0.4f));
    }

    @Test
    public void aMalformedColourNameKeepsTheCurrentColour() {
        prefs.edit().putInt("COLOR_7", 0xFF123456).commit();
        open();
        assertEquals("#FF123456", pick(R.id.text_color_option, "not a colour"));
        assertEquals(0xFF123456, prefs.getInt("COLOR_7", 0));
        assertEquals(0xFF123456, swatch(R.id.text_color_option));
    }
}
