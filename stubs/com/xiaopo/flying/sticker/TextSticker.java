// Stand-in for the StickerView library's TextSticker (not served by any registry): a sticker that
// lays its text out with a StaticLayout.
package com.xiaopo.flying.sticker;

import android.graphics.Canvas;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

/**
 * Its size is the laid-out text at the set text size, so it grows with the text. The library's
 * TextSticker instead keeps a fixed box and shrinks the text down from its maximum size to fit.
 */
public class TextSticker extends Sticker {
    private final TextPaint textPaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
    private String text = "";
    private Layout.Alignment alignment = Layout.Alignment.ALIGN_CENTER;
    private float lineSpacingAdd = 0f;
    private float lineSpacingMultiplier = 1f;
    private StaticLayout layout;

    public String getText() {
        return text;
    }

    public TextSticker setText(String text) {
        this.text = text == null ? "" : text;
        return resizeText();
    }

    public TextPaint getTextPaint() {
        return textPaint;
    }

    public TextSticker setTypeface(Typeface typeface) {
        textPaint.setTypeface(typeface);
        return this;
    }

    public TextSticker setTextColor(int color) {
        textPaint.setColor(color);
        return this;
    }

    public TextSticker setTextAlign(Layout.Alignment alignment) {
        this.alignment = alignment;
        return this;
    }

    public TextSticker setMaxTextSize(float size) {
        textPaint.setTextSize(size);
        return resizeText();
    }

    public TextSticker setLineSpacing(float add, float multiplier) {
        lineSpacingAdd = add;
        lineSpacingMultiplier = multiplier;
        return this;
    }

    /** Lays the text out again with the current paint, alignment and spacing. */
    public TextSticker resizeText() {
        int width = Math.max(1, (int) Math.ceil(Layout.getDesiredWidth(text, textPaint)));
        layout = new StaticLayout(text, textPaint, width, alignment, lineSpacingMultiplier, lineSpacingAdd, false);
        return this;
    }

    @Override
    public Sticker setAlpha(int alpha) {
        textPaint.setAlpha(alpha);
        return super.setAlpha(alpha);
    }

    @Override
    public void draw(Canvas canvas) {
        if (layout == null) {
            resizeText();
        }
        canvas.save();
        canvas.concat(getMatrix());
        layout.draw(canvas);
        canvas.restore();
    }

    @Override
    public int getWidth() {
        return layout == null ? 0 : layout.getWidth();
    }

    @Override
    public int getHeight() {
        return layout == null ? 0 : layout.getHeight();
    }
}
