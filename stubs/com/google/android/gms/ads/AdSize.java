// Stand-in for the AdMob SDK's ad sizes; a is the standard banner.
package com.google.android.gms.ads;

public final class AdSize {
    public static final AdSize a = new AdSize();
}
