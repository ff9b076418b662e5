package com.quarivia.dou.android.magicindicator.buildins.commonnavigator.abs;

import android.view.View;

import java.util.List;

/**
 * The mark drawn under the selected title of a CommonNavigator; implemented by Views that lie over
 * the titles, so the titles' bounds are in the indicator's own coordinates.
 */
public interface IPagerIndicator {

    void setTitleViews(List<View> titles);

    /** The pager shows page position, moved by positionOffset (0 to 1) toward the next page. */
    void onPageScrolled(int position, float positionOffset);
}
