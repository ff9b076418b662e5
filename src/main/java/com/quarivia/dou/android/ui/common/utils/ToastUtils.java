package com.quarivia.dou.android.ui.common.utils;

import android.content.Context;

/**
 * Shared access to {@link ToastWrapper}, for callers that hold an instance.
 */
public final class ToastUtils {
    private static final ToastUtils INSTANCE = new ToastUtils();

    private ToastUtils() {
    }

    public static ToastUtils getInstance() {
        return INSTANCE;
    }

    public void showToast(Context context, String text, int duration) {
        ToastWrapper.makeText(context, text, duration).show();
    }
}
