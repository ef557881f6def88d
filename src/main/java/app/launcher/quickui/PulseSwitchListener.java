package app.launcher.quickui;

import android.view.View;
import android.widget.CompoundButton;

import zennotec.launcher.orbitui.ui.MainActivity;

/**
 * The pulse on/off switch (kind 1, the only one used): stores "pulse_on_off", shows the pulse
 * options only while on and refreshes the home screen.
 */
public final class PulseSwitchListener implements CompoundButton.OnCheckedChangeListener {
    public final PulseSettingsFragment fragment;

    public PulseSwitchListener(int kind, PulseSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        MainActivity.getSharedPreferences(fragment.activity).edit().putBoolean("pulse_on_off", isChecked).apply();
        fragment.pulseOptions.setVisibility(isChecked ? View.VISIBLE : View.GONE);
        HomeFragment.refresh(fragment.activity);
    }
}
