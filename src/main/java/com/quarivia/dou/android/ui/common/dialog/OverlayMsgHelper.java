/*
 * Shows one message bubble at the top of the app's live activity in a PopupWindow, replacing the
 * title and icon when called again while a bubble is up, and sliding it away 3 s after the last
 * call. All state is static and shared between calls: the main-thread handler, the inflated
 * layout, the popup, the hash code of the activity it was shown on, and the ids of the latest
 * message. A call first cancels any pending dismiss and any running exit animation, then either
 * builds a new popup or updates the shown one, vibrates and re-arms the timer. Touch callbacks
 * from OverlayMsgRelativeLayout pause and restart the timer, dismiss on swipe and open
 * OrderPlayerActivity on tap.
 */
package com.quarivia.dou.android.ui.common.dialog;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.quarivia.dou.android.MyApp;
import com.quarivia.dou.android.R;
import com.quarivia.dou.android.ui.template.OrderPlayerActivity;

/**
 * 浮在当前页面的消息提示（气泡的弹出效果）：只展示调用 showReplaceMsg 的界面
 * 该版本只显示一条：展示3秒后会滑动取消消息界面（按压不会导致消失），如果有新的展示的时候，
 * 新的消息会替换正在展示的旧的消息
 */
public class OverlayMsgHelper {
    private static final String TAG = "OverlayMsgHelper";
    /**
     * Built once from the first live activity's main looper and reused, so the runnable is always
     * posted to the same queue and removeCallbacks can find it.
     */
    private static Handler mOverlayHandler;
    private static View mMsgLayout;
    /**
     * Identity of the activity the current popup belongs to; -1 means nothing has been shown yet.
     */
    private static int mLastHashCode = -1;
    /**
     * Null whenever no bubble is up: the dismiss listener clears it, so the null check in
     * showReplaceMsg chooses between creating a popup and updating the shown one.
     */
    private static PopupWindow mPopupWindow;
    /**
     * Latest order and member ids; the tap handler reads them at tap time, so tapping a bubble
     * whose text was replaced opens the newest order.
     */
    private static String mOrderId;
    private static String mMemberId;


    /**
     * 替换消息
     *
     * @param title     标题
     * @param img       消息图标地址
     * @param order_id  订单id
     * @param member_id 会员id
     */
    public static void showReplaceMsg(String title, String img, String order_id, String member_id) {
        // With no live activity the call does nothing: no bubble, no vibration, no timer.
        Activity activity = MyApp.getApplication().getAliveActivity();
        if (activity == null) {
            return;
        }
        if (mOverlayHandler == null) {
            mOverlayHandler = new Handler(activity.getMainLooper());
        }
        Log.e(TAG, "mLastHashCode==" + activity.hashCode() + ",name=" + activity.getLocalClassName());
        // The popup is tied to the old activity's window, so on a switch it is dismissed and
        // rebuilt on the current one.
        if (mLastHashCode != activity.hashCode()) {
            mLastHashCode = activity.hashCode();
            if (mMsgLayout != null) {
                if (mPopupWindow != null) {
                    mPopupWindow.dismiss();
                    mPopupWindow = null;
                }
            }
        }
        // Cancels the pending auto-dismiss so every call gets a full 3 s from now; a message at 0
        // s and another at 2 s move the dismiss from 3 s to 5 s.
        mOverlayHandler.removeCallbacks(mReplaceRunnable);
        // An exit animation already running would dismiss the popup when it ends; removing its
        // listener and clearing it keeps the bubble for the new message.
        if (mMsgLayout != null && mMsgLayout.getAnimation() != null) {
            mMsgLayout.getAnimation().setAnimationListener(null);
            mMsgLayout.clearAnimation();
        }
        mOrderId = order_id;
        mMemberId = member_id;
        if (mPopupWindow == null) {
            mPopupWindow = new PopupWindow(activity);
            mPopupWindow.setBackgroundDrawable(null);
            mPopupWindow.setClippingEnabled(false);
            mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    mPopupWindow = null;
                }
            });

            mMsgLayout = LayoutInflater.from(MyApp.getApplication()).inflate(R.layout.overlay_msg_layout, null, false);

            mPopupWindow.setContentView(mMsgLayout);

            ImageView overlay_msg_icon = (ImageView) mMsgLayout.findViewById(R.id.overlay_msg_icon);
            TextView overlay_msg_title = (TextView) mMsgLayout.findViewById(R.id.overlay_msg_title);
            TextView overlay_msg_content = (TextView) mMsgLayout.findViewById(R.id.overlay_msg_content);
            TextView overlay_msg_time = (TextView) mMsgLayout.findViewById(R.id.overlay_msg_time);

            overlay_msg_title.setText(title);
            Glide.with(MyApp.getContext())
                    .load(img)
                    .placeholder(R.drawable.wudong)
                    .override(100, 100)
                    .into(overlay_msg_icon);

            mMsgLayout.setPadding(0, getStatusBarHeight(), 0, 0);
            DisplayMetrics outMetrics = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
            int width = outMetrics.widthPixels;
            mPopupWindow.setWidth(width);
            // Zero specs are UNSPECIFIED, giving the layout's natural height including the
            // status-bar padding set above.
            mMsgLayout.measure(0, 0);
            int measuredHeight = mMsgLayout.getMeasuredHeight();
            //窗口高度为内容高度的两倍
            mPopupWindow.setHeight(measuredHeight * 2);
            OverlayMsgRelativeLayout overlayMsgRelativeLayout = mMsgLayout.findViewById(R.id.overlay_rl_layout);
            overlayMsgRelativeLayout.setOnTouchViewListener(new OverlayMsgRelativeLayout.OnTouchViewListener() {
                @Override
                public void onViewPress() {
                    // Holding the bubble keeps it from auto-dismissing.
                    mOverlayHandler.removeCallbacks(mReplaceRunnable);
                }

                @Override
                public void onViewBack() {
                    // Called after the snap-back animation, so releasing without a swipe gives the
                    // bubble another full 3 s.
                    mOverlayHandler.postDelayed(mReplaceRunnable, DELAY_MILLIS);
                }

                @Override
                public void onSlideLeft() {
                    if (mMsgLayout != null) {
                        Log.e(TAG, "左边移除消息");
                        mOverlayHandler.removeCallbacks(mReplaceRunnable);
                        mPopupWindow.dismiss();
                    }
                }

                @Override
                public void onSlideTop() {
                    if (mMsgLayout != null) {
                        Log.e(TAG, "顶部边移除消息");
                        mOverlayHandler.removeCallbacks(mReplaceRunnable);
                        mPopupWindow.dismiss();
                    }
                }

                @Override
                public void onSlideRight() {
                    if (mMsgLayout != null) {
                        Log.e(TAG, "右边移除消息");
                        mOverlayHandler.removeCallbacks(mReplaceRunnable);
                        mPopupWindow.dismiss();
                    }
                }

                @Override
                public void onSlideBottom() {
                    if (mMsgLayout.getParent() != null) {
                        Log.e(TAG, "右边移除消息");
                        mOverlayHandler.removeCallbacks(mReplaceRunnable);
                        mPopupWindow.dismiss();
                    }
                }

                @Override
                public void onViewClick() {
                    if (mMsgLayout != null) {
                        Log.e(TAG, "点击消息=");
                        mPopupWindow.dismiss();
                        mOverlayHandler.removeCallbacks(mReplaceRunnable);
                    }
                    //点击消息进入播放页
                    Intent intent_play = new Intent(activity, OrderPlayerActivity.class);
                    intent_play.putExtra("order_id", mOrderId);
                    intent_play.putExtra("purpose_type", "1");
                    intent_play.putExtra("member_id", mMemberId);
                    intent_play.putExtra("from_type", 1);
                    activity.startActivity(intent_play);

                }
            });
            // Anchored to the activity's decor view at the top with no offset; clipping is off so
            // the window can extend over the status bar.
            mPopupWindow.showAtLocation(getActivityRoot(activity), Gravity.TOP, 0, 0);
            //开启动画
            Animation anim = AnimationUtils.loadAnimation(activity, R.anim.overlay_msg_enter);
            // Tension 1 makes the enter animation run slightly past its end and settle back.
            anim.setInterpolator(new OvershootInterpolator(1));
            mMsgLayout.startAnimation(anim);
        } else {
            //更新数据
            ImageView overlay_msg_icon = (ImageView) mMsgLayout.findViewById(R.id.overlay_msg_icon);
            TextView overlay_msg_title = (TextView) mMsgLayout.findViewById(R.id.overlay_msg_title);
            TextView overlay_msg_content = (TextView) mMsgLayout.findViewById(R.id.overlay_msg_content);
            TextView overlay_msg_time = (TextView) mMsgLayout.findViewById(R.id.overlay_msg_time);

            overlay_msg_title.setText(title);
            Glide.with(MyApp.getContext())
                    .load(img)
                    .placeholder(R.drawable.wudong)
                    .override(100, 100)
                    .into(overlay_msg_icon);
        }
        // Runs for both new and replaced messages.
        phoneVibrates();
        mOverlayHandler.postDelayed(mReplaceRunnable, DELAY_MILLIS);
    }

    private final static long DELAY_MILLIS = 3000;

    /**
     * Plays the exit animation and dismisses the popup when it ends; the dismiss listener then
     * clears mPopupWindow so the next call builds a fresh one.
     */
    private static Runnable mReplaceRunnable = new Runnable() {
        @Override
        public void run() {
            // The bubble may already be gone from a swipe or tap, in which case nothing happens.
            if (mMsgLayout != null && mPopupWindow != null) {
                Animation anim = AnimationUtils.loadAnimation(mMsgLayout.getContext(), R.anim.overlay_msg_exit);
                anim.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        if (mPopupWindow != null) {
                            mPopupWindow.dismiss();
                        }
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                mMsgLayout.startAnimation(anim);
            }
        }
    };


    /***
     * 获取状态栏高度
     **/
    private static int getStatusBarHeight() {
        int result = 0;
        // Looks up the platform dimension by name; an id of 0 means not found and the height stays
        // 0.
        int resourceId = MyApp.getApplication().getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = MyApp.getApplication().getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }


    /***
     * 手机震动
     **/
    private static void phoneVibrates() {
        Vibrator vibrator = (Vibrator) MyApp.getApplication().getSystemService(Service.VIBRATOR_SERVICE);
        // Total 800 ms: a 150 ms pause before each of two 250 ms pulses.
        long[] pattern = {150, 250, 150, 250}; // 停止 开启 停止 开启
        vibrator.vibrate(pattern, -1); //按上面的ms震动一次，不重复
    }

    /**
     * Parent view for showAtLocation; returns null for a null activity or if fetching the decor
     * view throws.
     */
    private static View getActivityRoot(Activity activity) {
        if (activity == null) {
            return null;
        }
        try {
            return activity.getWindow().getDecorView();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
