package com.quarivia.dou.android.ui.common.view.crop;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The crop frame drawn over a preview that shows the whole picture centred in the same area. The
 * frame is kept in the picture's own coordinates (those given to initialize): dragging inside moves
 * it, dragging a corner resizes it, with the aspect of applyAspect kept when one is set.
 */
public class CropView extends View {
    /** Told when the user touches the frame (onPlayState) and while the frame moves (onMove). */
    public interface ICropListener {
        void onMove();

        void onPlayState();
    }

    private static final int NONE = -1;
    private static final int MOVE = 4;

    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint shadePaint = new Paint();
    private final RectF bounds = new RectF();
    private RectF crop;
    private float aspect;
    private ICropListener listener;
    private int dragging = NONE;
    private float lastX;
    private float lastY;

    public CropView(Context context) {
        this(context, null);
    }

    public CropView(Context context, AttributeSet attrs) {
        super(context, attrs);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setColor(Color.WHITE);
        framePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        shadePaint.setColor(0x99000000);
    }

    /** The picture's bounds, the first frame within them, and the picture's rotation in degrees. */
    public void initialize(RectF pictureBounds, RectF clipBound, int rotation) {
        bounds.set(pictureBounds);
        crop = new RectF(clipBound);
        crop.intersect(bounds);
        invalidate();
    }

    /** Keeps the frame at width:height, the largest such frame centred in the present one. */
    public void applyAspect(float width, float height) {
        aspect = width / height;
        if (crop == null) {
            return;
        }
        float w = crop.width();
        float h = crop.height();
        if (w / h > aspect) {
            w = h * aspect;
        } else {
            h = w / aspect;
        }
        crop.set(crop.centerX() - w / 2, crop.centerY() - h / 2, crop.centerX() + w / 2, crop.centerY() + h / 2);
        invalidate();
    }

    /** The frame in the picture's coordinates; null before initialize. */
    public RectF getCrop() {
        return crop == null ? null : new RectF(crop);
    }

    public void setIcropListener(ICropListener listener) {
        this.listener = listener;
    }

    /** Picture units per view pixel, with the picture fitted and centred in the view. */
    private float scale() {
        return Math.min(getWidth() / bounds.width(), getHeight() / bounds.height());
    }

    private RectF onScreen() {
        float s = scale();
        float left = (getWidth() - bounds.width() * s) / 2;
        float top = (getHeight() - bounds.height() * s) / 2;
        return new RectF(left + (crop.left - bounds.left) * s, top + (crop.top - bounds.top) * s,
                left + (crop.right - bounds.left) * s, top + (crop.bottom - bounds.top) * s);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (crop == null || bounds.isEmpty()) {
            return;
        }
        RectF frame = onScreen();
        canvas.drawRect(0, 0, getWidth(), frame.top, shadePaint);
        canvas.drawRect(0, frame.bottom, getWidth(), getHeight(), shadePaint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, shadePaint);
        canvas.drawRect(frame.right, frame.top, getWidth(), frame.bottom, shadePaint);
        canvas.drawRect(frame, framePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (crop == null || bounds.isEmpty()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragging = grab(event.getX(), event.getY());
                lastX = event.getX();
                lastY = event.getY();
                if (listener != null) {
                    listener.onPlayState();
                }
                return dragging != NONE;
            case MotionEvent.ACTION_MOVE:
                if (dragging == NONE) {
                    return false;
                }
                float s = scale();
                drag((event.getX() - lastX) / s, (event.getY() - lastY) / s);
                lastX = event.getX();
                lastY = event.getY();
                invalidate();
                if (listener != null) {
                    listener.onMove();
                }
                return true;
            default:
                dragging = NONE;
                return true;
        }
    }

    /** The corner (0 top left, 1 top right, 2 bottom right, 3 bottom left) near the point, MOVE inside, or NONE. */
    private int grab(float x, float y) {
        RectF frame = onScreen();
        float reach = 24 * getResources().getDisplayMetrics().density;
        float[][] corners = {{frame.left, frame.top}, {frame.right, frame.top}, {frame.right, frame.bottom}, {frame.left, frame.bottom}};
        for (int i = 0; i < corners.length; i++) {
            if (Math.abs(x - corners[i][0]) < reach && Math.abs(y - corners[i][1]) < reach) {
                return i;
            }
        }
        return frame.contains(x, y) ? MOVE : NONE;
    }

    private void drag(float dx, float dy) {
        if (dragging == MOVE) {
            dx = Math.max(bounds.left - crop.left, Math.min(dx, bounds.right - crop.right));
            dy = Math.max(bounds.top - crop.top, Math.min(dy, bounds.bottom - crop.bottom));
            crop.offset(dx, dy);
            return;
        }
        // the corner opposite the dragged one stays where it is
        boolean left = dragging == 0 || dragging == 3;
        boolean top = dragging == 0 || dragging == 1;
        float fixedX = left ? crop.right : crop.left;
        float fixedY = top ? crop.bottom : crop.top;
        float min = Math.min(bounds.width(), bounds.height()) / 10;
        float w = Math.max(min, Math.min(crop.width() + (left ? -dx : dx), left ? fixedX - bounds.left : bounds.right - fixedX));
        float h = Math.max(min, Math.min(crop.height() + (top ? -dy : dy), top ? fixedY - bounds.top : bounds.bottom - fixedY));
        if (aspect > 0) {
            if (w / h > aspect) {
                w = h * aspect;
            } else {
                h = w / aspect;
            }
        }
        crop.set(left ? fixedX - w : fixedX, top ? fixedY - h : fixedY, left ? fixedX : fixedX + w, top ? fixedY : fixedY + h);
    }
}
