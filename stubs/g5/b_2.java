// Stand-in for the Firebase component runtime's provider (not served); written from the project's calls.
package g5;

/** Provides a value when asked. */
public interface b_2 {
    Object get();
}
