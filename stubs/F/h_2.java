// Stand-in for a resolvable future of the Firebase concurrency helpers (not served); written from the project's calls.
package F;

import java.util.concurrent.CompletableFuture;

/** A future completed from outside: j(value) or k(error); the first one wins. */
public class h_2 extends CompletableFuture<Object> {
    public boolean j(Object value) {
        return complete(value);
    }

    public boolean k(Throwable error) {
        return completeExceptionally(error);
    }
}
