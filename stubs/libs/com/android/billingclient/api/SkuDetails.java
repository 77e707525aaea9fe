// Stand-in for Google Play Billing 5.x (not served): SkuDetails (the app only casts to it; its
// purchase flow never carries any).
package com.android.billingclient.api;

/** Legacy SKU details. */
public class SkuDetails {
}
