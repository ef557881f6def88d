// Stand-in for a Firebase Analytics event record (not served); written from the project's calls.
package com.google.android.gms.internal.measurement;

import android.os.Bundle;

/** One event to log: origin (null for the app), name and parameters. */
public final class p0_2 {
    public final String origin;
    public final String name;
    public final Bundle params;

    public p0_2(i0_2 client, String origin, String name, Bundle params, boolean unused) {
        this.origin = origin;
        this.name = name;
        this.params = params;
    }
}
