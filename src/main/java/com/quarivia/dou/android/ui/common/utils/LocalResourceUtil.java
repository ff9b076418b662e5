package com.quarivia.dou.android.ui.common.utils;

import android.content.Context;
import android.text.TextUtils;

/**
 * Finds the app's resources by name, as configuration files name them; 0 when there is none.
 */
public class LocalResourceUtil {
    public static int getDrawableId(Context context, String name) {
        return TextUtils.isEmpty(name) ? 0 : context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }

    public static int getStringId(Context context, String name) {
        return TextUtils.isEmpty(name) ? 0 : context.getResources().getIdentifier(name, "string", context.getPackageName());
    }
}
