// Stand-in for the GPU filter library's OverlayBase (com.bstech.filter, not served by any registry):
// an overlay's bitmap.
package com.bstech.filter.gpu;

import android.graphics.Bitmap;

public class OverlayBase {
    private final Bitmap bitmap;

    public OverlayBase(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
