package com.ralviria.foldergallery.adapter;

import android.view.View;

/**
 * Listener for clicks on an item view.
 *
 * @param <T> The type of the item used to identify the item view.
 */
public interface ItemClickListener<T> {
    /**
     * v is the view that received the click, and object is the item it shows.
     */
    void onItemClick(View v, T object);
}
