package com.quarivia.dou.android.utils;

import java.util.Locale;

/**
 * Play times as text: the player bars and the timeline ruler.
 */
public final class TimeUtil {

    private TimeUtil() {
    }

    /** Milliseconds as "mm:ss", or "h:mm:ss" from an hour on; for example 65000 gives "01:05". */
    public static String generateTime(long millis) {
        long totalSeconds = Math.max(0, millis) / 1000;
        long hours = totalSeconds / 3600;
        long minutes = totalSeconds / 60 % 60;
        long seconds = totalSeconds % 60;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }

    /** Whole seconds of a time in milliseconds, for example 2000 gives "2s". */
    public static String msToSecond(int millis) {
        return millis / 1000 + "s";
    }
}
