/*
 * Picks the saved color theme, sets up ads and Google Play billing when a screen is created, and
 * answers whether the user holds the yearly subscription. onCreate builds the static billing
 * client through startBillingClient, whose setup callback fetches the subscription's SKU details
 * into skuDetailsList. displayPurchaseSubscription starts a purchase whose result lands in
 * onPurchasesUpdated, which stores the status in AppPreferences. isUserSubscribed reads purchases
 * from the client when online and that stored status when offline. While a screen is resumed, a
 * connectivity receiver calls onNetworkConnectionChanged, which re-initializes ads and reconnects
 * billing.
 */
package com.talvinix.ng.learnoromo.app;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.talvinix.ng.learnoromo.R;
import com.talvinix.ng.learnoromo.helper.AppPreferences;
import com.talvinix.ng.learnoromo.helper.ConnectivityReceiver;
import com.google.android.gms.ads.MobileAds;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements both listener interfaces, so an instance can receive purchase results from the
 * billing client and network changes from the receiver.
 */
public class BaseActivity extends AppCompatActivity implements PurchasesUpdatedListener, ConnectivityReceiver.ConnectivityReceiverListener {


    /**
     * Static, so every screen reads the theme that the latest onCreate chose from the stored id.
     */
    public static THEME current_Theme;
    /**
     * Message code that getSKUDetails sends to a caller's Handler once non-empty SKU details
     * arrive.
     */
    protected static final int SKU_DETAILS_READY = 10001;
    private final String TEST_PRODUCT_ID_PURCHASE = "android.test.purchased";
    private final String PRODUCT_ID_YEARLY_SUBSCRIPTION = "yearly_subscription_01";
    /**
     * Static and built once, so it survives across screens; its purchase listener stays the
     * activity that first built it, whatever screen is open later.
     */
    protected static BillingClient mBillingClient;
    /**
     * Null until the first details query answers, then whatever list that query returned, which
     * may be empty or null.
     */
    protected List<SkuDetails> skuDetailsList;
    private ConnectivityReceiver connectivityReceiver;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onNetworkConnectionChanged repeats this same ads initialization.
        MobileAds.initialize(this, "ca-app-pub-XXXXXXXXXXXXXXXX~XXXXXXXXXX");

        // The receiver is only created here; onResume and onPause register and unregister it.
        connectivityReceiver = new ConnectivityReceiver(this, this);
        startBillingClient();

        SharedPreferences preferences = getSharedPreferences("Theme", Context.MODE_PRIVATE);
        // A missing preference gives id 4, which is GREEN, and a stored id outside 1 to 10 falls
        // to RED; for example, id 7 selects BLACK_NIGHTMODE.
        int theme_id = preferences.getInt("id", 4);
        switch (theme_id) {
            case 1:
                current_Theme = THEME.RED;
                break;
            case 2:
                current_Theme = THEME.BLACK;
                break;
            case 3:
                current_Theme = THEME.SKY_BLUE;
                break;
            case 4:
                current_Theme = THEME.GREEN;
                break;
            case 5:
                current_Theme = THEME.GRAY;
                break;

            case 6:
                current_Theme = THEME.RED_NIGHTMODE;
                break;
            case 7:
                current_Theme = THEME.BLACK_NIGHTMODE;
                break;
            case 8:
                current_Theme = THEME.SKY_BLUE_NIGHTMODE;
                break;
            case 9:
                current_Theme = THEME.GREEN_NIGHTMODE;
                break;
            case 10:
                current_Theme = THEME.GRAY_NIGHTMODE;
                break;

            default:
                current_Theme = THEME.RED;
                break;
        }

        // Applies the style resource held by the chosen enum constant, so any layout inflated
        // after this point uses it.
        setTheme(current_Theme.getTheme_ref());

    }



    /*
     * It launches the purchase flow
     * */
    public void displayPurchaseSubscription() {
        // Buys the yearly subscription as a SUBS item and needs mBillingClient already built,
        // which onCreate does; the returned code is only logged, and the purchase result arrives
        // later in onPurchasesUpdated.
        BillingFlowParams flowParams = BillingFlowParams.newBuilder()
                .setSku(PRODUCT_ID_YEARLY_SUBSCRIPTION)
                .setType(BillingClient.SkuType.SUBS)
                .build();
        int responseCod = mBillingClient.launchBillingFlow(this, flowParams);

        Log.i("Payments", "" + responseCod);
    }


    protected void launchSubscriptionActivity() {
        Intent i = new Intent(this, SubscriptionActivity.class);
        startActivity(i);
    }


    /*
     * Starts the billing client and, once connected, queries the SKU details
     * */
    public void startBillingClient() {

        // Created only on the first call from any screen; every later call reuses it.
        if (mBillingClient == null)
            mBillingClient = BillingClient.newBuilder(this).setListener(this).build();

        // Connects only when the client is not ready; a ready client needs no new connection.
        if (!mBillingClient.isReady()) {
            mBillingClient.startConnection(new BillingClientStateListener() {
                @Override
                public void onBillingSetupFinished(@BillingClient.BillingResponse int billingResponseCode) {

                    // Any response code other than OK is ignored, leaving skuDetailsList as it
                    // was.
                    if (billingResponseCode == BillingClient.BillingResponse.OK) {
                        Log.i("billing_client_status", "billing client started successfully.");
                        // Queries when no details were ever fetched or when a non-empty list is
                        // held; an empty list from an earlier query stops a repeat. No Handler is
                        // passed, so only the field is refreshed.
                        if (skuDetailsList == null || (skuDetailsList != null && skuDetailsList.size() > 0)) {
                            getSKUDetails(null);
                        }
                    }
                }

                @Override
                public void onBillingServiceDisconnected() {
                }
            });
        }

    }

    /*
     * Listen for changes to purchase updates
     * */
    @Override
    public void onPurchasesUpdated(int responseCode, @Nullable List<Purchase> purchases) {
        // OK and ITEM_ALREADY_OWNED both mark the user subscribed; a lost service connection
        // reconnects without touching the stored status; any other code, such as a cancelled
        // purchase, stores false.
        switch (responseCode) {

            case BillingClient.BillingResponse.ITEM_ALREADY_OWNED:
            case BillingClient.BillingResponse
                    .OK:
                new AppPreferences(BaseActivity.this).saveYearlySubscriptionStatus(true);
                break;
            case BillingClient.BillingResponse.SERVICE_DISCONNECTED:
                startBillingClient();
                break;
            default:
                new AppPreferences(BaseActivity.this).saveYearlySubscriptionStatus(false);
        }
    }

    /*
     *To check the user's subscription status
     * */
    protected boolean isUserSubscribed() {
        // Starts false, so an online query that finds no yearly subscription purchase returns
        // false.
        boolean userSubscriptionStatus = false;
        if (isConnectedToInternet()) {
            // queryPurchases reads the Play Store's cached purchases and needs a ready
            // mBillingClient; any purchase whose SKU equals the yearly product id makes the result
            // true.
            Purchase.PurchasesResult purchasesResult = mBillingClient.queryPurchases(BillingClient.SkuType.SUBS);
            List<Purchase> purchases = purchasesResult.getPurchasesList();
            if (purchases != null && purchases.size() > 0) {
                for (int i = 0; i < purchases.size(); i++) {
                    Purchase purchase = purchases.get(i);
                    if (purchase != null && purchase.getSku().equals(PRODUCT_ID_YEARLY_SUBSCRIPTION)) {
                        userSubscriptionStatus = true;
                    }
                }
            }
        } else {
            // Offline, the last status stored by onPurchasesUpdated is returned.
            AppPreferences preferences = new AppPreferences(BaseActivity.this);
            userSubscriptionStatus = preferences.getYearlySubscriptionStatus();
        }
        return userSubscriptionStatus;
    }

    /*
     * While this screen is visible, network changes reach onNetworkConnectionChanged
     * */
    @Override
    protected void onResume() {
        // Registered on every resume and removed on every pause, keeping the two calls paired;
        // unregistering a receiver that is not registered throws.
        super.onResume();
        registerReceiver(connectivityReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    protected void onPause() {
        unregisterReceiver(connectivityReceiver);
        super.onPause();
    }

    /**
     * Runs for both lost and regained connections, since isConnected is not checked; each call
     * re-initializes ads and retries billing setup.
     */
    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        MobileAds.initialize(this, "ca-app-pub-XXXXXXXXXXXXXXXX~XXXXXXXXXX");
        startBillingClient();
    }

    /**
     * Delegates to ConnectivityReceiver's static check; isUserSubscribed uses it to choose between
     * the Play Store and the stored status.
     */
    public boolean isConnectedToInternet() {
        return ConnectivityReceiver.isConnected();
    }

    /*
     *To get the SKU details for every in-app purchases available.
     * */
    protected void getSKUDetails(final Handler handler) {
        // Asks only for the one SKU named by the sku_yearly_subscription_id string resource.
        List<String> skuList = new ArrayList<>();
        skuList.add(getString(R.string.sku_yearly_subscription_id));
        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
        params.setSkusList(skuList).setType(BillingClient.SkuType.SUBS);
        mBillingClient.querySkuDetailsAsync(params.build(),
                new SkuDetailsResponseListener() {
                    @Override
                    public void onSkuDetailsResponse(int responseCode,
                                                     List<SkuDetails> skuDetailsList) {
                        // The field is overwritten with each answer, whatever the response code,
                        // so a failed query can leave it null.
                        BaseActivity.this.skuDetailsList = skuDetailsList;
                        // The handler, if any, is told only when at least one SKU came back; with
                        // a null handler only the field is refreshed.
                        if (handler != null && skuDetailsList != null && skuDetailsList.size() > 0) {
                            handler.sendEmptyMessage(SKU_DETAILS_READY);
                        }
                    }
                });
    }

    /**
     * Case-insensitive membership test: categories ["Food", "Greetings"] with "food" gives true.
     * An empty list gives false, and a null category matches nothing because
     * equalsIgnoreCase(null) is false.
     */
    public static boolean isSubscriptionRequiredForLearn(List<String> categories, String category) {
        boolean result = false;
        for (int i = 0; i < categories.size(); i++) {
            if (categories.get(i).equalsIgnoreCase(category)) {
                result = true;
                break;
            }
        }
        return result;
    }


    /**
     * Each constant holds a style resource; onCreate maps the stored ids 1 to 10 onto these
     * constants in declaration order.
     */
    enum THEME {
        RED(R.style.ParentAppTheme),
        BLACK(R.style.BlackTheme),
        SKY_BLUE(R.style.BlueTheme),
        GREEN(R.style.GreenTheme),
        GRAY(R.style.GrayTheme),
        RED_NIGHTMODE(R.style.MainTheme_NightMode),
        BLACK_NIGHTMODE(R.style.blackTheme_NightMode),
        SKY_BLUE_NIGHTMODE(R.style.blueTheme_NightMode),
        GREEN_NIGHTMODE(R.style.greenTheme_NightMode),
        GRAY_NIGHTMODE(R.style.grayTheme_NightMode);

        private int theme_ref;

        THEME(int theme_ref) {
            this.theme_ref = theme_ref;

        }

        int getTheme_ref() {
            return theme_ref;
        }
    }
}
