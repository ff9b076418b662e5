package com.quarivia.dou.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * A RelativeLayout whose content is clipped to round corners (app:round_radius, 8dp if not given).
 */
public class RoundRectLayout extends RelativeLayout {

    public RoundRectLayout(Context context) {
        this(context, null);
    }

    public RoundRectLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        RoundCornerOutline.apply(this, context, attrs);
    }
}
