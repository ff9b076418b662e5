package com.quarivia.dou.android.ui.ai;

import java.util.Locale;

/** Time labels of the voice recorder. */
public final class TimerUtils {
    private TimerUtils() {
    }

    /** Whole seconds as mm:ss, e.g. 75 → "01:15". */
    public static String intToTime(int seconds) {
        return String.format(Locale.ROOT, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
