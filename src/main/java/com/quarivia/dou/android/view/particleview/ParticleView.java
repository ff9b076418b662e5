/*
 * startAnim picks a random start point for each particle within the view's current size, then a
 * 1.5 s decelerating animator moves progress from 0 to 1. onDraw puts each particle on the line
 * from its start to its fixed slot on a ring centred in the view. At the end, finished is set, the
 * text is drawn centred and the listener is called. Before startAnim all starts and progress are
 * 0, so every particle sits at the top-left corner.
 */
package com.quarivia.dou.android.view.particleview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.quarivia.dou.android.R;

import java.util.Random;

/**
 * Particles fly in from random places and gather into a ring; then the text shows in its middle
 * and the listener hears that the animation has ended.
 */
public class ParticleView extends View {
    /**
     * One ring slot per particle, at angle 2πi/60, so slots are 6 degrees apart.
     */
    private static final int COUNT = 60;
    private static final long DURATION = 1500;

    public interface ParticleAnimListener {
        void onAnimationEnd();
    }

    private final float[] startX = new float[COUNT];
    private final float[] startY = new float[COUNT];
    private final Paint particlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String text;
    private float progress;
    private boolean finished;
    private ParticleAnimListener listener;

    public ParticleView(Context context) {
        this(context, null);
    }

    public ParticleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ParticleView);
        // Without pv_text the text stays null and nothing is written in the ring.
        text = a.getString(R.styleable.ParticleView_pv_text);
        int color = a.getColor(R.styleable.ParticleView_pv_color, 0xFFFE3799);
        a.recycle();
        particlePaint.setColor(color);
        textPaint.setColor(color);
        textPaint.setTextAlign(Paint.Align.CENTER);
        // 28 scaled by density: at density 2 the text is 56 px.
        textPaint.setTextSize(getResources().getDisplayMetrics().density * 28);
    }

    public void setOnParticleAnimListener(ParticleAnimListener listener) {
        this.listener = listener;
    }

    public void startAnim() {
        Random random = new Random();
        for (int i = 0; i < COUNT; i++) {
            // The starts use the size at call time; a view not yet laid out puts them all within
            // its first pixel.
            startX[i] = random.nextFloat() * Math.max(getWidth(), 1);
            startY[i] = random.nextFloat() * Math.max(getHeight(), 1);
        }
        // Cleared so the text vanishes again while a rerun plays.
        finished = false;
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(DURATION);
        // Particles move fast at first and slow down as they reach the ring.
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(animation -> {
            progress = (float) animation.getAnimatedValue();
            invalidate();
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The text is set to show before the listener runs.
                finished = true;
                invalidate();
                if (listener != null) {
                    listener.onAnimationEnd();
                }
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // A quarter of the shorter side: a 1080 by 1920 view gives a ring of radius 270.
        float radius = Math.min(getWidth(), getHeight()) / 4f;
        float dot = getResources().getDisplayMetrics().density * 3;
        for (int i = 0; i < COUNT; i++) {
            double angle = 2 * Math.PI * i / COUNT;
            float endX = cx + (float) Math.cos(angle) * radius;
            float endY = cy + (float) Math.sin(angle) * radius;
            // Linear blend of start and slot: at progress 0.5 a particle is halfway.
            canvas.drawCircle(startX[i] + (endX - startX[i]) * progress, startY[i] + (endY - startY[i]) * progress, dot, particlePaint);
        }
        if (finished && text != null) {
            // ascent is negative, so this lowers the baseline by half the glyph height: ascent -40
            // and descent 10 put the baseline at cy + 15.
            canvas.drawText(text, cx, cy - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
        }
    }
}
