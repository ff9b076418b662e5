/*
 * A centred, single-line text title with 10 dp side padding that switches its text colour between
 * two stored colours as it is selected or deselected.
 */
package com.quarivia.dou.android.magicindicator.buildins.commonnavigator.titles;

import android.content.Context;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

import com.quarivia.dou.android.magicindicator.buildins.UIUtil;
import com.quarivia.dou.android.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

/**
 * A text title, in the selected colour when its tab is selected and the normal colour otherwise.
 */
public class SimplePagerTitleView extends AppCompatTextView implements IPagerTitleView {
    /**
     * Both colours stay 0 until they are set. The setters do not repaint, so a new colour shows
     * only at the next onSelected or onDeselected.
     */
    protected int normalColor;
    protected int selectedColor;

    public SimplePagerTitleView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        int padding = UIUtil.dip2px(context, 10);
        setPadding(padding, 0, padding, 0);
        setSingleLine();
    }

    public void setNormalColor(int normalColor) {
        this.normalColor = normalColor;
    }

    public void setSelectedColor(int selectedColor) {
        this.selectedColor = selectedColor;
    }

    @Override
    public void onSelected() {
        setTextColor(selectedColor);
    }

    @Override
    public void onDeselected() {
        setTextColor(normalColor);
    }

    /**
     * The colour changes at once on selection; nothing fades while the pager scrolls between tabs.
     */
    @Override
    public void onEnter(float percent) {
    }

    @Override
    public void onLeave(float percent) {
    }
}
