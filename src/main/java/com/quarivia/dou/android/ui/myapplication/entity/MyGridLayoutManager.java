/*
 * Grid layout manager whose vertical scrolling can be switched off at runtime and whose measuring
 * step always reports the full size of the given measure specs.
 */
package com.quarivia.dou.android.ui.myapplication.entity;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class MyGridLayoutManager extends GridLayoutManager {

    /**
     * Checked on each canScrollVertically call, so a change applies to later scroll requests;
     * horizontal scrolling ignores it.
     */
    private boolean isScrollEnabled = true;

    public MyGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    public MyGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }

    public void setScrollEnabled(boolean flag) {
        this.isScrollEnabled = flag;
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        // Binds and measures a view for every adapter position, visible or not, yet the size
        // reported below ignores those children.
        int count = state.getItemCount();
        for (int i = 0; i < count; i++) {
            View child = recycler.getViewForPosition(i);
            measureChild(child, 0, 0);
        }
        setMeasuredDimension(View.MeasureSpec.getSize(widthSpec), View.MeasureSpec.getSize(heightSpec));
    }

    /**
     * 控制 recyclerview 的纵向滑动
     * */
    @Override
    public boolean canScrollVertically() {
        return isScrollEnabled && super.canScrollVertically();
    }
}
