package com.quarivia.dou.android.magicindicator.buildins.commonnavigator.abs;

import android.content.Context;

/**
 * Supplies a {@link com.quarivia.dou.android.magicindicator.buildins.commonnavigator.CommonNavigator}
 * with its titles and the indicator drawn under them.
 */
public abstract class CommonNavigatorAdapter {

    public abstract int getCount();

    /** A title view (a View that implements IPagerTitleView) for the tab at index. */
    public abstract IPagerTitleView getTitleView(Context context, int index);

    /** The indicator (a View that implements IPagerIndicator). */
    public abstract IPagerIndicator getIndicator(Context context);
}
