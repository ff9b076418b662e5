/*
 * Draws the trim frame for one asset on an editing timeline and turns handle drags into trim
 * times. setAsset maps the asset onto pixels at imageWidth per second. getStartXcut and
 * getRealWidthcut derive the handle positions from that mapping and from the two drag offsets, and
 * both drawRectCut and checkActionLocation rely on them. onTouchEvent hit-tests a handle on down
 * and feeds each whole-pixel step into cutVideo, which checks limits, updates the offset and
 * cutTime, and reports through CutVideoResult; the final cutTime is reported on up. Touch input
 * needs setAsset first, since the hit test reads the asset and divides by oneItemValue.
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
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.huawei.hms.videoeditor.sdk.asset.HVEAsset;
import com.huawei.hms.videoeditor.sdk.asset.HVEAudioAsset;
import com.huawei.hms.videoeditor.sdk.asset.HVEVideoAsset;
import com.quarivia.dou.android.ui.common.utils.BigDecimalUtils;
import com.quarivia.dou.android.ui.common.utils.ScreenUtil;
import com.quarivia.dou.android.utils.VibratorUtils;

/***
 *
 * 裁剪功能时长矩阵范围
 *
 */
public class VideoCropView extends View {
    private static final String TAG = "VideoCropView";
    //最大宽度
    private int maxWidth = 0;
    /**
     * Width in pixels of the whole timeline duration passed to setAsset; onMeasure adds one screen
     * width to it.
     */
    private int maxWidthImage = 0;
    //一张图片的宽度
    private int imageWidth = ScreenUtil.dp2px(50);
    private Context mContext;

    public VideoCropView(Context context) {
        super(context);
        //同样的,我这里拿到 WIndowManager对象,再创建了一个窗口管理者
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        //同样的,我们创建了一个 显示参数对象
        DisplayMetrics outMetrics = new DisplayMetrics();
        //默认窗口id赋值给它
        windowManager.getDefaultDisplay().getMetrics(outMetrics);
        //拿到屏幕宽度传过去
        screenWidth = outMetrics.widthPixels;
        this.mContext = context;
    }

    public VideoCropView(Context context, AttributeSet attrs) {
        super(context, attrs);
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(outMetrics);
        screenWidth = outMetrics.widthPixels;
        this.mContext = context;
    }

    protected long currentTime = 0;
    /**
     * Shown length of the asset in ms: its duration minus the trimOut passed to setAsset.
     * getRealWidthcut scales it to pixels.
     */
    private long newTime = 0;
    private boolean isState = false;
    private boolean isMain = false;
    /**
     * True for video and audio assets, which makes cutVideo apply trim-based limits instead of the
     * 30000 ms cap.
     */
    private boolean isVideo = false;
    /**
     * Source length in ms, or 30000 for other assets, that maps onto maxWidth pixels.
     */
    private double maxDuration = 0;
    /**
     * Total ms offset of the side dragged most recently, recomputed from that side's pixel offset
     * and reported through cut and cutResult.
     */
    private long cutTime = 0;


    private int screenWidth;

    @Override
    protected void onDraw(Canvas canvas) {
        drawRectCut(canvas);
    }

    /**
     * 测量
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The result of the super call is replaced: the width is the timeline width plus one
        // screen width, so the content can scroll from the centre, and the height is one thumbnail
        // width of 50 dp.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        //额外需要添加足够滑动的宽度即可（控制视频宽度）
        setMeasuredDimension(maxWidthImage + screenWidth, imageWidth);
    }

    private int scaleWidth;
    private int oneItemValue;
    private Paint paint;
    /**
     * Left origin of the timeline, half the screen width, recomputed on each getStartXcut call.
     */
    private float startLocation;

    /**
     * 控制绘制矩形区域的范围设置
     */
    private double startMovedOffset;
    /**
     * Pixels the right handle has moved inward; a positive value shrinks the frame from the right.
     * Both offsets go back to 0 only in setAssetut.
     */
    private double endMovedOffset;

    /**
     * Right edge of the right handle, stored by drawRectCut.
     */
    private float cutmWidth;
    private int cutstartX;
    /**
     * Width of each handle; the selected range lies between the two handles.
     */
    private  final int frameWidth =  ScreenUtil.dp2px(18);
    private final int halfFrameWidth = ScreenUtil.dp2px(18/2);
    private final int colorRect = Color.WHITE ;

    private final float lineWidth = ScreenUtil.dp2px(3);
    private final int lineHeight = ScreenUtil.dp2px(14);

    /**
     * -1 means no handle, 0 the left handle and 1 the right; set by checkActionLocation and reset
     * on up.
     */
    private int isCanMove = -1;
    /**
     * Last x position consumed by a drag, in view pixels.
     */
    private float lengthOld = 0;

    /*
     * 处理裁剪
     * */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:
                // ACTION_POINTER_DOWN always reports at least two pointers, so only the first
                // finger's ACTION_DOWN passes this check and a second finger is ignored.
                if (event.getPointerCount() == 1) {
                    // Besides testing the hit, this records in isCanMove which handle is held.
                    if (checkActionLocation(event.getX(0))) {
                        //如果关掉拖动容易误操作
                        getParent().requestDisallowInterceptTouchEvent(true);
                        if (mCutVideoResult != null && isState) {
                            mCutVideoResult.isInCut(); //按下
                        }
                        // Returning true claims the gesture, so the MOVE and UP events keep coming
                        // here.
                        lengthOld = calculation(event);
                        return true;
                    } else {
                        // A touch outside both handles lets the parent scroll as usual.
                        getParent().requestDisallowInterceptTouchEvent(false);
                        lengthOld = 0;
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:         // 1个手指在滑动
                //手指按下范围内触发判断移动方向，这样精确体验度更好一些
                if (isCanMove == 0 && isState) {
                    float newLength = calculation(event);
                    // The step is cut to whole pixels, and lengthOld moves only by that whole
                    // amount, so the fraction carries into the next event: going from 100.0 to
                    // 103.7 moves 3 and leaves lengthOld at 103.0. lengthOld moves even when
                    // cutVideo refuses the step, so a refused drag is dropped, not saved up.
                    int moved = (int) (newLength - lengthOld);
                    cutVideo(moved, isCanMove);
                    lengthOld += moved;
                    return true;
                } else if (isCanMove == 1 && isState) {
                    float newLength = calculation(event);
                    // The sign is flipped for the right handle: dragging left gives a positive
                    // step, which grows endMovedOffset and shrinks the frame from the right.
                    int moved = (int) (lengthOld - newLength);
                    cutVideo(moved, isCanMove);
                    lengthOld -= moved;
                    return true;
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_UP: //松手
                // ACTION_UP has one pointer, so only the last finger lifting ends the drag;
                // ACTION_POINTER_UP always has two or more and goes straight to super.
                if (event.getPointerCount() == 1) {
                    if (mCutVideoResult != null && isState) {
                        // cutResult gets the side that was held before isCanMove is reset below.
                        mCutVideoResult.cutResult(asset, cutTime, isCanMove,mPosition); //松手
                    }
                    lengthOld = 0;
                    isCanMove = -1;
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                break;
            default:
                return super.onTouchEvent(event);
        }
        return super.onTouchEvent(event);
    }

    /**
     * Hit-tests the two handle strips with open bounds: left is (startX, startX + frameWidth) and
     * right is (startX + width + frameWidth, startX + width + 2 * frameWidth). A miss leaves
     * isCanMove unchanged.
     */
    private boolean checkActionLocation(float x) {

        if (x < getStartXcut() + frameWidth && x > getStartXcut()) {
            isCanMove = 0; // 移动左侧边框
            return true;
        } else if (x > getStartXcut() + getRealWidthcut() + frameWidth
                && x < getStartXcut() + getRealWidthcut() + (frameWidth * 2)) {
            isCanMove = 1; //移动右侧边框
            return true;
        }
        return false;
    }

    private float calculation(MotionEvent event) {
        final float getX = event.getX();
        return getX;
    }

    /**
     * 计算开始值
     * @return
     */
    private int getStartXcut() {
        // With oneItemValue at 100 the product is always 0, so startLocation is screenWidth / 2.
        startLocation = screenWidth  / 2 - scaleWidth * (0 / oneItemValue);
        // Left edge of the left handle: the asset start time scaled to pixels, plus the left drag
        // offset and half the screen, minus one handle width so the handle sits just outside the
        // content. With maxDuration 10000, maxWidth 400, a start of 2500 and screenWidth 1080,
        // this is 100 + 0 + 540 - frameWidth.
        return (int) (BigDecimalUtils .mul(BigDecimalUtils .div(asset.getStartTime(), maxDuration), maxWidth) + startMovedOffset + startLocation - frameWidth);
    }


    /**
     * Scales newTime by maxWidth / maxDuration, then takes off both drag offsets. For example,
     * newTime 8000 over 10000 ms and 400 px gives 320 px before the offsets.
     */
    public double getRealWidthcut() {//可裁剪范围的长度
        //最大位置
        final double videoShowMaxWidth = BigDecimalUtils .mul(BigDecimalUtils .div(newTime, maxDuration), maxWidth);
        //使用总秒时长和屏幕显示的时长的比值，来获取裁剪的大概范围
        return videoShowMaxWidth - startMovedOffset - endMovedOffset;
    }

    /****
     *
     * 滚动偏移量之后修改裁剪的开始和结束时间
     *
     *
     * @param location 本次滑动的偏移量
     * @param currentMoveSide 0 为左侧边框，1 为右侧边框
     */
    protected void cutVideo(int location, int currentMoveSide) {

        //因为只是view大小，所以需要拿到更详细的数据然后结合使用
        final long subTime = (long) BigDecimalUtils
                .mul(maxDuration, BigDecimalUtils .div(location, maxWidth));
        // Video and audio stop once the remaining source would fall to 100 ms or less, where the
        // remainder is maxDuration minus trimIn, trimOut, cutTime and this step. For example,
        // 10000 - (2000 + 3000 + 4850 + 100) = 50 refuses the step without vibrating.
        if (isVideo && (maxDuration - (asset.getTrimIn() + (asset.getTrimOut()) + (cutTime) + (subTime))) <= 100) { //视频
            return;
        } else if (!isVideo && cutTime < 0 && ( Math.abs(cutTime)+ asset.getDuration() )>= maxDuration) { //贴图
            vibrate(); //震动
            return;
        } else {
            // subTime scales px to ms over maxWidth. For example, with
            // maxDuration 10000 and maxWidth 400, a 10 px drag is 250 ms.
            if (currentMoveSide == 0) {
                // An outward left step (negative subTime) may not pull the start before the start
                // of the source: trimIn + cutTime + subTime must stay at or above 0.
                if (isVideo && subTime < 0 && asset.getTrimIn() + (cutTime) + subTime < 0) {
                    vibrate();
                    return;
                }
                startMovedOffset += location;
                // cutTime is recomputed from the whole offset rather than by adding subTime, so
                // rounding does not build up across steps.
                cutTime = (long) BigDecimalUtils
                        .mul(maxDuration, BigDecimalUtils .div(startMovedOffset, maxWidth));
            } else {
                // The same bound for the right side, using trimOut.
                if (isVideo && subTime < 0 && asset.getTrimOut() + cutTime + subTime < 0 ) {
                    vibrate();
                    return;
                }
                endMovedOffset += location;
                cutTime = (long) BigDecimalUtils
                        .mul(maxDuration, BigDecimalUtils .div(endMovedOffset,  maxWidth));
            }
            // cut reports each accepted step; refused steps have already returned above without a
            // callback.
            if (mCutVideoResult != null) {
                mCutVideoResult.cut(cutTime); //滑动
            }
            //重新进行绘制
            post(()->VideoCropView.this.invalidate());
        }
    }

    protected CutVideoResult mCutVideoResult;

    public void setCutVideoListener(CutVideoResult cutVideoResult) {
        mCutVideoResult = cutVideoResult;
    }

    private Paint linePaint;

    private void drawRectCut(Canvas canvas) {
        // paint and linePaint are created in setAsset, so nothing is drawn before it runs.
        if (canvas == null || paint == null || linePaint == null) {
            return;
        }
        // Right edge of the right handle: the start plus the selected width plus both handle
        // widths, rounded to a whole pixel.
        cutmWidth = (float) Math.rint((float) (getStartXcut()
                + getRealWidthcut() + (frameWidth * 2)));
        cutstartX = getStartXcut();
        float height = getMeasuredHeight();
        float paddingLine = ScreenUtil.dp2px(1);
        float left = cutstartX + ScreenUtil.dp2px(10);

        float right = ScreenUtil.dp2px(9);
        // The outline for the main asset is drawn even when the handles are hidden.
        if(isMain) {
            Paint linePaintw = new Paint();
            linePaintw.setStyle(Paint.Style.STROKE);
            linePaintw.setStrokeWidth(ScreenUtil.dp2px(1));
            linePaintw.setColor(Color.WHITE); // 设置颜色
            canvas.drawRoundRect(
                    new RectF((float) cutstartX + frameWidth, ScreenUtil.dp2px(1f) - 1,
                            (float) ((int) cutmWidth - frameWidth), (float) ((int) height - ScreenUtil.dp2px(1f)+2)),
                    ScreenUtil.dp2px(5),
                    ScreenUtil.dp2px(5),
                    linePaintw
            );
        }

        // Each handle is a rounded white strip whose inner half is then drawn over as a square, so
        // only the outer corners stay round.
        if(isState) {
            //左边蒙板区域
            canvas.drawRoundRect(
                    new RectF((float) cutstartX, 0, (float) cutstartX + frameWidth, height),
                    ScreenUtil.dp2px(5),
                    ScreenUtil.dp2px(5),
                    paint
            );
            //右边蒙板区域
            canvas.drawRoundRect(
                    new RectF((float) ((int) cutmWidth - frameWidth), 0, cutmWidth, height),
                    ScreenUtil.dp2px(5),
                    ScreenUtil.dp2px(5),
                    paint
            );

            //左边矩形框区域
            canvas.drawRect(new Rect(
                            cutstartX + halfFrameWidth,
                            0,
                            cutstartX + frameWidth,
                            (int) height
                    ),
                    paint
            );
            //右边矩形框区域
            canvas.drawRect(new Rect(
                            (int) (cutmWidth - frameWidth),
                            0,
                            (int) (cutmWidth - halfFrameWidth),
                            (int) height
                    ),
                    paint
            );

            //左边线条矩形框区域
            RectF leftGrip = new RectF(
                    left,
                    (height - lineHeight) / 2f,
                    left + lineWidth,
                    (height + lineHeight) / 2f
            );
            // The grip bars are lineWidth by lineHeight, centred vertically and drawn with the
            // pink linePaint; the left one sits 10 dp in from the left handle's outer edge.
            canvas.drawRoundRect(leftGrip, lineWidth / 2f, lineWidth / 2f, linePaint);

            //右边线方块条形区域
            RectF rightGrip = new RectF(
                    cutmWidth - right - lineWidth - paddingLine,
                    (height - lineHeight) / 2f,
                    cutmWidth - right - paddingLine,
                    (height + lineHeight) / 2f
            );
            // The right bar ends 9 dp plus 1 dp in from the right handle's outer edge.
            canvas.drawRoundRect(rightGrip, lineWidth / 2f, lineWidth / 2f, linePaint);
            //上下边框
            Paint linePaints = new Paint();
            linePaints.setStyle(Paint.Style.STROKE);
            linePaints.setStrokeWidth(ScreenUtil.dp2px(1));
            linePaints.setColor(Color.WHITE); // 设置颜色
            // A 1 dp white stroke joins the two handles along the top and bottom of the selected
            // range.
            canvas.drawRect(
                    new Rect(cutstartX + frameWidth, ScreenUtil.dp2px(1f) - 1,
                            (int) cutmWidth - frameWidth, (int) height - ScreenUtil.dp2px(1f)+2),
                    linePaints
            );
        }
    }

    /**
     * Resets both drag offsets and clears the main outline, but leaves cutTime as it is.
     */
    public void setAssetut(boolean state) {
        startMovedOffset = 0;
        endMovedOffset = 0;
        this.isState = state;
        this.isMain = false;
        postInvalidate();
    }
    /**
     * The view is marked as main only when the same asset object was passed to setAsset; the
     * comparison is by reference.
     */
    public void setAssetMain(HVEAsset asset) {
        if (asset == this.asset){
            isMain = true;
        }else{
            isMain = false;
        }
        postInvalidate();
    }

    private HVEAsset asset;
    private int mPosition;
    /**
     * duration is the timeline duration in ms and sets the view width. Audio takes the same
     * trim-bounded path as video, and any other asset gets a fixed 30000 ms range. cutTime is
     * reset here but the drag offsets are not.
     */
    public void setAsset(HVEAsset asset, long duration,boolean state,long trimOut ,int position) {
        this.asset = asset;
        // newTime uses the trimOut argument, not the asset's own trim-out.
        this.newTime = asset.getDuration() - trimOut;
        this.mPosition = position;
        this.isState = state;
        //计算单帧视频或者图片宽度
        //最大宽度
        this.isState = state;
        cutTime = 0;
        if(asset instanceof HVEVideoAsset) {
            isVideo = true;
            // maxWidth is the source length at imageWidth pixels per second, so one pixel is 1000
            // / imageWidth ms for every asset.
            maxWidth = (int) BigDecimalUtils.round(BigDecimalUtils.mul(BigDecimalUtils.div(asset.getOriginLength(), 1000.0F), imageWidth), 0);
            maxDuration = asset.getOriginLength();
        }else if(asset instanceof HVEAudioAsset){
            isVideo = true;
            maxWidth = (int) BigDecimalUtils.round(BigDecimalUtils.mul(BigDecimalUtils.div(asset.getOriginLength(), 1000.0F), imageWidth), 0);
            maxDuration = asset.getOriginLength();
        }else{
            isVideo = false;
            maxWidth = (int) BigDecimalUtils.round( BigDecimalUtils.mul(BigDecimalUtils.div(30000.0F, 1000.0F), imageWidth), 0);
            maxDuration = 30000;
        }
        // Sets the view width for the next measure pass; setAsset itself neither invalidates nor
        // requests layout.
        maxWidthImage   =(int)BigDecimalUtils .round(BigDecimalUtils .mul(BigDecimalUtils .div(duration, 1000.0F),imageWidth), 0);
        //渲染的基准值
        oneItemValue = 100;
        scaleWidth = ScreenUtil.dp2px(5);
        scaleWidth = ScreenUtil.dp2px(5);
        // Creating the paints here is what lets drawRectCut draw.
        paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setAntiAlias(true);
        linePaint = new Paint();
        int currentColor = Color.parseColor("#FE3799");
        linePaint.setColor(currentColor);
        linePaint.setAntiAlias(true);
    }


    /**
     * isInCut fires on a press on a handle, cut on each accepted drag step and cutResult on
     * release, all only while isState is true.
     */
    public interface CutVideoResult {
        void cutResult(HVEAsset asset, long cutTime, int currentMoveSide, int position);

        void cut(long cutTime);

        void isInCut();

    }

    /**
     * 添加手机震动提醒
     */
    private void vibrate() {
        // Called when cutVideo refuses a step at the start, end or 30000 ms limit; a refusal at
        // the 100 ms minimum stays silent.
        VibratorUtils.Vibrate(mContext, 100);
    }

}
