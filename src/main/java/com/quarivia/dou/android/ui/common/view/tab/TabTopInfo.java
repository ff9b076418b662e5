package com.quarivia.dou.android.ui.common.view.tab;

/**
 * One tab of a TabTopLayout: its name, whether its text turns bold when selected, its text colours
 * (normal, selected), text sizes in sp (normal, selected) and the padding left and right of the text
 * in px. T is free for a caller's own data.
 */
public class TabTopInfo<T> {
    public final String name;
    public final boolean boldWhenSelected;
    public final int defaultColor;
    public final int tintColor;
    public final int defaultTextSize;
    public final int tintTextSize;
    public final int paddingLeft;
    public final int paddingRight;

    public TabTopInfo(String name, boolean boldWhenSelected, int defaultColor, int tintColor, int defaultTextSize, int tintTextSize, int paddingLeft, int paddingRight) {
        this.name = name;
        this.boldWhenSelected = boldWhenSelected;
        this.defaultColor = defaultColor;
        this.tintColor = tintColor;
        this.defaultTextSize = defaultTextSize;
        this.tintTextSize = tintTextSize;
        this.paddingLeft = paddingLeft;
        this.paddingRight = paddingRight;
    }
}
