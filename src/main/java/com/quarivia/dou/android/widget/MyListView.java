package com.quarivia.dou.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/** A list inside a scroll view: as tall as all its rows, so the scroll view scrolls them. */
public class MyListView extends ListView {

    public MyListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
