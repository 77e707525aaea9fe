// Stand-in for Google Play Billing 5.x (not served): Purchase, read through its JSON (field c)
// as the app's inlined client code does.
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

/** One purchase as the store reports it (JSON and signature). */
public class Purchase {
    /** The parsed purchase JSON. */
    public final JSONObject c;

    public Purchase(String jsonPurchaseInfo, String signature) throws JSONException {
        this.c = new JSONObject(jsonPurchaseInfo);
    }
}
