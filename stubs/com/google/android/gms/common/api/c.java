// Stand-in for the Play services API client (a sign-in service): connecting always succeeds and
// calls back onConnected; disconnecting ends the connection.
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;

public class c {

    /** Connection callbacks. */
    public interface b {
        void onConnected(Bundle connectionHint);

        void onConnectionSuspended(int cause);
    }

    /** Connection failure listener. */
    public interface c_2 {
        void onConnectionFailed(ConnectionResult result);
    }

    /** Builder. */
    public static class a_2 {
        private b callbacks;

        public a_2(Context context) {
        }

        public a_2 a(b callbacks) {
            this.callbacks = callbacks;
            return this;
        }

        public a_2 a(c_2 failedListener) {
            // The failure listener is dropped and never called.
            return this;
        }

        public a_2 a(Api api) {
            return this;
        }

        public a_2 a(Scope scope) {
            return this;
        }

        public c b() {
            return new c(callbacks);
        }
    }

    private final b callbacks;
    private boolean connected;

    c(b callbacks) {
        this.callbacks = callbacks;
    }

    /** Connects. */
    public void e() {
        connected = true;
        // Calls back before e() returns; the real client connects asynchronously.
        if (callbacks != null) callbacks.onConnected(null);
    }

    /** Disconnects. */
    public void g() {
        connected = false;
    }

    /** Whether connected. */
    public boolean i() {
        return connected;
    }
}
