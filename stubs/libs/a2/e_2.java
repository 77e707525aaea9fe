// Stand-in for Google Play Billing 5.x (not served): BillingClientStateListener.
package a2;

/** Receives the result of the billing service setup. */
public interface e_2 {
    /** onBillingSetupFinished. */
    void a(g_2 result);
}
