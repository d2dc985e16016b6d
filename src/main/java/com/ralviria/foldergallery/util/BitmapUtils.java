/*
 * Turns a bitmap upright by the EXIF orientation tag of the file it came from. correctOrientation
 * reads the tag and maps each of the seven turned or mirrored orientations to one Matrix. It then
 * redraws the bitmap through that matrix; any other tag value leaves the bitmap as it is.
 */
package com.ralviria.foldergallery.util;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import androidx.exifinterface.media.ExifInterface;

import java.io.IOException;

public class BitmapUtils {

    /**
     * Turns a bitmap decoded from the file at path upright, as the file's EXIF orientation says.
     * Returns the bitmap itself when no turn is needed or the EXIF cannot be read.
     */
    public static Bitmap correctOrientation(String path, Bitmap bitmap) {
        int orientation;
        try {
            orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
        } catch (IOException e) {
            return bitmap;
        }
        // Steps added with post run after the ones before them, so a case that rotates and then
        // mirrors flips the image that is already turned.
        Matrix matrix = new Matrix();
        switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                matrix.postRotate(90);
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
                matrix.postRotate(180);
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
                matrix.postRotate(270);
                break;
            case ExifInterface.ORIENTATION_FLIP_HORIZONTAL:
                matrix.postScale(-1, 1);
                break;
            case ExifInterface.ORIENTATION_FLIP_VERTICAL:
                matrix.postScale(1, -1);
                break;
            case ExifInterface.ORIENTATION_TRANSPOSE:
                matrix.postRotate(90);
                matrix.postScale(-1, 1);
                break;
            case ExifInterface.ORIENTATION_TRANSVERSE:
                matrix.postRotate(270);
                matrix.postScale(-1, 1);
                break;
            default:
                return bitmap;
        }
        // The whole bitmap is redrawn, so a 90 or 270 turn swaps its sides: 4000x3000 becomes
        // 3000x4000. Filtering smooths the resampled pixels.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
