/*
 * Shared ServiceImpl supplier: a ServiceFactory wrapped in a SupplierAdapter and
 * Futures.FutureBuilder.memoize, whose value get() returns.
 */
package app.measurement;

public final class ServiceSupplier implements Supplier {
    public static ServiceSupplier INSTANCE = new ServiceSupplier();

    public final Supplier<ServiceImpl> supplier;

    public ServiceSupplier() {
        this.supplier = Futures.FutureBuilder.memoize(new SupplierAdapter<>(new ServiceFactory()));
    }

    @Override
    public final Object get() {
        return (ServiceImpl) this.supplier.get();
    }
}
