/*
 * Seek bar listener for the pulse settings page. The mode given at construction maps it to one
 * preference key: 0 for size, 1 for duration, any other value for count. Saving happens on every
 * progress change rather than on touch release, so dragging writes and refreshes the home screen
 * once per step. Touch start and stop go to empty per-mode helpers and do nothing.
 */
package app.launcher.quickui;

import android.widget.SeekBar;

import zennotec.launcher.orbitui.ui.MainActivity;

public final class PulseSettingsListener implements SeekBar.OnSeekBarChangeListener {
    public final int mode;
    public final PulseSettingsFragment fragment;

    public PulseSettingsListener(PulseSettingsFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    // Only user changes are saved; the home screen is refreshed afterwards
    public void onProgressChanged(SeekBar seekBar, int i, boolean z) {
        PulseSettingsFragment pulseSettingsFragment = this.fragment;
        switch (this.mode) {
            case 0:
                // z is the fromUser flag. Programmatic setProgress calls, such as the fragment's
                // initial load, arrive with it false and are skipped.
                if (z) {
                    // apply() writes to disk asynchronously, but the in-memory preferences already
                    // hold the new value when the refresh reads them.
                    MainActivity.getSharedPreferences(pulseSettingsFragment.activity).edit().putInt("pulse_size", i).apply();
                    HomeFragment.refresh(pulseSettingsFragment.activity);
                    return;
                }
                return;
            case 1:
                if (z) {
                    MainActivity.getSharedPreferences(pulseSettingsFragment.activity).edit().putInt("pulse_duration", i).apply();
                    HomeFragment.refresh(pulseSettingsFragment.activity);
                    return;
                }
                return;
            // Mode 2 and any other value land here and write pulse_count.
            default:
                if (z) {
                    MainActivity.getSharedPreferences(pulseSettingsFragment.activity).edit().putInt("pulse_count", i).apply();
                    HomeFragment.refresh(pulseSettingsFragment.activity);
                    return;
                }
                return;
        }
    }

    private void ignoreBarF(SeekBar seekBar) {
    }

    private void ignoreBarE(SeekBar seekBar) {
    }

    private void ignoreBarC(SeekBar seekBar) {
    }

    private void ignoreBarB(SeekBar seekBar) {
    }

    private void ignoreBarD(SeekBar seekBar) {
    }

    private void ignoreBarA(SeekBar seekBar) {
    }

    public void onStartTrackingTouch(SeekBar seekBar) {
        switch (this.mode) {
            case 0:
                ignoreBarA(seekBar);
                return;
            case 1:
                ignoreBarB(seekBar);
                return;
            default:
                ignoreBarC(seekBar);
                return;
        }
    }

    public void onStopTrackingTouch(SeekBar seekBar) {
        switch (this.mode) {
            case 0:
                ignoreBarD(seekBar);
                return;
            case 1:
                ignoreBarE(seekBar);
                return;
            default:
                ignoreBarF(seekBar);
                return;
        }
    }
}
