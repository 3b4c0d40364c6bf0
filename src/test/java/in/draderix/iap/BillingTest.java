/*
 * Drives the remove-ads purchase and its restore through the page's "Android" object, with or
 * without a PlayStore service bound. Each outcome is checked through the "atqu.IAB" log, the
 * billing prefs, the confirmation dialog and the URL the page last loaded. The purchase screen
 * uses request code 10001. Tests feed results back with callOnActivityResult under that code, and
 * then idle the main looper so the posted listener runs.
 */
package in.draderix.iap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.android.vending.billing.PlayStore;

import in.draderix.ads.AdManager;
import in.draderix.zigzag.Host;
import in.draderix.zigzag.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class BillingTest {
    /**
     * The URL loaded at start. After a confirmed removal the page reloads with "&removeads=1"
     * appended, and after a restore it reloads without it.
     */
    static final String GAME = "file:///android_asset/index.html?platform=Android&fps=1";

    PlayStore store;
    MainActivity activity;
    AdManager ads;
    BillingManager billing;

    void start(boolean withStore) {
        // Without registration, bindService fails, and setup reports that billing is unavailable.
        if (withStore) store = Host.registerPlayStore();
        activity = Host.start();
        ads = Host.pageObject(activity, "Android");
        billing = ReflectionHelpers.getField(activity, "billingManager");
    }

    @Test
    public void aCancelledPurchaseRemovesNothing() {
        start(true);
        ads.removeAds();
        ShadowActivity.IntentSenderRequest request = shadowOf(activity).getLastIntentSenderRequest();
        assertEquals(10001, request.requestCode);
        // A cancel must leave no pref, no dialog and the URL unchanged.
        shadowOf(activity).callOnActivityResult(10001, Activity.RESULT_CANCELED, null);
        Host.idle();
        assertTrue(logged("Error purchasing"));
        assertFalse(billing.prefs.contains("remove_ads"));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(GAME, url());
    }

    @Test
    public void aBoughtItemRemovesTheAdsAfterTheRestart() {
        start(true);
        ads.removeAds();
        // RESULT_OK with code 0 and JSON carrying productId is what handleActivityResult turns
        // into a Purchase.
        shadowOf(activity).callOnActivityResult(10001, Activity.RESULT_OK, new Intent().putExtra("RESPONSE_CODE", 0)
                .putExtra("INAPP_PURCHASE_DATA", "{\"productId\":\"remove_ads\",\"purchaseToken\":\"token\"}"));
        Host.idle();
        assertTrue(billing.prefs.getBoolean("remove_ads", false));
        confirm("Ads removed, restarting...");
        assertEquals(GAME + "&removeads=1", url());
    }

    @Test
    public void anItemAlreadyOwnedRemovesTheAdsAndNoneAreLoaded() {
        start(true);
        // With the item already owned, removeAds sets the pref and shows the dialog after only an
        // idle, with no activity result fed in.
        store.own("remove_ads");
        ads.removeAds();
        Host.idle();
        assertTrue(billing.prefs.getBoolean("remove_ads", false));
        confirm("Ads removed, restarting...");
        // Clearing the log makes sure that any interstitial log after three game overs and a start
        // could only come from this run. That cadence would otherwise show an ad.
        ShadowLog.clear();
        for (int i = 0; i < 3; i++) {
            ads.start();
            ads.gameOver();
        }
        ads.start();
        Host.idle();
        assertTrue(ShadowLog.getLogsForTag("atqu.AdProvider.GoogleInterstitial").isEmpty());
    }

    @Test
    public void restoringConsumesTheOwnedItemAndBringsTheAdsBack() throws InterruptedException {
        start(true);
        store.own("remove_ads");
        ads.consume();
        // consumeAsync runs on its own thread, so the looper is polled until its posted dialog
        // appears.
        Host.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertFalse(billing.isPurchased());
        // Asks the store directly for API version 3 in-app purchases of the app's package. The
        // owned list must now be empty.
        assertTrue(store.getPurchases(3, "in.draderix", "inapp", null).getStringArrayList("INAPP_PURCHASE_ITEM_LIST").isEmpty());
        confirm("Ads restored, restarting...");
        assertEquals(GAME, url());
    }

    @Test
    public void withoutABillingServiceSetupFailsAndRemoveAdsOnlyReportsIt() {
        start(false);
        // Setup failure is logged during start. removeAds then fails through connectedService
        // without opening any screen.
        assertTrue(logged("Problem setting up In-app Billing"));
        ads.removeAds();
        Host.idle();
        assertTrue(logged("Error purchasing"));
        assertFalse(billing.prefs.contains("remove_ads"));
    }

    @Test
    public void anotherActivityResultIsNotTakenForThePurchase() {
        start(true);
        ads.removeAds();
        // A result under another request code must not end the pending purchase. The later 10001
        // cancel is still reported.
        shadowOf(activity).callOnActivityResult(12345, Activity.RESULT_CANCELED, null);
        Host.idle();
        assertFalse(logged("Error purchasing"));
        shadowOf(activity).callOnActivityResult(10001, Activity.RESULT_CANCELED, null);
        Host.idle();
        assertTrue(logged("Error purchasing"));
    }

    String url() {
        return shadowOf(Host.page(activity)).getLastLoadedUrl();
    }

    void confirm(String message) {
        // Asserts the dialog's message, then clicks its positive button and idles, so the reload
        // that the click posts has run before the URL is read.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(message, shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.idle();
    }

    /**
     * Matches on the message's prefix, so trailing details in the log do not matter.
     */
    static boolean logged(String start) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("atqu.IAB")) {
            if (item.msg.startsWith(start)) return true;
        }
        return false;
    }
}
