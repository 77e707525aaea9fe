// Stand-in for Google Play Billing 5.x (not served): AcknowledgePurchaseParams as the app's
// minified code uses it.
package a2;

/** Parameters of an acknowledgement. */
public final class a_2 {
    /** Purchase token. */
    public String a;
}
