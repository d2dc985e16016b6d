package com.ralviria.foldergallery;

import android.app.Application;
import android.database.Cursor;
import android.provider.MediaStore;

import com.ralviria.foldergallery.data.ImageItem;
import com.slideshow.theme.model.Theme;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * The slideshow maker's state: the image folders of MediaStore, the chosen images, the theme, the
 * seconds per image and the frames that ImageCreatorService builds.
 */
public class MyApplication extends Application {
    private static MyApplication instance;
    /** True while ImageCreatorService builds the frames. */
    public static volatile boolean isBusy = false;
    /** Set when the chosen images were reordered or removed, so the preview rebuilds its frames. */
    public static boolean imageListChanged = false;

    /** The frame files of the slideshow, one for each readable chosen image, in their order. */
    public final List<String> loadedImages = Collections.synchronizedList(new ArrayList<>());
    public Theme currentTheme = Theme.values()[0];
    /** The frame (index in loadedImages) that the preview shows (-1: none built yet). */
    public int currentImageIndex = 0;

    private String themeName = currentTheme.toString();
    private float secondsPerImage = 2.0f;
    private final LinkedHashMap<String, ArrayList<ImageItem>> albums = new LinkedHashMap<>();
    private final ArrayList<ImageItem> selectedImages = new ArrayList<>();
    private String selectedFolder;

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    /**
     * Reads the images of MediaStore, newest first, grouped by folder (bucket id). The counts of the
     * chosen images live on the old items, so a new reading starts a new choice.
     */
    public void loadAlbums() {
        albums.clear();
        selectedImages.clear();
        selectedFolder = null;
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME},
                null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor == null) return;
        while (cursor.moveToNext()) {
            ImageItem item = new ImageItem();
            item.imagePath = cursor.getString(0);
            item.folderName = cursor.getString(2);
            String folder = cursor.getString(1);
            if (!albums.containsKey(folder)) albums.put(folder, new ArrayList<>());
            albums.get(folder).add(item);
        }
        cursor.close();
    }

    /** Folder (bucket id) to its images. */
    public LinkedHashMap<String, ArrayList<ImageItem>> getAlbums() {
        return albums;
    }

    /** The folder's images; none for a folder that is not there (or none chosen yet). */
    public ArrayList<ImageItem> getImagesInFolder(String folder) {
        ArrayList<ImageItem> images = albums.get(folder);
        return images != null ? images : new ArrayList<>();
    }

    public String getSelectedFolder() {
        return selectedFolder;
    }

    public void setSelectedFolder(String folder) {
        this.selectedFolder = folder;
    }

    public ArrayList<ImageItem> getSelectedImages() {
        return selectedImages;
    }

    public void addSelectedImage(ImageItem item) {
        selectedImages.add(item);
        item.selectedCount++;
    }

    public void removeSelectedImage(int index) {
        selectedImages.remove(index).selectedCount--;
    }

    public void setThemeName(String themeName) {
        this.themeName = themeName;
    }

    /** The name of the current theme, as ImageCreatorService takes it in `selected_theme`. */
    public String getSelectedTheme() {
        return themeName;
    }

    public float getSecondsPerImage() {
        return secondsPerImage;
    }

    public void setSecondsPerImage(float secondsPerImage) {
        this.secondsPerImage = secondsPerImage;
    }
}
