// Stand-in for the GPU filter library's GPUImageView (com.bstech.filter, not served by any registry):
// an ImageView that shows its image rendered through its filter.
package com.bstech.filter.gpu;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.bstech.filter.gpu.core.OverlayFilterBuilder;

public class GPUImageView extends ImageView {
    private Bitmap image;
    private OverlayFilterBuilder filter;

    public GPUImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImage(Bitmap image) {
        this.image = image;
        requestRender();
    }

    /** Takes the filter; requestRender shows the image through it. */
    public void setFilter(OverlayFilterBuilder filter) {
        this.filter = filter;
    }

    public OverlayFilterBuilder getFilter() {
        return filter;
    }

    /** Shows the image through the filter's current values. */
    public void requestRender() {
        if (image != null) {
            setImageBitmap(FilterProcessor.render(image, filter));
        }
    }
}
