// Stand-in for Google Play Billing 5.x (not served): BillingResult.
package a2;

/** Response code and debug message of a billing call. */
public final class g_2 {
    /** Response code (0 = OK, 3 = BILLING_UNAVAILABLE, ...). */
    public int a;
    /** Debug message. */
    public String b;

    public g_2() {
    }

    public g_2(int code, String message) {
        a = code;
        b = message;
    }
}
