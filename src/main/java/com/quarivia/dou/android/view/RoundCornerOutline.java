/*
 * Views call apply from their constructors. It works out the radius once, installs a new provider
 * that holds it, and turns on clipping. The framework later calls getOutline, which builds the
 * rectangle from the view's current size each time.
 */
package com.quarivia.dou.android.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Outline;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;

import com.quarivia.dou.android.R;

/**
 * Clips a view to a rectangle with round corners (app:round_radius, 8dp if not given), for the
 * rounded views of this package.
 */
final class RoundCornerOutline extends ViewOutlineProvider {
    private static final float DEFAULT_RADIUS_DP = 8f;

    private final float radius;

    private RoundCornerOutline(float radius) {
        this.radius = radius;
    }

    static void apply(View view, Context context, AttributeSet attrs) {
        // The 8dp default is turned into pixels, for example 16 px at density 2. An
        // app:round_radius from the layout replaces it.
        float radius = DEFAULT_RADIUS_DP * context.getResources().getDisplayMetrics().density;
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundCorner);
            radius = a.getDimension(R.styleable.RoundCorner_round_radius, radius);
            a.recycle();
        }
        view.setOutlineProvider(new RoundCornerOutline(radius));
        // Without this the outline would only shape the shadow. With it, the content is cut to the
        // rounded rectangle.
        view.setClipToOutline(true);
    }

    @Override
    public void getOutline(View view, Outline outline) {
        outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
    }
}
