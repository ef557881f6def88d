// Stand-in for a Firebase concurrency future (not served); written from the project's calls.
package G4;

import java.util.function.Consumer;

import F.h_2;
import J1.d_2;

/** A future whose resolver gets a completer for it at once (e.g. to run a callable as TaskRunner kind 5). */
public final class g extends h_2 {
    public g(Consumer<d_2> resolver) {
        resolver.accept(new d_2(this));
    }
}
