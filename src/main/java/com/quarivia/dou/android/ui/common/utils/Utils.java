package com.quarivia.dou.android.ui.common.utils;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import androidx.core.content.ContextCompat;

import com.quarivia.dou.android.MyApp;

/**
 * Text helpers of the template screens.
 */
public final class Utils {

    private Utils() {
    }

    /** Colours every occurrence of part in text with the colour resource colorRes. */
    public static void setTextAttrs(SpannableString text, String part, int colorRes) {
        if (part == null || part.isEmpty()) {
            return;
        }
        int color = ContextCompat.getColor(MyApp.getContext(), colorRes);
        String whole = text.toString();
        for (int start = whole.indexOf(part); start >= 0; start = whole.indexOf(part, start + part.length())) {
            text.setSpan(new ForegroundColorSpan(color), start, start + part.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }
}
