package com.quarivia.dou.android.ui.common.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Decimal arithmetic for the timeline's time-to-pixel scale, without binary float error.
 */
public final class BigDecimalUtils {
    private static final int DIV_SCALE = 10;

    private BigDecimalUtils() {
    }

    /** v1 / v2 to ten decimals; a zero divisor throws ArithmeticException. */
    public static double div(double v1, double v2) {
        return BigDecimal.valueOf(v1).divide(BigDecimal.valueOf(v2), DIV_SCALE, RoundingMode.HALF_UP).doubleValue();
    }

    public static double mul(double v1, double v2) {
        return BigDecimal.valueOf(v1).multiply(BigDecimal.valueOf(v2)).doubleValue();
    }

    /** Rounds half up to the given number of decimals. */
    public static double round(double v, int scale) {
        return BigDecimal.valueOf(v).setScale(scale, RoundingMode.HALF_UP).doubleValue();
    }

    /** Whether v1 is greater than v2. */
    public static boolean compareTo(double v1, double v2) {
        return BigDecimal.valueOf(v1).compareTo(BigDecimal.valueOf(v2)) > 0;
    }
}
