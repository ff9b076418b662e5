package com.quarivia.dou.android.ui.common.utils;

import android.content.Context;

import com.quarivia.dou.android.utils.TimeUtil;

import java.util.Locale;

/**
 * Durations in milliseconds as text for the lists and the timeline.
 */
public final class TimeUtils {

    private TimeUtils() {
    }

    /** For example 65000 gives "01:05", and an hour or more "1:01:05". */
    public static String makeTimeString(Context context, long millis) {
        return TimeUtil.generateTime(millis);
    }

    /** Seconds with one decimal, for example 3450 gives "3.5s". */
    public static String makeTimeString3(long millis) {
        return String.format(Locale.US, "%.1fs", millis / 1000f);
    }
}
