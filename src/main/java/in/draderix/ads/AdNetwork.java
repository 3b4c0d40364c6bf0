/*
 * Selects which provider class addBanner and addInterstitial construct.
 */
package in.draderix.ads;

public enum AdNetwork {

    FacebookAudienceNetwork,
    GoogleAdMob

}
