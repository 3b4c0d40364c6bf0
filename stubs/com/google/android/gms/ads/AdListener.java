// Stand-in for the AdMob SDK's ad listener (an ad service: nothing is fetched). b() reports an ad
// opened, d() the user leaving the app.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdClosed() {
    }

    public void b() {
    }

    public void d() {
    }
}
