// Stand-in for Google Mobile Ads (an ad service, not rebuilt): full-screen ad load callback.
package com.google.android.gms.ads;

/**
 * Lacks the library's onAdFailedToLoad.
 */
public abstract class AdLoadCallback<AdT> {
    public void onAdLoaded(AdT ad) {}
}
