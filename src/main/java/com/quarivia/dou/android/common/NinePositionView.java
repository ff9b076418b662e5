/*
 * Divides the view's height into five equal stacked cells and draws each one as an outlined
 * rectangle. When a finger lifts, the touch's y position is mapped to a cell index, which is
 * highlighted and passed to the listener. selected is the only state, written by the touch handler
 * and read by onDraw after invalidate.
 */
package com.quarivia.dou.android.common;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.quarivia.dou.android.R;

/**
 * A column of the places a text can jump to, top (0) to bottom (4); a tap reports the place.
 */
public class NinePositionView extends View {
    public interface onClickPosition {
        void onClickPos(int pos);
    }

    private static final int PLACES = 5;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private onClickPosition listener;
    /**
     * -1 until the first tap, so no cell starts highlighted.
     */
    private int selected = -1;

    public NinePositionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        // The stroke is 2 dp, converted to pixels with the display density.
        paint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    public void setOnClickPosition(onClickPosition listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cell = getHeight() / (float) PLACES;
        for (int i = 0; i < PLACES; i++) {
            paint.setColor(ContextCompat.getColor(getContext(), i == selected ? R.color.nv : R.color.white));
            // A 4-pixel inset on each side keeps the outlines of neighbouring cells apart.
            canvas.drawRect(4, i * cell + 4, getWidth() - 4, (i + 1) * cell - 4, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && getHeight() > 0) {
            // For example, with height 500, y 260 gives 260 × 5 / 500 = 2. The clamp covers lifts
            // outside the view: y 530 gives 5, clamped to 4.
            selected = Math.max(0, Math.min(PLACES - 1, (int) (event.getY() * PLACES / getHeight())));
            invalidate();
            if (listener != null) {
                listener.onClickPos(selected);
            }
        }
        // Returning true for every event keeps the view receiving the rest of the gesture,
        // including its UP.
        return true;
    }
}
