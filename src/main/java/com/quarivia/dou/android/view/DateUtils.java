package com.quarivia.dou.android.view;

import com.quarivia.dou.android.utils.TimeUtil;

/**
 * The recording screen's time counter.
 */
public final class DateUtils {

    private DateUtils() {
    }

    /** Milliseconds as "mm:ss". */
    public static String formatTime(int millis) {
        return TimeUtil.generateTime(millis);
    }
}
