// Stand-in for com.bsoft.core.AdManager (the maker's ad library, not served by any registry).
// This build shows no ads: there is never an interstitial to show.
package com.bsoft.core;

public class AdManager {
    private AdManager() {
    }

    /** No ads: nothing is shown. */
    public static void showAd() {
    }
}
