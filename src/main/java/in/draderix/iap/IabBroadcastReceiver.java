/*
 * Receives broadcasts and hands each one to an optional UpdateListener, dropping it when the
 * listener field is null. ACTION holds the purchases-updated action string.
 */
package in.draderix.iap;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Broadcast receiver for {@link IabHelper}
 * 
 */
public class IabBroadcastReceiver extends BroadcastReceiver {
	public static final String ACTION = "com.android.vending.billing.PURCHASES_UPDATED";
	private UpdateListener listener;

    public interface UpdateListener {
        void onPurchasesUpdated();
    }

	@Override
	public void onReceive(Context context, Intent intent) {
		// Already running in UI thread.
        if (listener != null) listener.onPurchasesUpdated();
	}
}
