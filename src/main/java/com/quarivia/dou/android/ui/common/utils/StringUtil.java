package com.quarivia.dou.android.ui.common.utils;

/**
 * String checks.
 */
public final class StringUtil {

    private StringUtil() {
    }

    /** Null or of length 0. */
    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }
}
