// Stand-in for the ad SDK's AdListener (the real SDK is not served here): only the callback
// that Organekran overrides.
package com.google.android.gms.ads;

/**
 * Only onAdLoaded is declared here, while the SDK's AdListener has further callbacks such as
 * onAdFailedToLoad.
 */
public abstract class AdListener {
    public void onAdLoaded() {
    }
}
