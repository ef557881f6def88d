// Stand-in for Play billing's parameter builders (not served); written from the project's calls.
package com.google.android.gms.internal.measurement;

import java.util.ArrayList;
import java.util.List;

import G3.c0_2;
import O1.e_2;
import O1.f_2;

/**
 * Builder of billing parameters by kind: 26 holds a product (o) and its offer token (p) for an
 * O1.e_2; 25 holds the product list (o) and extra settings (p) and builds the flow parameters.
 */
public final class L1_2 {
    public final int kind;
    public Object o;
    public Object p;

    public L1_2(int kind, boolean unused) {
        this.kind = kind;
    }

    /** Builds the purchase flow parameters; at least one product is required. */
    public c0_2 b() {
        List<e_2> products = (List<e_2>) o;
        if (products == null || products.isEmpty()) {
            throw new IllegalArgumentException("Details of the products must be provided.");
        }
        return new c0_2(new ArrayList<>(products), (f_2) p);
    }
}
