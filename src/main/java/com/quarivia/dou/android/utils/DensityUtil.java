package com.quarivia.dou.android.utils;

import com.quarivia.dou.android.ui.common.utils.ScreenUtil;

/**
 * dp to pixels for the recording screen.
 */
public final class DensityUtil {

    private DensityUtil() {
    }

    public static int dip2px(float dp) {
        return ScreenUtil.dp2px(dp);
    }
}
