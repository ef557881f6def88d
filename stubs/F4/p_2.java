// Stand-in for the Firebase component runtime's lazy set (not served); written from the project's calls.
package F4;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import g5.b_2;

/** A set filled from providers on first read; providers added later (TaskRunner kind 3) join it. */
public final class p_2 {
    public Set<b_2> a;
    public volatile Set<Object> b;

    public p_2(Collection<b_2> providers) {
        this.a = new HashSet<>(providers);
    }

    public synchronized Set<Object> get() {
        if (b == null) {
            Set<Object> values = Collections.synchronizedSet(new HashSet<>());
            for (b_2 provider : a) {
                values.add(provider.get());
            }
            a = null;
            b = values;
        }
        return Collections.unmodifiableSet(b);
    }
}
