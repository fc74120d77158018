/*
 * Shows text messages fetched as JSON one at a time, with each one dropping down the screen in a
 * bouncing animation. A background thread fills arrayList from the "item" strings of the
 * response's "shakti" array, then shows the first message. The arrow buttons cycle through the
 * messages with wrap-around. Tapping the text replays the current message, and share sends its
 * text followed by a store link. setMessage reads the text on a worker thread and updates the view
 * through runOnUiThread, with currentIndex, arrayList and messageQuote shared between threads. Ad
 * broadcasts load an AdMob interstitial and then a StartApp one, the same way as in MainActivity.
 */
package com.prinodor.ambedkar;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v4.content.LocalBroadcastManager;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.BounceInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.prinodor.ambedkar.utils.Constant;
import com.prinodor.ambedkar.utils.JsonReader;
import com.prinodor.ambedkar.utils.LavenderUtility;
import com.prinodor.ambedkar.utils.MessageItem;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.startapp.android.publish.Ad;
import com.startapp.android.publish.AdEventListener;
import com.startapp.android.publish.StartAppAd;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class MessageActivity extends Activity {

    JsonReader jsonReader;
    ProgressDialog loadingProgress;
    LavenderUtility lavenderUtility = new LavenderUtility();
    /**
     * Written by setMessage's worker thread and read by its UI runnable; if reading the item
     * fails, it keeps the previous message.
     */
    String messageQuote;
    ImageView imageViewArrowLeft, imageViewArrowRight, imageViewShare;
    /**
     * Filled by the fetch thread in response order, with each item's position as its first
     * constructor argument.
     */
    ArrayList<MessageItem> arrayList;
    /**
     * Position of the message on screen; the arrow handlers move it with wrap-around.
     */
    int currentIndex = 0;
    Vibrator vibrator;
    /**
     * Click sound for the settings menu item, released in onDestroy.
     */
    MediaPlayer mediaPlayer;
    TextView textViewMessage;

    /**
     * Built at the end of onCreate and registered only between onResume and onPause.
     */
    private BroadcastReceiver mAdBroadcastReceiver;
    /**
     * Activity-bound StartApp instance that receives the lifecycle and back-press calls below.
     */
    private StartAppAd startAppAd = new StartAppAd(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);

        mediaPlayer = MediaPlayer.create(this, R.raw.button);
        vibrator = (Vibrator) this.getSystemService(Context.VIBRATOR_SERVICE);
        loadingProgress = lavenderUtility.loadingProgressDialog(this);
        textViewMessage = findViewById(R.id.textViewMessage);
        imageViewShare = findViewById(R.id.imageViewShare);
        imageViewArrowLeft = findViewById(R.id.imageViewArrowLeft);
        imageViewArrowRight = findViewById(R.id.imageViewArrowRight);
        // The list is created before the fetch so the handlers see an empty list rather than null.
        // On an empty list the left arrow sets currentIndex to -1.
        arrayList = new ArrayList<>();
        // The fetch runs off the main thread because Android rejects network calls made there;
        // afterwards, it hides the dialog and shows the message at currentIndex.
        new Thread() {
            @Override
            public void run() {
                try {
                    jsonReader = new JsonReader();
                    // Making a request to url and getting response
                    String jsonStr = jsonReader.getData(getString(R.string.message_url));

                    // Converting the JSON string to JSON object
                    JSONObject jsonObjectResponse = new JSONObject(jsonStr);
                    // The "shakti" value is read as a string and parsed again as an array.
                    JSONArray jsonArrayQuotes = new JSONArray(jsonObjectResponse.getString("shakti"));
                    for(int i=0; i<jsonArrayQuotes.length(); i++) {
                        JSONObject jsonObjectContent = jsonArrayQuotes.getJSONObject(i);
                        // Only each element's "item" string is used; the last three constructor
                        // arguments are null.
                        arrayList.add(new MessageItem(i, jsonObjectContent.getString("item"), null, null, null));
                    }

                } catch (Exception e) {
                    // A failure is only logged; items added before it stay in the list and the
                    // first one is still shown.
                    e.printStackTrace();
                }

                // Hides the dialog shown after start(); setMessage shows it again.
                lavenderUtility.hideProgressIndicator(MessageActivity.this, loadingProgress, null);

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setMessage(currentIndex);
                    }
                });
            }
        }.start();

        // Shown while the messages load; the fetch thread hides it.
        loadingProgress.show();

        imageViewArrowLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    // With 3 messages, left from index 0 wraps to 2.
                    if(currentIndex>0) currentIndex--;
                    else currentIndex = arrayList.size() - 1;

                    setMessage(currentIndex);
                }
                catch(Exception e){
                    e.printStackTrace();
                }
            }
        });

        imageViewArrowRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    // With 3 messages, right from index 2 wraps to 0. On an empty list size - 1 is
                    // -1, so the index becomes 0.
                    if(currentIndex<arrayList.size() - 1) currentIndex++;
                    else currentIndex = 0;

                    setMessage(currentIndex);
                }
                catch(Exception e){
                    e.printStackTrace();
                }
            }
        });


        imageViewShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // 80 ms vibration as touch feedback.
                    vibrator.vibrate(80);
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("text/plain");
                    // The store link is Constant.PLAY_STORE_URL followed by this app's package
                    // name.
                    String url = Constant.PLAY_STORE_URL + getApplicationContext().getPackageName();
                    // The shared text is the current message, a blank line, then the link; on an
                    // empty list get throws and the catch drops the share.
                    shareIntent.putExtra(Intent.EXTRA_TEXT, arrayList.get(currentIndex).getTitle().concat("\n\n").concat(url));
                    startActivity(Intent.createChooser(shareIntent, "Share message using"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // A tap on the message shows it again, which restarts the drop animation.
        textViewMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    vibrator.vibrate(80);
                    setMessage(currentIndex);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Each broadcast builds a new interstitial, loads it and shows it once it loads; closing
        // it loads a StartApp ad, which is shown when it arrives.
        mAdBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                InterstitialAd mInterstitialAd = new InterstitialAd(MessageActivity.this);
                mInterstitialAd.setAdUnitId(getString(R.string.interstitial_ad_unit_id));
                mInterstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        // Runs after the load finishes, so the isLoaded check in showInterstitial
                        // passes.
                        showInterstitial(mInterstitialAd);
                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                    }

                    @Override
                    public void onAdClosed() {
                        //StartApp Interstitial Ad
                        final StartAppAd startAppAd = new StartAppAd(MessageActivity.this);
                        // AUTOMATIC mode lets the SDK choose the ad type; a failure to receive an
                        // ad does nothing.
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

                // Loading starts after the listener is attached, so onAdLoaded is not missed.
                loadInterstitial(mInterstitialAd);
            }
        };
    }

    /**
     * Shows the ad if it has loaded, or a connection-error toast otherwise.
     */
    private void showInterstitial(InterstitialAd mInterstitialAd) {
        // Show the ad if it's ready. Otherwise show an error toast.
        if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        } else {
            Toast.makeText(this, getString(R.string.internet_error), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Builds a plain ad request tagged with a request-agent string and starts loading it.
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
        int id = item.getItemId();

        if(id == R.id.action_settings){
            // Rewinds the click sound if it is still playing, so each tap plays it from the start.
            if(mediaPlayer.isPlaying()) mediaPlayer.seekTo(0);
            mediaPlayer.start();
            // Opens a store developer page when online, or shows a connection-error toast.
            if(lavenderUtility.isConnectingToInternet(MessageActivity.this)) {
                String url = "https://play.google.com/store/apps/developer?id=Example+Apps";
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                startActivity(i);
            } else{
                Toast.makeText(getBaseContext(), getString(R.string.internet_error), Toast.LENGTH_LONG).show();
            }
            return true;
        }
        else if (id == android.R.id.home){
            // The action-bar home or up arrow behaves like back.
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Reads the message text on a new thread, hides the dialog, then sets the text and starts the
     * drop animation on the main thread. An out-of-range index leaves messageQuote unchanged, so
     * the previous text is animated again.
     */
    private void setMessage(final int index) {
        Thread thread = new Thread(){
            @Override
            public void run(){
                try {
                    messageQuote = arrayList.get(index).getTitle();
                } catch (Exception e){
                    e.printStackTrace();
                }

                lavenderUtility.hideProgressIndicator(MessageActivity.this, loadingProgress, null);

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        textViewMessage.setText(messageQuote);
                        // Clearing the old animation first means a replay starts from the top
                        // rather than from where the last fill-after left the view.
                        textViewMessage.clearAnimation();
                        // Moves the text straight down by the display height minus 350 px; on a
                        // 1920 px display, for example, the drop is 1570 px.
                        TranslateAnimation anim = new TranslateAnimation(0,0,0,getDisplayHeight()-350);
                        // Waits 500 ms, runs for 2000 ms, stays at the end position because of
                        // fill-after, and bounces on arrival.
                        anim.setStartOffset(500);
                        anim.setDuration(2000);
                        anim.setFillAfter(true);
                        anim.setInterpolator(new BounceInterpolator());
                        textViewMessage.startAnimation(anim);
                    }
                });
            }
        };
        thread.start();
        // Shown after the thread starts; the thread hides it.
        loadingProgress.show();
    }

    @Override
    public void onResume() {
        super.onResume();
        //StartApp Interstitial Ad
        startAppAd.onResume();
        // Paired with the unregister in onPause, so ad broadcasts are handled only while the
        // activity is in the foreground.
        LocalBroadcastManager.getInstance(this).registerReceiver(mAdBroadcastReceiver,
                new IntentFilter(Constant.START_STARTAPP_SERVICE));
    }

    @Override
    public void onPause() {
        super.onPause();
        //StartApp Interstitial Ad
        startAppAd.onPause();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mAdBroadcastReceiver);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the player created in onCreate.
        mediaPlayer.release();
    }

    @Override
    public void onBackPressed() {
        //StartApp Interstitial Ad
        startAppAd.onBackPressed();
        // StartApp is told about the back press before the default handling finishes the activity.
        super.onBackPressed();
    }

    /**
     * Returns the default display's heightPixels. The animation distance above is derived from this
     * value.
     */
    private int getDisplayHeight() {
        DisplayMetrics metrics = new DisplayMetrics();
        // Fills the metrics object with the default display's size in pixels.
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        return metrics.heightPixels;
    }
}
