/*
 * An AppCompatTextView that adds no behaviour of its own; the second constructor is the one used
 * when it is inflated from layout XML.
 */
package com.quarivia.dou.android.ui.common.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * The text of the editor's controls.
 */
public class EditorTextView extends AppCompatTextView {
    public EditorTextView(Context context) {
        super(context);
    }

    public EditorTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
