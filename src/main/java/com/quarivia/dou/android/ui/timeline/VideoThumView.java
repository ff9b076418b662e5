/*
 * Draws a timeline strip of square thumbnails for an HVE video or image asset, then masks the
 * parts outside the kept range. setAsset must run first. It converts the asset's lengths to pixels
 * at imageWidth pixels per second, creates the paints and starts an asynchronous thumbnail request
 * through getThumbNailNa. SDK callbacks append bitmaps to the shared bitmaps list and post a
 * redraw, and a request counter drops results from superseded requests. onDraw picks the video or
 * image drawing path by asset type and ends with drawRect, which covers the edges using getStartX
 * and getRealWidth.
 */
package com.quarivia.dou.android.ui.timeline;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

import com.huawei.hms.videoeditor.sdk.asset.HVEAsset;
import com.huawei.hms.videoeditor.sdk.asset.HVEImageAsset;
import com.huawei.hms.videoeditor.sdk.asset.HVEThumbnailCallback;
import com.huawei.hms.videoeditor.sdk.asset.HVEVideoAsset;
import com.quarivia.dou.android.R;
import com.quarivia.dou.android.ui.common.utils.BigDecimalUtils;
import com.quarivia.dou.android.ui.common.utils.BitmapUtils;
import com.quarivia.dou.android.ui.common.utils.ScreenUtil;

import java.util.List;
import java.util.Vector;

public class VideoThumView extends View {

    private static final String TAG = "VideoThumView";
    // item最大宽度
    private int maxWidth = 0;
    /**
     * Width in pixels of the kept part (newTime seconds times imageWidth); onMeasure builds the
     * view width on it.
     */
    private int maxWidthImage = 0;
    /**
     * Side length of each square thumbnail and the view height; it is also the pixels per second
     * of asset time in every ms-to-pixel conversion.
     */
    private int imageWidth = ScreenUtil.dp2px(50);
    /**
     * A Vector because SDK callbacks add to it while onDraw reads it; index i holds the i-th
     * thumbnail delivered for the current request.
     */
    protected List<Bitmap> bitmaps = new Vector<>(); //缩略图列表
    private HVEAsset assetNew;

    public VideoThumView(Context context) {
        super(context);
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
    }

    public VideoThumView(Context context, AttributeSet attrs) {
        super(context, attrs);
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
    }

    /**
     * Kept length in ms: the asset duration minus the trimOut passed to setAsset.
     */
    private long newTime = 0;
    /**
     * True while a thumbnail request is running; getThumbNailNa refuses to start another until
     * onSuccess or setAsset clears it.
     */
    private boolean isOk = false;
    /**
     * Request generation counter, volatile because it is read inside SDK callbacks as well as
     * bumped by getThumbNailNa.
     */
    private volatile int thumbRequest = 0;

    /**
     * Both flags add padding to the measured width; isFullScreenState also moves the drawing
     * origin right by half a screen.
     */
    private boolean isFullScreenState = false;
    private boolean isFullzuiHou = false;

    /**
     * Both paths end with drawRect so the masks lie over the thumbnails.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        if (assetNew instanceof HVEVideoAsset) {
            drawBitmaps(canvas);
            drawRect(canvas);
        } else {
            drawBitmapsImage(canvas);
            drawRect(canvas);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Width is maxWidthImage plus a full screen width when both flags are set, half a screen
        // when exactly one is set, and nothing extra when neither is; height is always imageWidth.
        // E.g. maxWidthImage 375, screenWidth 1080 and one flag set give 915 px.
        if (isFullScreenState && isFullzuiHou){
            setMeasuredDimension(maxWidthImage + screenWidth, imageWidth);
        }else if (isFullScreenState && !isFullzuiHou){
            setMeasuredDimension(maxWidthImage + screenWidth/2, imageWidth);
        }else if (!isFullScreenState && isFullzuiHou){
            setMeasuredDimension(maxWidthImage + screenWidth/2, imageWidth);
        }else if (!isFullScreenState && !isFullzuiHou){
            setMeasuredDimension(maxWidthImage, imageWidth);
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
     * Left edge of the kept range: half a screen in from the left in full-screen state, else 0,
     * plus startMovedOffset, less one frameWidth so that drawRect's left mask, which reaches
     * frameWidth past startX, ends at startLocation plus startMovedOffset.
     */
    private int getStartX() {
        if (isFullScreenState) {
            startLocation = screenWidth / 2;
        } else {
            startLocation = 0;
        }

        int startX = (int) (BigDecimalUtils.mul(BigDecimalUtils.div(0.0, maxDuration), maxWidth - frameWidth * 2) + startMovedOffset + startLocation - frameWidth);
        return startX;
    }

    /**
     * Scales the kept duration to pixels against the full width, newTime / maxDuration * maxWidth,
     * less both moved offsets; e.g. newTime 2500, maxDuration 5000 and maxWidth 750 give 375.
     */
    public double getRealWidth() {
        double realWidth = BigDecimalUtils.mul(BigDecimalUtils.div(newTime, maxDuration), maxWidth) - startMovedOffset - endMovedOffset;
        return realWidth;
    }

    private float mWidth;
    private int startX;
    private Paint paint;
    private final int colorRect = Color.parseColor("#181818");
    private final int frameWidth = ScreenUtil.dp2px(18);
    /**
     * Source rectangle covering one whole imageWidth tile.
     */
    private final Rect rectF = new Rect(0, 0, imageWidth, imageWidth);
    private Bitmap imageAssetBitmap;
    private Paint blackPaint;

    private void drawRect(Canvas canvas) {
        if (canvas == null) {
            return;
        }
        // Paints are only created in setAsset, so nothing is drawn before the first setAsset call.
        if (paint == null || blackPaint == null) {
            return;
        }
        // mWidth is the right end of the kept range plus two frame widths, rounded; the right mask
        // starts one frameWidth before it and runs to the view's right edge.
        mWidth = (float) Math.rint((float) (getStartX() + getRealWidth() + frameWidth * 2));
        startX = getStartX();
        RectF startRF = new RectF(0, 0, startX + frameWidth, getMeasuredHeight());
        RectF endRF = new RectF((int) mWidth - frameWidth, 0, getWidth(), getMeasuredHeight());

        // 画左边遮罩
        canvas.drawRoundRect(startRF, 0, 0, blackPaint);
        // 画右边遮罩
        canvas.drawRoundRect(endRF, 0, 0, blackPaint);
    }

    //  当前时间
    protected long currentTime = 0;
    // 上次绘画时间
    private long lastDrawTime = 0;

    // 从第几帧绘制
    protected int startIndex = 0;

    // 绘制到第几帧
    protected int endIndex = 10;
    private int screenWidth;

    // 绘制缩略图
    private void drawBitmaps(Canvas canvas) {

        // 每次刷新控件都要根据新值得到last值, 为不显示前部黑色做准备
        int x = startIndex * imageWidth;

        // 每次移动缩略图起点的距离
        if (isFullScreenState) {
            // Shifts the strip left by scaleWidth for every 100 ms (oneItemValue) of trimIn,
            // integer-divided, so the trimmed-off head scrolls out of view; e.g. trimIn 1000 ms
            // moves it by 10 scaleWidth.
            startLocation = screenWidth / 2 - scaleWidth * (assetNew.getTrimIn() / oneItemValue);
        } else {
            startLocation = 0 - scaleWidth * (assetNew.getTrimIn() / oneItemValue);
        }
        // Any exception, such as asking for a bitmap index the callbacks have not delivered yet,
        // ends the pass silently.
        try {
            if (assetNew instanceof HVEVideoAsset) {
                // One slot per 100 ms of origin length, but only every tenth slot is drawn; ten
                // slots of scaleWidth (5 dp) span about one 50 dp tile, so tiles land one per
                // second side by side.
                for (int i = 0; i < (maxValue / oneItemValue); i++) {
                    float left = startLocation + scaleWidth * i;
                    if (i % 10 == 0) {
                        canvas.drawBitmap(bitmaps.get(i), left, 0, paint);
                    }
                }
            } else if (imageAssetBitmap != null && !imageAssetBitmap.isRecycled()) {
                for (int i = this.startIndex; i < endIndex; i++) {
                    if (BigDecimalUtils.compareTo((x + imageWidth), maxWidth)) {
                        int maxWidthFloor = (int) Math.floor(maxWidth - x);
                        if (maxWidthFloor <= 0) {
                            break;
                        }
                        Rect rect = new Rect(x, 0, x + maxWidthFloor, imageWidth);
                        Rect rectF = new Rect(0, 0, maxWidthFloor, imageWidth);
                        Bitmap bitmap = getCutEndBitmap(imageAssetBitmap, maxWidthFloor);
                        canvas.drawBitmap(bitmap, rectF, rect, paint);
                        break;
                    }

                    Rect rect = new Rect(x, 0, x + imageWidth, imageWidth);
                    canvas.drawBitmap(imageAssetBitmap, rectF, rect, paint);
                    x += imageWidth;
                }
            }
            lastDrawTime = currentTime;
        } catch (Exception e) {
        }
    }

    /**
     * Lays the delivered bitmaps left to right from x = 0, one imageWidth apart, up to
     * nowAllWidth, which is maxWidth widened by half a screen in full-screen state.
     */
    private void drawBitmapsImage(Canvas canvas) {

        int x = 0;
        int nowAllWidth = 0;
        if (isFullScreenState) {
            nowAllWidth = maxWidth + screenWidth / 2;
        } else {
            nowAllWidth = maxWidth;
        }
        try {
            for (int i = 0; i < bitmaps.size(); i++) {
                // The tile whose right edge would pass nowAllWidth is cropped to the remaining
                // nowAllWidth - x pixels and ends the pass; e.g. a limit of 400 with imageWidth
                // 150 draws full tiles at 0 and 150 and a 100 px slice at 300.
                if (BigDecimalUtils.compareTo((x + imageWidth), nowAllWidth)) {
                    int maxWidthFloor = (int) Math.floor(nowAllWidth - x);
                    if (maxWidthFloor <= 0) {
                        return;
                    }
                    canvas.drawBitmap(getCutEndBitmap(bitmaps.get(i), maxWidthFloor), x, 0, paint);
                    return;
                }

                canvas.drawBitmap(bitmaps.get(i), x, 0, paint);
                x += imageWidth;
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
    }

    /**
     * Copies the bitmap to ARGB_8888 and keeps its leftmost faceWidth columns at full height;
     * callers skip widths of zero or less.
     */
    private Bitmap getCutEndBitmap(Bitmap bitmap, int faceWidth) {
        Bitmap source = bitmap.copy(Bitmap.Config.ARGB_8888, false);
        int start = 0;
        return Bitmap.createBitmap(source, start, 0, faceWidth, bitmap.getHeight(), null, false);
    }


    /**
     * Must run before drawing. It clears isOk first so the getThumbNailNa call at the end is not
     * refused by a request still marked running. Widths convert ms to pixels at imageWidth per
     * second: a 3500 ms video with imageWidth 150 gives maxWidth 525. Videos measure against their
     * origin length, other assets against their duration.
     */
    public void setAsset(HVEAsset asset, boolean isFullScreenState, boolean isFullzuiHou, long trimOut) {
        isOk = false;
        this.assetNew = asset;
        newTime = asset.getDuration() - trimOut;

        this.isFullScreenState = isFullScreenState;
        this.isFullzuiHou = isFullzuiHou;
        if (asset instanceof HVEVideoAsset) {
            maxWidth = (int) BigDecimalUtils.round(BigDecimalUtils.mul(BigDecimalUtils.div(asset.getOriginLength(), 1000.0F), imageWidth), 0);
            maxDuration = asset.getOriginLength();
        } else {
            maxWidth = (int) BigDecimalUtils.round(BigDecimalUtils.mul(BigDecimalUtils.div(asset.getDuration(), 1000.0F), imageWidth), 0);
            maxDuration = asset.getDuration();
        }
        // Origin length in ms; drawBitmaps divides it by oneItemValue to get its slot count.
        maxValue = (int) asset.getOriginLength();
        maxWidthImage = (int) BigDecimalUtils.round(BigDecimalUtils.mul(BigDecimalUtils.div(newTime, 1000.0F), imageWidth), 0);
        // Milliseconds of asset time per slot in drawBitmaps.
        oneItemValue = 100;  //移动间隔
        scaleWidth = ScreenUtil.dp2px(5);

        // Paints are rebuilt on every call; blackPaint, coloured from R.color.bgm, draws the
        // masks.
        paint = new Paint();
        paint.setColor(colorRect);
        paint.setAntiAlias(true);
        blackPaint = new Paint();
        blackPaint.setColor(ContextCompat.getColor(getContext(), R.color.bgm));
        blackPaint.setAntiAlias(true);
        getThumbNailNa(asset);
    }


    /**
     * 获取 HVEAsset 切割后缩略图
     *
     * @param assetNew
     */
    public void getThumbNailNa(HVEAsset assetNew) {
        if (assetNew == null) {
            return;
        }
        // A request already running wins; the new one is dropped rather than queued.
        if (isOk) {
            return;
        }
        // Each call takes a new generation number; callbacks compare against it so bitmaps from an
        // earlier request never land in the freshly cleared list.
        final int request = ++thumbRequest;
        bitmaps.clear();
        if (assetNew instanceof HVEVideoAsset) {
            isOk = true;
            HVEThumbnailCallback hveThumbnailCallback = new HVEThumbnailCallback() {
                @Override
                public void onImageAvailable(Bitmap bitmap, long timestamp) {
                    if (request != thumbRequest) {
                        return;
                    }
                    bitmaps.add(bitmap);
                    // postInvalidate rather than invalidate, so the redraw can be requested from
                    // whatever thread the SDK calls back on.
                    postInvalidate();
                }

                @Override
                public void onSuccess() {
                    if (request != thumbRequest) {
                        return;
                    }
                    // Only the current request clears isOk; onFail leaves it set, so after a
                    // failure only setAsset can start a new request.
                    isOk = false;
                }

                @Override
                public void onFail(String msg, Exception e) {

                }

                @Override
                public void onImagePathAvailable(String savePath, long timestamp) {

                }
            };
            HVEVideoAsset hveVideoAsset = (HVEVideoAsset) assetNew;
            // Asks for imageWidth-square thumbnails across the whole origin length, from 0 to
            // getOriginLength.
            hveVideoAsset.getThumbNail(imageWidth, imageWidth, 0, assetNew.getOriginLength(), false, hveThumbnailCallback);
        } else if (assetNew instanceof HVEImageAsset) {
            HVEImageAsset hveImageAsset = (HVEImageAsset) assetNew;
            isOk = true;
            HVEThumbnailCallback hveThumbnailCallback = new HVEThumbnailCallback() {
                @Override
                public void onImageAvailable(Bitmap bitmap, long timestamp) {
                    if (request != thumbRequest) {
                        return;
                    }
                    // Image frames are centre-cropped and scaled to an imageWidth square before
                    // they are stored.
                    bitmaps.add(BitmapUtils.centerSquareScaleBitmap(bitmap, imageWidth));
                    postInvalidate();
                }

                @Override
                public void onSuccess() {
                    if (request != thumbRequest) {
                        return;
                    }
                    isOk = false;
                }

                @Override
                public void onFail(String msg, Exception e) {

                }

                @Override
                public void onImagePathAvailable(String savePath, long timestamp) {

                }
            };
            // Requests thumbnails across the image asset's duration.
            hveImageAsset.getThumbNail(imageWidth, imageWidth, 0, hveImageAsset.getDuration(), hveThumbnailCallback);
        }
    }
}
