package com.quarivia.dou.android.ui.timeline;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.huawei.hms.audioeditor.sdk.asset.HAEAsset;
import com.quarivia.dou.android.ui.common.utils.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The waveform of one audio asset on the song and drama timelines (the audio twin of VideoThumView):
 * 50 dp stand for a second after half a screen of lead-in, and each volume point of the asset is a
 * bar as high as its volume against the loudest.
 */
public class AudioThumView extends View {
    private final int secondWidth = ScreenUtil.dp2px(50);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<float[]> points = new ArrayList<>();
    private final int leadIn;
    private HAEAsset asset;
    private long duration;

    public AudioThumView(Context context) {
        this(context, null);
    }

    public AudioThumView(Context context, AttributeSet attrs) {
        super(context, attrs);
        leadIn = context.getResources().getDisplayMetrics().widthPixels / 2;
        paint.setColor(Color.parseColor("#FE3799"));
    }

    /** The asset whose points follow, and the timeline's length in ms. */
    public void setAsset(HAEAsset asset, long duration) {
        if (this.asset != asset) {
            points.clear();
        }
        this.asset = asset;
        this.duration = duration;
        requestLayout();
        postInvalidate();
    }

    /** A volume point: the loudest value, this point's volume, its time in the file (ms). */
    public void addDataEnd(float maxValue, float volume, long time) {
        points.add(new float[]{maxValue, volume, time});
        postInvalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(leadIn * 2 + (int) (duration * secondWidth / 1000), secondWidth);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (asset == null) {
            return;
        }
        float mid = getHeight() / 2f;
        for (float[] point : points) {
            long time = (long) point[2];
            if (time < asset.getTrimIn() || time > asset.getTrimIn() + asset.getDuration()) {
                continue;
            }
            float x = leadIn + (asset.getStartTime() + time - asset.getTrimIn()) * secondWidth / 1000f;
            float h = point[0] <= 0 ? 0 : mid * point[1] / point[0];
            canvas.drawRect(x, mid - h, x + 2, mid + h, paint);
        }
    }
}
