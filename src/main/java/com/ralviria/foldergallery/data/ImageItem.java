package com.ralviria.foldergallery.data;

/**
 * One image of MediaStore: its file, its folder's name and how often it is among the chosen images.
 */
public class ImageItem {
    public String imagePath;
    public String folderName;
    public int selectedCount = 0;
    /** Set when the thumbnail failed to load; taps on the image are then refused. */
    public boolean loadFailed = false;

    public String getImagePath() {
        return imagePath;
    }
}
