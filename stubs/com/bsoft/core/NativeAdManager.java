// Stand-in for com.bsoft.core.NativeAdManager (the maker's ad library, not served by any registry).
// This build loads no ads: the list of native ads is always empty.
package com.bsoft.core;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

import java.util.ArrayList;
import java.util.List;

public class NativeAdManager {
    private static NativeAdManager instance;
    private final List<UnifiedNativeAd> nativeAds = new ArrayList<>();

    private NativeAdManager() {
    }

    public static synchronized NativeAdManager getInstance() {
        if (instance == null) {
            instance = new NativeAdManager();
        }
        return instance;
    }

    /** The loaded native ads; nothing is ever loaded, so it is empty. */
    public List<UnifiedNativeAd> getNativeAds() {
        return nativeAds;
    }
}
