// Stand-in for Google Play Billing 5.x (not served): AcknowledgePurchaseResponseListener.
package a2;

/** Receives the result of an acknowledgement; the app's listener ignores it. */
public interface b_2 {
    /** onAcknowledgePurchaseResponse. */
    default void a(g_2 result) {
    }
}
