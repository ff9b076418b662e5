package com.quarivia.dou.android.ui.timeline;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

import com.huawei.hms.audioeditor.sdk.asset.HAEAsset;
import com.quarivia.dou.android.ui.common.utils.ScreenUtil;

/**
 * The trim frame around one audio asset on the song and drama timelines (the audio twin of
 * VideoCropView): 50 dp stand for a second, after half a screen of lead-in. Dragging the left or
 * right handle trims the asset's start or end; on release the trim time in ms (positive shortens)
 * goes to cutResult with the side (0 left, 1 right).
 */
public class SoundCropView extends View {
    /** isInCut when a handle is grabbed, cut on each step, cutResult on release. */
    public interface CutVideoResult {
        void cutResult(HAEAsset asset, long cutTime, int currentMoveSide, int position);

        void cut(long cutTime);

        void isInCut();
    }

    private final int secondWidth = ScreenUtil.dp2px(50);
    private final int handleWidth = ScreenUtil.dp2px(18);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int leadIn;
    private CutVideoResult mCutVideoResult;
    private HAEAsset asset;
    private long duration;
    /** -1 none, 0 left handle, 1 right handle. */
    private int side = -1;
    private float downX;
    private float moved;

    public SoundCropView(Context context) {
        this(context, null);
    }

    public SoundCropView(Context context, AttributeSet attrs) {
        super(context, attrs);
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        leadIn = metrics.widthPixels / 2;
    }

    public void setCutVideoListener(CutVideoResult cutVideoResult) {
        mCutVideoResult = cutVideoResult;
    }

    /** The asset to frame, and the timeline's length in ms, which sets the view's width. */
    public void setAsset(HAEAsset asset, long duration) {
        this.asset = asset;
        this.duration = duration;
        requestLayout();
        postInvalidate();
    }

    /** Forgets a drag in progress (after a trim was applied). */
    public void setAssetut(boolean state) {
        side = -1;
        moved = 0;
        postInvalidate();
    }

    private float x(long time) {
        return leadIn + time * secondWidth / 1000f;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension((int) x(duration) + leadIn, secondWidth);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (asset == null) {
            return false;
        }
        float left = x(asset.getStartTime());
        float right = x(asset.getEndTime());
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                moved = 0;
                side = Math.abs(downX - left) <= handleWidth ? 0 : Math.abs(downX - right) <= handleWidth ? 1 : -1;
                if (side >= 0 && mCutVideoResult != null) {
                    mCutVideoResult.isInCut();
                }
                return side >= 0;
            case MotionEvent.ACTION_MOVE:
                if (side >= 0) {
                    moved = event.getX() - downX;
                    if (mCutVideoResult != null) {
                        mCutVideoResult.cut(cutTime());
                    }
                    invalidate();
                }
                return side >= 0;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (side >= 0 && mCutVideoResult != null) {
                    mCutVideoResult.cutResult(asset, cutTime(), side, 0);
                }
                side = -1;
                moved = 0;
                invalidate();
                return true;
            default:
                return false;
        }
    }

    /** A drag of the left handle to the right, or of the right one to the left, shortens. */
    private long cutTime() {
        long time = (long) (moved * 1000 / secondWidth);
        return side == 0 ? time : -time;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (asset == null) {
            return;
        }
        float left = x(asset.getStartTime()) + (side == 0 ? moved : 0);
        float right = x(asset.getEndTime()) + (side == 1 ? moved : 0);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(ScreenUtil.dp2px(2));
        paint.setColor(Color.WHITE);
        canvas.drawRect(left, 0, right, getHeight(), paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.parseColor("#FE3799"));
        canvas.drawRect(left - handleWidth, 0, left, getHeight(), paint);
        canvas.drawRect(right, 0, right + handleWidth, getHeight(), paint);
    }
}
