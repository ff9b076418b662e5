package com.quarivia.dou.android.ui.ai;

import android.view.View;
import android.view.ViewGroup;

/** Layout helpers of the voice recorder. */
public final class ViewUtil {
    private ViewUtil() {
    }

    /** Sets the view's margins in px, when its layout parameters take margins. */
    public static void setMargins(View view, int left, int top, int right, int bottom) {
        if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            params.setMargins(left, top, right, bottom);
            view.requestLayout();
        }
    }
}
