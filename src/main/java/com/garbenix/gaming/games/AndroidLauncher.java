/*
 * Hosts the Unlucky game in a libGDX Android activity and serves the game's requests for gold. The
 * game calls back through ActivityGameListener: buyGold opens a BuyGoldDialog. Each item in that
 * dialog either starts a rewarded IronSource video or launches a Play Billing purchase. onCreate
 * starts billing: the client connects, then loads product details into mSkuDetailsList, and
 * purchases depend on that list. Results arrive in onPurchasesUpdated, which consumes the purchase
 * and credits gold, and in onRewardedVideoAdRewarded, which credits 100 gold. mProduct ties a
 * click to its later purchase result.
 */
package com.garbenix.gaming.games;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;
import com.garbenix.gaming.TBApplication;
import com.garbenix.gaming.adapters.BuyGoldAdapter;
import com.garbenix.gaming.utls.Constants;
import com.garbenix.gaming.views.BuyGoldDialog;
import com.unlucky.main.Unlucky;

import java.util.ArrayList;
import java.util.List;

public class AndroidLauncher extends AndroidApplication implements Unlucky.ActivityGameListener, RewardedVideoListener,
                                                                   PurchasesUpdatedListener, BuyGoldAdapter.ItemClickListener
{
	public static final String SKU_GOLD_100      = "gold_100";
	public static final String SKU_GOLD_1000     = "gold_1000";
	public static final String SKU_GOLD_2000     = "gold_2000";
	public static final String SKU_GOLD_10000    = "gold_10000";
	public static final String SKU_GOLD_20000    = "gold_20000";
	public static final String SKU_GOLD_100000   = "gold_100000";
	public static final String SKU_GOLD_200000   = "gold_200000";

	BillingClient mBillingClient;
	private BuyGoldDialog buyGoldDialog;
	/**
	 * Null until the first successful details query; while it is null or empty,
	 * purchaseProductClicked does nothing.
	 */
	private List<SkuDetails> mSkuDetailsList;
	/**
	 * Product of the latest purchase click; onPurchasesUpdated reads it to pick the gold amount
	 * and to name logged events.
	 */
	protected Constants.GOLD mProduct;

	private ArrayList<String> skuList = new ArrayList<>();

	private Unlucky mLucky;


	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
		config.useAccelerometer = false;
		config.useCompass = false;
		// The game gets this activity as its listener, which is how watchVideo and buyGold reach
		// this class.
		mLucky = new Unlucky(this);
		initialize(mLucky, config);
		IronSource.setRewardedVideoListener(this);
		initBillingClient();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes the billing connection opened in initBillingClient.
		mBillingClient.endConnection();
		TBApplication.logEvent("game_category_unlucky", "stopped");
	}

	@Override
	public void onLogEvent(String event){
		// The event is appended with no separator, so "start" is logged as
		// "game_category_unluckystart".
		TBApplication.logEvent("game_category_unlucky"+event, event);
	}

	@Override
	public void watchVideo() {
		// With no video available, the user only gets a toast and no gold.
		if (IronSource.isRewardedVideoAvailable()) {
			startVideo();
	} else {
			Toast.makeText(this,"You have earned all for today, please come back tomorrow",Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void buyGold() {
		showBuyDialog();
	}


	protected void showBuyDialog() {
		// Only one dialog at a time. The field is cleared on dismiss, or after a successful
		// purchase, which lets the next call show a new dialog.
		if(buyGoldDialog!=null){
			return;
		}
		// Dialogs must be created and shown on the UI thread, so the work is posted there whatever
		// thread called.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				buyGoldDialog = new BuyGoldDialog(AndroidLauncher.this, AndroidLauncher.this);
				buyGoldDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialog) {
						buyGoldDialog = null;
					}
				});
				buyGoldDialog.show();
			}
		});

	}

	@Override
	public void onItemClick(Constants.GOLD product) {
		TBApplication.logEvent("GOLD_BUY_CLICKED",product.item_name+"");
		// The video entry is not a billing product and goes through the rewarded-video path.
		if(product== Constants.GOLD.GOLD_VIDEO){
			watchVideo();
		}else{
			// Saved before the flow starts, so onPurchasesUpdated knows which pack was bought.
			mProduct = product;
			purchaseProductClicked(product);
		}
	}

	private void initBillingClient() {
		// Six ids, gold_1000 through gold_200000, are queried; gold_100 is not among them.
		skuList.add(SKU_GOLD_1000);
		skuList.add(SKU_GOLD_2000);
		skuList.add(SKU_GOLD_10000);
		skuList.add(SKU_GOLD_20000);
		skuList.add(SKU_GOLD_100000);
		skuList.add(SKU_GOLD_200000);
		mBillingClient = BillingClient.newBuilder(getApplicationContext())
				.setListener(this)
				.enablePendingPurchases()
				.build();

		// The connection is asynchronous, and product details load only once setup reports OK. A
		// disconnect is only logged.
		mBillingClient.startConnection(new BillingClientStateListener() {
			@Override
			public void onBillingSetupFinished(BillingResult billingResult) {
				if (billingResult.getResponseCode() ==  BillingClient.BillingResponseCode.OK) {
					// The BillingClient is ready; load the product details.
					Log.e("BILLING", " | startConnection | RESULT OK");
					loadSkuDetails();
				}
			}

			@Override
			public void onBillingServiceDisconnected() {
				Log.e("BILLING", "| | RESULT: DISCONNECTED");
			}
		});
	}


	private void loadSkuDetails() {
		if (mBillingClient.isReady())        {
			SkuDetailsParams params = SkuDetailsParams.newBuilder().setSkusList(skuList).setType( BillingClient.SkuType.INAPP).build();
			mBillingClient.querySkuDetailsAsync(params, new SkuDetailsResponseListener() {
						@Override
						public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
							if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK)    {
								Log.e("querySkuDetailsAsync", " responseCode: " + billingResult.getResponseCode());
								// After a failed query the previous list is kept, which is null
								// before the first success.
								mSkuDetailsList = skuDetailsList;
							} else    {
								Log.e("querySkuDetailsAsync", " responseCode: " + billingResult.getResponseCode());
							}
						}
					});
			}    else{
				Log.e("querySkuDetailsAsync", "Billing Client not ready");
			}
		}

	protected void purchaseProductClicked(Constants.GOLD product) {
		if(mSkuDetailsList == null || mSkuDetailsList.size()==0){
			return;
		}
		SkuDetails skuDetailsToPurchase = null;
		for (SkuDetails skuDetails : mSkuDetailsList){
			if(skuDetails.getSku().equalsIgnoreCase(product.id)){
				skuDetailsToPurchase = skuDetails;
				break;
			}
		}
		if(skuDetailsToPurchase == null){
			// If no loaded SKU matches the clicked product's id, the first loaded product is
			// offered instead.
			skuDetailsToPurchase = mSkuDetailsList.get(0);
		}
		if (mBillingClient.isReady())    {
			BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder().setSkuDetails(skuDetailsToPurchase).build();
			// The outcome is reported to onPurchasesUpdated, since this activity is the client's
			// listener.
			mBillingClient.launchBillingFlow(this, billingFlowParams);
		}    else{
			Log.e("querySkuDetailsAsync", "Billing Client not ready");
		}
	}


	/**
	 * Consumes the first purchase in PURCHASED state, so the same one-time product can be bought
	 * again. Pending entries and any later purchased entries are left alone; a null or empty list
	 * does nothing.
	 */
	private void allowMultiplePurchases(List<Purchase> purchases) {
		Purchase purchase = null;
		if(purchases == null || purchases.size() <= 0){

		}else{
			Log.d("devlog","purchases: "+purchases.size());
			for (Purchase candidate : purchases) {
				if (candidate.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
					purchase = candidate;
					break;
				}
			}
		}

		if (purchase != null)    {
			ConsumeParams consumeParams = ConsumeParams.newBuilder()
					.setPurchaseToken(purchase.getPurchaseToken())
					.build();
			mBillingClient.consumeAsync( consumeParams, new ConsumeResponseListener() {
						@Override
						public void onConsumeResponse(BillingResult billingResult, String outToken) {
							// Success needs both an OK code and a returned token; either way the
							// outcome is only logged.
							if (billingResult.getResponseCode() ==  BillingClient.BillingResponseCode.OK && outToken != null)                {
								// Handle the success of the consume operation.
								Log.d("devlog", "AllowMultiplePurchases success, responseCode: " + billingResult.getResponseCode());
							}                else                {
								Log.d("devlog","Can't allowMultiplePurchases, responseCode: "+billingResult.getResponseCode());
							}
						}
					});		}	}

	private boolean hasCompletedPurchase(List<Purchase> purchases) {
		if (purchases == null) {
			return false;
		}
		for (Purchase purchase : purchases) {
			if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
				return true;
			}
		}
		return false;
	}

	@Override
	public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
		// Consumption starts for any reported list, before the response code is checked.
		allowMultiplePurchases(purchases);
		// Gold is granted only for an OK result with at least one completed purchase; a pending
		// purchase takes the else branch.
		if(billingResult.getResponseCode() ==  BillingClient.BillingResponseCode.OK && hasCompletedPurchase(purchases)){
			TBApplication.logEvent("payment_success"+mProduct.item_name,"success");
			Toast.makeText(this,"Payment completed! Please check your inventory!",Toast.LENGTH_LONG).show();
			// Any successful purchase also turns on the no-ads version.
			TBApplication.mAppComponent.prefs().setNoAdsVersion();
			// Each pack grants a fixed amount larger than its name suggests; for example,
			// GOLD_2000 adds 30000 gold. Products without a case add nothing.
			switch (mProduct){
				case GOLD_1000:
					mLucky.addGold(5000);
					break;

				case GOLD_2000:
					mLucky.addGold(30000);
					break;
				case GOLD_10000:
					mLucky.addGold(80000);
					break;
				case GOLD_20000:
					mLucky.addGold(200000);
					break;
				case GOLD_100000:
					mLucky.addGold(500000);
					break;
				case GOLD_200000:
					mLucky.addGold(1200000);
					break;
			}
			if(buyGoldDialog!=null) {
				buyGoldDialog.dismiss();
				buyGoldDialog = null;
			}

		} else{
			// Cancellations, errors and pending purchases all end here with the same toast.
			Toast.makeText(this,"You can help supporting our great game when you purchase :)",Toast.LENGTH_LONG).show();
			TBApplication.logEvent("payment_canceled "+ mProduct, "canceled");
		}
	}

	private void startVideo() {
		TBApplication.logEvent("game_unlucky_gold_video", "start video");
		IronSource.showRewardedVideo(null);
		}

	@Override
	public void onRewardedVideoAdClosed() {
		// Closing the ad grants nothing; gold comes only from onRewardedVideoAdRewarded.
		TBApplication.logEvent("game_unlucky_video_gold","onRewardedVideoAdEnded");
	}

	@Override
	public void onRewardedVideoAdShowFailed(IronSourceError ironSourceError) {
	}

	@Override
	public void onRewardedVideoAvailabilityChanged(boolean b) {
	}

	@Override
	public void onRewardedVideoAdOpened() {

	}

	@Override
	public void onRewardedVideoAdStarted() {

	}

	@Override
	public void onRewardedVideoAdEnded() {

	}

	@Override
	public void onRewardedVideoAdRewarded(Placement placement) {
		if(mLucky!=null){
			// The Handler uses the calling thread's looper. After 400 ms it adds 100 gold and has
			// the game show its success message.
			Handler handler = new Handler();
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					mLucky.addGold(100);
					mLucky.showSuccessVideo();
				}
			},400);
		}
	}

	@Override
	public void onRewardedVideoAdClicked(Placement placement) {

	}
}
