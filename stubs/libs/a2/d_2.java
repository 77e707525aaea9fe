// Stand-in for Google Play Billing 5.x (not served): BillingClientImpl with the fields and
// members the app's inlined client code (app.billing.BillingManager) reads. No store stands
// behind it: on a device or test without the Play Store the connection reports
// BILLING_UNAVAILABLE, so no product details arrive and no purchase can happen. Only a test's
// own call of deliverPurchasesForTest reports purchases to the registered listener.
package a2;

import android.content.Context;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.Looper;

import com.android.billingclient.api.Purchase;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/** Billing client state. */
public final class d_2 {
    private static ExecutorService executor;
    private static WeakReference<d_2> latest = new WeakReference<>(null);

    /** Connection state: 0 disconnected, 1 connecting, 2 connected, 3 closed. */
    public int b;
    /** Library version sent to the store. */
    public final String c = "5.0.0";
    /** Main-thread handler. */
    public final Handler d;
    /** Broadcast manager (context, purchases receiver). */
    public final d1.b_2 e;
    /** Application context. */
    public final Context f;
    /** Service connection while connecting. */
    public ServiceConnection h;
    /** Feature flags the store reports after connecting (none without a store). */
    public boolean i;
    public boolean k;
    public boolean l;
    public boolean m;
    public boolean n;
    public boolean o;
    public boolean p;
    public boolean q;
    public boolean r;

    public d_2(boolean enablePendingPurchases, Context context, i_2 listener) {
        f = context.getApplicationContext();
        d = new Handler(Looper.getMainLooper());
        v_2 receiver = new v_2(listener);
        e = new d1.b_2(f, receiver);
        receiver.c = e;
        latest = new WeakReference<>(this);
    }

    /** isReady. */
    public boolean t() {
        return b == 2 && h != null;
    }

    /** Handler of the calling thread, else the main one. */
    public Handler u() {
        Looper looper = Looper.myLooper();
        return looper == null ? d : new Handler(looper);
    }

    /** Runs the callable off the main thread; onTimeout runs if it takes longer than timeoutMs. */
    public Future v(Callable callable, long timeoutMs, Runnable onTimeout, Handler handler) {
        try {
            synchronized (d_2.class) {
                if (executor == null) {
                    executor = Executors.newCachedThreadPool();
                }
            }
            final Future future = executor.submit(callable);
            handler.postDelayed(() -> {
                if (!future.isDone() && !future.isCancelled()) {
                    future.cancel(true);
                    z2.i_2.f("BillingClient", "Async task is taking too long, cancel it!");
                    if (onTimeout != null) {
                        onTimeout.run();
                    }
                }
            }, (long) (timeoutMs * 0.95d));
            return future;
        } catch (Exception e) {
            z2.i_2.g("BillingClient", "Async task throws exception!", e);
            return null;
        }
    }

    /** The PurchasesUpdatedListener this client was built with. */
    i_2 listener() {
        return ((v_2) e.b).a;
    }

    /**
     * Test hook: delivers the given result and purchases to the PurchasesUpdatedListener of the
     * latest client, as the store would after a purchase flow. Nothing but a test calls it.
     */
    public static void deliverPurchasesForTest(int responseCode, List<Purchase> purchases) {
        d_2 client = latest.get();
        if (client == null) {
            throw new IllegalStateException("No billing client was created");
        }
        client.listener().b(new g_2(responseCode, ""), purchases);
    }
}
