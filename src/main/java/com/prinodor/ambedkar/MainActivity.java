/*
 * Shows a gallery of images whose URLs come from a JSON feed, one image at a time, with
 * wrap-around arrow navigation, image sharing and saving favourites. A background thread downloads
 * and parses the feed into arrayList, then asks setImageGallery to show the first entry. Each
 * image change downloads the bitmap on its own worker thread and sets it on the view through
 * runOnUiThread. The threads and click handlers share arrayList, currentIndex, bitmap and the
 * progress dialog. A local broadcast, listened for only between onResume and onPause, loads and
 * shows an AdMob interstitial, and closing that ad then loads a StartApp interstitial.
 */
package com.prinodor.ambedkar;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.prinodor.ambedkar.utils.Constant;
import com.prinodor.ambedkar.utils.JsonReader;
import com.prinodor.ambedkar.utils.LavenderUtility;
import com.prinodor.ambedkar.utils.Quotes;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.startapp.android.publish.Ad;
import com.startapp.android.publish.AdEventListener;
import com.startapp.android.publish.StartAppAd;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class MainActivity extends Activity {

    /**
     * Created inside the feed thread, which uses it to fetch the album response.
     */
    JsonReader jsonReader;
    ProgressDialog loadingProgress;
    /**
     * Helper used here for the progress dialog, bitmap downloads and the connectivity check.
     */
    LavenderUtility lavenderUtility = new LavenderUtility();
    /**
     * Written by the loader thread in setImageGallery and read by the UI runnable and the share
     * handler; if a download throws, it keeps the previously loaded image.
     */
    Bitmap bitmap;
    ImageView imgViewGallery, imageViewArrowLeft, imageViewArrowRight, imageViewHome,
            imageViewShare, imageViewFav;
    /**
     * Set from the feed's title.$t value by the fetch thread.
     */
    String title;
    /**
     * Null until the fetch thread assigns it, so clicks made earlier throw inside the handlers'
     * try blocks and are only logged.
     */
    ArrayList<String> arrayList;
    /**
     * Position in arrayList of the image on screen; the arrow handlers keep it between 0 and size
     * - 1 whenever the list is non-empty.
     */
    int currentIndex = 0;
    Vibrator vibrator;
    /**
     * Click sound for the settings menu item, released in onDestroy.
     */
    MediaPlayer mediaPlayer;

    /**
     * Built at the end of onCreate, registered in onResume and unregistered in onPause.
     */
    private BroadcastReceiver mAdBroadcastReceiver;
    /**
     * Activity-bound StartApp instance that receives the onResume, onPause and onBackPressed calls
     * below.
     */
    private StartAppAd startAppAd = new StartAppAd(this);


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        mediaPlayer = MediaPlayer.create(this, R.raw.button);
        vibrator = (Vibrator) this.getSystemService(Context.VIBRATOR_SERVICE);
        loadingProgress = lavenderUtility.loadingProgressDialog(this);
        imgViewGallery = findViewById(R.id.imageViewGallery);
        imageViewFav = findViewById(R.id.imageViewFav);
        imageViewShare = findViewById(R.id.imageViewShare);
        imageViewHome = findViewById(R.id.imageViewHome);
        imageViewArrowLeft = findViewById(R.id.imageViewArrowLeft);
        imageViewArrowRight = findViewById(R.id.imageViewArrowRight);
        // Network work runs off the main thread because Android rejects network calls made on the
        // main thread; when it ends, the thread hides the dialog and shows the first image.
        new Thread() {
            @Override
            public void run() {
                try {
                    jsonReader = new JsonReader();
                    // Making a request to url and getting response
                    String jsonStr = jsonReader.getData(getString(R.string.album_url));

                    // Converting the JSON string to JSON object
                    jsonStr = "[" + jsonStr + "]";
                    // Wrapping the response in brackets lets it parse as a one-element array,
                    // which getJSONObject(0) then unwraps.
                    JSONArray jsonArray = new JSONArray(jsonStr);
                    // Each nested value is read as a string and parsed again, following the path
                    // feed, then title, then $t.
                    JSONObject jsonObjectFeed = new JSONObject(jsonArray.getJSONObject(0).getString("feed"));
                    JSONObject jsonObjectTitle = new JSONObject(jsonObjectFeed.getString("title"));
                    title = jsonObjectTitle.getString("$t");

                    // Every element of feed.entry supplies one URL, taken from its content.src
                    // value.
                    JSONArray jsonArrayEntry = new JSONArray(jsonObjectFeed.getString("entry"));
                    // Each entry's content "src" URL is kept in feed order. The index
                    // `currentIndex` points into this list.
                    arrayList = new ArrayList<>();
                    for(int i=0; i<jsonArrayEntry.length(); i++) {
                        JSONObject jsonObjectContent = new JSONObject(jsonArrayEntry.getJSONObject(i).getString("content"));
                        arrayList.add(jsonObjectContent.getString("src"));
                        Log.i("jsonArrayEntry", jsonObjectContent.getString("src"));
                    }


                } catch (Exception e) {
                    // A network or parse failure is only logged; the thread still continues, so
                    // the list may be partial or, if the failure came before the assignment, still
                    // null.
                    e.printStackTrace();
                }

                // Hides the dialog shown after start(); setImageGallery shows it again while the
                // first image downloads.
                lavenderUtility.hideProgressIndicator(MainActivity.this, loadingProgress, null);

                // Posted to the main thread so that setImageGallery, and the dialog it shows, run
                // there.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setImageGallery(currentIndex);
                    }
                });
            }
        }.start();

        // Shown while the feed loads; the fetch thread hides it.
        loadingProgress.show();


        imageViewArrowLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    // Wraps backwards: with 5 images, index 0 becomes 4. On an empty list the
                    // index becomes -1, and the get in setImageGallery's thread fails and is
                    // logged.
                    if(currentIndex>0) currentIndex--;
                    else currentIndex = arrayList.size() - 1;

                    setImageGallery(currentIndex);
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
                    // Wraps forwards: with 5 images, index 4 becomes 0. On an empty list size - 1
                    // is -1, so the index is reset to 0.
                    if(currentIndex<arrayList.size() - 1) currentIndex++;
                    else currentIndex = 0;

                    setImageGallery(currentIndex);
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
                    // 80 ms vibration as touch feedback, used the same way by the home and
                    // favourite buttons.
                    vibrator.vibrate(80);
                    // Shares the displayed bitmap, so nothing is fetched on the UI thread.
                    View TempView = new View(MainActivity.this);
                    // A new, empty View is drawn onto a canvas backed by the current bitmap before
                    // the bitmap is saved. If bitmap is null, this throws and the catch drops the
                    // share.
                    TempView.draw(new Canvas(bitmap));

                    //Save the bitmap to the media store and get its uri
                    String bitmapPath = MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, "Gallery Image", null);
                    // insertImage returns the new media-store entry as a content URI string, or
                    // null if the insert fails, in which case parsing throws and the catch ends
                    // the share.
                    Uri bitmapUri = Uri.parse(bitmapPath);

                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.putExtra(Intent.EXTRA_STREAM, bitmapUri);
                    shareIntent.setType("image/png");
                    // Shows a chooser so the user picks the app that receives the image stream.
                    startActivity(Intent.createChooser(shareIntent, "Share image using"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });


        imageViewHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    vibrator.vibrate(80);
                    // Home behaves like back, so it also goes through the StartApp back-press
                    // handling in onBackPressed.
                    onBackPressed();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        imageViewFav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    vibrator.vibrate(80);
                    // A database helper is opened on each click and closed after the lookup or
                    // insert.
                    DataBaseHelper db = new DataBaseHelper(MainActivity.this);
                    String url = arrayList.get(currentIndex);
                    // A positive result means the URL is already stored, so it is not added twice.
                    if(db.checkImageExist(url)>0) Toast.makeText(getBaseContext(), "Allready favourite", Toast.LENGTH_LONG).show();
                    else {
                        // Saved as a Quotes record with an empty first argument and the current
                        // image URL.
                        db.addQuotes(new Quotes("", arrayList.get(currentIndex)));
                        Toast.makeText(getBaseContext(), "Favourite successfully", Toast.LENGTH_LONG).show();
                    }
                    db.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });


        // Each broadcast builds a new interstitial, attaches the listener and starts loading it;
        // the ad is shown as soon as it loads.
        mAdBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                InterstitialAd mInterstitialAd = new InterstitialAd(MainActivity.this);
                mInterstitialAd.setAdUnitId(getString(R.string.interstitial_ad_unit_id));
                mInterstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        // Called after the load finishes, so the isLoaded check in
                        // showInterstitial passes here.
                        showInterstitial(mInterstitialAd);
                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                    }

                    // When the AdMob interstitial closes, a StartApp interstitial is loaded and
                    // shown once it loads.
                    @Override
                    public void onAdClosed() {
                        //StartApp Interstitial Ad
                        final StartAppAd startAppAd = new StartAppAd(MainActivity.this);
                        // AUTOMATIC mode lets the SDK choose the ad type; the ad is shown from
                        // onReceiveAd once it arrives, and a failure does nothing.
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

                // Loading starts only after the listener is attached, so the onAdLoaded callback
                // is not missed.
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
     * Builds a plain ad request tagged with a request-agent string and starts loading it into the
     * given interstitial.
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

        // The settings item plays the click sound, rewinding it first if it is still playing. It
        // then opens a store developer page when online, or shows a connection-error toast.
        if(id == R.id.action_settings){
            if(mediaPlayer.isPlaying()) mediaPlayer.seekTo(0);
            mediaPlayer.start();
            if(lavenderUtility.isConnectingToInternet(MainActivity.this)) {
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

        // Any other item falls through to the default handling.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Downloads the image at index on a new thread, stores it in bitmap, hides the dialog and sets
     * the view on the main thread. If the download throws, the previous bitmap is shown again.
     */
    private void setImageGallery(final int index) {
        Thread thread = new Thread(){
            @Override
            public void run(){
                try {
                    bitmap = lavenderUtility.getBitmapImage(arrayList.get(index));

                } catch (Exception e){
                    e.printStackTrace();
                }

                lavenderUtility.hideProgressIndicator(MainActivity.this, loadingProgress, null);

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        imgViewGallery.setImageBitmap(bitmap);
                    }
                });
            }
        };
        thread.start();
        // Shown after the thread starts; the thread hides it when the download ends.
        loadingProgress.show();
    }

    @Override
    public void onResume() {
        super.onResume();
        //StartApp Interstitial Ad
        startAppAd.onResume();
        // Paired with the unregister in onPause, so ad broadcasts with this action are handled
        // only while the activity is in the foreground.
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

}
