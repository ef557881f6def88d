/*
 * Applies a colour preset when its view is clicked. It writes surface, secondary, accent, text and
 * primary colours through AppUtils, then calls owner.refreshColors(). mode sets how extra is read:
 * 0 expects a String[] whose optional third element names the accent, and any other mode expects a
 * single String. The two branches differ only in how the accent is found and in the surface alpha.
 */
package app.launcher.quickui;

import android.graphics.Color;
import android.view.View;

import zennotec.launcher.orbitui.ui.AppUtils;

import java.io.Serializable;

public final class PresetApplyListener implements View.OnClickListener {

    public final int mode;

    public final ColorSettingsFragment owner;

    public final String firstColorName;

    public final String secondColorName;

    /**
     * onClick casts this without a check. It must be a String[] for mode 0 and a String for any
     * other mode, or a ClassCastException is thrown.
     */
    public final Serializable extra;

    public PresetApplyListener(ColorSettingsFragment settings, String colorName, String accentName, Serializable names, int mode) {
        this.mode = mode;
        this.owner = settings;
        this.firstColorName = colorName;
        this.secondColorName = accentName;
        this.extra = names;
    }
    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0 -> {
                ColorSettingsFragment settingsFragment = owner;
                int n = AppUtils.parseColor(-1, firstColorName);
                int n2 = AppUtils.parseColor(n, secondColorName);
                String[] stringArray = (String[]) extra;
                
                String string = null;
                // A missing third element, null, or whitespace-only text falls back to deriveColor
                // of the second colour. Otherwise the name is parsed with deriveColor of the first
                // colour as the leading argument.
                if (stringArray.length >= 3) {
                    string = stringArray[2];
                }
                int n3 = (string == null || string.trim().isEmpty()) ?
                        AppUtils.deriveColor(n2) :
                        AppUtils.parseColor(AppUtils.deriveColor(n), string);
                
                // Here the surface is the first colour at alpha 255, against 180 in the other
                // branch. The text colour is the contrast of the accent, so the accent must be
                // resolved first.
                AppUtils.saveSurfaceColor(settingsFragment.activity, AppUtils.withAlpha(n, 255));
                AppUtils.saveSecondaryColor(settingsFragment.activity, n2);
                AppUtils.saveAccentColor(settingsFragment.activity, n3);
                AppUtils.saveTextColor(settingsFragment.activity, 
                        AppUtils.getContrastColor(n3));
                AppUtils.saveColorFlag(settingsFragment.activity, false);
                AppUtils.savePrimaryColor(settingsFragment.activity, n);
                settingsFragment.refreshColors();
            }
            default -> {
                ColorSettingsFragment settingsFragment = owner;
                int n = AppUtils.parseColor(-1, firstColorName);
                int n2 = AppUtils.parseColor(n, secondColorName);
                float[] fArray = new float[3];
                Color.colorToHSV(n, fArray);
                
                // Rotates the hue by 40 degrees and wraps past 360, so a hue of 340 becomes 20.
                // Converting back keeps the first colour's alpha.
                fArray[0] = (fArray[0] + 40.0f) % 360.0f;
                int n3 = AppUtils.parseColor(
                    Color.HSVToColor(Color.alpha(n), fArray), 
                    (String) extra
                );
                
                AppUtils.saveSurfaceColor(settingsFragment.activity, AppUtils.withAlpha(n, 180));
                AppUtils.saveSecondaryColor(settingsFragment.activity, n2);
                AppUtils.saveAccentColor(settingsFragment.activity, n3);
                AppUtils.saveTextColor(settingsFragment.activity, 
                        AppUtils.getContrastColor(n3));
                AppUtils.saveColorFlag(settingsFragment.activity, false);
                AppUtils.savePrimaryColor(settingsFragment.activity, n);
                settingsFragment.refreshColors();
            }
        }
    }

}
