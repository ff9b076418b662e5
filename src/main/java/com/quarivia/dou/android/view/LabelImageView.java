/*
 * Draws an image with its corner label on top; the Labelled setters change the one LabelViewHelper
 * held here.
 */
package com.quarivia.dou.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An ImageView, with a corner label (see LabelViewHelper) drawn over it.
 */
public class LabelImageView extends AppCompatImageView implements Labelled {
    private final LabelViewHelper label = new LabelViewHelper(this);

    public LabelImageView(Context context) {
        super(context);
    }

    public LabelImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public LabelViewHelper labelHelper() {
        return label;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // An ImageView draws its picture in onDraw, so the label is drawn after super to lie over
        // it.
        super.onDraw(canvas);
        label.draw(canvas);
    }
}
