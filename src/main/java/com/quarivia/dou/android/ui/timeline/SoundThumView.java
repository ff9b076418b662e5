package com.quarivia.dou.android.ui.timeline;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.huawei.hms.videoeditor.sdk.asset.HVEAsset;
import com.quarivia.dou.android.ui.common.utils.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The waveform of the voice of the digital-human editor's timeline (an asset of the video editor):
 * 50 dp stand for a second after half a screen of lead-in; each volume point is a bar as high as its
 * volume against the loudest.
 */
public class SoundThumView extends View {
    private final int secondWidth = ScreenUtil.dp2px(50);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<float[]> points = new ArrayList<>();
    private final int leadIn;
    private HVEAsset asset;

    public SoundThumView(Context context) {
        this(context, null);
    }

    public SoundThumView(Context context, AttributeSet attrs) {
        super(context, attrs);
        leadIn = context.getResources().getDisplayMetrics().widthPixels / 2;
        paint.setColor(Color.parseColor("#3DD6C4"));
    }

    public void setAsset(HVEAsset asset) {
        if (this.asset != asset) {
            points.clear();
        }
        this.asset = asset;
        requestLayout();
        postInvalidate();
    }

    /** A volume point: the loudest value, this point's volume, its time in the timeline (ms). */
    public void addDataEnd(float maxValue, float volume, long time) {
        points.add(new float[]{maxValue, volume, time});
        postInvalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        long end = asset == null ? 0 : asset.getEndTime();
        setMeasuredDimension(leadIn * 2 + (int) (end * secondWidth / 1000), secondWidth);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float mid = getHeight() / 2f;
        for (float[] point : points) {
            float x = leadIn + point[2] * secondWidth / 1000f;
            float h = point[0] <= 0 ? 0 : mid * point[1] / point[0];
            canvas.drawRect(x, mid - h, x + 2, mid + h, paint);
        }
    }
}
