/*
 * Drives the editor preview screen: a horizontally scrolling strip of clip thumbnails, a second
 * strip served by ZhuanAdapter, a playback control bar, a crop overlay for trimming the selected
 * clip, and an audio waveform view. View models scoped to the host activity supply the total
 * duration, current time, play state, clip lists and the selected asset UUID. Their observers copy
 * these into fields such as mVideoDuration, dataList, mUnid and maxTransTime, which the click,
 * trim, delete and scroll handlers read later. Scroll offsets are converted to timeline times, and
 * editor playback callbacks push times back into the view models. Trims and deletions go through
 * the editor timeline lanes, then refresh the adapters and the crop view.
 */
package com.quarivia.dou.android.ui.mediaeditor.trackview.fragment;

import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.hms.videoeditor.sdk.HVETimeLine;
import com.huawei.hms.videoeditor.sdk.HuaweiVideoEditor;
import com.huawei.hms.videoeditor.sdk.asset.HVEAsset;
import com.huawei.hms.videoeditor.sdk.asset.HVEAudioAsset;
import com.huawei.hms.videoeditor.sdk.asset.HVEAudioVolumeCallback;
import com.huawei.hms.videoeditor.sdk.asset.HVEVisibleAsset;
import com.huawei.hms.videoeditor.sdk.bean.HVEAudioVolumeObject;
import com.huawei.hms.videoeditor.sdk.effect.HVEEffect;
import com.huawei.hms.videoeditor.sdk.lane.HVEAudioLane;
import com.huawei.hms.videoeditor.sdk.lane.HVELane;
import com.huawei.hms.videoeditor.sdk.lane.HVEVideoLane;
import com.quarivia.dou.android.MyApp;
import com.quarivia.dou.android.R;
import com.quarivia.dou.android.common.bean.Constant;
import com.quarivia.dou.android.ui.common.BaseFragment;
import com.quarivia.dou.android.ui.common.EditorManager;
import com.quarivia.dou.android.ui.common.utils.BigDecimalUtils;
import com.quarivia.dou.android.ui.common.utils.ScreenUtil;
import com.quarivia.dou.android.ui.common.utils.ThumbNailMemoryCache;
import com.quarivia.dou.android.ui.common.utils.ToastWrapper;
import com.quarivia.dou.android.ui.mediaeditor.VideoActivity;
import com.quarivia.dou.android.ui.mediaeditor.menu.AiPlayControlView;
import com.quarivia.dou.android.ui.mediaeditor.menu.EditItemViewModel;
import com.quarivia.dou.android.ui.mediaeditor.menu.MenuViewModel;
import com.quarivia.dou.android.ui.mediaeditor.menu.VideoClipsPlayViewModel;
import com.quarivia.dou.android.ui.mediaeditor.trackview.bean.MainRecyclerData;
import com.quarivia.dou.android.ui.mediaeditor.trackview.viewmodel.EditPreviewViewModel;
import com.quarivia.dou.android.ui.timeline.VideoCropView;
import com.quarivia.dou.android.ui.timeline.SoundThumView;
import com.quarivia.dou.android.ui.timeline.TimeLineView;
import com.quarivia.dou.android.ui.timeline.VideoAdapter;
import com.quarivia.dou.android.ui.timeline.ZhuanAdapter;
import com.quarivia.dou.android.utils.VibratorUtils;
import com.quarivia.dou.android.view.ObservableScrollView;
import com.quarivia.dou.android.view.ScrollViewListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Receives playback events from the editor through PlayCallback and scroll offsets of the
 * thumbnail strip through ScrollViewListener. initView must run before initEvent and
 * handleCutEventVideo, because both dereference the views and adapters it creates.
 */
public class AiPreviewFragment extends BaseFragment implements HuaweiVideoEditor.PlayCallback, ScrollViewListener {
    private static final String TAG = "AiPreviewFragment";
    private EditPreviewViewModel mEditPreviewViewModel;

    /**
     * Timeline width derived from duration, recomputed as seconds times Constant.PERBITMAP_SIZE
     * whenever a duration or clip list arrives.
     */
    private int maxWidth = 0;
    /**
     * seek Bar
     */
    private ImageView mImageSlider;
    private com.quarivia.dou.android.view.ObservableScrollView mScrollView;
    /**
     * Main Lane RecycleView
     */
    private RecyclerView mRecyclerView;
    /***
     * 转场图片的
     * */
    private List<HVEAsset> dataList = new ArrayList<>();
    private RecyclerView mRecyclerViewzhuan;
    private TimeLineView mImage;
    /**
     * Total timeline length in milliseconds, taken from the play view model. The scroll-to-time
     * mapping, seek clamping and the near-end restart check all divide by or compare against it.
     */
    private long mVideoDuration = 0;
    private String mEditType;
    private MyApp myApp;
    private MainRecyclerData mainData;
    /**
     * 播放时间显示
     */
    private AiPlayControlView mDefaultPlayControlView;

    /**
     * 多选裁剪区域
     */
    private VideoCropView mVideoCropView;

    /**
     * Compared against five fixed strings in the main-lane observer; only values outside that set
     * make the crop view follow main-lane changes.
     */
    private String mType = "audio";
    /**
     * UUID of the asset picked in the ZhuanAdapter strip, or null when nothing is picked. The
     * main-lane observer shows the crop handles as selected only for this UUID.
     */
    private String mUnid = null;
    /**
     * UUID of the currently selected audio asset. While it is set, the ZhuanAdapter selection is
     * cleared in the selected-UUID observer.
     */
    private String timemUnid = null;
    /**
     * Gates the asset-type handling in the selected-UUID observer. It is reset to true when a UUID
     * arrives without a selected asset or effect and no text, template, sticker or trailer edit is
     * active.
     */
    private boolean list_flag = true;

    /**
     * 选择音频
     */
    private SoundThumView mSoundThumView;
    /**
     * Last known playhead in milliseconds. It is restored from saved state, reset to 0 on the -1
     * finish sentinel, and read back from the control view before playback starts.
     */
    private long mCurrentTime = 0L;
    private float cutrightTime = 0f;
    private float cutleftTime = 0f;
    private boolean isTime = false;
    /**
     * Results of the last trim-in and trim-out attempts. handleCutEventVideo sets them to false
     * again after refreshing the UI, so each successful cut triggers only one refresh.
     */
    private boolean isCutSuccess;
    private boolean isCutSuccessEnd;
    /**
     * Lane that handleCutEventVideo cuts on. It is reassigned only for VIDEO and IMAGE assets, so
     * for other types it keeps the lane from an earlier call.
     */
    private HVELane lanecut;
    /**
     * Tab marker read by isMainShow: the values 2, 4, 5, 6 and 7 keep the crop view hidden when
     * nothing is selected. Selecting an audio asset sets it to 2.
     */
    private int tabeindex = 0;

    //播放的状态
    private boolean isPlayState = false;
    /**
     * 转场的监听List
     */
    private List<HVEAsset> videolist;
    private ZhuanAdapter mZhuanAdapter;
    private EditItemViewModel mEditViewModel;
    private VideoClipsPlayViewModel playViewModel;
    private VideoAdapter mVideoAdapter;
    private MenuViewModel mMenuViewModel;
    /**
     * Mirrors the play view model's play state through the observer in initViewModelObserve. The
     * touch listener reads it to pause playback when the finger lifts.
     */
    private boolean isPlaying;
    private long mCurrentTimeMs;
    /**
     * Cached result of getThumbnailPicListDisplayWidth, recomputed on every call rather than read
     * back.
     */
    private float mThumbnailPicListDisplayWidth;
    /**
     * 转场时间
     */
    private long maxTransTime;
    /**
     * Refreshed from the view model on every scroll event. Most methods use their own local
     * variable of the same name instead of this field.
     */
    private HVEAsset selectedAsset;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        //初始化沉浸式
        navigationBarColor = R.color.bgm;
        super.onCreate(savedInstanceState);

        // Only the playhead time is restored. Every other field starts from its declared default
        // and is rebuilt by the observers.
        if (savedInstanceState != null) {
            mCurrentTime = savedInstanceState.getLong("mCurrentTime");
        }

        // Passing mActivity as the owner scopes these view models to the activity, so this
        // fragment shares the same instances with the activity and its other fragments.
        mEditViewModel = new ViewModelProvider(mActivity, mFactory).get(EditItemViewModel.class);
        playViewModel = new ViewModelProvider(mActivity, mFactory).get(VideoClipsPlayViewModel.class);
        mEditPreviewViewModel = new ViewModelProvider(mActivity, mFactory).get(EditPreviewViewModel.class);
        mMenuViewModel = new ViewModelProvider(mActivity, mFactory).get(MenuViewModel.class);
        myApp = (MyApp) mActivity.getApplication();
    }

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_ai_preview;
    }

    @Override
    protected void initView(View rootView) {
        mImageSlider = rootView.findViewById(R.id.iv_player_slider);
        mImage = rootView.findViewById(R.id.time_track);
        mRecyclerView = rootView.findViewById(R.id.layout_video);
        mRecyclerViewzhuan = rootView.findViewById(R.id.layout_zhuan);
        mScrollView = rootView.findViewById(R.id.gundong);

        mVideoCropView = rootView.findViewById(R.id.crop_video_view);
        mDefaultPlayControlView = rootView.findViewById(R.id.top_play_control_view);
        mSoundThumView = rootView.findViewById(R.id.audio_view);
        mainData = new MainRecyclerData(mActivity);
        // Gives the base view model this fragment's MainRecyclerData before the adapters below are
        // built from that view model.
        viewModel.setMainData(mainData);
        mScrollView.setScrollViewListener(this);
        mDefaultPlayControlView.setVideoPlaying(false);

        mVideoAdapter = new VideoAdapter(viewModel, mActivity);
        RecyclerView.RecycledViewPool recycledViewPool = mRecyclerView.getRecycledViewPool();
        // Keeps up to 20 recycled holders of view type 0 for the thumbnail strip; the ZhuanAdapter
        // strip below uses the same limit.
        recycledViewPool.setMaxRecycledViews(0, 20);
        mRecyclerView.setRecycledViewPool(recycledViewPool);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity, RecyclerView.HORIZONTAL, false));
        mRecyclerView.setAdapter(mVideoAdapter);

        mZhuanAdapter = new ZhuanAdapter(viewModel, mActivity);
        RecyclerView.RecycledViewPool recycledViewPool1 = mRecyclerViewzhuan.getRecycledViewPool();
        recycledViewPool1.setMaxRecycledViews(0, 20);
        mRecyclerViewzhuan.setRecycledViewPool(recycledViewPool1);
        mRecyclerViewzhuan.setLayoutManager(new LinearLayoutManager(mActivity, RecyclerView.HORIZONTAL, false));
        mRecyclerViewzhuan.setAdapter(mZhuanAdapter);

        // Read again in initEvent.
        mEditType = ((VideoActivity) mActivity).getEditType();

        mScrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // isScrollView starts at -1, so the strip stays pinned at offset 0 and swallows
                // every touch until setScrollView is called with another value.
                if (isScrollView == -1){
                    //编辑 则摇的时候就不滑动
                    mScrollView.scrollTo(0, 0);
                    return true;
                }
                // Lifting the finger pauses playback if it is running, then starts the scroll
                // view's scroller task.
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    if (isPlaying) {
                        pauseTimeLine();
                    }
                    mScrollView.startScrollerTask();
                }
                // Returning false lets the scroll view handle the gesture itself, so dragging
                // still scrolls and fires onScrollChanged.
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
        // Each new total duration resizes the time ruler, updates the control bar's total time and
        // the activity background, and recomputes maxWidth.
        playViewModel.getVideoDuration().observe(this, new Observer<Long>() {
            @Override
            public void onChanged(Long duration) {
                mVideoDuration = duration;
                mImage.setVisibility(View.VISIBLE);
                mImage.setAsset(mVideoDuration);
                mImage.requestLayout();
                mDefaultPlayControlView.setTotalTime(duration);
                ((VideoActivity) mActivity).setBackground(duration);
                // Example: a duration of 12500 ms gives 12.5 × PERBITMAP_SIZE, rounded to a whole
                // number.
                maxWidth = (int) BigDecimalUtils.round(BigDecimalUtils.mul(BigDecimalUtils.div(mVideoDuration, 1000f), Constant.PERBITMAP_SIZE), 0);
            }
        });
        playViewModel.getCurrentTime().observe(this, new Observer<Long>() {
            @Override
            public void onChanged(Long currentTime) {
                // -1 is the value onPlayFinished posts. It rewinds the stored playhead to 0
                // without updating the displayed running time, so the next play starts from the
                // beginning.
                if (currentTime == -1) {
                    mCurrentTime = 0;
                    return;
                }
                mCurrentTime = currentTime;
                mDefaultPlayControlView.updateRunningTime(currentTime);
            }
        });
        // Keeps the play button icon and isPlayState in step with the view model's play state.
        playViewModel.getPlayState().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean isPlaying) {
                mDefaultPlayControlView.setVideoPlaying(isPlaying);
                isPlayState = isPlaying;
            }
        });
    }

    /**
     * Applies a trim drag from the crop view to the selected clip. action 1 trims the start
     * (TRIM_IN) and -1 trims the end (TRIM_OUT). After a successful cut, or when an image hits the
     * 30 s cap, it refreshes durations, the playhead, the crop view, both adapters and the
     * activity's media data for index.
     */
    public void handleCutEventVideo(int index, com.huawei.hms.videoeditor.sdk.asset.HVEAsset asset, long cutOffset, int action) {
        // A zero offset means the handle did not move, so there is nothing to cut or refresh.
        if (cutOffset == 0) {
            return;
        }
        HVEAsset selectedAsset = mEditPreviewViewModel.getSelectedAsset();
        if (selectedAsset == null) {
            return;
        }
        HVEVisibleAsset visibleAsset = (HVEVisibleAsset) selectedAsset;
        // A negative offset extends the clip, and it can extend only by the trimmed-away amount on
        // that side. Example: trim-in 2000 ms and offset -3000 are clamped to -2000.
        if (cutOffset < 0) {
            if (action == 1 && -cutOffset > ((HVEVisibleAsset) selectedAsset).getTrimIn()) {
                cutOffset = -((HVEVisibleAsset) selectedAsset).getTrimIn();
            } else if (action == -1 && -cutOffset > ((HVEVisibleAsset) selectedAsset).getTrimOut()) {
                cutOffset = -((HVEVisibleAsset) selectedAsset).getTrimOut();
            }
        }
        int laneIndex = ((HVEVisibleAsset) selectedAsset).getLaneIndex();
        HVETimeLine timeLine = EditorManager.getInstance().getEditor().getTimeLine();
        HVEAsset.HVEAssetType type = ((HVEVisibleAsset) selectedAsset).getType();
        // VIDEO and IMAGE assets both live on a video lane at the asset's lane index.
        if (type == HVEAsset.HVEAssetType.VIDEO) {
            lanecut = timeLine.getVideoLane(laneIndex);
        } else if (type == HVEAsset.HVEAssetType.IMAGE) {
            lanecut = timeLine.getVideoLane(laneIndex);
        }
        //图片超过 30 秒上限时不再裁剪，只刷新界面
        if (selectedAsset.getType() == HVEAsset.HVEAssetType.IMAGE && cutOffset < 0 && Math.abs(cutOffset) + selectedAsset.getDuration() > 30000) {
            // Example: a 28000 ms image extended by 3000 ms would total 31000 ms, which is over
            // 30000, so this branch refreshes the UI without cutting.
            if (action > 0) {
                mEditPreviewViewModel.updateDuration();
                mEditPreviewViewModel.setCurrentTime(((HVEVisibleAsset) selectedAsset).getStartTime());
                mEditPreviewViewModel.isAlarmClock(System.currentTimeMillis());
                // The crop view is given the duration of main lane 0, not mVideoDuration, so it
                // reflects the timeline right after the refresh.
                mVideoCropView.setAsset(asset, EditorManager.getInstance().getEditor().getTimeLine().getVideoLane(0).getDuration(), true, maxTransTime, index);
                mVideoCropView.setAssetut(true);
                mVideoAdapter.updateDurationnTunm();
                mZhuanAdapter.updateDurationnShow(false);
                isCutSuccess = false;
                ((VideoActivity) mActivity).setMediaData(index, asset.getDuration());
            } else {
                mEditPreviewViewModel.updateDuration();
                mEditPreviewViewModel.setCurrentTime(((HVEVisibleAsset) selectedAsset).getEndTime());
                mEditPreviewViewModel.isAlarmClock(System.currentTimeMillis());
                mVideoCropView.setAsset(asset, EditorManager.getInstance().getEditor().getTimeLine().getVideoLane(0).getDuration(), true, maxTransTime, index);
                mVideoCropView.setAssetut(true);
                mVideoAdapter.updateDurationnTunm();
                mZhuanAdapter.updateDurationnShow(false);
                isCutSuccessEnd = false;
                ((VideoActivity) mActivity).setMediaData(index, asset.getDuration());
            }
            return;
        }
        // cutAsset's boolean result is stored, and only a true result triggers the refresh blocks
        // below.
        if (action > 0) {
            isCutSuccess = lanecut.cutAsset(((HVEVisibleAsset) selectedAsset).getIndex(), cutOffset, HVELane.HVETrimType.TRIM_IN);
        } else {
            isCutSuccessEnd = lanecut.cutAsset(((HVEVisibleAsset) selectedAsset).getIndex(), cutOffset, HVELane.HVETrimType.TRIM_OUT);
        }
        // After a start trim the playhead moves to the clip's new start time so the user sees the
        // first kept frame.
        if (isCutSuccess) {
            mEditPreviewViewModel.updateDuration();
            mEditPreviewViewModel.setCurrentTime(((HVEVisibleAsset) selectedAsset).getStartTime());
            mEditPreviewViewModel.isAlarmClock(System.currentTimeMillis());
            mVideoCropView.setAsset(asset, EditorManager.getInstance().getEditor().getTimeLine().getVideoLane(0).getDuration(), true, maxTransTime, index);
            mVideoCropView.setAssetut(true);
            mVideoAdapter.updateDurationnTunm();
            mZhuanAdapter.updateDurationnShow(false);
            isCutSuccess = false;
            ((VideoActivity) mActivity).setMediaData(index, asset.getDuration());
        }
        // After an end trim the playhead moves to the clip's new end time instead.
        if (isCutSuccessEnd) {
            mEditPreviewViewModel.updateDuration();
            mEditPreviewViewModel.setCurrentTime(((HVEVisibleAsset) selectedAsset).getEndTime());
            mEditPreviewViewModel.isAlarmClock(System.currentTimeMillis());
            mVideoCropView.setAsset(asset, EditorManager.getInstance().getEditor().getTimeLine().getVideoLane(0).getDuration(), true, maxTransTime, index);
            mVideoCropView.setAssetut(true);
            mVideoAdapter.updateDurationnTunm();
            mZhuanAdapter.updateDurationnShow(false);
            isCutSuccessEnd = false;
            ((VideoActivity) mActivity).setMediaData(index, asset.getDuration());
        }
    }

    /**
     * Wires the ZhuanAdapter clicks, crop results, main-lane and selection observers, and the
     * control bar's seek, play, mute, full-screen and delete callbacks.
     */
    @Override
    protected void initEvent() {
        mEditType = ((VideoActivity) mActivity).getEditType();
        mDefaultPlayControlView.setVisibility(View.VISIBLE);
        //转场选择事件绑定
        mZhuanAdapter.setOnItemClickListener(new ZhuanAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int pos) {
                // Clicks in this strip always open the crop view with no transition margin.
                maxTransTime = 0L;
                int oldPosition = mZhuanAdapter.getSelectPosition();
                // Clicking the already selected item deselects it: the crop view is hidden,
                // playback pauses and the selected UUID is cleared, and the selected-UUID observer
                // handles that empty value.
                if (oldPosition == pos) {
                    mZhuanAdapter.setSelectPosition(-1);
                    mVideoCropView.setVisibility(View.GONE);
                    mEditPreviewViewModel.pause();
                    mEditPreviewViewModel.setSelectedUUID("");
                    mUnid = null;
                    mZhuanAdapter.updateDurationnShow(true);
                } else {
                    mZhuanAdapter.setSelectPosition(pos);
                    // Only the previous and new rows are redrawn. -1 means no row was selected
                    // before.
                    if (oldPosition != -1) {
                        mZhuanAdapter.notifyItemChanged(oldPosition);
                    }
                    mZhuanAdapter.notifyItemChanged(pos);
                    // dataList is filled from the same clip list given to the adapters, so the
                    // click position indexes the same asset the row shows.
                    HVEAsset asset = dataList.get(pos);
                    mVideoCropView.setVisibility(View.VISIBLE);
                    mVideoCropView.setAsset(asset, mVideoDuration, true, maxTransTime, pos);
                    mVideoCropView.setAssetut(true);
                    mEditPreviewViewModel.pause();
                    mEditPreviewViewModel.setSelectedUUID(asset.getUuid());
                    mUnid = asset.getUuid();
                    mZhuanAdapter.updateDurationnShow(false);
                }
            }
        });
        //裁剪结果监听
        mVideoCropView.setCutVideoListener(new VideoCropView.CutVideoResult() {
            @Override
            public void cut(long cutOffset) {
            }

            @Override
            public void isInCut() {
            }

            @Override
            public void cutResult(com.huawei.hms.videoeditor.sdk.asset.HVEAsset asset, long cutOffset, int cutType, int pos) {
                // The crop view reports cutType 0 for the start handle, which becomes action 1
                // (TRIM_IN); every other value becomes -1 (TRIM_OUT).
                handleCutEventVideo(pos, asset, cutOffset, cutType == 0 ? 1 : -1);
            }
        });

        //主轨道监听
        mEditPreviewViewModel.getMainLaneAssetChanged().observe(getViewLifecycleOwner(), changedAsset -> {
            HVEVisibleAsset visibleAsset = (HVEVisibleAsset) changedAsset;
            // The selection is captured when the main-lane change arrives, not when the image list
            // later emits.
            HVEAsset selectedAsset = mEditPreviewViewModel.getSelectedAsset();

            // The crop view follows main-lane changes only when mType is none of audio, title,
            // frame, effects or filter.
            if (!mType.equals("audio") && !mType.equals("title") && !mType.equals("frame") && !mType.equals("effects") && !mType.equals("filter")) {
                // Existing observers for this lifecycle owner are removed first, because a new one
                // is registered on every main-lane change and would otherwise stack up and each
                // run the body below.
                mEditPreviewViewModel.getImageItemList().removeObservers(getViewLifecycleOwner());
                mEditPreviewViewModel.getImageItemList().observe(getViewLifecycleOwner(), videolist -> {
                    if (videolist.size() > 0 && visibleAsset != null) {
                        mVideoCropView.setVisibility(View.VISIBLE);
                        EditorManager.getInstance().getEditor().getProjectId();
                        //如果素材更换
                        if (selectedAsset != null) {
                            // If another main-lane clip was selected, the selection is cleared and
                            // isMain shows the crop view for the main-lane asset instead.
                            if (selectedAsset.getLaneIndex() == 0 && !visibleAsset.getUuid().equals(selectedAsset.getUuid())) {
                                viewModel.setSelectedUUID("");
                                isMain();
                            }
                        }
                        for (int i = 0; i < videolist.size(); i++) {
                            HVEAsset asset = videolist.get(i);
                            if (visibleAsset.getUuid().equals(asset.getUuid())) {
                                // The crop view reserves room for a transition on this clip. An
                                // effect with an empty name or a type other than TRANSITION counts
                                // as none.
                                HVEEffect hveAssetEffectedTransitionRest = mEditPreviewViewModel.getHVEAssetEffectedTransition(i);
                                if (hveAssetEffectedTransitionRest != null) {
                                    if (TextUtils.isEmpty(hveAssetEffectedTransitionRest.getOptions().getEffectName())) {
                                        maxTransTime = 0L;
                                    } else {
                                        if (hveAssetEffectedTransitionRest.getEffectType() == HVEEffect.HVEEffectType.TRANSITION) {
                                            // Example: a transition from 2000 ms to 2500 ms
                                            // reserves 500 ms.
                                            maxTransTime = hveAssetEffectedTransitionRest.getEndTime() - hveAssetEffectedTransitionRest.getStartTime();
                                        } else {
                                            maxTransTime = 0L;
                                        }
                                    }
                                } else {
                                    maxTransTime = 0L;
                                }
                                // The crop handles appear selected only when the changed asset is
                                // the one picked in the ZhuanAdapter strip.
                                if (mUnid != null) {
                                    if (visibleAsset.getUuid().equals(mUnid)) {
                                        mVideoCropView.setAsset(visibleAsset, mVideoDuration, true, maxTransTime, i);
                                    } else {
                                        mVideoCropView.setAsset(visibleAsset, mVideoDuration, false, maxTransTime, i);
                                    }
                                } else {
                                    mVideoCropView.setAsset(visibleAsset, mVideoDuration, false, maxTransTime, i);
                                }
                            }
                        }
                    } else {
                        mVideoCropView.setVisibility(View.GONE);
                    }
                    // Runs whether the list was empty or not, so the crop view always knows the
                    // latest main-lane asset.
                    mVideoCropView.setAssetMain(changedAsset);
                });
            } else {
                Log.d(TAG, "占该陨的 is null when 第一次 无需判断");
            }
        });
        //全局槽点监听*****************************************************************************************************************************************************************************************
        mEditPreviewViewModel.getSelectedUUID().observe(getViewLifecycleOwner(), uuid -> {
            // Empty, null and the literal text "null" all mean that nothing is selected.
            if (uuid == null || uuid.equals("") || uuid.equals("null")) {
                mUnid = null;
                timemUnid = null;
                if (mDefaultPlayControlView != null) {
                    mDefaultPlayControlView.setNo(false);
                    ((VideoActivity) mActivity).replace(false, "");
                }
            } else {
                // A selection needs the editor timeline; without one the observer does nothing.
                if (mEditPreviewViewModel.getSelectedAsset() != null || mEditPreviewViewModel.getSelectedEffect() != null) {
                    HVEAsset selectedAsset = mEditPreviewViewModel.getSelectedAsset();
                    HVETimeLine timeLine = EditorManager.getInstance().getTimeLine();
                    if (timeLine == null) {
                        return;
                    }
                    // Audio selections hide the crop view. Main-lane (lane 0) selections show it
                    // through isMainShow and pass the clip path to the activity. Both turn on the
                    // control bar's setNo, whose onNoChange callback below deletes the selected
                    // asset.
                    if (list_flag) {
                        if (selectedAsset != null) {
                            // tabeindex 2 keeps isMainShow from reopening the crop view while
                            // audio is selected.
                            if (selectedAsset.getType() == HVEAsset.HVEAssetType.AUDIO) {
                                tabeindex = 2;
                                timemUnid = selectedAsset.getUuid();
                                mVideoCropView.setVisibility(View.GONE);
                                if (mDefaultPlayControlView != null) {
                                    mDefaultPlayControlView.setNo(true);
                                    ((VideoActivity) mActivity).replace(false, "");
                                }
                            } else if (selectedAsset.getLaneIndex() == 0) {
                                Log.e(TAG, "getSelectedUUID - 点击画面" + selectedAsset.getPath());
                                // Shows the crop view for the selected main-lane clip with its
                                // handles active.
                                isMainShow();
                                timemUnid = null;
                                if (mDefaultPlayControlView != null) {
                                    mDefaultPlayControlView.setNo(true);
                                    ((VideoActivity) mActivity).replace(true, selectedAsset.getPath());
                                }
                            }
                        }
                        // An audio selection clears the ZhuanAdapter highlight so two items never
                        // look selected at once.
                        if (timemUnid != null) {
                            mZhuanAdapter.setSelectPosition(-1);
                        }
                    }
                } else {
                    // A UUID with no asset or effect behind it re-enables the handling above and
                    // shows the second menu row, unless a text, template, sticker or trailer edit
                    // is open.
                    if (!mEditPreviewViewModel.isEditTextStatus() && !mEditPreviewViewModel.isEditTextTemplateStatus() && !mEditPreviewViewModel.isEditStickerStatus() && !mEditPreviewViewModel.isTrailerStatus()) {
                        list_flag = true;
                        mEditViewModel.setIsShowSecondItem(true);
                    }
                }
            }
        });
        mDefaultPlayControlView.setSeekListener(new AiPlayControlView.OnSeekListener() {
            @Override
            public void onSeek(int progress) {
                // The control bar's progress is passed directly as the timeline time to seek to.
                mEditPreviewViewModel.setCurrentTimeLine(progress);
            }
        });
        //播放器功能点********************************************************************************************
        mDefaultPlayControlView.setOnPlayControlListener(new AiPlayControlView.OnPlayControlClickListener() {
            @Override
            public void onVoiceStateChange(boolean volume) {
                HuaweiVideoEditor instance = EditorManager.getInstance().getEditor();
                if (instance == null) {
                    return;
                }
                if (viewModel == null) {
                    return;
                }
                // Mute toggling is ignored while the view model's foot flag is true.
                MutableLiveData<Boolean> booleanMutableLiveData = viewModel.getIsFootShow();
                if (booleanMutableLiveData == null) {
                    return;
                }
                Boolean value = booleanMutableLiveData.getValue();
                if (value != null && value) {
                    return;
                }
                instance.setGlobalMuteState(volume);
            }

            @Override
            public void onPlayStateChange(boolean playing) {
                HuaweiVideoEditor instance = EditorManager.getInstance().getEditor();
                if (instance == null) {
                    return;
                }
                // The start point comes from the control bar so a manual seek there is respected.
                mCurrentTime = mDefaultPlayControlView.getCurrentTime();
                isPlayState = playing;
                if (isPlayState) {
                    //如果播发快完成 则reset
                    if ((mVideoDuration - mCurrentTime) < 33) {
                        // Example: with a duration of 10000 ms and a playhead of 9980 ms, only 20
                        // ms would remain, which is under 33, so playback restarts from 0.
                        mCurrentTime = 0;
                    }
                    // Playback starts inside the seek callback, so it begins only after the seek
                    // has finished and runs to the end of the timeline.
                    instance.seekTimeLine(mCurrentTime, () -> {
                        instance.playTimeLine(mCurrentTime, mVideoDuration);
                    });
                } else {
                    instance.pauseTimeLine();
                }
            }

            @Override
            public void onFullScreenClick() {
                // The navigation bar colour is changed and reapplied before the play view model is
                // told to enter full screen.
                navigationBarColor = R.color.white;
                setStatusBarColor(mActivity);
                playViewModel.setFullScreenState(true);
            }
        });
        //删除
        mDefaultPlayControlView.setOnNoListener(new AiPlayControlView.OnNoClickListener() {
            @Override
            public void onNoChange() {
                // The editor, timeline and selected asset are all required, and the handler
                // returns quietly if any is missing.
                HuaweiVideoEditor instance = EditorManager.getInstance().getEditor();
                HVETimeLine timeLine = EditorManager.getInstance().getTimeLine();
                if (instance == null) {
                    return;
                }
                if (timeLine == null) {
                    return;
                }

                HVEAsset selectedAsset = mEditPreviewViewModel.getSelectedAsset();

                if (selectedAsset == null) {
                    return;
                }
                Log.e(TAG, "删除 - 获取资源所在泳道的索引值:" + selectedAsset.getType());
                // Audio is removed directly from its lane. A video or image goes through the menu
                // view model instead.
                if (selectedAsset.getType() == HVEAsset.HVEAssetType.AUDIO) {
                    HVEAudioLane audioLane = timeLine.getAudioLane(selectedAsset.getLaneIndex());
                    if (audioLane == null) {
                        return;
                    }
                    // The deleted UUID is posted before removal so the getDellUUID observer hides
                    // the delete button and resets the activity's replace state.
                    mEditPreviewViewModel.setDellUUID(selectedAsset.getUuid());
                    audioLane.removeAsset(selectedAsset.getIndex());
                    mEditPreviewViewModel.setSelectedUUID("");
                    mEditPreviewViewModel.updateDuration();
                    // Once the last audio lane is gone the activity's audio state is reset.
                    if (timeLine.getAllAudioLane().size() == 0) {
                        ((VideoActivity) mActivity).setReset();
                    }
                }
                if (selectedAsset.getType() == HVEAsset.HVEAssetType.VIDEO || selectedAsset.getType() == HVEAsset.HVEAssetType.IMAGE) {
                    // The main lane must keep at least one clip. Trying to delete the last one
                    // shows a toast and stops there.
                    if (EditorManager.getInstance().getMainLane() == null || EditorManager.getInstance().getMainLane().getAssets().size() == 1) {
                        ToastWrapper.makeText(mActivity, mActivity.getString(R.string.lastvideo), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    HVEVideoLane mainLane = EditorManager.getInstance().getMainLane();
                    if (mainLane == null) {
                        return;
                    }
                    if (mainLane.getAssets() == null) {
                        return;
                    }
                    // Playback is paused before the clip is deleted through the menu view model.
                    mMenuViewModel.pauseTimeLine();
                    mMenuViewModel.deleteVideo(selectedAsset);
                }
            }
        });
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Initialises the shared thumbnail cache once the view exists, before thumbnails are
        // requested.
        ThumbNailMemoryCache.getInstance().init();
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        setViewMargin();
    }

    /**
     * 更新数据
     */
    private void resetView() {
        if (mEditPreviewViewModel == null) {
            return;
        }
        // Asks the view model to rebuild the timeline so the strips and observers receive fresh
        // data.
        mEditPreviewViewModel.updateTimeLine();
    }

    @Override
    protected int setViewLayoutEvent() {
        return 0;
    }

    private void setViewMargin() {
    }

    @Override
    public void onBackPressed() {

    }

    @Override
    protected void initViewModelObserve() {
        //全局槽点监听*****************************************************************************************************************************************************************************************
        viewModel.getSelectedUUID().observe(this, (uuid) -> {
            // Clearing the base view model's selection reopens the crop view for the main-lane
            // asset and drops the ZhuanAdapter pick.
            if (uuid != null && !uuid.equals("") && !uuid.equals("null")) {
                Log.e(TAG, "getSelectedUUID is  null" + uuid);
            } else {
                //浮层的回执
                isMainShow();
                mUnid = null;

            }
        });
        //浮层存储删除
        viewModel.getDellUUID().observe(this, (uuid) -> {
            // Any real deleted UUID hides the delete button and tells the activity to leave
            // replace mode.
            if (uuid != null && !uuid.equals("") && !uuid.equals("null")) {
                Log.e(TAG, "getDellUUID is  null" + uuid);
                //删除 则隐藏浮层
                if (mDefaultPlayControlView != null) {
                    mDefaultPlayControlView.setNo(false);
                    ((VideoActivity) mActivity).replace(false, "");
                }
            } else {
                Log.e(TAG, "getDellUUID is  null");
            }
        });

        //泳道赋值
        viewModel.getImageItemList().observe(this, videolist -> {
            // The new clip list is applied only when the editor has a timeline.
            HVETimeLine timeLine = EditorManager.getInstance().getTimeLine();
            if (timeLine == null) {
                return;
            }
            // maxWidth uses the timeline's own duration here, which can differ from mVideoDuration
            // until the duration observer fires.
            maxWidth = (int) BigDecimalUtils.round(BigDecimalUtils.mul(BigDecimalUtils.div(timeLine.getDuration(), 1000f), Constant.PERBITMAP_SIZE), 0);

            isTime = true;
            Log.e(TAG, "getImageItemList is  null====" + videolist.size());
            this.videolist = videolist;
            mVideoAdapter.updateDuration(this.videolist);
            mZhuanAdapter.updateDuration(this.videolist);
            // dataList is cleared and refilled instead of reassigned, so it stays a separate list
            // whose indexes match the adapter positions that click handlers and crop lookups use.
            dataList.clear();
            dataList.addAll(videolist);
        });
        //恢复默认
        viewModel.getClearImageItemList().observe(this, videolist -> {
            HVETimeLine timeLine = EditorManager.getInstance().getTimeLine();
            if (timeLine == null) {
                return;
            }
            isTime = true;
            // A cleared list only resizes maxWidth; the adapters and dataList keep their previous
            // contents.
            maxWidth = (int) BigDecimalUtils.round(BigDecimalUtils.mul(BigDecimalUtils.div(timeLine.getDuration(), 1000f), Constant.PERBITMAP_SIZE), 0);
        });
        playViewModel.getPlayState().observe(this, isPlaying -> {
            // Keeps isPlaying current for the touch listener's pause on finger lift.
            this.isPlaying = isPlaying;
        });
    }

    /***
     * 展开主轨道素材的裁剪区域
     */
    private void isMain() {
        // Opens the crop view for the main-lane asset with its handles not selected and no
        // transition margin. If the asset is not in dataList, the view becomes visible without a
        // new asset being set.
        if (mEditPreviewViewModel == null) {
            return;
        }
        HVEAsset mainLaneAsset = mEditPreviewViewModel.getMainLaneAsset();
        if (mainLaneAsset == null) {
            return;
        }
        mVideoCropView.setVisibility(View.VISIBLE);
        for (int i = 0; i < dataList.size(); i++) {
            HVEAsset asset = dataList.get(i);
            if (mainLaneAsset.getUuid().equals(asset.getUuid())) {
                maxTransTime = 0L;
                mVideoCropView.setAsset(mainLaneAsset, mVideoDuration, false, maxTransTime, i);
            }
        }
        mZhuanAdapter.updateDurationnShow(true);
        mVideoCropView.setAssetMain(mainLaneAsset);
    }

    /**
     * With no selection, it shows the main-lane asset unselected, unless tabeindex marks a tab
     * where the crop view should stay hidden. With a selection, it shows that asset with its
     * handles active and turns off duration display in the ZhuanAdapter strip.
     */
    private void isMainShow() {
        if (mEditPreviewViewModel == null) {
            return;
        }

        HVEAsset selectedAsset = mEditPreviewViewModel.getSelectedAsset();
        HVEAsset mainLaneAsset = mEditPreviewViewModel.getMainLaneAsset();
        if (selectedAsset == null) {
            Log.e(TAG, "么么么 - 关" + tabeindex);
            // Any of the tab values 2, 4, 5, 6 or 7, or a missing main-lane asset, hides the crop
            // view.
            if (mainLaneAsset != null && tabeindex != 2 && tabeindex != 4 && tabeindex != 5 && tabeindex != 6 && tabeindex != 7) {
                mVideoCropView.setVisibility(View.VISIBLE);
                for (int i = 0; i < dataList.size(); i++) {
                    HVEAsset asset = dataList.get(i);
                    if (mainLaneAsset.getUuid().equals(asset.getUuid())) {
                        maxTransTime = 0L;
                        mVideoCropView.setAsset(mainLaneAsset, mVideoDuration, false, maxTransTime, i);
                    }
                }
                mZhuanAdapter.updateDurationnShow(true);
                mVideoCropView.setAssetMain(mainLaneAsset);
            } else {
                mVideoCropView.setVisibility(View.GONE);
            }
        } else {
            Log.e(TAG, "么么么 - 选中");
            // The selected asset's index in dataList is passed so the crop view can place it on
            // the strip.
            mVideoCropView.setVisibility(View.VISIBLE);
            for (int i = 0; i < dataList.size(); i++) {
                HVEAsset asset = dataList.get(i);
                if (selectedAsset.getUuid().equals(asset.getUuid())) {
                    Log.e(TAG, "么么么 - 选中2");
                    maxTransTime = 0L;
                    mVideoCropView.setAsset(selectedAsset, mVideoDuration, true, maxTransTime, i);
                }
            }
            mZhuanAdapter.updateDurationnShow(false);
            mVideoCropView.setAssetut(true);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The adapter's own cleanup runs after the fragment is destroyed.
        mVideoAdapter.onDestroy();
    }

    private void pauseTimeLine() {
        if (mActivity == null) {
            return;
        }
        ((VideoActivity) mActivity).pauseTimeLine();
    }

    private int isScrollView = -1;

    /**
     * 预览窗禁止滑动
     */
    public void setScrollView(int position) {
        // -1 locks scrolling (see the touch listener) and rewinds both the view and the editor to
        // time 0. Any other value only unlocks scrolling and tells the control bar.
        isScrollView = position;
        mDefaultPlayControlView.setScroll(position);
        if (position == -1) {
            mScrollView.scrollTo(0, 0);
            HuaweiVideoEditor mEditor = EditorManager.getInstance().getEditor();
            if (mEditor == null) {
                return;
            }
            // The seek callback is empty; the view model is set to 0 right away, without waiting
            // for the seek to finish.
            mEditor.seekTimeLine(0L, () -> {
            });
            mEditPreviewViewModel.setCurrentTimeLine(0L);
        }
    }


    public void setScrollViewNew() {
        // Rewinds the strip, the editor and the view model to 0 without changing the scroll lock.
        mScrollView.scrollTo(0, 0);
        HuaweiVideoEditor mEditor = EditorManager.getInstance().getEditor();
        if (mEditor == null) {
            return;
        }
        mEditor.seekTimeLine(0L, () -> {
        });
        mEditPreviewViewModel.setCurrentTimeLine(0L);
    }

    /**
     * 拖动进度
     */
    public void setSeekBarProgress(long progress) {
        // Converts a time into a scroll offset, the inverse of onScrollChanged.
        mCurrentTimeMs = progress;
        // Example: 5000 ms of a 10000 ms timeline on a 500 px strip gives x = 0.5 × 500 = 250.
        float value = mCurrentTimeMs / (float) mVideoDuration;
        float x = value * getThumbnailPicListDisplayWidth();
        mScrollView.scrollTo((int) x, 0);
        mDefaultPlayControlView.setVideoSeekBar(progress);
    }

    /**
     * Strip width in pixels: the duration in seconds times the pixel value of 50 dp, rounded to a
     * whole number. Example: a 10000 ms timeline gives 10 × dp2px(50).
     */
    public float getThumbnailPicListDisplayWidth() {
        //四舍五入
        mThumbnailPicListDisplayWidth = (int) BigDecimalUtils.round(BigDecimalUtils.mul(BigDecimalUtils.div(mVideoDuration, 1000f), ScreenUtil.dp2px(50.0f)), 0);
        return mThumbnailPicListDisplayWidth;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * 超出总时长时停在末尾，否则跳到指定时间
     */
    public void onVideoProgressSeek(long time) {
        // Times past the end are clamped by setting the play view model's current time to the
        // total duration. In-range times go to the base view model's timeline instead.
        if (time > mVideoDuration) {
            playViewModel.setCurrentTime(mVideoDuration);
        } else {
            viewModel.setCurrentTimeLine(time);
        }
    }

    @Override
    public void onScrollChanged(com.quarivia.dou.android.view.ObservableScrollView scrollView, int x, int y, int oldx, int oldy, boolean onClick) {
        // Negative offsets, which can occur with overscroll, are ignored.
        if (x >= 0) {
            // 按滑动位置占缩略图总宽度的比例换算播放时间
            float thumbnailPicListDisplayWidth = getThumbnailPicListDisplayWidth();
            // Example: duration 10000 ms, strip width 500 px and x = 250 give 10000 × 250 / 500 =
            // 5000 ms. The product is computed as a long before the float division.
            onVideoProgressSeek((long) (mVideoDuration * x / thumbnailPicListDisplayWidth));
            selectedAsset = mEditPreviewViewModel.getSelectedAsset();
        }
    }

    @Override
    public void onPlayProgress(long timestamp) {
        // The play state is posted only while the fragment is attached, and it goes through the UI
        // thread.
        if (mActivity != null && isAdded()) {
            mActivity.runOnUiThread(() -> {
                playViewModel.setPlayState(true);
            });
        }
        // The timestamp drives both the view model's current time and the seek bar position.
        playViewModel.setCurrentTime(timestamp);
        mDefaultPlayControlView.setVideoSeekBar((int) timestamp);
    }

    @Override
    public void onPlayStopped() {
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
        // Posts -1 instead of a time, which the current-time observer in initData treats as
        // finished and rewinds to 0.
        playViewModel.setCurrentTime(-1L);
    }

    @Override
    public void onPlayFailed() {
        // Playback failure is shown the same way as a stop: the play state switches to false on
        // the UI thread.
        mActivity.runOnUiThread(() -> {
            playViewModel.setPlayState(false);
        });
    }

    private void vibrate() {
        VibratorUtils.Vibrate(mActivity, 70L);
    }

    private boolean isOk = false;

    /**
     * Loads the waveform of an audio asset into mSoundThumView once. The asset must be an
     * HVEAudioAsset because of the cast below, and null returns without loading.
     */
    public void getThumbNailNa(HVEAsset asset) {
        if (asset == null) {
            return;
        }
        // isOk is set before the request starts, so later calls return early even if the first
        // load is still running.
        if (isOk) {
            return;
        }
        mSoundThumView.setVisibility(View.VISIBLE);
        mSoundThumView.setAsset(asset);
        HVEAudioAsset audioAsset = (HVEAudioAsset) asset;
        isOk = true;
        HVEAudioVolumeCallback hveAudioVolumeCallback = new HVEAudioVolumeCallback() {
            @Override
            public void onAudioAvailable(HVEAudioVolumeObject hveAudioVolumeObject) {
                mSoundThumView.addDataEnd(hveAudioVolumeObject.getMaxValue(), hveAudioVolumeObject.getVolume(), hveAudioVolumeObject.getTime());
            }

            @Override
            public void onAudioEnd() {
                Log.e(TAG, "isMainShow - size========");
            }
        };
        // Requests volume samples from the asset's start to its end time. Each sample arrives
        // through onAudioAvailable and is appended to the waveform view in order.
        audioAsset.getThumbNail(audioAsset.getStartTime(), audioAsset.getEndTime(), hveAudioVolumeCallback);
    }
}
