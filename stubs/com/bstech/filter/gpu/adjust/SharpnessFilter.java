// Stand-in for the GPU filter library's SharpnessFilter (com.bstech.filter, not served by any registry):
// keeps its value; with no shader to run, it passes pixels through. The two factors scale the
// shader's texel step.
package com.bstech.filter.gpu.adjust;

import com.bstech.filter.gpu.core.OverlayFilterBuilder;

public class SharpnessFilter extends OverlayFilterBuilder {
    private float sharpness;

    public SharpnessFilter(float sharpness, float widthFactor, float heightFactor) {
        this.sharpness = sharpness;
    }

    public void setSharpness(float sharpness) {
        this.sharpness = sharpness;
    }
}
