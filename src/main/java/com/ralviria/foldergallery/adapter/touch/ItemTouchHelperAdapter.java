package com.ralviria.foldergallery.adapter.touch;

/**
 * Receives the list changes that drag and swipe make in ItemTouchCallback.
 */
public interface ItemTouchHelperAdapter {

    // call when item move to receiver
    boolean onItemMove(int fromPosition, int toPosition);

    // call when item is removed from list
    void onItemDismiss(int position);
}
