// Stand-in for Google Play Billing 5.x (not served): BillingFlowParams and its nested
// ProductDetailsParams / SubscriptionUpdateParams as the app's minified code fills them.
package a2;

import java.util.ArrayList;

/** Parameters of a purchase flow. */
public final class f_2 {
    /** Whether the products carry a package name. */
    public boolean a;
    /** Obfuscated account id. */
    public String b;
    /** Obfuscated profile id. */
    public String c;
    /** Subscription update parameters. */
    public b_2 d;
    /** ProductDetailsParams list. */
    public z2.n e;
    /** SkuDetails list. */
    public ArrayList f;
    /** Offer is personalized. */
    public boolean g;

    /** ProductDetailsParams. */
    public static final class a_2 {
        /** Product details. */
        public final h_2 a;
        /** Offer token. */
        public final String b;

        public a_2(a_3 builder) {
            a = builder.a;
            b = builder.b;
        }

        /** ProductDetailsParams.Builder. */
        public static final class a_3 {
            public h_2 a;
            public String b;
        }
    }

    /** SubscriptionUpdateParams. */
    public static final class b_2 {
        /** Old purchase token. */
        public String a;
        /** Proration mode. */
        public int b;
    }
}
