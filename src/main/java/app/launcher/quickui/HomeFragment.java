/*
 * Builds the home screen from fragment_home. It stores the dial's views in static fields, gives
 * the six dial actions HomeClickListener codes 0 to 5 with touch feedback, and places HomeAppsPage
 * in R.id.ll_tg and the chosen bottom widget through the child fragment manager. A local receiver,
 * registered in onCreateView and unregistered in onDestroyView, switches the panel or reloads the
 * bottom widget. The static helpers work on those static views, so other classes can refresh the
 * visible screen without a fragment reference, and each helper returns early when its views are
 * not set. The initialized flag defers a full settings re-read to the next onResume.
 */
package app.launcher.quickui;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.AppUtils;
import zennotec.launcher.orbitui.ui.MainActivity;

/**
 * The home screen, page 1 of HomePagerFragment's pager: the orbit dial with its six actions, the
 * toggle panel in R.id.ll_tg (home apps or ActiveToggle; "toggle_weather" switches it, to the home
 * apps with "force_home") and the bottom widget ("bottom_widget_type" 1 shortcuts, 2 power panel;
 * re-read on "load_top_bottom"). Its views are static so the home screen's listeners reach them.
 */
public class HomeFragment extends Fragment {
    public static View orbitPanel, bottomBar, orbitCenter, orbitItemTop, orbitItemRight, orbitItemBottom, orbitItemLeft;
    /** The dial ring that AppUtils.rotateDial turns. */
    public static View orbitBackground;
    public static TextView orbitLabel;
    public static ImageView flashlightIcon, toggleIcon;
    public static int screenWidth, screenHeight, tapDuration = 100;
    /** False makes the next resume re-read the stored settings (settings pages clear it). */
    public static boolean initialized;
    public static boolean tutorialShown;
    /**
     * Set from outside through the setters below; onResume clears newsOpen and mediaOpen and turns
     * the dial back.
     */
    static boolean newsOpen, mediaOpen, voiceAssistant;
    static View pulseView;
    static ValueAnimator pulse;
    public FragmentActivity activity, hostActivity;
    public boolean torchOn;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle state) {
        // Both fields hold the same activity.
        activity = hostActivity = requireActivity();
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        screenHeight = getResources().getDisplayMetrics().heightPixels;
        orbitPanel = view.findViewById(R.id.orbit_panel);
        bottomBar = view.findViewById(R.id.bottom_bar);
        orbitCenter = view.findViewById(R.id.orbit_center);
        orbitBackground = view.findViewById(R.id.orbit_background);
        orbitLabel = view.findViewById(R.id.orbit_label);
        pulseView = view.findViewById(R.id.pulse_view);
        orbitItemTop = view.findViewById(R.id.orbit_item_top);
        orbitItemRight = view.findViewById(R.id.orbit_item_right);
        orbitItemLeft = view.findViewById(R.id.orbit_item_left);
        toggleIcon = view.findViewById(R.id.toggle_icon);
        flashlightIcon = view.findViewById(R.id.flashlight_icon);
        orbitItemBottom = view.findViewById(R.id.orbit_item_bottom);
        // Action codes of HomeClickListener: settings, news, media, toggle panel, flashlight, drawer.
        View[] actions = {orbitItemTop, orbitItemRight, orbitItemLeft, toggleIcon, flashlightIcon, orbitItemBottom};
        // The array index is the action code, so reordering the array changes which action each
        // view triggers.
        for (int i = 0; i < actions.length; i++) {
            actions[i].setOnClickListener(new HomeClickListener(this, i));
            actions[i].setOnTouchListener(new TouchFeedbackListener(4));
        }
        view.setOnTouchListener(new TouchFeedbackListener(1));
        orbitPanel.setOnTouchListener(new TouchFeedbackListener(2));
        bottomBar.setOnTouchListener(new TouchFeedbackListener(3));
        // Posted to a main-thread Handler, so DelayedActionRunner mode 1 runs after this click has
        // returned.
        view.findViewById(R.id.dialer_icon).setOnClickListener(v -> new Handler().post(new DelayedActionRunner(activity, 1)));
        // Shifts the bar down by 3% of the screen height; for example, 2400 px gives 72 px.
        bottomBar.setTranslationY(screenHeight * 3 / 100);
        orbitBackground.setAlpha(0.8f);
        // HomeAppsPage is always the starting panel; the receiver later swaps it with
        // ActiveToggle.
        getChildFragmentManager().beginTransaction().replace(R.id.ll_tg, new HomeAppsPage()).commitAllowingStateLoss();
        loadBottomWidget();
        IntentFilter filter = new IntentFilter("toggle_weather");
        filter.addAction("load_top_bottom");
        // Registered on the activity and unregistered in onDestroyView, so the receiver acts only
        // while this view exists.
        LocalBroadcastManager.getInstance(activity).registerReceiver(receiver, filter);
        // Settings are applied once here; setting initialized stops onResume from applying them
        // again until a settings page clears the flag.
        applyChanges(activity);
        initialized = true;
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!initialized) {
            applyChanges(activity);
            initialized = true;
        }
        // A null receiver only reads the sticky battery broadcast and registers nothing, so
        // nothing needs unregistering.
        Intent battery = activity.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (battery != null) updateBatteryState(battery);
        updateRingerState(activity);
        // Back from news or media: the dial returns to rest.
        if (newsOpen || mediaOpen) {
            newsOpen = mediaOpen = false;
            AppUtils.rotateDial(0.0f);
        }
    }

    @Override
    public void onDestroyView() {
        LocalBroadcastManager.getInstance(activity).unregisterReceiver(receiver);
        // Stops the pulse so it does not keep animating a view that is gone.
        if (pulse != null) pulse.cancel();
        super.onDestroyView();
    }

    public static void setNewsOpen(boolean open) {
        newsOpen = open;
    }

    public static void setMediaOpen(boolean open) {
        mediaOpen = open;
    }

    public static void setVoiceAssistant(boolean open) {
        voiceAssistant = open;
    }

    /** Shows ActiveToggle (true) or the home apps (false) in R.id.ll_tg. */
    public void switchPanel(boolean toggle) {
        // commitNow performs the swap at once, so the ll_tg lookup in the receiver sees the new
        // panel on the next broadcast.
        getChildFragmentManager().beginTransaction()
                .replace(R.id.ll_tg, toggle ? new ActiveToggle() : new HomeAppsPage())
                .commitNowAllowingStateLoss();
        toggleIcon.setImageResource(toggle ? 2131165703 : 2131165395);
    }

    /** The bottom widget the settings chose: the shortcuts (1) or the power panel (2). */
    void loadBottomWidget() {
        // Any value other than 2, the default 1 included, gives the shortcuts.
        boolean power = MainActivity.getSharedPreferences(activity).getInt("bottom_widget_type", 1) == 2;
        getChildFragmentManager().beginTransaction()
                .replace(R.id.bottom_widget, power ? new PowerShortcutsFragment() : new ShortcutsFragment())
                .commitAllowingStateLoss();
    }

    final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("load_top_bottom".equals(intent.getAction())) {
                loadBottomWidget();
            } else {
                // ActiveToggle is shown only when the home apps are showing and force_home is
                // absent or false. If the toggle is showing, the argument is false and the home
                // apps return; force_home true also gives the home apps.
                boolean toggleShown = getChildFragmentManager().findFragmentById(R.id.ll_tg) instanceof ActiveToggle;
                switchPanel(!toggleShown && !intent.getBooleanExtra("force_home", false));
            }
        }
    };

    /** Opens the all-apps list over the launcher, sliding in when animate is true. */
    public static void openAppDrawer(FragmentActivity host, boolean animate) {
        if (host == null) return;
        FragmentManager manager = host.getSupportFragmentManager();
        // Returns without doing anything after the state is saved, where commit would throw, or
        // while a fragment tagged "app_drawer" exists, so repeated taps add only one drawer.
        if (manager.isStateSaved() || manager.findFragmentByTag("app_drawer") != null) return;
        manager.beginTransaction()
                .setCustomAnimations(animate ? android.R.anim.slide_in_left : 0, 0, 0, animate ? android.R.anim.slide_out_right : 0)
                .add(android.R.id.content, new AppListFragment(), "app_drawer")
                .addToBackStack("app_drawer")
                .commit();
    }

    /** Re-reads the pulse settings ("pulse_on_off", "pulse_duration", "pulse_count", size) into the dial. */
    public static void refresh(FragmentActivity host) {
        // The old animator is cancelled first, so a refresh never leaves two animators running on
        // the view.
        if (pulse != null) pulse.cancel();
        if (pulseView == null || host == null) return;
        SharedPreferences preferences = MainActivity.getSharedPreferences(host);
        boolean on = preferences.getBoolean("pulse_on_off", true);
        pulseView.setVisibility(on ? View.VISIBLE : View.GONE);
        if (!on) return;
        float scale = AppUtils.getDensityScale(host);
        // Each cycle grows the ring from its own size to the density scale while it fades from 0.6
        // to fully transparent.
        pulse = ObjectAnimator.ofPropertyValuesHolder(pulseView,
                PropertyValuesHolder.ofFloat(View.SCALE_X, 1.0f, scale),
                PropertyValuesHolder.ofFloat(View.SCALE_Y, 1.0f, scale),
                PropertyValuesHolder.ofFloat(View.ALPHA, 0.6f, 0.0f));
        pulse.setDuration(preferences.getInt("pulse_duration", 5000));
        // pulse_count is the total number of plays and the repeat count the extra ones: 3 gives 2
        // repeats, and 0 or less gives a single play.
        pulse.setRepeatCount(Math.max(0, preferences.getInt("pulse_count", 3) - 1));
        pulse.start();
    }

    /** Re-reads the font, accent colour and pulse into the visible home screen. */
    public static void applyChanges(Context context) {
        // orbitLabel is null until a view is built; pulseView and orbitCenter are used unchecked,
        // so they must be set whenever it is.
        if (orbitLabel == null || context == null) return;
        orbitLabel.setTypeface(AppUtils.getTypeface(context));
        int accent = AppUtils.getAccentColor(context);
        ((ImageView) orbitCenter).setColorFilter(accent);
        pulseView.getBackground().setTint(accent);
        // Only an activity context refreshes the pulse, because refresh needs a FragmentActivity.
        if (context instanceof FragmentActivity) refresh((FragmentActivity) context);
    }

    /** Shows the ringer mode on the power panel's sound icon. */
    public static void updateRingerState(Context context) {
        if (PowerShortcutsFragment.notificationIcon == null) return;
        int mode = ((AudioManager) context.getSystemService(Context.AUDIO_SERVICE)).getRingerMode();
        // Normal mode shows the sound-on icon; vibrate and silent both show the silent icon.
        PowerShortcutsFragment.notificationIcon.setImageResource(mode == AudioManager.RINGER_MODE_NORMAL
                ? android.R.drawable.ic_lock_silent_mode_off : android.R.drawable.ic_lock_silent_mode);
    }

    /** Shows the battery level of a BATTERY_CHANGED intent on the power panel's arc. */
    public static void updateBatteryState(Intent intent) {
        int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        if (PowerShortcutsFragment.arcSeekBar == null || level < 0 || scale <= 0) return;
        // Converts to a percentage: level 45 of scale 50 gives 90, shown as "90%". A missing level
        // (-1) or a scale of zero or less returns earlier, before any division.
        PowerShortcutsFragment.arcSeekBar.setProgress(level * 100 / scale);
        PowerShortcutsFragment.titleText.setText(level * 100 / scale + "%");
    }
}
