/*
 * Base activity that connects to Google Play Billing as soon as it is created and keeps a
 * subscribed flag in preferences. Once the connection succeeds, it loads details for the
 * subscription products in skuList and queries the user's current subscriptions, acknowledging any
 * that are not yet acknowledged. A purchase starts at purchaseClicked, which records the product
 * id and launches the billing flow from the loaded details. The result comes back through
 * onPurchasesUpdated to allowMultiplePurchases. A successful acknowledgement posts a toast and, by
 * default, reconnects so the flag is refreshed, while the VIP dialog is only built inside
 * ProfileActivity and other subclasses redirect there.
 */
package com.garbenix.gaming.billing;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryRecord;
import com.android.billingclient.api.PurchaseHistoryResponseListener;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.garbenix.gaming.activities.BaseTBActivity;
import com.garbenix.gaming.activities.ProfileActivity;
import com.garbenix.gaming.callbacks.OnDialogDismissListener;
import com.garbenix.gaming.views.VIPDialog;

import java.util.ArrayList;
import java.util.List;

public class BaseBillingActivity extends BaseTBActivity implements PurchasesUpdatedListener, OnDialogDismissListener {
    public static final String SUBSCRIPTION_MONTH = "premium";
    /**
     * Dialog currently on screen, set by showVipDialog and cleared by onDismissDialog; while it is
     * non-null, showVipDialog returns at once, so a second dialog never opens.
     */
    private VIPDialog pointsReward;
    BillingClient mBillingClient;
    /**
     * Filled only by a successful sku details query and null until then; purchaseProductClicked
     * shows a network toast while it is null or empty.
     */
    protected List<SkuDetails> mSkuDetailsList;
    /**
     * Product ids sent to the sku details query; initBillingClient appends "premium" each time it
     * runs, including the reconnect after an acknowledgement.
     */
    private ArrayList<String> skuList = new ArrayList<>();
    /**
     * Last product id passed to purchaseClicked, reported in the payment_cancelled event.
     */
    protected String mProduct_id;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initBillingClient();
    }


    @Override
    public void showVipDialog() {
        if (pointsReward != null) {
            return;
        }

        if (mDataManager.getUser().username != null) {
            logEvent("VIP", "" + mDataManager.getUser().username);
        }

        if (this instanceof ProfileActivity) {
            pointsReward = VIPDialog.newInstance(2);
            // The activity registers itself so that onDismissDialog can reset pointsReward when
            // the dialog closes.
            pointsReward.setOnDismissListener(this);

        } else {
            // the VIP dialog is only shown from the profile screen
            Intent intent = new Intent(this, ProfileActivity.class);
            // pointsReward stays null on this path, so a later call can still build a dialog;
            // ProfileActivity receives vipFLOW set to true.
            intent.putExtra("vipFLOW", true);
            startActivity(intent);
            return;
        }

        pointsReward.show(getSupportFragmentManager(), VIPDialog.class.getName());
    }


    @Override
    public void purchaseClicked(String product_id) {
        // Stored before the flow starts because the cancel branch of allowMultiplePurchases reads
        // it later.
        mProduct_id = product_id;
        purchaseProductClicked(product_id);
    }


    /**
     * Builds a new client that reports purchase results to this activity's onPurchasesUpdated and
     * connects asynchronously. Only an OK setup goes on to the sku details load and the
     * subscription query; a failed setup only logs and a disconnect does nothing, leaving
     * mSkuDetailsList as it was.
     */
    private void initBillingClient() {
        //create billingClient object
        skuList.add("premium");
        mBillingClient = BillingClient.newBuilder(this)
                .enablePendingPurchases()
                .setListener(this).build();

        mBillingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    Log.e("BILLING", " | startConnection | RESULT OK");
                    loadSkuDetails();
                    mBillingClient.queryPurchasesAsync(
                            BillingClient.SkuType.SUBS,
                            new PurchasesResponseListener() {
                                @Override
                                public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases) {
                                    // The prefs flag is written here and in the consume callback.
                                    // Example: with one premium purchase in the PURCHASED state
                                    // and one other unacknowledged purchase, the other is
                                    // acknowledged and the flag becomes true because of the
                                    // premium one. A non-empty list with no purchased premium
                                    // entry leaves the flag unchanged; only an empty list writes
                                    // false.
                                    if (!purchases.isEmpty()) {
                                        for (Purchase purchase : purchases) {
                                            if (!purchase.isAcknowledged()) {
                                                AcknowledgePurchaseParams acknowledgePurchaseParams =
                                                        AcknowledgePurchaseParams.newBuilder()
                                                                .setPurchaseToken(purchase.getPurchaseToken())
                                                                .build();
                                                // The result arrives at ackPurchase, whose success
                                                // path shows the VIP toast and reconnects.
                                                mBillingClient.acknowledgePurchase(acknowledgePurchaseParams, ackPurchase);
                                            }
                                            if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED && purchase.getSkus().contains("premium")) {
                                                // save the active subscription into the shared prefs
                                                saveSubscribeValueToPref(getApplicationContext(), true);

                                            }
                                        }
                                    } else {
                                        saveSubscribeValueToPref(getApplicationContext(), false);
                                    }
                                }
                            }
                    );
                } else {
                    Log.e("BILLING", " | startConnection | RESULT NOT OK");
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
            }
        });
    }


    public void saveSubscribeValueToPref(Context context, boolean value) {
        mPref.saveSubscribe(value);
    }


    private void checkForHistoryPayment() {
        mBillingClient.queryPurchaseHistoryAsync(
                BillingClient.SkuType.INAPP,
                new PurchaseHistoryResponseListener() {
                    @Override
                    public void onPurchaseHistoryResponse(BillingResult billingResult, List<PurchaseHistoryRecord> list) {

                    }
                }
        );
    }

    // region loadSkuDetails

    private void loadSkuDetails() {
        // Called from the OK setup callback, so the client is normally ready here; otherwise the
        // query is skipped and the previous list is kept.
        if (mBillingClient.isReady()) {

            SkuDetailsParams params = SkuDetailsParams.newBuilder()
                    .setSkusList(skuList)
                    .setType(BillingClient.SkuType.SUBS)
                    .build();

            mBillingClient.querySkuDetailsAsync(params, new SkuDetailsResponseListener() {
                @Override
                public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        Log.e("querySkuDetailsAsync", " responseCode: OK " + billingResult.getResponseCode());
                        // Replaces the whole list; a non-OK reply keeps the earlier one.
                        mSkuDetailsList = skuDetailsList;
                    } else {
                        Log.e("querySkuDetailsAsync", " responseCode: not OK" + billingResult.getResponseCode());
                    }
                }
            });
        } else {
            Log.e("querySkuDetailsAsync", "Billing Client not ready");
        }
    }

    // endregion

    // region purchaseProductClicked
    protected void purchaseProductClicked(String skuList) {
        logEvent("purchaseClicked", skuList);
        // Example with details for "premium" only: clicking "PREMIUM" matches because case is
        // ignored, and clicking "gold" also buys "premium" through the fallback.
        if (mSkuDetailsList != null && !mSkuDetailsList.isEmpty()) {
            // falls back to the first product when no sku matches
            SkuDetails skuDetails = mSkuDetailsList.get(0);
            for (SkuDetails skuPack : mSkuDetailsList) {
                if (skuPack.getSku().equalsIgnoreCase(skuList)) {
                    skuDetails = skuPack;
                    break;
                }
            }
            if (mBillingClient.isReady()) {
                BillingFlowParams flowParams = BillingFlowParams.newBuilder()
                        .setSkuDetails(skuDetails)
                        .build();
                // The outcome is delivered to onPurchasesUpdated, not returned here.
                mBillingClient.launchBillingFlow(this, flowParams);
            } else {
                Log.e("querySkuDetailsAsync", "Billing Client not ready");
            }
        } else {
            // Reached when the connection or the details query has not yet succeeded.
            Toast.makeText(this, "Network error, please restart game and try again", Toast.LENGTH_LONG).show();
        }
    }

    // endregion

    // region allowMultiplePurchases

    private void allowMultiplePurchases(BillingResult billingResult, List<Purchase> list) {
        Purchase purchase;
        // Only the first purchase in the update is handled; further entries in the same list are
        // ignored.
        if (null != list && list.size() > 0) {
            purchase = list.get(0);
        } else {
            purchase = null;
        }
        if (null != purchase) {
            ConsumeParams consumeParams =
                    ConsumeParams.newBuilder()
                            .setPurchaseToken(purchase.getPurchaseToken())
                            .build();


            final Purchase finalPurchase = purchase;
            ConsumeResponseListener listener = new ConsumeResponseListener() {
                @Override
                public void onConsumeResponse(BillingResult billingResult, String outToken) {
                    // The flag is set only when consumption succeeds with a token and the purchase
                    // is in the PURCHASED state; a pending purchase leaves the flag untouched.
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && outToken != null) {

                        Log.d("jdoe", "AllowMultiplePurchases success, responseCode: " + 0);
                        if (finalPurchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                            saveSubscribeValueToPref(getApplicationContext(), true);
                        }
                    } else {
                        Log.d("jdoe", "Can't allowMultiplePurchases, responseCode: " + billingResult.getResponseCode());
                    }
                    // Logged on both outcomes, reading the first sku of the purchase.
                    Log.d("jdoe", "AllowMultiplePurchases success" + finalPurchase.getSkus().get(0));
                }
            };

            mBillingClient.consumeAsync(consumeParams, listener);
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
            // A cancel is only recognised when the update carries no purchase; it shows a short
            // toast and logs payment_cancelled with the last product id.
            Log.e("jdoe", "onPurchasesUpdated() response: User cancelled" + billingResult.getResponseCode());
            Toast.makeText(getApplicationContext(), "בוטל", Toast.LENGTH_SHORT).show();
            logEvent("payment_cancelled", "" + mProduct_id);

        } else {
            // Any other result without a purchase, such as an error code, is only logged.
            Log.e("jdoe", "AllowMultiplePurchases other:");
        }
    }


    /**
     * Shared listener for every acknowledgement sent from the subscription query.
     */
    AcknowledgePurchaseResponseListener ackPurchase = new AcknowledgePurchaseResponseListener() {
        @Override
        public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                Log.e("jdoe", "ackPurchase SUCCESS");
                // Runs on whichever thread delivers the callback, before the main-thread work
                // below.
                updatePurchaseResponseSuccess();
                // The toast and the subclass hook are posted to the main looper so they run on the
                // UI thread.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        Log.e("jdoe", "woho success!");
                        Toast.makeText(getApplicationContext(), "VIP Mode is now ACTIVE!", Toast.LENGTH_LONG).show();
                        onAcknowledgePurchaseResponseSuccess();
                    }
                });
            } else {
                // A failed acknowledgement is only logged; nothing is retried here.
                Log.e("jdoe", "waiting!" + billingResult.getResponseCode());

            }
        }
    };

    /**
     * Empty hook for subclasses, called before the main-thread post.
     */
    protected void updatePurchaseResponseSuccess() {

    }

    /**
     * By default this reconnects: a new client replaces mBillingClient, the sku details are
     * reloaded and the subscription query runs again, rewriting the prefs flag.
     */
    protected void onAcknowledgePurchaseResponseSuccess() {
        initBillingClient();
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> list) {

        // Called by the billing client for every purchase update, because initBillingClient
        // registers this activity as its listener.
        allowMultiplePurchases(billingResult, list);
    }

    @Override
    public void onDismissDialog() {
        // Lets showVipDialog create a new dialog next time.
        pointsReward = null;
    }

    // endregion
}
