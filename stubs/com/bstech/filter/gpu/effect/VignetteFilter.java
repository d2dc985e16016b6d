// Stand-in for the GPU filter library's VignetteFilter (com.bstech.filter, not served by any registry):
// keeps its intensity; with no shader to run, it passes pixels through.
package com.bstech.filter.gpu.effect;

import com.bstech.filter.gpu.core.OverlayFilterBuilder;

public class VignetteFilter extends OverlayFilterBuilder {
    private float intensity;

    public void setIntensity(float intensity) {
        this.intensity = intensity;
    }
}
