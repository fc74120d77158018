// Stand-in for the StartApp ad: the ad service is not rebuilt here (see README).
package com.startapp.android.publish;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/**
 * Loads with nothing fetched and reports the load to its listener on the main thread, as the
 * service does. showAd() logs that the ad shows, only once it has loaded.
 */
public class StartAppAd extends Ad {

    private static final String TAG = "StartAppAd";
    private boolean loaded;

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

    public void loadAd(AdMode adMode, final AdEventListener adEventListener) {
        Log.i(TAG, "loadAd " + adMode);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                loaded = true;
                adEventListener.onReceiveAd(StartAppAd.this);
            }
        });
    }

    public void showAd() {
        if (!loaded) return;
        Log.i(TAG, "showAd");
        loaded = false;
    }
}
