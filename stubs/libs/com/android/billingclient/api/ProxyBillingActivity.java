// Stand-in for Google Play Billing 5.x (not served): ProxyBillingActivity, which would start the
// store's buy intent. Without a store no buy intent exists, so it just closes.
package com.android.billingclient.api;

import android.app.Activity;
import android.os.Bundle;

/** Starts the store's purchase screen; the stand-in has none and finishes at once. */
public class ProxyBillingActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
