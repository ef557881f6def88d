// Stand-in for the mobile ads SDK's rewarded ad implementation (not served); written from the project's calls.
package com.google.android.gms.internal.ads;

import android.app.Activity;

import K2.r;
import W2.a_2;

/** A loaded rewarded ad showing a plain placeholder; c.h is told of its full-screen events. */
public final class Gc extends e3.c_2 {
    public final Callbacks c = new Callbacks();

    /** Holds the full-screen content callback. */
    public static final class Callbacks {
        public r h;
    }

    /** The events reach c.h as it is when they happen: the app may attach it after show(). */
    @Override
    public void show(Activity activity, Runnable onReward) {
        a_2.present(activity, new r() {
            @Override
            public void a() {
                if (c.h != null) c.h.a();
            }

            @Override
            public void e() {
                if (c.h != null) c.h.e();
            }
        }, onReward);
    }
}
