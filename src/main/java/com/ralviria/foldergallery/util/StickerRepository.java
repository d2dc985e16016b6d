package com.ralviria.foldergallery.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Sticker asset paths by group key ("sticker1", "sticker2" ...), filled by the editor.
 */
public class StickerRepository {
    public static Map<String, ArrayList<String>> stickerMap = new HashMap<>();

    public static void setStickerMap(Map<String, ArrayList<String>> map) {
        stickerMap = map;
    }
}
