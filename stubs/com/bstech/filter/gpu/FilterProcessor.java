// Stand-in for the GPU filter library's FilterProcessor (com.bstech.filter, not served by any registry):
// renders a filter into a copy of the bitmap on the calling thread and hands the copy to the listener.
package com.bstech.filter.gpu;

import android.graphics.Bitmap;

import com.bstech.filter.gpu.core.OverlayFilterBuilder;
import com.bstech.filter.listener.OnFilterResult;

public class FilterProcessor {

    public static void applyFilter(Bitmap source, OverlayFilterBuilder filter, OnFilterResult listener) {
        listener.onFiltered(render(source, filter));
    }

    /** A new mutable copy of source with filter (none: unchanged) rendered into it. */
    static Bitmap render(Bitmap source, OverlayFilterBuilder filter) {
        Bitmap output = source.copy(Bitmap.Config.ARGB_8888, true);
        if (filter != null) {
            filter.applyTo(output);
        }
        return output;
    }
}
