package com.quarivia.dou.android.magicindicator.buildins.commonnavigator.abs;

/**
 * A tab title of a CommonNavigator; implemented by Views.
 */
public interface IPagerTitleView {

    void onSelected();

    void onDeselected();

    /** The pager moves from the previous page toward this title's page; percent runs 0 to 1. */
    void onEnter(float percent);

    /** The pager moves from this title's page toward the next one; percent runs 0 to 1. */
    void onLeave(float percent);
}
