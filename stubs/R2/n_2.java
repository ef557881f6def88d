// Stand-in for datatransport's transport, whose context has no public getter (not served as public API).
package R2;

import com.google.android.datatransport.runtime.TransportContext;

/** A transport: the backend context o that its events are sent under. */
public final class n_2 {
    public final TransportContext o;

    public n_2(TransportContext context) {
        this.o = context;
    }
}
