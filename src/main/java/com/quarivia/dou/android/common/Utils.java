/*
 * Formats a byte count as text with a unit suffix from B up to PB.
 */
package com.quarivia.dou.android.common;

import java.text.DecimalFormat;
import java.util.Locale;

public class Utils {
    public static String readableStorageSize(long size) {
        String strSize = "0";
        float byteToK = 1000;
        String units[] = new String[] { "B", "KB", "MB", "GB", "TB", "PB" };
        float currentSize = size;
        int unitIndex = 0;
        while (currentSize > byteToK && unitIndex < 5) {
            // The code moves up a unit only above 1000 but divides by 1024: 1500 becomes 1.46484
            // and prints "1.46KB", while 1000 stays "1,000B".
            currentSize /= (byteToK + 24);
            unitIndex++;
        }
        DecimalFormat df = new DecimalFormat("###,###,###.##");
        strSize = df.format(currentSize);
        return String.format(Locale.ENGLISH, "%s%s", strSize, units[unitIndex]);
    }
}
