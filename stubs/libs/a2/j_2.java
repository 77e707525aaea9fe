// Stand-in for Google Play Billing 5.x (not served): QueryProductDetailsParams, its Builder,
// Product and Product.Builder as the app's minified code fills them.
package a2;

/** Parameters of a product details query. */
public final class j_2 {
    /** Products to query. */
    public final z2.n a;

    public j_2(a_2 builder) {
        a = builder.a;
    }

    /** QueryProductDetailsParams.Builder. */
    public static final class a_2 {
        public z2.n a;
    }

    /** QueryProductDetailsParams.Product. */
    public static final class b_2 {
        /** Product id. */
        public final String a;
        /** Product type. */
        public final String b;

        public b_2(a_2 builder) {
            a = builder.a;
            b = builder.b;
        }

        /** Product.Builder. */
        public static final class a_2 {
            public String a;
            public String b;
        }
    }
}
