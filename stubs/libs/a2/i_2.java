// Stand-in for Google Play Billing 5.x (not served): PurchasesUpdatedListener.
package a2;

import com.android.billingclient.api.Purchase;

import java.util.List;

/** Receives purchase updates. */
public interface i_2 {
    /** onPurchasesUpdated. */
    void b(g_2 result, List<Purchase> purchases);
}
