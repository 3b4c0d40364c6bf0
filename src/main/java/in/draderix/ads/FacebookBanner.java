/*
 * Facebook banner placement whose view is created and attached hidden on the first load. loadAd
 * fetches, and show and hide toggle visibility. A failed load removes it from the manager, which
 * moves on to the next ad.
 */
package in.draderix.ads;

import android.view.View;
import android.widget.FrameLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

public class FacebookBanner extends FacebookAdProvider {
    FrameLayout container;
    String placementId;
    AdView adView;

    public FacebookBanner(AdManager manager, FrameLayout adContainer, String placementID) {
        super("FacebookBanner", false, manager);
        this.container = adContainer;
        this.placementId = placementID;
    }

    @Override
    protected void initialize() {
        // Created only on the first load; attachView adds it to the container as invisible.
        adView = new AdView(manager.activity, placementId, AdSize.BANNER_HEIGHT_50);
        attachView(container, adView);

        loadAction = new Runnable() {
            @Override
            public void run() {
                adView.loadAd();
            }
        };

        showAction = new Runnable() {
            @Override
            public void run() {
                // bringToFront keeps the banner above the container's other children.
                adView.setVisibility(View.VISIBLE);
                adView.bringToFront();
            }
        };

        hideAction = new Runnable() {
            @Override
            public void run() {
                adView.setVisibility(View.INVISIBLE);
            }
        };

        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded(Ad ad) {
                // Lets show, and therefore AdManager.gameOver, reveal the banner.
                loaded = true;
                log("Ad loaded");
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                log("Error: " + adError.a());
                // The manager hides this view and loads the next provider, if there is one.
                manager.remove(FacebookBanner.this);
            }

            @Override
            public void onAdClicked(Ad ad) {
            }
        });
    }
}
