// Stand-in for Google Play Billing 5.x (not served): the library's merged Callable for a
// product details query (kind 1: params, listener) and a legacy buy intent (kind 0: id, type).
package a2;

import java.util.ArrayList;
import java.util.concurrent.Callable;

/** Store call; without a store it answers BILLING_UNAVAILABLE. */
public final class l_2 implements Callable<Object> {
    private final d_2 client;
    private final Object first;
    private final Object second;
    private final int kind;

    public l_2(d_2 client, Object first, Object second, int kind) {
        this.client = client;
        this.first = first;
        this.second = second;
        this.kind = kind;
    }

    @Override
    public Object call() {
        if (kind == 1) {
            ((listeners.ResultListener) second).a(s_2.c, new ArrayList<>());
            return null;
        }
        return k_2.unavailable();
    }
}
