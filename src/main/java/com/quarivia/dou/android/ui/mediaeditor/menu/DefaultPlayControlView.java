/*
 * Bundles the editor's playback controls into one inflated layout and forwards taps and seek-bar
 * drags to the listeners that have been registered; each listener may be absent. The play state
 * lives in isVideoPlaying, which the play button flips and setVideoPlaying sets from outside. The
 * seek bar's progress is the playhead in ms: setTotalTime sets its max, and setVideoSeekBar moves
 * it. The caller decides when the key-frame, clip-delete and no buttons are shown, and
 * setKeyButton also reports each show or hide to the key listener.
 */
package com.quarivia.dou.android.ui.mediaeditor.menu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.quarivia.dou.android.R;
import com.quarivia.dou.android.ui.common.listener.OnClickRepeatedListener;
import com.quarivia.dou.android.utils.TimeUtil;

/**
 * The editor's play bar: play and pause, the playhead on a seek bar (ms) with the running and the
 * total time, full screen, and the buttons for the selected asset: add or remove a key frame,
 * delete the clip, delete the asset ("no").
 */
public class DefaultPlayControlView extends RelativeLayout {
    public interface OnPlayControlClickListener {
        void onVoiceStateChange(boolean isOpen);

        void onPlayStateChange(boolean isPlay);

        void onFullScreenClick();
    }

    public interface OnSeekListener {
        void onSeek(int progressTime);
    }

    /** The key-frame button: tapped, shown, hidden. */
    public interface OnKeyClickListener {
        void onKeyClick();

        void onShowChange();

        void onShowNoChange();
    }

    public interface OnDellSwitchClickListener {
        void onDellSwitchClick();
    }

    public interface OnNoClickListener {
        void onNoChange();
    }

    private final ImageView mIvPlayPause;
    private final SeekBar mVideoSeekBar;
    private final TextView mTvRunningTime;
    private final TextView mTvTotalTime;
    private final ImageView mIvKey;
    private final ImageView mIvDell;
    private final ImageView mIvNo;
    /**
     * Mirrored by the play button's selected state, which picks its icon, and flipped before the
     * listener is told, so onPlayStateChange receives the new state.
     */
    private boolean isVideoPlaying;
    private OnPlayControlClickListener listener;
    private OnSeekListener seekListener;
    private OnKeyClickListener keyListener;
    private OnDellSwitchClickListener dellListener;
    private OnNoClickListener noListener;

    public DefaultPlayControlView(Context context) {
        this(context, null);
    }

    public DefaultPlayControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The layout is attached to this view, so the findViewById calls below find its children.
        LayoutInflater.from(context).inflate(R.layout.default_play_control_view_layout, this, true);
        mIvPlayPause = findViewById(R.id.iv_play_pause);
        mVideoSeekBar = findViewById(R.id.videoseekbar);
        mTvRunningTime = findViewById(R.id.tv_running_time);
        mTvTotalTime = findViewById(R.id.tv_total_time);
        mIvKey = findViewById(R.id.iv_key_frame);
        mIvDell = findViewById(R.id.iv_dell);
        mIvNo = findViewById(R.id.no);
        // Runs after every view field is assigned, because the handlers set up there use those
        // fields.
        initEvent();
    }

    private void initEvent() {
        mIvPlayPause.setOnClickListener(new OnClickRepeatedListener(v -> {
            isVideoPlaying = !isVideoPlaying;
            mIvPlayPause.setSelected(isVideoPlaying);
            // With no listener registered, a tap still flips the state and the icon, but nobody is
            // told.
            if (listener != null) {
                listener.onPlayStateChange(isVideoPlaying);
            }
        }));
        findViewById(R.id.iv_full_screen).setOnClickListener(new OnClickRepeatedListener(v -> {
            if (listener != null) {
                listener.onFullScreenClick();
            }
        }));
        mIvKey.setOnClickListener(new OnClickRepeatedListener(v -> {
            if (keyListener != null) {
                keyListener.onKeyClick();
            }
        }));
        mIvDell.setOnClickListener(new OnClickRepeatedListener(v -> {
            if (dellListener != null) {
                dellListener.onDellSwitchClick();
            }
        }));
        mIvNo.setOnClickListener(new OnClickRepeatedListener(v -> {
            if (noListener != null) {
                noListener.onNoChange();
            }
        }));
        mVideoSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The running-time label follows every progress change, including moves made by
                // setVideoSeekBar. Only drags by the user reach onSeek, so playback updates never
                // seek back into the player.
                mTvRunningTime.setText(TimeUtil.generateTime(progress));
                if (fromUser && seekListener != null) {
                    seekListener.onSeek(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    public void setOnPlayControlListener(OnPlayControlClickListener listener) {
        this.listener = listener;
    }

    public void setSeekListener(OnSeekListener seekListener) {
        this.seekListener = seekListener;
    }

    public void setOnKeyListener(OnKeyClickListener keyListener) {
        this.keyListener = keyListener;
    }

    public void setDellListener(OnDellSwitchClickListener dellListener) {
        this.dellListener = dellListener;
    }

    public void setOnNoListener(OnNoClickListener noListener) {
        this.noListener = noListener;
    }

    /** The playhead in ms. */
    public long getCurrentTime() {
        // Because setTotalTime makes the max equal to the total in ms, progress maps one to one
        // onto milliseconds.
        return mVideoSeekBar.getProgress();
    }

    /** Changes the state and the icon only; the listener is not told. */
    public void setVideoPlaying(boolean playing) {
        isVideoPlaying = playing;
        mIvPlayPause.setSelected(playing);
    }

    public void setTotalTime(Long totalTime) {
        mTvTotalTime.setText(TimeUtil.generateTime(totalTime));
        // totalTime is unboxed here, so it must not be null.
        mVideoSeekBar.setMax(totalTime.intValue());
    }

    public void setVideoSeekBar(long progress) {
        // A move made in code has fromUser false, so the label updates but no seek is reported.
        mVideoSeekBar.setProgress((int) progress);
    }

    public void updateRunningTime(Long runningTime) {
        mTvRunningTime.setText(TimeUtil.generateTime(runningTime));
    }

    /** Shows the key-frame button while a visible asset is selected. */
    public void setKeyButton(boolean show) {
        mIvKey.setVisibility(show ? VISIBLE : GONE);
        // The listener is told on every call, even when the visibility does not change.
        if (keyListener != null) {
            if (show) {
                keyListener.onShowChange();
            } else {
                keyListener.onShowNoChange();
            }
        }
    }

    /** Marks the key-frame button when a key frame lies under the playhead. */
    public void setKeyTrue(boolean onKeyFrame) {
        mIvKey.setSelected(onKeyFrame);
    }

    /** Shows the button that deletes a clip of the main lane. */
    public void setDellButton(String editType, boolean show) {
        mIvDell.setVisibility(show ? VISIBLE : GONE);
    }

    public void setDellButtonTrue(boolean enabled) {
        // Enabling the button is separate from showing it: setDellButton controls whether it is
        // visible, and this controls whether it can be tapped.
        mIvDell.setEnabled(enabled);
    }

    /** Shows the button that deletes the selected asset. */
    public void setNo(boolean show) {
        mIvNo.setVisibility(show ? VISIBLE : GONE);
    }
}
