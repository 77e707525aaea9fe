/*
 * Hands out a ServiceInfo through a supplier that each SharedSupplier builds from a
 * ServiceInfoFactory and wraps with FutureBuilder.memoize.
 */
package app.measurement;

import app.common.FutureBuilder;

public final class SharedSupplier implements Supplier {
    public static SharedSupplier INSTANCE = new SharedSupplier();
    public final Supplier<ServiceInfo> supplier;

    public SharedSupplier() {
        ServiceInfoFactory serviceInfoFactory = new ServiceInfoFactory();
        ConstantSupplier constantSupplier = new ConstantSupplier<>(serviceInfoFactory);
        this.supplier = FutureBuilder.memoize(constantSupplier);
    }

    @Override
    public final Object get() {
        // The cast narrows the supplier's value to ServiceInfo before it is returned as Object.
        return (ServiceInfo) this.supplier.get();
    }
}
