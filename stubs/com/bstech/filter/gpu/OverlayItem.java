// Stand-in for the GPU filter library's OverlayItem (com.bstech.filter, not served by any registry):
// an overlay's bitmap and the filter type (FilterFactory.BLEND_*) it is drawn with.
package com.bstech.filter.gpu;

import android.graphics.Bitmap;

public class OverlayItem extends OverlayBase {
    private final int filterType;

    public OverlayItem(Bitmap bitmap, int filterType) {
        super(bitmap);
        this.filterType = filterType;
    }

    public int getFilterType() {
        return filterType;
    }
}
