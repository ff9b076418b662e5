package com.quarivia.dou.android.ui.mediaeditor.filter;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * The linear layout manager of the editor's strips and lists (vertical unless told otherwise).
 */
public class FilterLinearLayoutManager extends LinearLayoutManager {
    public FilterLinearLayoutManager(Context context) {
        super(context);
    }

    public FilterLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }
}
