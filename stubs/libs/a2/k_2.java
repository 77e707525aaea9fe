// Stand-in for Google Play Billing 5.x (not served): the library's Callable asking the store for
// a buy intent (ProductDetails flow).
package a2;

import android.os.Bundle;

import java.util.concurrent.Callable;

/** Buy-intent call; without a store it answers BILLING_UNAVAILABLE. */
public final class k_2 implements Callable<Bundle> {

    public k_2(d_2 client, int apiVersion, String productId, String productType, f_2 params, Bundle extras) {
    }

    @Override
    public Bundle call() {
        return unavailable();
    }

    /** The store's answer bundle for "billing unavailable". */
    static Bundle unavailable() {
        Bundle bundle = new Bundle();
        bundle.putInt("RESPONSE_CODE", s_2.c.a);
        bundle.putString("DEBUG_MESSAGE", s_2.c.b);
        return bundle;
    }
}
