/*
 * Caches decoded bitmaps for Volley's ImageLoader, keyed by the string the loader passes, and
 * evicts the least recently used entries once their summed byte counts pass the size given to the
 * constructor.
 */
package com.paytm.merchants.Network;

import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.toolbox.ImageLoader;

/**
 * Image cache bounded in bytes.
 */
public class BitmapLruCache extends LruCache<String, Bitmap> implements ImageLoader.ImageCache {

    public BitmapLruCache(int maxSizeBytes) {
        super(maxSizeBytes);
    }

    @Override
    protected int sizeOf(String key, Bitmap value) {
        // Each entry counts its pixel bytes, so the constructor's limit is measured in bytes
        // rather than in entries.
        return value.getByteCount();
    }

    @Override
    public Bitmap getBitmap(String url) {
        return get(url);
    }

    @Override
    public void putBitmap(String url, Bitmap bitmap) {
        put(url, bitmap);
    }
}
