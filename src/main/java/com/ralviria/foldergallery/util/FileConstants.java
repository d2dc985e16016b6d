package com.ralviria.foldergallery.util;

import android.os.Environment;

import java.io.File;
import java.util.ArrayList;

/**
 * Where the editor's files live: the flares in assets, and the folders it saves into under external
 * storage.
 */
public class FileConstants {
    /**
     * Name of the folder under external storage that edited pictures are saved into.
     */
    public static final String SAVE_DIRECTORY = "PhotoMasterEditor";
    private static final String CACHE_DIRECTORY = SAVE_DIRECTORY + "/.cache";
    private static final int FLARE_COUNT = 4;
    /**
     * Asset paths of the flare thumbnails, one per flare group (assets/flares/<n>), in group order.
     */
    public static final ArrayList<String> FLARE_PATH = new ArrayList<>();

    static {
        for (int i = 1; i <= FLARE_COUNT; i++) {
            FLARE_PATH.add("flares/" + i + "/thumb.png");
        }
    }

    public static void prepareFolders() {
        new File(Environment.getExternalStorageDirectory(), SAVE_DIRECTORY).mkdirs();
    }

    public static void prepareCache() {
        new File(Environment.getExternalStorageDirectory(), CACHE_DIRECTORY).mkdirs();
    }
}
