// Stand-in for Google Mobile Ads (an ad service, not rebuilt): banner events, no-ops to override.
package com.google.android.gms.ads;

/**
 * Lacks the library's onAdFailedToLoad, onAdClicked and onAdImpression.
 */
public abstract class AdListener {
    public void onAdLoaded() {}

    public void onAdOpened() {}

    public void onAdClosed() {}
}
