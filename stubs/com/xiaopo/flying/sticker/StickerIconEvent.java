// Stand-in for the StickerView library's StickerIconEvent (not served by any registry): what a
// sticker's corner icon does while it is pressed, moved and released.
package com.xiaopo.flying.sticker;

import android.view.MotionEvent;

public interface StickerIconEvent {
    /** Most icons act only on release, so pressing and moving do nothing unless an icon says so. */
    default void onActionDown(StickerView stickerView, MotionEvent event) {
    }

    default void onActionMove(StickerView stickerView, MotionEvent event) {
    }

    void onActionUp(StickerView stickerView, MotionEvent event);
}
