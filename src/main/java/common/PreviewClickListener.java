package common;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.SharedPreferences;
import android.view.View;

import app.launcher.quickui.PulseSettingsFragment;
import zennotec.launcher.orbitui.ui.AppUtils;
import zennotec.launcher.orbitui.ui.MainActivity;

/**
 * Tapping the pulse preview (kind 10, the only one used) plays the pulse with the saved settings:
 * "pulse_count" pulses over "pulse_duration" ms, each growing to the saved size and back.
 */
public final class PreviewClickListener implements View.OnClickListener {
    public final PulseSettingsFragment fragment;

    public PreviewClickListener(PulseSettingsFragment fragment, int kind) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        SharedPreferences prefs = MainActivity.getSharedPreferences(fragment.activity);
        int count = prefs.getInt("pulse_count", 3);
        float scale = AppUtils.getDensityScale(fragment.activity);
        ObjectAnimator pulse = ObjectAnimator.ofPropertyValuesHolder(v,
                PropertyValuesHolder.ofFloat(View.SCALE_X, 1f, scale),
                PropertyValuesHolder.ofFloat(View.SCALE_Y, 1f, scale),
                PropertyValuesHolder.ofFloat(View.ALPHA, 1f, 0.3f));
        // Each pulse goes out and back, so the preview ends at rest.
        pulse.setDuration(prefs.getInt("pulse_duration", 5000) / (2L * count));
        pulse.setRepeatMode(ValueAnimator.REVERSE);
        pulse.setRepeatCount(2 * count - 1);
        pulse.start();
    }
}
