package com.quarivia.dou.android.ui.template.recyclerviewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * A RecyclerView (with a LinearLayoutManager) that moves a page at a time and stops with a page
 * centred. A fling moves the fling factor times its velocity in pixels per second, rounded to whole
 * pages. A drag that ends without such a fling goes on to the next page once it has moved the page
 * by more than the trigger offset (a share of the page's size), else it goes back. When it comes to
 * rest after a drag, the OnPageChangedListeners hear the page where the drag began and the page now
 * shown (the same page if it went back); the first page shown after setAdapter is reported as a
 * change from itself to itself.
 */
public class RecyclerViewPager extends RecyclerView {

    public interface OnPageChangedListener {
        void OnPageChanged(int oldPosition, int newPosition);
    }

    private final List<OnPageChangedListener> listeners = new ArrayList<>();
    private float triggerOffset = 0.25f;
    private float flingFactor = 0.15f;
    /** The page where the current drag began, or NO_POSITION when no drag is under way. */
    private int dragStart = NO_POSITION;
    private boolean firstPageReported;

    public RecyclerViewPager(Context context) {
        super(context);
    }

    public RecyclerViewPager(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTriggerOffset(float triggerOffset) {
        this.triggerOffset = triggerOffset;
    }

    public void setFlingFactor(float flingFactor) {
        this.flingFactor = flingFactor;
    }

    public void addOnPageChangedListener(OnPageChangedListener listener) {
        listeners.add(listener);
    }

    @Override
    public void setAdapter(@Nullable Adapter adapter) {
        firstPageReported = false;
        super.setAdapter(adapter);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        final View page = centredChild();
        if (!firstPageReported && page != null) {
            firstPageReported = true;
            // After this layout pass, so that listeners may change the adapter.
            post(new Runnable() {
                @Override
                public void run() {
                    int position = getChildAdapterPosition(page);
                    reportPageChanged(position, position);
                }
            });
        }
    }

    @Override
    public boolean fling(int velocityX, int velocityY) {
        View page = centredChild();
        int velocity = horizontal() ? velocityX : velocityY;
        int pages = page == null ? 0 : Math.round(velocity * flingFactor / size(page));
        if (pages == 0) {
            return false;
        }
        int from = dragStart != NO_POSITION ? dragStart : getChildAdapterPosition(page);
        scrollToPage(clamp(from + pages));
        return true;
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == SCROLL_STATE_DRAGGING && dragStart == NO_POSITION) {
            View page = centredChild();
            dragStart = page == null ? NO_POSITION : getChildAdapterPosition(page);
        } else if (state == SCROLL_STATE_IDLE) {
            View page = centredChild();
            if (page == null) {
                return;
            }
            int position = getChildAdapterPosition(page);
            int offset = offset(page);
            // Moved forward when the page's centre lies before the middle.
            if (position == dragStart && Math.abs(offset) > size(page) * triggerOffset) {
                position = clamp(position + (offset < 0 ? 1 : -1));
            }
            // A first or last page that cannot reach the middle stays where it is.
            boolean canCentre = horizontal() ? canScrollHorizontally(offset) : canScrollVertically(offset);
            if (offset != 0 && (canCentre || position != getChildAdapterPosition(page))) {
                scrollToPage(position);
            } else if (dragStart != NO_POSITION) {
                int old = dragStart;
                dragStart = NO_POSITION;
                reportPageChanged(old, position);
            }
        }
    }

    private void reportPageChanged(int oldPosition, int newPosition) {
        if (newPosition == NO_POSITION) {
            return;
        }
        for (OnPageChangedListener listener : new ArrayList<>(listeners)) {
            listener.OnPageChanged(oldPosition, newPosition);
        }
    }

    private int clamp(int position) {
        return Math.max(0, Math.min(position, getAdapter().getItemCount() - 1));
    }

    private void scrollToPage(int position) {
        LinearSmoothScroller scroller = new LinearSmoothScroller(getContext()) {
            @Override
            public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
                return (boxStart + boxEnd) / 2 - (viewStart + viewEnd) / 2;
            }

            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                return 50f / displayMetrics.densityDpi;
            }
        };
        scroller.setTargetPosition(position);
        getLayoutManager().startSmoothScroll(scroller);
    }

    /** The child whose centre is nearest the middle of the pager. */
    private View centredChild() {
        View best = null;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (best == null || Math.abs(offset(child)) < Math.abs(offset(best))) {
                best = child;
            }
        }
        return best;
    }

    /** How far the child's centre lies past the middle of the pager, measured as the scroller does. */
    private int offset(View child) {
        LayoutManager layoutManager = getLayoutManager();
        LayoutParams lp = (LayoutParams) child.getLayoutParams();
        if (horizontal()) {
            int start = layoutManager.getDecoratedLeft(child) - lp.leftMargin;
            int end = layoutManager.getDecoratedRight(child) + lp.rightMargin;
            return (start + end) / 2 - (getPaddingLeft() + getWidth() - getPaddingRight()) / 2;
        }
        int start = layoutManager.getDecoratedTop(child) - lp.topMargin;
        int end = layoutManager.getDecoratedBottom(child) + lp.bottomMargin;
        return (start + end) / 2 - (getPaddingTop() + getHeight() - getPaddingBottom()) / 2;
    }

    private int size(View child) {
        return Math.max(1, horizontal() ? child.getWidth() : child.getHeight());
    }

    private boolean horizontal() {
        return getLayoutManager() != null && getLayoutManager().canScrollHorizontally();
    }
}
