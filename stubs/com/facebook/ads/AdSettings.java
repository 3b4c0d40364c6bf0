// Stand-in for the Audience Network SDK's settings (an ad service: no ads are fetched, so test
// devices need no registering).
package com.facebook.ads;

public class AdSettings {
    /**
     * Ignored; the SDK registers the device for test ads.
     */
    public static void addTestDevice(String deviceIdHash) {
    }
}
