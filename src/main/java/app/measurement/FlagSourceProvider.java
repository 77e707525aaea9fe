/*
 * Supplies a FlagSource backed by one DefaultFlagSource made in the constructor and wrapped in a
 * ConstantSupplier and memoize. get() casts the wrapped supplier's result to FlagSource.
 */
package app.measurement;

public final class FlagSourceProvider implements Supplier {
    public static FlagSourceProvider instance = new FlagSourceProvider();
    public final Supplier<FlagSource> provider;

    public FlagSourceProvider() {
        DefaultFlagSource flagSourceImpl = new DefaultFlagSource();
        Supplier<FlagSource> memoizing = Futures.FutureBuilder.memoize(
            new ConstantSupplier<>(flagSourceImpl)
        );
        provider = memoizing;
    }

    @Override
    public final Object get() {
        return (FlagSource) provider.get();
    }
}
