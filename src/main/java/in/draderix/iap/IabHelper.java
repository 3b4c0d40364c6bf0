/*
 * Runs in-app purchases of one-time items through the store's billing service, binding it in
 * startSetup and keeping the connected service in a shared volatile field. That field is set only
 * when the service says billing is supported, so every later call made before that, or after a
 * disconnect or dispose, fails with code 3. A purchase stores its request code and listener,
 * launches the store's screen, and finishes in handleActivityResult. Inventory queries and
 * consumes each run on a new thread. Their results, like those of failed purchases, are posted
 * through a main-looper handler to the caller's listener.
 */
package in.draderix.iap;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import com.android.vending.billing.IInAppBillingService;

import org.json.JSONException;

/**
 * Carries out in-app billing (API version 3, in-app items) through the Play Store's billing
 * service. Setup, purchase, inventory query and consume each report an {@link IabResult} to their
 * listener on the UI thread. Purchases are taken as the service sends them, without a signature
 * check.
 * 
 */
public class IabHelper {
	public static final int BILLING_RESPONSE_RESULT_OK = 0;
	public static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;
	/**
	 * The helper's own codes run down from -1001 in steps of one, because getResponseDescription
	 * indexes HELPER_DESCRIPTIONS with -1001 minus the code: -1003 gives index 2, "Send intent
	 * failed". A new code must continue the sequence, and its text must go at the end of that
	 * array.
	 */
	public static final int IABHELPER_REMOTE_EXCEPTION = -1001;
	public static final int IABHELPER_BAD_RESPONSE = -1002;
	public static final int IABHELPER_SEND_INTENT_FAILED = -1003;
	public static final int IABHELPER_USER_CANCELLED = -1004;
	public static final int IABHELPER_MISSING_TOKEN = -1005;

	public static final String ITEM_TYPE_INAPP = "inapp";
	static final int API_VERSION = 3;

	/**
	 * Indexed directly by the service's response code, so the order must match the codes: index 3
	 * is "Billing unavailable", matching BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE.
	 */
	static final String[] RESPONSE_DESCRIPTIONS = { "OK", "User canceled", "Unknown", "Billing unavailable",
			"Item unavailable", "Developer error", "Error", "Item already owned", "Item not owned" };
	static final String[] HELPER_DESCRIPTIONS = { "Remote exception", "Bad response received",
			"Send intent failed", "User cancelled", "Missing token" };

	/**
	 * Holds the application context taken in the constructor. It is used for binding, unbinding
	 * and the package name sent with every service call.
	 */
	Context context;
	/**
	 * Volatile because the worker threads of queryInventoryAsync and consumeAsync read it through
	 * connectedService, while the connection callbacks and dispose write it on another thread.
	 */
	volatile IInAppBillingService service;
	ServiceConnection serviceConnection;
	/**
	 * Every listener call that starts off the main thread, and the failed-bind path in startSetup,
	 * goes through this handler, so listeners run later on the main looper.
	 */
	Handler uiHandler = new Handler(Looper.getMainLooper());

	boolean debugLogging = false;
	String debugTag = "IabHelper";

	/**
	 * Only one purchase can be pending: a second launchPurchaseFlow overwrites both fields. A
	 * non-null purchaseListener marks a purchase that is still awaiting its activity result.
	 */
	int purchaseRequestCode;
	OnIabPurchaseFinishedListener purchaseListener;

	/**
	 * @param base64PublicKey
	 *            - the app's public key; kept by the caller, since no signature is checked here
	 */
	public IabHelper(Context ctx, String base64PublicKey) {
		context = ctx.getApplicationContext();
	}

	public void enableDebugLogging(boolean enable, String tag) {
		debugLogging = enable;
		debugTag = tag;
	}

	void logDebug(String message) {
		if (debugLogging) Log.d(debugTag, message);
	}

	/**
	 * Binds to the billing service; the listener learns whether in-app billing can be used.
	 */
	public void startSetup(final OnIabSetupFinishedListener listener) {
		// asInterface can return null. That case is reported as billing unavailable, without
		// calling the service.
		serviceConnection = new ServiceConnection() {
			@Override
			public void onServiceConnected(ComponentName name, IBinder binder) {
				IabResult result;
				try {
					IInAppBillingService connected = IInAppBillingService.Stub.asInterface(binder);
					int response = connected == null ? BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE
							: connected.isBillingSupported(API_VERSION, context.getPackageName(), ITEM_TYPE_INAPP);
					// Any other code leaves service null, so the connection stays bound until
					// dispose, but every call made through connectedService fails.
					if (response == BILLING_RESPONSE_RESULT_OK) service = connected;
					result = new IabResult(response, "Setting up in-app billing");
				} catch (RemoteException e) {
					result = new IabResult(IABHELPER_REMOTE_EXCEPTION, "Setting up in-app billing");
				}
				logDebug("Setup finished: " + result);
				listener.onIabSetupFinished(result);
			}

			@Override
			public void onServiceDisconnected(ComponentName name) {
				// serviceConnection is kept, so dispose still unbinds after a disconnect.
				service = null;
			}
		};
		// setPackage makes the intent explicit, which bindService requires for service intents on
		// newer Android versions.
		Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
		// When bindService returns false, no connection callback will come, so the failure is
		// posted here instead. The listener then still runs after startSetup returns, as on the
		// connected path.
		if (!context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE)) {
			serviceConnection = null;
			uiHandler.post(new Runnable() {
				@Override
				public void run() {
					listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE, "No billing service"));
				}
			});
		}
	}

	/**
	 * serviceConnection is nulled after unbinding, so a second dispose does not unbind again.
	 * Clearing purchaseListener makes any later purchase result return false from
	 * handleActivityResult.
	 */
	public void dispose() {
		if (serviceConnection != null) context.unbindService(serviceConnection);
		serviceConnection = null;
		service = null;
		purchaseListener = null;
	}

	/**
	 * The volatile field is read once into a local. A disconnect between the null check and the
	 * caller's use therefore cannot turn the returned reference null.
	 */
	IInAppBillingService connectedService() throws IabException {
		IInAppBillingService connected = service;
		if (connected == null) throw new IabException(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE, "Billing service not connected");
		return connected;
	}

	/**
	 * Starts the store's purchase screen for the item; its answer comes back through
	 * {@link #handleActivityResult} with the same request code.
	 */
	public void launchPurchaseFlow(Activity act, String sku, int requestCode, OnIabPurchaseFinishedListener listener) {
		IabResult result;
		try {
			// The last argument is the developer payload, sent empty.
			Bundle buyIntentBundle = connectedService().getBuyIntent(API_VERSION, context.getPackageName(), sku, ITEM_TYPE_INAPP, "");
			int response = responseCode(buyIntentBundle);
			if (response == BILLING_RESPONSE_RESULT_OK) {
				PendingIntent buyIntent = buyIntentBundle.getParcelable("BUY_INTENT");
				// The request code and listener are stored before the screen starts, because its
				// answer arrives later through handleActivityResult.
				purchaseRequestCode = requestCode;
				purchaseListener = listener;
				logDebug("Launching buy intent for " + sku);
				act.startIntentSenderForResult(buyIntent.getIntentSender(), requestCode, new Intent(), 0, 0, 0);
				return;
			}
			result = new IabResult(response, "Unable to buy item");
		} catch (IabException e) {
			result = e.getResult();
		} catch (RemoteException e) {
			result = new IabResult(IABHELPER_REMOTE_EXCEPTION, "Starting the purchase flow");
		} catch (IntentSender.SendIntentException e) {
			purchaseListener = null;
			result = new IabResult(IABHELPER_SEND_INTENT_FAILED, "Starting the purchase flow");
		}
		// Each failure path ends here, so the listener hears of it on the main looper and not from
		// inside this call.
		postPurchaseFinished(listener, result, null);
	}

	/**
	 * Reads the purchase screen's answer.
	 * 
	 * @return false when the result is not the purchase's
	 */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		// A result with another request code, or one arriving when no purchase is pending, is left
		// to the caller and keeps the pending listener. A result with code 12345 is ignored, and a
		// later 10001 is still reported.
		if (requestCode != purchaseRequestCode || purchaseListener == null) return false;
		OnIabPurchaseFinishedListener listener = purchaseListener;
		// The listener is cleared before the result is built, so each launched purchase is
		// reported at most once.
		purchaseListener = null;

		IabResult result;
		Purchase purchase = null;
		// Cancellation is checked first, whatever the data holds. Only after that does null data
		// count as a bad response.
		if (resultCode == Activity.RESULT_CANCELED) {
			result = new IabResult(IABHELPER_USER_CANCELLED, "Purchase canceled");
		} else if (data == null) {
			result = new IabResult(IABHELPER_BAD_RESPONSE, "No purchase data");
		} else {
			// Extras without RESPONSE_CODE count as OK. RESULT_OK with code 0 and purchase JSON
			// yields a Purchase. RESULT_OK with code 7 yields result 7, "Problem purchasing item",
			// and no purchase.
			int response = responseCode(data.getExtras());
			if (resultCode == Activity.RESULT_OK && response == BILLING_RESPONSE_RESULT_OK) {
				try {
					// JSON without productId throws JSONException. Either caught exception ends as
					// IABHELPER_BAD_RESPONSE, with purchase left null.
					purchase = new Purchase(ITEM_TYPE_INAPP, data.getStringExtra("INAPP_PURCHASE_DATA"));
					result = new IabResult(response, "Purchase successful");
				} catch (JSONException | NullPointerException e) {
					result = new IabResult(IABHELPER_BAD_RESPONSE, "Unreadable purchase data");
				}
			} else {
				result = new IabResult(response, "Problem purchasing item");
			}
		}
		logDebug("Purchase finished: " + result);
		postPurchaseFinished(listener, result, purchase);
		return true;
	}

	void postPurchaseFinished(final OnIabPurchaseFinishedListener listener, final IabResult result, final Purchase purchase) {
		uiHandler.post(new Runnable() {
			@Override
			public void run() {
				listener.onIabPurchaseFinished(result, purchase);
			}
		});
	}

	/**
	 * Queries the owned items on a worker thread. A failed query still hands the listener an
	 * inventory, an empty one.
	 */
	public void queryInventoryAsync(final QueryInventoryFinishedListener listener) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				final Inventory inventory = new Inventory();
				IabResult result;
				try {
					// Passes null as the continuation token, so only the first page the service
					// returns is read.
					Bundle owned = connectedService().getPurchases(API_VERSION, context.getPackageName(), ITEM_TYPE_INAPP, null);
					int response = responseCode(owned);
					if (response == BILLING_RESPONSE_RESULT_OK) {
						// If one entry fails to parse, the purchases added before it stay in the
						// inventory, while the result becomes IABHELPER_BAD_RESPONSE. A non-OK
						// response adds nothing and passes its code on.
						for (String purchaseData : owned.getStringArrayList("INAPP_PURCHASE_DATA_LIST")) {
							inventory.addPurchase(new Purchase(ITEM_TYPE_INAPP, purchaseData));
						}
					}
					result = new IabResult(response, "Querying owned items");
				} catch (IabException e) {
					result = e.getResult();
				} catch (RemoteException e) {
					result = new IabResult(IABHELPER_REMOTE_EXCEPTION, "Querying owned items");
				} catch (JSONException e) {
					result = new IabResult(IABHELPER_BAD_RESPONSE, "Querying owned items");
				}
				final IabResult queryResult = result;
				logDebug("Inventory query finished: " + queryResult);
				uiHandler.post(new Runnable() {
					@Override
					public void run() {
						listener.onQueryInventoryFinished(queryResult, inventory);
					}
				});
			}
		}).start();
	}

	/**
	 * Consumes an owned item on a worker thread, so that it can be bought again.
	 */
	public void consumeAsync(final Purchase purchase, final OnConsumeFinishedListener listener) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				IabResult result;
				try {
					// The token check comes before any service call. Its IabException is caught
					// just below, so a missing token reaches the listener the same way as the
					// other failures.
					if (purchase == null || TextUtils.isEmpty(purchase.getToken())) {
						throw new IabException(IABHELPER_MISSING_TOKEN, "Nothing to consume");
					}
					// consumePurchase returns the response code itself, not a Bundle. Any code, OK
					// or not, becomes the result.
					int response = connectedService().consumePurchase(API_VERSION, context.getPackageName(), purchase.getToken());
					result = new IabResult(response, "Consuming " + purchase.getSku());
				} catch (IabException e) {
					result = e.getResult();
				} catch (RemoteException e) {
					// purchase cannot be null here, because a null purchase was turned into
					// IABHELPER_MISSING_TOKEN before the remote call.
					result = new IabResult(IABHELPER_REMOTE_EXCEPTION, "Consuming " + purchase.getSku());
				}
				final IabResult consumeResult = result;
				logDebug("Consume finished: " + consumeResult);
				uiHandler.post(new Runnable() {
					@Override
					public void run() {
						// The listener gets the purchase back on every outcome, including
						// failures.
						listener.onConsumeFinished(purchase, consumeResult);
					}
				});
			}
		}).start();
	}

	/** A missing response code means OK; the service may send it as an Integer or a Long. */
	static int responseCode(Bundle bundle) {
		// A null bundle also counts as OK. A value that is not a Number throws ClassCastException.
		// A Long 0L gives 0.
		Object code = bundle == null ? null : bundle.get("RESPONSE_CODE");
		return code == null ? BILLING_RESPONSE_RESULT_OK : ((Number) code).intValue();
	}

	/**
	 * Returns a readable description of a billing service response code or of one of this
	 * helper's own (negative) codes.
	 */
	public static String getResponseDescription(int code) {
		// Code 4 gives "4:Item unavailable". Code -1004 gives helperIndex -1001 + 1004 = 3, so
		// "-1004:User cancelled". Code 9 fails the first test, and its helperIndex is -1010, so
		// the result is "9:Unknown".
		if (code >= 0 && code < RESPONSE_DESCRIPTIONS.length) return code + ":" + RESPONSE_DESCRIPTIONS[code];
		int helperIndex = IABHELPER_REMOTE_EXCEPTION - code;
		if (helperIndex >= 0 && helperIndex < HELPER_DESCRIPTIONS.length) return code + ":" + HELPER_DESCRIPTIONS[helperIndex];
		return code + ":Unknown";
	}

	public interface OnIabSetupFinishedListener {
		void onIabSetupFinished(IabResult result);
	}

	/**
	 * info is null on every failed or cancelled purchase. It is set only after a successful parse
	 * in handleActivityResult.
	 */
	public interface OnIabPurchaseFinishedListener {
		void onIabPurchaseFinished(IabResult result, Purchase info);
	}

	public interface QueryInventoryFinishedListener {
		void onQueryInventoryFinished(IabResult result, Inventory inv);
	}

	/**
	 * The argument order here is purchase then result, the reverse of the purchase listener.
	 */
	public interface OnConsumeFinishedListener {
		void onConsumeFinished(Purchase purchase, IabResult result);
	}
}
