/*
 * Keeps the chosen group's layers and one paint whose alpha sets the opacity of the whole group.
 * The same stack is drawn in two places: on screen in onDraw, and into a new bitmap of the view's
 * size in getBitmap. Both go through drawGroup, so the bitmap matches what is shown.
 */
package com.ralviria.foldergallery.custom.flares;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import java.util.List;

/**
 * The flare layer over the photo: the chosen group's layers stretched over the view at the
 * slider's alpha (0-100).
 */
public class FlareView extends View {
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private List<Bitmap> flareGroup;
    private SizeChangedListener sizeChangedListener;

    public interface SizeChangedListener {
        void onSizeChanged(int w, int h, int oldw, int oldh);
    }

    public FlareView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSizeChangedListener(SizeChangedListener listener) {
        this.sizeChangedListener = listener;
    }

    public void setFlareGroup(List<Bitmap> flareGroup) {
        this.flareGroup = flareGroup;
        invalidate();
    }

    public void setGroupAlpha(int alpha) {
        // Maps the slider's 0–100 to a paint alpha of 0–255 with integer arithmetic: 50 gives
        // 12750 / 100 = 127.
        paint.setAlpha(alpha * 255 / 100);
        invalidate();
    }

    /**
     * The flare layer at the view's size, or null while no group is chosen or the view has no size.
     */
    public Bitmap getBitmap() {
        if (flareGroup == null || getWidth() == 0 || getHeight() == 0) {
            return null;
        }
        // ARGB_8888 keeps transparency, so areas the layers leave clear stay clear in the returned
        // bitmap.
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        drawGroup(new Canvas(bitmap));
        return bitmap;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (flareGroup != null) {
            drawGroup(canvas);
        }
    }

    private void drawGroup(Canvas canvas) {
        Rect bounds = new Rect(0, 0, getWidth(), getHeight());
        // Layers are drawn in list order, each stretched over the full view, so later layers lie
        // on top of earlier ones.
        for (Bitmap layer : flareGroup) {
            canvas.drawBitmap(layer, null, bounds, paint);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The listener is optional; with none set, a size change is handled only by View.
        if (sizeChangedListener != null) {
            sizeChangedListener.onSizeChanged(w, h, oldw, oldh);
        }
    }
}
