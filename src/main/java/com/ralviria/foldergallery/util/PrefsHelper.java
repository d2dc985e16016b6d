package com.ralviria.foldergallery.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Typed access to the app's shared preferences (PreferenceUtils' file).
 */
public class PrefsHelper {
    private final SharedPreferences prefs;

    private PrefsHelper(Context context) {
        prefs = PreferenceUtils.getPreferences(context.getApplicationContext());
    }

    public static PrefsHelper getInstance(Context context) {
        return new PrefsHelper(context);
    }

    /** The stored value of the key, or defValue when none of that type is stored. */
    public <T> T get(String key, Class<T> type, T defValue) {
        Object value = prefs.getAll().get(key);
        return type.isInstance(value) ? type.cast(value) : defValue;
    }

    /** As above; an Integer defaults to 0, so callers can unbox it. */
    public <T> T get(String key, Class<T> type) {
        return get(key, type, type == Integer.class ? type.cast(0) : null);
    }

    public void put(String key, Integer value) {
        prefs.edit().putInt(key, value).apply();
    }
}
