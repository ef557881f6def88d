// Stand-in for the mobile ads SDK's ad load callback (not served); written from the project's calls.
package W2;

import K2.i_2;

/** Told how an ad load ended: b(error) on failure, d(ad) with the loaded ad. */
public abstract class b_2 {
    public void b(i_2 error) {
    }

    public void d(Object ad) {
    }
}
