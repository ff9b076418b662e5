/*
 * A compound playback bar that drives the shared editor from EditorManager through a play/pause
 * button, a jump-to-start button, an extra "yesno" button, a seek bar and two time labels. The
 * constructor inflates the layout, finds the children and only then wires their listeners. The
 * host supplies the duration with setTotalTime, the position with setVideoSeekBar or
 * updateRunningTime, and readiness with setScroll. The isVideoPlaying flag is shared by the play
 * button, the seek bar and the host: taps toggle it and report it to OnPlayControlClickListener,
 * while seek-bar changes seek the editor only when it is false.
 */
package com.quarivia.dou.android.ui.mediaeditor.menu;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.huawei.hms.videoeditor.sdk.HuaweiVideoEditor;
import com.quarivia.dou.android.R;
import com.quarivia.dou.android.ui.common.EditorManager;
import com.quarivia.dou.android.ui.common.listener.OnClickRepeatedListener;
import com.quarivia.dou.android.ui.common.utils.SharedPreferencesUtils;
import com.quarivia.dou.android.ui.common.utils.VolumeChangeObserver;
import com.quarivia.dou.android.utils.TimeUtil;

import java.lang.ref.WeakReference;

/**
 * 播放与进度控制view
 * 
 */
public class DouPlayControlView extends RelativeLayout {
    private static final String TAG = "DouPlayControlView";

    // 播放控制器
    private ImageView mIvPlayPause;
    private TextView mTvRunningTime;
    // 进度条
    private SeekBar mVideoSeekBar;
    // 总时长
    private TextView mTvTotalTime;

    /**
     * Shown or hidden by setNo and enabled together with the other buttons by setScroll; a click
     * is only forwarded to the OnNoClickListener, if one is set.
     */
    private ImageView yesno;

    // 播放状态
    public boolean isVideoPlaying;
    // 跳转到最开始播放按钮
    private ImageView mIvPlayPausetop;
    private final SharedPreferencesUtils mSpUtils = SharedPreferencesUtils.getInstance();
    /**
     * Last volume reported by VolumeChangeObserver, kept only to choose the stored voice setting.
     */
    private int systemVolume;
    // 播放状态和声音状态变化监听
    private OnPlayControlClickListener listener;
    private OnNoClickListener nolistener;
    // 时间轴进度变化
    private OnSeekListener seekListener;

    private final Context mContext;

    /**
     * 时间轴进度滑动监听器
     *
     */
    public interface OnSeekListener {
        void onSeek(int startTime);
    }

    public void setSeekListener(OnSeekListener seekListener) {
        this.seekListener = seekListener;
    }

    public DouPlayControlView(Context context) {
        this(context, null);
    }

    public DouPlayControlView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DouPlayControlView(Context context, AttributeSet attrs,
                              int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    /**
     * Every other constructor funnels into this one; initView must run before initEvent because
     * initEvent attaches listeners to the views that initView looks up.
     */
    public DouPlayControlView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mContext = context;
        LayoutInflater.from(context).inflate(R.layout.dou_play_control_view_layout, this, true);
        initView();
        initEvent();
    }

    /**
     * 初始化视图数据
     */
    private void initView() {
        mIvPlayPause = findViewById(R.id.iv_top_play_pause);

        mVideoSeekBar = findViewById(R.id.videoseekbar);
        mIvPlayPausetop = findViewById(R.id.iv_top_play_top);
        mTvRunningTime = findViewById(R.id.tv_top_running_time);
        mTvTotalTime = findViewById(R.id.tv_top_total_time);
        yesno = findViewById(R.id.no);
        // 数据未准备好，不可点击
        mIvPlayPause.setEnabled(false);
    }

    private void initEvent() {
        yesno.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (nolistener != null) {
                    nolistener.onNoChange();
                }
            }
        });

        mIvPlayPausetop.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e(TAG, "onPause99999-----VideoActivity---mIvPlayPausetop----");
                HuaweiVideoEditor editor = EditorManager.getInstance().getEditor();
                if (editor == null) {
                    return;
                }
                // The seek is passed an empty callback, so onSeek(0) is sent straight away rather
                // than after the seek completes.
                editor.seekTimeLine(0, () -> {
                });
                seekListener.onSeek(0);
            }
        });

        VolumeChangeObserver.getInstace(mContext.getApplicationContext()).setOnVolumeChangeListener(newVolumeListener(this));
        mIvPlayPause.setOnClickListener(new OnClickRepeatedListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                HuaweiVideoEditor editor = EditorManager.getInstance().getEditor();
                // A tap is accepted while playing even if the editor is gone, so playback can
                // still be switched off; when stopped it needs an editor before it can switch on.
                if (isVideoPlaying || editor != null) {
                    isVideoPlaying = !isVideoPlaying;
                    // 设置播放状态，通知activity
                    mIvPlayPause.setSelected(isVideoPlaying);
                    if (isVideoPlaying) {
                        mIvPlayPause.setContentDescription(getContext().getString(R.string.play_pause));
                    } else {
                        mIvPlayPause.setContentDescription(getResources().getString(R.string.play));
                    }
                    Log.e(TAG, "not ready to playTimeline==" + String.valueOf(listener));
                    if (listener != null) {
                        listener.onPlayStateChange(isVideoPlaying);
                    }
                } else {
                    Log.e(TAG, "not ready to playTimeline");
                }
            }
        }, 50));

        mVideoSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // 视频跳转到指定位置，并播放该位置的画面
                mTvRunningTime.setText(TimeUtil.generateTime(progress * 1000));
                // Runs for programmatic changes as well, since fromUser is not checked: during
                // playback setVideoSeekBar only refreshes the label, while when paused it also
                // seeks the editor and notifies seekListener.
                if (!isVideoPlaying) {
                    HuaweiVideoEditor editor = EditorManager.getInstance().getEditor();
                    if (editor == null) {
                        return;
                    }
                    editor.seekTimeLine(progress);
                    seekListener.onSeek(progress);
                }

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                mTvRunningTime.setSelected(false);

                HuaweiVideoEditor editor = EditorManager.getInstance().getEditor();
                if (editor == null) {
                    return;
                }
                // Only the flag is cleared here, so the progress changes that follow during the
                // drag take the seeking branch above.
                if (isVideoPlaying) {
                    editor.pauseTimeLine();
                    isVideoPlaying = false;
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                HuaweiVideoEditor editor = EditorManager.getInstance().getEditor();
                if (editor == null) {
                    return;
                }

                if (isVideoPlaying) {
                    editor.pauseTimeLine();
                    isVideoPlaying = false;
                }
            }
        });
    }

    /**
     * 获得当前播放进度
     */
    public long getCurrentTime() {
        if (mVideoSeekBar == null) {
            return 0;
        }
        return mVideoSeekBar.getProgress();
    }

    /**
     * 设置进度条进度，视频跳转到指定位置
     * @param progress 进度
     */
    public void setVideoSeekBar(long progress) {
        if (mVideoSeekBar == null) {
            return;
        }
        // The long is narrowed to int, so the position must fit in an int and must lie within the
        // max that setTotalTime set.
        mVideoSeekBar.setProgress((int) progress);
    }

    /**
     * Updates the flag and the button's selected state without notifying the listener or changing
     * the content description.
     */
    public void setVideoPlaying(boolean videoPlaying) {
        isVideoPlaying = videoPlaying;
        mIvPlayPause.setSelected(isVideoPlaying);
    }

    /**
     * 设置视频时长
     *
     * @param totalTime 总时长
     */
    public void setTotalTime(long totalTime) {
        // 格式化总时长
        mTvTotalTime.setText(TimeUtil.generateTime(totalTime * 1000));
        // The seek bar's max is the raw total while the label formats total * 1000; for a total of
        // 90 the bar spans 0–90 and the text comes from generateTime(90000).
        mVideoSeekBar.setMax((int) totalTime);
    }

    /**
     * 设置点击状态
     * @param flage 1 可点击，0 和 -1 不可点击
     */
    public void setScroll(int flage) {
        // Value 1 enables all three buttons, while 0 and -1 disable all three; any other value
        // leaves them as they are.
        if (flage == 1) {
            // 设置播放按钮可点击
            mIvPlayPause.setEnabled(true);
            yesno.setEnabled(true);
            mIvPlayPausetop.setEnabled(true);
        } else if (flage == 0) {
            yesno.setEnabled(false);
            mIvPlayPausetop.setEnabled(false);
            mIvPlayPause.setEnabled(false);
        } else if (flage == -1) {
            // 数据未准备好，不可点击
            mIvPlayPause.setEnabled(false);
            yesno.setEnabled(false);
            mIvPlayPausetop.setEnabled(false);
        }
    }

    public void setNo(boolean flage) {
        if (flage) {
        yesno.setVisibility(VISIBLE);
        }
        else {
            yesno.setVisibility(GONE);
        }
    }

    /**
     * 显示运行的流逝的时间
     *
     * @param runningTime 运行时间
     */
    public void updateRunningTime(long runningTime) {
        // 格式化当前时间
        mTvRunningTime.setText(TimeUtil.generateTime(runningTime * 1000));
    }

    /**
     * 播放状态、声音状态变化监听
     *
     */
    public interface OnPlayControlClickListener {
        void onVoiceStateChange(boolean voiceSetting);

        void onPlayStateChange(boolean videoPlaying);
    }

    /**
     * 设置播放状态、声音状态变化监听
     *
     * @param listener OnPlayControlClickListener
     */
    public void setOnPlayControlListener(OnPlayControlClickListener listener) {
        this.listener = listener;
    }

    public interface OnNoClickListener {
        void onNoChange();
    }

    /**
     * 设置no按钮点击监听
     *
     * @param listener OnNoClickListener
     */
    public void setOnNoListener(OnNoClickListener listener) {
        this.nolistener = listener;
    }

    /**
     * The view is held only through a WeakReference, so the listener registered with the observer
     * does not keep this view reachable; once the view is collected, callbacks return without
     * doing anything.
     */
    private static VolumeChangeObserver.OnVolumeChangeListener newVolumeListener(DouPlayControlView target) {
        final WeakReference<DouPlayControlView> viewRef = new WeakReference<>(target);
        return new VolumeChangeObserver.OnVolumeChangeListener() {
            @Override
            public void onVolumeChange(int volume) {
                DouPlayControlView view = viewRef.get();
                if (view == null) {
                    return;
                }
                Log.i("volume", "volume = " + volume);
                view.systemVolume = volume;

                // 系统声音为0，则禁用声音，否则启用声音
                if (view.systemVolume == 0) {
                    view.mSpUtils.voiceSetting(view.mContext, true);
                } else if (view.systemVolume > 0) {
                    view.mSpUtils.voiceSetting(view.mContext, false);
                }
                // 设置控制声音状态，通知activity
                if (view.listener != null) {
                    view.listener.onVoiceStateChange(view.mSpUtils.getVoiceSetting(view.mContext));
                }
            }
        };
    }
}
