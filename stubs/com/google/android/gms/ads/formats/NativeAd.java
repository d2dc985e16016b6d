// Stand-in for com.google.android.gms.ads.formats.NativeAd (Google Mobile Ads, not served here).
// No ads are loaded in this build, so no instance is ever made.
package com.google.android.gms.ads.formats;

import android.graphics.drawable.Drawable;

public abstract class NativeAd {
    /** An image asset of a native ad. */
    public abstract static class Image {
        public abstract Drawable getDrawable();
    }
}
