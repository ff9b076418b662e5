package com.quarivia.dou.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.huawei.hms.videoeditor.sdk.asset.HVEAsset;
import com.quarivia.dou.android.R;
import com.quarivia.dou.android.ui.common.utils.ScreenUtil;

/**
 * The rounded frame of a clip on the editor's main track, laid over its thumbnails: as wide as the
 * clip (50 dp a second, less the transition that follows it), with half a screen of room before
 * the first clip and after the last.
 */
public class RoundRectTuSuoLayout extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int secondWidth = ScreenUtil.dp2px(50);
    private final float radius = ScreenUtil.dp2px(4);
    private int clipWidth;
    private int before;
    private int after;

    public RoundRectTuSuoLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(ScreenUtil.dp2px(1));
        paint.setColor(ContextCompat.getColor(context, R.color.white));
    }

    public void setAsset(HVEAsset asset, boolean first, boolean last, long transition) {
        int half = getResources().getDisplayMetrics().widthPixels / 2;
        clipWidth = Math.round((asset.getDuration() - transition) / 1000f * secondWidth);
        before = first ? half : 0;
        after = last ? half : 0;
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(before + clipWidth + after, secondWidth);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float inset = paint.getStrokeWidth() / 2;
        canvas.drawRoundRect(new RectF(before + inset, inset, before + clipWidth - inset, getHeight() - inset), radius, radius, paint);
    }
}
