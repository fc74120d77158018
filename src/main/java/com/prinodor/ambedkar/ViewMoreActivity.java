/*
 * Shows the activity_viewmore layout and, while the screen is in the foreground, turns each local
 * broadcast of Constant.START_STARTAPP_SERVICE into a chain of ads. onCreate builds the receiver,
 * onResume registers it and onPause unregisters it, so broadcasts that arrive while the screen is
 * paused are not handled here. Each broadcast creates a fresh AdMob interstitial, and
 * loadInterstitial requests it. Its listener shows it through showInterstitial once it has loaded,
 * and closing it starts a StartApp ad that is shown as soon as it is received. The StartAppAd
 * field is used only for the resume, pause and back-press calls.
 */
package com.prinodor.ambedkar;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;
import android.widget.Toast;

import com.prinodor.ambedkar.utils.Constant;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.startapp.android.publish.Ad;
import com.startapp.android.publish.AdEventListener;
import com.startapp.android.publish.StartAppAd;

public class ViewMoreActivity extends Activity {

    /**
     * Created during field initialisation with the activity as context. It never loads ads itself,
     * and only the three lifecycle forwards below touch it.
     */
    private StartAppAd startAppAd = new StartAppAd(this);
    TextView textViewInfo;
    private BroadcastReceiver mAdBroadcastReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_viewmore);
        textViewInfo = findViewById(R.id.textViewMore);
        // Built once in onCreate so that onResume and onPause register and unregister the same
        // object, because unregisterReceiver only removes the instance it is given.
        mAdBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {

                // A new interstitial is made for every broadcast, so each tick loads its own ad,
                // and the listener captures it as final so it can show it later.
                final InterstitialAd interstitialAd = new InterstitialAd(ViewMoreActivity.this);
                interstitialAd.setAdUnitId(getString(R.string.interstitial_ad_unit_id));
                interstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        showInterstitial(interstitialAd);
                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                    }

                    // When the user closes the interstitial, a second ad from the other network is
                    // loaded and shown once it loads.
                    @Override
                    public void onAdClosed() {
                        final StartAppAd startAppAd = new StartAppAd(ViewMoreActivity.this);
                        startAppAd.loadAd(StartAppAd.AdMode.AUTOMATIC, new AdEventListener() {
                            @Override
                            public void onReceiveAd(Ad ad) {
                                startAppAd.showAd();
                            }

                            @Override
                            public void onFailedToReceiveAd(Ad ad) {
                            }
                        });
                    }
                });
                loadInterstitial(interstitialAd);
            }
        };
    }

    /**
     * Shows the ad only when it exists and has finished loading; otherwise it shows the
     * internet_error toast instead.
     */
    private void showInterstitial(InterstitialAd mInterstitialAd) {
        if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        } else {
            Toast.makeText(this, getString(R.string.internet_error), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The load is asynchronous, and its outcome arrives through the AdListener set in onReceive
     * rather than through a return value.
     */
    private void loadInterstitial(InterstitialAd mInterstitialAd) {
        AdRequest adRequest = new AdRequest.Builder()
                .setRequestAgent("android_studio:ad_template").build();
        mInterstitialAd.loadAd(adRequest);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.splash, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here; Home/Up goes back.
        int id = item.getItemId();
        // noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            // The settings item is consumed with no action.
            return true;
        } else if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        startAppAd.onResume();
        // Paired with the unregister in onPause, so the screen holds one registration while it is
        // visible.
        LocalBroadcastManager.getInstance(this).registerReceiver(mAdBroadcastReceiver,
                new IntentFilter(Constant.START_STARTAPP_SERVICE));
    }

    @Override
    public void onPause() {
        super.onPause();
        startAppAd.onPause();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mAdBroadcastReceiver);
    }

    @Override
    public void onBackPressed() {
        startAppAd.onBackPressed();
        super.onBackPressed();
    }
}
