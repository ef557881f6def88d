// Stand-in for Play billing's extra purchase flow settings (not served); written from the project's calls.
package O1;

/** Extra settings of a purchase flow; o is the one flag the project sets. */
public final class f_2 {
    public final int kind;
    public boolean o;

    public f_2(int kind) {
        this.kind = kind;
    }
}
