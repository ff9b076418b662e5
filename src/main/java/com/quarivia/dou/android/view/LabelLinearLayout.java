/*
 * Lays out children as a LinearLayout and draws the corner label over them; the Labelled setters
 * change the helper held here, which redraws this view.
 */
package com.quarivia.dou.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * A LinearLayout, with a corner label (see LabelViewHelper) drawn over it.
 */
public class LabelLinearLayout extends LinearLayout implements Labelled {
    private final LabelViewHelper label = new LabelViewHelper(this);

    public LabelLinearLayout(Context context) {
        super(context);
    }

    public LabelLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public LabelViewHelper labelHelper() {
        return label;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Drawn after dispatchDraw because onDraw runs before the children, which would cover the
        // label.
        super.dispatchDraw(canvas);
        label.draw(canvas);
    }
}
