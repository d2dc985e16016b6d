// Stand-in for the GPU filter library's result callback (com.bstech.filter, not served by any registry):
// receives the bitmap a filter was rendered into.
package com.bstech.filter.listener;

import android.graphics.Bitmap;

public interface OnFilterResult {
    void onFiltered(Bitmap bitmap);
}
