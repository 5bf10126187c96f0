// Stand-in for Google Mobile Ads (an ad service, not rebuilt): every load yields an ad; showing it
// reports shown and then dismissed on the main looper. An ad shows once.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;

/**
 * Lacks the library's getAdUnitId and getResponseInfo, and load ignores the ad unit and the
 * request.
 */
public class InterstitialAd {
    private FullScreenContentCallback callback;
    private boolean shown;

    private InterstitialAd() {}

    public static void load(Context context, String adUnitId, AdRequest adRequest, InterstitialAdLoadCallback loadCallback) {
        new Handler(Looper.getMainLooper()).post(() -> loadCallback.onAdLoaded(new InterstitialAd()));
    }

    /**
     * Ignored here; the library applies it to the shown ad.
     */
    public void setImmersiveMode(boolean immersiveModeEnabled) {}

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    public void show(Activity activity) {
        FullScreenContentCallback cb = callback;
        Handler main = new Handler(Looper.getMainLooper());
        if (shown) {
            main.post(() -> {
                if (cb != null) cb.onAdFailedToShowFullScreenContent(new AdError(1, "The ad has already been shown.", "com.google.android.gms.ads"));
            });
            return;
        }
        shown = true;
        main.post(() -> {
            if (cb != null) cb.onAdShowedFullScreenContent();
        });
        main.post(() -> {
            if (cb != null) cb.onAdDismissedFullScreenContent();
        });
    }
}
