// Stand-in for the Firebase Analytics client (not served); written from the project's calls.
package com.google.android.gms.internal.measurement;

import android.util.Log;

/** Records analytics events by writing them to the log (tag "FA"). */
public final class i0_2 {
    public void f(p0_2 event) {
        Log.i("FA", "Logging event: origin=" + (event.origin == null ? "app" : event.origin)
                + ", name=" + event.name + ", params=" + event.params);
    }
}
