// Stand-in for the ad SDK's AdSize (the real SDK is not served here): the smart banner spans the
// width and is at most a banner's height (50dp).
package com.google.android.gms.ads;

public final class AdSize {
    public static final AdSize SMART_BANNER = new AdSize(50);

    final int heightDp;

    private AdSize(int heightDp) {
        this.heightDp = heightDp;
    }
}
