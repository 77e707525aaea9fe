// Stand-in for Google Play Billing 5.x (not served): the library's billing ServiceConnection.
package a2;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

/** Connection to the store's billing service; without a store it never becomes ready. */
public final class r_2 implements ServiceConnection {
    private final d_2 client;
    private final e_2 listener;

    public r_2(d_2 client, e_2 listener) {
        this.client = client;
        this.listener = listener;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // The stand-in speaks no billing protocol: answer as a device without Play billing.
        z2.i_2.f("BillingClient", "Billing service unavailable on device.");
        client.b = 0;
        listener.a(s_2.c);
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        client.b = 0;
    }
}
