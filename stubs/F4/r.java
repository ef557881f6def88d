// Stand-in for the Firebase component runtime's optional provider (not served); written from the project's calls.
package F4;

import g5.a_2;
import g5.b_2;

/**
 * A provider whose value may come later: b is the sentinel d until a provider is set (TaskRunner
 * kind 2), and the handler a is then told once.
 */
public final class r {
    /** Stands for "not set yet"; gives null. */
    public static final b_2 d = () -> null;

    public a_2 a;
    public b_2 b;

    public r(a_2 handler) {
        this.a = handler;
        this.b = d;
    }

    /** The value, or null while nothing is set. */
    public Object get() {
        return b.get();
    }
}
