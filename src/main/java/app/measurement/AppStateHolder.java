/*
 * Shared AppState supplier. The AppStateFactory is wrapped in a SupplierAdapter and passed through
 * Futures.FutureBuilder.memoize, and get() delegates to the result.
 */
package app.measurement;

public final class AppStateHolder implements Supplier {
    public static AppStateHolder INSTANCE = new AppStateHolder();

    public final Supplier<AppState> supplier;

    public AppStateHolder() {
        this.supplier = Futures.FutureBuilder.memoize(new SupplierAdapter<>(new AppStateFactory()));
    }

    @Override
    public final Object get() {
        return (AppState) this.supplier.get();
    }
}
