package com.quarivia.dou.android.ui.ai;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The trim ruler over a recorded or extracted voice: a start thumb, an end thumb and a play cursor
 * across the view's width, which stands for the sound's duration. Dragging a thumb reports
 * onScrollThumb; dragging elsewhere moves the cursor and reports onScrollCursor. updateCursor moves
 * the cursor with the playback; when it reaches the end thumb, onScrollThumb is reported so that the
 * screen stops playing.
 */
public class AudioEditView extends View {
    public interface OnScrollListener {
        void onScrollThumb(ScrollInfo scrollInfo);

        void onScrollCursor(ScrollInfo scrollInfo);
    }

    /** Times in ms and positions in px of the thumbs and the cursor. */
    public static class ScrollInfo {
        private final int startTime;
        private final int endTime;
        private final int indexTime;
        private final float startPx;
        private final float endPx;
        private final float indexPx;

        ScrollInfo(int startTime, int endTime, int indexTime, float startPx, float endPx, float indexPx) {
            this.startTime = startTime;
            this.endTime = endTime;
            this.indexTime = indexTime;
            this.startPx = startPx;
            this.endPx = endPx;
            this.indexPx = indexPx;
        }

        public int getStartTime() {
            return startTime;
        }

        public int getEndTime() {
            return endTime;
        }

        public int getIndexTime() {
            return indexTime;
        }

        public float getStartPx() {
            return startPx;
        }

        public float getEndPx() {
            return endPx;
        }

        public float getIndexPx() {
            return indexPx;
        }
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnScrollListener listener;
    private int duration;
    private int startTime;
    private int endTime;
    private int indexTime;
    /** 0 nothing, 1 start thumb, 2 end thumb, 3 cursor. */
    private int dragging;

    public AudioEditView(Context context) {
        this(context, null);
    }

    public AudioEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollListener(OnScrollListener listener) {
        this.listener = listener;
    }

    /** A new sound of the given length in ms: the thumbs take its ends, the cursor its start. */
    public void setDuration(int duration) {
        this.duration = Math.max(duration, 0);
        startTime = 0;
        endTime = this.duration;
        indexTime = 0;
        invalidate();
        if (listener != null) {
            listener.onScrollThumb(info());
        }
    }

    public void reset() {
        duration = 0;
        startTime = 0;
        endTime = 0;
        indexTime = 0;
        invalidate();
    }

    /** The playback is at time ms; it stops at the end thumb. */
    public void updateCursor(int time) {
        indexTime = Math.max(startTime, Math.min(time, endTime));
        invalidate();
        if (listener != null && duration > 0 && indexTime >= endTime) {
            listener.onScrollThumb(info());
        }
    }

    private float px(int time) {
        return duration <= 0 ? 0 : (float) time * getWidth() / duration;
    }

    private int time(float x) {
        return getWidth() <= 0 ? 0 : (int) Math.max(0, Math.min(duration, x * duration / getWidth()));
    }

    private ScrollInfo info() {
        return new ScrollInfo(startTime, endTime, indexTime, px(startTime), px(endTime), px(indexTime));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (duration <= 0) {
            return false;
        }
        float x = event.getX();
        float slop = getHeight() / 2f;
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            dragging = Math.abs(x - px(startTime)) < slop ? 1 : Math.abs(x - px(endTime)) < slop ? 2 : 3;
        }
        int t = time(x);
        if (dragging == 1) {
            startTime = Math.min(t, endTime);
            indexTime = Math.max(indexTime, startTime);
        } else if (dragging == 2) {
            endTime = Math.max(t, startTime);
            indexTime = Math.min(indexTime, endTime);
        } else {
            indexTime = Math.max(startTime, Math.min(t, endTime));
        }
        invalidate();
        if (listener != null && event.getAction() == MotionEvent.ACTION_UP) {
            if (dragging == 3) {
                listener.onScrollCursor(info());
            } else {
                listener.onScrollThumb(info());
            }
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setColor(Color.argb(80, 255, 255, 255));
        canvas.drawRect(px(startTime), 0, px(endTime), getHeight(), paint);
        paint.setColor(Color.YELLOW);
        canvas.drawRect(px(startTime), 0, px(startTime) + 6, getHeight(), paint);
        canvas.drawRect(px(endTime) - 6, 0, px(endTime), getHeight(), paint);
        paint.setColor(Color.WHITE);
        canvas.drawRect(px(indexTime) - 2, 0, px(indexTime) + 2, getHeight(), paint);
    }
}
