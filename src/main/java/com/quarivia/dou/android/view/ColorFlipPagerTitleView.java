package com.quarivia.dou.android.view;

import android.content.Context;

import com.quarivia.dou.android.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

/**
 * A tab title whose colour flips between normal and selected halfway through a page swipe.
 */
public class ColorFlipPagerTitleView extends SimplePagerTitleView {

    public ColorFlipPagerTitleView(Context context) {
        super(context);
    }

    @Override
    public void onEnter(float percent) {
        setTextColor(percent >= 0.5f ? selectedColor : normalColor);
    }

    @Override
    public void onLeave(float percent) {
        setTextColor(percent >= 0.5f ? normalColor : selectedColor);
    }
}
