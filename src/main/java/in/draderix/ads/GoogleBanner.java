/*
 * AdMob banner placement. On the first load it wraps the AdView in a RelativeLayout and attaches
 * the wrapper hidden to the container. It then sets actions that load with one request built at
 * that point and toggle the wrapper's visibility. A failed load removes it from the manager so the
 * next provider is tried.
 */
package in.draderix.ads;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class GoogleBanner extends GoogleAdProvider {

    private FrameLayout container;
    String adUnitId;
    AdView adView;
    RelativeLayout wrapper;

    /**
     * Create a new AdMob Banner Ad
     *
     * @param adManager   The global ad manager
     * @param adContainer The container the ad is added to
     * @param id          The AdMob Unit ID for this ad
     */
    public GoogleBanner(final AdManager adManager, final FrameLayout adContainer, final String id) {
        super("GoogleBanner", false, adManager);
        this.container = adContainer;
        this.adUnitId = id;
    }

    @Override
    protected void initialize() {
        adView = new AdView(manager.activity);
        adView.setAdUnitId(adUnitId);
        adView.setAdSize(AdSize.a);
        // Built once in initialize and reused for every later load.
        final AdRequest request = buildRequest();
        // The wrapper, not the AdView, is what attachView positions and what show and hide toggle.
        wrapper = new RelativeLayout(manager.activity);
        wrapper.addView(adView);
        attachView(container, wrapper);

        loadAction = new Runnable() {
            public void run() {
                adView.loadAd(request);
            }
        };

        showAction = new Runnable() {
            public void run() {
                wrapper.setVisibility(View.VISIBLE);
                wrapper.bringToFront();
            }
        };

        hideAction = new Runnable() {
            public void run() {
                wrapper.setVisibility(View.INVISIBLE);
            }
        };

        adView.setAdListener(new AdListener() {

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // Enables show; gameOver reveals the banner only after this.
                loaded = true;
                log("Ad loaded");
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                log("Ad failed to load: " + errorMessage(errorCode));
                // The manager hides the wrapper and starts loading the next provider.
                manager.remove(GoogleBanner.this);
            }
        });
    }
}
