/*
 * Staggered grid layout manager whose smooth scrolls run at a speed set by setSpeedSlow or
 * setSpeedFast; smoothScrollToPosition builds a scroller that reads that speed and asks this
 * manager for the direction to the target.
 */
package com.quarivia.dou.android.ui.myapplication.utils;

import android.content.Context;
import android.graphics.PointF;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public class MyStaggerGrildLayoutManger  extends StaggeredGridLayoutManager {
	private Context contxt;

	public MyStaggerGrildLayoutManger(Context context, int spanCount, int orientation) {
		super(spanCount, orientation);
		this.contxt = context;
	}


	/**
	 * Divided by screen density to give milliseconds per pixel; the setters multiply by density,
	 * so slow is 0.3 and fast 0.03 ms per pixel on any screen, e.g. density 3 gives 0.9 / 3 for
	 * slow, while the default 1 on density 2 gives 0.5.
	 */
	private float MILLISECONDS_PER_INCH = 1f;

	@Override
	public void smoothScrollToPosition(final RecyclerView recyclerView, RecyclerView.State state, int position) {
		LinearSmoothScroller linearSmoothScroller =
				new LinearSmoothScroller(recyclerView.getContext()) {
					@Override
					public PointF computeScrollVectorForPosition(int targetPosition) {
						return MyStaggerGrildLayoutManger.this.computeScrollVectorForPosition(targetPosition);
					}

					@Override
					protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
						return MILLISECONDS_PER_INCH / displayMetrics.density;
						//返回滑动一个pixel需要多少毫秒
					}
				};
		linearSmoothScroller.setTargetPosition(position);
		startSmoothScroll(linearSmoothScroller);
	}

	public void setSpeedSlow() {
		//用density去乘，使不同分辨率设备上滑动速度相同
		MILLISECONDS_PER_INCH = contxt.getResources().getDisplayMetrics().density *
				0.3f;
	}

	public void setSpeedFast() {
		MILLISECONDS_PER_INCH = contxt.getResources().getDisplayMetrics().density *
				0.03f;
	}
}
