// Stand-in for the Play Store's billing service (a billing service). It owns nothing and sells
// nothing by itself: a buy of an item not owned answers a BUY_INTENT for the store's purchase
// screen, which no machine here has; only own(), a test's own call, marks an item owned.
package com.android.vending.billing;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class PlayStore extends IInAppBillingService.Stub {
    public static final String BIND_ACTION = "com.android.vending.billing.InAppBillingService.BIND";
    public static final String PACKAGE = "com.android.vending";

    private static final int RESULT_OK = 0, ITEM_ALREADY_OWNED = 7, ITEM_NOT_OWNED = 8;

    private final Context context;
    private final Map<String, String> ownedTokens = new LinkedHashMap<String, String>();

    public PlayStore(Context context) {
        this.context = context;
    }

    /** Marks an item owned, as a purchase made elsewhere would. */
    public synchronized void own(String sku) {
        ownedTokens.put(sku, UUID.randomUUID().toString());
    }

    @Override
    public int isBillingSupported(int apiVersion, String packageName, String type) {
        // Answers success for any API version or type, unlike the Play Store, which can answer
        // that billing is unavailable.
        return RESULT_OK;
    }

    @Override
    public synchronized Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type,
            String developerPayload) {
        Bundle bundle = new Bundle();
        if (ownedTokens.containsKey(sku)) {
            bundle.putInt("RESPONSE_CODE", ITEM_ALREADY_OWNED);
        } else {
            Intent purchaseScreen = new Intent("com.android.vending.billing.PURCHASE")
                    .setPackage(PACKAGE).putExtra("sku", sku).putExtra("type", type);
            bundle.putInt("RESPONSE_CODE", RESULT_OK);
            bundle.putParcelable("BUY_INTENT",
                    PendingIntent.getActivity(context, 0, purchaseScreen, PendingIntent.FLAG_IMMUTABLE));
        }
        return bundle;
    }

    @Override
    public synchronized Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
        ArrayList<String> skus = new ArrayList<String>(), data = new ArrayList<String>(), signatures = new ArrayList<String>();
        for (Map.Entry<String, String> owned : ownedTokens.entrySet()) {
            skus.add(owned.getKey());
            // Holds only productId and purchaseToken, where the Play Store's purchase data also
            // carries order, package, time and state fields.
            data.add("{\"productId\":" + JSONObject.quote(owned.getKey())
                    + ",\"purchaseToken\":" + JSONObject.quote(owned.getValue()) + "}");
            // An empty signature, unlike the Play Store, which signs each data entry.
            signatures.add("");
        }
        Bundle bundle = new Bundle();
        bundle.putInt("RESPONSE_CODE", RESULT_OK);
        bundle.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", skus);
        bundle.putStringArrayList("INAPP_PURCHASE_DATA_LIST", data);
        bundle.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatures);
        return bundle;
    }

    @Override
    public synchronized int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
        return ownedTokens.values().remove(purchaseToken) ? RESULT_OK : ITEM_NOT_OWNED;
    }
}
