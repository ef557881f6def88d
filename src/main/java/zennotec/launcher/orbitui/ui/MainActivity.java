/*
 * Runs the home screen. onCreate finds the views, opens the outer pager on its home page (index
 * 1), and chooses between the first-run panel and a delayed tutorial offer based on stored flags.
 * Most later work is posted on usageHandler, and onDestroy clears it along with the receivers it
 * registered. Settings and flags live in the "Mypref" preferences file, while the time of the last
 * default-launcher prompt is read from "app_data". Static fields give other code the pager and
 * first-run views of the most recently created instance.
 */
package zennotec.launcher.orbitui.ui;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import app.launcher.quickui.ContentLoader;
import app.launcher.quickui.DiyFragment;
import app.launcher.quickui.HomeFragment;
import app.launcher.quickui.HomePagerFragment;
import app.launcher.tasks.TaskRunner;
import dialogs.StyledDialog;
import quickui.HomeAppsSelector;
import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.activities.WallpaperBackPressCallback;
import zennotec.launcher.orbitui.ui.customs.AddAppsFragment;

/**
 * The launcher's home activity: the outer pager (widgets page, home pages), the first-run panel,
 * the tutorial overlay, the DIY panel and the prompts and receivers that run beside them.
 */
public class MainActivity extends AppCompatActivity {
    /** Names of the home page transitions HomePageTransformer knows, stored as "homesliding". */
    public static String[] homeSlidingEffectsName = {"DefaultTransformer", "ZoomOutTransformer",
            "DepthPageTransformer", "FadeTransformer", "RotateTransformer"};
    /**
     * Static and reassigned on every onCreate, so it always points to the latest instance's pager.
     */
    public static ViewPager viewPager;
    /**
     * finishTutorial clears it.
     */
    public static boolean isTutorialMode;
    public static View first_time_container;
    public static TextView first_time_header_text;
    public static Button apply_button;
    public static View progressLay;

    public Context context;
    public Dialog dialog;
    public FrameLayout diy_fragment_container;
    public View firstTimePanel;
    public int screenWidth;
    public int screenHeight;
    /**
     * Bound to the main looper. Every delayed step goes here so onDestroy can cancel them all with
     * one call.
     */
    public final Handler usageHandler = new Handler(Looper.getMainLooper());
    /**
     * These flags record registration so onDestroy unregisters only what was registered;
     * unregistering a receiver that was never registered throws.
     */
    public boolean isRingerReceiverRegistered;
    public boolean isBatterReceiverRegistered;
    public final BroadcastReceiver ringerReceiver = new HomeStateReceiver(0);
    public final BroadcastReceiver mBatteryReceiver = new HomeStateReceiver(1);
    public View tutorialOverlay;
    public TextView tutorialText;
    public View swipeHint;
    public Button testTutorialButton;
    public ValueAnimator swipeAnimator;
    /**
     * Values used here: 1 and 2 wait for page swipes, 3 to 5 are timed steps, 6 means completed,
     * and 0 means ended early.
     */
    public int tutorialStep;
    public boolean step1VisitedSearch;
    public boolean step2VisitedCategories;
    /**
     * Non-null only between a first launch and the first-run panel closing.
     */
    private BroadcastReceiver firstRunReceiver;

    /** The one preferences file the launcher's settings live in. */
    public static SharedPreferences getSharedPreferences(Context context) {
        // Private mode, so only this app reads or writes the file.
        return context.getSharedPreferences("Mypref", Context.MODE_PRIVATE);
    }

    public static int getBackgroundMode(Context context) {
        // 0 is returned when no mode has been stored yet.
        return getSharedPreferences(context).getInt("background_mode", 0);
    }

    public static void setBackgroundMode(Context context, int mode) {
        getSharedPreferences(context).edit().putInt("background_mode", mode).apply();
    }

    public static boolean isMyLauncherDefault(Context context) {
        Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
        // With several home apps and no default chosen, resolveActivity returns the system's
        // resolver, whose package differs, so the check reports false.
        ResolveInfo info = context.getPackageManager().resolveActivity(home, 0);
        return info != null && info.activityInfo != null
                && context.getPackageName().equals(info.activityInfo.packageName);
    }

    /** The "don't show again" switch of the customise prompt. */
    public static void onSwitchToggled(CompoundButton button, boolean isChecked) {
        // Checked means "don't show again", so a true value stops the customise prompt.
        getSharedPreferences(button.getContext()).edit().putBoolean("customise_dialog_disabled", isChecked).apply();
    }

    /** Shows a prepared dialog while the activity is still alive. */
    public static void handleDialog(MainActivity activity, Dialog dialog) {
        // Showing a dialog on a finishing or destroyed activity fails with a bad window token, so
        // in that case the dialog is dropped.
        if (!activity.isFinishing() && !activity.isDestroyed()) {
            activity.dialog = dialog;
            dialog.show();
        }
    }

    /** Records that the customise prompt has been shown. */
    public static void handlePreferences(MainActivity activity, SharedPreferences preferences) {
        preferences.edit().putBoolean("customise_dialog_shown", true).apply();
    }

    public static void handleDialogClick(StyledDialog dialog, View view) {
        dialog.dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getSupportActionBar() != null) getSupportActionBar().hide();
        context = this;
        setContentView(R.layout.activity_main);
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        // The true argument makes the back callback active from the start.
        getOnBackPressedDispatcher().addCallback(new WallpaperBackPressCallback(true));

        viewPager = findViewById(R.id.viewPager);
        diy_fragment_container = findViewById(R.id.diy_fragment_container);
        firstTimePanel = findViewById(R.id.first_time_panel);
        first_time_container = findViewById(R.id.first_time_container);
        first_time_header_text = findViewById(R.id.first_time_header_text);
        apply_button = findViewById(R.id.apply_button);
        progressLay = findViewById(R.id.progressLay);
        tutorialOverlay = findViewById(R.id.tutorial_overlay);
        tutorialText = findViewById(R.id.tutorial_text);
        swipeHint = findViewById(R.id.tutorial_swipe_hint);
        testTutorialButton = findViewById(R.id.tutorial_test_button);
        // startTutorialFlow simulates a tap on this same button, so both paths share one action.
        testTutorialButton.setOnClickListener(new ActionClickListener(this, 2));
        findViewById(R.id.tutorial_next_button).setOnClickListener(new ActionClickListener(this, -1));
        apply_button.setOnClickListener(new ActionClickListener(this, 6));

        viewPager.setAdapter(new HomePagerAdapter(getSupportFragmentManager()));
        // Index 1 is the home pages. The widgets page at 0 is one swipe to the left, and false
        // skips the scroll animation.
        viewPager.setCurrentItem(1, false);

        SharedPreferences prefs = getSharedPreferences(this);
        // The key defaults to true, so a fresh install takes the first-run branch until something
        // stores false.
        if (prefs.getBoolean("first_time_app_launch", true)) {
            usageHandler.post(new MainActionRunnable(this, 1));
            // firstTime(false) unregisters this receiver before it sends load_main_home itself, so
            // its own broadcast does not land here.
            firstRunReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context c, Intent intent) {
                    usageHandler.post(new MainActionRunnable(MainActivity.this, 11));
                }
            };
            LocalBroadcastManager.getInstance(this).registerReceiver(firstRunReceiver, new IntentFilter("load_main_home"));
        } else if (!prefs.getBoolean("tutorial_shown_v1", false)) {
            // Offered 1.5 s after start, and only on a launch that is not the first. The first
            // launch offers it from firstTime(false) instead.
            usageHandler.postDelayed(new DeferredActionRunnable(this, 0, prefs), 1500L);
        }
        // Runs on a new background thread, not on usageHandler, so onDestroy does not cancel it.
        new Thread(new TaskRunner(null, 10, this)).start();
        // Delays of 0, 5 s and 60 s. Any step still queued when the activity is destroyed is
        // dropped.
        usageHandler.post(new MainActionRunnable(this, 4));
        usageHandler.postDelayed(new MainActionRunnable(this, 3), 5000L);
        usageHandler.postDelayed(new MainActionRunnable(this, -1), 60000L);
        maybeShowDefaultLauncherPrompt();
    }

    @Override
    protected void onDestroy() {
        // Drops every pending step so none runs against the views of a destroyed activity.
        usageHandler.removeCallbacksAndMessages(null);
        if (firstRunReceiver != null) LocalBroadcastManager.getInstance(this).unregisterReceiver(firstRunReceiver);
        // Only registered receivers are unregistered, and the flags are reset afterwards.
        if (isRingerReceiverRegistered) unregisterReceiver(ringerReceiver);
        if (isBatterReceiverRegistered) unregisterReceiver(mBatteryReceiver);
        isRingerReceiverRegistered = false;
        isBatterReceiverRegistered = false;
        super.onDestroy();
    }

    /** Shows (true) or closes (false) the first-run panel; closing keeps the chosen home apps. */
    public void firstTime(boolean show) {
        if (show) {
            firstTimePanel.setVisibility(View.VISIBLE);
            progressLay.setVisibility(View.VISIBLE);
            return;
        }
        // Saves only when a fragment with that tag exists and is an AddAppsFragment. Otherwise the
        // panel closes without saving.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("add_apps_fragment");
        if (fragment instanceof AddAppsFragment) ((AddAppsFragment) fragment).save();
        firstTimePanel.setVisibility(View.GONE);
        // The panel is done: later app loads must not bring it back.
        if (firstRunReceiver != null) LocalBroadcastManager.getInstance(this).unregisterReceiver(firstRunReceiver);
        firstRunReceiver = null;
        // Sent after this activity's own receiver is gone, so only other listeners react to it.
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("load_main_home"));
        if (!getSharedPreferences(this).getBoolean("tutorial_shown_v1", false)) {
            // Offered 500 ms after the panel closes, shorter than the 1.5 s used on a normal
            // start.
            usageHandler.postDelayed(new DeferredActionRunnable(this, 0, getSharedPreferences(this)), 500L);
        }
    }

    public void redoAddAppsFragment(AddAppsFragment fragment, String tag) {
        // commitAllowingStateLoss does not throw after the state has been saved, but a transaction
        // made then can be lost if the activity is restored.
        getSupportFragmentManager().beginTransaction().replace(R.id.first_time_container, fragment, tag).commitAllowingStateLoss();
    }

    public void redoDIYFragment(DiyFragment fragment, String tag) {
        getSupportFragmentManager().beginTransaction().replace(R.id.diy_fragment_container, fragment, tag).commitAllowingStateLoss();
    }

    /** Shows the home apps chooser full screen in the DIY container. */
    public void redoSelectLayout(HomeAppsSelector fragment, String tag) {
        diy_fragment_container.setVisibility(View.VISIBLE);
        getSupportFragmentManager().beginTransaction().replace(R.id.diy_fragment_container, fragment, tag).commitAllowingStateLoss();
    }

    /** Closes the DIY panel and brings the pager back to full size. */
    public void closeDiyPanel() {
        // animate() starts by itself and returns the pager to scale 1 and zero translation.
        viewPager.animate().scaleX(1f).scaleY(1f).translationX(0f).translationY(0f);
        viewPager.setBackground(null);
        diy_fragment_container.setVisibility(View.GONE);
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.diy_fragment_container);
        // The fragment is removed too, not just hidden, so the next panel opens with a fresh one.
        if (fragment != null) getSupportFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
    }

    private void maybeShowDefaultLauncherPrompt() {
        // This timestamp is kept in the separate "app_data" file.
        long last = getSharedPreferences("app_data", MODE_PRIVATE).getLong("last_default_launcher_prompt", 0L);
        // 86400000 ms is 24 hours. With no stored time the difference is the full current time, so
        // the prompt shows unless this launcher is already the default.
        if (isMyLauncherDefault(this) || System.currentTimeMillis() - last < 86400000L) return;
        dialog = buildPrompt(R.string.set_default_prompt, R.string.set_default, 3, false);
        // Replaces the ModeClickListener that buildPrompt set on Later with action 0.
        dialog.findViewById(R.id.prompt_later).setOnClickListener(new ActionClickListener(this, 0));
        // Kept in the dialog field, so checkAndMaybeShowCustomizeDialog skips while this prompt is
        // showing.
        dialog.show();
    }

    private Dialog buildPrompt(int text, int okText, int okAction, boolean withSwitch) {
        Dialog prompt = new Dialog(this);
        prompt.setContentView(R.layout.main_prompt_dialog);
        // Later closes the prompt by default. Callers may replace this listener.
        prompt.findViewById(R.id.prompt_later).setOnClickListener(
                new ModeClickListener(prompt, 9, prompt.findViewById(R.id.prompt_card)));
        ((TextView) prompt.findViewById(R.id.prompt_text)).setText(text);
        Button ok = prompt.findViewById(R.id.prompt_ok);
        ok.setText(okText);
        // The OK button runs the caller's action code. Callers may replace this listener too.
        ok.setOnClickListener(new ActionClickListener(this, okAction));
        if (withSwitch) {
            // The switch is only made visible when asked for.
            Switch dontShow = prompt.findViewById(R.id.prompt_switch);
            dontShow.setVisibility(View.VISIBLE);
            dontShow.setOnCheckedChangeListener(new CheckedModeListener(1));
        }
        return prompt;
    }

    /** After three days of use, offers once to customise the home apps. */
    public void checkAndMaybeShowCustomizeDialog() {
        SharedPreferences prefs = getSharedPreferences(this);
        // Nothing happens while another prompt is showing or before three whole days of use.
        if ((dialog != null && dialog.isShowing()) || usageDays() < 3) return;
        if (prefs.getBoolean("customise_dialog_shown", false) || prefs.getBoolean("customise_dialog_disabled", false)) {
            // The rate prompt follows once the customise prompt is done or disabled, from day 5
            // on. For example: customise already shown, day 6, not yet rated, so the rate prompt
            // shows.
            if (usageDays() >= 5 && !prefs.getBoolean("is_rate_me_shown", false)) showRatePrompt();
            return;
        }
        Dialog prompt = buildPrompt(R.string.customise_prompt, R.string.customise, 5, true);
        // OK now dismisses the prompt before running action 5.
        prompt.findViewById(R.id.prompt_ok).setOnClickListener(v -> {
            prompt.dismiss();
            new ActionClickListener(this, 5).onClick(v);
        });
        usageHandler.post(new TaskRunner(this, 8, prompt));
        usageHandler.post(new TaskRunner(this, 9, prefs));
    }

    /** Asks once for a rating: the in-app review, then the store page. */
    private void showRatePrompt() {
        // Action 0 is a placeholder. OK is replaced below.
        Dialog prompt = buildPrompt(R.string.rate_prompt, R.string.rate, 0, false);
        // "Later" counts as asked, so the prompt shows once.
        View later = prompt.findViewById(R.id.prompt_later);
        // Built by hand because the Later listener below replaces the one buildPrompt set, and
        // still needs to close the card.
        ModeClickListener close = new ModeClickListener(prompt, 9, prompt.findViewById(R.id.prompt_card));
        later.setOnClickListener(v -> {
            getSharedPreferences(this).edit().putBoolean("is_rate_me_shown", true).apply();
            close.onClick(v);
        });
        // OK hands the prompt to PromptClickListener kind 1 instead.
        prompt.findViewById(R.id.prompt_ok).setOnClickListener(new PromptClickListener(this, prompt, 1));
        usageHandler.post(new TaskRunner(this, 8, prompt));
    }

    /** After seven days of use, sends the pilot rewards notification once. */
    public void checkAndSendPilotRewards() {
        SharedPreferences prefs = getSharedPreferences(this);
        // The flag is only set after sending, so the notification goes out once, on the first
        // check from day 7 on.
        if (!prefs.getBoolean("pilot_rewards_sent", false) && usageDays() >= 7) {
            sendPilotRewardsNotification();
            prefs.edit().putBoolean("pilot_rewards_sent", true).apply();
        }
    }

    private long usageDays() {
        SharedPreferences prefs = getSharedPreferences(this);
        long first = prefs.getLong("first_use_time", 0L);
        // The first call ever stores the current time, so usage is counted from there and that
        // call returns 0.
        if (first == 0L) {
            first = System.currentTimeMillis();
            prefs.edit().putLong("first_use_time", first).apply();
        }
        // Integer division drops partial days. For example, 3.5 days is 302400000 ms, and
        // 302400000 / 86400000 = 3.
        return (System.currentTimeMillis() - first) / 86400000L;
    }

    public void sendDefaultLauncherNotification() {
        // Id 1, separate from pilot rewards' id 2, so neither notification replaces the other.
        notify(1, getString(R.string.set_default_prompt), getString(R.string.set_default),
                new Intent(android.provider.Settings.ACTION_HOME_SETTINGS));
    }

    public void sendPilotRewardsNotification() {
        notify(2, getString(R.string.pilot_rewards_title), getString(R.string.pilot_rewards_text),
                new Intent(this, MainActivity.class));
    }

    private void notify(int id, String title, String text, Intent intent) {
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Channels exist from Android O onward. Creating one with an existing id does not make a
        // second channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel("launcher", getString(R.string.notification_channel),
                    NotificationManager.IMPORTANCE_DEFAULT));
        }
        // Using the id as the request code keeps the two notifications' pending intents apart.
        // Android 12 and later require FLAG_IMMUTABLE or FLAG_MUTABLE.
        PendingIntent pending = PendingIntent.getActivity(this, id, intent, PendingIntent.FLAG_IMMUTABLE);
        // From Android O onward the builder must name the channel created above.
        android.app.Notification.Builder builder = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? new android.app.Notification.Builder(this, "launcher") : new android.app.Notification.Builder(this);
        // Auto-cancel removes the notification when it is tapped.
        manager.notify(id, builder.setSmallIcon(R.drawable.ic_settings_shortcut).setContentTitle(title)
                .setContentText(text).setContentIntent(pending).setAutoCancel(true).build());
    }

    public void startTutorialFlow() {
        tutorialOverlay.setVisibility(View.GONE);
        // Hides the overlay, then runs the test button's own action.
        new ActionClickListener(this, 2).onClick(testTutorialButton);
    }

    public void setupTutorialStep1() {
        showTutorialStep(R.string.tutorial_step1, true);
    }

    /** Called by the home pager as pages are reached while the tutorial runs. */
    public void onTutorialPage(int page) {
        // Each step moves on only when the expected page is reached. Other pages are ignored.
        if (tutorialStep == 1 && page == 0) {
            step1VisitedSearch = true;
            tutorialStep = 2;
            showTutorialStep(R.string.tutorial_step2, true);
        } else if (tutorialStep == 2 && page == 2) {
            // Step 3 needs no swipe: the queued steps run at 1.5 s and 3 s.
            step2VisitedCategories = true;
            tutorialStep = 3;
            showTutorialStep(R.string.tutorial_step3, false);
            usageHandler.postDelayed(new MainActionRunnable(this, 10), 1500L);
            usageHandler.postDelayed(new MainActionRunnable(this, 6), 3000L);
        }
    }

    public void setupTutorialStep4() {
        tutorialStep = 4;
        showTutorialStep(R.string.tutorial_step4, false);
        // Step 4 is timed and hands over after 4 s. Step 5 below does the same.
        usageHandler.postDelayed(new MainActionRunnable(this, 7), 4000L);
    }

    public void setupTutorialStep5() {
        tutorialStep = 5;
        showTutorialStep(R.string.tutorial_step5, false);
        usageHandler.postDelayed(new MainActionRunnable(this, 8), 4000L);
    }

    public void finishTutorialAndOpenSettings() {
        finishTutorial(true);
        startActivity(new Intent(this, SettingsPage.class));
    }

    /** Ends the tutorial; completed or not, it is not offered again on its own. */
    public void finishTutorial(boolean completed) {
        isTutorialMode = false;
        // 6 marks completion and 0 marks an early end.
        tutorialStep = completed ? 6 : 0;
        tutorialOverlay.setVisibility(View.GONE);
        stopSwipeHint();
        // Stored either way, so neither onCreate nor firstTime schedules the tutorial again.
        getSharedPreferences(this).edit().putBoolean("tutorial_shown_v1", true).apply();
    }

    private void showTutorialStep(int text, boolean waitsForSwipe) {
        tutorialText.setText(text);
        stopSwipeHint();
        if (waitsForSwipe) {
            // The hint slides between minus and plus one sixth of the screen width. On a 1080 px
            // screen that is -180 to 180 px.
            swipeAnimator = ObjectAnimator.ofFloat(swipeHint, View.TRANSLATION_X, -screenWidth / 6f, screenWidth / 6f);
            swipeAnimator.setDuration(900L);
            swipeAnimator.setRepeatMode(ValueAnimator.REVERSE);
            // It reverses every 900 ms with no end, so stopSwipeHint must cancel it.
            swipeAnimator.setRepeatCount(ValueAnimator.INFINITE);
            swipeAnimator.start();
        }
    }

    private void stopSwipeHint() {
        if (swipeAnimator != null) {
            swipeAnimator.cancel();
            swipeAnimator = null;
        }
        // Reset even if no animator ran, so the hint always returns to its rest position.
        swipeHint.setTranslationX(0f);
    }

    /** Outer pager: the widgets page, then the home pages. */
    static final class HomePagerAdapter extends FragmentPagerAdapter {
        HomePagerAdapter(FragmentManager manager) {
            // Only the visible page's fragment is resumed. The other one stays started.
            super(manager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        @Override
        public Fragment getItem(int position) {
            // Called only when the pager has no fragment for the position yet.
            return position == 0 ? new ContentLoader() : new HomePagerFragment();
        }

        @Override
        public int getCount() {
            // Two pages, so index 1 from onCreate is the last page.
            return 2;
        }
    }

    /** Ringer (kind 0) and battery (kind 1) changes, passed on to the home screen. */
    static final class HomeStateReceiver extends BroadcastReceiver {
        final int kind;

        HomeStateReceiver(int kind) {
            this.kind = kind;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Ringer updates need only the context. Battery updates read the broadcast intent.
            if (kind == 0) {
                HomeFragment.updateRingerState(context);
            } else {
                HomeFragment.updateBatteryState(intent);
            }
        }
    }

    /** Starts the in-app review flow (PromptClickListener 1; added by helper SETTINGS). */
    public void startReviewFlow() {
        com.google.android.play.core.review.ReviewManager manager =
                com.google.android.play.core.review.ReviewManagerFactory.create(this);
        // The review is launched only if the request succeeds. A failure is ignored without any
        // message.
        manager.requestReviewFlow().addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                manager.launchReviewFlow(this, task.getResult());
            }
        });
    }
}
