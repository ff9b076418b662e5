package com.quarivia.dou.android.magicindicator.buildins.commonnavigator.titles;

import android.content.Context;

/**
 * The title of a material category tab; it shows and colours itself as SimplePagerTitleView.
 */
public class SimpleTypePagerTitleView extends SimplePagerTitleView {

    public SimpleTypePagerTitleView(Context context) {
        super(context);
    }
}
