/*
 * Turns a tapped row's tag into an action: a posted runnable, a direct click listener, a fragment
 * swapped into the page, or a dialog. Each kind gets the page wrapped in the holder it expects.
 * The double-tap-to-lock row spans a trip to system settings: a flag set before leaving is checked
 * in onResume, which stores whether the accessibility service is on. Non-premium users see the
 * premium card animate in on a rounded background.
 */
package zennotec.launcher.orbitui.ui;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import app.launcher.quickui.PulseSettingsFragment;
import app.launcher.quickui.ReturnAnimFragment;
import app.launcher.quickui.SlidingEffectFragment;
import app.launcher.tasks.TaskRunner;
import dialogs.StyledDialog;
import zennotec.launcher.orbitui.R;

/**
 * The launcher's settings screen: one row per action. A row's tag names what it starts: "a<n>"
 * ActionRunnable kind n, "d<n>" DeferredActionRunnable kind n, "c<n>" ClickActionListener kind n,
 * "f<n>" setting fragment n (return animation, sliding effect, pulse), "t" the double-tap-to-lock
 * dialog, "w" the bottom widget dialog.
 */
public class SettingsPage extends AppCompatActivity implements View.OnClickListener {
    public static final int NO_FLAGS = 0;
    public SettingsPage activity;
    public int screenWidth;
    public Typeface appFont;
    public TextView cardTitle;
    /**
     * When true, the next onResume re-reads the enabled accessibility services once and clears the
     * flag.
     */
    public boolean pendingDoubleTapCheck;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        appFont = AppUtils.getTypeface(this);
        setContentView(R.layout.activity_settings_page);
        ViewGroup rows = findViewById(R.id.settings_rows);
        // Every direct child of settings_rows must be a TextView with a String tag, or the cast
        // here or in onClick throws.
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView row = (TextView) rows.getChildAt(i);
            row.setTypeface(appFont);
            row.setOnClickListener(this);
        }
        cardTitle = findViewById(R.id.premium_card);
        // The premium card is highlighted until the full version is bought.
        if (!AppUtils.isPremium(this)) {
            GradientDrawable card = new GradientDrawable();
            // The corner radius is 3% of screen width, for example 32.4 px on a 1080 px screen.
            card.setCornerRadius(screenWidth * 3 / 100f);
            cardTitle.setBackground(card);
            // Animates from 0 to 1 over 600 ms; SettingsColorAnimator gets the dark start colour,
            // the accent colour and the card to paint.
            ValueAnimator highlight = ValueAnimator.ofFloat(0f, 1f).setDuration(600);
            highlight.addUpdateListener(new SettingsColorAnimator(this, 0xFF202020, AppUtils.getAccentColor(this), card));
            highlight.start();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Back from the accessibility settings that the double-tap-to-lock row opened.
        if (pendingDoubleTapCheck) {
            pendingDoubleTapCheck = false;
            String enabled = Settings.Secure.getString(getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
            // The setting is a colon-separated list of enabled services, or null when there are
            // none; true is stored only if the list names this package.
            MainActivity.getSharedPreferences(this).edit()
                    .putBoolean("double_tap_lock", enabled != null && enabled.contains(getPackageName())).apply();
        }
    }

    @Override
    public void onClick(View row) {
        String tag = (String) row.getTag();
        // The rest of the tag is the kind: "a14" gives 14, while "t" and "w" have no number and
        // give 0.
        int kind = tag.length() > 1 ? Integer.parseInt(tag.substring(1)) : 0;
        switch (tag.charAt(0)) {
            case 'a':
                // For example, "a19" wraps the page in a SettingsPageOwner, "a18" or "a21" in a
                // PageHolder that also gets the kind, and "a5" in a SettingsHolder. post runs the
                // action after the current click is handled.
                row.post(new ActionRunnable(kind == 14 ? this : kind == 19 ? new SettingsPageOwner(this)
                        : kind == 18 || kind > 20 ? new PageHolder(this, kind) : new SettingsHolder(this), kind));
                break;
            case 'd':
                // Kinds from 17 up get a PageHolder and lower ones a SettingsHolder; the row
                // itself is passed along.
                row.post(new DeferredActionRunnable(kind > 16 ? new PageHolder(this, kind) : new SettingsHolder(this), kind, row));
                break;
            case 'c':
                new ClickActionListener(this, kind).onClick(row);
                break;
            case 'f':
                // Kind 2 or any higher kind opens the pulse settings.
                Fragment page = kind == 0 ? new ReturnAnimFragment() : kind == 1 ? new SlidingEffectFragment() : new PulseSettingsFragment();
                // The transaction is added to the back stack, so Back removes the fragment and
                // returns to the rows.
                getSupportFragmentManager().beginTransaction().replace(R.id.settings_fragment, page)
                        .addToBackStack(null).commit();
                break;
            case 't':
                // Double tap to lock needs the accessibility setting: the dialog's button opens it
                // (TaskRunner 12) and onResume reads the result.
                StyledDialog dialog = new StyledDialog(this);
                dialog.setContentView(R.layout.double_tap_dialog);
                dialog.show();
                dialog.findViewById(R.id.btn).setOnClickListener(v -> new TaskRunner(this, 12, dialog).run());
                break;
            // Any other first letter, not only "w", opens the bottom widget dialog.
            default:
                showBottomWidgetDialog();
                break;
        }
    }

    /** Asks for the notification permission (Android 13+) or opens the app's notification settings. */
    public void requestNotificationPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // From API 33, notifications need this runtime permission; request code 14 tags the
            // answer.
            requestPermissions(new String[]{"android.permission.POST_NOTIFICATIONS"}, 14);
        } else {
            // Below API 33 there is no runtime prompt, so the app's notification settings page
            // opens instead.
            startActivity(new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                    .putExtra(Settings.EXTRA_APP_PACKAGE, getPackageName()));
        }
    }

    private void showBottomWidgetDialog() {
        StyledDialog dialog = new StyledDialog(this);
        dialog.setContentView(R.layout.bottom_widget_dialog);
        dialog.show();
        // Defaults to 1; only 2 checks radio2, and any other value checks radio1. The listener is
        // attached after this initial check, so opening the dialog doesn't fire it.
        int type = MainActivity.getSharedPreferences(this).getInt("bottom_widget_type", 1);
        ((RadioButton) dialog.findViewById(type == 2 ? R.id.radio2 : R.id.radio1)).setChecked(true);
        ((RadioGroup) dialog.findViewById(R.id.bottom_widget_group))
                .setOnCheckedChangeListener(new BottomWidgetCheckListener(this, dialog));
    }
}
