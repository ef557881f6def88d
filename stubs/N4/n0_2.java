// Stand-in for the list helpers inside Play billing (not served); written from the project's calls.
package N4;

/** Element checks for the billing stand-in's lists. */
public final class n0_2 {
    /** Throws if any of the first count elements is null; returns the array. */
    public static Object[] b(int count, Object[] elements) {
        for (int i = 0; i < count; i++) {
            if (elements[i] == null) {
                throw new NullPointerException("at index " + i);
            }
        }
        return elements;
    }
}
