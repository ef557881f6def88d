/*
 * Holds the billing page so DeferredActionRunnable can reach it.
 */
package zennotec.launcher.orbitui.ui;

/** Carries the billing page to DeferredActionRunnable 1, which shows the loaded products. */
public final class BillingHolder {
    public final NewBillingPage page;

    public BillingHolder(NewBillingPage page) {
        this.page = page;
    }
}
