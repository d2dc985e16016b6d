package com.ralviria.foldergallery.adapter.touch;

/**
 * Lets a row restyle itself while dragged or swiped, then restore.
 */
public interface ItemTouchViewHolder {

    // callback when item is move by touch
    void onItemSelected();

    // callback when item is finished moving
    void onItemClear();
}
