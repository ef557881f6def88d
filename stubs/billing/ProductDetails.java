// Stand-in for Play billing's product details (not served); written from the project's calls.
package billing;

import java.util.List;

/** A product in the store: its id, its one-time offer, and its subscription offers (null for one-time products). */
public final class ProductDetails {
    public final String productId;
    public final List<OfferDetails> subscriptionOffers;
    private final OfferDetails offerDetails;

    public ProductDetails(String productId, OfferDetails offerDetails, List<OfferDetails> subscriptionOffers) {
        this.productId = productId;
        this.offerDetails = offerDetails;
        this.subscriptionOffers = subscriptionOffers;
    }

    public OfferDetails getOfferDetails() {
        return offerDetails;
    }
}
