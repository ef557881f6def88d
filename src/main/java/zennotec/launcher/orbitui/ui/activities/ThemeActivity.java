/*
 * Sets up the theme screen. The colour settings fragment goes into R.id.content, and an ad is
 * requested only for users who are neither premium nor in the interstitial grace period. The
 * NativeAdManager is kept in a field so that onDestroy can release it; the field stays null when
 * no ad was requested.
 */
package zennotec.launcher.orbitui.ui.activities;

import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import app.launcher.quickui.ColorSettingsFragment;
import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.AppUtils;
import zennotec.launcher.orbitui.ui.customs.InterstitialAds;
import zennotec.launcher.orbitui.ui.customs.NativeAdManager;

/**
 * The theme screen opened from settings: the colour settings, and below them a native ad in
 * nativeAdContainer (NativeAdCallback's default kind) for users without premium.
 */
public class ThemeActivity extends AppCompatActivity {
    public FrameLayout nativeAdContainer;
    public NativeAdManager nativeAdManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_theme);
        nativeAdContainer = findViewById(R.id.container);
        // On recreation the fragment manager restores the existing fragment, so adding it again
        // would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.content, new ColorSettingsFragment()).commit();
        }
        if (!AppUtils.isPremium(this) && !InterstitialAds.inGracePeriod(this)) {
            nativeAdManager = new NativeAdManager();
            nativeAdManager.loadAd(this, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX", new NativeAdCallback(this, 4));
        }
    }

    @Override
    protected void onDestroy() {
        if (nativeAdManager != null) {
            nativeAdManager.destroy();
        }
        super.onDestroy();
    }
}
