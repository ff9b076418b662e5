package com.quarivia.dou.android.view;

/**
 * The corner-label setters that LabeView, LabelImageView, LabelLinearLayout and LabelRelativeLayout
 * share; each keeps its own LabelViewHelper and draws it.
 */
public interface Labelled {
    LabelViewHelper labelHelper();

    default void setLabelBackgroundColor(int color) {
        labelHelper().setBackgroundColor(color);
    }

    /** dp from the corner to the band. */
    default void setLabelDistance(int distance) {
        labelHelper().setDistance(distance);
    }

    /** The band's width in dp. */
    default void setLabelHeight(int height) {
        labelHelper().setHeight(height);
    }

    /** 1 top left, 2 top right, 3 bottom left, 4 bottom right. */
    default void setLabelOrientation(int orientation) {
        labelHelper().setOrientation(orientation);
    }

    default void setLabelText(String text) {
        labelHelper().setText(text);
    }

    /** The size in pixels. */
    default void setLabelTextSize(int textSize) {
        labelHelper().setTextSize(textSize);
    }

    default void setLabelTextStyle(int style) {
        labelHelper().setTextStyle(style);
    }
}
