// Stand-in for Google Play Billing 5.x (not served): the library's merged Runnable that reports a
// purchase-flow result to the PurchasesUpdatedListener (kind 0).
package a2;

/** Delivers a failed purchase-flow result. */
public final class n implements Runnable {
    private final d_2 client;
    private final g_2 result;

    public n(int kind, d_2 client, g_2 result) {
        this.client = client;
        this.result = result;
    }

    @Override
    public void run() {
        client.listener().b(result, null);
    }
}
