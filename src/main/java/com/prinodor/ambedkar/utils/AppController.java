package com.prinodor.ambedkar.utils;

import android.app.Application;
import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

/**
 * The app's Application. It starts the periodic ad broadcast and holds one image loader for the
 * whole app.
 */
public class AppController extends Application {

    private static AppController mInstance;
    private ImageLoader mImageLoader;

    @Override
    public void onCreate() {
        super.onCreate();
        // getInstance() returns null until this line has run.
        mInstance = this;
        // The screens show an ad on each tick of this task.
        new PeriodicReceiver().startPeriodicTask(this);
    }

    public static synchronized AppController getInstance() {
        return mInstance;
    }

    /**
     * One loader over one request queue, with the last 20 bitmaps kept in memory.
     */
    public ImageLoader getImageLoader() {
        // Built on first use and then reused, so every caller shares one request queue and one
        // cache.
        if (mImageLoader == null) {
            mImageLoader = new ImageLoader(Volley.newRequestQueue(this), new ImageLoader.ImageCache() {
                // With sizeOf not overridden, LruCache counts entries, not bytes: the 21st bitmap
                // evicts the least recently used one, however large each is.
                private final LruCache<String, Bitmap> cache = new LruCache<>(20);

                @Override
                public Bitmap getBitmap(String url) {
                    return cache.get(url);
                }

                @Override
                public void putBitmap(String url, Bitmap bitmap) {
                    cache.put(url, bitmap);
                }
            });
        }
        return mImageLoader;
    }
}
