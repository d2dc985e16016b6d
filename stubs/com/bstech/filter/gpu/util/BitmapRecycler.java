// Stand-in for the GPU filter library's BitmapRecycler (com.bstech.filter, not served by any registry):
// decodes a photo scaled down to fit a size, and recycles bitmaps.
package com.bstech.filter.gpu.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class BitmapRecycler {

    /** The image at path, scaled down (never up) to fit within maxWidth x maxHeight, aspect kept. */
    public static Bitmap decodeScaled(String path, int maxWidth, int maxHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        float fit = Math.min((float) maxWidth / options.outWidth, (float) maxHeight / options.outHeight);
        options.inSampleSize = Integer.highestOneBit(Math.max(1, (int) (1 / fit)));
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        float scale = Math.min((float) maxWidth / bitmap.getWidth(), (float) maxHeight / bitmap.getHeight());
        if (scale >= 1) {
            return bitmap;
        }
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
                Math.round(bitmap.getHeight() * scale), true);
        if (scaled != bitmap) {
            recycle(bitmap);
        }
        return scaled;
    }

    public static void recycle(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }
}
