package com.ralviria.foldergallery.service;

import android.app.IntentService;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;

import com.media.writer.ImageWriter;
import com.ralviria.foldergallery.MyApplication;
import com.ralviria.foldergallery.data.ImageItem;
import com.slideshow.theme.model.Theme;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Builds the slideshow's frames for the theme in extra `selected_theme`: each readable chosen image,
 * decoded at a whole-number reduction of about its longer side / 1080, under the theme's colour, written to ImageWriter's folder and added to
 * MyApplication.loadedImages. MyApplication.isBusy is set while it works; `action_change_theme` is
 * sent when it is done.
 */
public class ImageCreatorService extends IntentService {
    private static final int MAX_SIZE = 1080;

    public ImageCreatorService() {
        super("ImageCreatorService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        MyApplication.isBusy = true;
        MyApplication app = MyApplication.getInstance();
        Theme theme = Theme.valueOf(intent.getStringExtra("selected_theme"));
        File folder = ImageWriter.getFolder(this);
        ArrayList<ImageItem> images = new ArrayList<>(app.getSelectedImages());
        app.loadedImages.clear();
        for (int i = 0; i < images.size(); i++) {
            File frame = new File(folder, "frame_" + i + ".jpg");
            // An image that cannot be read gives no frame.
            if (writeFrame(images.get(i).imagePath, theme, frame)) {
                app.loadedImages.add(frame.getPath());
            }
        }
        MyApplication.isBusy = false;
        sendBroadcast(new Intent("action_change_theme"));
    }

    private boolean writeFrame(String imagePath, Theme theme, File frame) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, options);
        options.inSampleSize = Math.max(1, Math.max(options.outWidth, options.outHeight) / MAX_SIZE);
        options.inJustDecodeBounds = false;
        options.inMutable = true;
        Bitmap bitmap = BitmapFactory.decodeFile(imagePath, options);
        if (bitmap == null) return false;
        new Canvas(bitmap).drawColor(theme.getOverlayColor());
        try (FileOutputStream out = new FileOutputStream(frame)) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            return false;
        } finally {
            bitmap.recycle();
        }
    }
}
