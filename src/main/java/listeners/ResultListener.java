package listeners;

import app.billing.BillingManager;
import app.billing.Prefs;

import java.util.List;

/**
 * Product details listener of the billing client (kind 2: the PRO product query of
 * BillingManager): keeps the details in the manager and their price in pref "pro_price".
 */
public final class ResultListener {
    private final int kind;
    private final Object target;

    public ResultListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    /** Called with the query result and the list of product details. */
    public void a(a2.g_2 result, List details) {
        if (kind != 2 || result.a != 0 || details == null || details.isEmpty()) {
            return;
        }
        a2.h_2 product = (a2.h_2) details.get(0);
        ((BillingManager) target).productDetails = product;
        if (product.a() != null) {
            Prefs.putStringPref("pro_price", product.a().a);
        }
    }
}
