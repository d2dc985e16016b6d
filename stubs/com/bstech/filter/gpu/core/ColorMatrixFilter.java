// Stand-in for the GPU filter library's colour filters (com.bstech.filter, not served by any registry):
// a filter given by a ColorMatrix, computed on the bitmap's pixels.
package com.bstech.filter.gpu.core;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.ColorMatrix;

public class ColorMatrixFilter extends OverlayFilterBuilder {
    private final ColorMatrix matrix;

    public ColorMatrixFilter(ColorMatrix matrix) {
        this.matrix = matrix;
    }

    protected ColorMatrixFilter() {
        this(null);
    }

    protected ColorMatrix getColorMatrix() {
        return matrix;
    }

    @Override
    public void applyTo(Bitmap bitmap) {
        float[] m = getColorMatrix().getArray();
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        for (int i = 0; i < pixels.length; i++) {
            int c = pixels[i];
            float r = Color.red(c), g = Color.green(c), b = Color.blue(c), a = Color.alpha(c);
            pixels[i] = Color.argb(channel(m, 15, r, g, b, a), channel(m, 0, r, g, b, a),
                    channel(m, 5, r, g, b, a), channel(m, 10, r, g, b, a));
        }
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
    }

    private static int channel(float[] m, int row, float r, float g, float b, float a) {
        float v = m[row] * r + m[row + 1] * g + m[row + 2] * b + m[row + 3] * a + m[row + 4];
        return Math.max(0, Math.min(255, Math.round(v)));
    }
}
