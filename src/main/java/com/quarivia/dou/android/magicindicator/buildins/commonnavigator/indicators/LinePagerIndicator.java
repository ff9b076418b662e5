package com.quarivia.dou.android.magicindicator.buildins.commonnavigator.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

import com.quarivia.dou.android.magicindicator.buildins.UIUtil;
import com.quarivia.dou.android.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;

import java.util.Collections;
import java.util.List;

/**
 * A rounded line at the bottom of the selected title, yOffset above the bottom edge. While the
 * pager moves, its left end follows the start interpolator and its right end the end one.
 */
public class LinePagerIndicator extends View implements IPagerIndicator {
    /** The line spans the whole title. */
    public static final int MODE_MATCH_EDGE = 0;
    /** The line spans the title's text. */
    public static final int MODE_WRAP_CONTENT = 1;
    /** The line is lineWidth long, centred under the title. */
    public static final int MODE_EXACTLY = 2;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF line = new RectF();
    private List<View> titles = Collections.emptyList();
    private int mode = MODE_MATCH_EDGE;
    private float lineHeight;
    private float lineWidth;
    private float roundRadius;
    private float yOffset;
    private Interpolator startInterpolator = new LinearInterpolator();
    private Interpolator endInterpolator = new LinearInterpolator();
    private int[] colors = {0xFFFE3799};
    private int position;
    private float positionOffset;

    public LinePagerIndicator(Context context) {
        super(context);
        lineHeight = UIUtil.dip2px(context, 3);
        lineWidth = UIUtil.dip2px(context, 10);
    }

    public void setMode(int mode) {
        this.mode = mode;
        invalidate();
    }

    public void setLineHeight(float lineHeight) {
        this.lineHeight = lineHeight;
        invalidate();
    }

    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
        invalidate();
    }

    public void setRoundRadius(float roundRadius) {
        this.roundRadius = roundRadius;
        invalidate();
    }

    public void setYOffset(float yOffset) {
        this.yOffset = yOffset;
        invalidate();
    }

    public void setStartInterpolator(Interpolator startInterpolator) {
        this.startInterpolator = startInterpolator;
    }

    public void setEndInterpolator(Interpolator endInterpolator) {
        this.endInterpolator = endInterpolator;
    }

    /** One colour, or one per title in turn. */
    public void setColors(int... colors) {
        this.colors = colors;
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
        if (position < 0 || position >= titles.size()) {
            return;
        }
        int next = Math.min(position + 1, titles.size() - 1);
        float startFrom = edge(position, false);
        float endFrom = edge(position, true);
        line.left = startFrom + (edge(next, false) - startFrom) * startInterpolator.getInterpolation(positionOffset);
        line.right = endFrom + (edge(next, true) - endFrom) * endInterpolator.getInterpolation(positionOffset);
        line.bottom = getHeight() - yOffset;
        line.top = line.bottom - lineHeight;
        paint.setColor(colors[position % colors.length]);
        canvas.drawRoundRect(line, roundRadius, roundRadius, paint);
    }

    private float edge(int index, boolean right) {
        View title = titles.get(index);
        float half = title.getWidth() / 2f;
        if (mode == MODE_EXACTLY) {
            half = lineWidth / 2f;
        } else if (mode == MODE_WRAP_CONTENT && title instanceof TextView) {
            TextView text = (TextView) title;
            half = text.getPaint().measureText(text.getText().toString()) / 2f;
        }
        float center = (title.getLeft() + title.getRight()) / 2f;
        return right ? center + half : center - half;
    }
}
