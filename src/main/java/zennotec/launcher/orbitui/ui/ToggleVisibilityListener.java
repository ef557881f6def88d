/*
 * Switch listener that, on every change, stores the voice-assistant sound setting and shows or
 * hides the radio group to match it.
 */
package zennotec.launcher.orbitui.ui;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioGroup;

public final class ToggleVisibilityListener implements CompoundButton.OnCheckedChangeListener {
    public final RadioGroup group;
    public final SettingsPage page;
    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The preference is saved before the visibility changes. The hidden group takes no
        // space.
        MainActivity.getSharedPreferences(this.page).edit().putBoolean("isVoiceAssistantSoundOn", isChecked).apply();
        // Construction sets no visibility, so the group keeps whatever state it had until the
        // first toggle.
        if (isChecked) {
            this.group.setVisibility(View.VISIBLE);
        } else {
            this.group.setVisibility(View.GONE);
        }
    }

    public ToggleVisibilityListener(SettingsPage settingsPage, RadioGroup radioGroup) {
        this.page = settingsPage;
        this.group = radioGroup;
    }
}
