/*
 * Draws a full-width line along the bottom edge and a triangle standing on it under the selected
 * title, which slides toward the next title as the pager scrolls. The setters only store the
 * titles or the scroll state and ask for a redraw. onDraw places the triangle from the titles'
 * current edges.
 */
package com.quarivia.dou.android.magicindicator.buildins.commonnavigator.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

import com.quarivia.dou.android.magicindicator.buildins.UIUtil;
import com.quarivia.dou.android.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;

import java.util.Collections;
import java.util.List;

/**
 * A thin line along the bottom with a small triangle rising from it under the selected title.
 */
public class TriangularPagerIndicator extends View implements IPagerIndicator {
    /**
     * One paint fills both the line and the triangle, so setLineColor recolours both.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path triangle = new Path();
    private final float lineHeight;
    private final float triangleWidth;
    private final float triangleHeight;
    private List<View> titles = Collections.emptyList();
    private int position;
    private float positionOffset;

    public TriangularPagerIndicator(Context context) {
        super(context);
        lineHeight = UIUtil.dip2px(context, 1);
        triangleWidth = UIUtil.dip2px(context, 14);
        triangleHeight = UIUtil.dip2px(context, 8);
        paint.setColor(0xFFFE3799);
    }

    public void setLineColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    @Override
    public void setTitleViews(List<View> titles) {
        this.titles = titles;
        invalidate();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset) {
        this.position = position;
        this.positionOffset = positionOffset;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The triangle's base sits on the line's top edge, and its apex is triangleHeight above
        // it.
        float base = getHeight() - lineHeight;
        canvas.drawRect(0, base, getWidth(), getHeight(), paint);
        // With no titles, or a position out of range, only the line is drawn.
        if (position < 0 || position >= titles.size()) {
            return;
        }
        View from = titles.get(position);
        // On the last title, to is the same view as from, so the triangle stays under it.
        View to = titles.get(Math.min(position + 1, titles.size() - 1));
        float fromX = (from.getLeft() + from.getRight()) / 2f;
        // Moves the centre linearly by positionOffset: centres at 50 and 150 px with an offset of
        // 0.25 give x = 50 + 100 * 0.25 = 75.
        float x = fromX + ((to.getLeft() + to.getRight()) / 2f - fromX) * positionOffset;
        triangle.reset();
        triangle.moveTo(x - triangleWidth / 2, base);
        triangle.lineTo(x + triangleWidth / 2, base);
        triangle.lineTo(x, base - triangleHeight);
        triangle.close();
        canvas.drawPath(triangle, paint);
    }
}
