/*
 * Draws a round progress indicator. setProgress clamps the value and asks for a redraw. onDraw
 * then sizes everything from the view's smaller side: the disc, the track ring, the progress arc
 * and the centred percentage text.
 */
package com.quarivia.dou.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.quarivia.dou.android.R;

/**
 * A round progress indicator: a ring that fills clockwise from the top, with the percentage in
 * white on a dark disc in the middle. Progress runs from 0 to 100.
 */
public class CircleProgress extends View {
    private final Paint discPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF ring = new RectF();
    /**
     * Kept in 0..100 by setProgress.
     */
    private int progress;

    public CircleProgress(Context context) {
        this(context, null);
    }

    public CircleProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        discPaint.setColor(0x99000000);
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setColor(0x55FFFFFF);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        arcPaint.setColor(ContextCompat.getColor(context, R.color.colorPrimary));
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setProgress(int progress) {
        // E.g. 150 becomes 100 and -5 becomes 0.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The smaller side keeps the ring round and inside a non-square view; before layout gives
        // a size, nothing is drawn.
        float size = Math.min(getWidth(), getHeight());
        if (size <= 0) {
            return;
        }
        // E.g. size 120 gives stroke 10.
        float stroke = size / 12f;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // The radius reaches the middle of the stroke, so its outer edge meets the view's edge:
        // (120 - 10) / 2 = 55, plus half the stroke, 5, gives 60.
        float radius = (size - stroke) / 2f;
        canvas.drawCircle(cx, cy, radius, discPaint);
        trackPaint.setStrokeWidth(stroke);
        arcPaint.setStrokeWidth(stroke);
        ring.set(cx - radius, cy - radius, cx + radius, cy + radius);
        canvas.drawOval(ring, trackPaint);
        // The arc starts at -90 degrees, the top, and sweeps clockwise 3.6 degrees per percent; 25
        // gives 90 degrees, a quarter ring.
        canvas.drawArc(ring, -90f, 360f * progress / 100f, false, arcPaint);
        textPaint.setTextSize(size / 4f);
        // ascent is negative, so this shifts the baseline down by half the text's height and
        // centres the glyphs on cy.
        float baseline = cy - (textPaint.descent() + textPaint.ascent()) / 2f;
        canvas.drawText(progress + "%", cx, baseline, textPaint);
    }
}
