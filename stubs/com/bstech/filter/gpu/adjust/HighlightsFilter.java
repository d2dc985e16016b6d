// Stand-in for the GPU filter library's HighlightsFilter (com.bstech.filter, not served by any registry):
// keeps its value; with no shader to run, it passes pixels through.
package com.bstech.filter.gpu.adjust;

import com.bstech.filter.gpu.core.OverlayFilterBuilder;

public class HighlightsFilter extends OverlayFilterBuilder {
    private float highlights;

    public HighlightsFilter(float highlights) {
        this.highlights = highlights;
    }

    public void setHighlights(float highlights) {
        this.highlights = highlights;
    }
}
