package com.quarivia.dou.android.ui.myapplication.utils;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Spaces grid items evenly. With spanCount 3, spacing 30 and includeEdge, columns 0, 1 and 2 get
 * left/right 30/10, 20/20 and 10/30, so every gap is 30.
 */
public class GridSpacingItemDecoration extends RecyclerView
		.ItemDecoration {

	private int  spanCount;
	private int  spacing;
	private boolean includeEdge;

	public GridSpacingItemDecoration(int spanCount, int spacing, boolean
			includeEdge) {
		this.spanCount = spanCount;
		this.spacing = spacing;
		this.includeEdge = includeEdge;
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                               RecyclerView.State state) {
		 int position = parent.getChildAdapterPosition(view); // item position
		 // Column comes from the position alone, so every item must fill exactly one span.
		 int column = position % spanCount; // item column

		if (includeEdge) {
			 // Integer division truncates, so spacing that is not a multiple of spanCount leaves
			 // gaps a pixel uneven.
			 outRect.left = spacing - column * spacing / spanCount; // spacing -
			 // column * ((1f / spanCount) * spacing)
			 outRect.right = (column + 1) * spacing / spanCount; // (column +
			 // 1) * ((1f / spanCount) * spacing)

			if (position < spanCount) { // top edge
				 outRect.top = spacing;
			}
			 outRect.bottom = spacing; // item bottom
		} else {
			 outRect.left = column * spacing / spanCount; // column * ((1f / spanCount) * spacing)
			 outRect.right = spacing - (column + 1) * spacing / spanCount; // spacing - (column + 1) * ((1f /    spanCount) * spacing)
			// Without edges, only rows after the first get a top gap.
			if (position >= spanCount) {
				 outRect.top = spacing; // item top
			}
		}
	}
}
