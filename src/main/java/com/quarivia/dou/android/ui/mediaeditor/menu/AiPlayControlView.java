/*
 * A playback control bar for the video editor that inflates its layout, wires click, seek and
 * volume listeners, and passes play/pause, seek, volume and "no" clicks on to registered listeners
 * or to the static VideoActivity instance. isVideoPlaying is the shared play flag: the pause
 * button flips it, the start or end of a seek-bar drag clears it, and setVideoPlaying sets it from
 * outside. The seek bar moves the editor from EditorManager only while the flag is false.
 * setScroll switches the bar between a music mode and an import mode, and setNo shows the "no"
 * button only in music mode. The volume listener is registered with the VolumeChangeObserver
 * singleton on construction and on attach, and cleared on detach.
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

import com.huawei.hms.videoeditor.sdk.HuaweiVideoEditor;
import com.quarivia.dou.android.R;
import com.quarivia.dou.android.ui.common.EditorManager;
import com.quarivia.dou.android.ui.common.listener.OnClickRepeatedListener;
import com.quarivia.dou.android.ui.common.utils.SharedPreferencesUtils;
import com.quarivia.dou.android.ui.common.utils.VolumeChangeObserver;
import com.quarivia.dou.android.ui.mediaeditor.VideoActivity;
import com.quarivia.dou.android.utils.TimeUtil;

public class AiPlayControlView extends RelativeLayout {

    private static final String TAG = "AiPlayControlView";
    /**
     * Kept so the volume listener can save the voice setting and so the volume observer can be
     * reached through the application context.
     */
    private final Context mContext;
    /**
     * 播放按钮
     */
    private ImageView mIvPlayPause;

    /**
     * 上方播放按钮
     */
    private ImageView mIvPlayPausetop;

    /**
     * 当前运行时间
     */
    private TextView mTvRunningTime;

    /**
     * 总时间
     */
    private TextView mTvTotalTime;
    /**
     * Shown only by setNo; a click is forwarded to nolistener, if one is set.
     */
    private ImageView yesno;
    /**
     * 视频滚动条
     */
    private SeekBar mVideoSeekBar;
    private LinearLayout playBtn;
    private LinearLayout mAiBtn;
    /**
     * 播放状态
     */
    public boolean isVideoPlaying;
    private OnPlayControlClickListener listener;
    /**
     * Last volume reported by VolumeChangeObserver; 0 means the voice setting is stored as true.
     */
    private int systemVolume;
    private final SharedPreferencesUtils mSpUtils = SharedPreferencesUtils.getInstance();
    private OnSeekListener seekListener;
    /**
     * True only after setScroll(1); setNo needs it before the "no" button becomes visible.
     */
    public boolean is_music=false;
    private VolumeChangeObserver.OnVolumeChangeListener mVolumeListener;

    public AiPlayControlView(Context context) {
        this(context, null);
    }

    public AiPlayControlView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AiPlayControlView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public AiPlayControlView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mContext = context;
        // The layout is inflated into this view before initView, because findViewById searches
        // these inflated children and initEvent needs every view to be non-null.
        LayoutInflater.from(context).inflate(R.layout.ai_play_control_view_layout, this, true);
        initView();
        initEvent();
    }

    public void setSeekListener(OnSeekListener l){
        this.seekListener = l;
    }

    private void initView() {


        mIvPlayPause = findViewById(R.id.iv_top_play_pause);
        mVideoSeekBar = findViewById(R.id.videoseekbar);
        mIvPlayPausetop = findViewById(R.id.iv_top_play_top);
        mTvRunningTime = findViewById(R.id.tv_top_running_time);
        mTvTotalTime = findViewById(R.id.tv_top_total_time);
        yesno = findViewById(R.id.no);
        playBtn = findViewById(R.id.btn_play_one);
        mAiBtn = findViewById(R.id.btn_ai_one);
        // Play/pause stays disabled until setScroll is called with 0 or 1.
        mIvPlayPause.setEnabled(false);
    }

    private void initEvent() {
        playBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                VideoActivity.mVideoActivity.setImport();
            }
        });
        mAiBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                VideoActivity.mVideoActivity.showMusicVideoFragment();
            }
        });
        yesno.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (nolistener!=null){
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
                // Seeks the editor back to the start with an empty callback, then reports 0 to
                // seekListener, which must already have been set through setSeekListener.
                editor.seekTimeLine(0L, () -> {
                });
                seekListener.onSeek(0);
            }
        });

        // A volume of 0 stores voice setting true and any positive volume stores false, so a
        // negative value leaves the stored setting unchanged. The listener then gets the stored
        // value, for example volume 3 gives onVoiceStateChange(false).
        mVolumeListener = new VolumeChangeObserver.OnVolumeChangeListener() {
            @Override
            public void onVolumeChange(int volume) {
                Log.i("volume", "volume = " + volume);
                systemVolume = volume;

                if (systemVolume == 0) {
                    mSpUtils.voiceSetting(mContext, true);
                } else if (systemVolume > 0) {
                    mSpUtils.voiceSetting(mContext, false);
                }
                if (null != listener) {
                    listener.onVoiceStateChange(mSpUtils.getVoiceSetting(mContext));
                }
            }
        };
        VolumeChangeObserver.getInstace(mContext.getApplicationContext()).setOnVolumeChangeListener(mVolumeListener);

        mIvPlayPause.setOnClickListener(new OnClickRepeatedListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                HuaweiVideoEditor editor = EditorManager.getInstance().getEditor();
                // Starting playback needs an editor, but a playing state can still be switched off
                // when no editor is available.
                if (!isVideoPlaying && editor == null) {
                    Log.w(TAG, "not ready to playTimeline");
                    return;
                }
                // After the toggle, the selected state and content description follow the new
                // state: while playing the button describes itself as pause, otherwise as play.
                isVideoPlaying = !isVideoPlaying;
                mIvPlayPause.setSelected(isVideoPlaying);
                if (isVideoPlaying) {
                    mIvPlayPause.setContentDescription(getContext().getString(R.string.play_pause));
                } else {
                    mIvPlayPause.setContentDescription(getResources().getString(R.string.play));
                }
                if (null != listener) {
                    listener.onPlayStateChange(isVideoPlaying);
                }
            }
        }, 50));

        mVideoSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress is treated as seconds, as in updateRunningTime, so progress 75 gives
                // generateTime(75000).
                mTvRunningTime.setText(TimeUtil.generateTime(progress * 1000));
                // While playing, only the label changes; no seek and no onSeek call is made.
                if (isVideoPlaying) {
                    return;
                }
                HuaweiVideoEditor editor = EditorManager.getInstance().getEditor();
                if (editor == null) {
                    return;
                }
                editor.seekTimeLine(progress);
                seekListener.onSeek(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Pausing here clears isVideoPlaying, so the progress changes from this drag go on
                // to seek the editor. The button's selected state is not updated.
                mTvRunningTime.setSelected(false);
                HuaweiVideoEditor editor = EditorManager.getInstance().getEditor();
                if (editor == null) {
                    return;
                }
                if (isVideoPlaying) {
                    editor.pauseTimeLine();
                    isVideoPlaying = false;
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Usually the flag is already false because the drag start cleared it; this check
                // covers a drag that began while no editor was present.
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
     * 设置拖动条长度
     *
     * @param length 视频总时长
     */
    public void setVideoSeekBarLength(int length) {
        if (null == mVideoSeekBar) {
            return;
        }
        mVideoSeekBar.setMax(length);
    }

    /**
     * 获取当前的进度条时间
     */
    public long getCurrentTime() {
        // Returns the raw progress, in the same units that setTotalTime gives the seek bar as its
        // maximum.
        return null == mVideoSeekBar ? 0L : mVideoSeekBar.getProgress();
    }

    public void setVideoSeekBar(long length) {
        if (null == mVideoSeekBar) {
            return;
        }
        // The long is narrowed to int, so the progress matches the int maximum set by
        // setTotalTime.
        mVideoSeekBar.setProgress((int) length);
    }

    /**
     * Unlike the button click, this changes neither the content description nor calls the
     * listener.
     */
    public void setVideoPlaying(boolean isVideoPlaying) {
        this.isVideoPlaying = isVideoPlaying;
        mIvPlayPause.setSelected(this.isVideoPlaying);
    }

    /**
     * The total label and the seek-bar maximum both use seconds; for example, 90 gives
     * generateTime(90000) and a maximum of 90.
     */
    public void setTotalTime(long second) {
        mTvTotalTime.setText(TimeUtil.generateTime(second * 1000));
        mVideoSeekBar.setMax((int) second);
    }

    /**
     * 1 hides the import and AI buttons, shows the top restart button and enables play; 0 shows
     * the import and AI buttons and enables play. Any other value does the same as 0 but disables
     * play; both of these modes clear is_music.
     */
    public void setScroll(int position){
        if (position==1){
            playBtn.setVisibility(GONE);
            mAiBtn.setVisibility(GONE);
            mIvPlayPausetop.setVisibility(VISIBLE);
            mIvPlayPause.setEnabled(true);
            is_music=true;
        }else if (position==0){
            mIvPlayPause.setEnabled(true);
            playBtn.setVisibility(VISIBLE);
            mAiBtn.setVisibility(VISIBLE);
            mIvPlayPausetop.setVisibility(GONE);
            is_music=false;
        }else {
            mIvPlayPausetop.setVisibility(GONE);
            playBtn.setVisibility(VISIBLE);
            mAiBtn.setVisibility(VISIBLE);
            mIvPlayPause.setEnabled(false);
            is_music=false;
        }
    }

    public void setNo(boolean flag){
        // Both the flag and music mode are needed, so setNo(true) after setScroll(0) still hides
        // the button.
        if (flag==true&&is_music==true){
            yesno.setVisibility(VISIBLE);
        }else {
            yesno.setVisibility(GONE);
        }
    }

    public void updateRunningTime(long runningTimeInSecond) {
        mTvRunningTime.setText(TimeUtil.generateTime(runningTimeInSecond * 1000L));
    }

    public void setOnPlayControlListener(OnPlayControlClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registers the listener again, because onDetachedFromWindow clears it.
        VolumeChangeObserver.getInstace(mContext.getApplicationContext()).setOnVolumeChangeListener(mVolumeListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Clears the listener so the observer singleton stops calling into this detached view.
        VolumeChangeObserver.getInstace(mContext.getApplicationContext()).setOnVolumeChangeListener(null);
        super.onDetachedFromWindow();
    }

    /**
     * 按钮点击监听事件
     */
    public interface OnPlayControlClickListener {
        void onPlayStateChange(boolean isPlaying);

        void onFullScreenClick();

        void onVoiceStateChange(boolean voiceSetting);
    }

    public interface OnSeekListener {
        /**
         * current is 0 from the top restart button, or the seek-bar progress after a drag while
         * not playing.
         */
        void onSeek(int current);
    }

    public interface OnNoClickListener {
        void onNoChange();
    }

    private OnNoClickListener nolistener;

    public void setOnNoListener(OnNoClickListener nolistener) {
        this.nolistener = nolistener;
    }
}
