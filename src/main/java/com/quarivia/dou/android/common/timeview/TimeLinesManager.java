/*
 * Keeps the ordered list of TimeLine blocks that a TimeLineNewView draws: each block is a
 * rectangle whose horizontal span is a media asset's or effect's time range scaled by
 * perBitmapWidth, offset from the left bound of the whole axis. New blocks are clamped to the axis
 * bounds and pushed down into lower rows until they overlap nothing, and the content height grows
 * to fit. Touch handling goes through index-based hit tests, one selected block
 * (checkRectFPosition) and one long-pressed block (longpressIndex), which share per-block left and
 * right limits computed from same-row neighbours. Edge drags, whole-block moves and bound changes
 * are turned back into time values and passed out through the listener interfaces, while every
 * visible change ends in invalidate or requestLayout on the view.
 */
package com.quarivia.dou.android.common.timeview;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.Log;

import com.huawei.hms.videoeditor.sdk.asset.HVEAsset;
import com.huawei.hms.videoeditor.sdk.asset.HVEWordAsset;
import com.huawei.hms.videoeditor.sdk.effect.HVEEffect;
import com.quarivia.dou.android.R;
import com.quarivia.dou.android.common.bean.Constant;
import com.quarivia.dou.android.ui.common.utils.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

public class TimeLinesManager {

    private final static String TAG = "TimeLinesManager";
    private int totalWidth;//总宽
    private int totalHeight;//总高
    /**
     * Set by setTotalWidth; drawTimeLines dereferences it on every block, so setTotalWidth must
     * run before any block is drawn, and the value "index" suppresses drawing of edge controls and
     * text.
     */
    private String totype;
    private String mEditType;

    private TimeLineNewView timeLineView;
    public int startTop = 10;
    public int bodyHeight = ScreenUtil.dp2px(22);
    public int spaceY = 10;//自身Y间距
    public int spaceX = 10;
    private int controlWidth = 0;     //LeftControl左右边距宽度
    private int bodyBorderWidth = 0;

    private int entiretyLeftLimit = 0;//整个时间轴的界限
    private int entiretyRightLimit = 0;

    /**
     * Selection state: checkRectFPosition is -1 when no block is selected, and hasOneRectFCheck
     * mirrors that as a flag; both are reset together in clearCheck and in deleteTimeLine.
     */
    private boolean hasOneRectFCheck = false;
    private int checkRectFPosition = -1;
    private List<TimeLine> timeLines = new ArrayList<>();
    /**
     * Scratch list reused by updateLimit to hold the other blocks on the same row; it is cleared
     * on each call, so its contents are only meaningful during that call.
     */
    private List<TimeLine> sameRowTimeLines = new ArrayList<>();

    /**
     * Index of the block being dragged by long press, -1 when none; lastRectF holds that block's
     * rectangle from the moment the press began, so it can be put back if the drop overlaps
     * another block.
     */
    private int longpressIndex = -1;
    private RectF lastRectF = new RectF();
    /**
     * Pixels per 1000 units of duration: a block's width is duration / 1000 * perBitmapWidth, and
     * pixel offsets are divided by it to get time back.
     */
    private int perBitmapWidth = Constant.PERBITMAP_SIZE;

    public TimeLinesManager(TimeLineNewView timeLineView) {
        this.timeLineView = timeLineView;
    }

    public int getTotalWidth() {
        return totalWidth;
    }

    public String getTotype() {
        return totype;
    }

    public String getEditType() {
        return mEditType;
    }

    public void setTotalWidth(int totalWidth, String type, String editType) {
        this.totalWidth = totalWidth;
        this.totype = type;
        this.mEditType = editType;
        timeLineView.requestLayout();
    }

    public int getTotalHeight() {
        return totalHeight;
    }


    public void setTotalHeight(int totalHeight) {
        this.totalHeight = totalHeight;
    }


    public void setBodyHeight(int bodyHeight) {
        this.bodyHeight = bodyHeight;
    }

    public void setControlSize(int controlWidth, int bodyBorderWidth) {
        this.controlWidth = controlWidth;
        this.bodyBorderWidth = bodyBorderWidth;
    }

    /**
     * Ignores an unchanged value, so neither listener calls nor redraws repeat. With isAutoAdjust,
     * blocks starting left of the new bound are trimmed to it and reported through onChangeStop
     * with -1 for start and end and the start adjustment in time units; blocks lying wholly left
     * of it are removed and reported through onDelete. The loop runs from the last index down, so
     * a removal never shifts an index still to be visited.
     */
    public void setEntiretyLeftLimit(int leftLimit, boolean isAutoAdjust) {
        if (entiretyLeftLimit == leftLimit)
            return;
        entiretyLeftLimit = leftLimit;
        if (timeLines != null && timeLines.size() != 0) {
            if (isAutoAdjust) {
                for (int i = timeLines.size() - 1; i >= 0; i--) {

                    if (timeLines.get(i).getBody().left < leftLimit) {
                        timeLines.get(i).offsetLeftTo(leftLimit);
                        if (onTimeLineChangeListener != null)
                            onTimeLineChangeListener.onChangeStop(timeLines.get(i), -1, -1, getAdjustStartTimeByIndex(i), 0);
                    }

                    if (timeLines.get(i).getBody().right <= leftLimit) {
                        TimeLine removedTimeLine = timeLines.get(i);
                        deleteTimeLine(i);
                        if (onTimeLineChangeListener != null)
                            onTimeLineChangeListener.onDelete(removedTimeLine, i);
                    }

                }
            }
        }
        timeLineView.invalidate();
    }

    /**
     * Unlike the left bound, this always trims: any block extending past the new right bound has
     * its right edge moved to it and is reported with a negative end adjustment, and a block whose
     * left edge also sits at or past the bound is removed and reported through onDelete. Walking
     * backwards keeps earlier indices valid after a removal.
     */
    public void setEntiretyRightLimit(int rightLimit) {
        if (entiretyRightLimit == rightLimit)
            return;
        entiretyRightLimit = rightLimit;
        if (timeLines != null && timeLines.size() != 0) {
            for (int i = timeLines.size() - 1; i >= 0; i--) {
                if (timeLines.get(i).getBody().right > rightLimit) {
                    timeLines.get(i).offsetRightTo(rightLimit);
                    if (onTimeLineChangeListener != null)
                        onTimeLineChangeListener.onChangeStop(timeLines.get(i), -1, -1, 0, -getAdjustEndTimeByIndex(i));
                    if (timeLines.get(i).getBody().left >= rightLimit) {
                        TimeLine removedTimeLine = timeLines.get(i);
                        deleteTimeLine(i);
                        if (onTimeLineChangeListener != null) {
                            onTimeLineChangeListener.onDelete(removedTimeLine, i);
                        }
                    }
                }

            }
        }
        timeLineView.invalidate();
    }

    public int getEntiretyLeftLimit() {
        return entiretyLeftLimit;
    }

    public int getEntiretyRightLimit() {
        return entiretyRightLimit;
    }

    public boolean isHasOneRectFCheck() {
        return hasOneRectFCheck;
    }

    public int getCheckRectFPosition() {
        return checkRectFPosition;
    }

    public List<TimeLine> getTimeLines() {
        return timeLines;
    }

    /**
     * Throws from ArrayList.get when nothing is selected (checkRectFPosition is -1), so callers
     * must first check the selection.
     */
    public TimeLine getCurrentTimeLine() {
        return timeLines.get(checkRectFPosition);
    }

    public RectF getBodyRectF(int index) {
        return timeLines.get(index).getBody();
    }

    public TimeLine getTimeLine(int index) {
        return timeLines.get(index);
    }

    /**
     * Distance of the block's left edge from the axis left bound, in time units; for example a
     * left edge of 250 with bound 50 and perBitmapWidth 100 gives 2.0. Returns 0 for index -1.
     */
    public float getAdjustStartTimeByIndex(int index) {
        if (index != -1) {
            float adjustTime = (timeLines.get(index).getBody().left - entiretyLeftLimit) / perBitmapWidth;
            return adjustTime;
        }
        return 0;
    }

    /**
     * Distance of the block's right edge from the axis right bound in time units, which is zero or
     * negative for a block inside the bound; setEntiretyRightLimit negates it before reporting.
     */
    public float getAdjustEndTimeByIndex(int index) {
        if (index != -1) {
            float adjustTime = (timeLines.get(index).getBody().right - entiretyRightLimit) / perBitmapWidth;
            return adjustTime;
        }
        return 0;
    }

    /***
     * checkRectFPosition不为-1时,获取当前选中时间轴的开始时间
     */
    public float getTimeLineStartTime() {
        if (getCheckRectFPosition() != -1) {
            float startTime = (timeLines.get(checkRectFPosition).getBody().left - entiretyLeftLimit) / perBitmapWidth;
            return startTime;
        }
        return -1;
    }

    /***
     * checkRectFPosition不为-1时,获取当前选中时间轴的结束时间
     */
    public float getTimeLineEndTime() {
        if (getCheckRectFPosition() != -1) {
            // Both edges are measured from the left bound, so end time minus start time equals the
            // block's width divided by perBitmapWidth.
            float endTime = (timeLines.get(checkRectFPosition).getBody().right - entiretyLeftLimit) / perBitmapWidth;
            return endTime;
        }
        return -1;
    }

    /**
     * Returns the first block in list order whose body contains the point, or -1; overlapping
     * blocks therefore resolve to the lower index.
     */
    public int whetherInTimeLines(float x, float y) {
        for (int i = 0; i < timeLines.size(); i++) {
            if (timeLines.get(i).whetherInBodyRectF(x, y))
                return i;
        }
        return -1;
    }

    public boolean whetherInTimeLinesByIndex(float x, float y, int index) {
        if (index >= 0 && index < timeLines.size())
            return timeLines.get(index).getBody().contains(x, y);
        return false;
    }

    public boolean whetherInLeftControlByIndex(float x, float y, int index) {
        if (index >= 0 && index < timeLines.size())
            return timeLines.get(index).whetherInLeftRectF(x, y);
        return false;
    }

    public boolean whetherInRightControlByIndex(float x, float y, int index) {
        if (index >= 0 && index < timeLines.size())
            return timeLines.get(index).whetherInRightRectF(x, y);
        return false;
    }

    /**
     * The body is drawn for every block; edge controls and the text info are skipped only when the
     * type passed to setTotalWidth is "index".
     */
    public void drawTimeLines(Canvas canvas, Paint paint) {
        for (TimeLine t : timeLines) {
            if (!t.isLongPress()) {
                t.showBody(canvas, paint);
            } else {
                t.showBody(canvas, paint);
            }
            if (getTotype().equals("index")) {
                Log.d(TAG, "start0000X-HVEAsset-你好坏哦");
            } else {
                t.showControl(canvas, paint);
                t.showTimeLineInfo(canvas, paint);
            }


        }
    }


    /**
     * Builds the block's rectangle from the asset: with perBitmapWidth 50, left 100 and duration
     * 2500, right becomes 100 + 2.5 * 50 = 225. Returns null, adding nothing, for a null asset, an
     * empty type or a uuid already on the axis.
     */
    public TimeLine addTimeLine(HVEAsset asset, float left, String type) {
        if (asset == null || type.isEmpty()) return null;
        asset.getStartTime();
        long duration = asset.getDuration();

        RectF rectF = new RectF();
        rectF.left = left;
        rectF.top = startTop;//在下面重新设定了Top
        // Multiplying by 1.0f first keeps the division in floating point, so a 2500 duration gives
        // 2.5 rather than 2.
        rectF.right = rectF.left + (duration * 1.0f / 1000) * perBitmapWidth;
        rectF.bottom = rectF.top + bodyHeight;
        if (getTimeLineIndexUuin(asset.getUuid()) != -1)
            return null;
        TimeLine mTimeLineBlock = addTimeLine(rectF, type, asset);
        return mTimeLineBlock;
    }

    /**
     * Same as addTimeLine but for an effect, whose length is end time minus start time; duplicates
     * are detected by the effect's uuid in the same list as asset blocks.
     */
    public TimeLine addTimeLineTeNo(HVEEffect mEffect, float left, String type) {
        if (mEffect == null || type.isEmpty()) return null;
        mEffect.getStartTime();
        long duration = mEffect.getEndTime() - mEffect.getStartTime();
        RectF rectF = new RectF();
        rectF.left = left;
        rectF.top = startTop;//在下面重新设定了Top
        rectF.right = rectF.left + (duration * 1.0f / 1000) * perBitmapWidth;
        rectF.bottom = rectF.top + bodyHeight;
        if (getTimeLineIndexUuin(mEffect.getUuid()) != -1)
            return null;
        TimeLine mTimeLineBlock = addTimeLineTeNo(rectF, type, mEffect);

        return mTimeLineBlock;
    }

    /**
     * Shared insertion path: clamp to the axis bounds, place on the first free row, copy the
     * manager's spacing and limit settings into the new block, then recompute neighbour limits and
     * total height.
     */
    private TimeLine addTimeLine(RectF currentRectF, String type, HVEAsset asset) {

        // Clamping only applies to rectangles at least 10 pixels wide, and a bound of 0 counts as
        // unset, so with no right bound a block may extend past the axis.
        if (currentRectF != null && currentRectF.width() >= 10) {
            if (entiretyLeftLimit != 0 && entiretyRightLimit != 0 && currentRectF.left <= entiretyLeftLimit && currentRectF.right >= entiretyRightLimit) {
                currentRectF.left = entiretyLeftLimit;
                currentRectF.right = entiretyRightLimit;
            }
            if (entiretyLeftLimit != 0 && currentRectF.left < entiretyLeftLimit) {
                currentRectF.left = entiretyLeftLimit;
            }
            if (entiretyRightLimit != 0 && currentRectF.right > entiretyRightLimit) {
                currentRectF.right = entiretyRightLimit;
            }
        }

        // Resets the row to the top before adjustTimeLineRectF moves it down, so each new block is
        // placed in the highest row where it fits.
        currentRectF.top = startTop;
        adjustTimeLineRectF(currentRectF);

        TimeLine timeLineBlock = new TimeLine(currentRectF);
        timeLineBlock.setHVEAsset(asset);
        timeLineBlock.setType(type);
        timeLineBlock.setUuid(asset.getUuid());
        // Only word assets carry text; other assets get no description.
        if (asset.getType() == HVEAsset.HVEAssetType.WORD) {
            timeLineBlock.setDescription(((HVEWordAsset) asset).getText());
        }
        timeLineBlock.setClipEnable(true);
        timeLineBlock.setSpaceX(spaceX);
        timeLineBlock.setSpaceY(spaceY);
        timeLineBlock.setControlSize(controlWidth, bodyBorderWidth);
        if (entiretyLeftLimit >= 0)
            timeLineBlock.setLeftLimit(entiretyLeftLimit);
        if (entiretyRightLimit != 0)
            timeLineBlock.setRightLimit(entiretyRightLimit);
        timeLines.add(timeLineBlock);
        // The new block is last in the list, so its index is size - 1; updateLimit also narrows
        // the limits of its same-row neighbours toward it.
        updateLimit(timeLines.size() - 1);
        calculateHeight();
        // calculateHeight updates each block's end bottom only when the height grows, so the new
        // block is given the current height here in every case.
        timeLineBlock.setEndBottom(totalHeight);
        timeLineView.invalidate();
        return timeLineBlock;

    }

    /**
     * Effect counterpart of the private addTimeLine; the description shown is the effect name
     * instead of word text.
     */
    private TimeLine addTimeLineTeNo(RectF currentRectF, String type, HVEEffect mEffect) {

        if (currentRectF != null && currentRectF.width() >= 10) {
            if (entiretyLeftLimit != 0 && entiretyRightLimit != 0 && currentRectF.left <= entiretyLeftLimit && currentRectF.right >= entiretyRightLimit) {
                currentRectF.left = entiretyLeftLimit;
                currentRectF.right = entiretyRightLimit;
            }
            if (entiretyLeftLimit != 0 && currentRectF.left < entiretyLeftLimit) {
                currentRectF.left = entiretyLeftLimit;
            }
            if (entiretyRightLimit != 0 && currentRectF.right > entiretyRightLimit) {
                currentRectF.right = entiretyRightLimit;
            }
        }

        currentRectF.top = startTop;
        adjustTimeLineRectF(currentRectF);

        TimeLine timeLineBlock = new TimeLine(currentRectF);
        timeLineBlock.setHVEEffect(mEffect);
        timeLineBlock.setType(type);
        timeLineBlock.setUuid(mEffect.getUuid());
        timeLineBlock.setDescription(mEffect.getEffectName());
        timeLineBlock.setClipEnable(true);
        timeLineBlock.setSpaceX(spaceX);
        timeLineBlock.setSpaceY(spaceY);
        timeLineBlock.setControlSize(controlWidth, bodyBorderWidth);
        if (entiretyLeftLimit >= 0)
            timeLineBlock.setLeftLimit(entiretyLeftLimit);
        if (entiretyRightLimit != 0)
            timeLineBlock.setRightLimit(entiretyRightLimit);
        timeLines.add(timeLineBlock);
        updateLimit(timeLines.size() - 1);
        calculateHeight();
        timeLineBlock.setEndBottom(totalHeight);
        timeLineView.invalidate();
        return timeLineBlock;

    }


    //删除指定uuid的时间轴
    public void deleteTimeLine(String uuid) {
        int index = getTimeLineIndexUuin(uuid);
        if (index != -1)
            deleteTimeLine(index);
    }

    /**
     * Clears the selection when the selected block itself is removed. A selection after the
     * removed block shifts down by one with the list.
     */
    public void deleteTimeLine(int index) {
        if (index != -1 && index < timeLines.size()) {
            if (checkRectFPosition == index) {
                checkRectFPosition = -1;
                hasOneRectFCheck = false;
            } else if (checkRectFPosition > index) {
                checkRectFPosition--;
            }
            // The selection index is fixed before removal so it still refers to the same block
            // afterwards, e.g. selection 3 becomes 2 when index 1 is removed.
            timeLines.remove(index);
            timeLineView.invalidate();
        }
    }

    /**
     * Clears only the list; the selection and long-press indices are left as they were.
     */
    public void clearTimeLine() {
        timeLines.clear();
        timeLineView.invalidate();
    }

    /*******
     * 根据id更新时间轴文字
     *
     *****/
    public void upDateTimeLineWord(HVEAsset asset, String word) {
        int index = getTimeLineIndexUuin(asset.getUuid());
        if (index != -1 && index < timeLines.size())
            upDateTimeLineWord(index, word);
    }

    public void upDateTimeLineWord(int index, String word) {
        if (index != -1 && index < timeLines.size()) {
            timeLines.get(index).setDescription(word);
            timeLineView.invalidate();
        }
    }

    /**
     * Moves an asset's block to a new start time and keeps its length: with perBitmapWidth 50,
     * start 2000 and a span of 1000, the block becomes 100 to 150 before the axis offset is added.
     */
    public void upDateTimeLine(long effectStartTime, HVEAsset asset) {
        int Uuin = getTimeLineIndexUuin(asset.getUuid());
        if (Uuin != -1 && Uuin < timeLines.size()) {
            float newLeft = (effectStartTime * 1.0f / 1000) * perBitmapWidth;
            float newRight = ((asset.getEndTime() - asset.getStartTime()) * 1.0f / 1000) * perBitmapWidth + newLeft;
            upDateTimeLine(newLeft, newRight, Uuin);
        }
    }

    public void upDateTimeLine(float newLeft, float newRight, int index) {

        if (index != -1 && index < timeLines.size()) {
            // Positions passed in are relative to the axis, so the left bound is added to both
            // edges; with bound 30, 100..150 becomes 130..180.
            timeLines.get(index).updateBody(newLeft + entiretyLeftLimit, newRight + entiretyLeftLimit);
            timeLineView.invalidate();
        }
    }

    /*******
     * 根据id循环查找时间轴下标
     * ******/
    private int getTimeLineIndexUuin(String uuin) {
        if (uuin != null) {
            for (int i = 0; i < timeLines.size(); i++) {
                if (uuin.equals(timeLines.get(i).getUuid()))
                    return i;
            }
        }
        return -1;
    }

    /*******
     * 防止重合
     */
    private void adjustTimeLineRectF(RectF rectF) {

        List<RectF> intersectsRectFList = new ArrayList<>();
        if (timeLines.size() != 0) {
            for (int i = 0; i < timeLines.size(); i++) {
                if (RectF.intersects(getBodyRectF(i), rectF)) {
                    intersectsRectFList.add(getBodyRectF(i));
                }
            }
        }
        if (intersectsRectFList != null && intersectsRectFList.size() != 0) {
            for (RectF r : intersectsRectFList) {
                if (RectF.intersects(r, rectF)) {
                    rectF.offset(0, rectF.height() + spaceY);
                    adjustTimeLineRectF(rectF);
                }
            }
        }


    }

    /**
     * Used only while a long press is active; the pressed block itself is skipped, so it never
     * counts as overlapping its own new position.
     */
    private boolean hasIntersects(RectF rectF) {
        for (int i = 0; i < timeLines.size(); i++) {
            if (longpressIndex != -1) {
                if (i != longpressIndex && RectF.intersects(timeLines.get(i).getBody(), rectF)) {
                    return true;
                }
            }
        }
        return false;
    }

    /***
     * 高度调节
     */
    private void calculateHeight() {

        if (timeLines.size() == 0)
            return;
        int max = 0;
        for (TimeLine b : timeLines) {
            if (b.getBody().bottom > max)
                max = (int) b.getBody().bottom;
        }
        if (max == 0)
            return;
        if (totalHeight < max + spaceY) {
            totalHeight = max + spaceY;
            for (int i = 0; i < timeLines.size(); i++) {
                timeLines.get(i).setEndBottom(totalHeight);
            }
            timeLineView.requestLayout();
        }
    }


    /**
     * Unchecks every block, not only the selected index, so a block checked directly through
     * setCheck is cleared too.
     */
    public void clearCheck() {

        for (TimeLine b : timeLines) {
            if (b.isChecked())
                b.setChecked(false);
        }
        hasOneRectFCheck = false;
        checkRectFPosition = -1;
        timeLineView.invalidate();
    }

    /****
     * 设置时间轴选中状态
     *
     * @param index
     * @param isCheck
     */
    public void setCheck(int index, boolean isCheck) {
        if (index >= 0 && index < timeLines.size()) {
            timeLines.get(index).setChecked(isCheck);
            timeLineView.invalidate();
        }
    }

    public TimeLine getCheckTimeLineByPosition() {
        if (checkRectFPosition != -1 && checkRectFPosition < timeLines.size())
            return timeLines.get(checkRectFPosition);
        return null;
    }

    //移动左边距
    public void offsetLeft(float offsetX) {
        TimeLine mTimeLine = timeLines.get(checkRectFPosition);
        mTimeLine.offsetLeft(offsetX);
        if (onTimeLineChangeListener != null && mTimeLine.isClipEnable()) {
            onTimeLineChangeListener.onChangeTimeLine(timeLines.get(checkRectFPosition));
        }
    }

    //移动右边距
    public void offsetRight(float offsetX) {
        TimeLine mTimeLine = timeLines.get(checkRectFPosition);
        mTimeLine.offsetRight(offsetX);
        if (onTimeLineChangeListener != null && mTimeLine.isClipEnable()) {
            onTimeLineChangeListener.onChangeTimeLine(timeLines.get(checkRectFPosition));
        }
    }

    //边距改变暂停
    public void changeStop() {
        TimeLine mTimeLine = timeLines.get(checkRectFPosition);
        float leftOffset = mTimeLine.getLeftOnceOffset();
        float rightOffset = mTimeLine.getRightOnceOffset();
        if (leftOffset != 0)
            leftOffset = (leftOffset * 1.0f) / perBitmapWidth;
        else
            leftOffset = 0;
        if (rightOffset != 0)
            rightOffset = (rightOffset * 1.0f) / perBitmapWidth;
        else
            rightOffset = 0;
        if (onTimeLineChangeListener != null)
            onTimeLineChangeListener.onChangeStop(getCurrentTimeLine(), getTimeLineStartTime(), getTimeLineEndTime(), leftOffset, rightOffset);
        mTimeLine.setLeftOnceOffset(0);
        mTimeLine.setRightOnceOffset(0);
    }

    /**
     * Moves the long-pressed block and notifies the long-click listener after every move, whether
     * or not the block accepted it; returns false when no long press is active.
     */
    public boolean offsetALl(float offsetX, float y) {
        boolean isSucceed = false;
        if (longpressIndex != -1 && longpressIndex < timeLines.size()) {
            isSucceed = timeLines.get(longpressIndex).offsetAll(offsetX, y);
            if (onTimeLineLongClickListener != null)
                onTimeLineLongClickListener.onLongClickTimeLine(timeLines.get(longpressIndex));
        }
        return isSucceed;
    }

    /**
     * Clears any earlier selection first so at most one block is checked, then recomputes limits
     * so the selected block's edges cannot be dragged over its row neighbours.
     */
    public void setCheckBodyByIndex(int index, boolean checked) {
        clearCheck();//先清除之前的选项
        timeLines.get(index).setChecked(checked);
        checkRectFPosition = index;
        hasOneRectFCheck = true;
        updateLimit(index);//更新整个时间轴的界限
        timeLineView.invalidate();
    }

    public void setCheckBodyByIndexUuid(String uuid, boolean checked) {
        clearCheck();//先清除之前的选项
        for (int i = 0; i < timeLines.size(); i++) {
            String lineUuid = timeLines.get(i).getUuid();
            // Reference equality lets a null uuid select a block whose uuid is also null; the loop
            // stops at the first match, and if none matches the selection stays cleared.
            if (lineUuid == uuid || (uuid != null && uuid.equals(lineUuid))) {
                timeLines.get(i).setChecked(checked);
                checkRectFPosition = i;
                hasOneRectFCheck = true;
                updateLimit(i);//更新整个时间轴的界限
                timeLineView.invalidate();
                break;
            }
        }

    }

    public int getLongpressIndex() {
        return longpressIndex;
    }

    /**
     * Copies the four edges into lastRectF so it keeps the position at the start of the press, and
     * gives the pressed block the full axis bounds as limits so it can move anywhere along the
     * axis.
     */
    public void longpressStatus(int index) {
        if (longpressIndex != -1 && longpressIndex < timeLines.size())
            timeLines.get(longpressIndex).setLongPress(false);
        longpressIndex = index;
        RectF currentRectF = timeLines.get(index).getBody();
        lastRectF.left = currentRectF.left;
        lastRectF.top = currentRectF.top;
        lastRectF.right = currentRectF.right;
        lastRectF.bottom = currentRectF.bottom;
        timeLines.get(index).setLongPress(true);
        timeLines.get(index).setLeftLimit(entiretyLeftLimit);
        timeLines.get(index).setRightLimit(entiretyRightLimit);
    }

    /**
     * The overlap test needs longpressIndex to still be set, because hasIntersects skips that
     * block; the index and the snapshot are reset only afterwards.
     */
    public void cleanLongPress() {
        if (longpressIndex != -1 && longpressIndex < timeLines.size()) {
            timeLines.get(longpressIndex).setLongPress(false);
            if (!lastRectF.isEmpty()) {
                if (!hasIntersects(timeLines.get(longpressIndex).getBody())) {
                    // 视频素材拖动
                    if (onTimeLineLongClickListener != null) {
                        // Reports the drop as a start time from the left bound in time units, with
                        // negative positions reported as 0, plus the pixel distance moved; e.g.
                        // left 250, bound 50 and perBitmapWidth 100 give 2.0.
                        float lastOffsetX = timeLines.get(longpressIndex).getBody().left - lastRectF.left;
                        float tTime = timeLines.get(longpressIndex).getBody().left - entiretyLeftLimit;
                        if (tTime > 0)
                            tTime = (tTime * 1.0f) / perBitmapWidth;
                        else
                            tTime = 0;
                        onTimeLineLongClickListener.onSuccessChange(timeLines.get(longpressIndex), tTime, lastOffsetX);
                    }
                    calculateHeight();
                } else {
                    // 素材有重合 回归之前位置
                    timeLines.get(longpressIndex).offsetAllTo(lastRectF.left, lastRectF.top);
                }
            }
            lastRectF.setEmpty();
            longpressIndex = -1;
        }
    }

    /**
     * Blocks on the same row share the same top. A block with the same left edge, which includes
     * the block itself, is left out. Among those fully to its left, the scan moves the left limit
     * to each right edge at or beyond the current limit, so it ends at the nearest one; the right
     * side works the same way. The neighbours found get their opposite limit set to this block's
     * edge. For example, in a row 0..100, 150..300 and 400..500, the last block gets left limit
     * 300, and the middle block gets right limit 400.
     */
    public void updateLimit(int index) {
        RectF rectF = timeLines.get(index).getBody();
        TimeLine currentTimeLine = timeLines.get(index);
        TimeLine leftTimeLine = null;
        TimeLine rightTimeLine = null;
        if (sameRowTimeLines.size() != 0)
            sameRowTimeLines.clear();
        for (TimeLine timeLine : timeLines) {
            if (rectF.top == timeLine.getBody().top && rectF.left != timeLine.getBody().left)
                sameRowTimeLines.add(timeLine);
        }
        if (sameRowTimeLines.size() == 0) {
            currentTimeLine.setLeftLimit(entiretyLeftLimit);
            currentTimeLine.setRightLimit(entiretyRightLimit);
            return;
        }
        for (int i = 0; i < sameRowTimeLines.size(); i++) {
            RectF targetRectF = sameRowTimeLines.get(i).getBody();
            if (targetRectF.right <= rectF.left) {
                if (currentTimeLine.getLeftLimit() <= targetRectF.right) {
                    currentTimeLine.setLeftLimit((int) targetRectF.right);
                    leftTimeLine = sameRowTimeLines.get(i);
                }
            }
            if (targetRectF.left >= rectF.right) {
                if (currentTimeLine.getRightLimit() >= targetRectF.left) {
                    currentTimeLine.setRightLimit((int) targetRectF.left);
                    rightTimeLine = sameRowTimeLines.get(i);
                }
            }
        }
        // When no left neighbour qualified, the limit falls back to the whole-axis bound, even if
        // the scan changed nothing.
        if (leftTimeLine != null) {//存在左边的timeLine
            leftTimeLine.setRightLimit((int) rectF.left);
        } else {//不存在左边的timeLine
            currentTimeLine.setLeftLimit(entiretyLeftLimit);
        }
        if (rightTimeLine != null) {//存在右边的timeLine
            rightTimeLine.setLeftLimit((int) rectF.right);
        } else {//不存在右边的timeLine
            currentTimeLine.setRightLimit(entiretyRightLimit);
        }

    }

    public void addKeyFrame(int index, float time) {
        if (index != -1 && index < timeLines.size()) {
            timeLines.get(index).addKeyFrame(time);
            timeLineView.invalidate();
        }
    }

    public void setInKeyFrameStatus(int index, int whichFrame) {
        if (index != -1 && index < timeLines.size()) {
            timeLines.get(index).showKeyFrameInStatus(whichFrame);
            timeLineView.invalidate();
        }
    }

    public void deleteKeyFrame(int currentTimeLineIndex) {
        if (currentTimeLineIndex != -1 && currentTimeLineIndex < timeLines.size()) {
            timeLines.get(currentTimeLineIndex).deleteKeyFrame();
            timeLineView.invalidate();
        }
    }

    public void deleteVideoAllKeyFrame(int index) {
        if (index != -1 && index < timeLines.size()) {
            timeLines.get(index).deleteAllKeyFrame();
            timeLineView.invalidate();
        }
    }

    public void deleteAllKeyFrame() {
        for (int i = 0; i < timeLines.size(); i++) {
            timeLines.get(i).deleteAllKeyFrame();
        }
        timeLineView.invalidate();
    }

    Bitmap keyFrameIn;
    Bitmap keyFrameOut;

    /**
     * The key-frame icons are decoded once and cached in fields, scaled to the first block's body
     * height; later changes to body height do not rescale them. Each block draws its icons centred
     * on its own row.
     */
    public void drawKeyFrame(Canvas canvas, Paint mPaint) {
        // 保存当前画布的状态
        canvas.save();
        if (timeLines.size() != 0) {
            if (keyFrameIn == null || keyFrameOut == null) {
                keyFrameOut = BitmapFactory.decodeResource(timeLineView.getContext().getResources(), R.drawable.icon_out_key_frame);
                keyFrameIn = BitmapFactory.decodeResource(timeLineView.getContext().getResources(), R.drawable.icon_in_key_frame);
                float height = timeLines.get(0).getBody().height();
                float scaleInKeyFrame = height / keyFrameIn.getHeight();
                keyFrameIn = scaleBitmap(keyFrameIn, scaleInKeyFrame);
                float scaleOutKeyFrame = height / keyFrameOut.getHeight();
                keyFrameOut = scaleBitmap(keyFrameOut, scaleOutKeyFrame);
            }
            for (int j = 0; j < timeLines.size(); j++) {
                TimeLine b = timeLines.get(j);
                b.drawKeyFramesIcon(canvas, mPaint, b.getBody().centerY(), keyFrameIn, keyFrameOut);
            }
        }
        // 恢复画布的状态
        canvas.restore();
    }

    /**
     * Scales both axes by the same ratio without filtering; for a ratio of exactly 1 the same
     * instance is returned rather than a copy. A 44-pixel-high icon with a 22-pixel body height
     * gets ratio 0.5.
     */
    private Bitmap scaleBitmap(Bitmap origin, float ratio) {
        if (origin == null) {
            return null;
        }
        if (ratio == 1) {
            return origin;
        }
        int width = origin.getWidth();
        int height = origin.getHeight();
        Matrix matrix = new Matrix();
        matrix.preScale(ratio, ratio);
        Bitmap newBM = Bitmap.createBitmap(origin, 0, 0, width, height, matrix, false);
        return newBM;
    }

    private OnTimeLineClickListener onTimeLineClickListener;

    public void setOnTimeLineClickListener(OnTimeLineClickListener onTimeLineClickListener) {
        this.onTimeLineClickListener = onTimeLineClickListener;
    }

    public OnTimeLineClickListener getOnTimeLineClickListener() {
        return onTimeLineClickListener;
    }

    private OnTimeLineChangeListener onTimeLineChangeListener;

    public void setOnTimeLineChangeListener(OnTimeLineChangeListener onTimeLineChangeListener) {
        this.onTimeLineChangeListener = onTimeLineChangeListener;
    }

    public OnTimeLineChangeListener getOnTimeLineChangeListener() {
        return onTimeLineChangeListener;
    }

    private OnTimeLineLongClickListener onTimeLineLongClickListener;

    public void setOnTimeLineLongClickListener(OnTimeLineLongClickListener onTimeLineLongClickListener) {
        this.onTimeLineLongClickListener = onTimeLineLongClickListener;
    }

    public OnTimeLineLongClickListener getOnTimeLineLongClickListener() {
        return onTimeLineLongClickListener;
    }

    public interface OnTimeLineClickListener {
        void onClickTimeLine(TimeLine timeLine);

        void onCancelChecked(TimeLine timeLine);
    }

    /**
     * onChangeStop carries start and end in time units, or -1 when they are not computed, along
     * with the edge adjustments in time units; onDelete gets the block's index from before it was
     * removed.
     */
    public interface OnTimeLineChangeListener {
        void onChangeTimeLine(TimeLine timeLine);

        void onChangeStop(TimeLine timeLine, float startTime, float endTime, float startTimeOffset, float endTimeOffset);

        void onDelete(TimeLine deleteTimeLine, int deleteIndex);
    }

    /**
     * onSuccessChange receives the dropped block's start time in time units and its horizontal
     * move in pixels.
     */
    public interface OnTimeLineLongClickListener {
        void onLongClickTimeLine(TimeLine timeLine);

        void onLongClickStop(TimeLine timeLine);

        void onSuccessChange(TimeLine timeLine, float startTime, float startTimeOffset);
    }
}
