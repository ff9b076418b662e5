package com.quarivia.dou.android.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

/** A row of items inside a scroll view: it leaves the vertical scrolling to the scroll view. */
public class ScrollRecyclerView extends RecyclerView {

    public ScrollRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setNestedScrollingEnabled(false);
    }
}
