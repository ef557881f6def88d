// Stand-in for Play billing's product offer details (not served); written from the project's calls.
package billing;

/** The price of one offer of a product, and the token that names the offer in a purchase. */
public final class OfferDetails {
    public final String formattedPrice;
    public final String offerToken;

    public OfferDetails(String formattedPrice, String offerToken) {
        this.formattedPrice = formattedPrice;
        this.offerToken = offerToken;
    }
}
