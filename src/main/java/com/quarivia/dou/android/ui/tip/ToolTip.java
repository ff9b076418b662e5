/*
 * Holds an immutable set of bubble settings filled in through Builder. The fields are
 * package-private so ToolTipView reads them directly. Builder defaults are opaque white text at 36
 * px, an opaque 0xFFFE3799 background, zero padding and radius, and no text.
 */
package com.quarivia.dou.android.ui.tip;

/**
 * What a ToolTipView shows: its text and how the bubble looks. Sizes are in pixels.
 */
public class ToolTip {
    /**
     * text is null when withText was never called.
     */
    final CharSequence text;
    final int textColor;
    final int textSize;
    final int backgroundColor;
    final int paddingLeft;
    final int paddingTop;
    final int paddingRight;
    final int paddingBottom;
    final int cornerRadius;

    /**
     * The values are copied here, so changing the builder afterwards does not alter a ToolTip
     * already built.
     */
    private ToolTip(Builder builder) {
        text = builder.text;
        textColor = builder.textColor;
        textSize = builder.textSize;
        backgroundColor = builder.backgroundColor;
        paddingLeft = builder.paddingLeft;
        paddingTop = builder.paddingTop;
        paddingRight = builder.paddingRight;
        paddingBottom = builder.paddingBottom;
        cornerRadius = builder.cornerRadius;
    }

    public static class Builder {
        private CharSequence text;
        /**
         * Colours are ARGB ints; the FF alpha makes them opaque.
         */
        private int textColor = 0xFFFFFFFF;
        /**
         * ToolTipView applies this in raw pixels (COMPLEX_UNIT_PX).
         */
        private int textSize = 36;
        private int backgroundColor = 0xFFFE3799;
        private int paddingLeft;
        private int paddingTop;
        private int paddingRight;
        private int paddingBottom;
        private int cornerRadius;

        public Builder withText(CharSequence text) {
            this.text = text;
            return this;
        }

        public Builder withTextColor(int textColor) {
            this.textColor = textColor;
            return this;
        }

        public Builder withTextSize(int textSize) {
            this.textSize = textSize;
            return this;
        }

        public Builder withBackgroundColor(int backgroundColor) {
            this.backgroundColor = backgroundColor;
            return this;
        }

        /**
         * One call sets all four sides; there is no setter for a single side.
         */
        public Builder withPadding(int left, int top, int right, int bottom) {
            paddingLeft = left;
            paddingTop = top;
            paddingRight = right;
            paddingBottom = bottom;
            return this;
        }

        public Builder withCornerRadius(int cornerRadius) {
            this.cornerRadius = cornerRadius;
            return this;
        }

        /**
         * Nothing is checked, and each call returns a new ToolTip.
         */
        public ToolTip build() {
            return new ToolTip(this);
        }
    }
}
