// Stand-in for Google Play Billing 5.x (not served): the library's acknowledge-purchase Callable.
package a2;

import java.util.concurrent.Callable;

/** Acknowledgement call; without a store it answers BILLING_UNAVAILABLE. */
public final class w implements Callable<Object> {
    private final b_2 listener;

    public w(d_2 client, a_2 params, b_2 listener) {
        this.listener = listener;
    }

    @Override
    public Object call() {
        listener.a(s_2.c);
        return null;
    }
}
