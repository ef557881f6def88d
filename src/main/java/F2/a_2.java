package F2;

import android.util.Log;

/**
 * Runs when an interstitial shown through com.bumptech.glide.d_2.l closes. Kind 1: the one
 * shown on the live wallpaper screen in place of a rewarded ad that failed to load. Kind 2: the
 * one shown after a wallpaper was applied. Neither has work left, so each notes the close.
 */
public final class a_2 implements Runnable {
    private final int kind;

    public a_2(int kind) {
        this.kind = kind;
    }

    @Override
    public void run() {
        Log.d(kind == 1 ? "LiveWallpaperAd" : "WallpaperAd", "Interstitial closed");
    }
}
