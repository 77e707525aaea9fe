// Stand-in for Google Play Billing 5.x (not served): the library's merged timeout Runnable of an
// acknowledgement (kind 0).
package a2;

/** Reports SERVICE_TIMEOUT to the acknowledgement listener. */
public final class x_2 implements Runnable {
    private final Object listener;

    public x_2(int kind, Object listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        ((b_2) listener).a(s_2.j);
    }
}
