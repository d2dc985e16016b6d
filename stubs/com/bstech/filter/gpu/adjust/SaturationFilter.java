// Stand-in for the GPU filter library's SaturationFilter (com.bstech.filter, not served by any registry):
// ColorMatrix.setSaturation (0 grey, 1 unchanged, above 1 more vivid).
package com.bstech.filter.gpu.adjust;

import android.graphics.ColorMatrix;

import com.bstech.filter.gpu.core.ColorMatrixFilter;

public class SaturationFilter extends ColorMatrixFilter {
    private float saturation;

    public SaturationFilter(float saturation, float opacity) {
        this.saturation = saturation;
        setOpacity(opacity);
    }

    public void setSaturation(float saturation) {
        this.saturation = saturation;
    }

    @Override
    protected ColorMatrix getColorMatrix() {
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(saturation);
        return matrix;
    }
}
