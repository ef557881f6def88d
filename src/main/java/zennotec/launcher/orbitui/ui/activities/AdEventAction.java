/*
 * Runs one of several callback behaviours, picked by kind, on a target object whose type depends
 * on that kind. Kinds 0 to 3 expect a RewardedAdCallback whose owner is one of four wallpaper
 * activities: a() and c() clear that activity's rewardedAd and call loadRewardedAd to request a
 * fresh one. Kind 4 expects a Runnable, and both methods clear InterstitialAds.loadedAd before
 * running it. Kind 5 is set only by the second constructor and relays through the Eq held in
 * target to its o field.
 */
package zennotec.launcher.orbitui.ui.activities;

import android.os.RemoteException;

import com.google.ads.mediation.AbstractAdViewAdapter;
import com.google.android.gms.internal.ads.Aa;
import com.google.android.gms.internal.ads.Eq;

import o3.y_2;

import zennotec.launcher.orbitui.ui.customs.InterstitialAds;

public final class AdEventAction extends K2.r {
    /**
     * Picks the branch in every switch below, and target must match the type that branch casts to.
     * Otherwise a ClassCastException is thrown.
     */
    public final int kind;
    public final Object target;

    public AdEventAction(Object cb, int which) {
        this.kind = which;
        this.target = cb;
    }

    /**
     * The adapter argument is not kept; only the listener is stored, and kind 5 makes a() and e()
     * treat target as an Eq.
     */
    public AdEventAction(AbstractAdViewAdapter abstractAdViewAdapter, X2.j_2 j_2Var) {
        this.kind = 5;
        this.target = j_2Var;
    }

    private void noop() {
    }

    @Override
    public final void a() {
        switch (this.kind) {
            case 0:
                ((LiveWallpaperActivity) ((RewardedAdCallback) this.target).owner).rewardedAd = null;
                ((LiveWallpaperActivity) ((RewardedAdCallback) this.target).owner).loadRewardedAd();
                return;
            case 1:
                ((LiveWallpaperPreviewActivity) ((RewardedAdCallback) this.target).owner).rewardedAd = null;
                ((LiveWallpaperPreviewActivity) ((RewardedAdCallback) this.target).owner).loadRewardedAd();
                return;
            case 2:
                ((ParallaxPreviewActivity) ((RewardedAdCallback) this.target).owner).rewardedAd = null;
                ((ParallaxPreviewActivity) ((RewardedAdCallback) this.target).owner).loadRewardedAd();
                return;
            case 3:
                ((ParallaxWallpaperActivity) ((RewardedAdCallback) this.target).owner).rewardedAd = null;
                ((ParallaxWallpaperActivity) ((RewardedAdCallback) this.target).owner).loadRewardedAd();
                return;
            // The cached interstitial is dropped before the follow-up runs, so whatever the
            // Runnable does finds no loaded ad.
            case 4:
                InterstitialAds.loadedAd = null;
                Runnable runnable = (Runnable) this.target;
                // A null Runnable is allowed here and only skips the follow-up.
                if (runnable != null) {
                    runnable.run();
                    return;
                }
                return;
            // Reached for kind 5 and any kind above it. It checks that it is on the main thread,
            // logs the close, then calls c() on the Aa behind eq.o.
            default:
                Eq eq = (Eq) ((X2.j_2) this.target);
                y_2.d("#008 Must be called on the main UI thread.");
                V2.g.d("Adapter called onAdClosed.");
                try {
                    ((Aa) eq.o).c();
                    return;
                } catch (RemoteException e) {
                    V2.g.k("#007 Could not call remote method.", e);
                    return;
                }
        }
    }

    @Override
    public void c() {
        switch (this.kind) {
            case 0:
                ((LiveWallpaperActivity) ((RewardedAdCallback) this.target).owner).rewardedAd = null;
                ((LiveWallpaperActivity) ((RewardedAdCallback) this.target).owner).loadRewardedAd();
                return;
            case 1:
                ((LiveWallpaperPreviewActivity) ((RewardedAdCallback) this.target).owner).rewardedAd = null;
                ((LiveWallpaperPreviewActivity) ((RewardedAdCallback) this.target).owner).loadRewardedAd();
                return;
            case 2:
                ((ParallaxPreviewActivity) ((RewardedAdCallback) this.target).owner).rewardedAd = null;
                ((ParallaxPreviewActivity) ((RewardedAdCallback) this.target).owner).loadRewardedAd();
                return;
            case 3:
                ((ParallaxWallpaperActivity) ((RewardedAdCallback) this.target).owner).rewardedAd = null;
                ((ParallaxWallpaperActivity) ((RewardedAdCallback) this.target).owner).loadRewardedAd();
                return;
            case 4:
                InterstitialAds.loadedAd = null;
                ((Runnable) this.target).run();
                return;
            // Kind 5 does nothing in c().
            default:
                return;
        }
    }

    @Override
    public void e() {
        // Only kind 5 acts here; kind 0 breaks out and every other kind returns, both with no
        // effect.
        switch (this.kind) {
            case 0:
                break;
            case 5:
                // Follows the same path as the close branch of a(), but logs the open and calls
                // p() on the Aa instead.
                Eq eq = (Eq) ((X2.j_2) this.target);
                y_2.d("#008 Must be called on the main UI thread.");
                V2.g.d("Adapter called onAdOpened.");
                try {
                    ((Aa) eq.o).p();
                    return;
                } catch (RemoteException e) {
                    V2.g.k("#007 Could not call remote method.", e);
                    return;
                }
            default:
                return;
        }
    }
}
