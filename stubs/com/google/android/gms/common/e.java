// Stand-in for the Play services utility (a sign-in service): the services count as available,
// and an error dialog is a plain alert naming the code, none for success (0).
package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

public final class e {

    /** Whether Play services are available: 0 (success). */
    public static int a(Context context) {
        // Always success; the real check can report missing services.
        return 0;
    }

    public static Dialog a(int errorCode, Activity activity, int requestCode) {
        return a(errorCode, activity, requestCode, null);
    }

    public static Dialog a(int errorCode, Activity activity, int requestCode, DialogInterface.OnCancelListener cancelListener) {
        if (errorCode == 0) return null;
        return new AlertDialog.Builder(activity)
                .setMessage("Google Play services error " + errorCode)
                .setOnCancelListener(cancelListener)
                .create();
    }
}
