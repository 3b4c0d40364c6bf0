// Stand-in for the Audience Network SDK's ad listener (an ad service).
package com.facebook.ads;

public interface AdListener {
    void onAdLoaded(Ad ad);

    void onError(Ad ad, AdError adError);

    void onAdClicked(Ad ad);
}
