/*
 * Builds the colour settings screen and keeps its swatches and saved preset list in step with the
 * stored colours. Built-in presets are rendered once from PRESETS, while saved presets are re-read
 * from AppUtils and rebuilt by refreshPresets after every save. Colour changes made through
 * showColorPicker are stored and followed by refreshColors, which repaints the swatches and passes
 * the change to the home screen through HomeFragment.applyChanges. Both refresh methods need
 * onCreateView to have run, because they write to views it finds.
 */
package app.launcher.quickui;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;

import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.ModeClickListener;
import zennotec.launcher.orbitui.ui.AppUtils;
import zennotec.launcher.orbitui.ui.MainActivity;

/**
 * The colour settings: colours from the wallpaper (ThemeChoiceListener 0), pickers for the
 * surface, text and secondary colours (1-3), built-in and saved presets (PresetApplyListener;
 * a saved preset's delete asks first, ModeClickListener 8).
 */
public class ColorSettingsFragment extends Fragment {
    /** Built-in presets: primary, secondary and, where given, accent. */
    static final String[][] PRESETS = {{"#1E88E5", "#00E5FF"}, {"#E53935", "#FFAB40"},
            {"#2E7D32", "#B2FF59", "#76FF03"}, {"#000000", "#FFFFFF", "#4285F4"}};

    public FragmentActivity activity;
    public Context context;
    public View wallpaperColorsOption;
    private TextView[] swatches;
    private LinearLayout userPresets;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = requireActivity();
        context = activity;
        View view = inflater.inflate(R.layout.fragment_color_settings, container, false);
        wallpaperColorsOption = view.findViewById(R.id.wallpaper_colors_option);
        wallpaperColorsOption.setOnClickListener(new ThemeChoiceListener(this, 0));
        // Order matters: index 0 is surface, 1 is text and 2 is secondary, matching both
        // refreshColors and listener kinds 1 to 3.
        swatches = new TextView[]{view.findViewById(R.id.surface_color_option),
                view.findViewById(R.id.text_color_option), view.findViewById(R.id.secondary_color_option)};
        for (int i = 0; i < 3; i++) {
            swatches[i].setOnClickListener(new ThemeChoiceListener(this, i + 1));
        }
        LinearLayout presets = view.findViewById(R.id.preset_list);
        for (String[] preset : PRESETS) {
            TextView row = presetRow(preset);
            // Built-in presets use mode 0, and saved ones use mode 1.
            row.setOnClickListener(new PresetApplyListener(this, preset[0], preset[1], preset, 0));
            presets.addView(row);
        }
        userPresets = view.findViewById(R.id.user_preset_list);
        view.findViewById(R.id.save_preset_button).setOnClickListener(v -> saveCurrentPreset());
        refreshColors();
        refreshPresets();
        return view;
    }

    private TextView presetRow(String[] colors) {
        TextView row = new TextView(activity);
        row.setText(TextUtils.join("  ", colors));
        // Padding and corner radius are a thirtieth of the screen width, e.g. 36 px on a 1080 px
        // screen.
        int pad = getResources().getDisplayMetrics().widthPixels / 30;
        row.setPadding(pad, pad, pad, pad);
        // The gradient always gets at least two stops, so a one-colour preset repeats its colour:
        // ["#FF0000"] gives red to red, and three colours give three stops.
        int[] fill = new int[Math.max(2, colors.length)];
        for (int i = 0; i < fill.length; i++) {
            fill[i] = AppUtils.parseColor(Color.GRAY, colors[Math.min(i, colors.length - 1)]);
        }
        GradientDrawable background = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, fill);
        background.setCornerRadius(pad);
        row.setBackground(background);
        // The text colour contrasts with the leftmost stop, where the text starts.
        row.setTextColor(AppUtils.getContrastColor(fill[0]));
        return row;
    }

    /** Shows the stored colours on the three swatches and the home screen. */
    public void refreshColors() {
        int[] colors = {AppUtils.getSurfaceColor(activity), AppUtils.getTextColor(activity), AppUtils.getSecondaryColor(activity)};
        for (int i = 0; i < 3; i++) {
            swatches[i].setBackgroundColor(colors[i]);
            swatches[i].setTextColor(AppUtils.getContrastColor(colors[i]));
        }
        HomeFragment.applyChanges(activity);
    }

    /** Lists the saved presets ("primary,secondary,accent"), each with its delete button. */
    public void refreshPresets() {
        // Clearing first keeps rebuilt rows from stacking up on each refresh.
        userPresets.removeAllViews();
        for (String preset : AppUtils.getUserColorPresets(activity)) {
            // A saved preset with fewer than three parts passes null for the missing secondary or
            // accent.
            String[] colors = preset.split(",");
            LinearLayout line = new LinearLayout(activity);
            TextView row = presetRow(colors);
            row.setOnClickListener(new PresetApplyListener(this, colors[0], colors.length > 1 ? colors[1] : null,
                    colors.length > 2 ? colors[2] : null, 1));
            line.addView(row, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            TextView delete = new TextView(activity);
            delete.setText(R.string.delete);
            delete.setTextColor(Color.WHITE);
            delete.setPadding(24, 24, 24, 24);
            // Delete receives the whole stored string, in the same form the preset list holds.
            delete.setOnClickListener(new ModeClickListener(this, 8, preset));
            line.addView(delete);
            userPresets.addView(line);
        }
    }

    private void saveCurrentPreset() {
        ArrayList<String> presets = AppUtils.getUserColorPresets(activity);
        // Each colour is written as eight hex digits including alpha, e.g. 0xFF1E88E5 becomes
        // "#FF1E88E5", giving "primary,secondary,accent".
        presets.add(String.format("#%08X,#%08X,#%08X", AppUtils.getPrimaryColor(activity),
                AppUtils.getSecondaryColor(activity), AppUtils.getAccentColor(activity)));
        // The list is joined with "|||" into one preference; nothing checks for duplicates, so
        // saving the same colours twice lists them twice.
        MainActivity.getSharedPreferences(activity).edit().putString("user_color_presets", TextUtils.join("|||", presets)).apply();
        refreshPresets();
    }

    /** A colour entry seeded with the current colour; Apply stores it (1 surface, 2 text, else secondary). */
    public void showColorPicker(int which, int current) {
        EditText input = new EditText(activity);
        // The field starts with the current colour as ARGB hex, so an edit keeps its alpha unless
        // that part is changed.
        input.setText(String.format("#%08X", current));
        new AlertDialog.Builder(activity).setTitle(R.string.color_pick_title).setView(input)
                .setPositiveButton(R.string.apply, (dialog, button) -> {
                    int color = AppUtils.parseColor(current, input.getText().toString());
                    if (which == 1) {
                        AppUtils.saveSurfaceColor(activity, color);
                    } else if (which == 2) {
                        AppUtils.saveTextColor(activity, color);
                    } else {
                        AppUtils.saveSecondaryColor(activity, color);
                    }
                    // Refreshing after the save shows the new colour on its swatch and on the home
                    // screen.
                    refreshColors();
                })
                .setNegativeButton(R.string.cancel, null).show();
    }
}
