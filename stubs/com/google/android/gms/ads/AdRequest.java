// Stand-in for the ad SDK's AdRequest (the real SDK is not served here): a plain request with
// nothing to target.
package com.google.android.gms.ads;

public final class AdRequest {
    private AdRequest() {
    }

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
