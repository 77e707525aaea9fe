// Stand-in for Google Play Billing 5.x (not served): ProductDetails.
package a2;

import org.json.JSONException;
import org.json.JSONObject;

/** Details of one product, read from the store's JSON. */
public final class h_2 {
    /** The JSON as given. */
    public final String a;
    /** The parsed JSON. */
    public final JSONObject b;
    /** Product id. */
    public final String c_3;
    /** Product type ("inapp" or "subs"). */
    public final String d;
    /** Serialized doc id token ("" if none). */
    public final String f;
    private final a_2 offer;

    public h_2(String json) throws JSONException {
        a = json;
        b = new JSONObject(json);
        c_3 = b.optString("productId");
        d = b.optString("type");
        f = b.optString("serializedDocid");
        JSONObject details = b.optJSONObject("oneTimePurchaseOfferDetails");
        offer = details == null ? null : new a_2(details);
    }

    /** getOneTimePurchaseOfferDetails. */
    public a_2 a() {
        return offer;
    }

    /** OneTimePurchaseOfferDetails. */
    public static final class a_2 {
        /** Formatted price. */
        public final String a;
        /** Offer token. */
        public final String b;

        a_2(JSONObject json) {
            a = json.optString("formattedPrice");
            b = json.optString("offerIdToken");
        }
    }
}
