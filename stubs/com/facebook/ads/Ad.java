// Stand-in for the Audience Network SDK's ad type (an ad service).
package com.facebook.ads;

/**
 * No methods here, unlike the SDK's Ad.
 */
public interface Ad {
}
