// Stand-in for the mobile ads SDK's load error (not served); written from the project's calls.
package K2;

/** Why an ad did not load. */
public final class i_2 {
    public final int code;
    public final String message;

    public i_2(int code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public String toString() {
        return "Code: " + code + " Message: " + message;
    }
}
