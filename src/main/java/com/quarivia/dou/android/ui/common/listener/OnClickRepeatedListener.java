package com.quarivia.dou.android.ui.common.listener;

import android.os.SystemClock;
import android.view.View;

/**
 * Passes a click on only if the last click that it passed on is at least the interval ago, so a
 * double tap does not run an action twice.
 */
public class OnClickRepeatedListener implements View.OnClickListener {
    private static final int DEFAULT_INTERVAL_MS = 500;

    private final View.OnClickListener listener;
    private final int intervalMs;
    private long lastClickTime = -1;

    public OnClickRepeatedListener(View.OnClickListener listener) {
        this(listener, DEFAULT_INTERVAL_MS);
    }

    public OnClickRepeatedListener(View.OnClickListener listener, int intervalMs) {
        this.listener = listener;
        this.intervalMs = intervalMs;
    }

    @Override
    public void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        if (lastClickTime >= 0 && now - lastClickTime < intervalMs) {
            return;
        }
        lastClickTime = now;
        listener.onClick(v);
    }
}
