// Stand-in for the GPU filter library's filter base class (com.bstech.filter, not served by any registry):
// instead of a GL shader, a filter works on a mutable bitmap in place. The base filter passes pixels through.
package com.bstech.filter.gpu.core;

import android.graphics.Bitmap;

public class OverlayFilterBuilder {
    protected float opacity = 1.0f;

    public void setOpacity(float opacity) {
        this.opacity = opacity;
    }

    /** Renders this filter into bitmap (mutable, ARGB_8888). */
    public void applyTo(Bitmap bitmap) {
    }
}
