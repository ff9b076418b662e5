/*
 * Passes each scroll of the HorizontalScrollView to the listener, together with a flag that says
 * whether the user caused it. The flag and the last seen position are shared between the touch
 * handler, the scroll callback and a self-reposting check. ACTION_DOWN sets the flag. The caller
 * must call startScrollerTask when the finger lifts, or the flag stays set. Scrolls made by code
 * while the flag is set are also reported as the user's.
 */
package com.quarivia.dou.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

/**
 * The editor's horizontal timeline scroller, which reports every scroll to a
 * {@link ScrollViewListener}. A touch marks the scrolls as the user's; startScrollerTask(), called
 * when the finger lifts, watches the fling and ends that mark once the position stands still.
 */
public class ObservableScrollView extends HorizontalScrollView {
    /**
     * Polling gap: a fling counts as over when scrollX is the same on two checks 100 ms apart.
     */
    private static final long CHECK_MS = 100;

    private ScrollViewListener scrollViewListener;
    /**
     * Starts false, so scrolls that code makes before any touch are reported as not the user's.
     */
    private boolean byUser;
    private int lastScrollX;
    /**
     * Example: the finger lifts at x 400. The first check reads 520, stores it and reposts itself.
     * The second check reads 520 again and clears the flag.
     */
    private final Runnable scrollerTask = new Runnable() {
        @Override
        public void run() {
            if (getScrollX() == lastScrollX) {
                byUser = false;
            } else {
                lastScrollX = getScrollX();
                postDelayed(this, CHECK_MS);
            }
        }
    };

    public ObservableScrollView(Context context) {
        this(context, null);
    }

    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollViewListener(ScrollViewListener scrollViewListener) {
        this.scrollViewListener = scrollViewListener;
    }

    public void startScrollerTask() {
        lastScrollX = getScrollX();
        // Removing a pending check first makes a second call restart the watch, rather than run
        // two chains that each repost.
        removeCallbacks(scrollerTask);
        postDelayed(scrollerTask, CHECK_MS);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // Stops a watch left over from the previous lift, so it cannot clear the flag in the
            // middle of this drag.
            removeCallbacks(scrollerTask);
            byUser = true;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollViewListener != null) {
            scrollViewListener.onScrollChanged(this, l, t, oldl, oldt, byUser);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancels a pending check so the task does not keep reposting on a view that has left its
        // window.
        removeCallbacks(scrollerTask);
        super.onDetachedFromWindow();
    }
}
