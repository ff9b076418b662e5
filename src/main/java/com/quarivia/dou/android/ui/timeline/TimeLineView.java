/*
 * Draws a time ruler for a clip, with a short tick every 100 ms and, every tenth tick, a taller
 * tick labelled by TimeUtil.msToSecond. setAsset turns the duration into a total width of
 * imageWidth pixels per second and sets the tick spacing. onMeasure adds one screen width to that
 * width, so the ruler's zero sits at the middle of the screen with half a screen of space on each
 * side. onDraw lays the ticks out from that centre, shifted left by currLocation. setAsset has to
 * run before the first draw, because drawScale divides by oneItemValue, which is 0 until then.
 */
package com.quarivia.dou.android.ui.timeline;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

import com.quarivia.dou.android.R;
import com.quarivia.dou.android.ui.common.utils.BigDecimalUtils;
import com.quarivia.dou.android.ui.common.utils.ScreenUtil;
import com.quarivia.dou.android.utils.TimeUtil;

public class TimeLineView extends View {

    private static final String TAG = "TimeLineView";
    //最大宽度
    private int maxWidth = 0;
    //一张图片的宽度
    private int imageWidth = ScreenUtil.dp2px(50);
    /**
     * Fixed view height of 18 dp given in onMeasure, whatever the parent asks for.
     */
    private int imageWidthzong = ScreenUtil.dp2px(18);
    private Context mContext;
    public TimeLineView(Context context) {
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

    public TimeLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(outMetrics);
        screenWidth = outMetrics.widthPixels;
        this.mContext = context;
    }

    //是否初始化完成获取当前时间
    private boolean isOk = false;
    protected long currentTime = 0;

    /**
     * 记录滑动时的下标，默认0从左边开始滑动,
     * 视图的范围是 从 -  0.5*screen ~ width + 0.5*screen_width
     */
    private int currLocation = 0;

    private float scaleHeight = 18;//副刻度尺的高度
    /**
     * Taken from the parent's height spec, not from the measured 18 dp; the ticks rise from this
     * line.
     */
    private float viewHeight;

    /**
     * Set once in the constructors from the display metrics.
     */
    private int screenWidth;

    @Override
    protected void onDraw(Canvas canvas) {
        drawScale(canvas);
    }

    /**
     * Offset in ms, of which drawScale uses only whole 100 ms steps. This setter does not redraw,
     * so the new value shows only on the next draw.
     */
    public void setCurrLocation( int currLocation) {
        this.currLocation = currLocation;
    }

    /**
     * 测量
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewHeight = MeasureSpec.getSize(heightMeasureSpec);
        //额外需要添加足够滑动的宽度即可（控制视频宽度）
        setMeasuredDimension(maxWidth + screenWidth, imageWidthzong);
    }

    private float scaleWidth;
    private int scaleTextSize;
    private int scaleTextColor;
    private int oneItemValue;
    private int showItemSize;
    private Paint paint;
    private Paint paintText;


    /**
     * 绘制刻度尺
     */
    private void drawScale(Canvas canvas) {
        // Both paints are created anew on every draw.
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStrokeWidth(2);
        //起始位置
        float startX = screenWidth / 2 - scaleWidth * (currLocation / oneItemValue);
        //刻度尺的数量
        for (int i = 0; i < maxValue / oneItemValue + 1; ++i) {
            //默认未选中颜色
            paint.setColor(scaleUnSelectColor);
            // Example: with imageWidth 150 px and a duration of 3000, maxWidth is 450 and
            // scaleWidth is 15. Ticks 0 to 30 then run from the centre to 450 px right of it, and
            // currLocation 1250 shifts them left by 12 steps, or 180 px.
            float left = startX + i * scaleWidth;
            //每 10 个value时绘制主刻度和数字
            if (i % 10 == 0) {
                //主刻度
                canvas.drawLine(left, viewHeight - scaleHeight, left, viewHeight, paint);
                paintText = new Paint(Paint.ANTI_ALIAS_FLAG);
                paintText.setTextSize(scaleTextSize);
                paintText.setColor(scaleTextColor);
                // The label value is the tick's position in ms, i * 100.
                String text = TimeUtil.msToSecond(i * oneItemValue);
                Rect bounds = new Rect();
                paintText.getTextBounds(text, 0, text.length(), bounds);
                //文字水平居中
                canvas.drawText(text, left - (bounds.width() / 2),
                        viewHeight - scaleHeight - 5f, paintText);
            } else {
                //副刻度尺
                canvas.drawLine(left, viewHeight - scaleHeight / 2, left, viewHeight, paint);
            }
        }
    }

    // 所有刻度的最大值
    private int maxValue;

    // 所有刻度的最小值
    private int minValue;

    private int scaleSelectColor;
    private int scaleSelectBackgroundColor;
    private int scaleUnSelectColor;

    /**
     * duration is in ms. This resets the scroll to 0 and uses postInvalidate, so it may be
     * called off the UI thread.
     */
    public void  setAsset(long duration) {
        //最大宽度
        maxWidth   =(int)BigDecimalUtils .round(BigDecimalUtils .mul(BigDecimalUtils .div(duration, 1000.0F),imageWidth), 0);
        //设置最大值
        maxValue = (int) duration;
        //设置最小值
        minValue = 0;
        scaleTextSize = getResources().getDimensionPixelSize(R.dimen.myFontSize);
        scaleTextColor = Color.parseColor("#999999");
        scaleSelectColor = Color.parseColor("#FE3799");
        scaleSelectBackgroundColor = Color.parseColor("#6676e4ff");
        scaleUnSelectColor = Color.parseColor("#999999");
        currLocation = 0;
        //渲染的基准值
        oneItemValue = 100;
        // Pixels per tick: 100 ms as a share of the duration, times the total width, which comes
        // to about imageWidth / 10 because maxWidth is rounded.
        scaleWidth = oneItemValue / (float) duration * maxWidth;

        postInvalidate();
    }

}
