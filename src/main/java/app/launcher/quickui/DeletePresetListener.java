/*
 * Deletes a saved user colour preset when its dialog button is pressed. It reads the preset list,
 * removes the string, stores the list back under one preference key, and then has the owning
 * fragment redraw its presets.
 */
package app.launcher.quickui;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import zennotec.launcher.orbitui.ui.AppUtils;
import zennotec.launcher.orbitui.ui.MainActivity;

import java.util.ArrayList;

public final class DeletePresetListener implements DialogInterface.OnClickListener {
    public final ColorSettingsFragment owner;
    public final String presetValue;

    public DeletePresetListener(ColorSettingsFragment fragment, String presetValue2) {
        this.owner = fragment;
        this.presetValue = presetValue2;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        ColorSettingsFragment fragment = this.owner;
        FragmentActivity activity = fragment.activity;
        ArrayList userColorPresets = AppUtils.getUserColorPresets(activity);
        // Removes only the first equal entry. If the value is absent, the list is stored
        // unchanged.
        userColorPresets.remove(this.presetValue);

        SharedPreferences prefs = MainActivity.getSharedPreferences(activity);
        // Entries are joined with "|||", and an empty list is saved as an empty string.
        String joinedColors = TextUtils.join("|||", userColorPresets);
        prefs.edit().putString("user_color_presets", joinedColors).apply();
        fragment.refreshPresets();
    }
}
