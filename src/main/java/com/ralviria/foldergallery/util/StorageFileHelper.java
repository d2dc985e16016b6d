package com.ralviria.foldergallery.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class StorageFileHelper {

    /**
     * Creates a new, empty image file named by the current time in the folder named directory under
     * external storage (made if missing).
     * Returns null when the directory or the file cannot be created.
     */
    public static File createImageFile(Context context, String directory) {
        File folder = new File(Environment.getExternalStorageDirectory(), directory);
        if (!folder.isDirectory() && !folder.mkdirs()) {
            return null;
        }
        String name = "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date());
        File file = new File(folder, name + ".jpg");
        try {
            return file.createNewFile() ? file : null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
