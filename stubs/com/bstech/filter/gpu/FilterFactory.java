// Stand-in for the GPU filter library's FilterFactory (com.bstech.filter, not served by any registry):
// an overlay filter draws its bitmap over the image with Canvas, stretched to the image, at the
// filter's opacity, blended by the overlay's filter type.
package com.bstech.filter.gpu;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;

import com.bstech.filter.gpu.core.OverlayFilterBuilder;
import com.bstech.filter.listener.OnFilterResult;

public class FilterFactory {
    /** Filter types of overlays: textures blend with OVERLAY, noise with SCREEN. */
    public static final int BLEND_OVERLAY = 0;
    public static final int BLEND_SCREEN = 1;

    public static OverlayFilterBuilder createFilter(Context context, int filterType, Bitmap overlay) {
        return new OverlayFilter(filterType == BLEND_SCREEN ? PorterDuff.Mode.SCREEN : PorterDuff.Mode.OVERLAY, overlay);
    }

    public static void applyFilter(Bitmap source, OverlayFilterBuilder filter, OnFilterResult listener) {
        FilterProcessor.applyFilter(source, filter, listener);
    }

    private static class OverlayFilter extends OverlayFilterBuilder {
        private final PorterDuff.Mode mode;
        private final Bitmap overlay;

        OverlayFilter(PorterDuff.Mode mode, Bitmap overlay) {
            this.mode = mode;
            this.overlay = overlay;
        }

        @Override
        public void applyTo(Bitmap bitmap) {
            Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
            paint.setAlpha(Math.round(opacity * 255));
            paint.setXfermode(new PorterDuffXfermode(mode));
            new Canvas(bitmap).drawBitmap(overlay, null, new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), paint);
        }
    }
}
