/*
 * Stand-in for Flyco's RoundView library (com.flyco.roundview), which no registry serves. The app
 * uses its RoundTextView only as a TextView, so it draws no rounded background of its own.
 */
package com.flyco.roundview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class RoundTextView extends TextView {

    public RoundTextView(Context context) {
        super(context);
    }

    public RoundTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
