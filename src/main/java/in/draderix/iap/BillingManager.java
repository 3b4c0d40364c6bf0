/*
 * Keeps a cached flag for whether the remove_ads SKU is owned, stored in private SharedPreferences
 * under that SKU name and mirrored in the purchased field. It drives IabHelper's purchase,
 * inventory and consume calls through listener fields. A purchase runs launchPurchaseFlow, then
 * purchaseListener, savePurchased and showMessage, whose dialog runs onAdsRemoved when clicked. A
 * successful inventory query runs inventoryListener and savePurchased, and when the SKU is owned
 * it consumes it, so consumeListener clears the flag and shows a dialog. Setup starts
 * asynchronously in the constructor, and after dispose the helper is null, so no flow may start
 * then.
 */
package in.draderix.iap;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.util.Log;

import in.draderix.a.AlertHelper;

import java.util.ArrayList;
import java.util.List;

public class BillingManager {
	Activity activity;
	SharedPreferences prefs;
	public IabHelper iabHelper;
	/**
	 * Null means the flag has not been read from prefs yet; isPurchased and savePurchased fill it.
	 */
	Boolean purchased;

	/**
	 * Used both as the SKU passed to the helper and as the prefs key for the flag.
	 */
	String removeAdsSku = "remove_ads";
	String logTag = "atqu.IAB";
	Runnable onAdsRemoved;

	/**
	 * Constructor
	 * 
	 * @param activity
	 *            - the activity hosting this iap instance
	 * @param base64PublicKey
	 *            - base64 encoded iap plublic key
	 * @param prefsName
	 *            - the preference name to store this
	 */
	public BillingManager(Activity activity, String base64PublicKey, String prefsName, Runnable onAdsRemoved) {
		try {
			// Only logs the app version; any exception is swallowed so construction always
			// continues.
			PackageInfo packageInfo = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
			Log.i(logTag, "v" + packageInfo.versionName + ", " + packageInfo.versionCode);
		} catch (Exception ex) { }

		this.onAdsRemoved = onAdsRemoved;
		prefs = activity.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        // Must come after prefs is assigned, since isPurchased reads from it on first use.
        Log.d(logTag, "Has purchased: " + isPurchased());
		this.activity = activity;
		iabHelper = new IabHelper(activity, base64PublicKey);
		iabHelper.enableDebugLogging(true, logTag + "Helper");
		// The listener only logs the outcome; nothing records whether setup succeeded.
		iabHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
			public void onIabSetupFinished(IabResult result) {
				if (!result.isSuccess()) {
					Log.d(logTag, "Problem setting up In-app Billing: " + result);
				} else {
					Log.i(logTag, "In-app Billing ready");
				}
			}
		});
	}

	void showMessage(final String message) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				new AlertHelper(activity)
				.showMessage(message, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Runs only after the user clicks the dialog button, on the UI thread.
						onAdsRemoved.run();	
					}
				});	
			}		
		});		
	}
	
	void savePurchased(String sku, boolean purchased) {
		prefs.edit().putBoolean(sku, purchased).commit();
		// Re-reads the remove_ads key, not the sku argument, so the cached flag tracks remove_ads
		// whatever key was written.
		this.purchased = prefs.getBoolean(removeAdsSku, false);
		Log.d(logTag, "Purchased is now: " + this.purchased);
	}
	
	public boolean isPurchased() {
		// Lazily loads the flag once; later calls return the cached value until savePurchased
		// refreshes it.
		if (purchased == null)
			purchased = prefs.getBoolean(removeAdsSku, false);
		return purchased;
	}
	
	public void launchPurchaseFlow() {
		Log.d(logTag, "Launching purchase flow");
		iabHelper.launchPurchaseFlow(activity, removeAdsSku, 10001, purchaseListener);
	}
	
	public void queryInventory() {
		List<String> skuList = new ArrayList<String>();
		skuList.add(removeAdsSku);
		iabHelper.queryInventoryAsync(inventoryListener);
	}
	
	IabHelper.QueryInventoryFinishedListener priceListener = new IabHelper.QueryInventoryFinishedListener() {
		@Override
		public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
			if (result.isFailure()) {
				Log.d(logTag, "Failed QueryInventoryFinished");
			} else {
				//we know what they are, so get their price 
				Log.d(logTag, "RemoveAds price: " + inventory.getSkuDetails(removeAdsSku).getPrice());
			}
		}
	};	
	
	IabHelper.OnConsumeFinishedListener consumeListener = new IabHelper.OnConsumeFinishedListener() {
		@Override
		public void onConsumeFinished(Purchase purchase, IabResult result) {
			if (result.isSuccess()) {
				savePurchased(removeAdsSku, false);
				showMessage("Ads restored, restarting...");
			} else {
				Log.e(logTag, "Could not consume: " + result.getMessage());
			}		
		}
	};
	
	IabHelper.OnIabPurchaseFinishedListener purchaseListener = new IabHelper.OnIabPurchaseFinishedListener() {
		@Override
		public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
			if (result.isFailure()) {
				Log.d(logTag, "Error purchasing: " + result);
				// response 7: item already owned
				if (result.getResponse() == 7) {
					savePurchased(removeAdsSku, true);
					if (isPurchased()) showMessage("Ads removed, restarting...");
				}
			} else if (purchase.getSku().equals(removeAdsSku)) {
				Log.d(logTag, "Sku purchased.");
				// Inside this branch the second argument is always true, because the SKU was
				// already matched.
				savePurchased(removeAdsSku, purchase.getSku().equals(removeAdsSku));
				if (isPurchased()) showMessage("Ads removed, restarting...");
				else Log.w(logTag, "Ads not removed after purchase");
			}
		}			
	};
	
	IabHelper.QueryInventoryFinishedListener inventoryListener = new IabHelper.QueryInventoryFinishedListener() {
		@Override
		public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
			if (result.isFailure()) {
				Log.e(logTag, "Fail to query inventory: " + result.getMessage());
				
				//TODO: is this appropriate here?
				iabHelper.consumeAsync(inventory.getPurchase(removeAdsSku), consumeListener);
			} else {
				Log.d(logTag, "Inventory queried.");
				// When the query succeeds and the SKU is owned, true is saved here, but the
				// consume below leads consumeListener to save false, so the flag ends false.
				savePurchased(removeAdsSku, inventory.hasPurchase(removeAdsSku));
				if (isPurchased()) {
					//consume the owned purchase, which restores the ads
					iabHelper.consumeAsync(inventory.getPurchase(removeAdsSku), consumeListener);
				}					
			}
		}
	};	
	
	public void dispose() {
		// The null check lets dispose be called more than once.
		if (iabHelper != null) iabHelper.dispose();
        iabHelper = null;		
	}	
}
