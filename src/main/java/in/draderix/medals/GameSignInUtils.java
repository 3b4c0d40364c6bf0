package in.draderix.medals;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.IntentSender;
import android.util.Log;

import com.google.android.gms.common.api.c;
import com.google.android.gms.common.e;

/**
 * Helper methods for showing Google Play Games sign-in errors and simple
 * alert dialogs.
 */
public class GameSignInUtils {

	/**
	 * Shows an error dialog that's appropriate for the failure of the current
	 * request.
	 */
	public static void showErrorDialog(Activity activity, int requestCode, int actResp, int failureDescription) {
		if (activity == null) {
			Log.e("BaseGameUtils", "*** No Activity. Can't show failure dialog!");
		} else {
			Dialog errorDialog = null;

			// Codes 10002 to 10004 get app-specific messages. Any other value goes to the default
			// Play Services dialog.
			switch (actResp) {
			case 10002:
				errorDialog = createAlertDialog(activity, activity.getString(in.draderix.R.string.sign_in_failed));
				break;
			case 10003:
				errorDialog = createAlertDialog(activity, activity.getString(in.draderix.R.string.license_failed));
				break;
			case 10004:
				errorDialog = createAlertDialog(activity, activity.getString(in.draderix.R.string.app_misconfigured));
				break;
			default:
				// No meaningful Activity response code, so generate default
				// Google Play Services dialog
				errorDialog = e.a(e.a(activity), activity, requestCode, null /* OnCancelListener */);
				if (errorDialog == null) {
					// get fallback dialog
					Log.e("BaseGamesUtils", "No standard error dialog available. Making fallback dialog.");
					// failureDescription is a string resource id, not message text.
					errorDialog = createAlertDialog(activity, activity.getString(failureDescription));
				}
			}
			// errorDialog is never null here, because the default branch replaces a null result
			// with the fallback.
			errorDialog.show();
		}
	}

	public static void showAlert(Activity activity, String message) {
		new AlertDialog.Builder(activity).setMessage(message)
				.setNeutralButton(android.R.string.ok, null).create().show();
	}

	/**
	 * Tries to resolve the given error that prevented signing in, if it's
	 * possible to do so (by showing appropriate user interaction via an error
	 * dialog with a Sign-In button, for example.)
	 * 
	 * @return whether a resolution of the result was started
	 */
	public static boolean resolveConnectionFailure(Activity activity, c client,
			com.google.android.gms.common.ConnectionResult result, int requestCode, String fallbackErrorMessage) {

		// Becomes true only when result.a(activity, requestCode) returns without throwing. Showing
		// a dialog still returns false.
		boolean resolved = false;
		if (result.a()) {
			try {
				result.a(activity, requestCode);
				resolved = true;
			} catch (IntentSender.SendIntentException e) {
				// When the intent cannot be sent, client.e() is called instead and false is
				// returned.
				client.e();
			}
		} else {
			Dialog d = e.a(result.c(), activity, requestCode);
			if (d != null) {
				d.show();
			} else {
				showAlert(activity, fallbackErrorMessage);
			}
		}
		return resolved;
	}

	/**
	 * Builds the dialog without showing it, so the caller decides when to show it. showAlert is
	 * the variant that shows at once.
	 */
	public static Dialog createAlertDialog(Activity activity, String message) {
		return new AlertDialog.Builder(activity).setMessage(message)
				.setNeutralButton(android.R.string.ok, null).create();
	}
}
