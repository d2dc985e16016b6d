/*
 * Wraps one private SharedPreferences file with typed getters and setters keyed by caller-supplied
 * strings. Every call reopens the file by PREFS_NAME, and writes use apply, so they return before
 * reaching disk.
 */
package com.ralviria.foldergallery.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceUtils {

    /**
     * Name of the one preferences file every method here reads and writes.
     */
    public static final String PREFS_NAME = "com.secret.dỉay.DEF_NAME_PREF";

    public static final int DEFAULT_INT = 0;
    public static final long DEFAULT_LONG = 0;
    public static final long DEFAULT_LONG_ZERO = 0;
    public static final boolean DEFAULT_BOOLEAN = false;

    public static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static void setBoolean(Context context, String key, boolean value) {
        getPreferences(context).edit().putBoolean(key, value).apply();
    }
    public static float getFloat2(Context context, String key) {
        // The int default is cast to float, so a missing key reads as 0.0f.
        return getPreferences(context).getFloat(key, (float) DEFAULT_INT);
    }
    public static int getInt2(Context context, String key) {
        return getPreferences(context).getInt(key, DEFAULT_INT);
    }

    public static long getLong2(Context context, String key) {
        return getPreferences(context).getLong(key, DEFAULT_LONG);
    }

    public static String getString2(Context context, String key) {
        // Returns null, not an empty string, when the key is absent.
        return getPreferences(context).getString(key, null);
    }

    public static void putString2(Context context, String key, String value) {
        getPreferences(context).edit().putString(key, value).apply();
    }

    /**
     * Unlike getBoolean2, a missing key reads as true here.
     */
    public static boolean getBooleanOrTrue(Context context, String key) {
        return getPreferences(context).getBoolean(key, true);
    }
    public static void putInt2(Context context, String key, int value) {
        getPreferences(context).edit().putInt(key, value).apply();
    }

    public static void putLong2(Context context, String key, long value) {
        getPreferences(context).edit().putLong(key, value).apply();
    }

    public static void putBoolean2(Context context, String key, boolean value) {
        // Same write as setBoolean; either name stores the value under the given key.
        getPreferences(context).edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolean2(Context context, String key) {
        return getPreferences(context).getBoolean(key, DEFAULT_BOOLEAN);
    }

    public static void putFloat2(Context context, String key, float value) {
        getPreferences(context).edit().putFloat(key, value).apply();
    }
}
