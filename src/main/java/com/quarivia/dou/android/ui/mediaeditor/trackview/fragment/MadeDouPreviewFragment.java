/*
 * Shows an audio preview screen: a time ruler, a horizontally scrollable track whose scroll
 * position maps to playback time, play and mute controls, and two crop views that trim the
 * selected clip. importIntegration appends each chosen file as a new audio lane, then a worker
 * thread waits for its waveform cache, registers this fragment as the editor's play callback,
 * refreshes the shared view models and starts a task that feeds volume samples to a crop view.
 * mVideoDuration, set by the duration observer, drives every conversion between scroll pixels and
 * milliseconds. isScrollView gates touch scrolling and is changed only by setScrollView and
 * setScrollViewNew.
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
import com.quarivia.dou.android.ui.mediaeditor.MadeDouActivity;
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

/**
 * Receives playback events once handleCutEventAudio registers it with the editor, and scroll
 * events through the listener set in initView.
 */
public class MadeDouPreviewFragment extends AudioFragment implements HuaweiAudioEditor.PlayCallback, ScrollViewListener {
    private static final String TAG = "MadeDouPreviewFragment";
    protected GetThumbNailTask getThumbNailTask;
    private TimeLineView mImage;
    private ObservableScrollView mScrollView;
    private long mVideoDuration = 0L;

    private MadePlayControlView mDefaultPlayControlView;

    private EditItemViewModel mEditViewModel;
    private VideoClipsPlayViewModel playViewModel;
    private AudioPreviewViewModel mEditPreviewViewModel;
    private MenuViewModel mMenuViewModel;

    private MainRecyclerData mainData;
    private float mThumbnailPicListDisplayWidth;
    /**
     * Paths whose waveform generation is still running; a repeated import of such a path still
     * appends a new asset but skips the waveform work.
     */
    private List<String> waveFileList = new CopyOnWriteArrayList<>();
    /**
     * Holds the latch of the most recent import, assigned on the worker thread.
     */
    private CountDownLatch latchCountdown;
    /**
     * Holds only the path of the current import; it is cleared and refilled on each call.
     */
    private List<String> validPath = new ArrayList<>();
    /**
     * Every distinct path imported during this fragment's life, kept so onDestroy can clean all of
     * their waveform caches.
     */
    private List<String> importedPaths = new CopyOnWriteArrayList<>();
    private HAELane lanecut;
    private HAEAudioAsset audioAsset;
    private HuaweiAudioEditor mEditor;
    private HAETimeLine mTimeLine;
    private HAEAudioLane audioLane;
    private HAEAsset selectedAsset;
    private SoundCropView mSoundCropView;
    private AudioThumView mVideoCropView;
    private boolean list_flag = true;
    private long mCurrentTime = 0;
    private long mCurrentTimeMs;
    private boolean isThumbNailTaskEnd = false;
    private boolean isTime = false;
    private boolean isPlaying;

    private boolean isPlayState = false;
    private boolean isCutSuccess;
    private boolean isCutSuccessEnd;
    private boolean isMoveSuccess;

    /**
     * -1 locks touch scrolling; setScrollView stores any other value passed in, and
     * setScrollViewNew stores 1.
     */
    private int isScrollView = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        navigationBarColor = R.color.bgm;
        super.onCreate(savedInstanceState);
        // Restores the playhead under the key "mCurrentTime" when the fragment is recreated.
        if (savedInstanceState != null) {
            mCurrentTime = savedInstanceState.getLong("mCurrentTime");
        }
        // All four view models come from the activity's scope, so they are the same instances
        // other screens of that activity get through the same factory.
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
    public void onBackPressed() {
    }

    @Override
    protected void initView(View view) {
        mImage = view.findViewById(R.id.time_track);
        mScrollView = (ObservableScrollView) view.findViewById(R.id.gundong);
        mSoundCropView = view.findViewById(R.id.sound_video_view);
        mVideoCropView = view.findViewById(R.id.crop_video_view);
        mDefaultPlayControlView = view.findViewById(R.id.top_play_control_view);
        mainData = new MainRecyclerData(mActivity);
        viewModel.setMainData(mainData);
        mScrollView.setScrollViewListener(this);
        mDefaultPlayControlView.setVideoPlaying(false);
        // Returning true while locked consumes the gesture after snapping back to the start;
        // returning false otherwise lets the scroll view scroll normally.
        mScrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Scrolling is locked until setScrollView enables it
                if (isScrollView == -1) {
                    mScrollView.scrollTo(0, 0);
                    return true;
                }
                // Lifting the finger pauses any running playback, so the position the user
                // scrolled to is not overwritten by playback progress.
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
    protected int setViewLayoutEvent() {
        return 0;
    }

    @Override
    protected void initObject() {
        resetView();
    }

    @Override
    protected void initData() {
        // The duration feeds the ruler, the control's total time and the activity, and it becomes
        // the mVideoDuration used by every pixel-to-time conversion.
        playViewModel.getVideoDuration().observe(this, new Observer<Long>() {
            @Override
            public void onChanged(Long result) {
                mVideoDuration = result;
                mImage.setVisibility(View.VISIBLE);
                mImage.setAsset(mVideoDuration);
                mImage.requestLayout();
                mDefaultPlayControlView.setTotalTime(result);
                ((MadeDouActivity) mActivity).setDuration(mVideoDuration);
            }
        });

        playViewModel.getCurrentTime().observe(this, new Observer<Long>() {
            @Override
            public void onChanged(Long result) {
                // -1 is the value onPlayFinished posts; it rewinds the stored time to 0 without
                // moving the control's running time.
                if (result == -1) {
                    mCurrentTime = 0;
                    return;
                }
                mCurrentTime = result;
                mDefaultPlayControlView.updateRunningTime(result);
            }
        });

        playViewModel.getPlayState().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean playing) {
                mDefaultPlayControlView.setVideoPlaying(playing);
                isPlayState = playing;
            }
        });
    }

    @Override
    protected void initEvent() {
        mDefaultPlayControlView.setVisibility(View.VISIBLE);

        // A change of the main-lane asset selects that asset's UUID, which triggers the observer
        // below.
        mEditPreviewViewModel.getMainLaneAssetChanged().observe(getViewLifecycleOwner(), renderAsset -> {
            HAEAudioAsset asset = (HAEAudioAsset) renderAsset;
            mEditPreviewViewModel.setSelectedUUID(asset.getUuid());
        });
        mEditPreviewViewModel.getSelectedUUID().observe(getViewLifecycleOwner(), uuid -> {
                    // Empty strings and the literal text "null" both mean nothing is selected.
                    if (uuid == null || uuid.equals("") || uuid.equals("null")) {
                        return;
                    }
                    HAEAsset selectedAsset = null;
                    // With no selected asset, text, template, sticker or trailer editing keeps the
                    // current menu; otherwise the second-level menu is shown.
                    if (mEditPreviewViewModel.getSelectedAsset() == null) {
                        if (mEditPreviewViewModel.isEditTextStatus() || mEditPreviewViewModel.isEditTextTemplateStatus()
                                || mEditPreviewViewModel.isEditStickerStatus() || mEditPreviewViewModel.isTrailerStatus()) {
                            return;
                        }
                        list_flag = true;
                        mEditViewModel.setIsShowSecondItem(true);
                        return;
                    }
                    selectedAsset = mEditPreviewViewModel.getSelectedAsset();
                    if (AudioManager.getInstance().getTimeLine() == null) {
                        return;
                    }
                    if (list_flag && selectedAsset != null) {
                        // Only assets on lane 0 are loaded into the two crop views, each given the
                        // asset and its current duration.
                        if (selectedAsset.getLaneIndex() == 0) {
                            mVideoCropView.setVisibility(View.VISIBLE);
                            mSoundCropView.setVisibility(View.VISIBLE);

                            Log.e(TAG, "getSelectedUUID - 点击画面" + selectedAsset.getDuration());
                            mVideoCropView.setAsset(selectedAsset, selectedAsset.getDuration());
                            mSoundCropView.setAsset(selectedAsset, selectedAsset.getDuration());
                        }
                    }
                }
        );

        mDefaultPlayControlView.setSeekListener(new MadePlayControlView.OnSeekListener() {
            @Override
            public void onSeek(int progress) {
                mEditPreviewViewModel.setCurrentTimeLine(progress);
            }
        });
        mDefaultPlayControlView.setOnPlayControlListener(new MadePlayControlView.OnPlayControlClickListener() {

            @Override
            public void onVoiceStateChange(boolean isMute) {
                HuaweiAudioEditor mEditor = AudioManager.getInstance().getEditor();
                // Muting applies only when the footer is not showing; a null footer value counts
                // as not showing.
                if (mEditor == null || viewModel == null) {
                    return;
                }
                MutableLiveData<Boolean> isFootShow = viewModel.getIsFootShow();
                if (isFootShow == null) {
                    return;
                }
                Boolean bFootShow = isFootShow.getValue();
                if (bFootShow != null && bFootShow == true) {
                    return;
                }
                mEditor.setGlobalMuteState(isMute);
            }

            @Override
            public void onPlayStateChange(boolean isPlay) {
                HuaweiAudioEditor mEditor = AudioManager.getInstance().getEditor();
                if (mEditor == null) {
                    return;
                }
                Log.e(TAG, "删除 - 播放:" + mDefaultPlayControlView.getCurrentTime());
                mCurrentTime = mDefaultPlayControlView.getCurrentTime();
                isPlayState = isPlay;
                if (isPlayState) {
                    // Playback near the end restarts from the beginning: with a 10000 ms duration,
                    // 9970 ms (30 ms left) plays from 0, while 9950 ms (50 ms left) plays from
                    // 9950.
                    if (mVideoDuration - mCurrentTime < 40) {
                        mCurrentTime = 0;
                    }
                    // Playback starts in the seek's completion callback, so it begins only after
                    // the seek is done.
                    mEditor.seekTimeLine(mCurrentTime, () -> mEditor.playTimeLine(mCurrentTime, mVideoDuration));
                } else {
                    mEditor.pauseTimeLine();
                }
            }
        });
        mSoundCropView.setCutVideoListener(new SoundCropView.CutVideoResult() {
            @Override
            public void cutResult(HAEAsset retAsset, long cutTime, int tag, int position) {
                // Tag 0 maps to action 1, a trim at the clip's start; any other tag maps to -1, a
                // trim at its end.
                handleCutEventVideo(position, retAsset, cutTime, tag == 0 ? 1 : -1);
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
     * Trims the selected audio asset at one edge: a positive cutTimeMs removes audio, a negative
     * one restores previously trimmed audio, and 0 does nothing. On success it reloads both crop
     * views and moves the shared playhead to the edited edge.
     */
    public void handleCutEventVideo(int position, HAEAsset selectedAsset, long cutTimeMs, int action) {
        if (cutTimeMs == 0) {
            return;
        }
        HAEAudioAsset audioAsset = (HAEAudioAsset) selectedAsset;
        // A negative cut may not exceed the trim available on that side
        if (cutTimeMs < 0) {
            // Example: with trimIn 300 ms, a start cut of -500 is clamped to -300; with trimOut
            // 200 ms, an end cut of -150 passes unchanged.
            if (action == 1 && -cutTimeMs > audioAsset.getTrimIn()) {
                cutTimeMs = -audioAsset.getTrimIn();
            } else if (action == -1 && -cutTimeMs > audioAsset.getTrimOut()) {
                cutTimeMs = -audioAsset.getTrimOut();
            }
        }
        int laneIndex = audioAsset.getLaneIndex();
        HAETimeLine timeline = AudioManager.getInstance().getEditor().getTimeLine();
        lanecut = timeline.getAudioLane(laneIndex);
        if (action > 0) {
            // When restoring audio at the start, the asset is first moved to position -cutTimeMs
            // (a positive value) on its own lane so the restored head has room before it.
            if (cutTimeMs < 0) {
                isMoveSuccess = timeline.moveAssetPosition(HAELane.HAELaneType.AUDIO, selectedAsset.getLaneIndex(), selectedAsset.getIndex(), selectedAsset.getLaneIndex(), -cutTimeMs);
            }
            isCutSuccess = lanecut.cutAsset(audioAsset.getIndex(), cutTimeMs, HAELane.HAETrimType.TRIM_IN);
        } else {
            isCutSuccessEnd = lanecut.cutAsset(audioAsset.getIndex(), cutTimeMs, HAELane.HAETrimType.TRIM_OUT);
        }
        // After a successful start trim the asset is returned to position 0 and the playhead goes
        // to its start. Both flags are reset, so the next call does not repeat this block.
        if (isCutSuccess) {
            isMoveSuccess = timeline.moveAssetPosition(HAELane.HAELaneType.AUDIO, selectedAsset.getLaneIndex(), selectedAsset.getIndex(), selectedAsset.getLaneIndex(), 0L);
            mEditPreviewViewModel.updateDuration();
            mEditPreviewViewModel.setCurrentTime(audioAsset.getStartTime());
            mEditPreviewViewModel.isAlarmClock(System.currentTimeMillis());
            mSoundCropView.setAsset(selectedAsset, selectedAsset.getDuration());
            mSoundCropView.setAssetut(true);
            mVideoCropView.setAsset(selectedAsset, selectedAsset.getDuration());
            isCutSuccess = false;
            isMoveSuccess = false;
        }
        // An end trim puts the playhead at the asset's new end time instead.
        if (isCutSuccessEnd) {
            mEditPreviewViewModel.updateDuration();
            mEditPreviewViewModel.setCurrentTime(audioAsset.getEndTime());
            mEditPreviewViewModel.isAlarmClock(System.currentTimeMillis());
            mSoundCropView.setAsset(selectedAsset, selectedAsset.getDuration());
            mSoundCropView.setAssetut(true);
            mVideoCropView.setAsset(selectedAsset, selectedAsset.getDuration());
            isCutSuccessEnd = false;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Initializes the thumbnail memory cache each time the view is created.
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
        // Returns when onCreate has not yet obtained the view model.
        if (mEditPreviewViewModel == null) {
            return;
        }
        mEditPreviewViewModel.updateTimeLine();
    }

    @Override
    protected void initViewModelObserve() {
        viewModel.getSelectedUUID().observe(this, uuid -> {
            if (uuid == null || uuid.equals("")) {
                return;
            }
            if (uuid.equals("null")) {
                return;
            }
            Log.e(TAG, "getDellUUID initViewModelObserve  uuid");
        });
        viewModel.getImageItemList().observe(this, imageItemList -> {
            HAETimeLine mEditor = AudioManager.getInstance().getTimeLine();
            Log.e(TAG, "getImageItemList - size========" + mEditor);
            if (mEditor == null) {
                return;
            }
            // isTime is set only once a timeline exists.
            isTime = true;
        });
        viewModel.getClearImageItemList().observe(this, imageItemList -> {
            HAETimeLine mEditor = AudioManager.getInstance().getTimeLine();
            if (mEditor == null) {
                return;
            }
            isTime = true;
        });
        playViewModel.getPlayState().observe(this, isPlaying -> {
                    // Mirrors the play state so the touch handler knows whether to pause when the
                    // finger lifts.
                    this.isPlaying = isPlaying;
                }
        );
    }

    /**
     * Loads volume samples for one asset between its start and end times. The asset field must be
     * assigned before execute, as getWaveData does.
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
                    // When the samples are complete, each one's max value, volume and time is
                    // handed to the crop view on the UI thread; a failure is only logged.
                    CopyOnWriteArrayList<HAEAudioVolumeObject> audioList = asset.getAudioList();
                    mActivity.runOnUiThread(() -> {
                        Log.e(TAG, "getThumbNailNa - size========" + audioList.size());
                        for (int i = 0; i < audioList.size(); i++) {
                            mVideoCropView.addDataEnd(audioList.get(i).getMaxValue(), audioList.get(i).getVolume(), audioList.get(i).getTime());
                        }
                    });
                }

                @Override
                public void onAudioFail(int i, String s) {
                    Log.e(TAG, "code:" + i + " msg:" + s);
                }
            });
            return null;
        }
    }

    /**
     * Appends the file as a new audio lane with one asset placed at the timeline's current time,
     * then prepares its waveform and selects it on a worker thread.
     */
    public void importIntegration(final String data) {
        validPath.clear();
        validPath.add(data);
        if (!importedPaths.contains(data)) {
            importedPaths.add(data);
        }
        mEditor = AudioManager.getInstance().getEditor();
        mTimeLine = mEditor.getTimeLine();
        audioLane = mTimeLine.appendAudioLane();
        audioAsset = audioLane.appendAudioAsset(data, mTimeLine.getCurrentTime());
        // The asset and path list are captured in locals because a later import overwrites the
        // fields while this thread is still running.
        final HAEAudioAsset asset = audioAsset;
        final List<String> paths = new ArrayList<>(validPath);
        if (waveFileList.contains(data)) {
            return;
        }
        waveFileList.add(data);

        // Runs on its own thread because latch.await blocks until the waveform manager counts the
        // latch down.
        new Thread(() -> {
            // The count equals paths.size(), which is always 1 here because validPath was just
            // cleared and refilled with one path before it was copied.
            final CountDownLatch latch = new CountDownLatch(paths.size());
            latchCountdown = latch;
            updateAudioCache(paths, latch);
            try {
                latch.await();
                Log.e(TAG, "all the audio data load complete");
            } catch (InterruptedException e) {
                Log.e(TAG, "got exception " + e.getMessage());
            }
            // Removing the path lets a later import of the same file generate its waveform again.
            waveFileList.remove(data);
            // Stops when the fragment no longer has an activity, since the following steps post to
            // it.
            if (mActivity == null) {
                return;
            }
            isThumbNailTaskEnd = true;
            // handleCutEventAudio registers the play callback and refreshes the UI before
            // getWaveData starts loading volume samples.
            handleCutEventAudio(asset);
            getWaveData(asset);
            ((MadeDouActivity) mActivity).defaultSelectAi();


        }).start();
    }

    private void updateAudioCache(List<String> mPathList, CountDownLatch mLatchCountdown) {
        WaveformManager.getInstance().generateWaveThumbnailCache(mPathList, mLatchCountdown);
    }

    private void getWaveData(HAEAudioAsset asset) {
        // Cancels any previous task so only the newest asset's samples are loaded; cancel(true)
        // may interrupt a task that is already running.
        if (getThumbNailTask != null) {
            getThumbNailTask.cancel(true);
            getThumbNailTask = null;
        }
        getThumbNailTask = new GetThumbNailTask(asset.getThumbNailRequestId());
        getThumbNailTask.asset = asset;
        getThumbNailTask.execute();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // importedPaths keeps every imported path, so each imported file's waveform cache is
        // cleaned here.
        WaveformManager.getInstance().cleanWaveThumbnailCache(importedPaths);
    }

    private void pauseTimeLine() {
        if (mActivity == null) {
            return;
        }
        ((MadeDouActivity) mActivity).pauseTimeLine();
    }

    /**
     * Sets the scroll mode; -1 also rewinds the view, the editor and the shared timeline to 0.
     */
    public void setScrollView(int type) {
        isScrollView = type;
        mDefaultPlayControlView.setScroll(type);
        if (type == -1) {
            mScrollView.scrollTo(0, 0);
            final HuaweiAudioEditor mEditor = AudioManager.getInstance().getEditor();
            if (mEditor == null) {
                return;
            }
            mEditor.seekTimeLine(0L, () -> {
            });
            mEditPreviewViewModel.setCurrentTimeLine(0L);
        }
    }

    public void setScrollViewNew() {
        // Unlocks touch scrolling and rewinds to 0; the play control is updated through
        // runOnUiThread.
        isScrollView = 1;
        mScrollView.scrollTo(0, 0);
        final HuaweiAudioEditor mEditor = AudioManager.getInstance().getEditor();
        if (mEditor == null) {
            return;
        }
        mEditor.seekTimeLine(0L, () -> {
        });
        mEditPreviewViewModel.setCurrentTimeLine(0L);
        mActivity.runOnUiThread(() -> {
            mDefaultPlayControlView.setScroll(1);
        });
    }

    public void setSeekBarProgress(long l) {
        mCurrentTimeMs = l;
        // Example: duration 20000 ms with a track 3000 px wide puts 5000 ms at 0.25 × 3000 = 750
        // px.
        float positionOffset = ((float) mCurrentTimeMs / mVideoDuration) * getThumbnailPicListDisplayWidth();
        int position = (int) positionOffset;
        mScrollView.scrollTo(position, 0);
        mDefaultPlayControlView.setVideoSeekBar(l);
    }

    public float getThumbnailPicListDisplayWidth() {
        // The width is 50 dp per second of audio, converted to pixels and rounded to whole pixels:
        // 12500 ms at 150 px per 50 dp gives 12.5 × 150 = 1875 px.
        mThumbnailPicListDisplayWidth = (int) BigDecimalUtils.round(BigDecimalUtils.mul(BigDecimalUtils.div(mVideoDuration, 1000.0F),
                ScreenUtil.dp2px(50.0F)), 0);
        return mThumbnailPicListDisplayWidth;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void onVideoProgressSeek(long progressMs) {
        // A progress past the end is clamped by posting the duration to the play view model; other
        // values go to the shared timeline.
        if (progressMs > mVideoDuration) {
            playViewModel.setCurrentTime(mVideoDuration);
        } else {
            viewModel.setCurrentTimeLine(progressMs);
        }
    }

    @Override
    public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldX, int oldY
            , boolean fromUser) {
        if (x >= 0) {
            float maxScrollX = getThumbnailPicListDisplayWidth();
            // Inverse of setSeekBarProgress: x = 750 on a 3000 px track with a 20000 ms duration
            // gives 20000 × 750 / 3000 = 5000 ms.
            long videoProgress = (long) (((mVideoDuration * x) / maxScrollX));
            onVideoProgressSeek(videoProgress);
            selectedAsset = mEditPreviewViewModel.getSelectedAsset();
        }
    }

    @Override
    public void onPlayProgress(long currentTimeMs) {
        // The play state is posted on the UI thread only while the fragment is attached; the time
        // and seek bar are updated in every case.
        if (mActivity != null && isAdded()) {
            mActivity.runOnUiThread(() -> {
                playViewModel.setPlayState(true);
            });
        }
        playViewModel.setCurrentTime(currentTimeMs);
        mDefaultPlayControlView.setVideoSeekBar((int) currentTimeMs);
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
        // Posts -1, which the current-time observer treats as a rewind to 0.
        playViewModel.setCurrentTime(-1L);
    }

    @Override
    public void onPlayFailed() {
        Log.e(TAG, "onPlayFailed - size========");
        mActivity.runOnUiThread(() -> {
            playViewModel.setPlayState(false);
        });
    }

    /**
     * Called from the import worker thread: it registers this fragment for playback events, then
     * refreshes the assets, duration and playhead, selects the new asset and unlocks scrolling,
     * with the UI work posted to the UI thread.
     */
    public void handleCutEventAudio(HAEAudioAsset audioAsset) {
        Log.e(TAG, "handleCutEventAudio - size===11=====");
        AudioManager audioManager = AudioManager.getInstance();
        if (audioManager == null) {
            return;
        }
        HuaweiAudioEditor mEditor = audioManager.getEditor();
        if (mEditor == null) {
            return;
        }
        mEditor.setPlayCallback(this);
        mActivity.runOnUiThread(() -> {
            mEditPreviewViewModel.refreshAssetList();
            mEditPreviewViewModel.updateDuration();
            mEditPreviewViewModel.setCurrentTime(audioAsset.getStartTime());
            mEditPreviewViewModel.isAlarmClock(System.currentTimeMillis());
            mEditPreviewViewModel.setSelectedUUID(audioAsset.getUuid());
            setScrollViewNew();
        });
    }
}
