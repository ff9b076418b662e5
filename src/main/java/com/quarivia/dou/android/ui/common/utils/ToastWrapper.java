package com.quarivia.dou.android.ui.common.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * A toast that replaces the one shown before it instead of queueing behind it. It is built on the
 * main thread when shown, so it may be shown from any thread.
 */
public final class ToastWrapper {
    private static Toast current;

    private final Context context;
    private final CharSequence text;
    private final int duration;

    private ToastWrapper(Context context, CharSequence text, int duration) {
        this.context = context.getApplicationContext();
        this.text = text;
        this.duration = duration;
    }

    public static ToastWrapper makeText(Context context, CharSequence text) {
        return makeText(context, text, Toast.LENGTH_SHORT);
    }

    public static ToastWrapper makeText(Context context, CharSequence text, int duration) {
        return new ToastWrapper(context, text, duration);
    }

    public void show() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            showNow();
        } else {
            new Handler(Looper.getMainLooper()).post(this::showNow);
        }
    }

    private void showNow() {
        if (current != null) {
            current.cancel();
        }
        current = Toast.makeText(context, text, duration);
        current.show();
    }
}
