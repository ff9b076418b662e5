package com.quarivia.dou.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A container (FrameLayout) for a tile, with a corner label (see LabelViewHelper) drawn over it.
 */
public class LabeView extends FrameLayout {
    private final LabelViewHelper label = new LabelViewHelper(this);

    public LabeView(Context context) {
        super(context);
    }

    public LabeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLabelBackgroundColor(int color) {
        label.setBackgroundColor(color);
    }

    /** dp from the corner to the band. */
    public void setLabelDistance(int distance) {
        label.setDistance(distance);
    }

    /** The band's width in dp. */
    public void setLabelHeight(int height) {
        label.setHeight(height);
    }

    /** 1 top left, 2 top right, 3 bottom left, 4 bottom right. */
    public void setLabelOrientation(int orientation) {
        label.setOrientation(orientation);
    }

    public void setLabelText(String text) {
        label.setText(text);
    }

    /** The size in pixels. */
    public void setLabelTextSize(int textSize) {
        label.setTextSize(textSize);
    }

    public void setLabelTextStyle(int style) {
        label.setTextStyle(style);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        label.draw(canvas);
    }
}
