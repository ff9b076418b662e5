package com.quarivia.dou.android.utils;

/**
 * Durations of media items as text.
 */
public final class DateUtils {

    private DateUtils() {
    }

    /** Milliseconds as "mm:ss". */
    public static String timeParse(long millis) {
        return TimeUtil.generateTime(millis);
    }
}
