package com.prinodor.ambedkar.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.StrictMode;

import com.prinodor.ambedkar.R;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * Helpers shared by the screens: the loading dialog, the connection check and image downloads.
 */
public class LavenderUtility {

    /**
     * Returns a loading dialog that is not shown yet.
     */
    public ProgressDialog loadingProgressDialog(Context context) {
        ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(context.getString(R.string.loading));
        return progressDialog;
    }

    /**
     * May be called from a worker thread. The dialog is dismissed on the activity's UI thread, if
     * it shows. The callers pass null as the last argument.
     */
    public void hideProgressIndicator(Activity activity, final ProgressDialog progressDialog, Object extra) {
        // Runs at once on the UI thread, else is posted.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (progressDialog.isShowing()) progressDialog.dismiss();
            }
        });
    }

    public boolean isConnectingToInternet(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivity.getActiveNetworkInfo();
        // getActiveNetworkInfo gives null when there is no active network, which reads as not
        // connected.
        return info != null && info.isConnected();
    }

    /**
     * Lets the calling thread do network I/O, the main thread included.
     */
    public void checkStrictModeThread() {
        // The new policy starts from the thread's current one, so only the network check is
        // relaxed; other threads keep theirs.
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder(StrictMode.getThreadPolicy())
                .permitNetwork().build());
    }

    /**
     * Downloads and decodes the image on the calling thread. The bitmap is mutable so that a
     * Canvas can draw on it. Returns null when the download or the decoding fails.
     */
    public Bitmap getBitmapImage(String url) {
        // Without this, a call on the main thread would throw NetworkOnMainThreadException.
        checkStrictModeThread();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inMutable = true;
        // A malformed URL also lands in the catch; undecodable data makes decodeStream return
        // null. The stream closes either way.
        try (InputStream inputStream = new URL(url).openStream()) {
            return BitmapFactory.decodeStream(inputStream, null, options);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
