// Stand-in for the GPU filter library's OverlayProvider (com.bstech.filter, not served by any registry):
// a source of overlays.
package com.bstech.filter.gpu;

public interface OverlayProvider {
    int getCount();
}
