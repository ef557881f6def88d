package zennotec.launcher.orbitui.ui.customs;

import android.content.Context;
import android.view.ViewGroup;

import com.google.android.gms.ads.nativead.NativeAdView;

import zennotec.launcher.orbitui.ui.AppUtils;

/** Loads one native ad for a screen and releases it on destroy(); premium users load none. */
public class NativeAdManager {
    private NativeAdView adView;
    private int loads;

    public void loadAd(Context context, String adUnitId, NativeAdListener listener) {
        if (AppUtils.isPremium(context)) {
            return;
        }
        int load = ++loads;
        new K2.d_2(new o5.c_2(7)).deliver(new W2.b_2() {
            @Override
            public void b(K2.i_2 error) {
                if (load == loads) {
                    listener.onNativeAdFailed();
                }
            }

            @Override
            public void d(Object ad) {
                if (load == loads) {
                    adView = (NativeAdView) ad;
                    listener.onNativeAdLoaded(adView);
                }
            }
        }, new NativeAdView(context));
    }

    /** Drops a pending load and takes the shown ad off the screen. */
    public void destroy() {
        loads++;
        if (adView != null && adView.getParent() instanceof ViewGroup) {
            ((ViewGroup) adView.getParent()).removeView(adView);
        }
        adView = null;
    }
}
