// Stand-in for Play billing's purchase flow parameters (not served); written from the project's calls.
package G3;

import java.util.List;

import O1.e_2;
import O1.f_2;

/** What a purchase flow buys: the products and the extra settings. */
public final class c0_2 {
    public final List<e_2> products;
    public final f_2 extra;

    public c0_2(List<e_2> products, f_2 extra) {
        this.products = products;
        this.extra = extra;
    }
}
