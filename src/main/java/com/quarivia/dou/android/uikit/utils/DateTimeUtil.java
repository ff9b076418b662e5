/*
 * Formats a time against the start of today: time only for today or later, the 昨天 prefix for
 * yesterday, the full date otherwise.
 */
package com.quarivia.dou.android.uikit.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/** Message times as a chat shows them: the time today, 昨天 and the time, else the date. */
public class DateTimeUtil {

    public static String getTimeFormatText(Date date) {
        if (date == null) {
            return "";
        }
        Calendar day = Calendar.getInstance();
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        String time = new SimpleDateFormat("HH:mm", Locale.CHINA).format(date);
        if (!date.before(day.getTime())) {
            return time;
        }
        // day now holds yesterday's midnight; e.g. at 10:00, 23:30 of the previous day is not
        // before it and gives 昨天 23:30.
        day.add(Calendar.DAY_OF_MONTH, -1);
        if (!date.before(day.getTime())) {
            return "昨天 " + time;
        }
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(date);
    }
}
