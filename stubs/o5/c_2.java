// Stand-in for the mobile ads SDK's ad request builder (not served); written from the project's calls.
package o5;

/** Builds an ad request; the int is the builder kind the project passes (7 for ad requests). */
public final class c_2 {
    public final int kind;

    public c_2(int kind) {
        this.kind = kind;
    }
}
