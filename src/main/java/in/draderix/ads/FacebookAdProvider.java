/*
 * Registers a fixed device as a Facebook test device whenever any Facebook ad is constructed.
 */
package in.draderix.ads;

import com.facebook.ads.AdSettings;

public abstract class FacebookAdProvider extends AdProvider {

    public FacebookAdProvider(String adname, boolean isInterstitial, AdManager adManager) {
        super(adname, isInterstitial, adManager);
        AdSettings.addTestDevice("3be5f78f52999741c2ddc0f0b791fdb7");
    }
}
