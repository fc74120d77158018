// Stand-in for the Google Mobile Ads listener: the ad service is not rebuilt here (see README).
package com.google.android.gms.ads;

/**
 * Told by InterstitialAd when its ad has loaded or closed. Every callback does nothing by default.
 */
public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdClosed() {
    }
}
