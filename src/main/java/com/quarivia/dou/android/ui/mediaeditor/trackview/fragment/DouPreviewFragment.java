/*
 * Drives the editor's preview screen: a horizontal thumbnail strip inside a scroll view, a crop
 * view for trimming the selected main-lane clip, and a play control bar. State moves through view
 * models scoped to the activity. Editor playback callbacks push the current time and play state
 * into VideoClipsPlayViewModel, and its observers update the control bar. Scroll offsets and
 * playback times are converted into each other at 50 dp per second of video. Selecting a lane-0
 * asset opens the crop view, and a trim calls cutAsset and then refreshes duration and thumbnails.
 * Deleting removes the asset and video lane 0, then resets the activity. The isScrollView field
 * decides whether the strip can be scrolled at all.
 */
package com.quarivia.dou.android.ui.mediaeditor.trackview.fragment;

import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.hms.videoeditor.sdk.HVETimeLine;
import com.huawei.hms.videoeditor.sdk.HuaweiVideoEditor;
import com.huawei.hms.videoeditor.sdk.asset.HVEAsset;
import com.huawei.hms.videoeditor.sdk.asset.HVEVideoAsset;
import com.huawei.hms.videoeditor.sdk.lane.HVELane;
import com.huawei.hms.videoeditor.sdk.lane.HVEVideoLane;
import com.quarivia.dou.android.R;
import com.quarivia.dou.android.ui.common.BaseFragment;
import com.quarivia.dou.android.ui.common.EditorManager;
import com.quarivia.dou.android.ui.common.utils.BigDecimalUtils;
import com.quarivia.dou.android.ui.common.utils.ScreenUtil;
import com.quarivia.dou.android.ui.common.utils.ThumbNailMemoryCache;
import com.quarivia.dou.android.ui.mediaeditor.DouActivity;
import com.quarivia.dou.android.ui.mediaeditor.menu.DouPlayControlView;
import com.quarivia.dou.android.ui.mediaeditor.menu.EditItemViewModel;
import com.quarivia.dou.android.ui.mediaeditor.menu.MenuViewModel;
import com.quarivia.dou.android.ui.mediaeditor.menu.VideoClipsPlayViewModel;
import com.quarivia.dou.android.ui.mediaeditor.trackview.bean.MainRecyclerData;
import com.quarivia.dou.android.ui.mediaeditor.trackview.viewmodel.EditPreviewViewModel;
import com.quarivia.dou.android.ui.timeline.TimeLineView;
import com.quarivia.dou.android.ui.timeline.VideoAdapter;
import com.quarivia.dou.android.ui.timeline.VideoCropView;
import com.quarivia.dou.android.view.ObservableScrollView;
import com.quarivia.dou.android.view.ScrollViewListener;

public class DouPreviewFragment extends BaseFragment implements HuaweiVideoEditor.PlayCallback, ScrollViewListener {

    private static final String TAG = "DouPreviewFragment";
    /**
     * Lane holding the asset trimmed by the latest handleCutEventVideo call; it is looked up again
     * on every call.
     */
    private HVELane lanecut;
    /**
     * Result of the latest TRIM_IN cut. It is set back to false after the refresh so a later
     * trim-out call cannot reuse a stale true.
     */
    private boolean isCutSuccess;
    /**
     * Result of the latest TRIM_OUT cut, reset to false after use in the same way as isCutSuccess.
     */
    private boolean isCutSuccessEnd;
    private TimeLineView mImage;
    private RecyclerView mRecyclerView;
    private VideoAdapter mVideoAdapter;
    private MainRecyclerData mainData;
    /**
     * Mirrors the play state LiveData. The touch listener reads it to pause playback when the
     * finger lifts.
     */
    private boolean isPlaying;
    /**
     * Total timeline length in ms, taken from the duration LiveData. It is the divisor in both
     * conversions between scroll offset and time.
     */
    private long mVideoDuration = 0;
    /**
     * Only its initializer assigns it here. It is passed unchanged to every VideoCropView.setAsset
     * call.
     */
    private long maxTransTime = 0;
    private float mThumbnailPicListDisplayWidth;
    private EditPreviewViewModel mEditPreviewViewModel;
    private VideoClipsPlayViewModel playViewModel;
    /**
     * Lets a selected lane-0 asset open the crop view. It is set back to true when the selection
     * points at no asset and no text, sticker, template or trailer edit is active.
     */
    private boolean list_flag = true;
    private EditItemViewModel mEditViewModel;
    private ObservableScrollView mScrollView;
    /**
     * Playback position in ms. It is restored from the saved-state key "mCurrentTime", and the
     * finish marker -1 is stored as 0.
     */
    private long mCurrentTime = 0L;
    /**
     * Whether playback is running. The play button and the play-state observer set it, and onPause
     * reads it.
     */
    private boolean isPlayState = false;
    /**
     * Strip mode: -1 locks the strip at offset 0, 0 is set after deletion, and 1 is set after a
     * clip is added.
     */
    private int isScrollView = -1;
    private DouPlayControlView mDefaultPlayControlView;
    private VideoCropView mVideoCropView;
    /**
     * Last position handed to setSeekBarProgress.
     */
    private long mCurrentTimeMs;
    private MenuViewModel mMenuViewModel;

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_dou_preview;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the value is already in place when the base class's
        // onCreate runs.
        navigationBarColor = R.color.bgm;
        super.onCreate(savedInstanceState);
        // Restores the playback position after the fragment is recreated.
        if (savedInstanceState != null) {
            mCurrentTime = savedInstanceState.getLong("mCurrentTime");
        }
        /*底部编辑功能的VM*/
        mEditViewModel = new ViewModelProvider(mActivity, mFactory).get(EditItemViewModel.class);
        /*视频播放VM*/
        playViewModel = new ViewModelProvider(mActivity, mFactory).get(VideoClipsPlayViewModel.class);
        /*编辑预览VM*/
        mEditPreviewViewModel = new ViewModelProvider(mActivity, mFactory).get(EditPreviewViewModel.class);
        /*编辑SDK VM*/
        mMenuViewModel = new ViewModelProvider(mActivity, mFactory).get(MenuViewModel.class);
    }

    @Override
    protected void initView(View view) {
        mRecyclerView = (RecyclerView) view.findViewById(R.id.layout_video);
        mImage = (TimeLineView) view.findViewById(R.id.time_track);
        /*滚动条*/
        mScrollView = (ObservableScrollView) view.findViewById(R.id.gundong);
        mVideoCropView = view.findViewById(R.id.crop_video_view);
        /*top control bar*/
        mDefaultPlayControlView = (DouPlayControlView) view.findViewById(R.id.top_play_control_view);
        /*缩略图数据源*/
        mainData = new MainRecyclerData(mActivity);
        // Gives the shared view model the same data source that the thumbnail adapter reads
        // through it.
        viewModel.setMainData(mainData);

        /*滑动监听*/
        mScrollView.setScrollViewListener(this);
        mDefaultPlayControlView.setVideoPlaying(false);

        //初始化缩略图适配器
        mVideoAdapter = new VideoAdapter(viewModel, mActivity);
        // 获取recyclerview的管理池
        RecyclerView.RecycledViewPool recyclerViewPool = mRecyclerView.getRecycledViewPool();
        // 设置recyclerview的缓存
        recyclerViewPool.setMaxRecycledViews(0, 20);
        // 给 recyclerview设置管理池
        mRecyclerView.setRecycledViewPool(recyclerViewPool);
        //设置布局管理器-水平方向
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false));
        //加载到视图列表
        mRecyclerView.setAdapter(mVideoAdapter);
        // While isScrollView is -1, every touch snaps the strip back to 0 and is consumed, so the
        // user cannot scroll. Otherwise, lifting the finger pauses playback and starts the
        // scroller task. Returning false lets the scroll view still handle the gesture itself.
        mScrollView.setOnTouchListener((view1, event) -> {
            if (isScrollView == -1) {
                mScrollView.scrollTo(0, 0);
                return true;
            } else {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (isPlaying) {
                        pauseTimeLine();
                    }
                    mScrollView.startScrollerTask();
                }
            }
            return false;
        });
    }

    @Override
    protected void initObject() {
        // Asks the preview view model to rebuild the timeline once the objects exist.
        resetView();
    }

    @Override
    protected void initData() {
        /*视频总时长*/
        playViewModel.getVideoDuration().observe(
                this,
                new Observer<Long>() {
                    @Override
                    public void onChanged(final Long videoDuration) {
                        // The duration sizes the time ruler and the control bar's total. The
                        // scroll math also reads it through getThumbnailPicListDisplayWidth.
                        mVideoDuration = videoDuration;
                        mImage.setVisibility(View.VISIBLE);
                        mImage.setAsset(mVideoDuration);
                        mImage.requestLayout();
                        mDefaultPlayControlView.setTotalTime(videoDuration);
                        Log.e(TAG, "initData========1=============" + mVideoDuration);
                    }
                });

        /*跟踪当前播放时间*/
        playViewModel.getCurrentTime().observe(
                this,
                time -> {
                    // onPlayFinished emits -1. It rewinds the stored position to 0 and leaves the
                    // running-time label untouched.
                    if (time == -1) {
                        this.mCurrentTime = 0;
                    } else {
                        this.mCurrentTime = time;
                        mDefaultPlayControlView.updateRunningTime(time);
                    }
                });

        //播放状态
        playViewModel.getPlayState().observe(
                this,
                new Observer<Boolean>() {
                    @Override
                    public void onChanged(Boolean isPlaying) {
                        mDefaultPlayControlView.setVideoPlaying(isPlaying);
                        isPlayState = isPlaying;
                    }
                });
    }


    @Override
    protected void initEvent() {
        mDefaultPlayControlView.setVisibility(View.VISIBLE);
        // Selecting the changed main-lane asset fires the selected-UUID observer below. The
        // emitted asset must be an HVEVideoAsset for the cast to pass.
        mEditPreviewViewModel.getMainLaneAssetChanged().observe(
                getViewLifecycleOwner(),
                asset -> {
                    HVEVideoAsset videoAsset = (HVEVideoAsset) asset;
                    Log.e(TAG, "getMainLaneAssetChanged - size========" + videoAsset.getDuration());
                    mEditPreviewViewModel.setSelectedUUID(videoAsset.getUuid());
                });


        mEditPreviewViewModel.getSelectedUUID().observe(
                getViewLifecycleOwner(),
                uuid -> {
                    // Null, "" and the literal "null" all mean no selection, and the control bar
                    // gets setNo(false).
                    if (uuid == null || uuid.equals("") || uuid.equals("null")) {
                        if (mDefaultPlayControlView != null) mDefaultPlayControlView.setNo(false);
                        return;
                    }
                    HVEAsset asset = mEditPreviewViewModel.getSelectedAsset();
                    // The UUID matches no asset. The menu is reset to its second-level items only
                    // when no text, template, sticker or trailer edit is in progress.
                    if (asset == null) {
                        if (!mEditPreviewViewModel.isEditTextStatus()
                                && !mEditPreviewViewModel.isEditTextTemplateStatus()
                                && !mEditPreviewViewModel.isEditStickerStatus()
                                && !mEditPreviewViewModel.isTrailerStatus()) {
                            list_flag = true;
                            mEditViewModel.setIsShowSecondItem(true);
                        }
                        return;
                    }
                    HVETimeLine hveTimeLine = EditorManager.getInstance().getTimeLine();
                    if (hveTimeLine == null) return;
                    // Only main-lane (index 0) assets open the crop view. The crop view gets the
                    // whole length of lane 0 as its range, and 0 as the lane index.
                    if (list_flag && asset != null) {
                        if (asset.getLaneIndex() == 0) {
                            mVideoCropView.setVisibility(View.VISIBLE);
                            mRecyclerView.setVisibility(View.VISIBLE);
                            Log.e(TAG, "getSelectedUUID - 点击画面" + asset.getDuration());
                            mVideoCropView.setAsset(asset, EditorManager.getInstance().getEditor().getTimeLine().getVideoLane(0).getDuration(), true, maxTransTime, 0);
                            if (mDefaultPlayControlView != null)
                                mDefaultPlayControlView.setNo(true);
                        }
                    }
                });

        // Dragging the control bar's seek bar moves the timeline to that time.
        mDefaultPlayControlView.setSeekListener(value -> mEditPreviewViewModel.setCurrentTimeLine(value));

        mDefaultPlayControlView.setOnPlayControlListener(new DouPlayControlView.OnPlayControlClickListener() {
            @Override
            public void onPlayStateChange(boolean isPlaying) {
                HuaweiVideoEditor editor = EditorManager.getInstance().getEditor();
                if (editor == null) return;
                Log.e(TAG, "删除 - 播放:" + mDefaultPlayControlView.getCurrentTime());
                // The control bar's position is the source of truth when the play button is
                // pressed.
                mCurrentTime = mDefaultPlayControlView.getCurrentTime();
                isPlayState = isPlaying;
                if (isPlayState) {
                    // Playback restarts from the beginning when fewer than 33 ms remain. For
                    // example, duration 10000 and position 9980 leave 20, so play starts at 0.
                    if (mVideoDuration - mCurrentTime < 33) {
                        mCurrentTime = 0;
                    }
                    // Play is started inside the seek callback so that it begins only after the
                    // seek has completed.
                    editor.seekTimeLine(mCurrentTime, () -> {
                        editor.playTimeLine(mCurrentTime, mVideoDuration);
                    });
                } else {
                    editor.pauseTimeLine();
                }
            }

            @Override
            public void onVoiceStateChange(boolean isVoice) {
                HuaweiVideoEditor editor = EditorManager.getInstance().getEditor();
                if (editor == null) return;
                if (viewModel == null) return;
                MutableLiveData<Boolean> showFoot = viewModel.getIsFootShow();
                if (showFoot == null) return;
                Boolean isShowFoot = showFoot.getValue();
                // While the foot area is shown, the global mute toggle is ignored.
                if (isShowFoot != null && isShowFoot) return;//是否是背景音
                editor.setGlobalMuteState(isVoice);
            }
        });
        /**
         * 删除视频
         */
        mDefaultPlayControlView.setOnNoListener(new DouPlayControlView.OnNoClickListener() {
            @Override
            public void onNoChange() {
                // Deletes the selected asset. The asset's index is read before video lane 0 is
                // removed entirely, then the selection is cleared, the views are hidden and the
                // activity is reset. setFragmentReset runs the same steps.
                HuaweiVideoEditor editor = EditorManager.getInstance().getEditor();
                HVETimeLine hveTimeLine = EditorManager.getInstance().getTimeLine();
                HVEVideoLane hveVideoLane;
                if (editor == null || hveTimeLine == null) return;
                Log.e(TAG, "删除 - 获取资源所在泳道的索引值:");
                HVEAsset selectedAsset = mEditPreviewViewModel.getSelectedAsset();
                Log.e(TAG, "删除 - 获取资源所在泳道的索引值:" + selectedAsset);
                if (selectedAsset == null) return;
                Log.e(TAG, "删除 - 获取资源所在泳道的索引值:" + selectedAsset.getType());
                hveVideoLane = hveTimeLine.getVideoLane(selectedAsset.getLaneIndex());
                if (hveVideoLane == null) return;
                // Publishes the deleted UUID before removal, so observers of the deleted UUID can
                // react to it.
                mEditPreviewViewModel.setDellUUID(selectedAsset.getUuid());
                hveVideoLane.removeAsset(selectedAsset.getIndex());
                hveTimeLine.removeVideoLane(0);
                mEditPreviewViewModel.setSelectedUUID("");
                mEditPreviewViewModel.updateDuration();
                mMenuViewModel.pauseTimeLine();
                mVideoAdapter.updateDurationnTunm();
                mRecyclerView.setVisibility(View.GONE);
                mVideoCropView.setVisibility(View.GONE);
                mDefaultPlayControlView.setScroll(0);
                mEditPreviewViewModel.refreshClearAssetList();
                mVideoAdapter.updateDurationnTunm();
                isScrollView = 0;
                ((DouActivity) mActivity).setReset();

            }
        });

        mVideoCropView.setCutVideoListener(new VideoCropView.CutVideoResult() {
            @Override
            public void cutResult(HVEAsset asset, long time, int laneIndex, int leftOrRight) {
                // Handle 0 (left) maps to isTag 1 (TRIM_IN). Any other handle maps to -1
                // (TRIM_OUT).
                int isTag = -1;
                if (leftOrRight == 0)
                    isTag = 1;
                handleCutEventVideo(laneIndex, asset, time, isTag);
            }

            @Override
            public void cut(long time) {

            }

            @Override
            public void isInCut() {

            }
        });
    }

    /**
     * A zero shift does nothing. A negative shift is clamped so its size never exceeds what is
     * currently trimmed on that side. For example, trimIn 2000 with time -3000 becomes -2000.
     */
    public void handleCutEventVideo(int laneIndex, HVEAsset asset, long time, int isTag) {
        if (time == 0) return;
        HVEVideoAsset videoAsset = (HVEVideoAsset) asset;
        if (time < 0) {
            if (isTag == 1) {
                if (-time > videoAsset.getTrimIn()) {
                    time = -videoAsset.getTrimIn();
                }
            } else if (isTag == -1) {
                if (-time > videoAsset.getTrimOut()) {
                    time = -videoAsset.getTrimOut();
                }
            }
        }
        HVETimeLine timeLine = EditorManager.getInstance().getEditor().getTimeLine();
        // The lane comes from the asset's own lane index. The laneIndex parameter is only
        // forwarded to the crop view.
        int laneId = videoAsset.getLaneIndex();
        lanecut = timeLine.getVideoLane(laneId);
        if (isTag > 0) {
            isCutSuccess = lanecut.cutAsset(videoAsset.getIndex(), time, HVELane.HVETrimType.TRIM_IN);
        } else {
            isCutSuccessEnd = lanecut.cutAsset(videoAsset.getIndex(), time, HVELane.HVETrimType.TRIM_OUT);
        }

        // A TRIM_IN cut moves the current time to the clip's new start. A TRIM_OUT cut moves it to
        // the new end. Both refresh duration, the crop view and the thumbnails, and isAlarmClock
        // receives the current wall-clock time.
        if (isCutSuccess) {

            /* 刷新列表界面 */
            mEditPreviewViewModel.updateDuration();
            /* 刷新时间线界面 */
            mEditPreviewViewModel.setCurrentTime(videoAsset.getStartTime());
            /*跳转*/
            mEditPreviewViewModel.isAlarmClock(System.currentTimeMillis());
            mVideoCropView.setAsset(asset, EditorManager.getInstance().getEditor().getTimeLine().getVideoLane(0).getDuration(), true, maxTransTime, laneIndex);
            mVideoCropView.setAssetut(true);
            mVideoAdapter.updateDurationnTunm();
            isCutSuccess = false;
        }

        if (isCutSuccessEnd) {

            /* 刷新列表界面 */
            mEditPreviewViewModel.updateDuration();
            /* 刷新时间线界面 */
            mEditPreviewViewModel.setCurrentTime(videoAsset.getEndTime());
            /*跳转*/
            mEditPreviewViewModel.isAlarmClock(System.currentTimeMillis());
            mVideoCropView.setAsset(asset, EditorManager.getInstance().getEditor().getTimeLine().getVideoLane(0).getDuration(), true, maxTransTime, laneIndex);
            mVideoCropView.setAssetut(true);
            mVideoAdapter.updateDurationnTunm();
            isCutSuccessEnd = false;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Sets up the thumbnail memory cache each time the view is created.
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
        if (mEditPreviewViewModel == null) return;
        // Without the view model there is nothing to rebuild, so the method just returns.
        mEditPreviewViewModel.updateTimeLine();
    }

    @Override
    protected void initViewModelObserve() {
        viewModel.getSelectedUUID().observe(
                this,
                uuid -> {
                    if (uuid == null || uuid.equals("")) {
                    } else if (uuid.equals("null")) {
                    }
                    Log.e(TAG, "getDellUUID initViewModelObserve  uuid");
                });
        /*3 删除传UUID*/
        viewModel.getDellUUID().observe(
                this,
                uuid -> {
                    // Null, "" and "null" are ignored. A real deleted UUID sets the control bar
                    // back with setNo(false).
                    if (uuid == null || uuid.equals("") || uuid.equals("null")) {
                        Log.e(TAG, "getDellUUID is  null");
                        return;
                    }
                    Log.e(TAG, "getDellUUID 111111111  返回键");
                    if (mDefaultPlayControlView != null) mDefaultPlayControlView.setNo(false);
                });
        /*视频缩略图*/
        viewModel.getImageItemList().observe(
                getViewLifecycleOwner(),
                itemList -> {
                    HVETimeLine hveTimeLine = EditorManager.getInstance().getTimeLine();
                    Log.e(TAG, "getImageItemList - size========" + hveTimeLine);
                    // Thumbnail lists that arrive before a timeline exists are dropped.
                    if (hveTimeLine == null) return;
                    mVideoAdapter.updateDuration(itemList);
                });
        /*清理缩略图*/
        viewModel.getClearImageItemList().observe(
                getViewLifecycleOwner(),
                s -> {
                    HVETimeLine hveTimeLine = EditorManager.getInstance().getTimeLine();
                    Log.e(TAG, "getClearImageItemList - size========" + hveTimeLine);
                });

        // Keeps isPlaying in step with the player for the touch listener's pause-on-release.
        playViewModel.getPlayState().observe(
                this,
                isPlaying -> this.isPlaying = isPlaying
        );
    }

    @Override
    public void onBackPressed() {
    }

    @Override
    protected int setViewLayoutEvent() {
        return 0;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void pauseTimeLine() {
        // Pausing is delegated to the hosting activity, and skipped if the fragment is detached.
        if (mActivity == null) return;
        ((DouActivity) mActivity).pauseTimeLine();
    }

    /**
     * 点击第一次 显示 左右滑动系列
     *
     * @param isTag 0 关闭 1 显示
     */
    public void setScrollView(int isTag) {
        // Passing -1 locks the strip, scrolls it to 0, seeks the editor to 0 and resets the
        // timeline position. Other values only store the mode and pass it to the control bar.
        isScrollView = isTag;
        mDefaultPlayControlView.setScroll(isTag);
        if (isTag == -1) {
            mScrollView.scrollTo(0, 0);
            HuaweiVideoEditor editor = EditorManager.getInstance().getEditor();
            if (editor == null) return;
            editor.seekTimeLine(0, () -> {
            });
            mEditPreviewViewModel.setCurrentTimeLine(0);
        }
    }

    /**
     * 添加片段回调
     */
    public void setScrollViewNew() {
        // Unlocks the strip (mode 1) and rewinds to 0. The control-bar update is posted to the UI
        // thread so callers on other threads are handled. With no editor it returns early, with
        // the mode already set.
        isScrollView = 1;
        mScrollView.scrollTo(0, 0);
        HuaweiVideoEditor editor = EditorManager.getInstance().getEditor();
        if (editor == null) return;
        editor.seekTimeLine(0, () -> {
        });
        mEditPreviewViewModel.setCurrentTimeLine(0);
        mActivity.runOnUiThread(() -> mDefaultPlayControlView.setScroll(1));

    }


    /**
     * 左右滑动
     *
     * @param progress MS
     */
    public void setSeekBarProgress(long progress) {
        mCurrentTimeMs = progress;
        // The offset is progress / duration × strip width. With duration 10000 ms and width 1500
        // px, progress 4000 gives X = 600.
        float X = mCurrentTimeMs / (float) mVideoDuration * getThumbnailPicListDisplayWidth();
        mScrollView.scrollTo((int) X, 0);
        mDefaultPlayControlView.setVideoSeekBar(progress);
    }


    /**
     * 缩略图当前view宽度
     *
     * @return thumbnail display width
     */
    public float getThumbnailPicListDisplayWidth() {
        // The strip is 50 dp wide per second of video, rounded to whole pixels. For example, 12345
        // ms at 150 px per 50 dp gives 12.345 × 150 = 1851.75, rounded to 1852.
        mThumbnailPicListDisplayWidth = (int) BigDecimalUtils.round(BigDecimalUtils.mul(BigDecimalUtils.div((float) mVideoDuration, 1000.0F), ScreenUtil.dp2px(50.0F)), 0);
        return mThumbnailPicListDisplayWidth;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * draged time
     *
     * @param stampAimed draged time
     */
    public void onVideoProgressSeek(long stampAimed) {
        // A time past the end is clamped to the duration through the play view model. Times within
        // range move the shared timeline instead.
        if (stampAimed > mVideoDuration) {
            playViewModel.setCurrentTime(mVideoDuration);
        } else {
            viewModel.setCurrentTimeLine(stampAimed);
        }
    }

    /**
     * 滑动监听
     */
    @Override
    public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldX, int oldY, boolean isTouched) {
        // This is the inverse of setSeekBarProgress. With x = 600, width 1500 and duration 10000,
        // it seeks to 4000 ms. The product x × duration is a long, computed before the float
        // division.
        if (x >= 0) {
            float thumbnailPicListDisplayWidth = getThumbnailPicListDisplayWidth();
            onVideoProgressSeek((long) (x * mVideoDuration / thumbnailPicListDisplayWidth));
        }
    }

    @Override
    public void onPlayProgress(long l) {
        // The play state is posted to the UI thread only while the fragment is attached. The time
        // and the seek bar are updated on the callback's own thread.
        if (mActivity != null && isAdded())
            mActivity.runOnUiThread(() -> playViewModel.setPlayState(true));
        playViewModel.setCurrentTime(l);
        mDefaultPlayControlView.setVideoSeekBar((int) l);
    }

    @Override
    public void onPlayStopped() {
        if (mActivity == null) return;
        // The stopped state is posted to the UI thread, and the post is skipped if the activity is
        // gone.
        mActivity.runOnUiThread(() -> {
            if (playViewModel == null) return;
            playViewModel.setPlayState(false);
        });
    }

    @Override
    public void onPlayFinished() {
        Log.e(TAG, "onPlayFinished - size========");
        // Sends the finish marker -1, which the current-time observer turns into position 0.
        playViewModel.setCurrentTime(-1);
    }

    @Override
    public void onPlayFailed() {
        Log.e(TAG, "onPlayFailed - size========");
        // A failed playback is shown as stopped.
        mActivity.runOnUiThread(() -> playViewModel.setPlayState(false));
    }

    public void handleCutEventAudio(HVEVideoAsset audioAsset) {
        Log.e(TAG, "handleCutEventAudio - size===11=====");
        EditorManager editorManager = EditorManager.getInstance();
        if (editorManager == null) return;
        HuaweiVideoEditor editor = editorManager.getEditor();
        if (editor == null) return;
        // Registers this fragment for the onPlay callbacks above. Of the shown code, only this
        // method registers it.
        editor.setPlayCallback(this);
        Log.e(TAG, "handleCutEventAudio - size===22=====" + audioAsset.getUuid());
        Log.e(TAG, "handleCutEventAudio - size===33=====" + mEditPreviewViewModel);
        // All refreshes run on the UI thread. The list, duration and current time are refreshed
        // first. Then the new asset is selected, the strip is unlocked and rewound, and the
        // activity picks its default menu.
        mActivity.runOnUiThread(() -> {
            mEditPreviewViewModel.refreshAssetList();
            mEditPreviewViewModel.updateDuration();
            mEditPreviewViewModel.setCurrentTime(audioAsset.getStartTime());
            /*跳转*/
            mEditPreviewViewModel.isAlarmClock(System.currentTimeMillis());
            mEditPreviewViewModel.setSelectedUUID(audioAsset.getUuid());
            setScrollViewNew();
            ((DouActivity) mActivity).defaultSelectAi();
        });
    }


    /**
     * Runs the same delete-and-reset sequence as the control bar's delete listener, so callers
     * outside the fragment can trigger it.
     */
    public void setFragmentReset() {
        HuaweiVideoEditor editor = EditorManager.getInstance().getEditor();
        HVETimeLine hveTimeLine = EditorManager.getInstance().getTimeLine();
        HVEVideoLane hveVideoLane;
        if (editor == null || hveTimeLine == null) return;
        Log.e(TAG, "删除 - 获取资源所在泳道的索引值:");
        HVEAsset selectedAsset = mEditPreviewViewModel.getSelectedAsset();
        Log.e(TAG, "删除 - 获取资源所在泳道的索引值:" + selectedAsset);
        if (selectedAsset == null) return;
        Log.e(TAG, "删除 - 获取资源所在泳道的索引值:" + selectedAsset.getType());
        hveVideoLane = hveTimeLine.getVideoLane(selectedAsset.getLaneIndex());
        if (hveVideoLane == null) return;
        mEditPreviewViewModel.setDellUUID(selectedAsset.getUuid());
        hveVideoLane.removeAsset(selectedAsset.getIndex());
        hveTimeLine.removeVideoLane(0);
        mEditPreviewViewModel.setSelectedUUID("");
        mEditPreviewViewModel.updateDuration();
        mMenuViewModel.pauseTimeLine();
        mVideoAdapter.updateDurationnTunm();
        mRecyclerView.setVisibility(View.GONE);
        mVideoCropView.setVisibility(View.GONE);
        mDefaultPlayControlView.setScroll(0);
        mEditPreviewViewModel.refreshClearAssetList();
        mVideoAdapter.updateDurationnTunm();
        isScrollView = 0;
        ((DouActivity) mActivity).setReset();
    }

    @Override
    public void onPause() {
        super.onPause();
        HuaweiVideoEditor editor = EditorManager.getInstance().getEditor();
        if (editor == null) return;
        // Pauses only if playback is running, so leaving the screen does not keep the editor
        // playing.
        if (isPlayState) {
            editor.pauseTimeLine();
        }
    }
}
