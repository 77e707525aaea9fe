/*
 * Shared ServiceInterface supplier built from a memoize-wrapped ServiceInterfaceFactory.
 * ensureInitialized fetches the service and calls initialize on it.
 */
package app.measurement;

public final class EngagementHolder implements Supplier {
    public static EngagementHolder INSTANCE = new EngagementHolder();

    public final Supplier<ServiceInterface> supplier;

    public EngagementHolder() {
        this.supplier = Futures.FutureBuilder.memoize(new SupplierAdapter<>(new ServiceInterfaceFactory()));
    }

    /**
     * Returns true unconditionally, so a failure surfaces only as an exception from get() or
     * initialize().
     */
    public static boolean ensureInitialized() {
        ((ServiceInterface) INSTANCE.get()).initialize();
        return true;
    }

    @Override
    public final Object get() {
        return (ServiceInterface) this.supplier.get();
    }
}
