/*
 * Shows a one-button alert dialog with the system alert icon over the activity given at
 * construction; the supplied listener runs when OK is pressed.
 */
package in.draderix.a;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

public class AlertHelper {

    Activity activity;

    public AlertHelper(Activity context) {
        this.activity = context;
    }

    public void showMessage(String message, DialogInterface.OnClickListener positiveListener) {
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setPositiveButton("OK", positiveListener)
                .show();
    }
}
