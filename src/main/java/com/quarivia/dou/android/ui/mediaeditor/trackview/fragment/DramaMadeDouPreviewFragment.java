/*
 * Previews and trims imported audio on a Huawei audio editor timeline, with a horizontal scroll
 * view that acts as the playhead. Each imported file is appended as a new audio lane. A worker
 * thread waits for WaveformManager to build that file's waveform cache, then selects the asset,
 * registers this fragment as the editor's play callback and starts a task that feeds volume
 * samples to the crop view. Scroll offsets and play-control events are turned into timeline seeks.
 * The editor's play callbacks flow back through VideoClipsPlayViewModel LiveData to update the
 * control view. Drags on the crop handles go to handleCutEventVideo, which trims the asset on its
 * lane and refreshes both crop views.
 */
package com.quarivia.dou.android.ui.mediaeditor.trackview.fragment;

import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelProvider;

import com.huawei.hms.audioeditor.sdk.HAETimeLine;
import com.huawei.hms.audioeditor.sdk.HuaweiAudioEditor;
import com.huawei.hms.audioeditor.sdk.asset.HAEAsset;
import com.huawei.hms.audioeditor.sdk.asset.HAEAudioAsset;
import com.huawei.hms.audioeditor.sdk.asset.HAEAudioVolumeCallback;
import com.huawei.hms.audioeditor.sdk.bean.HAEAudioVolumeObject;
import com.huawei.hms.audioeditor.sdk.engine.audio.thumbnail.WaveformManager;
import com.huawei.hms.audioeditor.sdk.lane.HAEAudioLane;
import com.huawei.hms.audioeditor.sdk.lane.HAELane;
import com.quarivia.dou.android.R;
import com.quarivia.dou.android.ui.common.AudioFragment;
import com.quarivia.dou.android.ui.common.AudioManager;
import com.quarivia.dou.android.ui.common.utils.BigDecimalUtils;
import com.quarivia.dou.android.ui.common.utils.ScreenUtil;
import com.quarivia.dou.android.ui.common.utils.ThumbNailMemoryCache;
import com.quarivia.dou.android.ui.mediaeditor.DramaMadeDouActivity;
import com.quarivia.dou.android.ui.mediaeditor.menu.EditItemViewModel;
import com.quarivia.dou.android.ui.mediaeditor.menu.MadePlayControlView;
import com.quarivia.dou.android.ui.mediaeditor.menu.MenuViewModel;
import com.quarivia.dou.android.ui.mediaeditor.menu.VideoClipsPlayViewModel;
import com.quarivia.dou.android.ui.mediaeditor.trackview.bean.MainRecyclerData;
import com.quarivia.dou.android.ui.mediaeditor.trackview.viewmodel.AudioPreviewViewModel;
import com.quarivia.dou.android.ui.timeline.AudioThumView;
import com.quarivia.dou.android.ui.timeline.SoundCropView;
import com.quarivia.dou.android.ui.timeline.TimeLineView;
import com.quarivia.dou.android.view.ObservableScrollView;
import com.quarivia.dou.android.view.ScrollViewListener;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;

public class DramaMadeDouPreviewFragment extends AudioFragment implements HuaweiAudioEditor.PlayCallback, ScrollViewListener {
    private static final String TAG = "DramaMadeDouPreviewFragment";
    private HuaweiAudioEditor mEditor;
    private HAEAudioLane audioLane;
    private HAEAudioAsset audioAsset;

    /**
     * Paths whose waveform cache is being built right now; a path is added before its worker
     * starts and removed once its latch has been awaited.
     */
    private List<String> waveFileList = new CopyOnWriteArrayList<>();
    /**
     * Cleared and refilled with the single path on every import; the worker thread gets a copy,
     * not this list.
     */
    private List<String> validPath = new ArrayList<>();
    /**
     * Every distinct path imported during the fragment's life, kept so onDestroy can clean all
     * their waveform caches.
     */
    private List<String> importedPaths = new CopyOnWriteArrayList<>();
    /**
     * Latch of the most recent import; each worker thread awaits its own local latch.
     */
    private CountDownLatch latchCountdown;

    private AudioPreviewViewModel mEditPreviewViewModel;
    private EditItemViewModel mEditViewModel;
    private MenuViewModel mMenuViewModel;
    private TimeLineView mImage;
    private MainRecyclerData mainData;
    private HAETimeLine mTimeLine;

    private long mVideoDuration = 0;

    /**
     * Must be true for a selected lane-0 asset to show the crop views; starts true and is set true
     * again whenever a UUID arrives with no selected asset in plain edit mode.
     */
    private boolean list_flag = true;
    private long mCurrentTime = 0;

    private AudioThumView mVideoCropView;
    private SoundCropView mSoundCropView;
    private boolean isThumbNailTaskEnd = false;
    private boolean isTime = false;

    private VideoClipsPlayViewModel playViewModel;
    private ObservableScrollView mScrollView;

    private boolean isPlayState = false;
    /**
     * -1 locks the scroll view at its origin and swallows touches; setScrollView and
     * setScrollViewNew change it.
     */
    private int isScrollView = -1;
    private MadePlayControlView mDefaultPlayControlView;
    /**
     * The two trim results stay set only until handleCutEventVideo has refreshed the views for
     * them, then go back to false, so a later cut cannot repeat an earlier refresh.
     */
    private boolean isCutSuccess;
    private boolean isCutSuccessEnd;
    private boolean isPlaying;
    private boolean isMoveSuccess;
    private HAEAsset selectedAsset;

    /**
     * Audio lane that holds the asset being trimmed, looked up again on each trim.
     */
    private HAELane lanecut;

    /**
     * At most one waveform task is kept; getWaveData cancels the previous one before starting a
     * new one.
     */
    protected GetThumbNailTask getThumbNailTask;
    private long mCurrentTimeMs;
    private float mThumbnailPicListDisplayWidth;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        navigationBarColor = R.color.bgm;
        super.onCreate(savedInstanceState);
        // Restores the playhead time stored under the "mCurrentTime" key when the fragment is
        // recreated.
        if (savedInstanceState != null) {
            mCurrentTime = (savedInstanceState.getLong("mCurrentTime"));
        }

        // All four ViewModels are scoped to the activity, so other fragments of the same activity
        // see the same instances.
        mEditViewModel = new ViewModelProvider(mActivity, mFactory).get(EditItemViewModel.class);
        playViewModel = new ViewModelProvider(mActivity, mFactory).get(VideoClipsPlayViewModel.class);
        mEditPreviewViewModel = new ViewModelProvider(mActivity, mFactory).get(AudioPreviewViewModel.class);
        mMenuViewModel = new ViewModelProvider(mActivity, mFactory).get(MenuViewModel.class);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_made_dou_preview;
    }

    @Override
    protected void initView(View rootView) {
        mImage = rootView.findViewById(R.id.time_track);
        mScrollView = rootView.findViewById(R.id.gundong);
        mSoundCropView = rootView.findViewById(R.id.sound_video_view);
        mVideoCropView = rootView.findViewById(R.id.crop_video_view);
        mDefaultPlayControlView = rootView.findViewById(R.id.top_play_control_view);
        mainData = new MainRecyclerData(mActivity);
        viewModel.setMainData(mainData);
        mScrollView.setScrollViewListener(this);
        mDefaultPlayControlView.setVideoPlaying(false);

        mScrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // While scrolling is locked (-1), each touch snaps the view back to 0 and is
                // consumed, so no scroll takes place.
                if (isScrollView == -1) {
                    mScrollView.scrollTo(0, 0);
                    return true;
                }
                // On finger lift, playback is paused and the scroller task is started; returning
                // false lets the scroll view handle the touch itself.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (isPlaying) {
                        pauseTimeLine();
                    }
                    mScrollView.startScrollerTask();
                }
                return false;
            }
        });
    }

    @Override
    protected void initObject() {
        resetView();
    }

    @Override
    protected void initData() {
        playViewModel.getVideoDuration().observe(this, duration -> {
            // The total duration sizes the time track, sets the control view's total and is passed
            // on to the activity.
            mVideoDuration = duration;
            mImage.setVisibility(View.VISIBLE);
            mImage.setAsset(mVideoDuration);
            mImage.requestLayout();
            mDefaultPlayControlView.setTotalTime(duration);
            Log.e(TAG, "initData========1=============" + mVideoDuration);
            ((DramaMadeDouActivity) mActivity).setDuration(mVideoDuration);
        });
        playViewModel.getCurrentTime().observe(this, time -> {
            // -1 is the value onPlayFinished posts; it resets the stored time to 0 without moving
            // the running-time display.
            if (time == -1) {
                mCurrentTime = 0;
                return;
            }
            mCurrentTime = time;
            mDefaultPlayControlView.updateRunningTime(time);
        });
        playViewModel.getPlayState().observe(this, playing -> {
            mDefaultPlayControlView.setVideoPlaying(playing);
            isPlayState = playing;
        });
    }

    @Override
    protected void initEvent() {
        mDefaultPlayControlView.setVisibility(View.VISIBLE);

        mEditPreviewViewModel.getMainLaneAssetChanged().observe(getViewLifecycleOwner(), asset -> {
            // Converts a main-lane change into a selection by UUID, which the observer below then
            // handles; the asset is assumed to be audio.
            HAEAudioAsset audioAsset = (HAEAudioAsset) asset;

            mEditPreviewViewModel.setSelectedUUID(audioAsset.getUuid());
        });
        mEditPreviewViewModel.getSelectedUUID().observe(getViewLifecycleOwner(), s -> {
            // Null, empty and the literal string "null" all mean no selection.
            if (s == null || s.equals("") || s.equals("null")) {
                return;
            }

            // With no selected asset, the text, template, sticker and trailer edit states do
            // nothing; only plain mode re-enables list_flag and shows the second-level menu.
            if (mEditPreviewViewModel.getSelectedAsset() == null) {
                if (mEditPreviewViewModel.isEditTextStatus()) {
                } else if (mEditPreviewViewModel.isEditTextTemplateStatus()) {
                } else if (mEditPreviewViewModel.isEditStickerStatus()) {
                } else if (mEditPreviewViewModel.isTrailerStatus()) {
                } else {
                    list_flag = true;
                    mEditViewModel.setIsShowSecondItem(true);
                }
                return;
            }
            HAEAsset selectedAsset = mEditPreviewViewModel.getSelectedAsset();


            if (AudioManager.getInstance().getTimeLine() == null) {
                return;
            }
            // Crop views are shown only for an asset on lane 0, and only once the global timeline
            // exists.
            if (list_flag && selectedAsset != null && selectedAsset.getLaneIndex() == 0) {
                mVideoCropView.setVisibility(View.VISIBLE);
                mSoundCropView.setVisibility(View.VISIBLE);
                Log.e(TAG, "getSelectedUUID - 点击画面" + selectedAsset.getDuration());

                mVideoCropView.setAsset(selectedAsset, selectedAsset.getDuration());
                mSoundCropView.setAsset(selectedAsset, selectedAsset.getDuration());
            }
        });

        /**
         * 播放进度
         */

        mDefaultPlayControlView.setSeekListener(progress -> mEditPreviewViewModel.setCurrentTimeLine(progress));
        mDefaultPlayControlView.setOnPlayControlListener(new MadePlayControlView.OnPlayControlClickListener() {
            @Override
            public void onVoiceStateChange(boolean close) {
                //声音变化  进度
                HuaweiAudioEditor mEditor1 = AudioManager.getInstance().getEditor();
                // Mute is applied only when an editor exists and the footer is not shown; a footer
                // value of null counts as not shown.
                if (mEditor1 == null) {
                    return;
                }
                if (viewModel == null) {
                    return;
                }
                MutableLiveData<Boolean> isFootShow = viewModel.getIsFootShow();
                if (isFootShow == null) {
                    return;
                }
                Boolean footshow = isFootShow.getValue();
                if (footshow != null && footshow) {
                    return;
                }
                mEditor1.setGlobalMuteState(close);
            }

            @Override
            public void onPlayStateChange(boolean playing) {
                //播放状态 区别   播放
                HuaweiAudioEditor mEditor1 = AudioManager.getInstance().getEditor();
                if (mEditor1 == null) {
                    return;
                }
                Log.e(TAG, "删除 - 播放:" + mDefaultPlayControlView.getCurrentTime());
                //当前时间
                mCurrentTime = mDefaultPlayControlView.getCurrentTime();
                isPlayState = playing;
                if (isPlayState) {
                    // Within 40 ms of the end, play restarts from 0; e.g. duration 10000 and
                    // current 9970 give 30 < 40, so playback begins at 0.
                    if (mVideoDuration - mCurrentTime < 40) {
                        mCurrentTime = 0;
                    }

                    // Playing is started in the seek callback, so it begins only after the seek to
                    // mCurrentTime has completed.
                    mEditor1.seekTimeLine(mCurrentTime, () -> {
                        mEditor1.playTimeLine(mCurrentTime, mVideoDuration);
                    });
                } else {
                    mEditor1.pauseTimeLine();
                }
            }
        });

        /**
         * 裁剪
         */
        mSoundCropView.setCutVideoListener(new SoundCropView.CutVideoResult() {
            @Override
            public void cutResult(HAEAsset asset, long cutTime, int side, int position) {
                int cuttype = 0;
                // Side 0 is treated as a start-edge trim, and any other side as an end-edge trim.
                if (side == 0) {
                    cuttype = 1;
                } else {
                    cuttype = -1;
                }
                // cuttype carries the edge into handleCutEventVideo as its s argument (1 start, -1
                // end).
                handleCutEventVideo(position, asset, cutTime, cuttype);
            }

            @Override
            public void cut(long cutTime) {
            }

            @Override
            public void isInCut() {
            }
        });
    }

    /**
     * Applies one drag of the crop handles. s is 1 for the start edge (TRIM_IN) and -1 for the end
     * edge (TRIM_OUT). A positive cutTime trims and a negative one restores trimmed audio. The
     * position argument is not read here.
     */
    public void handleCutEventVideo(int position, HAEAsset asset, long cutTimes, int s) {
        long cutTime = cutTimes;
        // A zero-length drag changes nothing and is ignored.
        if (cutTime == 0) {
            return;
        }
        HAEAudioAsset mainAsset = (HAEAudioAsset) asset;

        // A negative cut cannot exceed the already trimmed part on that side
        if (cutTime < 0) {
            // Example: trimIn 2000 ms and cutTime -3000 give 3000 > 2000, so cutTime becomes -2000
            // and only the trimmed audio is restored.
            if (s == 1 && (-cutTime) > mainAsset.getTrimIn()) {
                cutTime = -mainAsset.getTrimIn();
            } else if (s == -1 && (-cutTime) > mainAsset.getTrimOut()) {
                cutTime = -mainAsset.getTrimOut();
            }
        }
        int laneIndex = mainAsset.getLaneIndex();
        HAETimeLine timeLine = AudioManager.getInstance().getEditor().getTimeLine();

        lanecut = timeLine.getAudioLane(laneIndex);
        // When the start edge restores audio, the asset is first moved to time -cutTime (a
        // positive value here) on its own lane, and only then cut with TRIM_IN.
        if (s > 0) {
            if (cutTime < 0) {
                isMoveSuccess = timeLine.moveAssetPosition(HAELane.HAELaneType.AUDIO, asset.getLaneIndex(),
                        asset.getIndex(), asset.getLaneIndex(), -cutTime);
            }
            isCutSuccess = lanecut.cutAsset(mainAsset.getIndex(), cutTime, HAELane.HAETrimType.TRIM_IN);
        } else {
            isCutSuccessEnd = lanecut.cutAsset(mainAsset.getIndex(), cutTime, HAELane.HAETrimType.TRIM_OUT);
        }
        // Only a successful start-edge trim moves the asset back to time 0 and puts the playhead
        // on its new start.
        if (isCutSuccess) {
            isMoveSuccess = timeLine.moveAssetPosition(HAELane.HAELaneType.AUDIO, asset.getLaneIndex(),
                    asset.getIndex(), asset.getLaneIndex(), 0L);
            mEditPreviewViewModel.updateDuration();
            mEditPreviewViewModel.setCurrentTime(mainAsset.getStartTime());
            mEditPreviewViewModel.isAlarmClock(System.currentTimeMillis());

            mSoundCropView.setAsset(asset, asset.getDuration());
            mSoundCropView.setAssetut(true);
            mVideoCropView.setAsset(asset, asset.getDuration());

            isCutSuccess = false;
            isMoveSuccess = false;
        }

        // After an end-edge trim, the playhead goes to the asset's new end time.
        if (isCutSuccessEnd) {
            mEditPreviewViewModel.updateDuration();
            mEditPreviewViewModel.setCurrentTime(mainAsset.getEndTime());
            mEditPreviewViewModel.isAlarmClock(System.currentTimeMillis());

            mSoundCropView.setAsset(asset, asset.getDuration());
            mSoundCropView.setAssetut(true);
            mVideoCropView.setAsset(asset, asset.getDuration());
            isCutSuccessEnd = false;
        }
    }

    @Override
    public void onBackPressed() {

    }


    @Override
    protected int setViewLayoutEvent() {
        return 0;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The thumbnail memory cache is initialised each time the view is created.
        ThumbNailMemoryCache.getInstance().init();

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        setViewMargin();
    }

    private void setViewMargin() {
    }

    private void resetView() {
        // Skipped when the preview view model is not yet set; otherwise the timeline is rebuilt.
        if (mEditPreviewViewModel == null) {
            return;
        }
        mEditPreviewViewModel.updateTimeLine();
    }


    @Override
    protected void initViewModelObserve() {

        viewModel.getSelectedUUID().observe(this, s -> {
            Log.e(TAG, "getDellUUID initViewModelObserve  uuid");

        });

        viewModel.getDellUUID().observe(this, s -> {
            if (s == null || s.equals("") || s.equals("null")) {
                Log.e(TAG, "getDellUUID is  null");
            } else {

                Log.e(TAG, "getDellUUID 111111111  返回键");
            }
        });


        // isTime is raised only when the global timeline already exists; an update without a
        // timeline is dropped.
        viewModel.getImageItemList().observe(this, data -> {
            HAETimeLine mTimeLine = AudioManager.getInstance().getTimeLine();
            Log.e(TAG, "getImageItemList - size========" + mTimeLine);
            if (mTimeLine == null) {
                return;
            }
            isTime = true;


        });
        viewModel.getClearImageItemList().observe(this, data -> {
            HAETimeLine mTimeLine = AudioManager.getInstance().getTimeLine();
            Log.e(TAG, "getClearImageItemList - size========" + mTimeLine);
            if (mTimeLine == null) {
                return;
            }
            isTime = true;
        });

        playViewModel.getPlayState().observe(this, b -> {
            // Mirrors the play state so the touch listener can pause playback when a finger lifts.
            isPlaying = b;
        });
    }

    private void getWaveData(HAEAudioAsset asset) {
        // Cancelling the pending task means only the latest asset's volume samples are loaded into
        // the crop view.
        if (getThumbNailTask != null) {
            getThumbNailTask.cancel(true);
            getThumbNailTask = null;
        }
        getThumbNailTask = new GetThumbNailTask(asset.getThumbNailRequestId());
        getThumbNailTask.asset = asset;
        getThumbNailTask.execute();
    }

    /**
     * Every call appends a new lane and places the file at the timeline's current time, even when
     * the same path was imported before.
     */
    public void importIntegration(String path) {
        validPath.clear();
        validPath.add(path);
        if (!importedPaths.contains(path)) {
            importedPaths.add(path);
        }

        mEditor = AudioManager.getInstance().getEditor();
        mTimeLine = mEditor.getTimeLine();
        audioLane = mTimeLine.appendAudioLane();
        audioAsset = audioLane.appendAudioAsset(path, mTimeLine.getCurrentTime());

        // If this path's waveform is still being built, the lane and asset are added but no second
        // worker is started.
        if (waveFileList.contains(path)) {
            return;
        }

        waveFileList.add(path);
        // Each import keeps its own path list, latch and asset for its worker thread.
        List<String> importPaths = new ArrayList<>(validPath);
        CountDownLatch latch = new CountDownLatch(importPaths.size());
        latchCountdown = latch;
        HAEAudioAsset importedAsset = audioAsset;
        // The worker blocks on the latch, so the wait stays off the calling thread; after the wait
        // it clears the in-progress mark, selects the asset and loads its volume samples.
        new Thread(() -> {
            // importPaths holds only the path just added, so the latch counts down once, when
            // WaveformManager has finished that file.
            updateAudioCache(importPaths, latch);
            try {
                latch.await();
                Log.e(TAG, "all the audio data load complete");
            } catch (InterruptedException e) {
                Log.e(TAG, "got exception " + e.getMessage());
            }
            waveFileList.remove(path);

            // A detached fragment has no activity, so nothing after the cache build is done.
            if (mActivity == null) {
                return;
            }
            isThumbNailTaskEnd = true;
            handleCutEventAudio(importedAsset);
            getWaveData(importedAsset);

            ((DramaMadeDouActivity) mActivity).defaultSelectAi();

        }).start();
    }

    private void updateAudioCache(List<String> audioPaths, CountDownLatch counter) {
        // WaveformManager receives the latch with the paths and counts it down as each file
        // finishes.
        WaveformManager.getInstance().generateWaveThumbnailCache(audioPaths, counter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // importedPaths keeps every imported path, so each imported file's waveform cache is
        // cleaned here.
        WaveformManager.getInstance().cleanWaveThumbnailCache(importedPaths);
    }

    private void pauseTimeLine() {
        // Pausing is delegated to the activity; with no activity attached nothing happens.
        if (mActivity == null) {
            return;
        }
        ((DramaMadeDouActivity) mActivity).pauseTimeLine();
    }

    public void setScrollView(int scroll) {
        isScrollView = scroll;
        mDefaultPlayControlView.setScroll(scroll);
        // -1 also rewinds the scroll view, the editor and the preview view model to time 0.
        if (scroll == -1) {
            mScrollView.scrollTo(0, 0);
            HuaweiAudioEditor mEditor1 = AudioManager.getInstance().getEditor();
            if (mEditor1 == null) {
                return;
            }
            mEditor1.seekTimeLine(0L, () -> {
            });
            mEditPreviewViewModel.setCurrentTimeLine(0L);
        }
    }

    public void setScrollViewNew() {
        // Unlocks scrolling (1) and rewinds to 0; the control-view update is posted to the UI
        // thread.
        isScrollView = 1;
        mScrollView.scrollTo(0, 0);
        HuaweiAudioEditor mEditor1 = AudioManager.getInstance().getEditor();
        if (mEditor1 == null) {
            return;
        }
        mEditor1.seekTimeLine(0L, () -> {
        });
        mEditPreviewViewModel.setCurrentTimeLine(0L);

        mActivity.runOnUiThread(() -> {
            mDefaultPlayControlView.setScroll(1);
        });
    }

    public void setSeekBarProgress(long time) {
        mCurrentTimeMs = time;
        float mThumbnailPicListWidth = getThumbnailPicListDisplayWidth();
        // mVideoDuration must already be known for this offset to make sense; e.g. duration 10000
        // ms, width 1500 px and time 4000 ms give 4000 / 10000 × 1500 = 600 px.
        float seekBarLeft = (float)mCurrentTimeMs / mVideoDuration * mThumbnailPicListWidth;
        mScrollView.scrollTo((int) seekBarLeft,0);
        mDefaultPlayControlView.setVideoSeekBar(time);

    }

    public float getThumbnailPicListDisplayWidth(){
        // Width is 50 dp per second of audio, rounded to whole pixels; e.g. 10000 ms with
        // dp2px(50) = 150 gives 10 × 150 = 1500 px.
        mThumbnailPicListDisplayWidth = (int) BigDecimalUtils.round(
                BigDecimalUtils.mul(BigDecimalUtils.div(mVideoDuration, 1000.0F),
                        ScreenUtil.dp2px(50.0F)), 0);
        return mThumbnailPicListDisplayWidth;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void onVideoProgressSeek(long value) {
        // 滑动
        Log.e(TAG, "onVideoProgressSeek - size========" + value);
        // Offsets past the end only clamp the displayed current time to the duration; times inside
        // the range seek the shared timeline.
        if (value > mVideoDuration) {
            playViewModel.setCurrentTime(mVideoDuration);
        } else {
            viewModel.setCurrentTimeLine(value);
        }
    }


    @Override
    public void onPlayProgress(long currentTime) {
        //播放进度
        if (mActivity != null && isAdded()) {
            mActivity.runOnUiThread(() -> {
                playViewModel.setPlayState(true);
            });
        }
        playViewModel.setCurrentTime(currentTime);
        mDefaultPlayControlView.setVideoSeekBar((int) currentTime);
    }

    @Override
    public void onPlayStopped() {
        Log.e(TAG, "onPlayStopped - size========");
        if (mActivity == null) {
            return;
        }
        mActivity.runOnUiThread(() -> {
            if (playViewModel == null) {
                return;
            }
            playViewModel.setPlayState(false);
        });
    }


    @Override
    public void onPlayFinished() {
        Log.e(TAG, "onPlayFinished - size========");
        // -1 tells the current-time observer to reset the stored time to 0.
        playViewModel.setCurrentTime(-1L);
    }

    @Override
    public void onPlayFailed() {
        Log.e(TAG, "onPlayFailed - size========");

        // Unlike onPlayStopped, this does not check for an attached activity before posting.
        mActivity.runOnUiThread(() -> {
            playViewModel.setPlayState(false);
        });

    }

    @Override
    public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy, boolean isScrollStop) {
        // Inverse of setSeekBarProgress; e.g. x 600 px, width 1500 px and duration 10000 ms give
        // 10000 × 600 / 1500 = 4000 ms.
        if (x >= 0) {
            //当前截取到的时间进度
            float mThumbnailPicListDisplayWidth = getThumbnailPicListDisplayWidth();
            float value = mVideoDuration * x / mThumbnailPicListDisplayWidth;
            onVideoProgressSeek((long) value);
            // The selected asset is re-read on every scroll change.
            selectedAsset = mEditPreviewViewModel.getSelectedAsset();
        }
    }


    /**
     * Requests volume samples over the asset's start-to-end range for the stored request id, then
     * appends each sample's max value, volume and time to the crop view on the UI thread.
     */
    protected class GetThumbNailTask extends AsyncTask<Void, Void, Void> {

        private String currentRequestId;
        private HAEAudioAsset asset;

        public GetThumbNailTask(String currentRequestId) {
            this.currentRequestId = currentRequestId;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            asset.updateVolumeObjects(currentRequestId, 5, asset.getStartTime(), asset.getEndTime(), new HAEAudioVolumeCallback() {
                @Override
                public void onAudioEnd() {
                    final CopyOnWriteArrayList<HAEAudioVolumeObject> audioList = asset.getAudioList();

                    mActivity.runOnUiThread(() -> {
                        Log.e(TAG, "getThumbNailNa - size========" + audioList.size());
                        for (int i = 0; i < audioList.size(); i++) {
                            mVideoCropView.addDataEnd(audioList.get(i).getMaxValue(), audioList.get(i).getVolume(), audioList.get(i).getTime());
                        }
                    });

                }

                @Override
                public void onAudioFail(int code, String msg) {
                    // A failed sample request is only logged; the crop view keeps whatever data it
                    // already had.
                    Log.e(TAG, "code:" + code + " msg:" + msg);
                }
            });
            return null;
        }
    }

    /**
     * Registers this fragment as the editor's play callback, so the playback callbacks above fire
     * only after an import has finished this step.
     */
    public void handleCutEventAudio(HAEAudioAsset asset) {
        Log.e(TAG, "handleCutEventAudio - size===11=====");
        AudioManager mAudioManager = AudioManager.getInstance();
        if (mAudioManager == null) {
            return;
        }
        HuaweiAudioEditor mEditor = mAudioManager.getEditor();
        if (mEditor == null) {
            return;
        }
        mEditor.setPlayCallback(this);

        Log.e(TAG, "handleCutEventAudio - size===22=====" + asset.getUuid());
        Log.e(TAG, "handleCutEventAudio - size===33=====" + mEditPreviewViewModel);
        // Selecting the UUID fires the selection observer, which shows the crop views for a lane-0
        // asset; setScrollViewNew then unlocks scrolling and rewinds to 0.
        mActivity.runOnUiThread(() -> {
            mEditPreviewViewModel.refreshAssetList();
            mEditPreviewViewModel.updateDuration();
            mEditPreviewViewModel.setCurrentTime(asset.getStartTime());
            mEditPreviewViewModel.isAlarmClock(System.currentTimeMillis());
            mEditPreviewViewModel.setSelectedUUID(asset.getUuid());
            setScrollViewNew();
        });
    }
}
