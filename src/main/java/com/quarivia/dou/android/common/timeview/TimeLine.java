/*
 * Models one draggable strip on an editing timeline: a body rectangle in view coordinates, a
 * handle rectangle on each side, and drawing for the body, the handles and a text label. Touch
 * code hit-tests with the whetherIn*RectF methods. offsetLeft and offsetRight drag one edge,
 * clamping against the left and right limits and the width bounds, and add the applied distance to
 * leftOnceOffset and rightOnceOffset. offsetAll moves the whole strip, shifting its keyframes and
 * stepping vertically by whole rows. setControlSize creates the handle rectangles, so it must run
 * before showControl, the handle hit tests, offsetLeftTo and offsetRightTo.
 */
package com.quarivia.dou.android.common.timeview;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import com.huawei.hms.videoeditor.sdk.asset.HVEAsset;
import com.huawei.hms.videoeditor.sdk.effect.HVEEffect;
import com.quarivia.dou.android.common.bean.Constant;
import com.quarivia.dou.android.ui.common.utils.ScreenUtil;
import com.quarivia.dou.android.ui.common.utils.TimeUtils;

public class TimeLine extends BaseStrip {

    private static final String TAG = "TimeLine";
    private HVEAsset totalLayer;
    private HVEEffect totalLayerTeNo;
    private float bodyBorderWidth = 0f;    // 线宽
    private RectF body;
    private RectF leftControl;
    private RectF rightControl;
    private int controlWidth = 0;
    private String textColor = "#CCCCCC";
    private String bodyColor = "";
    private String bodyLongPressColor = "";
    /**
     * Highest position the body may reach when offsetAllY steps it up; the top is floored at this
     * value.
     */
    private int startTop = 10;
    /**
     * Lower bound for downward steps in offsetAllY; stays 0 until setEndBottom is called.
     */
    private int endBottom = 0;
    private String type;
    /**
     * Edge drags in offsetLeft and offsetRight stop the body at this width instead of going
     * narrower.
     */
    private int minBodyWidth = 10;
    /**
     * -1 turns off the width cap in offsetLeft and offsetRight; any other value is the widest an
     * edge drag may make the body.
     */
    private int maxBodyWidth = -1;
    private String description;
    /**
     * Handle geometry used by showControl: 18 dp frame, half of it 9 dp, and 3 dp grip bars.
     */
    private final int frameWidth = ScreenUtil.dp2px(18);
    private final int halfFrameWidth = ScreenUtil.dp2px(9);
    private final float lineWidth = ScreenUtil.dp2px(3);

    private String uuid;

    private Paint linePaint;

    /**
     * Both limits are stored pulled inward by spaceX, and the getters add it back. The getters
     * return the set value only if spaceX is unchanged in between; e.g. with spaceX 5,
     * setLeftLimit(100) stores 105, and if spaceX then becomes 8, getLeftLimit returns 97. A limit
     * of 0 counts as unset in every clamp.
     */
    private int leftLimit = 0;
    private int rightLimit = 0;

    /**
     * Running totals of the distance applied by offsetLeft and offsetRight; only the setters
     * replace them.
     */
    private float leftOnceOffset;
    private float rightOnceOffset;

    /**
     * spaceX pads the horizontal limits; spaceY is the gap between rows added when offsetAllY
     * steps vertically.
     */
    private int spaceX = 0;
    private int spaceY = 0;

    private boolean longPress = false;

    public TimeLine(RectF rectF) {
        // Copies the coordinates, so later edits to body leave the caller's rectangle unchanged.
        body = new RectF(rectF.left, rectF.top, rectF.right, rectF.bottom);
    }

    @Override
    public void setChecked(boolean checked) {
        super.setChecked(checked);
        // Unchecking also clears the highlighted keyframe, so it is not drawn as highlighted on
        // the next check.
        if (!checked) {
            showKeyFrameInStatus(-1);
        }
    }

    public void setLeftOnceOffset(float leftOnceOffset) {
        this.leftOnceOffset = leftOnceOffset;

    }

    public void setRightOnceOffset(float rightOnceOffset) {
        this.rightOnceOffset = rightOnceOffset;
    }

    public float getLeftOnceOffset() {
        return leftOnceOffset;
    }

    public float getRightOnceOffset() {
        return rightOnceOffset;
    }

    public void setControlSize(int width, int lineWidth) {
        controlWidth = width;
        bodyBorderWidth = lineWidth;
        // Each handle is width wide and extends lineWidth above and below the body; e.g. body
        // (100,20,300,60) with width 18 and lineWidth 2 gives left (82,18,100,62) and right
        // (300,18,318,62).
        leftControl = new RectF(body.left - controlWidth, body.top - bodyBorderWidth, body.left, body.bottom + bodyBorderWidth);
        rightControl = new RectF(body.right, body.top - bodyBorderWidth, body.right + controlWidth, body.bottom + bodyBorderWidth);
    }

    public void setSpaceX(int spaceX) {
        this.spaceX = spaceX;
    }

    public void setSpaceY(int spaceY) {
        this.spaceY = spaceY;
    }

    public RectF getBody() {
        return body;
    }

    public RectF getLeftControl() {
        return leftControl;
    }

    public RectF getRightControl() {
        return rightControl;
    }

    public void setLeftLimit(int left) {
        leftLimit = left + spaceX;
    }

    public void setRightLimit(int right) {
        rightLimit = right - spaceX;
    }

    public int getLeftLimit() {
        return leftLimit - spaceX;
    }

    public int getRightLimit() {
        return rightLimit + spaceX;
    }

    public void setLongPress(boolean pre) {
        longPress = pre;
    }

    public boolean isLongPress() {
        return longPress;
    }

    public int getEndBottom() {
        return endBottom;
    }

    public void setEndBottom(int endBottom) {
        this.endBottom = endBottom;
    }

    public void setType(String type) {
        this.type = type;
        // Colours are filled in only while either one of the pair is empty, and then both are
        // overwritten. Colours already set through the setters or an earlier setType survive while
        // both are non-empty. A type not listed leaves them as they were. A null type throws
        // NullPointerException in the string switch.
        if (bodyColor == null || bodyColor.isEmpty() || bodyLongPressColor == null || bodyLongPressColor.isEmpty()) {
            switch (type) {
                case Constant.NORMAL_TYPE:
                    bodyColor = "#107773";
                    bodyLongPressColor = "#D000F9";
                    break;
                case Constant.ADJUST_TYPE:
                    bodyColor = "#811719";
                    bodyLongPressColor = "#D0F0F9";
                    break;
                case Constant.FILTER_TYPE:
                    bodyColor = "#FF6633";
                    bodyLongPressColor = "#D9F0F9";
                    break;

                case Constant.PIPIMAGE_TYPE:
                    // Color.parseColor reads eight-digit values as #AARRGGBB, with alpha first.
                    bodyColor = "#ff7fa87f";
                    bodyLongPressColor = "#F4BBC6";
                    break;
                case Constant.PIPVIDEO_TYPE:
                    bodyColor = "#3d5afe";
                    bodyLongPressColor = "#5c6bc0";
                    break;
                case Constant.AUDIO_TYPE:
                    bodyColor = "#666666";
                    bodyLongPressColor = "#CC66389f";
                    break;
                case Constant.WORD_TYPE:
                    bodyColor = "#FE3799";
                    bodyLongPressColor = "#FF31b070";
                    break;
                case Constant.STICKER_TYPE:
                    bodyColor = "#23A6F1";
                    bodyLongPressColor = "#CCFFD700";
                    break;
                default:
                    break;
            }
        }
    }

    public String getType() {
        return type;
    }

    public void setUuid(String id) {
        uuid = id;
    }

    public String getUuid() {
        return uuid;
    }

    public HVEAsset getHVEAsset() {
        return totalLayer;
    }


    public void setHVEAsset(HVEAsset asset) {
        totalLayer = asset;
    }

    public HVEEffect getHVEEffect() {
        return totalLayerTeNo;
    }


    public void setHVEEffect(HVEEffect effect) {
        totalLayerTeNo = effect;
    }

    public boolean whetherInBodyRectF(float x, float y) {
        // RectF.contains excludes the right and bottom edges and returns false for an empty
        // rectangle.
        return body.contains(x, y);
    }

    public boolean whetherInLeftRectF(float x, float y) {
        return leftControl.contains(x, y);
    }

    public boolean whetherInRightRectF(float x, float y) {
        return rightControl.contains(x, y);
    }

    /**
     * Moves the left edge by dx, where positive dx narrows the body. The early returns cover a
     * disabled clip, zero dx, growing at the max width, shrinking at the min width, and moving
     * left at the left limit.
     */
    public void offsetLeft(float dx) {

        if (!isClipEnable()) {
            return;
        }

        if (dx == 0) {
            return;
        }
        if ((int) body.width() == maxBodyWidth && dx < 0) {
            return;
        }
        if (body.width() == minBodyWidth && dx > 0) {
            return;
        }
        if (body.left == getLeftLimit() && dx < 0) {
            return;
        }
        // Only the first matching clamp applies. For the limit, with leftLimit 50, left 60 and dx
        // -20, dx becomes -10 and left lands on 50. For the minimum, with width 100, min 10 and dx
        // 95, dx becomes 90 and the width ends at 10.
        if (getLeftLimit() != 0 && body.left + dx < getLeftLimit()) {
            dx = getLeftLimit() - body.left;
        } else if (body.width() - dx <= minBodyWidth) {
            dx = body.width() - minBodyWidth;
        }else if(maxBodyWidth!=-1){
            if (dx<0&&body.width()+dx>maxBodyWidth){
                dx=maxBodyWidth-body.width();
            }
        }
        body.left += dx;
        leftOnceOffset += dx;
    }

    /**
     * Mirror of offsetLeft for the right edge, where positive dx widens the body; there is no
     * zero-dx early return.
     */
    public void offsetRight(float dx) {
        if (!isClipEnable()) {
            return;
        }
        if ((int) body.width() == maxBodyWidth && dx > 0) {
            return;
        }
        if (body.width() == minBodyWidth && dx < 0) {
            return;
        }
        if (body.right == getRightLimit() && dx > 0) {
            return;
        }

        // With rightLimit 250, right 200 and dx 80, dx becomes 50 and right lands on 250. With
        // width 100, min 10 and dx -95, dx becomes -90 and the width ends at 10.
        if (getRightLimit() != 0 && body.right + dx > getRightLimit()) {
            dx = getRightLimit() - body.right;
        } else if (body.width() + dx <= minBodyWidth) {
            dx = minBodyWidth - body.width();
        } else if (maxBodyWidth != -1) {
            if (dx>0&&body.width()+dx>maxBodyWidth){
                dx=maxBodyWidth-body.width();
            }
        }
        body.right += dx;
        rightOnceOffset += dx;
    }


    /**
     * Sets the edge directly with no limit or width checks. It is skipped while body or the handle
     * is empty, meaning left >= right or top >= bottom.
     */
    public void offsetLeftTo(float x) {

        if(body.isEmpty()|| leftControl.isEmpty()){
            return;
        }
        body.left = x;
    }

    public void offsetRightTo(float x) {
        if(body.isEmpty()|| rightControl.isEmpty()){
            return;
        }
        body.right = x;
    }

    /**
     * Extends only the right edge, clamped to the right limit. Unlike offsetRight, it ignores
     * clipEnable and the minimum width, and leaves rightOnceOffset unchanged.
     */
    public void offsetWithScroll(float dx) {
        if ((int) body.width() == maxBodyWidth && dx > 0) {
            return;
        }
        if (body.right == getRightLimit() && dx > 0) {
            return;
        }
        if (getRightLimit() != 0 && body.right + dx > getRightLimit()) {
            dx = getRightLimit() - body.right;
        }
        body.right += dx;
    }

    public boolean offsetAll(float x, float y) {
        // The right limit is checked first, the left only if the right did not clamp. Keyframes
        // then shift by the clamped x; e.g. body 100..200, rightLimit 250, x 80 gives x 50, body
        // 150..250, and every mark +50.
        if (getRightLimit() != 0 && body.right + x > getRightLimit()) {
            x = getRightLimit() - body.right;
        } else if (getLeftLimit() != 0 && body.left + x < getLeftLimit()) {
            x = getLeftLimit() - body.left;
        }
        body.offset(x, 0);
        updateKeyFrame(x);

        return offsetAllY(y);
    }

    /**
     * Steps the body one whole row only when the drag distance y is at least the body height; a
     * smaller y returns false and keeps the top. Moving up, the new top is top - height - spaceY,
     * floored at startTop. E.g. with height 40 and spaceY 10, a top of 110 moves to 60, and a top
     * of 50 gives 0, so it snaps to startTop 10.
     */
    private boolean offsetAllY(float y) {
        float offset;

        if (Math.abs(y) >= body.height()) {
            if (y < 0) {
                if (body.top - body.height() - spaceY <= startTop) {
                    body.offsetTo(body.left, startTop);
                } else {
                    offset = body.top - body.height() - spaceY;
                    body.offsetTo(body.left, offset);
                }
                return true;
            } else if (y > 0) {
                // Moving down, the new top is top + height + spaceY. If the bottom would reach
                // endBottom, the top becomes endBottom - spaceY - height instead; e.g. with height
                // 40, spaceY 10 and endBottom 300, a body at 110..150 moves to top 160.
                if (body.bottom + body.height() + spaceY >= endBottom) {
                    offset = endBottom - spaceY - body.height();
                    body.offsetTo(body.left, offset);
                } else {
                    offset = body.top + body.height() + spaceY;
                    body.offsetTo(body.left, offset);
                }
                return true;
            }
        }
        return false;
    }

    public void offsetAllTo(float x, float y) {
        float offsetX = body.left;
        // Keeps the size, and keyframes shift by the horizontal change only, measured from the old
        // left.
        body.offsetTo(x, y);
        updateKeyFrame(body.left - offsetX);
    }

    public void showControl(Canvas canvas, Paint controlPaint) {
        // The handles are rebuilt from the current body on every draw, so edge and whole-strip
        // moves since setControlSize show up. This mutates the rectangles returned by
        // getLeftControl and getRightControl. controlPaint is left white, antialiased and at
        // stroke width bodyBorderWidth.
        if (isChecked()) {
            leftControl.left = body.left - controlWidth;
            leftControl.top = body.top - bodyBorderWidth;
            leftControl.right = body.left;
            leftControl.bottom = body.bottom + bodyBorderWidth;

            rightControl.left = body.right;
            rightControl.top = body.top - bodyBorderWidth;
            rightControl.right = body.right + controlWidth;
            rightControl.bottom = body.bottom + bodyBorderWidth;

            linePaint = new Paint();
            linePaint.setColor(Color.parseColor("#FE3799"));
            linePaint.setAntiAlias(true);
            float bottom = body.bottom + bodyBorderWidth;

            float lineSpace = ScreenUtil.dp2px(3);
            controlPaint.setColor(Color.WHITE);
            controlPaint.setAntiAlias(true);

            //绘制控制滑柄
            canvas.drawRoundRect(leftControl, 10, 10, controlPaint);
            canvas.drawRoundRect(rightControl, 10, 10, controlPaint);
            //绘制遮挡矩形
            canvas.drawRect(new Rect((int) (leftControl.left + halfFrameWidth), (int) (body.top - bodyBorderWidth), (int) (leftControl.left + frameWidth), (int) leftControl.bottom), controlPaint);
            canvas.drawRect(new Rect((int) (body.right + halfFrameWidth), (int) (body.top - bodyBorderWidth), (int) (body.right), (int) bottom), controlPaint);
            // Grip bars are lineWidth wide with fully rounded ends, one placed halfFrameWidth
            // outside each body edge, and inset vertically by the border plus 3 dp.
            canvas.drawRoundRect(new RectF(body.left - halfFrameWidth, body.top + bodyBorderWidth + lineSpace, body.left - halfFrameWidth + lineWidth, body.bottom - bodyBorderWidth - lineSpace), lineWidth / 2, lineWidth / 2, linePaint);
            canvas.drawRoundRect(new RectF(body.right + halfFrameWidth - lineWidth, body.top + bodyBorderWidth + lineSpace, body.right + halfFrameWidth, body.bottom - bodyBorderWidth - lineSpace), lineWidth / 2, lineWidth / 2, linePaint);

            controlPaint.setStrokeWidth(bodyBorderWidth);
            // Two lines join the handles across the top and bottom border bands, each starting
            // bodyBorderWidth inside one handle and ending bodyBorderWidth inside the other, with
            // y at the middle of the band.
            canvas.drawLine(leftControl.right - bodyBorderWidth, leftControl.top + bodyBorderWidth / 2, rightControl.left + bodyBorderWidth, rightControl.top + bodyBorderWidth / 2, controlPaint);
            canvas.drawLine(leftControl.right - bodyBorderWidth, leftControl.bottom - bodyBorderWidth / 2, rightControl.left + bodyBorderWidth, rightControl.bottom - bodyBorderWidth / 2, controlPaint);
        }
    }

    /**
     * Draws, only while checked, the same fill and 1 dp white outline as the long-press branch of
     * showBody, but in bodyColor.
     */
    public void showControlPic(Canvas canvas, Paint paint) {
        if (isChecked()) {
            paint.setColor(Color.parseColor(bodyColor));
            canvas.drawRoundRect(body, 5, 5, paint);
            Paint paint1 = new Paint();
            paint1.setStyle(Paint.Style.STROKE);
            paint1.setStrokeWidth(ScreenUtil.dp2px(1));
            paint1.setColor(Color.WHITE);
            paint1.setAntiAlias(true);
            canvas.drawRoundRect(body, ScreenUtil.dp2px(3), ScreenUtil.dp2px(3), paint1);
        }
    }

    public String getBodyColor() {
        return bodyColor;
    }

    public void setBodyColor(String bodyColor) {
        this.bodyColor = bodyColor;
    }

    public String getBodyLongPressColor() {
        return bodyLongPressColor;
    }

    public void setBodyLongPressColor(String bodyLongPressColor) {
        this.bodyLongPressColor = bodyLongPressColor;
    }

    public void showBody(Canvas canvas, Paint paint) {
        // A long press takes priority over checked. Checked draws square corners, and the other
        // states use 5 px corners. bodyColor starts empty, so setType or setBodyColor must run
        // first, since Color.parseColor throws IllegalArgumentException on an empty string.
        if (longPress) {
            paint.setColor(Color.parseColor(bodyLongPressColor));
            canvas.drawRoundRect(body, 5, 5, paint);
            Paint paint1 = new Paint();
            paint1.setStyle(Paint.Style.STROKE);
            paint1.setStrokeWidth(ScreenUtil.dp2px(1));
            paint1.setColor(Color.WHITE);
            paint1.setAntiAlias(true);
            canvas.drawRoundRect(body, ScreenUtil.dp2px(3), ScreenUtil.dp2px(3), paint1);
        } else {
            if (isChecked()) {
                paint.setColor(Color.parseColor(bodyColor));
                canvas.drawRoundRect(body, 0, 0, paint);
            } else {
                paint.setColor(Color.parseColor(bodyColor));
                canvas.drawRoundRect(body, 5, 5, paint);
            }
        }
    }

    public void updateBody(float left, float right) {
        if (body.isEmpty()) {
            return;
        }
        // Spans under 10 px in either direction are ignored. Otherwise left and right are taken as
        // given, so left greater than right makes the body empty and later calls return early.
        if (Math.abs(left - right) >= 10) {
            body.left = left;
            body.right = right;
        }
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Text size is half the body height, and the baseline is one full line height, fm.bottom -
     * fm.top, below the top. For example, metrics with top -30 and bottom 8 put it 38 px down, 20
     * px in from the left. Without a description, the asset duration is formatted by
     * TimeUtils.makeTimeString3.
     */
    public void showTimeLineInfo(Canvas canvas, Paint paint) {
        if (body.isEmpty()) {
            return;
        }
        canvas.save();
        paint.setAntiAlias(true);
        paint.setTextSize(body.height() / 2);
        paint.setColor(Color.parseColor(textColor));
        Paint.FontMetrics fm = paint.getFontMetrics();
        float textBaseY = fm.bottom - fm.top;
        // The clip keeps long text inside the strip; save and restore limit the clip to this call.
        canvas.clipRect(body);
        if (description != null && !description.isEmpty()) {
            canvas.drawText(description, body.left + 20, body.top + textBaseY, paint);
        }else{
            if(totalLayer!=null){
                canvas.drawText(TimeUtils.makeTimeString3(totalLayer.getDuration()), body.left + 20, body.top + textBaseY, paint);
            }
        }

        // Resets every setting of the caller's paint, not just the ones changed here.
        paint.reset();
        canvas.restore();
    }

}
