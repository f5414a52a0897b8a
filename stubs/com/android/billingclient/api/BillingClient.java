// Stand-in for Play Billing 1.x's BillingClient: there is no store here, so nothing can be bought.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class BillingClient {
    private static final List<Purchase> PURCHASES = new ArrayList<>();

    private final PurchasesUpdatedListener listener;
    private volatile boolean ready;

    public @interface SkuType {
        String INAPP = "inapp";
        String SUBS = "subs";
    }

    public @interface BillingResponse {
        int SERVICE_DISCONNECTED = -1;
        int OK = 0;
        int USER_CANCELED = 1;
        int SERVICE_UNAVAILABLE = 2;
        int BILLING_UNAVAILABLE = 3;
        int ITEM_UNAVAILABLE = 4;
        int DEVELOPER_ERROR = 5;
        int ERROR = 6;
        int ITEM_ALREADY_OWNED = 7;
        int ITEM_NOT_OWNED = 8;
    }

    public static class Builder {
        private PurchasesUpdatedListener listener;

        private Builder() {
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public boolean isReady() {
        return ready;
    }

    public void startConnection(BillingClientStateListener stateListener) {
        ready = true;
        post(() -> stateListener.onBillingSetupFinished(BillingResponse.OK));
    }

    public int launchBillingFlow(Activity activity, BillingFlowParams params) {
        // Unlike Play Billing, no purchase screen opens: the listener always hears
        // BILLING_UNAVAILABLE with a null list, later, on the main looper.
        post(() -> listener.onPurchasesUpdated(BillingResponse.BILLING_UNAVAILABLE, null));
        return BillingResponse.BILLING_UNAVAILABLE;
    }

    public Purchase.PurchasesResult queryPurchases(String skuType) {
        synchronized (PURCHASES) {
            // The skuType is ignored and every recorded purchase comes back, unlike Play Billing,
            // which lists only purchases of that type.
            return new Purchase.PurchasesResult(BillingResponse.OK, new ArrayList<>(PURCHASES));
        }
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener responseListener) {
        post(() -> responseListener.onSkuDetailsResponse(BillingResponse.OK, new ArrayList<>()));
    }

    // Test hook only: makes queryPurchases report a purchase of sku, process-wide.
    public static void recordPurchase(String sku) {
        synchronized (PURCHASES) {
            PURCHASES.add(new Purchase(sku));
        }
    }

    // Test hook only: forgets the purchases recorded by recordPurchase.
    public static void clearPurchases() {
        synchronized (PURCHASES) {
            PURCHASES.clear();
        }
    }

    private static void post(Runnable callback) {
        new Handler(Looper.getMainLooper()).post(callback);
    }
}
