/*
 * Adds even gaps between the cells of a RecyclerView grid and paints them. getItemOffsets reserves
 * a share of the column gap on each cell's left and right, plus a row gap above every row but the
 * first. onDraw then fills those same reserved strips around each child with the paint's colour.
 */
package com.quarivia.dou.android.ui.common.view.decoration;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Even gaps between the cells of a grid, horizontalSpacing between columns and verticalSpacing
 * between rows (none at the outer edges), painted in color.
 */
public class GridItemDividerDecoration extends RecyclerView.ItemDecoration {
    private final int horizontalSpacing;
    private final int verticalSpacing;
    private final Paint paint = new Paint();

    public GridItemDividerDecoration(int horizontalSpacing, int verticalSpacing, int color) {
        this.horizontalSpacing = horizontalSpacing;
        this.verticalSpacing = verticalSpacing;
        paint.setColor(color);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // These defaults apply under any other layout manager: one column, so left and right both
        // come out 0 and only the row gap remains.
        int spanCount = 1;
        int column = 0;
        int spanSize = 1;
        RecyclerView.LayoutManager manager = parent.getLayoutManager();
        if (manager instanceof GridLayoutManager && view.getLayoutParams() instanceof GridLayoutManager.LayoutParams) {
            GridLayoutManager.LayoutParams lp = (GridLayoutManager.LayoutParams) view.getLayoutParams();
            spanCount = ((GridLayoutManager) manager).getSpanCount();
            column = lp.getSpanIndex();
            spanSize = lp.getSpanSize();
        }
        int position = parent.getChildAdapterPosition(view);
        // Column c of n gets c/n of a gap on its left and the rest of its share on its right, so
        // every cell gives up the same width.
        outRect.left = column * horizontalSpacing / spanCount;
        // Worked case with 3 columns and spacing 30: column 0 gets 0 left and 30 - 10 = 20 right,
        // column 1 gets 10 and 10, and column 2 gets 20 and 0, so each cell gives up 20. A cell
        // spanning columns 0 and 1 gets 0 and 10. Integer division truncates, so a spacing that
        // the span count doesn't divide may lose a pixel.
        outRect.right = horizontalSpacing - (column + spanSize) * horizontalSpacing / spanCount;
        outRect.top = isFirstRow(manager, position) ? 0 : verticalSpacing;
    }

    private static boolean isFirstRow(RecyclerView.LayoutManager manager, int position) {
        // A view without an adapter position counts as not in the first row, so it still gets the
        // top gap.
        if (position == RecyclerView.NO_POSITION) {
            return false;
        }
        if (manager instanceof GridLayoutManager) {
            GridLayoutManager grid = (GridLayoutManager) manager;
            // The first row is span group 0, which holds every position that fits on that row, not
            // only position 0.
            return grid.getSpanSizeLookup().getSpanGroupIndex(position, grid.getSpanCount()) == 0;
        }
        return position == 0;
    }

    @Override
    public void onDraw(@NonNull Canvas canvas, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        Rect offsets = new Rect();
        // Each child's decorated bounds minus its own box are its offsets. The left, right and top
        // strips are painted, and the top strip only spans the child's width.
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            parent.getDecoratedBoundsWithMargins(child, offsets);
            canvas.drawRect(offsets.left, offsets.top, child.getLeft(), offsets.bottom, paint);
            canvas.drawRect(child.getRight(), offsets.top, offsets.right, offsets.bottom, paint);
            canvas.drawRect(child.getLeft(), offsets.top, child.getRight(), child.getTop(), paint);
        }
    }
}
