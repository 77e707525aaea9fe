/*
 * Supplies SyntheticDataMitigationFlags backed by one SyntheticDataMitigationFlag made in the
 * constructor and wrapped in a ConstantSupplier and memoize. get() casts the result back to the
 * interface type.
 */
package app.measurement;

public final class SyntheticDataFlagProvider implements Supplier {
    public static SyntheticDataFlagProvider instance = new SyntheticDataFlagProvider();
    public final Supplier<SyntheticDataMitigationFlags> provider;

    public SyntheticDataFlagProvider() {
        SyntheticDataMitigationFlag flagImpl = new SyntheticDataMitigationFlag();
        Supplier<SyntheticDataMitigationFlags> memoizing = Futures.FutureBuilder.memoize(
            new ConstantSupplier<>(flagImpl)
        );
        provider = memoizing;
    }

    @Override
    public final Object get() {
        return (SyntheticDataMitigationFlags) provider.get();
    }
}
