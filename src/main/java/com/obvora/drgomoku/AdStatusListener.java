/*
 * Records in bHasAd whether an ad has loaded; the opened and closed callbacks do nothing.
 */
package com.obvora.drgomoku;

import com.google.android.gms.ads.AdListener;

class AdStatusListener extends AdListener {
    boolean bHasAd = false;

    @Override
    public void onAdLoaded() {
        bHasAd = true;
    }

    @Override
    public void onAdOpened() {

    }

    @Override
    public void onAdClosed() {

    }


}
