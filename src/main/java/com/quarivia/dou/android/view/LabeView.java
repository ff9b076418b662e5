package com.quarivia.dou.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A container (FrameLayout) for a tile, with a corner label (see LabelViewHelper) drawn over it.
 */
public class LabeView extends FrameLayout implements Labelled {
    private final LabelViewHelper label = new LabelViewHelper(this);

    public LabeView(Context context) {
        super(context);
    }

    public LabeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public LabelViewHelper labelHelper() {
        return label;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        label.draw(canvas);
    }
}
