// Stand-in for the StartApp load listener: the ad service is not rebuilt here (see README).
package com.startapp.android.publish;

/**
 * Told by StartAppAd when its load has finished.
 */
public interface AdEventListener {

    void onReceiveAd(Ad ad);

    void onFailedToReceiveAd(Ad ad);
}
