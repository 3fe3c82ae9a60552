/*
 * Holds one process-wide Volley request queue and image loader in static fields that every method
 * reads and replaces. The queue comes either from init, which picks an HTTP stack by API level, or
 * lazily from getRequestQueue using the stored context. getRequestQueue reuses any existing queue,
 * so whichever of the two runs first is kept. The image loader is rebuilt with a fresh empty
 * bitmap cache on each call to init, clearImageCache or the constructor, so getImageLoader works
 * only after one of them has run.
 */
package com.paytm.merchants.Network;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.util.LruCache;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HttpStack;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.paytm.merchants.utils.Log;

import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;

public class VolleyWrapper {
    public static RequestQueue mRequestQueue;
    public static ImageLoader mImageLoader;
    /**
     * Set only by the constructor; getRequestQueue reads it when no queue exists yet, so a first
     * lazy build needs a constructed instance.
     */
    public static Context mCtx;
    public static VolleyWrapper volleywrapper;

    public VolleyWrapper(Context context) {
        mCtx = context;
        mRequestQueue = getRequestQueue();
        mImageLoader = new ImageLoader(mRequestQueue,
                new ImageLoader.ImageCache() {
                    private final LruCache<String, Bitmap>
                            cache = new LruCache<String, Bitmap>(20);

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

    public static RequestQueue buildRequestQueue(final Context context){
        int SDK_INT = Build.VERSION.SDK_INT;
        RequestQueue mRequestQueue;
        // Older devices need an explicit socket factory to use TLS v1.2
        if (SDK_INT >= 16 && SDK_INT <= 19){
            HurlStack stack;
            try {
                stack = new HurlStack(null, new TLSSocketFactory());
            } catch (KeyManagementException e) {
                e.printStackTrace();
                Log.d("Your Wrapper Class", "Could not create new stack for TLS v1.2");
                stack = new HurlStack();
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
                Log.d("Your Wrapper Class", "Could not create new stack for TLS v1.2");
                stack = new HurlStack();
            }
            mRequestQueue = Volley.newRequestQueue(context, (HttpStack) stack);
        }else
            mRequestQueue = Volley.newRequestQueue(context);

        return mRequestQueue;
    }

    public static RequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            // Lazy fallback queue: a 10 MiB disk cache in the app cache directory and a default
            // HurlStack, started at once so added requests are processed.
            DiskBasedCache cache = new DiskBasedCache(mCtx.getCacheDir(), 10 * 1024 * 1024);
            BasicNetwork network = new BasicNetwork(new HurlStack());
            mRequestQueue = new RequestQueue(cache, network);
            mRequestQueue.start();
        }
        return mRequestQueue;
    }


    public static VolleyWrapper getVolleyWrapperInstance(){
        if(volleywrapper==null){
            volleywrapper=new VolleyWrapper(mCtx);

        }
        return volleywrapper;
    }

    public static void init(Context context){
        mRequestQueue= buildRequestQueue(context);
        ActivityManager am = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
        int memoryClass = am.getMemoryClass();
        // Memory class is in megabytes, so this passes an eighth of it in bytes: a memory class of
        // 64 gives 1024*1024*64/8 = 8,388,608.
        int cacheSize = 1024 * 1024 * memoryClass / 8;
        BitmapLruCache cache = new BitmapLruCache(cacheSize);
        mImageLoader = new ImageLoader(mRequestQueue, cache);
    }

    public static void clearImageCache(Context context){
        // Keeps the current queue and only swaps in a loader with a new empty cache, so bitmaps
        // cached by the old loader are no longer served through getImageLoader.
        mRequestQueue = getRequestQueue();
        ActivityManager am = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
        int memoryClass = am.getMemoryClass();
        int cacheSize = 1024 * 1024 * memoryClass / 8;
        BitmapLruCache cache = new BitmapLruCache(cacheSize);
        mImageLoader = new ImageLoader(mRequestQueue, cache);
    }

    public static ImageLoader getImageLoader() {
        if (mImageLoader != null) {
            return mImageLoader;
        } else {
            throw new IllegalStateException("ImageLoader not initialized");
        }
    }
}
