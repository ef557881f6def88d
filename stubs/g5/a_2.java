// Stand-in for the Firebase component runtime's deferred handler (not served); written from the project's calls.
package g5;

/** Told once when a deferred provider becomes available. */
public interface a_2 {
    void f(b_2 provider);
}
