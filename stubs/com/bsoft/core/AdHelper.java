// Stand-in for com.bsoft.core.AdHelper (the maker's ad library, not served by any registry).
// This build shows no ads: the banner container is left empty.
package com.bsoft.core;

import android.app.Activity;
import android.widget.FrameLayout;

public class AdHelper {
    private AdHelper() {
    }

    /** A banner for the container; with no ads it never adds a view there. */
    public static AdHelper create(Activity activity, FrameLayout container) {
        return new AdHelper();
    }

    /** No ads: the unit id is not used. */
    public AdHelper setAdUnitId(String adUnitId) {
        return this;
    }

    /** No ads: nothing is loaded and the banner container stays empty. */
    public void load() {
    }
}
