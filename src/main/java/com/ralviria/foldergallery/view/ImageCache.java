package com.ralviria.foldergallery.view;

import android.graphics.Bitmap;

import java.util.HashMap;
import java.util.Map;

/**
 * Bitmaps kept in memory by key for the running app.
 */
public class ImageCache {
    private static final Map<String, Bitmap> cache = new HashMap<>();

    public static void put(String key, Bitmap bitmap) {
        cache.put(key, bitmap);
    }

    public static Bitmap get(String key) {
        return cache.get(key);
    }
}
