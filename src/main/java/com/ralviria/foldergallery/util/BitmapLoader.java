/*
 * Reads an image file's EXIF orientation and pixel size, works out a target size, then decodes a
 * downsampled image and scales and rotates it into the returned bitmap. Both public loaders follow
 * the same order: set rotation, compute targetWidth and targetHeight, then decode. The decode step
 * reads those fields, not parameters passed along. Calls on one instance share these fields, so
 * one load should finish before the next one starts.
 */
package com.ralviria.foldergallery.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.widget.Toast;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/**
 * Class to load a scaled bitmap from a file, rotated according to its EXIF orientation.
 */
public class BitmapLoader {

    /**
     * Written by the two bounds methods and read by decodeScaledBitmap as the size the result is
     * scaled to.
     */
    private int targetWidth;
    private int targetHeight;

    /**
     * Holds the sampled bitmap before scale and rotation; the returned bitmap is built from it.
     */
    private Bitmap bitmap;
    private Context context;

    /**
     * Degrees from readExifRotation, applied after scaling, so it must be set before
     * decodeScaledBitmap runs.
     */
    float rotation;

    public BitmapLoader(Context context) {

        this.context = context;
    }

    /**
     * Reads only the image header, then pins one side: a portrait image takes maxWidth as its
     * width, any other takes maxHeight as its height, and the other side follows the aspect ratio,
     * so that side may pass its limit. Example: 3000x4000 with maxWidth 600 has aspect 0.75 and
     * gives 600x800; 4000x3000 with maxHeight 600 gives 800x600.
     */
    private void calculateBoundsFit(final String imagePath, final int maxWidth, final int maxHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, options);

        float width = options.outWidth;
        float height = options.outHeight;
        float sourceAspect = width / height;

        if (sourceAspect < 1) {
            width = maxWidth;
            height = width / sourceAspect;

        } else {
            height = maxHeight;
            width = sourceAspect * height;
        }
        targetWidth  = (int) width;
        targetHeight = (int) height;
    }

    /**
     * Makes the longer side equal maxWidth; a square goes to the else branch and gets maxWidth on
     * both sides. Example: 4000x3000 with maxWidth 800 gives 800x600, and 3000x4000 gives 600x800.
     */
    private void calculateBoundsByWidth(final String imagePath, final int maxWidth) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, options);

        float width = options.outWidth;
        float height = options.outHeight;
        float sourceAspect = width / height;

        if (sourceAspect > 1) {
            width = maxWidth;
            height = width / sourceAspect;

        } else {
            height = maxWidth;
            width = sourceAspect * height;
        }
        targetWidth  = (int) width;
        targetHeight = (int) height;
    }

    private Bitmap decodeScaledBitmap(final String imagePath, final int desiredWidth, final int desiredHeight) {

        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;

            try (InputStream is = new FileInputStream(imagePath)) {
                BitmapFactory.decodeStream(is, null, options);
            }

            int height = options.outHeight;
            int width  = options.outWidth;

            // Builds a power-of-two sample size and never halves below desiredWidth. Example:
            // width 4000 and desiredWidth 800 go 4000 to 2000 (size 2), then 2000 to 1000 (size
            // 4); 500 is not above 800, so the loop stops at size 4 with width 1000.
            int sampleSize = 1;
            while ((width / 2) > desiredWidth) {
                width     /= 2;
                height    /= 2;
                sampleSize *= 2;
            }

            // These ratios finish the resize from the halved size to the target; in the example,
            // 800 / 1000 gives 0.8.
            float ratioX = (float) desiredWidth / width;
            float ratioY = (float) desiredHeight / height;

            options.inJustDecodeBounds = false;
            options.inDither = false;
            options.inSampleSize = sampleSize;
            options.inScaled = false;
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;

            // Opens a second stream because the bounds pass has already read the first.
            try (InputStream is = new FileInputStream(imagePath)) {
                bitmap = BitmapFactory.decodeStream(is, null, options);
            }

            // The decoder returns null for data it cannot read, and the caller then gets null as
            // well.
            if (bitmap == null) {

                return null;
            }

            Matrix matrix = new Matrix();
            matrix.postScale(ratioX, ratioY);
            // The rotation is posted after the scale, so at 90 or 270 degrees the result's width
            // and height are swapped against the target.
            matrix.postRotate(rotation);

            return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);

        } catch (FileNotFoundException e) {
            // A missing or unopenable file lands here: the user sees a toast and the caller gets
            // null.
            Toast.makeText(context, "Image format not supported...please choose other image...", Toast.LENGTH_SHORT).show();
            return null;
        } catch (IOException e) {
            // Closing a file that was read can fail only when the system does.
            return null;
        }
    }

    public Bitmap loadBitmap(final String path, final int width, final int height) {

        rotation = readExifRotation(path);
        calculateBoundsFit(path, width, height);

        return decodeScaledBitmap(path, targetWidth, targetHeight);
    }

    public Bitmap loadBitmapByWidth(final String path, final int width) {

        rotation = readExifRotation(path);
        calculateBoundsByWidth(path, width);

        return decodeScaledBitmap(path, targetWidth, targetHeight);
    }


    /*
     * Reads the EXIF orientation of the image and returns the matching rotation in degrees.
     */
    private float readExifRotation(String path) {
        // Stays 0 for normal, flipped or unknown orientations, and when the file cannot be read.
        float returnedRotation = 0;
        try {
            ExifInterface exif        = new ExifInterface(path);
            int           orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    returnedRotation = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    returnedRotation = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    returnedRotation = 270;
                    break;
                default:
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return returnedRotation;
    }
}
