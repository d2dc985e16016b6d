// Stand-in for com.google.android.gms.ads.formats.UnifiedNativeAd (Google Mobile Ads, not served
// here). No ads are loaded in this build, so no instance is ever made.
package com.google.android.gms.ads.formats;

public abstract class UnifiedNativeAd {
    public abstract String getHeadline();

    public abstract String getCallToAction();

    public abstract NativeAd.Image getIcon();

    public abstract Double getStarRating();

    public abstract String getAdvertiser();
}
