// Stand-in for the immutable lists inside Play billing (not served); written from the project's calls.
package u4;

/** An unmodifiable list of given elements, as d_2.s builds it. */
public final class g extends b_2 {
    g(Object[] items) {
        super(items);
    }
}
