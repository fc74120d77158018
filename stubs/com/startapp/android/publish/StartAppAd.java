// Stand-in for the StartApp ad: the ad service is not rebuilt here (see README).
package com.startapp.android.publish;

import android.content.Context;
import android.util.Log;

/**
 * Logs loadAd and showAd. Nothing goes over the network.
 */
public class StartAppAd {

    private static final String TAG = "StartAppAd";

    public enum AdMode {
        AUTOMATIC
    }

    public StartAppAd(Context context) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onBackPressed() {
    }

    public void loadAd(AdMode adMode) {
        Log.i(TAG, "loadAd " + adMode);
    }

    public void showAd() {
        Log.i(TAG, "showAd");
    }
}
