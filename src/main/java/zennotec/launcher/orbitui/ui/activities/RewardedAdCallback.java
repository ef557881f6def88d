/*
 * Receives the result for an activity's rewardedAd, with kind picking the activity: 0 is
 * LiveWallpaperActivity, 1 is LiveWallpaperPreviewActivity, 2 is ParallaxPreviewActivity and any
 * other value is ParallaxWallpaperActivity. b clears the owner's rewardedAd, d stores the object
 * it receives there, and both clear isRewardLoading. On the two preview activities, when the
 * spinner and the reward button are both showing, the button is restored; b then shows a message
 * and d shows the ad at once. d also stores an AdEventAction with the same kind inside the ad
 * object.
 */
package zennotec.launcher.orbitui.ui.activities;

import W2.b_2;

import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import zennotec.launcher.orbitui.ui.AppUtils;
import zennotec.launcher.orbitui.ui.customs.InterstitialAds;

import com.google.android.gms.internal.ads.Gc;

import e3.c_2;

public final class RewardedAdCallback extends b_2 {
    public final int kind;
    public final AppCompatActivity owner;

    public RewardedAdCallback(AppCompatActivity owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void b(K2.i_2 error) {
        int kind = this.kind;
        // The branches mirror those in d: kinds 1 and 2 are the preview screens, kind 0 is the
        // live list and any other kind is the parallax list.
        if (kind != 0) {
            if (kind != 1) {
                if (kind != 2) {
                    ParallaxWallpaperActivity parallaxActivity = (ParallaxWallpaperActivity)this.owner;
                    // No UI changes here; only the ad reference and the loading flag are reset.
                    parallaxActivity.rewardedAd = null;
                    parallaxActivity.isRewardLoading = false;
                } else {
                    ParallaxPreviewActivity previewActivity = (ParallaxPreviewActivity)this.owner;
                    previewActivity.rewardedAd = null;
                    previewActivity.isRewardLoading = false;
                    // The button is restored and the message shown only while both spinner and button
                    // are visible, which is when the user is waiting on this load.
                    if (previewActivity.progressView.getVisibility() == View.VISIBLE && previewActivity.rewardButton.getVisibility() == View.VISIBLE) {
                        previewActivity.progressView.setVisibility(View.GONE);
                        // Restoring alpha and re-enabling the layout let the user tap again, and
                        // the toast text comes from a string resource.
                        previewActivity.rewardButton.setAlpha(1.0F);
                        previewActivity.rewardLayout.setEnabled(true);
                        Toast.makeText(previewActivity.context, 2131821233, Toast.LENGTH_SHORT).show();
                    }
                }
            } else {
                LiveWallpaperPreviewActivity previewActivity = (LiveWallpaperPreviewActivity)this.owner;
                previewActivity.rewardedAd = null;
                previewActivity.isRewardLoading = false;
                // Uses the same waiting check as the parallax preview branch.
                if (previewActivity.progressView.getVisibility() == View.VISIBLE && previewActivity.rewardButton.getVisibility() == View.VISIBLE) {
                    previewActivity.progressView.setVisibility(View.GONE);
                    previewActivity.rewardButton.setAlpha(1.0F);
                    previewActivity.rewardLayout.setEnabled(true);
                    Toast.makeText(previewActivity.context, 2131821233, Toast.LENGTH_SHORT).show();
                }
            }
        } else {
            LiveWallpaperActivity liveActivity = (LiveWallpaperActivity)this.owner;
            liveActivity.rewardedAd = null;
            liveActivity.isRewardLoading = false;
            // Kind 0 shows the error's own text rather than the fixed message.
            Toast.makeText(liveActivity.context, error.toString(), Toast.LENGTH_SHORT).show();
            // Users who are not premium are shown an interstitial in its place, with an
            // InterstitialClosedAction of kind 1 passed along.
            if (!AppUtils.isPremium(liveActivity.context)) {
                InterstitialAds.show(liveActivity, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX", new InterstitialClosedAction(1));
            }
        }
    }

    @Override
    public final void d(Object loadedAd) {
        switch (this.kind) {
            case 0:
                c_2 liveAd = (c_2)loadedAd;
                LiveWallpaperActivity liveActivity = (LiveWallpaperActivity)this.owner;
                liveActivity.rewardedAd = liveAd;
                liveActivity.isRewardLoading = false;
                ((Gc) liveActivity.rewardedAd).c.h = new AdEventAction(this, 0);
                break;
            case 1:
                c_2 livePreviewAd = (c_2)loadedAd;
                LiveWallpaperPreviewActivity livePreviewActivity = (LiveWallpaperPreviewActivity)this.owner;
                livePreviewActivity.rewardedAd = livePreviewAd;
                livePreviewActivity.isRewardLoading = false;
                // If the user already tapped and is waiting, the spinner is cleared and the ad is
                // shown at once; otherwise the ad is only stored.
                if (livePreviewActivity.progressView.getVisibility() == View.VISIBLE && livePreviewActivity.rewardButton.getVisibility() == View.VISIBLE) {
                    livePreviewActivity.progressView.setVisibility(View.GONE);
                    livePreviewActivity.rewardButton.setAlpha(1.0F);
                    livePreviewActivity.rewardLayout.setEnabled(true);
                    livePreviewActivity.showRewardedAd();
                }

                ((Gc) livePreviewAd).c.h = new AdEventAction(this, 1);
                break;
            case 2:
                c_2 parallaxPreviewAd = (c_2)loadedAd;
                ParallaxPreviewActivity parallaxPreviewActivity = (ParallaxPreviewActivity)this.owner;
                // Follows the kind 1 steps for the parallax preview screen.
                parallaxPreviewActivity.rewardedAd = parallaxPreviewAd;
                parallaxPreviewActivity.isRewardLoading = false;
                if (parallaxPreviewActivity.progressView.getVisibility() == View.VISIBLE && parallaxPreviewActivity.rewardButton.getVisibility() == View.VISIBLE) {
                    parallaxPreviewActivity.progressView.setVisibility(View.GONE);
                    parallaxPreviewActivity.rewardButton.setAlpha(1.0F);
                    parallaxPreviewActivity.rewardLayout.setEnabled(true);
                    parallaxPreviewActivity.showRewardedAd();
                }

                ((Gc) parallaxPreviewAd).c.h = new AdEventAction(this, 2);
                break;
            default:
                c_2 parallaxAd = (c_2)loadedAd;
                ParallaxWallpaperActivity parallaxActivity = (ParallaxWallpaperActivity)this.owner;
                // The list screens only store the ad and show nothing from here.
                parallaxActivity.rewardedAd = parallaxAd;
                parallaxActivity.isRewardLoading = false;
                ((Gc) parallaxAd).c.h = new AdEventAction(this, 3);
        }

    }
}
