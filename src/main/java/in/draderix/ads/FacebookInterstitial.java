/*
 * Facebook full-screen placement. It has no hide action, so hide does nothing. show displays the
 * ad only once the SDK reports it loaded. Closing the ad calls load again, which fetches anew
 * because shown is true, and an error drops it from the manager.
 */
package in.draderix.ads;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

public class FacebookInterstitial extends FacebookAdProvider {
    InterstitialAd interstitialAd;
    String placementId;

    public FacebookInterstitial(AdManager manager, String placementID) {
        super("FacebookInterstitial", true, manager);
        this.placementId = placementID;
    }

    @Override
    protected void initialize() {
        interstitialAd = new InterstitialAd(manager.activity, placementId);
        interstitial = true;

        loadAction = new Runnable() {
            @Override
            public void run() {
                interstitialAd.loadAd();
            }
        };

        showAction = new Runnable() {
            @Override
            public void run() {
                // Checks the SDK's own state as well as the loaded flag that show already tested.
                if (interstitialAd.isAdLoaded()) {
                    interstitialAd.show();
                }
            }
        };

        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onAdLoaded(Ad ad) {
                loaded = true;
                log("Ad loaded");
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                log("Error - " + adError.a());
                manager.remove(FacebookInterstitial.this);
            }

            @Override
            public void onAdClicked(Ad ad) {
                log("Ad clicked");
            }

            @Override
            public void onInterstitialDisplayed(Ad ad) {
                log("Ad displayed");
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                log("Ad dismissed");
                // shown is true here, so load resets the flags and requests the next ad, ready for
                // the next interval in AdManager.start.
                load();
            }
        });
    }
}
