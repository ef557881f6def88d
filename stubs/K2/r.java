// Stand-in for the mobile ads SDK's full-screen content callback (not served); written from the project's calls.
package K2;

/** Events of a full-screen ad: a() dismissed, c() failed to show, e() shown. Override what is needed. */
public abstract class r {
    public void a() {
    }

    public void c() {
    }

    public void e() {
    }
}
