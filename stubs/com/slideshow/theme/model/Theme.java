// Stand-in for the slideshow library's themes (not served by any registry): a few themes, each with
// its thumbnail drawable and the colour it lays over every frame of the slideshow.
package com.slideshow.theme.model;

import com.plycold.photo.master.editor.R;

public enum Theme {
    CLASSIC(R.drawable.theme_classic, 0x00000000),
    WARM(R.drawable.theme_warm, 0x40ff8000),
    COOL(R.drawable.theme_cool, 0x400080ff),
    VINTAGE(R.drawable.theme_vintage, 0x60704214);

    private final int thumbnailResId;
    private final int overlayColor;

    Theme(int thumbnailResId, int overlayColor) {
        this.thumbnailResId = thumbnailResId;
        this.overlayColor = overlayColor;
    }

    public int getThumbnailResId() {
        return thumbnailResId;
    }

    public int getOverlayColor() {
        return overlayColor;
    }
}
