/*
 * Shared ClientInfo supplier: a ClientInfoFactory wrapped in a SupplierAdapter and
 * Futures.FutureBuilder.memoize, whose value get() returns.
 */
package app.measurement;

public final class ClientInfoHolder implements Supplier {
    public static ClientInfoHolder INSTANCE = new ClientInfoHolder();

    public final Supplier<ClientInfo> supplier;

    public ClientInfoHolder() {
        this.supplier = Futures.FutureBuilder.memoize(new SupplierAdapter<>(new ClientInfoFactory()));
    }

    @Override
    public final Object get() {
        return (ClientInfo) this.supplier.get();
    }
}
