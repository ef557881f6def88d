/*
 * Only logs. Kind 1 logs under the live wallpaper tag, and every other kind, including 2, under
 * the general wallpaper tag.
 */
package zennotec.launcher.orbitui.ui.activities;

import android.util.Log;

/**
 * Runs when an interstitial shown through InterstitialAds.show closes. Kind 1: the one
 * shown on the live wallpaper screen in place of a rewarded ad that failed to load. Kind 2: the
 * one shown after a wallpaper was applied. Neither has work left, so each notes the close.
 */
public final class InterstitialClosedAction implements Runnable {
    private final int kind;

    public InterstitialClosedAction(int kind) {
        this.kind = kind;
    }

    @Override
    public void run() {
        Log.d(kind == 1 ? "LiveWallpaperAd" : "WallpaperAd", "Interstitial closed");
    }
}
