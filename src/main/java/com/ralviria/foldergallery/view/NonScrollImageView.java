package com.ralviria.foldergallery.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * The image button of a list row (the studio's "more" button).
 */
public class NonScrollImageView extends AppCompatImageView {

    public NonScrollImageView(Context context) {
        super(context);
    }

    public NonScrollImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
