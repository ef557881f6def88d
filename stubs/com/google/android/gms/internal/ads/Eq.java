// Stand-in for the mobile ads SDK's mediation interstitial listener (not served); written from the project's calls.
package com.google.android.gms.internal.ads;

import X2.j_2;

/** Forwards a mediated interstitial's events to the SDK side in o. */
public final class Eq implements j_2 {
    public final Object o;

    public Eq(Aa listener) {
        this.o = listener;
    }
}
