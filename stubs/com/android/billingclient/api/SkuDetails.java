// Stand-in for Play Billing 1.x's SkuDetails: never produced, as there is no store here (see BillingClient).
package com.android.billingclient.api;

public class SkuDetails {
    SkuDetails() {
    }
}
