// Stand-in for a Play services connection result (a sign-in service): an error code and, where
// the user can fix it, a resolution to start for a result.
package com.google.android.gms.common;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.IntentSender;

public class ConnectionResult {
    private final int errorCode;
    private final PendingIntent resolution;

    public ConnectionResult(int errorCode, PendingIntent resolution) {
        this.errorCode = errorCode;
        this.resolution = resolution;
    }

    /** Whether it has a resolution. */
    public boolean a() {
        return errorCode != 0 && resolution != null;
    }

    /** Starts the resolution for a result. */
    public void a(Activity activity, int requestCode) throws IntentSender.SendIntentException {
        if (a()) activity.startIntentSenderForResult(resolution.getIntentSender(), requestCode, null, 0, 0, 0);
    }

    /** The error code. */
    public int c() {
        return errorCode;
    }
}
