/*
 * Adds a gap after every item of a horizontal RecyclerView except the last and draws a centred bar
 * in it. getItemOffsets reserves the gap on each item's right, and onDraw paints into that gap
 * starting at the child's right edge.
 */
package com.quarivia.dou.android.ui.common.view.decoration;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * For a horizontal list: a gap dividerWidth wide after every item but the last, with a bar of
 * color, dividerHeight high, centred in it.
 */
public class HorizontalDividerDecoration extends RecyclerView.ItemDecoration {
    private final Paint paint = new Paint();
    private final int dividerHeight;
    private final int dividerWidth;

    public HorizontalDividerDecoration(int color, int dividerHeight, int dividerWidth) {
        paint.setColor(color);
        this.dividerHeight = dividerHeight;
        this.dividerWidth = dividerWidth;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        RecyclerView.Adapter<?> adapter = parent.getAdapter();
        // Without an adapter, every item counts as the last, so no gap is reserved.
        boolean last = adapter == null || position == adapter.getItemCount() - 1;
        outRect.set(0, 0, last ? 0 : dividerWidth, 0);
    }

    @Override
    public void onDraw(@NonNull Canvas canvas, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        RecyclerView.Adapter<?> adapter = parent.getAdapter();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            // Children with no adapter position, and the last item, get no bar, which matches the
            // gap left out for the last item.
            if (adapter == null || position == RecyclerView.NO_POSITION || position == adapter.getItemCount() - 1) {
                continue;
            }
            // The bar is dividerHeight tall, centred on the child's vertical middle, and spans the
            // whole gap width.
            float centreY = (child.getTop() + child.getBottom()) / 2f;
            float left = child.getRight();
            canvas.drawRect(left, centreY - dividerHeight / 2f, left + dividerWidth, centreY + dividerHeight / 2f, paint);
        }
    }
}
