/*
 * Supplies a LongValue backed by one LongValueImpl made in the constructor and wrapped in a
 * ConstantSupplier and memoize. get() casts the result to LongValue.
 */
package app.measurement;

public final class LongValueProvider implements Supplier {
    public static LongValueProvider instance = new LongValueProvider();
    public final Supplier<LongValue> provider;

    public LongValueProvider() {
        LongValueImpl flagImpl = new LongValueImpl();
        Supplier<LongValue> memoizing = Futures.FutureBuilder.memoize(
            new ConstantSupplier<>(flagImpl)
        );
        provider = memoizing;
    }

    @Override
    public final Object get() {
        return (LongValue) provider.get();
    }
}
