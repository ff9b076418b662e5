/*
 * Draws a set of clip time lines held by a TimeLinesManager and turns touch gestures into edits on
 * them. onMeasure sizes the view from the manager and sets its body height, control size and
 * scroll limits. onDraw hands the canvas to the manager. onTouchEvent is a small state machine: a
 * down on a handle of the checked clip drags that edge, a held down on a clip starts a long-press
 * move, and a short, still down and up selects or deselects a clip. The long-press flag is static,
 * so every instance of this view shares it.
 */
package com.quarivia.dou.android.common.timeview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.quarivia.dou.android.ui.moban.ScreenUtils;
import com.quarivia.dou.android.ui.common.utils.ScreenUtil;

public class TimeLineNewView extends View {
	private static final String TAG = "TimeLineNewView";
	/**
	 * Tap threshold in raw pixels, used only on ACTION_UP; moves use the system touch slop from
	 * ViewConfiguration instead.
	 */
	private static final int TOUCH_SLOP = 20;

	/**
	 * True while the left or right handle of the checked clip is being dragged; only one is set at
	 * a time, and both are cleared on up and cancel.
	 */
	private boolean leftCheck;
	private boolean rightCheck;
	private TimeLinesManager timeLinesManager;
	/**
	 * X of the previous event in a drag, so each move applies only the change since the last
	 * event.
	 */
	float lastX = 0;

	private Paint paint = new Paint();

	public static boolean longPressCheck;
	/**
	 * Index of the clip under the last down, or -1 when the down missed every clip.
	 */
	int calculatePosition = -1;

	float firstDownX = 0;
	float firstDownY = 0;
	long downTime;
	/**
	 * Turns false once the finger passes the system slop or the long press fires, and is reset to
	 * true on up and cancel.
	 */
	boolean canLongPress = true;



	public TimeLineNewView(Context context) {
		super(context);
	}

	public TimeLineNewView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TimeLineNewView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}



	/**
	 * Setting a new manager requests layout, so onMeasure rebuilds sizes and limits from it.
	 */
	public void setTimeLinesManager(TimeLinesManager timeLinesManager) {
		this.timeLinesManager = timeLinesManager;
		requestLayout();
	}

	public void requestLayout() {
		super.requestLayout();
	}

	/**
	 * Width is the manager's total width plus one screen width. With a 1080 px screen and a total
	 * width of 3000, the width is 4080, the right limit is 3540 and a zero left limit becomes 540.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (timeLinesManager == null){
			return;
		}

		int desiredHeight = MeasureSpec.getSize(heightMeasureSpec);

		// A null, empty, "index" or "null" type gives a 3 dp body; any other type gives 22 dp.
		if (timeLinesManager.getTotype() == null || timeLinesManager.getTotype().equals("index") ||
				timeLinesManager.getTotype().equals("") || timeLinesManager.getTotype().equals("null")){
			timeLinesManager.setBodyHeight(ScreenUtil.dp2px(3));
		}else {
			timeLinesManager.setBodyHeight(ScreenUtil.dp2px(22));
		}


		timeLinesManager.setControlSize(ScreenUtil.dp2px(18),ScreenUtil.dp2px(1));

		// The height never drops below the size in the spec; a smaller total height is raised to
		// it and stored back in the manager.
		if (timeLinesManager.getTotalHeight() < desiredHeight){
			timeLinesManager.setTotalHeight(desiredHeight);

            setMeasuredDimension(timeLinesManager.getTotalWidth() + ScreenUtils.getScreenWidth(getContext()), desiredHeight);
		}else {
			setMeasuredDimension(timeLinesManager.getTotalWidth() + ScreenUtils.getScreenWidth(getContext()),timeLinesManager.getTotalHeight());
		}

		if (timeLinesManager.getTotalWidth() != 0){
			if (timeLinesManager.getEntiretyLeftLimit() == 0){
				timeLinesManager.setEntiretyLeftLimit(ScreenUtils.getScreenWidth(getContext()) / 2,false);
			}else {
				timeLinesManager.setEntiretyLeftLimit(timeLinesManager.getEntiretyLeftLimit(),false);
			}
			timeLinesManager.setEntiretyRightLimit(timeLinesManager.getTotalWidth() + ScreenUtils.getScreenWidth(getContext()) / 2);
		}

		// The cut listener is told after every measure pass, including repeated ones.
		if (mCutVideoResult != null) {
			mCutVideoResult.cut(true);
		}
	}



	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (timeLinesManager == null){
			return;
		}

		timeLinesManager.drawTimeLines(canvas, paint);
	}

	/**
	 * Always returns true once a manager is set, so this view gets the whole gesture; without a
	 * manager it declines every event.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (timeLinesManager == null){
			return false;
		}
		int action = event.getAction();
		switch(action){
			case MotionEvent.ACTION_DOWN:
				// Coordinates are cut to whole pixels before being stored as floats.
				float x = (int) event.getX();
				float y = (int) event.getY();
				downTime = System.currentTimeMillis();
				firstDownX = x;
				firstDownY = y;

				// Handles are checked only when a clip is already checked; the right test runs
				// second, so it wins if both handles are hit.
				if (timeLinesManager.isHasOneRectFCheck()) {

					TimeLine timeLine = timeLinesManager.getCheckTimeLineByPosition();
					if (timeLine != null && timeLine.isChecked()){
						if (timeLinesManager.whetherInLeftControlByIndex(x, y, timeLinesManager.getCheckRectFPosition())){
							leftCheck = true;
							rightCheck = false;
							removeCallbacks(mLongPressRunnable);
							getParent().requestDisallowInterceptTouchEvent(true);
						}
						if (timeLinesManager.whetherInRightControlByIndex(x, y, timeLinesManager.getCheckRectFPosition())){
							rightCheck = true;
							leftCheck = false;
							removeCallbacks(mLongPressRunnable);
							// Keep the parent from intercepting so this view receives the touch events
							getParent().requestDisallowInterceptTouchEvent(true);
						}
					}
				}

				calculatePosition = timeLinesManager.whetherInTimeLines(x, y);
				// while a control is touched, no other clip can be selected
				if(calculatePosition != -1 && !leftCheck && !rightCheck){
					// The long press fires only if no up, cancel or slop-crossing move removes
					// this callback within the system long-press timeout.
					postDelayed(mLongPressRunnable, ViewConfiguration.getLongPressTimeout());
					// Keep the parent from intercepting so this view receives the touch events
					getParent().requestDisallowInterceptTouchEvent(true);
				}
				lastX = x;

				break;
			case MotionEvent.ACTION_MOVE:

				// Example: lastX 100 and event x 112 give offsetLeft(12), then lastX becomes 112.
				if (leftCheck){
					int offsetLeft = (int) (event.getX() - lastX);
					timeLinesManager.offsetLeft(offsetLeft);
					lastX = (int) event.getX();
					invalidate();
				}else if (rightCheck){
					int offsetRight = (int) (event.getX() - lastX);
					timeLinesManager.offsetRight(offsetRight);
					lastX = (int) event.getX();
					invalidate();
				}else {
					// The long press is dropped only when the finger passed the touch slop on either
					// axis, or when the down missed every clip.
					if ((canLongPress && (Math.abs(firstDownX - event.getX()) >= ViewConfiguration.getTouchSlop()
							|| Math.abs(firstDownY - event.getY()) >= ViewConfiguration.getTouchSlop()))|| calculatePosition == -1){
						// Moving away cancels the pending long press and lets the parent intercept again
						getParent().requestDisallowInterceptTouchEvent(false);
						canLongPress = false;

						removeCallbacks(mLongPressRunnable);
					}
					// x1 is the change since the last event, but y1 is measured from the down
					// point, so vertical moves build up until offsetALl reports a line change.
					if (TimeLineNewView.longPressCheck) {
						float x1 = event.getX() - lastX;
						float y1 = event.getY() - firstDownY;
						if (calculatePosition != -1) {
							if (timeLinesManager.offsetALl(x1, y1)){
								// when move to other lines, change the downY which can prevent smooth cut
								firstDownY = event.getY();
							}
							invalidate();
						} else {
							TimeLineNewView.longPressCheck = false;
						}

						lastX = (int) event.getX();
					}
				}
				break;
			case MotionEvent.ACTION_CANCEL:
				// Cancel clears the same state as up but fires no listeners.
				removeCallbacks(mLongPressRunnable);
				timeLinesManager.cleanLongPress();
				canLongPress = true;
				TimeLineNewView.longPressCheck = false;
				leftCheck = false;
				rightCheck = false;
				invalidate();
				// Important:cut the Intercept relationship
				getParent().requestDisallowInterceptTouchEvent(false);

				break;
			case MotionEvent.ACTION_UP:
				// Travel is measured from the first down, not the last move.
				float movedX = event.getX();
				float movedY = event.getY();
				float deviationX = Math.abs(movedX - firstDownX);
				float deviationY = Math.abs(movedY - firstDownY);
				if(leftCheck || rightCheck || TimeLineNewView.longPressCheck) {
					if (leftCheck || rightCheck){
						if (timeLinesManager.getOnTimeLineChangeListener() != null){
							timeLinesManager.changeStop();
						}
					}
					if (TimeLineNewView.longPressCheck) {
						if (timeLinesManager.getOnTimeLineLongClickListener() != null){
							timeLinesManager.getOnTimeLineLongClickListener().onLongClickStop(timeLinesManager.getTimeLine(timeLinesManager.getLongpressIndex()));
						}
					}

					// Limits are refreshed for the checked clip, or else for the clip under the
					// down.
					if (timeLinesManager.getCheckRectFPosition() != -1){
						timeLinesManager.updateLimit(timeLinesManager.getCheckRectFPosition());
					}else if (calculatePosition != -1){
						timeLinesManager.updateLimit(calculatePosition);
					}
				}

				// A tap means under 2000 ms and under 20 px of travel on each axis, measured in
				// raw pixels rather than dp. A handle drag or long press never counts as a tap.
				if (System.currentTimeMillis() - downTime < 2000 && deviationX < TOUCH_SLOP && deviationY < TOUCH_SLOP
						&& !leftCheck && !rightCheck && !TimeLineNewView.longPressCheck) {

					//判断点击监听
					if (calculatePosition != -1 && timeLinesManager.whetherInTimeLinesByIndex(movedX, movedY, calculatePosition)){
						// Tapping an unchecked clip checks it and reports the click; tapping the
						// checked clip clears the check.
						if (!timeLinesManager.getTimeLine(calculatePosition).isChecked()){
							timeLinesManager.setCheckBodyByIndex(calculatePosition, true);
							if (timeLinesManager.getOnTimeLineClickListener() != null){
								timeLinesManager.getOnTimeLineClickListener().onClickTimeLine(timeLinesManager.getTimeLine(calculatePosition));
							}
							timeLinesManager.setCheck(calculatePosition,true);
						}else {
							if (timeLinesManager.getOnTimeLineClickListener() != null){
								timeLinesManager.getOnTimeLineClickListener().onCancelChecked(timeLinesManager.getTimeLine(calculatePosition));
							}
							timeLinesManager.clearCheck();
						}
					}else {
						//	点击空白处取消选中

						if (timeLinesManager.getOnTimeLineClickListener() != null){
							timeLinesManager.getOnTimeLineClickListener().onCancelChecked(timeLinesManager.getCheckTimeLineByPosition());
						}
						timeLinesManager.clearCheck();
					}
				}


					// This cleanup runs after every up, whether it was a tap, a drag or neither.
					removeCallbacks(mLongPressRunnable);

					timeLinesManager.cleanLongPress();
					canLongPress = true;

					TimeLineNewView.longPressCheck = false;
					leftCheck = false;
					rightCheck = false;
					invalidate();

					// Important:cut the Intercept relationship
					getParent().requestDisallowInterceptTouchEvent(false);
				break;
		}
		return true;
	}
	/**
	 * When run, it puts the pressed clip into long-press state, drops any check and handle drag,
	 * and sets the shared flag that lets moves shift the clip.
	 */
	private Runnable mLongPressRunnable = new Runnable() {
		@Override
		public void run() {
			timeLinesManager.longpressStatus(calculatePosition);
			getParent().requestDisallowInterceptTouchEvent(true);
			invalidate();
			leftCheck = false;
			rightCheck = false;
			timeLinesManager.clearCheck();
			longPressCheck = true;
			canLongPress = false;
		}
	};

	/**
	 * Optional callback told after each measure pass; null means no one is told.
	 */
	protected CutVideoResult mCutVideoResult;

	public void setCutVideoListener(CutVideoResult mCutVideoResult) {
		this.mCutVideoResult = mCutVideoResult;
	}

	public interface CutVideoResult {
		void cut(boolean isOver);
	}

}
