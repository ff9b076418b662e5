/*
 * Builds the media editor's playback control bar from an inflated layout: a play/pause toggle, a
 * seek bar with running and total time labels, a return-to-start button, a hide button (R.id.no)
 * and two entry buttons that call into MadeActivity.mMadeActivity. Playback state lives in
 * isVideoPlaying, which the toggle, the seek bar callbacks and setVideoPlaying all read and write.
 * The HuaweiAudioEditor is fetched from AudioManager on each use, and editor actions are skipped
 * when it is null. Callers push position and duration in through setTotalTime, setVideoSeekBar and
 * updateRunningTime, and get events back through three listener interfaces. setScroll switches the
 * bar between entry mode and playback mode, and a volume observer keeps a stored mute flag in step
 * with the system volume.
 */
package com.quarivia.dou.android.ui.mediaeditor.menu;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.huawei.hms.audioeditor.sdk.HuaweiAudioEditor;
import com.quarivia.dou.android.R;
import com.quarivia.dou.android.ui.common.AudioManager;
import com.quarivia.dou.android.ui.common.listener.OnClickRepeatedListener;
import com.quarivia.dou.android.ui.common.utils.SharedPreferencesUtils;
import com.quarivia.dou.android.ui.common.utils.VolumeChangeObserver;
import com.quarivia.dou.android.ui.mediaeditor.MadeActivity;
import com.quarivia.dou.android.utils.TimeUtil;

public class MadePlayControlView extends RelativeLayout {
    private static final String TAG = "DramaPlayControlView";
    private final SharedPreferencesUtils mSpUtils = SharedPreferencesUtils.getInstance();
    private ImageView mIvPlayPause;
    private ImageView mIvPlayPausetop;
    private final Context mContext;
    private SeekBar mVideoSeekBar;

    private TextView mTvRunningTime;
    private TextView mTvTotalTime;
    private ImageView yesno;
    private LinearLayout playBtn;
    private  LinearLayout mAiBtn;
    // 声音大小 系统变量
    private int systemVolume;
    // 视频是否正在播放
    public boolean isVideoPlaying;

    private OnPlayControlClickListener listener;
    private OnNoClickListener nolistener;

    private OnSeekListener seekListener;

    /**
     * Kept in a field so that onAttachedToWindow can register the same listener again after
     * onDetachedFromWindow has cleared it.
     */
    private VolumeChangeObserver.OnVolumeChangeListener mVolumeListener;

    public void setSeekListener(OnSeekListener seekListener) {
        this.seekListener = seekListener;
    }

    public MadePlayControlView(Context context) {
        this(context, null);
    }

    public MadePlayControlView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MadePlayControlView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public MadePlayControlView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mContext = context;
        // Inflation must come first: initView looks up children of the inflated layout, and
        // initEvent then attaches listeners to the views it found.
        LayoutInflater.from(context).inflate(R.layout.made_play_control_view_layout, this, true);
        initView();
        initEvent();
    }

    private void initView() {
        mIvPlayPause = findViewById(R.id.iv_top_play_pause);
        mVideoSeekBar = findViewById(R.id.videoseekbar);
        mIvPlayPausetop = findViewById(R.id.iv_top_play_top);
        mTvRunningTime = findViewById(R.id.tv_top_running_time);
        mTvTotalTime = findViewById(R.id.tv_top_total_time);
        yesno=findViewById(R.id.no);
        playBtn=findViewById(R.id.btn_play_one);
        mAiBtn=findViewById(R.id.btn_ai_one);
        // Starts disabled and is enabled only by setScroll(1), so the toggle does nothing until
        // the bar is in playback mode.
        mIvPlayPause.setEnabled(false);

    }

    private void initEvent() {
        playBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                MadeActivity.mMadeActivity.setImport();
            }
        });
        mAiBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                MadeActivity.mMadeActivity.showMusicVideoFragment();
            }
        });
        yesno.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(nolistener!=null) {
                    nolistener.onNoChange();
                }
            }
        });

        mIvPlayPausetop.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e(TAG, "onPause99999-----VideoActivity---mIvPlayPausetop----");
                HuaweiAudioEditor mEditor = AudioManager.getInstance().getEditor();
                if (mEditor == null) {
                    return;
                }
                // Moves the timeline to position 0 with an empty callback, then reports 0 to
                // seekListener, so a seek listener must be set before this button is used.
                mEditor.seekTimeLine(0, () -> {

                });
                seekListener.onSeek(0);
            }
        });

        // 开启监听，可以用来监听音量变化
        mVolumeListener = new VolumeChangeObserver.OnVolumeChangeListener() {
            @Override
            public void onVolumeChange(int volume) {
                // 点击手机上的音量加减键时 会触发方法
                Log.i("volume", "volume = " + volume);
                // A volume of 0 stores the mute flag as true and any positive volume stores it as
                // false; a negative value leaves the stored flag as it was. In every case the
                // listener receives the flag read back from SharedPreferencesUtils.
                systemVolume = volume;
                if (systemVolume == 0) {
                    // 声音更新到 shared
                    mSpUtils.voiceSetting(mContext, true);
                }
                else if (systemVolume > 0) {
                    // 系统声音开启
                    mSpUtils.voiceSetting(mContext, false);
                }

                if (listener != null) {
                    // 更新到界面
                    listener.onVoiceStateChange(mSpUtils.getVoiceSetting(mContext));
                }
            }
        };
        // Registered here as well as in onAttachedToWindow, so volume changes are handled from
        // construction onward.
        VolumeChangeObserver.getInstace(mContext.getApplicationContext()).setOnVolumeChangeListener(mVolumeListener);
        mIvPlayPause.setOnClickListener(new OnClickRepeatedListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
               HuaweiAudioEditor mEditor=AudioManager.getInstance().getEditor();
                // Starting playback needs an editor, but pausing does not: when isVideoPlaying is
                // true the toggle goes ahead even with a null editor. The toggle never calls the
                // editor itself; onPlayStateChange is where the caller acts on the new state.
                if (!isVideoPlaying && mEditor == null) {
                    Log.w(TAG, "not ready to playTimeline");
                    return;
                }
                isVideoPlaying = !isVideoPlaying;
                mIvPlayPause.setSelected(isVideoPlaying);
                if(isVideoPlaying==true){
                    mIvPlayPause.setContentDescription(getContext().getString(R.string.play_pause));
                }else{
                    mIvPlayPause.setContentDescription(getResources().getString(R.string.play));
                }

                if (listener != null) {
                    listener.onPlayStateChange(isVideoPlaying);
                }
            }
        },50));

        mVideoSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The progress value is multiplied by 1000 before formatting, so progress 5
                // reaches TimeUtil.generateTime as 5000; setTotalTime and updateRunningTime use
                // the same factor.
                mTvRunningTime.setText(TimeUtil.generateTime(progress * 1000));
                // This runs for programmatic setProgress calls as well as drags. During playback
                // only the label changes. When paused, the editor is seeked to the raw progress
                // and seekListener is told, so a drag scrubs the timeline because
                // onStartTrackingTouch has already cleared isVideoPlaying.
                if (!isVideoPlaying) {
                    HuaweiAudioEditor mEditor=AudioManager.getInstance().getEditor();
                    if (mEditor == null) {
                        return;
                    }
                    mEditor.seekTimeLine(progress);
                    seekListener.onSeek(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                mTvRunningTime.setSelected(false);
                HuaweiAudioEditor mEditor=AudioManager.getInstance().getEditor();
                if (mEditor == null) {
                    return;
                }
                // Pauses the timeline and clears the flag directly, without calling
                // onPlayStateChange or changing the toggle's selected state.
                if (isVideoPlaying) {
                    mEditor.pauseTimeLine();
                    isVideoPlaying = false;
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                HuaweiAudioEditor mEditor=AudioManager.getInstance().getEditor();
                if (mEditor == null) {
                    return;
                }
                if (isVideoPlaying) {
                    mEditor.pauseTimeLine();
                    isVideoPlaying = false;
                }

            }
        });
    }

    /**
     * Returns the seek bar position in the bar's own units, the ones set by setTotalTime, or 0 if
     * the bar was not found.
     */
    public long getCurrentTime(){
        if(mVideoSeekBar==null){
            return 0;
        }
        return mVideoSeekBar.getProgress();
    }

    public void setVideoSeekBar(long inoutpoint) {
        // 更新进度条位置
        if(mVideoSeekBar==null){
            return;
        }
        // The long is narrowed to int, so values outside the int range wrap; when paused, the move
        // also seeks the editor through onProgressChanged.
        mVideoSeekBar.setProgress((int) inoutpoint);
    }

    public void setVideoPlaying(boolean isVideoPlaying) {
        // Updates only the flag and the selected state; the content description that the click
        // handler sets is left unchanged.
        this.isVideoPlaying = isVideoPlaying;
        mIvPlayPause.setSelected(this.isVideoPlaying);
    }

    public void setTotalTime(long time) {
        // The same value becomes the bar's maximum: time 90 shows generateTime(90000) and lets the
        // bar run from 0 to 90.
        mTvTotalTime.setText(TimeUtil.generateTime(time * 1000));
        mVideoSeekBar.setMax((int) time);
    }

    public  void setScroll(int state){
        // State 1 is playback mode (entry buttons hidden, controls enabled). State 0 is entry mode
        // (entry buttons shown, toggle disabled). State -1 disables the three controls without
        // changing visibility. Any other value does nothing.
        if(state==1){
            playBtn.setVisibility(GONE);
            mAiBtn.setVisibility(GONE);
            mIvPlayPausetop.setVisibility(VISIBLE);
            mIvPlayPause.setEnabled(true);
            yesno.setEnabled(true);
            mIvPlayPausetop.setEnabled(true);
        }
        else if(state==0){
            mIvPlayPausetop.setVisibility(GONE);
            playBtn.setVisibility(VISIBLE);
            mAiBtn.setVisibility(VISIBLE);
            mIvPlayPause.setEnabled(false);
        }
        else if(state==-1){
            mIvPlayPause.setEnabled(false);
            yesno.setEnabled(false);
            mIvPlayPausetop.setEnabled(false);
        }
    }

    public void setNo(boolean state){
        if(state){
            yesno.setVisibility(VISIBLE);
        }else{
            yesno.setVisibility(GONE);
        }
    }

    public void updateRunningTime(long currentTime) {
        mTvRunningTime.setText(TimeUtil.generateTime(currentTime*1000));
    }

    public void setOnPlayControlListener(OnPlayControlClickListener listener) {
        this.listener = listener;
    }

    public void setOnNoListener(OnNoClickListener listener) {
        this.nolistener = listener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        VolumeChangeObserver.getInstace(mContext.getApplicationContext()).setOnVolumeChangeListener(mVolumeListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Clearing the observer's listener stops volume callbacks while the view is detached;
        // onAttachedToWindow sets it again.
        VolumeChangeObserver.getInstace(mContext.getApplicationContext()).setOnVolumeChangeListener(null);
        super.onDetachedFromWindow();
    }

    /**
     * * 播放、暂停事件回调
     */
    public interface OnPlayControlClickListener {
        /**
         * 播放状态改变
         */
        void onPlayStateChange(boolean isPlay);

        /**
         * 声音开关
         */
        void onVoiceStateChange(boolean state);


    }
    public interface OnNoClickListener {

        void onNoChange();

    }
    public interface OnSeekListener{
        /**
         * Receives the seek bar progress after the editor has been seeked to it, or 0 from the
         * return-to-start button.
         */
        void onSeek(int progress);
    }


}
