// Stand-in for Google Play Billing 5.x (not served): the library's merged timeout Runnable of a
// product details query (kind 1).
package a2;

import java.util.ArrayList;

/** Reports SERVICE_TIMEOUT with no product details. */
public final class q_2 implements Runnable {
    private final Object listener;

    public q_2(int kind, Object listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        ((listeners.ResultListener) listener).a(s_2.j, new ArrayList<>());
    }
}
