/*
 * Keeps bitmaps in memory for Volley's ImageLoader, keyed by the string the loader passes and
 * evicting the least recently used entries once the size limit is passed.
 */
package com.evlezo.app.utils.image;

import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.toolbox.ImageLoader;

/**
 * Volley图片内存缓存, 最多占用10MB
 */
public class BitmapCache implements ImageLoader.ImageCache {
    private final LruCache<String, Bitmap> mCache;

    public BitmapCache() {
        // The limit is in bytes because sizeOf returns byte counts: 10*1024*1024 = 10485760, room
        // for ten 1024x256 ARGB_8888 bitmaps of 1 MB each.
        mCache = new LruCache<String, Bitmap>(10 * 1024 * 1024) {
            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                return bitmap.getByteCount();
            }
        };
    }

    @Override
    public Bitmap getBitmap(String url) {
        return mCache.get(url);
    }

    @Override
    public void putBitmap(String url, Bitmap bitmap) {
        mCache.put(url, bitmap);
    }
}
