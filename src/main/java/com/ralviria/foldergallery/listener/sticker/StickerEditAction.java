package com.ralviria.foldergallery.listener.sticker;

import android.view.MotionEvent;

import com.xiaopo.flying.sticker.StickerIconEvent;
import com.xiaopo.flying.sticker.StickerView;

/**
 * The edit icon's event: releasing the icon asks the listener to edit the sticker's text.
 */
public class StickerEditAction implements StickerIconEvent {
    private StickerEditListener listener;

    public interface StickerEditListener {
        void onEditText();
    }

    public StickerEditAction setListener(StickerEditListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public void onActionUp(StickerView stickerView, MotionEvent event) {
        if (listener != null) {
            listener.onEditText();
        }
    }
}
