// Stand-in for the immutable lists inside Play billing (not served); written from the project's calls.
package u4;

import java.util.Arrays;

/** Makes unmodifiable lists: o is the empty one, s(count, elements) holds the first count elements. */
public final class d_2 {
    public static final b_2 o = new g(new Object[0]);

    public static g s(int count, Object[] elements) {
        return new g(Arrays.copyOf(elements, count));
    }
}
