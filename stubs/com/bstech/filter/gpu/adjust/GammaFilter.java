// Stand-in for the GPU filter library's GammaFilter (com.bstech.filter, not served by any registry):
// keeps its value; with no shader to run, it passes pixels through.
package com.bstech.filter.gpu.adjust;

import com.bstech.filter.gpu.core.OverlayFilterBuilder;

public class GammaFilter extends OverlayFilterBuilder {
    private float gamma;

    public GammaFilter(float gamma) {
        this.gamma = gamma;
    }

    public void setGamma(float gamma) {
        this.gamma = gamma;
    }
}
