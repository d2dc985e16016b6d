// Stand-in for the GPU filter library's FilterValues (com.bstech.filter, not served by any registry):
// maps a seek bar's progress to each adjust filter's value. Bars of 0..100 that start centred at 50
// give the neutral value at 50; bars that start at 0 (sharpness 0..50, saturation, vignette) give it at 0.
package com.bstech.filter;

public class FilterValues {

    /** -1..1, neutral 0 at 50. */
    public static float toHighlights(int progress) {
        return (progress - 50) / 50f;
    }

    /** -0.5..0.5 added to each channel, neutral 0 at 50. */
    public static float toBrightness(int progress) {
        return (progress - 50) / 100f;
    }

    /** 0..2, neutral 1 at 50. */
    public static float toGamma(int progress) {
        return progress / 50f;
    }

    /** -1..1 stops (colours times 2 to the exposure), neutral 0 at 50. */
    public static float toExposure(int progress) {
        return (progress - 50) / 50f;
    }

    /** 0..2 on the 0..50 bar, neutral 0 at 0. */
    public static float toSharpness(int progress) {
        return progress / 25f;
    }

    /** 1..2, neutral 1 at 0. */
    public static float toSaturation(int progress) {
        return 1f + progress / 100f;
    }

    /** 0..1, none at 0. */
    public static float toVignette(int progress) {
        return progress / 100f;
    }

    /** 0..360 degrees around the colour wheel. */
    public static float toHue(int progress) {
        return progress * 3.6f;
    }
}
