package com.ralviria.foldergallery.listener;

import android.graphics.Typeface;

/**
 * Edits of the selected sticker: text, colour, alignment, size, spacing, alpha and typeface of a
 * text sticker, and moving, turning and opacity of any sticker.
 */
public interface TextStickerListener {
    void onTextChanged(String text);

    void onTextFontSelected(String textFont);

    void setStickerTypeface(Typeface typeface);

    void onTextColorChanged(int color);

    void onTextBackgroundColorSelected(String textBackgroundColor);

    void onTextAlphaChanged(int alpha);

    void onTextSizeChanged(int textSize);

    void onLineSpacingChanged(int lineSpacing);

    void onAlignLeft();

    void onAlignCenter();

    void onAlignRight();

    void onTextZoomIn(int value);

    void onTextZoomOut(int value);

    void onTextMoveUp(int value);

    void onTextMoveDown(int value);

    void onTextMoveLeft(int value);

    void onTextMoveRight(int value);

    void onTextRotateLeft(int angle);

    void onTextRotateRight(int angle);

    void onMoveUp();

    void onMoveDown();

    void onMoveLeft();

    void onMoveRight();

    void onRotateLeft();

    void onRotateRight();

    void onOpacityChanged(int opacity);

    void onTextEditorClosed();

    void onEditMenuClosed();
}
