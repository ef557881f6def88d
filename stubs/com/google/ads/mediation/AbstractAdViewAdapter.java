// Stand-in for the mobile ads SDK's mediation adapter (not served); written from the project's calls.
package com.google.ads.mediation;

import android.app.Activity;

import W2.a_2;
import X2.j_2;

import zennotec.launcher.orbitui.ui.activities.AdEventAction;

/** Shows a mediated interstitial and reports its events to the mediation listener. */
public class AbstractAdViewAdapter {
    public void showInterstitial(Activity activity, a_2 ad, j_2 listener) {
        ad.h = new AdEventAction(this, listener);
        ad.show(activity);
    }
}
