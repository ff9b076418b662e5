package com.quarivia.dou.android.ui.common.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import com.quarivia.dou.android.MyApp;

/**
 * Foldable devices: whether this is one (it reports a hinge angle sensor), and whether its large
 * inner screen is open (the smaller side of the window is at least 600 dp).
 */
public final class FoldScreenUtil {
    private static final String FEATURE_HINGE_ANGLE = "android.hardware.sensor.hinge_angle";

    private FoldScreenUtil() {
    }

    public static boolean isFoldable() {
        Context context = MyApp.getContext();
        return context != null && context.getPackageManager().hasSystemFeature(FEATURE_HINGE_ANGLE);
    }

    public static boolean isFoldableScreenExpand(Context context) {
        return context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }
}
