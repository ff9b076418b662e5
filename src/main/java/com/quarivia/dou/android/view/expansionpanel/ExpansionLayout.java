/*
 * A panel whose height is the content's measured height times shown, a share from 0 to 1.
 * setExpanded changes the expanded flag at once, then sets shown directly or animates it toward 1
 * or 0. Each step asks for a new layout, so onMeasure scales the height again. Listeners hear a
 * real change as soon as the call is made, not when the animation ends. When the panel is
 * attached, a tap on the header it finds among its ancestors toggles it with animation.
 */
package com.quarivia.dou.android.view.expansionpanel;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.quarivia.dou.android.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A panel that shows its content when expanded and shrinks to no height when collapsed. In a
 * layout, app:expansion_expanded gives the first state and app:expansion_header the id of a view
 * (found from the panel's parent up) whose tap toggles the panel.
 */
public class ExpansionLayout extends FrameLayout {
    /**
     * Milliseconds for any animated change, even one that starts partway: a reversal from shown
     * 0.4 also takes 200 ms.
     */
    private static final long DURATION = 200;

    /** Hears the panel expand or collapse. */
    public interface Listener {
        void onExpansionChanged(ExpansionLayout layout, boolean expanded);
    }

    /**
     * addListener keeps duplicates out, so each listener hears a change once.
     */
    private final List<Listener> listeners = new ArrayList<>();
    private final int headerId;
    private boolean expanded;
    /** The share of the content's height shown, 0 to 1. */
    private float shown;
    private ValueAnimator animator;

    public ExpansionLayout(Context context) {
        this(context, null);
    }

    public ExpansionLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ExpansionLayout);
        expanded = a.getBoolean(R.styleable.ExpansionLayout_expansion_expanded, false);
        headerId = a.getResourceId(R.styleable.ExpansionLayout_expansion_header, View.NO_ID);
        a.recycle();
        // shown starts at the end matching the state, so the first layout is at full or zero
        // height with no animation.
        shown = expanded ? 1f : 0f;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void addListener(Listener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void toggle(boolean animated) {
        if (expanded) {
            collapse(animated);
        } else {
            expand(animated);
        }
    }

    public void expand(boolean animated) {
        setExpanded(true, animated);
    }

    public void collapse(boolean animated) {
        setExpanded(false, animated);
    }

    private void setExpanded(boolean expanded, boolean animated) {
        // Cancelling leaves shown where it stopped, and the new animator starts from there:
        // collapsing at 0.4 runs 0.4 to 0.
        if (animator != null) {
            animator.cancel();
        }
        // Compared before assignment: expanding an expanded panel still runs the layout but tells
        // no listener.
        boolean changed = this.expanded != expanded;
        this.expanded = expanded;
        float target = expanded ? 1f : 0f;
        if (animated) {
            animator = ValueAnimator.ofFloat(shown, target);
            animator.setDuration(DURATION);
            animator.addUpdateListener(animation -> {
                shown = (float) animation.getAnimatedValue();
                requestLayout();
            });
            animator.start();
        } else {
            shown = target;
            requestLayout();
        }
        if (changed) {
            // The loop walks a copy, so a listener may add listeners while it is being called.
            for (Listener listener : new ArrayList<>(listeners)) {
                listener.onExpansionChanged(this, expanded);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Children are measured at full size first, then only the panel's height is scaled: 300 px
        // of content at shown 0.5 gives 150 px.
        setMeasuredDimension(getMeasuredWidth(), Math.round(getMeasuredHeight() * shown));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // With no header attribute, only calls to toggle, expand or collapse change the panel.
        if (headerId == View.NO_ID) {
            return;
        }
        // Climbs while the parent is a View; findViewById searches each ancestor's whole subtree,
        // so the nearest ancestor holding the id supplies the header.
        for (View parent = (View) getParent(); parent != null; parent = parent.getParent() instanceof View ? (View) parent.getParent() : null) {
            View header = parent.findViewById(headerId);
            if (header != null) {
                header.setOnClickListener(v -> toggle(true));
                return;
            }
        }
    }
}
