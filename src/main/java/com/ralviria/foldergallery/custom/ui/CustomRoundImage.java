/*
 * Image view that clips everything it draws to a rectangle with corners of radius 15.
 */
package com.ralviria.foldergallery.custom.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

@SuppressLint("AppCompatCustomView")
public class CustomRoundImage extends ImageView {
    private Path path;
    private Paint paint;
    private float cornerRadius = 15.0F;
    private RectF rect = new RectF();

    public CustomRoundImage(Context context) {
        super(context);
        this.init();
    }

    private void init() {
        this.path = new Path();
        this.paint = new Paint();
        this.paint.setAntiAlias(true);
        this.paint.setColor(-1);
        this.paint.setStyle(Paint.Style.FILL);
    }

    protected void onDraw(Canvas canvas) {
        // The clip path is rebuilt from the current size on every draw, so a change of size
        // applies at once.
        this.rect.set(0.0F, 0.0F, (float)this.getWidth(), (float)this.getHeight());
        this.path.reset();
        this.path.addRoundRect(this.rect, this.cornerRadius, this.cornerRadius, Path.Direction.CW);
        // The clip is set before the superclass draws, so the image itself is cut off at the
        // rounded corners.
        canvas.clipPath(this.path);
        super.onDraw(canvas);
    }

    public CustomRoundImage(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.init();
    }

    public CustomRoundImage(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.init();
    }
}
