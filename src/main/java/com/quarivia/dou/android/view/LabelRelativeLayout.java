/*
 * Lays out children as a RelativeLayout and draws the corner label over them; the Labelled setters
 * change the helper held here, which redraws this view.
 */
package com.quarivia.dou.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * A RelativeLayout, with a corner label (see LabelViewHelper) drawn over it.
 */
public class LabelRelativeLayout extends RelativeLayout implements Labelled {
    private final LabelViewHelper label = new LabelViewHelper(this);

    public LabelRelativeLayout(Context context) {
        super(context);
    }

    public LabelRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public LabelViewHelper labelHelper() {
        return label;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Drawn after dispatchDraw because onDraw runs before the children are drawn, so they
        // would cover the label.
        super.dispatchDraw(canvas);
        label.draw(canvas);
    }
}
