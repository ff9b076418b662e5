/*
 * Draws a white end handle with a small slider bar at the right end of a clip's kept range on the
 * timeline. A drag that starts past that end is captured, and its release is reported through
 * VideoResult. setAsset supplies the lengths, layout flags and paints and must come before drawing
 * and touch handling; setAssetut then marks whether this clip is the main one, which sets the bar
 * colour. Pixel widths use imageWidth pixels per second, and getStartX and getRealWidth locate the
 * range end shared by drawing and hit testing. Nothing is drawn or captured unless isState is set.
 */
package com.quarivia.dou.android.ui.timeline;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

import com.huawei.hms.videoeditor.sdk.asset.HVEAsset;
import com.quarivia.dou.android.R;
import com.quarivia.dou.android.ui.common.utils.BigDecimalUtils;
import com.quarivia.dou.android.ui.common.utils.ScreenUtil;

public class VideoZhuanView extends View {

    private static final String TAG = "VideoZhuanView";
    // item最大宽度
    private int maxWidth = 0;
    private int maxWidthImage = 0;
    private int imageWidth = ScreenUtil.dp2px(50);
    private HVEAsset assetNew;


    /**
     * Set to 1 by checkActionLocation when a press lands past the range end; reset to -1 on
     * release.
     */
    private int isCanMove = -1; // 1 表示滑动游标
    protected VideoResult mCutVideoResult;
    // 当前时间
    protected long currentTime = 0;
    /**
     * Chooses the slider bar colour in drawRect: red when true, grey otherwise.
     */
    private boolean isMain = false;
    private long newTime = 0;

    private boolean isFullScreenState = false;
    /**
     * Turns on both the handle drawing and the touch capture.
     */
    private boolean isState = false;
    private boolean isFullzuiHou = false;

    public VideoZhuanView(Context context) {
        super(context);
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
    }

    public VideoZhuanView(Context context, AttributeSet attrs) {
        super(context, attrs);
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawRect(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Same padding rule as the thumbnail strip (a full screen for both flags, half a screen
        // for one), plus one frameWidth of room for the handle whenever at most one flag is set.
        if (isFullScreenState && isFullzuiHou){
            setMeasuredDimension(maxWidthImage + screenWidth, imageWidth);
        }else if (isFullScreenState && !isFullzuiHou){
            setMeasuredDimension(maxWidthImage + frameWidth + screenWidth/2, imageWidth);
        }else if (!isFullScreenState && isFullzuiHou){
            setMeasuredDimension(maxWidthImage + frameWidth + screenWidth/2, imageWidth);
        }else if (!isFullScreenState && !isFullzuiHou){
            setMeasuredDimension(maxWidthImage + frameWidth, imageWidth);
        }
    }

    private float startLocation;
    private double startMovedOffset;
    private double endMovedOffset;
    private double maxDuration = 0;
    private int maxValue;
    private int oneItemValue;
    private int scaleWidth;

    /**
     * In full-screen state the origin is half a screen (the scaleWidth term uses 0 / oneItemValue,
     * so it adds nothing). Otherwise the origin moves left by frameWidth for each unit of the
     * trimInOffset given to setAsset; e.g. trimInOffset 2 with frameWidth 27 px gives -54.
     */
    private int getStartX() {
        if (isFullScreenState) {
            startLocation = screenWidth / 2 - scaleWidth * (0 / oneItemValue);
        } else {
            startLocation = 0 - frameWidth * maxValue;
        }

        int startX = (int) (BigDecimalUtils.mul(BigDecimalUtils.div(0.0, maxDuration), maxWidth - frameWidth * 2) + startMovedOffset + startLocation - frameWidth);
        return startX;
    }

    /**
     * newTime / maxDuration * maxWidth less both offsets; e.g. 2500 of 5000 ms on a 750 px width
     * is 375 px.
     */
    public double getRealWidth() {
        double realWidth = BigDecimalUtils.mul(BigDecimalUtils.div(newTime, maxDuration), maxWidth) - startMovedOffset - endMovedOffset;
        return realWidth;
    }

    private float mWidth;
    private int startX;
    private Paint paint;
    private Paint linePaint;
    private Paint blackPaint;
    /**
     * The handle spans two of these, ending at mWidth.
     */
    private final int frameWidth = ScreenUtil.dp2px(9);
    private final Rect rectF = new Rect(0, 0, imageWidth, imageWidth);
    private final int lineHeight = ScreenUtil.dp2px(12);
    private final int cutHeight = ScreenUtil.dp2px(28);
    private final float lineWidth = ScreenUtil.dp2px(3);
    private final int colorRect = Color.parseColor("#FFFFFF");
    private int screenWidth;

    private void drawRect(Canvas canvas) {
        if (canvas == null) {
            return;
        }
        if (paint == null || blackPaint == null) {
            return;
        }
        // mWidth is the range end plus two frameWidths, rounded; the handle occupies the last two
        // frameWidths before it.
        mWidth = (float) Math.rint((float) (getStartX() + getRealWidth() + frameWidth * 2));
        startX = getStartX();

        // Inset of the slider bar from mWidth.
        float left = ScreenUtil.dp2px(7.5F);
        float height = getMeasuredHeight();
        // 主素材的游标用红色，其余用灰色
        if (isMain) {
            // A new bar paint is made on each draw, so a change of isMain shows on the next frame.
            linePaint = new Paint();
            int colorRect = Color.parseColor("#FF0000");
            linePaint.setColor(colorRect);
            linePaint.setAntiAlias(true);
        } else {
            linePaint = new Paint();
            int colorRect = Color.parseColor("#888888");
            linePaint.setColor(colorRect);
            linePaint.setAntiAlias(true);
        }

        if (isState) {
            // 画右边区间
            RectF enfRF = new RectF(mWidth - frameWidth * 2, (height - cutHeight) / 2, mWidth, (cutHeight + height) / 2);
            // Handle: cutHeight tall, centred vertically, with 5 dp corners.
            canvas.drawRoundRect(enfRF, ScreenUtil.dp2px(5), ScreenUtil.dp2px(5), paint);
            // 右边游标
            RectF endSlider = new RectF(mWidth - left - lineWidth, (height - lineHeight) / 2, mWidth - left, (height + lineHeight) / 2);
            // Bar: lineWidth wide and lineHeight tall, centred, ending 7.5 dp inside the handle's
            // right edge, with fully rounded ends.
            canvas.drawRoundRect(endSlider, lineWidth / 2, lineWidth / 2, linePaint);
        }
    }

    /**
     * isMain holds only when the asset is the same instance given to setAsset and the caller
     * passes true; any other asset clears it.
     */
    public void setAssetut(HVEAsset asset, boolean isMain) {
        if (asset == assetNew && isMain) {
            this.isMain = true;
        } else {
            this.isMain = false;
        }
    }

    /**
     * maxWidth follows the origin length at imageWidth per second and maxWidthImage follows the
     * kept length newTime. trimInOffset goes into maxValue, which getStartX multiplies by
     * frameWidth. Paints are created here, so drawRect does nothing before the first call.
     */
    public void setAsset(HVEAsset asset, boolean isFullScreenState, boolean isFullzuiHou, int trimInOffset,
                         boolean isState, long trimOut) {
        this.assetNew = asset;
        this.isState = isState;
        this.isFullScreenState = isFullScreenState;
        this.isFullzuiHou = isFullzuiHou;
        newTime = asset.getDuration() - trimOut;
        maxWidth = (int) BigDecimalUtils.round(BigDecimalUtils.mul(BigDecimalUtils.div(asset.getOriginLength(), 1000.0F), imageWidth), 0);
        maxWidthImage = (int) BigDecimalUtils.round(BigDecimalUtils.mul(BigDecimalUtils.div(newTime, 1000.0F), imageWidth), 0);
        this.maxValue = trimInOffset;
        maxDuration = (int) asset.getOriginLength();
        oneItemValue = 100;  //移动间隔
        scaleWidth = ScreenUtil.dp2px(5);

        paint = new Paint();
        paint.setColor(colorRect);
        paint.setAntiAlias(true);


        blackPaint = new Paint();
        blackPaint.setColor(ContextCompat.getColor(getContext(), R.color.bgm));
        blackPaint.setAntiAlias(true);
    }

    /**
     * 拖动切割移动 start
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Log.e("VideoZhuanView", "onTouchEvent");
        // A single-pointer press past the range end claims the gesture: the parent is told not to
        // intercept, and true is returned so later events come here.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:
                if (event.getPointerCount() == 1) {
                    if (checkActionLocation(event.getX(0))) {
                        getParent().requestDisallowInterceptTouchEvent(true);
                        return true;
                    } else {
                        getParent().requestDisallowInterceptTouchEvent(false);
                    }
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_UP:
                if (event.getPointerCount() == 1) {
                    // On release the listener is told isInCut only while isState is set; the drag
                    // flag and the parent's interception are then reset.
                    if (mCutVideoResult != null && isState) {
                        mCutVideoResult.isInCut();
                    }
                    isCanMove = -1;
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Moves are consumed only during a drag that began past the range end.
                if (isCanMove == 1 && isState) {
                    return true;
                } else {
                    return super.onTouchEvent(event);
                }
            default:
                return super.onTouchEvent(event);
        }
        return super.onTouchEvent(event);

    }


    /**
     * 检查点击位置
     */
    private boolean checkActionLocation(float downX) {
        // A press counts when it lies right of startX plus the real width, i.e. past the end of
        // the kept range, and only while isState is set.
        if (isState && downX > getStartX() + getRealWidth()) {
            isCanMove = 1;
            return true;
        }
        return false;
    }


    /**
     * Callback fired when a captured drag is released.
     */
    public interface VideoResult {

        void isInCut();
    }

    /**
     * 设置回调监听
     *
     */
    public void setCutVideoListener(VideoResult cutVideoResult) {
        // Replaces any earlier listener; null stops the isInCut notifications.
        this.mCutVideoResult = cutVideoResult;
    }
    /**
     * 拖动切割移动 end
     */
}
