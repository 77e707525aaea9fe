// Stand-in for Google Play Billing 5.x (not served): the library's purchases-updated broadcast
// receiver, which holds the PurchasesUpdatedListener.
package a2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** Receiver of the store's purchase broadcasts. */
public final class v_2 extends BroadcastReceiver {
    /** The registered PurchasesUpdatedListener. */
    public final i_2 a;
    /** Whether the receiver is registered. */
    public boolean b;
    /** The broadcast manager holding this receiver. */
    public d1.b_2 c;

    public v_2(i_2 listener) {
        a = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // No store stands behind this stand-in: its broadcasts are not trusted or read.
        z2.i_2.f("BillingClient", "Ignoring broadcast without a store: " + intent.getAction());
    }
}
