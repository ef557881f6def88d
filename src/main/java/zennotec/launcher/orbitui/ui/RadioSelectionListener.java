/*
 * Radio-group listener for the settings page, whose mode picks which preference a checked button
 * writes. Mode 0 stores the voice-assistant gender in shared preferences. Mode 1 stores a style
 * option and gives haptic feedback. Any other mode stores a mode option without feedback. Options
 * 0 to 4 follow the button order, and the sixth button in mode 1 and in the last mode stores
 * AppUtils.defaultOption instead.
 */
package zennotec.launcher.orbitui.ui;

import android.widget.RadioGroup;

import zennotec.launcher.orbitui.R;

public final class RadioSelectionListener implements RadioGroup.OnCheckedChangeListener {
    public final int mode;
    public final SettingsPage page;
    @Override
    public final void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (this.mode) {
            case 0: {
                switch (checkedId) {
                    // The two raw ids are compared directly. The same pair appears in the last
                    // mode's switch, where they map to options 0 and 1.
                    case 2131297125:
                        MainActivity.getSharedPreferences(this.page).edit().putBoolean("isVoiceAssistantMale", true).apply();
                        return;
                    case 2131297126:
                        MainActivity.getSharedPreferences(this.page).edit().putBoolean("isVoiceAssistantMale", false).apply();
                        return;
                    // An id outside the pair writes nothing.
                    default:
                        return;
                }
            }
            case 1: {
                switch (checkedId) {
                    case R.id.radioOne:
                        // Mode 1 and the last mode pass page.activity, while mode 0 uses the page
                        // itself as the preferences context.
                        AppUtils.setStyleOption(this.page.activity, 0);
                        break;
                    case R.id.radioTwo:
                        AppUtils.setStyleOption(this.page.activity, 1);
                        break;
                    case R.id.radioThree:
                        AppUtils.setStyleOption(this.page.activity, 2);
                        break;
                    case R.id.radioFour:
                        AppUtils.setStyleOption(this.page.activity, 3);
                        break;
                    case R.id.radioFive:
                        AppUtils.setStyleOption(this.page.activity, 4);
                        break;
                    case R.id.radioSix:
                        AppUtils.setStyleOption(this.page.activity, AppUtils.defaultOption);
                        break;
                    // Returning here skips the haptic feedback, so only a recognised button
                    // vibrates.
                    default:
                        return;
                }
                AppUtils.performHapticFeedback(this.page.activity);
                return;
            }
            default: {
                switch (checkedId) {
                    case 2131297125:
                        AppUtils.setModeOption(this.page.activity, 0);
                        return;
                    case 2131297126:
                        AppUtils.setModeOption(this.page.activity, 1);
                        return;
                    case R.id.std_effect3:
                        AppUtils.setModeOption(this.page.activity, 2);
                        return;
                    case R.id.std_effect4:
                        AppUtils.setModeOption(this.page.activity, 3);
                        return;
                    case R.id.std_effect5:
                        AppUtils.setModeOption(this.page.activity, 4);
                        return;
                    case R.id.no_effect:
                        AppUtils.setModeOption(this.page.activity, AppUtils.defaultOption);
                        return;
                    // Unlisted ids leave the stored mode untouched.
                    default:
                        return;
                }
            }
        }
    }

    public RadioSelectionListener(SettingsPage page, int mode) {
        this.mode = mode;
        this.page = page;
    }
}
