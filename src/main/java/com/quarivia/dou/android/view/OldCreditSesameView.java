/*
 * Draws a gauge with no children. setSesameValues stores the score and caption and asks for a
 * redraw. onDraw works out all geometry from the current size on each pass, so the gauge follows
 * the layout. One rectangle carries two arcs, a faint full track and a pink part sized by the
 * score, with two centred text lines over them.
 */
package com.quarivia.dou.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A score ring: an open ring whose coloured part shows where a credit score lies on the scale from
 * 350 (empty) to 950 (full), with the score in its middle and a line of text (such as the date it
 * was assessed) under it.
 */
public class OldCreditSesameView extends View {
    private static final int MIN = 350;
    private static final int MAX = 950;
    /**
     * Canvas angles run clockwise from three o'clock. The track goes from 150° to 390°, which is
     * 30°, and leaves a 120° gap at the bottom.
     */
    private static final float START_ANGLE = 150;
    private static final float SWEEP = 240;

    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF ring = new RectF();
    private final float density;
    private int value;
    private String text = "";

    public OldCreditSesameView(Context context) {
        this(context, null);
    }

    public OldCreditSesameView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeCap(Paint.Cap.ROUND);
        // Stroke of 8dp, which onDraw also takes off the radius.
        ringPaint.setStrokeWidth(8 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setSesameValues(int value, String text) {
        this.value = value;
        // A null caption is stored as empty, so onDraw always has a string to draw.
        this.text = text == null ? "" : text;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // Taking a whole stroke width off half the shorter side keeps the round-capped stroke
        // inside the view, because it spreads half its width to each side of the path.
        float radius = Math.min(getWidth(), getHeight()) / 2f - ringPaint.getStrokeWidth();
        ring.set(cx - radius, cy - radius, cx + radius, cy + radius);
        ringPaint.setColor(0x33FFFFFF);
        canvas.drawArc(ring, START_ANGLE, SWEEP, false, ringPaint);
        ringPaint.setColor(0xFFFE3799);
        // Example: score 650 gives (650 − 350) / 600 = 0.5, a sweep of 120°. Scores below 350 draw
        // no arc, and scores above 950 draw the whole arc.
        float share = Math.max(0f, Math.min(1f, (value - MIN) / (float) (MAX - MIN)));
        canvas.drawArc(ring, START_ANGLE, SWEEP * share, false, ringPaint);
        textPaint.setColor(0xFFFE3799);
        textPaint.setTextSize(radius / 2);
        // The y is the text baseline, so the number sits just above the centre line. Its size is
        // half the radius.
        canvas.drawText(String.valueOf(value), cx, cy, textPaint);
        textPaint.setColor(0xFF888888);
        textPaint.setTextSize(12 * density);
        // The caption's baseline lies two caption sizes below the centre, clear of the number.
        canvas.drawText(text, cx, cy + textPaint.getTextSize() * 2, textPaint);
    }
}
