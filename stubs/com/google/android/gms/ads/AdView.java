// Stand-in for Google Mobile Ads (an ad service, not rebuilt): a plain, empty banner view whose
// every load succeeds, reported on the main looper.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

/**
 * Extends View, whereas the library's AdView is a ViewGroup.
 */
public class AdView extends View {
    private final Handler main = new Handler(Looper.getMainLooper());
    private String adUnitId;
    private AdSize adSize;
    private AdListener listener;
    private boolean destroyed;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        if (adUnitId == null || adSize == null)
            throw new IllegalStateException("The ad size and ad unit ID must be set before loadAd is called.");
        main.post(() -> {
            if (!destroyed && listener != null) listener.onAdLoaded();
        });
    }

    public void pause() {}

    public void resume() {}

    /**
     * Only silences callbacks still queued; the library also releases the ad.
     */
    public void destroy() {
        destroyed = true;
    }
}
