package com.quarivia.dou.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.core.widget.NestedScrollView;

/**
 * A NestedScrollView that can leave a gesture to its children: after setNeedScroll(false) it no
 * longer takes a drag away from the child under the finger.
 */
public class JudgeNestedScrollView extends NestedScrollView {
    private boolean needScroll = true;

    public JudgeNestedScrollView(Context context) {
        this(context, null);
    }

    public JudgeNestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNeedScroll(boolean needScroll) {
        this.needScroll = needScroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return needScroll && super.onInterceptTouchEvent(ev);
    }
}
