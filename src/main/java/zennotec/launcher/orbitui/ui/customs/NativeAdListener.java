package zennotec.launcher.orbitui.ui.customs;

import com.google.android.gms.ads.nativead.NativeAdView;

/** Told how a NativeAdManager load ended. */
public interface NativeAdListener {
    void onNativeAdLoaded(NativeAdView adView);

    void onNativeAdFailed();
}
