/*
 * AdMob full-screen placement with no hide action. Each load builds a fresh request but is skipped
 * while one is in flight. show displays only an ad the SDK reports as loaded. Closing the ad calls
 * load again, and a failed load removes it from the manager.
 */
package in.draderix.ads;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Google Interstitial Ad
 */
public class GoogleInterstitial extends GoogleAdProvider {
    String adUnitId;
    InterstitialAd interstitialAd;

    public GoogleInterstitial(AdManager manager, String id) {
        super("GoogleInterstitial", true, manager);
        this.adUnitId = id;
    }

    @Override
    protected void initialize() {
        interstitialAd = new InterstitialAd(manager.activity);
        interstitialAd.setAdUnitId(adUnitId);

        loadAction = new Runnable() {
            @Override
            public void run() {
                // Avoids a second request when start calls load again before the first one
                // finishes.
                if (!interstitialAd.isLoading()) {
                    interstitialAd.loadAd(buildRequest());
                }
            }
        };

        showAction = new Runnable() {
            @Override
            public void run() {
                if(interstitialAd.isLoaded()) interstitialAd.show();
            }
        };

        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                loaded = true;
                log("Ad loaded");
            }

            @Override
            public void onAdClosed() {
                log("Ad closed.");
                // shown was set by show, so load resets the flags and fetches the next ad.
                load();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                log("Ad failed to load: " + errorMessage(errorCode));
                manager.remove(GoogleInterstitial.this);
            }

            @Override
            public void b() {
            }

            @Override
            public void d() {
            }
        });
    }
}
