/*
 * Decides at creation whether the item is locked, preloads a rewarded ad when it is, and routes
 * taps on the reward layout to unlock, show the ad, or wait for a load. onUnlocked answers
 * RESULT_OK and finishes; subclasses override it and rewardKind to change what unlocking does.
 */
package zennotec.launcher.orbitui.ui.activities;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;

import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.AppUtils;

/**
 * Unlock screen of a premium live wallpaper: its image and a button that shows a rewarded ad. A
 * tap while no ad is loaded shows the spinner until the ad arrives (RewardedAdCallback kind 1).
 * Watching it answers RESULT_OK to the live wallpaper screen, which then downloads the video.
 */
public class LiveWallpaperPreviewActivity extends AppCompatActivity {
    public Context context;
    public e3.c_2 rewardedAd;
    public boolean isRewardLoading;
    public View progressView;
    public View rewardButton;
    public View rewardLayout;
    /** False when the item needs no ad (parallax screen's free items). */
    boolean locked;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_wallpaper_preview);
        // The live screen never sends "locked", so its items default to locked; premium users are
        // never locked.
        locked = getIntent().getBooleanExtra("locked", true) && !AppUtils.isPremium(this);
        Glide.with(this).load(getIntent().getStringExtra("image")).into((ImageView) findViewById(R.id.image_view));
        progressView = findViewById(R.id.reward_progress);
        rewardButton = findViewById(R.id.reward_button);
        rewardLayout = findViewById(R.id.reward_layout);
        findViewById(R.id.back_button).setOnClickListener(v -> finish());
        rewardLayout.setOnClickListener(v -> onRewardLayoutClicked());
        if (locked) {
            loadRewardedAd();
        } else {
            findViewById(R.id.reward_label).setVisibility(View.GONE);
        }
    }

    private void onRewardLayoutClicked() {
        if (!locked) {
            onUnlocked();
        } else if (rewardedAd != null) {
            showRewardedAd();
        } else {
            progressView.setVisibility(View.VISIBLE);
            rewardButton.setAlpha(0.5f);
            // Disabled so that repeated taps can't pile up while the spinner shows.
            rewardLayout.setEnabled(false);
            // Returns at once if the initial load is still pending, so the tap waits for that
            // load.
            loadRewardedAd();
        }
    }

    /** The callback kind of this screen's rewarded ad loads. */
    int rewardKind() {
        return 1;
    }

    public void loadRewardedAd() {
        if (rewardedAd != null || isRewardLoading) {
            return;
        }
        isRewardLoading = true;
        e3.c_2.load(context, LiveWallpaperActivity.AD_UNIT, new K2.d_2(new o5.c_2(7)), new RewardedAdCallback(this, rewardKind()));
    }

    public void showRewardedAd() {
        // Only called after the null check; the method reference dispatches to a subclass's
        // onUnlocked.
        rewardedAd.show(this, this::onUnlocked);
    }

    /** The item may be used now. */
    void onUnlocked() {
        // LiveWallpaperActivity reads this result for request 1.
        setResult(RESULT_OK);
        finish();
    }
}
