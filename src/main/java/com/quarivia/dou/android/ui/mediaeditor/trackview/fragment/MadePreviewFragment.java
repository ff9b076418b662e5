/*
 * Hosts the audio editing preview: a scrollable time ruler, a waveform view, a trim view and a
 * play control bar, all driven by the shared editor and timeline held by AudioManager.
 * importIntegration appends a lane and asset for a file and builds its waveform cache on a worker
 * thread. Then, on the UI thread, it registers this fragment as the play callback, selects the
 * asset and unlocks scrolling, and the selection observer loads lane-0 assets into the crop views.
 * Playback callbacks push time and state into VideoClipsPlayViewModel, whose observers update the
 * control bar, while scroll offsets are mapped back to times. Trim drags go through
 * handleCutEventVideo, and the control bar's delete action removes the asset and clears the
 * selection.
 */
package com.quarivia.dou.android.ui.mediaeditor.trackview.fragment;

import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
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
import com.quarivia.dou.android.ui.mediaeditor.MadeActivity;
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

public class MadePreviewFragment extends AudioFragment implements HuaweiAudioEditor.PlayCallback, ScrollViewListener {

    private static final String TAG = "MadePreviewFragment";
    /**
     * Holds the most recent waveform loader; getWaveData cancels and replaces it, so only one task
     * is referenced at a time.
     */
    protected GetThumbNailTask getThumbNailTask;

    private AudioThumView mVideoCropView;
    private ObservableScrollView mScrollView;

    /**
     * Total timeline length in milliseconds, set by the duration observer; it is the divisor or
     * factor in every pixel/time conversion below, so those give 0 until a duration arrives.
     */
    private long mVideoDuration = 0;

    private TimeLineView mImage;
    private SoundCropView mSoundCropView;
    private EditItemViewModel mEditViewModel;

    private AudioPreviewViewModel mEditPreviewViewModel;
    private MenuViewModel mMenuViewModel;
    private HuaweiAudioEditor mEditor;
    private HAETimeLine mTimeLine;
    private HAEAudioLane audioLane;
    private List<String> validPath = new ArrayList<>();
    private List<String> importedPaths = new ArrayList<>();

    /**
     * 控制line
     */
    private HAELane lanecut;
    /**
     * Results of the last trim call; handleCutEventVideo reads them right after cutting and resets
     * them once the views are refreshed, so they carry no state between calls that succeeded.
     */
    private boolean isCutSuccess;
    private boolean isMoveSuccess;
    private boolean isCutSuccessEnd;


    /**
     * Gate for loading the selected asset into the crop views; in the shown code it is only ever
     * set to true, by its initializer and by the no-asset branch of the selection observer.
     */
    private boolean list_flag = true;
    private MadePlayControlView mDefaultPlayControlView;
    /**
     * Playhead in milliseconds, read back from the saved-state bundle, reset to 0 when play
     * finishes, and taken from the control bar when play is toggled.
     */
    private long mCurrentTime = 0;
    private boolean isThumbNailTaskEnd = false;
    private HAEAudioAsset audioAsset;
    private boolean isTime = false;

    private HAEAsset selectedAsset;
    private VideoClipsPlayViewModel playViewModel;
    private boolean isPlaying;

    private long mCurrentTimeMs;
    private boolean isPlayState = false;
    private MainRecyclerData mainData;
    private float mThumbnailPicListDisplayWidth;
    /**
     * Scroll state: -1 locks the scroll view at 0, 0 is set after a delete, and 1 is set for a
     * fresh import by setScrollViewNew.
     */
    private int isScrollView = -1;
    /**
     * Refers to the latch of the most recent import; each worker waits on its own local reference.
     */
    private CountDownLatch latchCountdown;

    /**
     * Requests volume samples for one asset; doInBackground returns nothing, and the samples
     * arrive later through the SDK callback instead of the task's result.
     */
    protected class GetThumbNailTask extends AsyncTask<Void, Void, Void> {

        private String currentRequestId;
        /**
         * Assigned by getWaveData after construction and before execute; doInBackground
         * dereferences it, so it must be set first.
         */
        private HAEAudioAsset asset;

        public GetThumbNailTask(String requestId) {
            this.currentRequestId = requestId;
        }

        @Override
        protected Void doInBackground(Void... voids) {

            // The request covers the asset's whole span, from its start time to its end time, and
            // is keyed by the id given to the constructor.
            asset.updateVolumeObjects(currentRequestId, 5, asset.getStartTime(), asset.getEndTime(), new HAEAudioVolumeCallback() {
                @Override
                public void onAudioEnd() {
                    CopyOnWriteArrayList<HAEAudioVolumeObject> audioList = asset.getAudioList();
                    // View updates are moved to the UI thread; samples are appended in list order,
                    // each with its max value, volume and time.
                    mActivity.runOnUiThread(() -> {
                        Log.e(TAG, "getThumbNailNa - size========" + audioList.size());
                        for (int i = 0; i < audioList.size(); i++) {
                            mVideoCropView.addDataEnd(audioList.get(i).getMaxValue(), audioList.get(i).getVolume(), audioList.get(i).getTime());
                        }
                    });
                }

                @Override
                public void onAudioFail(int errorCode, String errorMsg) {
                    // A failure is only logged, so the waveform view stays as it was.
                    Log.e(TAG, "code:" + errorCode + " msg:" + errorMsg);
                }
            });

            return null;
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Assigned ahead of super.onCreate so the value is in place before the base class's
        // creation logic runs.
        navigationBarColor = R.color.bgm;
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            mCurrentTime = savedInstanceState.getLong("mCurrentTime");
        }
        // All four view models are scoped to the host activity, so any component asking the same
        // activity with the same factory gets the same instances.
        mEditViewModel = new ViewModelProvider(mActivity, mFactory).get(EditItemViewModel.class);
        playViewModel = new ViewModelProvider(mActivity, mFactory).get(VideoClipsPlayViewModel.class);
        mEditPreviewViewModel = new ViewModelProvider(mActivity, mFactory).get(AudioPreviewViewModel.class);
        mMenuViewModel = new ViewModelProvider(mActivity, mFactory).get(MenuViewModel.class);
    }

    @Override
    protected int setViewLayoutEvent() {
        return 0;
    }


    @Override
    protected void initView(View contentView) {
        mImage = contentView.findViewById(R.id.time_track);
        mScrollView = contentView.findViewById(R.id.gundong);
        mSoundCropView = contentView.findViewById(R.id.sound_video_view);
        mVideoCropView = contentView.findViewById(R.id.crop_video_view);
        mDefaultPlayControlView = contentView.findViewById(R.id.top_play_control_view);

        mainData = new MainRecyclerData(mActivity);
        viewModel.setMainData(mainData);
        mScrollView.setScrollViewListener(this);

        mDefaultPlayControlView.setVideoPlaying(false);
        // While unlocked the listener returns false, so the scroll view still handles the gesture
        // itself.
        mScrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Scrolling is locked while isScrollView is -1
                if (isScrollView == -1) {
                    mScrollView.scrollTo(0, 0);
                    return true;
                }
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_UP:
                        // On finger lift any playback is paused before startScrollerTask runs, so
                        // the position chosen by the drag is not overwritten by play progress.
                        if (isPlaying) {
                            pauseTimeLine();
                        }
                        mScrollView.startScrollerTask();
                        break;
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
        playViewModel.getVideoDuration().observe(this, (Observer<Long>) duration -> {
            // A new duration resizes the time ruler, sets the control bar's total and forwards the
            // value to the activity.
            mVideoDuration = duration;
            mImage.setVisibility(View.VISIBLE);
            mImage.setAsset(mVideoDuration);
            mImage.requestLayout();
            mDefaultPlayControlView.setTotalTime(duration);
            Log.e(TAG, "initData========时间=============" + mVideoDuration);
            ((MadeActivity) mActivity).setDuration(mVideoDuration);
        });
        playViewModel.getCurrentTime().observe(this, currentTime -> {
            // -1 is the sentinel posted by onPlayFinished; it rewinds the local playhead to 0 and
            // leaves the control bar's running time untouched.
            if (currentTime == -1L) {
                mCurrentTime = 0;
            } else {
                mCurrentTime = currentTime;
                mDefaultPlayControlView.updateRunningTime(currentTime);
            }
        });

        // The same play-state stream is observed again in initViewModelObserve to set isPlaying;
        // here it drives the control bar and isPlayState.
        playViewModel.getPlayState().observe(this, isPlaying -> {
            mDefaultPlayControlView.setVideoPlaying(isPlaying);
            isPlayState = isPlaying;
        });
    }

    @Override
    protected void initEvent() {
        mDefaultPlayControlView.setVisibility(View.VISIBLE);

        // A change of the main-lane asset becomes a selection by UUID, which drives the observer
        // below; the cast requires the asset to be an audio asset.
        mEditPreviewViewModel.getMainLaneAssetChanged().observe(getViewLifecycleOwner(), asset -> {
            HAEAudioAsset audioAsset = (HAEAudioAsset) asset;
            mEditPreviewViewModel.setSelectedUUID(audioAsset.getUuid());
        });

        mEditPreviewViewModel.getSelectedUUID().observe(getViewLifecycleOwner(), uuid -> {
            // Null, empty or the literal text "null" all mean no selection; the delete path uses
            // the empty string to reach this branch.
            if (uuid == null || uuid.equals("") || uuid.equals("null")) {
                if (mDefaultPlayControlView != null) {
                    mDefaultPlayControlView.setNo(false);
                }
                return;

            }
            // A UUID with no resolvable asset re-arms list_flag and shows the second menu row,
            // unless a text, text template, sticker or trailer edit is in progress.
            if (mEditPreviewViewModel.getSelectedAsset() == null) {
                if (!mEditPreviewViewModel.isEditTextStatus()
                        && !mEditPreviewViewModel.isEditTextTemplateStatus()
                        && !mEditPreviewViewModel.isEditStickerStatus()
                        && !mEditPreviewViewModel.isTrailerStatus()) {
                    list_flag = true;
                    mEditViewModel.setIsShowSecondItem(true);
                }
                return;
            }

            HAEAsset asset = mEditPreviewViewModel.getSelectedAsset();

            if (AudioManager.getInstance().getTimeLine() == null) {
                return;
            }

            // Only assets on lane 0 are loaded into the waveform and trim views, each with the
            // asset's full duration as its span.
            if (list_flag && asset != null && asset.getLaneIndex() == 0) {
                mVideoCropView.setVisibility(View.VISIBLE);
                mSoundCropView.setVisibility(View.VISIBLE);
                Log.e(TAG, "getSelectedUUID - 点击画面" + asset.getDuration());
                mVideoCropView.setAsset(asset, asset.getDuration());
                mSoundCropView.setAsset(asset, asset.getDuration());
                if (mDefaultPlayControlView != null) {
                    mDefaultPlayControlView.setNo(true);
                }
            }
        });

        mDefaultPlayControlView.setSeekListener(new MadePlayControlView.OnSeekListener() {
            @Override
            public void onSeek(int progress) {
                mEditPreviewViewModel.setCurrentTimeLine(progress);
            }
        });
        mDefaultPlayControlView.setOnPlayControlListener(new MadePlayControlView.OnPlayControlClickListener() {
            @Override
            public void onVoiceStateChange(boolean isVoiceUp) {
                HuaweiAudioEditor instance = AudioManager.getInstance().getEditor();
                if (instance == null) return;
                if (viewModel == null) return;
                MutableLiveData<Boolean> isFootShow = viewModel.getIsFootShow();
                if (isFootShow == null) return;
                Boolean value = isFootShow.getValue();
                // Mute changes are ignored while the foot flag is true; a null value counts as
                // false and lets the change through.
                if (value != null && value.booleanValue()) {
                    return;
                }
                instance.setGlobalMuteState(isVoiceUp);
            }

            @Override
            public void onPlayStateChange(boolean isPlaying) {
                HuaweiAudioEditor editor = AudioManager.getInstance().getEditor();
                if (editor == null) {
                    return;
                }
                Log.e(TAG, "删除 - 播放:" + mDefaultPlayControlView.getCurrentTime());
                // The control bar's displayed time is used as the point to resume from.
                mCurrentTime = mDefaultPlayControlView.getCurrentTime();
                isPlayState = isPlaying;

                if (isPlayState) {
                    // Starting within 40 ms of the end restarts from 0; e.g. with duration 10000
                    // and playhead 9970, 10000 - 9970 = 30 < 40, so play begins at 0.
                    if (mVideoDuration - mCurrentTime < 40) {
                        mCurrentTime = 0L;
                    }
                    // Play is started only from the seek completion callback, so it runs from the
                    // sought position through the full duration.
                    editor.seekTimeLine(mCurrentTime, () -> {
                        editor.playTimeLine(mCurrentTime, mVideoDuration);
                    });
                } else {
                    editor.pauseTimeLine();
                }
            }
        });


        mSoundCropView.setCutVideoListener(new SoundCropView.CutVideoResult() {
            @Override
            public void cutResult(HAEAsset haeAsset, long time, int type, int position) {
                // Trim view type 0 becomes 1 (start edge, trim in) and any other type becomes -1
                // (end edge, trim out), the convention handleCutEventVideo reads.
                int start = type == 0 ? 1 : -1;
                handleCutEventVideo(position, haeAsset, time, start);
            }

            @Override
            public void isInCut() {
            }

            @Override
            public void cut(long time) {
            }
        });
        mDefaultPlayControlView.setOnNoListener(new MadePlayControlView.OnNoClickListener() {
            @Override
            public void onNoChange() {
                HuaweiAudioEditor editor = AudioManager.getInstance().getEditor();
                HAETimeLine timeline = AudioManager.getInstance().getTimeLine();
                if (editor == null) {
                    return;
                }
                if (timeline == null) {
                    return;
                }
                HAEAsset selectedAsset = mEditPreviewViewModel.getSelectedAsset();

                if (selectedAsset == null) {
                    return;
                }

                // The asset's own lane is looked up first; a null editor, timeline, selection or
                // lane makes the delete a no-op.
                HAEAudioLane lane = timeline.getAudioLane(selectedAsset.getLaneIndex());
                if (lane == null) {
                    return;
                }
                mEditPreviewViewModel.setDellUUID(selectedAsset.getUuid());
                // After removing the asset, lane 0 is removed from the timeline; the empty UUID
                // then routes the selection observer through its no-selection branch.
                lane.removeAsset(selectedAsset.getIndex());
                timeline.removeAudioLane(0);
                mEditPreviewViewModel.setSelectedUUID("");
                mEditPreviewViewModel.updateDuration();
                mMenuViewModel.pauseTimeLine();
                mVideoCropView.setVisibility(View.GONE);
                mSoundCropView.setVisibility(View.GONE);
                mDefaultPlayControlView.setScroll(0);
                // Scroll state 0 leaves scrolling unlocked; only the latest imported path's
                // waveform cache is freed here, while importedPaths keeps every path for
                // onDestroy.
                isScrollView = 0;
                ((MadeActivity) mActivity).setReset();
                WaveformManager.getInstance().cleanWaveThumbnailCache(validPath);
            }
        });
    }

    /**
     * Applies a trim drag of time milliseconds to the start (type > 0) or end (otherwise) of an
     * audio asset, then refreshes the view model and both crop views; a negative time restores
     * trimmed audio and is clamped to what was trimmed, e.g. trimIn 300 and time -500 becomes
     * -300.
     */
    public void handleCutEventVideo(int position, HAEAsset asset, long time, int type) {
        // A zero-length drag changes nothing.
        if (time == 0) {
            return;
        }
        HAEAudioAsset audioAsset = (HAEAudioAsset) asset;

        if (time < 0) {
            long diff = 0;
            //如果trim in拖动幅度已经超过trimIn值
            if (type == 1 && Math.abs(time) > audioAsset.getTrimIn()) {
                diff = 0 - audioAsset.getTrimIn();
                time = diff;
            } else if (type == -1 && Math.abs(time) > audioAsset.getTrimOut()) {
                diff = 0 - audioAsset.getTrimOut();
                time = diff;
            }
        }

        // The shared editor and its timeline must already exist; neither is null-checked here.
        int index = audioAsset.getLaneIndex();
        HuaweiAudioEditor editor = AudioManager.getInstance().getEditor();
        HAETimeLine timeLine = editor.getTimeLine();
        //裁剪
        lanecut = timeLine.getAudioLane(index);
        if (type > 0) {
            // To restore audio at the start, the asset is first moved on its own lane with -time,
            // a positive value, as the position argument, and then cut.
            if (time < 0) {
                isMoveSuccess = timeLine
                        .moveAssetPosition(HAELane.HAELaneType.AUDIO, asset.getLaneIndex(), asset.getIndex(),
                                asset.getLaneIndex(), -time);
            }
            isCutSuccess = lanecut.cutAsset(audioAsset.getIndex(), time, HAELane.HAETrimType.TRIM_IN);
        } else {
            isCutSuccessEnd = lanecut.cutAsset(audioAsset.getIndex(), time, HAELane.HAETrimType.TRIM_OUT);
        }

        // After a successful start trim the asset is moved back to position 0 on its lane, the
        // current time jumps to its new start, and both views reload with the new duration.
        if (isCutSuccess) {
            isMoveSuccess = timeLine
                    .moveAssetPosition(HAELane.HAELaneType.AUDIO, asset.getLaneIndex(), asset.getIndex(),
                            asset.getLaneIndex(), 0);
            mEditPreviewViewModel.updateDuration();
            mEditPreviewViewModel.setCurrentTime(audioAsset.getStartTime());
            mEditPreviewViewModel.isAlarmClock(System.currentTimeMillis());

            mSoundCropView.setAsset(asset, asset.getDuration());
            mSoundCropView.setAssetut(true);
            mVideoCropView.setAsset(asset, asset.getDuration());
            isCutSuccess = false;
            isMoveSuccess = false;
        }
        // End trims keep the position and move the current time to the asset's new end instead.
        if (isCutSuccessEnd) {
            mEditPreviewViewModel.updateDuration();
            mEditPreviewViewModel.setCurrentTime(audioAsset.getEndTime());
            mEditPreviewViewModel.isAlarmClock(System.currentTimeMillis());
            mSoundCropView.setAsset(asset, asset.getDuration());
            mSoundCropView.setAssetut(true);
            mVideoCropView.setAsset(asset, asset.getDuration());
            isCutSuccessEnd = false;
        }
    }

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_made_preview;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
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
        // Does nothing until onCreate has obtained the view model; initObject is the caller.
        if (mEditPreviewViewModel == null) {
            return;
        }
        mEditPreviewViewModel.updateTimeLine();
    }


    @Override
    public void onBackPressed() {
    }

    @Override
    protected void initViewModelObserve() {
        viewModel.getSelectedUUID().observe(this, s -> {
            if (s == null || s.equals("") || s.equals("null")) {
            }
            Log.e(TAG, "getDellUUID initViewModelObserve  uuid");
        });

        // A non-empty deleted UUID switches setNo off on the control bar; an empty one is only
        // logged.
        viewModel.getDellUUID().observe(this, s -> {
            if (s == null || s.equals("") || s.equals("null")) {
                Log.e(TAG, "getDellUUID is  null");
            } else {
                Log.e(TAG, "getDellUUID 111111111  返回键");
                if (mDefaultPlayControlView != null) {
                    mDefaultPlayControlView.setNo(false);
                }
            }
        });

        // Image list changes only set isTime, and only when a timeline exists.
        viewModel.getImageItemList().observe(this, list -> {
            HAETimeLine timeline = AudioManager.getInstance().getTimeLine();
            Log.e(TAG, "getImageItemList - size========" + timeline);
            if (timeline == null) return;
            isTime = true;
        });

        viewModel.getClearImageItemList().observe(this, list -> {
            HAETimeLine timeline = AudioManager.getInstance().getTimeLine();
            Log.e(TAG, "getClearImageItemList - size========" + timeline);
            if (timeline == null) return;
            isTime = true;
        });

        playViewModel.getPlayState().observe(this, isPlaying -> {
            this.isPlaying = isPlaying;
        });
    }


    private void getWaveData(HAEAudioAsset asset) {
        // Any previous task is cancelled and dropped before a new one, keyed by the asset's
        // thumbnail request id, is started.
        if (getThumbNailTask != null) {
            getThumbNailTask.cancel(true);
            getThumbNailTask = null;
        }
        getThumbNailTask = new GetThumbNailTask(asset.getThumbNailRequestId());
        getThumbNailTask.asset = asset;
        getThumbNailTask.execute();
    }

    /**
     * Paths whose waveform cache is being built; a path is added before its worker starts and
     * removed on the UI thread when it is done.
     */
    private List<String> waveFileList = new ArrayList<String>();

    /**
     * Each call appends a new audio lane holding the file at the timeline's current time;
     * validPath keeps only the latest path, and importedPaths keeps every path once.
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
        // Re-importing a path whose cache is still being built adds the lane and asset but skips a
        // second cache build and selection.
        if (waveFileList.contains(path)) {
            return;
        }
        waveFileList.add(path);
        // The path list and asset are copied into locals so a later import changing the fields
        // does not affect this worker.
        final List<String> paths = new ArrayList<>(validPath);
        final HAEAudioAsset asset = audioAsset;
        Thread thread = new Thread(() -> {
            // One count per path; with the single path here, the latch opens after one count-down.
            CountDownLatch latch = new CountDownLatch(paths.size());
            latchCountdown = latch;
            updateAudioCache(paths, latch);
            try {
                // wait for all decoding data loaded
                latch.await();
                Log.e(TAG, "all the audio data load complete");
            } catch (InterruptedException e) {
                // On interrupt the wait ends early and setup still continues below.
                Log.e(TAG, "got exception " + e.getMessage());
            }
            if (mActivity == null) {
                return;
            }
            // Back on the UI thread the in-progress mark is cleared, then the asset is selected
            // and registered for callbacks, waveform loading starts, and the activity picks its
            // default.
            mActivity.runOnUiThread(() -> {
                waveFileList.remove(path);
                if (mActivity == null) {
                    return;
                }
                isThumbNailTaskEnd = true;
                handleCutEventAudio(asset);

                getWaveData(asset);
                ((MadeActivity) mActivity).defaultSelectAi();
            });
        });
        thread.start();
    }

    private void updateAudioCache(List<String> mAudioPathList, CountDownLatch mLatchCountdown) {
        WaveformManager.getInstance().generateWaveThumbnailCache(mAudioPathList, mLatchCountdown);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Frees the waveform cache for every path imported while this fragment lived.
        WaveformManager.getInstance().cleanWaveThumbnailCache(importedPaths);
    }


    private void pauseTimeLine() {
        if (mActivity == null) {
            return;
        }
        ((MadeActivity) mActivity).pauseTimeLine();
    }

    /**
     * Stores the scroll state and mirrors it on the control bar; -1 also rewinds the view and
     * editor to 0, and the view model is rewound only when an editor exists.
     */
    public void setScrollView(int position) {
        isScrollView = position;
        mDefaultPlayControlView.setScroll(position);
        if (position == -1) {
            mScrollView.scrollTo(0, 0);
            HuaweiAudioEditor instance = AudioManager.getInstance().getEditor();
            if (instance == null) {
                return;
            }
            instance.seekTimeLine(0, () -> {
            });
            mEditPreviewViewModel.setCurrentTimeLine(0);
        }
    }

    /**
     * Unlocks scrolling for a fresh import and rewinds to 0; the control bar update is posted to
     * the UI thread and is skipped when no editor exists, because it follows the early return.
     */
    public void setScrollViewNew() {
        isScrollView = 1;
        mScrollView.scrollTo(0, 0);
        HuaweiAudioEditor instance = AudioManager.getInstance().getEditor();
        if (instance == null) {
            return;
        }
        instance.seekTimeLine(0, () -> {
        });
        mEditPreviewViewModel.setCurrentTimeLine(0);
        mActivity.runOnUiThread(() -> mDefaultPlayControlView.setScroll(1));
    }

    public void setSeekBarProgress(long currentTime) {
        this.mCurrentTimeMs = currentTime;
        // Maps time to scroll offset as time / duration * width; e.g. 5000 ms of 20000 ms on a
        // 3000 px track gives 750 px.
        float x = mCurrentTimeMs / (float) mVideoDuration * getThumbnailPicListDisplayWidth();
        mScrollView.scrollTo((int) x, 0);
        mDefaultPlayControlView.setVideoSeekBar(currentTime);
    }

    /**
     * Track width in pixels at 50 dp per second, rounded to whole pixels; e.g. 12000 ms gives 12 *
     * dp2px(50), or 1800 px if dp2px(50) is 150.
     */
    public float getThumbnailPicListDisplayWidth() {
        mThumbnailPicListDisplayWidth = (int) BigDecimalUtils.round(
                BigDecimalUtils.mul(
                        BigDecimalUtils.div(mVideoDuration, 1000f),
                        ScreenUtil.dp2px(50f)
                ),
                0
        );
        return mThumbnailPicListDisplayWidth;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void onVideoProgressSeek(long currentTime) {
        Log.e(TAG, "onVideoProgressSeek - size========" + currentTime);
        // Times past the end are clamped to the duration through the play view model; the rest go
        // to the base view model's timeline.
        if (currentTime > mVideoDuration) {
            playViewModel.setCurrentTime(mVideoDuration);
            return;
        }
        viewModel.setCurrentTimeLine(currentTime);
    }

    /**
     * Inverse of setSeekBarProgress: time = duration * x / width; e.g. x 750 on a 3000 px track of
     * 20000 ms gives 5000.
     */
    @Override
    public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy, boolean onUser) {
        // Negative overscroll offsets are ignored.
        if (x < 0) {
            return;
        }
        float thumbnailLength = getThumbnailPicListDisplayWidth();
        onVideoProgressSeek((long) (mVideoDuration * x / thumbnailLength));
        // The selected asset is refreshed on every scroll.
        selectedAsset = mEditPreviewViewModel.getSelectedAsset();
    }

    @Override
    public void onPlayProgress(long timestamp) {
        // Play state is posted to the UI thread only while attached, but the time and seek bar are
        // set directly on the calling thread.
        if (mActivity != null && isAdded()) {
            mActivity.runOnUiThread(() -> playViewModel.setPlayState(true));
        }

        playViewModel.setCurrentTime(timestamp);
        mDefaultPlayControlView.setVideoSeekBar((int) timestamp);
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
        // -1 is the finish sentinel handled by the current-time observer in initData.
        playViewModel.setCurrentTime(-1L);
    }

    @Override
    public void onPlayFailed() {
        Log.e(TAG, "onPlayFailed - size========");
        mActivity.runOnUiThread(() -> playViewModel.setPlayState(false));
    }

    /**
     * Ends an import: registers this fragment as the editor's play callback, then on the UI thread
     * refreshes the asset list and duration, moves to the asset's start, selects it, which lets
     * the selection observer load the crop views, and unlocks scrolling.
     */
    public void handleCutEventAudio(HAEAudioAsset eaAsset) {
        Log.e(TAG, "handleCutEventAudio - size===11=====");
        AudioManager instance = AudioManager.getInstance();
        if (instance == null) {
            return;
        }
        HuaweiAudioEditor editor = instance.getEditor();
        if (editor == null) {
            return;
        }
        editor.setPlayCallback(this);
        Log.e(TAG, "handleCutEventAudio - size===22=====" + eaAsset.getUuid());
        Log.e(TAG, "handleCutEventAudio - size===33=====" + mEditPreviewViewModel);
        mActivity.runOnUiThread(() -> {
            mEditPreviewViewModel.refreshAssetList();
            mEditPreviewViewModel.updateDuration();
            mEditPreviewViewModel.setCurrentTime(eaAsset.getStartTime());
            mEditPreviewViewModel.isAlarmClock(System.currentTimeMillis());
            mEditPreviewViewModel.setSelectedUUID(eaAsset.getUuid());
            setScrollViewNew();
        });
    }

}
