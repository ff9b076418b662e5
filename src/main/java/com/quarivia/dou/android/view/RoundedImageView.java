package com.quarivia.dou.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView whose picture is clipped to round corners (app:round_radius, 8dp if not given).
 */
public class RoundedImageView extends ImageView {

    public RoundedImageView(Context context) {
        this(context, null);
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        RoundCornerOutline.apply(this, context, attrs);
    }
}
