/*
 * Supplies a FlagGroup. The constructor wraps one new FlagGroupImpl in a ConstantSupplier passed
 * through memoize, and get() returns that supplier's result cast to FlagGroup.
 */
package app.measurement;

public final class FlagGroupProvider implements Supplier {
    public static FlagGroupProvider instance = new FlagGroupProvider();
    public final Supplier<FlagGroup> provider;

    public FlagGroupProvider() {
        FlagGroupImpl flagImpl = new FlagGroupImpl();
        Supplier<FlagGroup> memoizing = Futures.FutureBuilder.memoize(
            new ConstantSupplier<>(flagImpl)
        );
        provider = memoizing;
    }

    @Override
    public final Object get() {
        return (FlagGroup) provider.get();
    }
}
