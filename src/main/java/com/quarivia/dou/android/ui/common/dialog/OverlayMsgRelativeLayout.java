/*
 * Touch-handling RelativeLayout for the message bubble: it follows upward drags, and on release
 * decides between a tap, a dismiss in one of four directions, or a snap back. ACTION_DOWN records
 * the raw start point and reports a press, ACTION_MOVE moves the view up only, and ACTION_UP
 * classifies the gesture by distance and current translation. Each dismiss animation hides the
 * view and then calls the matching slide callback, while the snap-back calls onViewBack when it
 * ends, so the listener learns the outcome only after the motion finishes.
 */
package com.quarivia.dou.android.ui.common.dialog;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;

import com.quarivia.dou.android.MyApp;

public class OverlayMsgRelativeLayout extends RelativeLayout {

    /**
     * Raw screen coordinates of the last ACTION_DOWN, the origin for drag offsets and for the tap
     * test.
     */
    private float downY;
    private float downX;
    private final String TAG="OMRelativeLayout";
    public OverlayMsgRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public OverlayMsgRelativeLayout(Context context) {
        this(context,null);
    }

    public OverlayMsgRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    /**
     * Always returns true so the view owns the whole gesture and keeps getting MOVE and UP events.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN:
                if (onTouchViewListener!=null){
                    onTouchViewListener.onViewPress();
                }
                downX=event.getRawX();
                downY=event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                int moveY = (int)event.getRawY();
                // Only upward drags move the view; moving the finger back down leaves the last
                // upward offset in place until release.
                if (moveY-downY<0){
                    setTranslationY(moveY-downY);
                }
                Log.i(TAG, "tx="+getTranslationX()+",ty="+getTranslationY());
                break;
            case MotionEvent.ACTION_UP:
                // Tap when the finger moved at most 10 px on both axes: down at (100,50) and up at
                // (106,58) is a tap. Without a listener the gesture falls through to the position
                // checks below.
                if (Math.abs(downX-event.getRawX())<=10
                        &&Math.abs(downY-event.getRawY())<=10
                ){
                    //移动不超过10像素视为点击
                    if (onTouchViewListener!=null){
                        onTouchViewListener.onViewClick();
                        return true;
                    }

                }
                // Thresholds: up beyond the status bar height (72 px bar: -80 dismisses, -60 snaps
                // back), down beyond half the height, or sideways beyond a quarter of the width
                // (270 px on a 1080 px view).
                if(getTranslationY()<0&&Math.abs(getTranslationY())>getStatusBarHeight()){
                    //上拉超过状态栏高度时向上移除
                    animTopDismiss();
                }else if(getTranslationY()>0&&Math.abs(getTranslationY())>getMeasuredHeight()/2){
                    //下拉超过一半高度时向下移除
                    animBottomDismiss();
                }else if (getTranslationX()>getMeasuredWidth()/4){
                    //向右拖动
                    animRightDismiss();
                }else if (getTranslationX()<-getMeasuredWidth()/4){
                    //向左拖动
                    animLeftDismiss();
                }else{
                    setAlpha(1.0f);
                    animBack();
                }
                break;
            // A cancelled gesture always snaps back and, through onViewBack, restarts the helper's
            // timer.
            case MotionEvent.ACTION_CANCEL:
                setAlpha(1.0f);
                animBack();
                break;
        }
        return  true;
    }

    /**
     * getRealMetrics includes system decorations; below API 17 the metrics are never filled in.
     */
    private int getScreenWidth() {
        DisplayMetrics outMetrics = new DisplayMetrics();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {//Display#getRealMetrics (DisplayMetrics outMetrics)可获得包含系统级装饰之类的真实宽高
            getDisplay().getRealMetrics(outMetrics);
        }
        Log.i(TAG, "getScreenWidth="+outMetrics.widthPixels+",h=="+outMetrics.heightPixels);
        return outMetrics.widthPixels;
    }

    /**
     * 背景层下滑动画
     */
    private void animShow() {
        // Slides in from one full height above its place to 0 over 300 ms.
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(this,"translationY",-getMeasuredHeight(),0);
        objectAnimator.setDuration(300);
        objectAnimator.start();

    }

    /**
     * 背景层 X/Y translate 属性回弹动画
     */
    private void animBack() {
        // Returns both axes to 0 over 100 ms linearly; the end callback lets the helper restart
        // its dismiss timer.
        ObjectAnimator translationXAnimator = ObjectAnimator.ofFloat(this, "translationX", getTranslationX(), 0);
        translationXAnimator.setInterpolator(new LinearInterpolator());
        ObjectAnimator translationYAnimator = ObjectAnimator.ofFloat(this, "translationY", getTranslationY(), 0);
        translationYAnimator.setInterpolator(new LinearInterpolator());
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(translationXAnimator,translationYAnimator);
        animatorSet.setDuration(100);
        animatorSet.start();
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                Log.i(TAG, "tx="+getTranslationX()+",ty="+getTranslationY());
                if (onTouchViewListener!=null){
                    onTouchViewListener.onViewBack();
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });

    }
    /**
     * 背景层 Y translate 属性上滑动画
     */
    private void animTopDismiss() {
        // Moves the view a full measured height up so it is completely above its origin, then
        // hides it and reports onSlideTop.
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(this, "translationY",  getTranslationY(),-getMeasuredHeight());
        objectAnimator.setDuration(100);
        objectAnimator.setInterpolator(new LinearInterpolator());
        objectAnimator.start();
        objectAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                setVisibility(View.INVISIBLE);
                if (onTouchViewListener!=null){
                    onTouchViewListener.onSlideTop();
                }
            }
        });
    }


    /**
     * 背景层 Y translate 属性向下滑动动画
     */
    private void animBottomDismiss() {
        // Pushes the view 2.5 times its height down before hiding it and reporting onSlideBottom.
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(this, "translationY",  getTranslationY(),(float)getMeasuredHeight()*2.5f);
        objectAnimator.setDuration(100);
        objectAnimator.setInterpolator(new LinearInterpolator());
        objectAnimator.start();
        objectAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                setVisibility(View.INVISIBLE);
                if (onTouchViewListener!=null){
                    onTouchViewListener.onSlideBottom();
                }
            }
        });
    }
    /**
     * 背景层 X translate 属性向左侧滑动动画
     */
    private void animLeftDismiss() {
        // Moves the view a full screen width left so it leaves the display, then hides it and
        // reports onSlideLeft.
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(this, "translationX",  getTranslationX(),-getScreenWidth());
        objectAnimator.setDuration(100);
        objectAnimator.setInterpolator(new LinearInterpolator());
        objectAnimator.start();
        objectAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                setVisibility(View.INVISIBLE);
                if (onTouchViewListener!=null){
                    onTouchViewListener.onSlideLeft();
                }
            }
        });
    }
    /**
     * 背景层 X translate 属性向右侧滑动动画
     */
    private void animRightDismiss() {
        // Mirror of the left dismiss, moving a full screen width right before reporting
        // onSlideRight.
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(this, "translationX",  getTranslationX(),getScreenWidth());
        objectAnimator.setDuration(100);
        objectAnimator.setInterpolator(new LinearInterpolator());
        objectAnimator.start();
        objectAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                setVisibility(View.INVISIBLE);
                if (onTouchViewListener!=null){
                    onTouchViewListener.onSlideRight();
                }
            }
        });
    }
    /**
     * Single listener; while null, gestures still animate but nobody is told the outcome.
     */
    private OnTouchViewListener onTouchViewListener;
    public void setOnTouchViewListener(OnTouchViewListener onTouchViewListener){
        this.onTouchViewListener=onTouchViewListener;
    }
    /**
     * Press fires on down, back after a snap-back ends, each slide after its dismiss animation
     * ends, and click on a tap.
     */
    public interface OnTouchViewListener{
        void onViewPress();//手指按下时回调
        void onViewBack();
        void onSlideLeft();
        void onSlideTop();
        void onSlideRight();
        void onSlideBottom();
        void onViewClick();
    }
    /***
     * 获取状态栏高度
     **/
    private static int getStatusBarHeight() {
        int result = 0;
        int resourceId = MyApp.getApplication().getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = MyApp.getApplication().getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }
}
