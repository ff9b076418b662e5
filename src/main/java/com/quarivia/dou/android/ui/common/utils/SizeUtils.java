package com.quarivia.dou.android.ui.common.utils;

import android.content.Context;

/**
 * dp to pixels at a given context's density, and the screen size in pixels.
 */
public final class SizeUtils {

    private SizeUtils() {
    }

    public static int dp2Px(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static int screenWidth(Context context) {
        return ScreenUtil.getScreenWidth(context);
    }

    public static int screenHeight(Context context) {
        return ScreenUtil.getScreenHeight(context);
    }
}
