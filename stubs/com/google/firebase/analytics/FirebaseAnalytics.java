// Stand-in for Firebase Analytics (not served); written from the project's calls. Events go to the log only.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.internal.measurement.i0_2;
import com.google.android.gms.internal.measurement.p0_2;

/** Analytics for the app: logEvent writes the event to the log (tag "FA"); nothing is sent. */
public final class FirebaseAnalytics {
    private static FirebaseAnalytics instance;

    /** The client that records the events. */
    public final i0_2 a = new i0_2();

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    public void logEvent(String name, Bundle params) {
        a.f(new p0_2(a, null, name, params, false));
    }
}
