package com.quarivia.dou.android.utils;

/**
 * dp to pixels for the AI work screens.
 */
public final class ScreenUtil {

    private ScreenUtil() {
    }

    public static int getPxByDp(float dp) {
        return com.quarivia.dou.android.ui.common.utils.ScreenUtil.dp2px(dp);
    }
}
