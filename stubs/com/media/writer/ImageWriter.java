// Stand-in for the slideshow library's frame writer (not served by any registry): the theme's frames
// live in one folder of the app's cache; write(callback) deletes the old frames off the main thread,
// then calls onComplete on the main thread.
package com.media.writer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ralviria.foldergallery.fragment.ThemeFragment;

import java.io.File;

public class ImageWriter {
    private static File folder;

    /** The folder the frames are written to. */
    public static File getFolder(Context context) {
        folder = new File(context.getCacheDir(), "frames");
        folder.mkdirs();
        return folder;
    }

    public static void write(ThemeFragment.ThemeCallback callback) {
        Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            File[] frames = folder == null ? null : folder.listFiles();
            if (frames != null) {
                for (File frame : frames) {
                    frame.delete();
                }
            }
            mainHandler.post(callback::onComplete);
        }).start();
    }
}
