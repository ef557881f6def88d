// Stand-in for Play billing's product parameters of a purchase flow (not served); written from the project's calls.
package O1;

import billing.ProductDetails;

import com.google.android.gms.internal.measurement.L1_2;

/** One product to buy in a purchase flow, built from an L1_2 of kind 26 (o: product, p: offer token). */
public final class e_2 {
    public final ProductDetails productDetails;
    public final String offerToken;

    public e_2(L1_2 builder) {
        this.productDetails = (ProductDetails) builder.o;
        this.offerToken = (String) builder.p;
    }
}
