/*
 * The bubble's TextView and its PopupWindow are made once, in the constructor, from the ToolTip.
 * show measures the bubble, reads the anchor's position on screen and places the popup.
 * showDelayed posts the same Runnable on the anchor, so remove can both cancel a pending show and
 * dismiss a visible one. Builder needs an anchor and a ToolTip before build, because the
 * constructor reads the ToolTip's fields.
 */
package com.quarivia.dou.android.ui.tip;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * Shows a ToolTip as a bubble beside its anchor view, on the side that the gravity names (TOP,
 * BOTTOM, LEFT/START or RIGHT/END). A tap on the bubble removes it and goes to the
 * OnToolTipClickedListener.
 */
public class ToolTipView {

    public interface OnToolTipClickedListener {
        void onToolTipClicked(ToolTipView toolTipView);
    }

    private final View anchor;
    private final int gravity;
    private final PopupWindow popup;
    /**
     * A single Runnable instance lets removeCallbacks match the one that was posted.
     */
    private final Runnable showRunnable = this::show;
    private OnToolTipClickedListener listener;

    private ToolTipView(Context context, View anchor, ToolTip toolTip, int gravity) {
        this.anchor = anchor;
        this.gravity = gravity;
        TextView text = new TextView(context);
        text.setText(toolTip.text);
        text.setTextColor(toolTip.textColor);
        text.setTextSize(TypedValue.COMPLEX_UNIT_PX, toolTip.textSize);
        text.setPadding(toolTip.paddingLeft, toolTip.paddingTop, toolTip.paddingRight, toolTip.paddingBottom);
        GradientDrawable background = new GradientDrawable();
        background.setColor(toolTip.backgroundColor);
        background.setCornerRadius(toolTip.cornerRadius);
        text.setBackground(background);
        text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bubble is dismissed before the listener runs, so the listener may show it
                // again.
                remove();
                if (listener != null) {
                    listener.onToolTipClicked(ToolTipView.this);
                }
            }
        });
        popup = new PopupWindow(text, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void setOnToolTipClickedListener(OnToolTipClickedListener listener) {
        this.listener = listener;
    }

    public void show() {
        View content = popup.getContentView();
        // Unspecified specs give the bubble's natural size; the popup has not been laid out yet.
        content.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int width = content.getMeasuredWidth();
        int height = content.getMeasuredHeight();
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        // Starts centred on the anchor on both axes, then the gravity moves one axis. Example:
        // anchor at (100,500) sized 200x80 and bubble 120x40 give (140,520); TOP changes y to 460.
        int x = location[0] + (anchor.getWidth() - width) / 2;
        int y = location[1] + (anchor.getHeight() - height) / 2;
        // START and END resolve to LEFT or RIGHT by layout direction. Any value other than exactly
        // TOP, BOTTOM or LEFT after that, such as TOP|CENTER_HORIZONTAL, ends in the right-side
        // default.
        switch (Gravity.getAbsoluteGravity(gravity, anchor.getLayoutDirection())) {
            case Gravity.TOP:
                y = location[1] - height;
                break;
            case Gravity.BOTTOM:
                y = location[1] + anchor.getHeight();
                break;
            case Gravity.LEFT:
                x = location[0] - width;
                break;
            default:
                x = location[0] + anchor.getWidth();
                break;
        }
        // With NO_GRAVITY, x and y are offsets from the screen's top-left corner.
        popup.showAtLocation(anchor, Gravity.NO_GRAVITY, x, y);
    }

    /**
     * The delay is in milliseconds. Calling this twice queues two shows.
     */
    public void showDelayed(long delay) {
        anchor.postDelayed(showRunnable, delay);
    }

    /**
     * Works whether the show is still pending or already on screen.
     */
    public void remove() {
        anchor.removeCallbacks(showRunnable);
        popup.dismiss();
    }

    public static class Builder {
        private final Context context;
        private View anchor;
        private ToolTip toolTip;
        /**
         * A builder without withGravity places the bubble above the anchor.
         */
        private int gravity = Gravity.TOP;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder withAnchor(View anchor) {
            this.anchor = anchor;
            return this;
        }

        public Builder withToolTip(ToolTip toolTip) {
            this.toolTip = toolTip;
            return this;
        }

        public Builder withGravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        public ToolTipView build() {
            return new ToolTipView(context, anchor, toolTip, gravity);
        }
    }
}
