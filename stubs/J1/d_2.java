// Stand-in for the completer of a Firebase concurrency future (not served); written from the project's calls.
package J1;

/** Hands the code that resolves a future that future, in o. */
public final class d_2 {
    public final Object o;

    public d_2(Object future) {
        this.o = future;
    }
}
