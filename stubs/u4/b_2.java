// Stand-in for the immutable lists inside Play billing (not served); written from the project's calls.
package u4;

import java.util.AbstractList;

/** An unmodifiable list over an array. */
public class b_2 extends AbstractList<Object> {
    private final Object[] items;

    b_2(Object[] items) {
        this.items = items;
    }

    @Override
    public Object get(int index) {
        return items[index];
    }

    @Override
    public int size() {
        return items.length;
    }
}
