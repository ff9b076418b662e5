/*
 * Extends ViewAnimator with one full-size, single-line TextView per text. A self-rescheduling flip
 * runnable calls showNext every INTERVAL ms while the view is attached and holds more than one
 * line. The in and out animations slide by the view's own height, so the old line leaves upward as
 * the new one enters from below. startWithList, onAttachedToWindow and onDetachedFromWindow each
 * cancel the runnable before deciding whether to post it again, so at most one flip stays queued.
 */
package com.quarivia.dou.android.marqueeview;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.quarivia.dou.android.R;

import java.util.List;

/**
 * Shows a list of texts one line at a time, in the view's android:textColor and android:textSize;
 * every few seconds the line scrolls up and the next one comes in from below. Once an
 * OnItemClickListener is set, a tap on a line goes to it with the line's index; until then a tap
 * is the view's own click.
 */
public class MarqueeView extends ViewAnimator {
    /**
     * Milliseconds between flips; ANIMATION is the length of each slide in ms.
     */
    private static final int INTERVAL = 3000;
    private static final int ANIMATION = 500;

    public interface OnItemClickListener {
        void onItemClick(int position, TextView textView);
    }

    private final int textColor;
    private final float textSize;
    private OnItemClickListener onItemClickListener;

    private final Runnable flip = new Runnable() {
        @Override
        public void run() {
            // ViewAnimator wraps from the last child back to the first, so the lines cycle
            // endlessly.
            showNext();
            postDelayed(this, INTERVAL);
        }
    };

    public MarqueeView(Context context) {
        this(context, null);
    }

    public MarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MarqueeView);
        textColor = a.getColor(R.styleable.MarqueeView_android_textColor, 0xFF888888);
        // Without the attribute, the size is 14 sp converted to px, which is why the lines set
        // their size in COMPLEX_UNIT_PX.
        textSize = a.getDimension(R.styleable.MarqueeView_android_textSize, 14 * getResources().getDisplayMetrics().scaledDensity);
        a.recycle();
        // These values are relative to self, so 1 is one view height: the new line starts just
        // below and the old one ends just above.
        setInAnimation(slide(1f, 0f));
        setOutAnimation(slide(0f, -1f));
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
        // Lines added before the listener was set get it here; startWithList attaches it to lines
        // added later.
        for (int i = 0; i < getChildCount(); i++) {
            listenTo(i);
        }
    }

    /**
     * position is captured for each line, so a tap on the third line always reports 2.
     */
    private void listenTo(final int position) {
        final TextView text = (TextView) getChildAt(position);
        text.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickListener.onItemClick(position, text);
            }
        });
    }

    /** Replaces the lines and starts cycling them when there is more than one. */
    public void startWithList(List<? extends CharSequence> texts) {
        // Cancels a pending flip, so a second call does not start a second cycle.
        removeCallbacks(flip);
        removeAllViews();
        for (int i = 0; i < texts.size(); i++) {
            TextView text = new TextView(getContext());
            text.setText(texts.get(i));
            text.setTextColor(textColor);
            text.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            text.setSingleLine();
            text.setEllipsize(TextUtils.TruncateAt.END);
            text.setGravity(Gravity.CENTER_VERTICAL | Gravity.START);
            addView(text, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            if (onItemClickListener != null) {
                listenTo(i);
            }
        }
        // A single line, or no line at all, stays still.
        if (texts.size() > 1) {
            postDelayed(flip, INTERVAL);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        removeCallbacks(flip);
        if (getChildCount() > 1) {
            postDelayed(flip, INTERVAL);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(flip);
        super.onDetachedFromWindow();
    }

    private static Animation slide(float fromY, float toY) {
        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
        animation.setDuration(ANIMATION);
        return animation;
    }
}
