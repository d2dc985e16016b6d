/*
 * Draws the image first, then adds an overlay, but only while showBorder is set. The overlay is
 * either a bitmap tinted in the single paint colour or a stroked rectangle in that colour. Each
 * setter invalidates the view, so a change shows on the next draw.
 */
package com.ralviria.foldergallery.custom.border;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * A thumbnail that can show a selection border: the border bitmap stretched over it in the border
 * colour, or else a line of the border width (dp) in that colour.
 */
public class BorderImageView extends AppCompatImageView {
    /**
     * Holds the border colour for both modes; the stroke mode also sets its style and width on
     * this paint.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean showBorder;
    private float borderWidth;
    private boolean useBorderBitmap;
    private Bitmap borderBitmap;

    public BorderImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBorderColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    public void setShowBorder(boolean show) {
        this.showBorder = show;
        invalidate();
    }

    public void setBorderWidth(float width) {
        this.borderWidth = width;
        invalidate();
    }

    public void setBorderBitmap(boolean use, Bitmap bitmap) {
        this.useBorderBitmap = use;
        this.borderBitmap = bitmap;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!showBorder) {
            return;
        }
        if (useBorderBitmap && borderBitmap != null) {
            Paint tint = new Paint(Paint.FILTER_BITMAP_FLAG);
            // SRC_IN keeps the bitmap's alpha and replaces its colours with the border colour, so
            // only the bitmap's shape shows.
            tint.setColorFilter(new PorterDuffColorFilter(paint.getColor(), PorterDuff.Mode.SRC_IN));
            canvas.drawBitmap(borderBitmap, null, new Rect(0, 0, getWidth(), getHeight()), tint);
        } else {
            // The width is given in dp, so on a density of 3 a width of 2 gives a 6 px stroke.
            float width = borderWidth * getResources().getDisplayMetrics().density;
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(width);
            // A stroke is centred on its path, so insetting by half the width keeps all of it
            // inside the view. With a 6 px stroke the rectangle runs from 3 to the view's size
            // minus 3.
            canvas.drawRect(width / 2, width / 2, getWidth() - width / 2, getHeight() - width / 2, paint);
        }
    }
}
