package com.quarivia.dou.android.magicindicator.buildins.commonnavigator;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.quarivia.dou.android.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.quarivia.dou.android.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.quarivia.dou.android.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of titles with an indicator under them. In adjust mode the titles share the width equally;
 * otherwise they keep their own width and the row scrolls so that the selected title's centre sits
 * at scrollPivotX of the width. Set the mode, index and pivot before the adapter.
 */
public class CommonNavigator extends FrameLayout {
    private final HorizontalScrollView scrollView;
    private final FrameLayout content;
    private final LinearLayout titleContainer;
    private final List<View> titles = new ArrayList<>();
    private IPagerIndicator indicator;
    private boolean adjustMode;
    private float scrollPivotX = 0.5f;
    private int index;

    public CommonNavigator(Context context) {
        super(context);
        scrollView = new HorizontalScrollView(context);
        scrollView.setHorizontalScrollBarEnabled(false);
        scrollView.setFillViewport(true);
        content = new FrameLayout(context);
        titleContainer = new LinearLayout(context);
        content.addView(titleContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        scrollView.addView(content, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        addView(scrollView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setAdjustMode(boolean adjustMode) {
        this.adjustMode = adjustMode;
    }

    /** The tab selected at first. */
    public void setIndex(int index) {
        this.index = index;
    }

    public void setScrollPivotX(float scrollPivotX) {
        this.scrollPivotX = scrollPivotX;
    }

    public void setAdapter(CommonNavigatorAdapter adapter) {
        titleContainer.removeAllViews();
        titles.clear();
        if (indicator != null) {
            content.removeView((View) indicator);
        }
        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            IPagerTitleView title = adapter.getTitleView(getContext(), i);
            LinearLayout.LayoutParams lp = adjustMode
                    ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f)
                    : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            titleContainer.addView((View) title, lp);
            titles.add((View) title);
            if (i == index) {
                title.onSelected();
            } else {
                title.onDeselected();
            }
        }
        indicator = adapter.getIndicator(getContext());
        // Below the titles, so that a filled indicator lies behind their text.
        content.addView((View) indicator, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicator.setTitleViews(titles);
        indicator.onPageScrolled(index, 0f);
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (indicator != null) {
            indicator.onPageScrolled(position, positionOffset);
        }
        if (positionOffset > 0f && position + 1 < titles.size()) {
            ((IPagerTitleView) titles.get(position)).onLeave(positionOffset);
            ((IPagerTitleView) titles.get(position + 1)).onEnter(positionOffset);
        }
    }

    public void onPageSelected(int position) {
        index = position;
        for (int i = 0; i < titles.size(); i++) {
            IPagerTitleView title = (IPagerTitleView) titles.get(i);
            if (i == position) {
                title.onSelected();
            } else {
                title.onDeselected();
            }
        }
        scrollToTitle(position, true);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (changed) {
            scrollToTitle(index, false);
        }
    }

    private void scrollToTitle(int position, boolean smooth) {
        if (adjustMode || position < 0 || position >= titles.size()) {
            return;
        }
        View title = titles.get(position);
        int x = (int) ((title.getLeft() + title.getRight()) / 2f - scrollView.getWidth() * scrollPivotX);
        if (smooth) {
            scrollView.smoothScrollTo(x, 0);
        } else {
            scrollView.scrollTo(x, 0);
        }
    }
}
