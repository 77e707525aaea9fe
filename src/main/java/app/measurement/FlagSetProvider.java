/*
 * Supplies a FlagSet by wrapping one FlagSetImpl, made in the constructor, in a memoized
 * ConstantSupplier. The static instance is created at class initialization.
 */
package app.measurement;

public final class FlagSetProvider implements Supplier {
    public static FlagSetProvider instance = new FlagSetProvider();
    public final Supplier<FlagSet> provider;

    public FlagSetProvider() {
        FlagSetImpl flagImpl = new FlagSetImpl();
        Supplier<FlagSet> memoizing = Futures.FutureBuilder.memoize(
                new ConstantSupplier<>(flagImpl)
        );
        provider = memoizing;
    }

    @Override
    public final Object get() {
        return (FlagSet) provider.get();
    }
}
