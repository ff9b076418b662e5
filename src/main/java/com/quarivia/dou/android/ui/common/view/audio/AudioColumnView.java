/*
 * Draws four white bars that rise from the bottom edge, with each bar's height stored as a
 * fraction of the view's height. start() posts a frame that picks new random heights and reposts
 * itself every 150 ms while running. stop() cancels the frame and lays every bar flat at 0.2.
 */
package com.quarivia.dou.android.ui.common.view.audio;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.Random;

/**
 * Bars that rise and fall while a sound plays: start() sets them moving, stop() lays them flat.
 */
public class AudioColumnView extends View {
    private static final int COLUMNS = 4;
    private static final long FRAME_MS = 150;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float[] heights = new float[COLUMNS];
    private final Random random = new Random();
    private boolean running;
    private final Runnable frame = new Runnable() {
        @Override
        public void run() {
            for (int i = 0; i < COLUMNS; i++) {
                // nextFloat is in [0, 1), so each height falls in [0.2, 1.0).
                heights[i] = 0.2f + random.nextFloat() * 0.8f;
            }
            invalidate();
            // The flag is checked after each redraw, so a stop() between frames ends the loop.
            if (running) {
                postDelayed(this, FRAME_MS);
            }
        }
    };

    public AudioColumnView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
        // Sets the starting heights to 0.2; the array alone would start at 0, leaving the bars
        // invisible.
        stop();
    }

    public void start() {
        // Without this guard, a second start() would run two loops and double the frame rate.
        if (!running) {
            running = true;
            post(frame);
        }
    }

    public void stop() {
        running = false;
        removeCallbacks(frame);
        java.util.Arrays.fill(heights, 0.2f);
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops reposting once detached, but leaves the heights as they are.
        running = false;
        removeCallbacks(frame);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The width is split into 7 slots, and the bars fill slots 0, 2, 4 and 6; a width of 70
        // gives bars at 0–10, 20–30, 40–50 and 60–70.
        float slot = getWidth() / (float) (COLUMNS * 2 - 1);
        for (int i = 0; i < COLUMNS; i++) {
            float left = i * 2 * slot;
            // The top is height × (1 − fraction): at height 100 and 0.2, the bar spans 80 to 100.
            canvas.drawRect(left, getHeight() * (1 - heights[i]), left + slot, getHeight(), paint);
        }
    }
}
