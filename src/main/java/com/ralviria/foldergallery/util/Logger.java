/*
 * Writes debug-level Logcat lines under the app's tag or a given tag; a null message is written as
 * "null".
 */
package com.ralviria.foldergallery.util;

import android.util.Log;

public class Logger {
    private static final String TAG = "FolderGallery";

    public static void log(String message) {
        log(TAG, message);
    }

    public static void log(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }

    public static void debug(String message) {
        log(TAG, message);
    }
}
