// Stand-in for the GPU filter library's ExposureFilter (com.bstech.filter, not served by any registry):
// multiplies each colour channel by 2 to the exposure, as a ColorMatrix.
package com.bstech.filter.gpu.adjust;

import android.graphics.ColorMatrix;

import com.bstech.filter.gpu.core.ColorMatrixFilter;

public class ExposureFilter extends ColorMatrixFilter {
    private float exposure;

    public ExposureFilter(float exposure) {
        this.exposure = exposure;
    }

    public void setExposure(float exposure) {
        this.exposure = exposure;
    }

    @Override
    protected ColorMatrix getColorMatrix() {
        float scale = (float) Math.pow(2, exposure);
        ColorMatrix matrix = new ColorMatrix();
        matrix.setScale(scale, scale, scale, 1f);
        return matrix;
    }
}
