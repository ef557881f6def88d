// Stand-in for the mobile ads SDK's mediation interstitial listener (not served); written from the project's calls.
package X2;

/** Listener of a mediated interstitial; Eq is the one the SDK hands adapters. */
public interface j_2 {
}
