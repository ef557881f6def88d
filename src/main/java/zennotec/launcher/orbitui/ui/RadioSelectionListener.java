package zennotec.launcher.orbitui.ui;

import android.widget.RadioGroup;

import zennotec.launcher.orbitui.R;

/**
 * Mode 0 stores the voice gender. Mode 1 stores the style option, and any other mode stores the
 * mode option.
 */
public final class RadioSelectionListener implements RadioGroup.OnCheckedChangeListener {
    public final int mode;
    public final SettingsPage page;
    @Override
    public final void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (this.mode) {
            case 0: {
                switch (checkedId) {
                    case R.id.rb_settings1:
                        MainActivity.getSharedPreferences(this.page).edit().putBoolean("isVoiceAssistantMale", true).apply();
                        return;
                    case R.id.rb_settings2:
                        MainActivity.getSharedPreferences(this.page).edit().putBoolean("isVoiceAssistantMale", false).apply();
                        return;
                    default:
                        return;
                }
            }
            case 1: {
                switch (checkedId) {
                    // Buttons 1 to 5 map by position to values 0 to 4, and button 6 maps to
                    // AppUtils.defaultOption. Renumbering the buttons changes the stored values.
                    case R.id.rb_settings1:
                        AppUtils.setStyleOption(this.page.activity, 0);
                        break;
                    case R.id.rb_settings2:
                        AppUtils.setStyleOption(this.page.activity, 1);
                        break;
                    case R.id.rb_settings3:
                        AppUtils.setStyleOption(this.page.activity, 2);
                        break;
                    case R.id.rb_settings4:
                        AppUtils.setStyleOption(this.page.activity, 3);
                        break;
                    case R.id.rb_settings5:
                        AppUtils.setStyleOption(this.page.activity, 4);
                        break;
                    case R.id.rb_settings6:
                        AppUtils.setStyleOption(this.page.activity, AppUtils.defaultOption);
                        break;
                    // An unknown id returns here, so the haptic tick below fires only after a
                    // value is stored.
                    default:
                        return;
                }
                AppUtils.performHapticFeedback(this.page.activity);
                return;
            }
            default: {
                // This uses the same mapping as mode 1 but without haptic feedback.
                switch (checkedId) {
                    case R.id.rb_settings1:
                        AppUtils.setModeOption(this.page.activity, 0);
                        return;
                    case R.id.rb_settings2:
                        AppUtils.setModeOption(this.page.activity, 1);
                        return;
                    case R.id.rb_settings3:
                        AppUtils.setModeOption(this.page.activity, 2);
                        return;
                    case R.id.rb_settings4:
                        AppUtils.setModeOption(this.page.activity, 3);
                        return;
                    case R.id.rb_settings5:
                        AppUtils.setModeOption(this.page.activity, 4);
                        return;
                    case R.id.rb_settings6:
                        AppUtils.setModeOption(this.page.activity, AppUtils.defaultOption);
                        return;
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
