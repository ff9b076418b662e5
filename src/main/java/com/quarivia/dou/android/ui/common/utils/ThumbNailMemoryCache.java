package com.quarivia.dou.android.ui.common.utils;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * The timeline's thumbnail cache in memory, up to an eighth of the heap. init() starts it empty,
 * so a newly opened editor shows no thumbnails of a project opened before.
 */
public final class ThumbNailMemoryCache {
    private static final ThumbNailMemoryCache INSTANCE = new ThumbNailMemoryCache();

    private LruCache<String, Bitmap> cache;

    private ThumbNailMemoryCache() {
    }

    public static ThumbNailMemoryCache getInstance() {
        return INSTANCE;
    }

    public synchronized void init() {
        if (cache != null) {
            cache.evictAll();
        }
        int maxKb = (int) (Runtime.getRuntime().maxMemory() / 1024 / 8);
        cache = new LruCache<String, Bitmap>(maxKb) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                return value.getByteCount() / 1024;
            }
        };
    }
}
