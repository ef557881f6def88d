// Stand-in for the mobile ads SDK's remote mediation listener (not served); written from the project's calls.
package com.google.android.gms.internal.ads;

import android.os.RemoteException;

/** The SDK side of a mediated ad: c() closed, p() opened. */
public interface Aa {
    void c() throws RemoteException;

    void p() throws RemoteException;
}
