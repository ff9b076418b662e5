/*
 * Runs the preview area of the editing screen. It shows a scrolling thumbnail strip with a crop
 * overlay for main-lane clips, a layered timeline of strips for audio, text, stickers,
 * picture-in-picture and effects, and the play, sound, key frame and delete controls.
 * Activity-scoped view models hold the shared state, and observers on selection, duration, play
 * time and tab changes decide which strip is checked, whether the crop view shows and which
 * buttons are visible. Edge drags and moves reported by the timeline manager and crop view become
 * trims and moves on the editor's lanes; each success refreshes the duration and seeks to the
 * changed edge. Scrolling maps pixel offset back to time and highlights any key frame near that
 * time. initView must run before initData and initEvent, because they use the views and the
 * timeLinesManager it creates.
 */
package com.quarivia.dou.android.ui.mediaeditor.trackview.fragment;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.huawei.hms.videoeditor.sdk.HVEKeyFrameAbility;
import com.huawei.hms.videoeditor.sdk.HVETimeLine;
import com.huawei.hms.videoeditor.sdk.HuaweiVideoEditor;
import com.huawei.hms.videoeditor.sdk.asset.HVEAsset;
import com.huawei.hms.videoeditor.sdk.asset.HVEImageAsset;
import com.huawei.hms.videoeditor.sdk.asset.HVEStickerAsset;
import com.huawei.hms.videoeditor.sdk.asset.HVEVideoAsset;
import com.huawei.hms.videoeditor.sdk.asset.HVEVisibleAsset;
import com.huawei.hms.videoeditor.sdk.asset.HVEWordAsset;
import com.huawei.hms.videoeditor.sdk.bean.HVEWordStyle;
import com.huawei.hms.videoeditor.sdk.effect.HVEEffect;
import com.huawei.hms.videoeditor.sdk.lane.HVEEffectLane;
import com.huawei.hms.videoeditor.sdk.lane.HVELane;
import com.huawei.hms.videoeditor.sdk.lane.HVEStickerLane;
import com.huawei.hms.videoeditor.sdk.lane.HVEVideoLane;
import com.quarivia.dou.android.MyApp;
import com.quarivia.dou.android.R;
import com.quarivia.dou.android.ui.moban.ScreenUtils;
import com.quarivia.dou.android.common.bean.Constant;
import com.quarivia.dou.android.common.timeview.TimeLine;
import com.quarivia.dou.android.common.timeview.TimeLineNewView;
import com.quarivia.dou.android.common.timeview.TimeLinesManager;
import com.quarivia.dou.android.ui.common.BaseFragment;
import com.quarivia.dou.android.ui.common.EditorManager;
import com.quarivia.dou.android.ui.common.listener.OnClickRepeatedListener;
import com.quarivia.dou.android.ui.common.utils.BigDecimalUtils;
import com.quarivia.dou.android.ui.common.utils.ScreenUtil;
import com.quarivia.dou.android.ui.common.utils.SizeUtils;
import com.quarivia.dou.android.ui.common.utils.StringUtil;
import com.quarivia.dou.android.ui.common.utils.ThumbNailMemoryCache;
import com.quarivia.dou.android.ui.common.utils.ToastWrapper;
import com.quarivia.dou.android.ui.common.view.EditorTextView;
import com.quarivia.dou.android.ui.mediaeditor.VideoClipsActivity;
import com.quarivia.dou.android.ui.mediaeditor.materialedit.MaterialEditData;
import com.quarivia.dou.android.ui.mediaeditor.materialedit.MaterialEditViewModel;
import com.quarivia.dou.android.ui.mediaeditor.menu.DefaultPlayControlView;
import com.quarivia.dou.android.ui.mediaeditor.menu.DefaultPlaySound;
import com.quarivia.dou.android.ui.mediaeditor.menu.EditItemViewModel;
import com.quarivia.dou.android.ui.mediaeditor.menu.MenuViewModel;
import com.quarivia.dou.android.ui.mediaeditor.menu.VideoClipsPlayViewModel;
import com.quarivia.dou.android.ui.mediaeditor.texts.viewmodel.TextEditViewModel;
import com.quarivia.dou.android.ui.mediaeditor.trackview.bean.MainRecyclerData;
import com.quarivia.dou.android.ui.mediaeditor.trackview.viewmodel.EditPreviewViewModel;
import com.quarivia.dou.android.ui.timeline.TimeLineView;
import com.quarivia.dou.android.ui.timeline.VideoAdapter;
import com.quarivia.dou.android.ui.timeline.VideoCropView;
import com.quarivia.dou.android.ui.timeline.ZhuanAdapter;
import com.quarivia.dou.android.utils.VibratorUtils;
import com.quarivia.dou.android.view.ObservableScrollView;
import com.quarivia.dou.android.view.ScrollViewListener;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * The fragment is also the editor's play callback and the scroll view's listener. Playback
 * callbacks write into playViewModel, and that view model's observers then update the play control
 * view and the cached time and state fields.
 */
public class EditPreviewFragment extends BaseFragment implements HuaweiVideoEditor.PlayCallback, ScrollViewListener {

    private static final String TAG = "EditPreviewFragment";

    private MyApp myApp;

    /**
     * Refreshed from the view model on every scroll change and read only inside onScrollChanged,
     * to decide whether key frame highlighting applies.
     */
    private HVEAsset selectedAsset;
    /**
     * Pixel width of the whole timeline: duration in seconds times Constant.PERBITMAP_SIZE,
     * rounded to a whole number. It is recomputed whenever the duration or an image list changes,
     * and it is handed to timeLinesManager.setTotalWidth.
     */
    private int maxWidth=0;
    private ImageView mImageSlider;
    /**
     * Width of the scrollable thumbnail strip, recomputed on every call of
     * getThumbnailPicListDisplayWidth. Scroll-to-time and time-to-scroll conversions both divide
     * or multiply by it.
     */
    private float mThumbnailPicListDisplayWidth;

    DefaultPlayControlView mDefaultPlayControlView;

    private TextView addView;
    private TextView help;
    private TimeLineView mImage;

    /**
     * Treated as the main-lane assets in the same order as the transition adapter's positions. The
     * transition click handler, isMain and isMainShow look up a clip here by position or by uuid,
     * and then use that position for the transition lookup.
     */
    List<HVEAsset> dataList = new ArrayList<>();
    List<HVEAsset> videolist;
    private ImageView cover_image;
    private EditorTextView cover_layout;
    private FrameLayout mCoverlayout;

    private DefaultPlaySound mDefaultPlaySound;
    /**
     * Total timeline length in ms, taken from playViewModel's duration value. It is 0 until that
     * value is first observed.
     */
    private long mVideoDuration = 0;
    private long mCurrentTimeMs;
    private MainRecyclerData mainData;
    private EditItemViewModel mEditViewModel;
    private VideoClipsPlayViewModel playViewModel;
    private EditPreviewViewModel mEditPreviewViewModel;
    private MaterialEditViewModel mMaterialEditViewModel;
    private TextEditViewModel textEditViewModel;

    private MenuViewModel mMenuViewModel;

    private RecyclerView mRecyclerView;
    VideoAdapter mVideoAdapter;
    private TimeLineNewView timeLineView;
    /**
     * Label of the active bottom tab. It starts as "index" and is replaced by "audio", "setup",
     * "title" or "effects" when a tab is chosen. The main-lane change observer skips crop-view
     * updates for every label except "index".
     */
    private String mType = "index";
    /**
     * Uuid of the main-lane clip picked through the transition list. The main-lane change observer
     * opens the crop view in selected mode only for the asset whose uuid equals this value.
     */
    private String mUnid=null;
    /**
     * Uuid of the timeline strip most recently added in the selection observer. When it is
     * non-null, that strip is checked and the transition selection is cleared.
     */
    String timemUnid=null;
    private RecyclerView mRecyclerViewzhuan;
    ZhuanAdapter mZhuanAdapter;
    private ObservableScrollView mScrollView;
    private VideoCropView mVideoCropView;

    TimeLinesManager  timeLinesManager;

    /**
     * Set by the text-edit state observer, and true only when the edited asset is visible. The
     * selection observer adds timeline strips only while it is true.
     */
    private boolean list_flag=true;
    /**
     * Play position in ms. It is restored from saved state and fed by the current-time observer,
     * which maps the -1 end marker to 0. The play button reads it to choose where playback starts.
     */
    private long mCurrentTime=0;
    /**
     * Lane used by the most recent trim, shared by every trim path. Each path assigns it just
     * before calling cutAsset.
     */
    private HVELane  lanecut;

    String mEditType;
    /**
     * Result flags of the latest trim-out and trim-in on an asset lane. Each handler resets a flag
     * to false after acting on it, so the next drag starts clean.
     */
    private boolean isCutSuccessEnd;
    private boolean isCutSuccess;
    /**
     * Trim amounts in ms computed from edge drags. They are kept as floats and cast to long when
     * passed to cutAsset or cutEffect.
     */
    private float cutrightTime =0;
    private float cutleftTime =0;
    boolean isTime=false;
    /**
     * Trim-out and trim-in result flags for effect lanes, kept apart from the asset flags and
     * reset the same way.
     */
    private boolean tisCutSuccessEnd;
    private boolean tisCutSuccess;

    /**
     * Numeric tab marker. It is set to 1 after the clip tab, 2 for audio, 3 for setup, 4 for text
     * or sticker, 5 for picture-in-picture, 6 for normal effects or the transition tab, and 7 for
     * filter or adjust. isMainShow shows the main clip only when the value is outside 2 to 7.
     */
    int tabeindex=0;
    /**
     * Play state mirrored from the play-state observer and from the play button. A tap sets it
     * before seeking or pausing.
     */
    private boolean isPlayState=false;
    /**
     * Decides what the key button does next: add a key frame when true, remove the selected one
     * when false. onScrollChanged also sets it, depending on whether a key frame lies near the
     * playhead.
     */
    private boolean isAdd=true;
    /**
     * Static, so it is shared by every instance. It holds 20 dp in pixels, is set in initData, and
     * is used as the key-frame proximity window in onScrollChanged.
     */
    private static int keyFrameWidth;

    /**
     * Result of the latest strip move. It is reset to false after each successful move is handled.
     */
    private boolean isMoveSuccess;
    /**
     * Gets every view model through the activity, so this fragment shares instances with the
     * activity and with any sibling fragment that uses the same owner and factory. A saved play
     * position is restored before them.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        navigationBarColor = R.color.bgm;
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            mCurrentTime = savedInstanceState.getLong("mCurrentTime");
        }
        mEditViewModel = new ViewModelProvider(mActivity, mFactory).get(EditItemViewModel.class);
        playViewModel = new ViewModelProvider(mActivity, mFactory).get(VideoClipsPlayViewModel.class);
        mEditPreviewViewModel = new ViewModelProvider(mActivity, mFactory).get(EditPreviewViewModel.class);
        mMaterialEditViewModel = new ViewModelProvider(mActivity, mFactory).get(MaterialEditViewModel.class);
        mMenuViewModel=new ViewModelProvider(mActivity, mFactory).get(MenuViewModel.class);
        textEditViewModel=new ViewModelProvider(mActivity, mFactory).get(TextEditViewModel.class);
        myApp = (MyApp) mActivity.getApplication();

    }

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_edit_preview;
    }

    @Override
    protected int setViewLayoutEvent() {
        return 0;
    }

    /**
     * Finds the views, hands a new MainRecyclerData to the shared view model, wraps the timeline
     * view in a TimeLinesManager, and sets up the clip list and the transition list as horizontal
     * recycler views.
     */
    @Override
    protected void initView(View rootView) {
        mImageSlider = rootView.findViewById(R.id.iv_player_slider);
        addView = rootView.findViewById(R.id.add_video);
        help = rootView.findViewById(R.id.iv_edit_back_start);
        mImage = rootView.findViewById(R.id.time_track);
        cover_image = rootView.findViewById(R.id.cover_image);
        cover_layout = rootView.findViewById(R.id.set_cover);
        mCoverlayout = rootView.findViewById(R.id.cover_layout);
        timeLineView = rootView.findViewById(R.id.time_line_view);
        mRecyclerView =rootView.findViewById(R.id.layout_video);

        mRecyclerViewzhuan = rootView.findViewById(R.id.layout_zhuan);

        mScrollView = rootView.findViewById(R.id.gundong);
        mVideoCropView = rootView.findViewById(R.id.crop_video_view);

        mDefaultPlayControlView = (DefaultPlayControlView)rootView.findViewById(R.id.top_play_control_view);
        mDefaultPlaySound = rootView.findViewById(R.id.sound_layout);

        // The shared viewModel receives this main data. The tab observer later pushes the selected
        // tab id into it through setViewState.
        mainData = new MainRecyclerData(mActivity);
        viewModel.setMainData(mainData);
        // Created here because initData and initEvent call methods on timeLinesManager. Any
        // earlier use would hit a null field.
        timeLinesManager = new TimeLinesManager(timeLineView);
        mScrollView.setScrollViewListener(this);
        mDefaultPlayControlView.setVideoPlaying(false);
        mVideoAdapter=new VideoAdapter(viewModel, mActivity);
        // Keeps up to 20 recycled holders of view type 0, so fast horizontal scrolling reuses
        // thumbnail rows.
        RecyclerView.RecycledViewPool recycledViewPool2 = mRecyclerView.getRecycledViewPool();
        recycledViewPool2.setMaxRecycledViews(0, 20);
        mRecyclerView.setRecycledViewPool(recycledViewPool2);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity,LinearLayoutManager.HORIZONTAL,false));
        mRecyclerView.setAdapter(mVideoAdapter);
        mZhuanAdapter=new ZhuanAdapter(viewModel, mActivity);
        RecyclerView.RecycledViewPool recycledViewPool = mRecyclerViewzhuan.getRecycledViewPool();
        recycledViewPool.setMaxRecycledViews(0, 20);
        mRecyclerViewzhuan.setRecycledViewPool(recycledViewPool);
        mRecyclerViewzhuan.setLayoutManager(new LinearLayoutManager(mActivity,LinearLayoutManager.HORIZONTAL,false));
        mRecyclerViewzhuan.setAdapter(mZhuanAdapter);
        // Casts the host to VideoClipsActivity. This fragment only works inside that activity, and
        // pauseTimeLine relies on the same cast.
        mEditType =((VideoClipsActivity) mActivity).getEditType();
        addView.setOnClickListener(new OnClickRepeatedListener( v -> {
            if ( mActivity == null) {
                return;
            }

        }));
        // When the finger lifts, any running playback is paused and the scroller task starts.
        // Returning false leaves the event unconsumed, so the scroll view still handles its own
        // drag and fling.
        mScrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();

                if(action == MotionEvent.ACTION_UP) {
                    if (isPlaying) {
                     pauseTimeLine();
                    }
                    mScrollView.startScrollerTask();
                }
                return false;
            }
        });
    }

    /**
     * Asks the preview view model to rebuild the timeline; resetView does nothing if that view
     * model is missing.
     */
    @Override
    protected void initObject() {
        resetView();
    }

    @Override
    protected void initData() {
        // Converts 20 dp to pixels for the key-frame window. At 3x density this gives 60.
        keyFrameWidth = (int) SizeUtils.dp2Px(getActivity(),20);
        // Each new total duration resizes the time ruler, sets the control's total time, rebuilds
        // the timeline width and refreshes the cover and mute state.
        playViewModel.getVideoDuration().observe(this, new Observer<Long>() {
            @Override
            public void onChanged(Long videoDuration) {
                mVideoDuration = videoDuration;
                mImage.setVisibility(View.VISIBLE);
                mImage.setAsset(mVideoDuration);
                mImage.requestLayout();
                mDefaultPlayControlView.setTotalTime(videoDuration);
                // Example: a 12500 ms duration becomes 12.5 s, and maxWidth becomes 12.5 times
                // PERBITMAP_SIZE, rounded to a whole pixel count.
                maxWidth =(int) BigDecimalUtils.round(BigDecimalUtils.mul(BigDecimalUtils.div(mVideoDuration,1000f), Constant.PERBITMAP_SIZE),0);
                timeLinesManager.setTotalWidth(maxWidth,mType,mEditType);
                timeLineView.setTimeLinesManager(timeLinesManager);
                onCover();
            }
        });
        playViewModel.getCurrentTime().observe(this, new Observer<Long>() {
            @Override
            public void onChanged(Long currentTime) {
                // onPlayFinished sends -1 as an end marker. It resets the stored position to 0
                // without updating the running-time label.
                if (currentTime == -1) {
                    mCurrentTime = 0;
                } else {
                    mCurrentTime = currentTime;
                    mDefaultPlayControlView.updateRunningTime(currentTime);
                }
            }
        });

        playViewModel.getPlayState().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean isPlay) {
                mDefaultPlayControlView.setVideoPlaying(isPlay);
                isPlayState=isPlay;
            }
        });
        // Builds the default word style: size 72, opaque white fill, opaque black stroke of
        // fineness 50, and fully transparent shadow and background. It stores the style as both
        // the current and the last-used style on the text view model.
        HVEWordStyle hveWordStyle = new HVEWordStyle();
        hveWordStyle.setFontSize(72);
        hveWordStyle.setFontColor(0xFFFFFFFF);
        hveWordStyle.setStrokeColor(0xFF000000);
        hveWordStyle.setStrokeFineness(50);
        hveWordStyle.setShadowColor(0x00000000);
        hveWordStyle.setBackgroundColor(0x00000000);
        hveWordStyle.setFontPath("/storage/emulated/0/Android/data/com.quarivia.dou.android/files/source/aa.ttf");
        textEditViewModel.setWordStyle(hveWordStyle);
        textEditViewModel.setLastWordStyle(hveWordStyle);
    };

    /**
     * Replaces the edit type that is later passed to setTotalWidth and setDellButton. Only the
     * first argument is used.
     */
    public void setEditType(String editType,String curspath){
        mEditType=editType;
    }

    /**
     * Trims an edge of the selected main-lane clip after a crop-view drag. value is the change in
     * ms, and type is 1 for the start edge and -1 for the end edge. A value of 0 returns at once.
     * The transition length at position is worked out first, because the crop view needs it to
     * redraw.
     */
    public void handleCutEventVideo(int position, HVEAsset asset, long value, int type) {
        if (value==0){
            return;
        }
        // An effect with an empty name, or one whose type is not TRANSITION, counts as no
        // transition. Only a real transition contributes its end time minus its start time.
        HVEEffect video=  mEditPreviewViewModel.getHVEAssetEffectedTransition(position);
        if (video != null) {
            if (TextUtils.isEmpty(video.getOptions().getEffectName())) {
                //没有添加转场，则设置为0
                maxTransTime = 0;
            } else if (video.getEffectType() == HVEEffect.HVEEffectType.TRANSITION) {
                maxTransTime = video.getEndTime() - video.getStartTime();
            } else {
                maxTransTime = 0;
            }
        } else {
            //没有添加转场，则设置为0
            maxTransTime = 0;
        }
        // The trim is applied to the asset currently selected in the preview view model, which may
        // not be the asset parameter. The cast requires that selection to be visible media.
        HVEAsset hveAsset123 = mEditPreviewViewModel.getSelectedAsset();
        if (hveAsset123 == null) {
            return;
        }

        HVEVisibleAsset hveAsset=(HVEVisibleAsset)hveAsset123;

        // Only growing an edge, shown by a negative value, is clamped, and only to the hidden
        // material on that side. Example: with trimIn 1500 and value -2000, value becomes -1500.
        // Positive values shrink the clip and pass through unchanged.
        if (value < 0) {
            if (type == 1) {
                /*
                 * judge whether cropping beyond the start time
                 * */
                if (-value > hveAsset.getTrimIn()) {
                    value = -hveAsset.getTrimIn();
                }
            } else if (type == -1) {
                /*
                 * judge whether cropping beyond the end time
                 * */
                if (-value > hveAsset.getTrimOut()) {
                    value = -hveAsset.getTrimOut();
                }
            }
        }
        // Video and image clips both live on video lanes, so the lane is looked up by the asset's
        // lane index in either case.
        int index = hveAsset.getLaneIndex();
        HVETimeLine timeLine = EditorManager.getInstance().getEditor().getTimeLine();
        final HVEAsset.HVEAssetType assetType = hveAsset.getType();
        if (assetType == HVEAsset.HVEAssetType.VIDEO) {
            lanecut = timeLine.getVideoLane(index);
        } else if (assetType == HVEAsset.HVEAssetType.IMAGE) {
            lanecut = timeLine.getVideoLane(index);
        }

        // Any positive type trims the start edge and anything else trims the end edge. The clamp
        // above covers only the exact values 1 and -1.
        if (type > 0) {
            isCutSuccess = lanecut.cutAsset(hveAsset.getIndex(), value, HVELane.HVETrimType.TRIM_IN);
        } else {
            isCutSuccessEnd = lanecut.cutAsset(hveAsset.getIndex(), value, HVELane.HVETrimType.TRIM_OUT);
        }

        // After a start-edge trim, the duration is refreshed and playback is seeked to the clip's
        // new start. The crop view is redrawn with main-lane duration read after the trim, and
        // both adapters recompute their durations.
        if (isCutSuccess) {
            mEditPreviewViewModel.updateDuration();
            mEditPreviewViewModel.setCurrentTime(hveAsset.getStartTime());
            mEditPreviewViewModel.isAlarmClock(System.currentTimeMillis());
            mVideoCropView.setAsset(asset, EditorManager.getInstance().getEditor().getTimeLine().getVideoLane(0).getDuration(), true, maxTransTime, position);
            mVideoCropView.setAssetut(true);
            mVideoAdapter.updateDurationnTunm();
            mZhuanAdapter.updateDurationnShow(false);
            isCutSuccess = false;
        }

        // After an end-edge trim, the same refresh runs, but playback is seeked to the clip's new
        // end time.
        if (isCutSuccessEnd) {
            mEditPreviewViewModel.updateDuration();
            mEditPreviewViewModel.setCurrentTime(hveAsset.getEndTime());
            mEditPreviewViewModel.isAlarmClock(System.currentTimeMillis());
            mVideoCropView.setAsset(asset, EditorManager.getInstance().getEditor().getTimeLine().getVideoLane(0).getDuration(), true, maxTransTime, position);
            mVideoCropView.setAssetut(true);
            mVideoAdapter.updateDurationnTunm();
            mZhuanAdapter.updateDurationnShow(false);
            isCutSuccessEnd = false;
        }

    };



    /**
     * Connects every UI listener. Later view model observers depend on the listeners set here, for
     * example the selection set by a strip click.
     */
    @Override
    protected void initEvent() {
        mDefaultPlaySound.setSoundListener(new DefaultPlaySound.OnSoundSwitchClickListener() {
            @Override
            public void onSoundSwitchClick(boolean isOpen) {
                viewModel.setSoundTrack(isOpen);
            }
        });

            // Switches the panel unconditionally to its editing state: the add button is hidden
            // and the play control, sound switch and cover area are shown.
            addView.setVisibility(View.GONE);
            mDefaultPlayControlView.setVisibility(View.VISIBLE);
            mDefaultPlaySound.setVisibility(View.VISIBLE);
            mCoverlayout.setVisibility(View.VISIBLE);

        // A strip tap hides the crop view, pauses playback and publishes the tapped item's uuid.
        // Effect-type strips use their effect's uuid and media strips use their asset's uuid;
        // other strip types only hide the crop view and pause.
        timeLinesManager.setOnTimeLineClickListener(new TimeLinesManager.OnTimeLineClickListener() {
            @Override
            public void onClickTimeLine(TimeLine timeLine) {
                mVideoCropView.setVisibility(View.GONE);
                mEditPreviewViewModel.pause();
                switch (timeLine.getType()){
                    case "adjust":
                    case "normal":
                    case "filter":
                        mEditPreviewViewModel.setChoiceAssetuind(timeLine.getHVEEffect().getUuid());
                        vibrate();
                        break;
                    case "audio":
                    case "pipimage":
                    case "pipvideo":
                    case "word":
                    case "sticker":
                        mEditPreviewViewModel.setChoiceAssetuind(timeLine.getHVEAsset().getUuid());
                        vibrate();
                        break;
                }
            }
            // Unchecking a strip clears the selection with an empty uuid and hides the delete
            // button. A null strip is ignored.
            @Override
            public void onCancelChecked(TimeLine timeLine) {
                 if (timeLine!=null){
                     mEditPreviewViewModel.pause();
                     mEditPreviewViewModel.setSelectedUUID("");
                     if (mDefaultPlayControlView != null)
                         mDefaultPlayControlView.setDellButton(mEditType,false);
                 }
            }
        });



        timeLinesManager.setOnTimeLineLongClickListener(new TimeLinesManager.OnTimeLineLongClickListener() {
            @Override
            public void onLongClickTimeLine(TimeLine timeLine) { 
            }

            // moveDeltaTime is read in seconds and multiplied by 1000 for use as the new position
            // in ms, so 2.35 becomes 2350. Each asset keeps its own lane, since the source and
            // target lane index are the same. Playback is seeked to that new position after a
            // successful move.
            @Override
            public void onSuccessChange(TimeLine timeLine, float moveDeltaTime, float moveDeltaWidth) {

                HVETimeLine hveTimeLine = EditorManager.getInstance().getEditor().getTimeLine();
                switch (timeLine.getType()){
                    // Audio strips move on an AUDIO lane, picture-in-picture strips on a VIDEO
                    // lane, and word or sticker strips on a STICKER lane. In each case the asset's
                    // current duration is passed unchanged.
                    case "audio":
                        HVEAsset audio = timeLine.getHVEAsset();
                        if (audio == null) {
                            return;
                        }
                        vibrate();
                        isMoveSuccess = hveTimeLine.moveAssetPosition(HVELane.HVELaneType.AUDIO
                                , audio.getLaneIndex()
                                , audio.getIndex()
                                , audio.getLaneIndex()
                                , (long) (moveDeltaTime * 1000)
                                , audio.getDuration());
                        if (isMoveSuccess) {
                            mEditPreviewViewModel.updateDuration();
                            mEditPreviewViewModel.setCurrentTime((long) (moveDeltaTime * 1000));
                            mEditPreviewViewModel.isAlarmClock(System.currentTimeMillis());
                            isMoveSuccess = false;;
                        }
                        break;
                    case "pipimage":
                    case "pipvideo":
                        HVEAsset asset = timeLine.getHVEAsset();
                        if (asset == null) {
                            return;
                        }
                        vibrate();
                        isMoveSuccess = hveTimeLine.moveAssetPosition(HVELane.HVELaneType.VIDEO
                                , asset.getLaneIndex()
                                , asset.getIndex()
                                , asset.getLaneIndex()
                                , (long) (moveDeltaTime * 1000)
                                , asset.getDuration());
                        if (isMoveSuccess) {
                            mEditPreviewViewModel.updateDuration();
                            mEditPreviewViewModel.setCurrentTime((long) (moveDeltaTime * 1000));
                            mEditPreviewViewModel.isAlarmClock(System.currentTimeMillis());
                            isMoveSuccess = false;;
                        }
                        break;
                    case "word":
                    case "sticker":
                        HVEAsset hveasset = timeLine.getHVEAsset();
                        if (hveasset == null) {
                            return;
                        }
                        vibrate();
                        isMoveSuccess = hveTimeLine.moveAssetPosition(HVELane.HVELaneType.STICKER
                                , hveasset.getLaneIndex()
                                , hveasset.getIndex()
                                , hveasset.getLaneIndex()
                                , (long) (moveDeltaTime * 1000)
                                , hveasset.getDuration());
                        if (isMoveSuccess) {
                            mEditPreviewViewModel.updateDuration();
                            mEditPreviewViewModel.setCurrentTime((long) (moveDeltaTime * 1000));
                            mEditPreviewViewModel.isAlarmClock(System.currentTimeMillis());
                            isMoveSuccess = false;;
                        }
                        break;
                    // Filter and adjust effects are looked up by the strip's uuid and moved within
                    // their own effect lane.
                    case "filter":
                    case "adjust":
                        HVEEffect hveEffect = mEditPreviewViewModel.getSelectedEffect(timeLine.getUuid());
                        if (hveEffect == null) {
                            return;
                        }
                        vibrate();
                        isMoveSuccess = hveTimeLine.moveEffectPosition(hveEffect.getLaneIndex()
                                , hveEffect.getIndex()
                                , hveEffect.getLaneIndex()
                                , (long) (moveDeltaTime * 1000));

                        if (isMoveSuccess) {
                            mEditPreviewViewModel.updateDuration();
                            mEditPreviewViewModel.setCurrentTime((long) (moveDeltaTime * 1000));
                            mEditPreviewViewModel.isAlarmClock(System.currentTimeMillis());
                            isMoveSuccess = false;;
                        }
                        break;

                    case "normal":
                        HVEEffect hveEffects = mEditPreviewViewModel.getSelectedEffect(timeLine.getUuid());
                        if (hveEffects == null) {
                            return;
                        }
                        vibrate();
                        // laneIndex holds the effect's position inside its lane, and index holds
                        // the lane number. Both must be non-negative. The lane fetched by that
                        // number supplies the target lane index for the move.
                        int laneIndex = hveEffects.getIndex();
                        int index = hveEffects.getLaneIndex();
                        if (laneIndex >= 0 && index >= 0) {
                            HVEEffectLane stickerLane = hveTimeLine.getEffectLane(index);
                            if (stickerLane == null) {
                                return;
                            }
                            isMoveSuccess = hveTimeLine.moveEffectPosition(hveEffects.getLaneIndex(), hveEffects.getIndex(), stickerLane.getIndex(), (long) (moveDeltaTime * 1000));
                            if (isMoveSuccess) {
                                mEditPreviewViewModel.updateDuration();
                                mEditPreviewViewModel.setCurrentTime((long) (moveDeltaTime * 1000));
                                mEditPreviewViewModel.isAlarmClock(System.currentTimeMillis());
                                isMoveSuccess = false;;
                            }
                        }
                        break;
                }





            }

            @Override
            public void onLongClickStop(TimeLine timeLine) {
            }
        });

        timeLinesManager.setOnTimeLineChangeListener(new TimeLinesManager.OnTimeLineChangeListener() {
            @Override
            public void onChangeTimeLine(TimeLine timeLine) {
                Log.e(TAG, "setOnTimeLineChangeListener is  onChangeTimeLine"+timeLine.getType());
            }

            // Finishes an edge drag on a strip. leftmoveDeltaX and rightmoveDeltaX are seconds,
            // where negative means the edge moved left. Each non-zero side becomes a trim on the
            // owning lane, and playback is then seeked to the edge that changed.
            @Override
            public void onChangeStop(TimeLine timeLine,float leftTime,float rightTime,float leftmoveDeltaX, float rightmoveDeltaX) {

                HVETimeLine hveTimeLine = EditorManager.getInstance().getEditor().getTimeLine();
                switch(timeLine.getType()){
                    case "word":
                    case "sticker":
                        HVEAsset asset = mEditPreviewViewModel.getSelectedAsset();
                        if (asset == null) {
                            return;
                        }
                        vibrate();
                        HVEVisibleAsset visibleAsset=(HVEVisibleAsset)asset;
                        int index = visibleAsset.getLaneIndex();
                        lanecut = hveTimeLine.getStickerLane(index);

                        if (leftmoveDeltaX!=0) {
                            if (leftmoveDeltaX<0) {

                                // leftmoveDeltaX is in seconds and is compared with getTrimIn()
                                // after the ×1000 conversion.
                                if (-leftmoveDeltaX * 1000 > visibleAsset.getTrimIn()) {
                                    leftmoveDeltaX = -visibleAsset.getTrimIn() / 1000f;
                                }
                            }
                            isCutSuccess = lanecut.cutAsset(visibleAsset.getIndex(), (long) (leftmoveDeltaX*1000f), HVELane.HVETrimType.TRIM_IN);
                        }

                        if (rightmoveDeltaX!=0) {

                            // Moving the end edge right lengthens the strip, which is a negative
                            // trim-out. The amount is capped so the end stays within the timeline.
                            // Example: end 8000 ms, timeline 10000 ms, drag 3 s gives 11000 >
                            // 10000, so cutrightTime = -2000.
                            if (rightmoveDeltaX > 0) {
                                /*
                                 * judge the minimum duration when cropping to the end time
                                 */
                                if (asset.getEndTime() + rightmoveDeltaX * 1000 > hveTimeLine.getDuration()) {
                                    cutrightTime = -(hveTimeLine.getDuration() - asset.getEndTime());
                                }else {
                                    cutrightTime = -rightmoveDeltaX * 1000;
                                }
                            }

                            // Moving the end edge left shortens the strip. -rightmoveDeltaX * 1000
                            // is then positive, for example -(-0.5) × 1000 = 500 ms trimmed.
                            if (rightmoveDeltaX < 0) {
                                cutrightTime = -rightmoveDeltaX * 1000;
                            }
                         isCutSuccessEnd = lanecut.cutAsset(visibleAsset.getIndex(),  (long) (cutrightTime), HVELane.HVETrimType.TRIM_OUT);
                        }

                        // Start and end trims are handled separately, so one drag that moved both
                        // edges refreshes twice and leaves playback at the new end.
                        if (isCutSuccess){
                            mEditPreviewViewModel.updateDuration();
                            mEditPreviewViewModel.setCurrentTime(asset.getStartTime());
                            mEditPreviewViewModel.isAlarmClock(System.currentTimeMillis());
                            isCutSuccess = false;
                        }
                        if (isCutSuccessEnd){
                            mEditPreviewViewModel.updateDuration();
                            mEditPreviewViewModel.setCurrentTime(asset.getEndTime());
                            mEditPreviewViewModel.isAlarmClock(System.currentTimeMillis());
                            isCutSuccessEnd = false;
                        }

                        break;
                    // Audio strips are trimmed on their audio lane. The start edge is extended no
                    // further than the hidden head material. Example: trimIn 800 ms and a drag of
                    // -1.2 s give change -1200 < -800, so cutleftTime = -800. A positive drag
                    // shortens the start by its full amount.
                    case "audio":
                        HVEAsset laudi = mEditPreviewViewModel.getSelectedAsset();
                        if (laudi == null) {
                            return;
                        }
                        vibrate();
                        int taudiindex = laudi.getLaneIndex();
                        lanecut = hveTimeLine.getAudioLane(taudiindex);
                        if (leftmoveDeltaX!=0) {
                            if (leftmoveDeltaX<0) {
                                long change = (long) (leftmoveDeltaX * 1000);
                                if (change < -laudi.getTrimIn()) {
                                    cutleftTime = -laudi.getTrimIn();

                                } else {
                                    cutleftTime = change;
                                }
                            } else {
                                cutleftTime = (long) (leftmoveDeltaX * 1000);

                            }
                            /*
                             * judge whether cropping beyond the start time
                             * */
                            isCutSuccess = lanecut.cutAsset(laudi.getIndex(), (long) (cutleftTime), HVELane.HVETrimType.TRIM_IN);
                        }
                        if (rightmoveDeltaX!=0) {
                            // Extending the end edge is limited by the hidden tail. Example:
                            // trimOut 500 ms and a drag of 0.9 s give 900 > 500, so cutrightTime =
                            // -500; otherwise the full negated amount is used.
                            if (rightmoveDeltaX > 0) {
                                /*
                                 * judge whether cropping beyond the end time
                                 * */
                                if (rightmoveDeltaX * 1000 > laudi.getTrimOut()) {
                                    cutrightTime = -laudi.getTrimOut();
                                } else {
                                    cutrightTime = (long) (-rightmoveDeltaX * 1000);
                                }
                            }

                            if (rightmoveDeltaX < 0) {
                                cutrightTime = (long) (-rightmoveDeltaX * 1000);
                            }
                            isCutSuccessEnd = lanecut.cutAsset(laudi.getIndex(),  (long) (cutrightTime), HVELane.HVETrimType.TRIM_OUT);
                        }

                      // The strip is redrawn from the asset's updated start time before the
                      // duration refresh, and playback is seeked to the changed edge.
                      if (isCutSuccess){
                          timeLinesManager.upDateTimeLine(laudi.getStartTime(),laudi);
                          mEditPreviewViewModel.updateDuration();
                          mEditPreviewViewModel.setCurrentTime(laudi.getStartTime());
                          mEditPreviewViewModel.isAlarmClock(System.currentTimeMillis());
                          isCutSuccess = false;
                      }

                        if (isCutSuccessEnd){
                            timeLinesManager.upDateTimeLine(laudi.getStartTime(),laudi);
                            mEditPreviewViewModel.updateDuration();
                            mEditPreviewViewModel.setCurrentTime(laudi.getEndTime());
                            mEditPreviewViewModel.isAlarmClock(System.currentTimeMillis());
                            isCutSuccessEnd = false;
                        }
                        break;
                    // Picture-in-picture video uses the same clamping as audio, but on the video
                    // lane given by the asset's lane index.
                    case "pipvideo":
                        vibrate();
                        HVEAsset laudio = mEditPreviewViewModel.getSelectedAsset();
                        if (laudio == null) {
                            return;
                        }
                        HVEVisibleAsset pipvideoAsset=(HVEVisibleAsset)laudio;

                        int tindex = pipvideoAsset.getLaneIndex();
                        lanecut = hveTimeLine.getVideoLane(tindex);
                        if (leftmoveDeltaX!=0) {
                            if (leftmoveDeltaX<0) {
                                long change = (long) (leftmoveDeltaX * 1000);
                                if (change < -laudio.getTrimIn()) {
                                    cutleftTime = -laudio.getTrimIn();

                                } else {
                                    cutleftTime = change;
                                }
                            } else {
                                cutleftTime = (long) (leftmoveDeltaX * 1000);

                            }
                            /*
                             * judge whether cropping beyond the start time
                             * */
                            isCutSuccess = lanecut.cutAsset(laudio.getIndex(), (long) (cutleftTime), HVELane.HVETrimType.TRIM_IN);
                        }
                        if (rightmoveDeltaX!=0) {
                            if (rightmoveDeltaX > 0) {
                                /*
                                 * judge whether cropping beyond the end time
                                 * */
                                if (rightmoveDeltaX * 1000 > laudio.getTrimOut()) {
                                    cutrightTime = -laudio.getTrimOut();
                                } else {
                                    cutrightTime = (long) (-rightmoveDeltaX * 1000);
                                }
                            }

                            if (rightmoveDeltaX < 0) {
                                cutrightTime = (long) (-rightmoveDeltaX * 1000);
                            }
                            isCutSuccessEnd = lanecut.cutAsset(laudio.getIndex(),  (long) (cutrightTime), HVELane.HVETrimType.TRIM_OUT);
                        }

                        if (isCutSuccess){
                            timeLinesManager.upDateTimeLine(laudio.getStartTime(),laudio);
                            mEditPreviewViewModel.updateDuration();
                            mEditPreviewViewModel.setCurrentTime(pipvideoAsset.getStartTime());
                            mEditPreviewViewModel.isAlarmClock(System.currentTimeMillis());
                            isCutSuccess = false;
                        }

                        if (isCutSuccessEnd){
                            timeLinesManager.upDateTimeLine(laudio.getStartTime(),laudio);
                            mEditPreviewViewModel.updateDuration();
                            mEditPreviewViewModel.setCurrentTime(pipvideoAsset.getEndTime());
                            mEditPreviewViewModel.isAlarmClock(System.currentTimeMillis());
                            isCutSuccessEnd = false;
                        }
                        break;
                    // Picture-in-picture images follow the same trim rules as picture-in-picture
                    // video on their video lane.
                    case "pipimage":
                        Log.e(TAG, "不可见裁剪--画中画图片");
                        vibrate();
                        HVEAsset actup_cutd = mEditPreviewViewModel.getSelectedAsset();
                        if (actup_cutd == null) {
                            return;
                        }
                        HVEVisibleAsset pipimageAsset=(HVEVisibleAsset)actup_cutd;
                        int actup_cutdindex= pipimageAsset.getLaneIndex();
                        lanecut = hveTimeLine.getVideoLane(actup_cutdindex);
                        if (leftmoveDeltaX!=0) {
                            if (leftmoveDeltaX<0) {
                                long changee = (long) (leftmoveDeltaX * 1000);
                                if (changee < -actup_cutd.getTrimIn()) {
                                    cutleftTime = -actup_cutd.getTrimIn();

                                } else {
                                    cutleftTime = changee;
                                }
                            } else {
                                cutleftTime = (long) (leftmoveDeltaX * 1000);

                            }
                            /*
                             * judge whether cropping beyond the start time
                             * */
                            isCutSuccess = lanecut.cutAsset(actup_cutd.getIndex(), (long) (cutleftTime), HVELane.HVETrimType.TRIM_IN);
                        }


                        if (rightmoveDeltaX!=0) {
                            if (rightmoveDeltaX > 0) {
                                /*
                                 * judge whether cropping beyond the end time
                                 * */
                                if (rightmoveDeltaX * 1000 > actup_cutd.getTrimOut()) {
                                    cutrightTime = -actup_cutd.getTrimOut();
                                } else {
                                    cutrightTime = (long) (-rightmoveDeltaX * 1000);
                                }
                            }

                            if (rightmoveDeltaX < 0) {
                                cutrightTime = (long) (-rightmoveDeltaX * 1000);
                            }
                            isCutSuccessEnd = lanecut.cutAsset(actup_cutd.getIndex(),  (long) (cutrightTime), HVELane.HVETrimType.TRIM_OUT);
                        }


                        if (isCutSuccess){
                            timeLinesManager.upDateTimeLine(actup_cutd.getStartTime(),actup_cutd);
                            mEditPreviewViewModel.updateDuration();
                            mEditPreviewViewModel.setCurrentTime(pipimageAsset.getStartTime());
                            mEditPreviewViewModel.isAlarmClock(System.currentTimeMillis());
                            isCutSuccess = false;
                        }
                        if (isCutSuccessEnd){
                            timeLinesManager.upDateTimeLine(actup_cutd.getStartTime(),actup_cutd);
                            mEditPreviewViewModel.updateDuration();
                            mEditPreviewViewModel.setCurrentTime(pipimageAsset.getEndTime());
                            mEditPreviewViewModel.isAlarmClock(System.currentTimeMillis());
                            isCutSuccessEnd = false;
                        }
                        break;
                        // Effects have no hidden material, so the start edge may only move back as
                        // far as time 0. Example: start 1500 ms and a drag of -2 s are limited to
                        // -1.5 s. The end edge follows the word and sticker rule and is capped at
                        // the timeline duration.
                        case "filter":
                        case "adjust":
                        case "normal":
                            HVEEffect hveEffect = mEditPreviewViewModel.getSelectedEffect(timeLine.getUuid());
                            if (hveEffect == null) {
                                return;
                            }
                            vibrate();
                            HVEEffectLane hveEffectLane = hveTimeLine.getEffectLane(hveEffect.getLaneIndex());
                            if (leftmoveDeltaX!=0) {
                                if (leftmoveDeltaX<0) {
                                    // An effect's left edge is compared with its start time after
                                    // conversion to ms. The trim call then uses leftmoveDeltaX * 1000.
                                    if ((-leftmoveDeltaX * 1000) > hveEffect.getStartTime()) {
                                        leftmoveDeltaX=-hveEffect.getStartTime() / 1000f;
                                    }
                                }
                                tisCutSuccess = hveEffectLane.cutEffect(hveEffect.getIndex(), (long) (leftmoveDeltaX*1000f), HVEEffect.HVEEffectTrimType.TRIM_IN);
                            }

                            if (rightmoveDeltaX!=0) {
                                if (rightmoveDeltaX > 0) {
                                    /*
                                     * judge the minimum duration when cropping to the end time
                                     */
                                    if (hveEffect.getEndTime() + rightmoveDeltaX * 1000 > hveTimeLine.getDuration()) {
                                        cutrightTime = -(hveTimeLine.getDuration() - hveEffect.getEndTime());
                                    }else {
                                        cutrightTime = -rightmoveDeltaX * 1000;
                                    }
                                    Log.e(TAG, "888最终时间--美丽吗"+cutrightTime);
                               }

                                if (rightmoveDeltaX < 0) {
                                    cutrightTime = -rightmoveDeltaX * 1000;
                                }
                               tisCutSuccessEnd = hveEffectLane.cutEffect(hveEffect.getIndex(), (long) cutrightTime, HVEEffect.HVEEffectTrimType.TRIM_OUT);
                            }

                            // After a start trim, both playViewModel and the preview view model
                            // are seeked to the effect's new start.
                            if (tisCutSuccess){
                                mEditPreviewViewModel.updateDuration();
                                playViewModel.setCurrentTime(hveEffect.getStartTime());
                                mEditPreviewViewModel.setCurrentTime(hveEffect.getStartTime());
                                mEditPreviewViewModel.isAlarmClock(System.currentTimeMillis());;
                                tisCutSuccess = false;
                            }
                            // After an end trim, playback is seeked to the strip's reported right
                            // edge, rightTime in seconds converted to ms, rather than to the
                            // effect's end time.
                            if (tisCutSuccessEnd){
                                mEditPreviewViewModel.updateDuration();
                                long cuts=(long)(rightTime * 1000);
                                playViewModel.setCurrentTime(cuts);
                                mEditPreviewViewModel.setCurrentTime(cuts);
                                mEditPreviewViewModel.isAlarmClock(System.currentTimeMillis());
                                tisCutSuccessEnd = false;
                            }

                        break;
                }
            }

            @Override
            public void onDelete(TimeLine timeLine,int position) {
                Log.e(TAG, "TimeLine 删除  8883333333333333333333333333333333时间轴长度改变监听" + position);
            }
        });
        // Tapping a clip in the transition list selects it for cropping, and tapping the selected
        // clip again deselects it. Strip checks on the timeline are cleared first, so only one
        // kind of selection is active.
        mZhuanAdapter.setOnItemClickListener(new ZhuanAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                timeLinesManager.clearCheck();
                HVEEffect video = mEditPreviewViewModel.getHVEAssetEffectedTransition(position);
                if (video != null) {
                    if (TextUtils.isEmpty(video.getOptions().getEffectName())) {
                        //没有添加转场，则设置为0
                        maxTransTime = 0;
                    } else if (video.getEffectType() == HVEEffect.HVEEffectType.TRANSITION) {
                        maxTransTime = video.getEndTime() - video.getStartTime();
                    } else {
                        maxTransTime = 0;
                    }
                } else {
                    //没有添加转场，则设置为0
                    maxTransTime = 0;
                }
                int selectPosition = mZhuanAdapter.getSelectPosition();
                // a second click on the selected item clears the selection
                if (selectPosition == position) {
                    mZhuanAdapter.setSelectPosition(-1);
                    mVideoCropView.setVisibility(View.GONE);
                    mEditPreviewViewModel.pause();
                    mEditPreviewViewModel.setSelectedUUID("");
                    mUnid = null;
                    mZhuanAdapter.updateDurationnShow(true);
                    return;
                }
                // Both the old and the new positions are notified so each row rebinds with its own
                // highlight. -1 means there was no earlier selection.
                mZhuanAdapter.setSelectPosition(position);
                if (selectPosition != -1) {
                    mZhuanAdapter.notifyItemChanged(selectPosition);
                }
                mZhuanAdapter.notifyItemChanged(position);
                // The crop view opens in selected mode with this clip's transition length. The
                // clip's uuid is stored in both the view model and mUnid so later main-lane
                // updates keep it selected.
                HVEAsset asset = dataList.get(position);
                mVideoCropView.setVisibility(View.VISIBLE);
                mVideoCropView.setAsset(asset, mVideoDuration, true, maxTransTime, position);
                mVideoCropView.setAssetut(true);
                mEditPreviewViewModel.pause();
                mEditPreviewViewModel.setSelectedUUID(asset.getUuid());
                mUnid = asset.getUuid();
                mZhuanAdapter.updateDurationnShow(false);
            }
        });
        mVideoCropView.setCutVideoListener(new VideoCropView.CutVideoResult() {
            @Override
            public void cutResult(HVEAsset asset, long duration, int dragType, int position) {
                // dragType 0 maps to trim-in (1); anything else maps to trim-out (-1).
                handleCutEventVideo(position, asset, duration, dragType == 0 ? 1 : -1);
            }
            @Override
            public void cut(long value) {
            }

            @Override
            public void isInCut() {

            }
        });

        // Decides list_flag when the text editor opens or closes. When adding cover text, the
        // asset comes from the material view model. With the editor closed, no asset and no text,
        // the material data is cleared. Otherwise list_flag is true only for a visible asset, so a
        // null asset with text still sets it false.
        mMaterialEditViewModel.getIsTextEditState().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean isOpen) {
                HVEAsset hveAsset = mEditPreviewViewModel.getSelectedAsset();
                if (hveAsset == null && mEditPreviewViewModel.isAddCoverTextStatus()) {
                    hveAsset = mMaterialEditViewModel.getSelectAsset();
                }
                if (!isOpen && hveAsset == null && (mMaterialEditViewModel.getText().getValue() == null || StringUtil.isEmpty(mMaterialEditViewModel.getText().getValue()))) {
                    mMaterialEditViewModel.clearMaterialEditData();
                } else {
                    if (!(hveAsset instanceof HVEVisibleAsset)) {
                        list_flag = false;
                    } else {
                        list_flag = true;
                    }
                }
            }
        });
        mMaterialEditViewModel.getMaterialDelete().observe(getViewLifecycleOwner(), new Observer<MaterialEditData>() {

            // && binds tighter than ||, so a WORD-type deletion runs even when its asset is null,
            // while a STICKER deletion needs an asset. The material data is cleared, the asset is
            // deleted and the timeline is rebuilt.
            @Override
            public void onChanged(MaterialEditData data) {
                //移除贴纸
                if (data.getAsset() != null && data.getMaterialType() == MaterialEditData.MaterialType.STICKER
                        //delete word
                        || data.getMaterialType() == MaterialEditData.MaterialType.WORD) {
                    mMaterialEditViewModel.clearMaterialEditData();
                    mEditPreviewViewModel.setNeedAddTextOrSticker(false);
                    mMenuViewModel.deleteAsset(data.getAsset());
                    mEditPreviewViewModel.updateTimeLine();
                }
            }
        });

        //画面
        mEditPreviewViewModel.getMainLaneAssetChanged().observe(getViewLifecycleOwner(), object -> {
            // For the tabs listed in the check this only logs. Otherwise the image-list observer
            // is removed and added again, so repeated main-lane changes do not stack observers.
            // The new observer captures the changed asset and the selection as they were at this
            // moment.
            HVEVisibleAsset hveVisibleAsset=(HVEVisibleAsset)object;
            HVEAsset select_hveAdset = mEditPreviewViewModel.getSelectedAsset();
            if (mType.equals("audio") || mType.equals("title") || mType.equals("setup")|| mType.equals("effects")|| mType.equals("filter")) {
                Log.e(TAG, "占该陨的 is null when 第一次 无需判断" );
            } else {
                mEditPreviewViewModel.getImageItemList().removeObservers(getViewLifecycleOwner());
                mEditPreviewViewModel.getImageItemList().observe(getViewLifecycleOwner(), list -> {
                    // With a non-empty list, the crop view is shown. If another lane-0 clip was
                    // selected, the selection is dropped and the main clip view is rebuilt. The
                    // loop finds the changed asset's position to get its transition length. It is
                    // drawn as selected only when its uuid equals mUnid.
                    if (list.size() > 0 && hveVisibleAsset != null) {
                        mVideoCropView.setVisibility(View.VISIBLE);

                        HuaweiVideoEditor hve_editor = EditorManager.getInstance().getEditor();
                        String project_id = hve_editor.getProjectId();

                        if (select_hveAdset != null) {
                            int uuindex = select_hveAdset.getLaneIndex();
                            if (uuindex == 0) {
                                if (!hveVisibleAsset.getUuid().equals(select_hveAdset.getUuid())) {
                                    viewModel.setSelectedUUID("");
                                    isMain();
                                }
                            }
                    }

                        for (int index = 0; index < list.size(); index++) {
                            HVEAsset itemImage = list.get(index);
                                if (hveVisibleAsset.getUuid().equals(itemImage.getUuid())) {
                                    if (mDefaultPlayControlView!= null) {
                                        mDefaultPlayControlView.setDellButton(mEditType,true);
                                        mDefaultPlayControlView.setDellButtonTrue(true);
                                    }
                                    HVEEffect video= mEditPreviewViewModel.getHVEAssetEffectedTransition(index);
                                    if (video != null) {
                                        if (TextUtils.isEmpty(video.getOptions().getEffectName())) {
                                            //没有添加转场，则设置为0
                                            maxTransTime = 0;
                                        } else if (video.getEffectType() == HVEEffect.HVEEffectType.TRANSITION) {
                                            maxTransTime = video.getEndTime() - video.getStartTime();
                                        } else {
                                            maxTransTime = 0;
                                        }
                                    } else {
                                        //没有添加转场，则设置为0
                                        maxTransTime = 0;
                                    }
                                    if(mUnid!=null){
                                        if (hveVisibleAsset.getUuid().equals(mUnid)) {
                                            mVideoCropView.setAsset(hveVisibleAsset, mVideoDuration, true,maxTransTime,index);
                                        }else {
                                            mVideoCropView.setAsset(hveVisibleAsset, mVideoDuration, false,maxTransTime,index);
                                        }
                                    }else {
                                        mVideoCropView.setAsset(hveVisibleAsset, mVideoDuration, false,maxTransTime,index);
                                    }
                            }
                        }
                    } else {
                        mVideoCropView.setVisibility(View.GONE);
                    }
                    mVideoCropView.setAssetMain(object);
                });
            }
        });

        mEditPreviewViewModel.getSelectedUUID().observe(getViewLifecycleOwner(), uuid ->{
            // Empty strings and the literal "null" both count as no selection. If a uuid is set
            // but no matching asset or effect exists, the edit states decide whether the material
            // panel is reset.
            if (uuid!=null && !uuid.equals("") && !uuid.equals("null")) {
                if (mEditPreviewViewModel.getSelectedAsset() != null || mEditPreviewViewModel.getSelectedEffect() != null) {
                    HVEAsset hveAsset = mEditPreviewViewModel.getSelectedAsset();
                    HVETimeLine hveTimeLine = EditorManager.getInstance().getTimeLine();
                    if (hveTimeLine == null) {
                        return;
                    }
                    if (list_flag){
                        HuaweiVideoEditor hve_editor = EditorManager.getInstance().getEditor();
                        String project_id = hve_editor.getProjectId();
                        if (hveAsset != null) {
                            HVEAsset.HVEAssetType hveAssetType =hveAsset.getType();
                            // Left edge of a new strip: half the screen width plus the start time
                            // in seconds times PERBITMAP_SIZE, truncated to int. Example: a 1080
                            // px screen and a 2.5 s start give 540 + (int)(2.5 × PERBITMAP_SIZE).
                            float currentStartX =  (float)(ScreenUtils.getScreenWidth(mActivity)/2)+ (int)(hveAsset.getStartTime() * 1.0f / 1e3f * Constant.PERBITMAP_SIZE);
                            // Word, sticker and audio selections add a strip of that type, set the
                            // tab marker and hide the crop view. Word strips also get their text.
                            if (hveAssetType == HVEAsset.HVEAssetType.WORD) {
                                if (hveAsset instanceof HVEWordAsset) {
                                    HVEWordAsset wordasset = ((HVEWordAsset) hveAsset);
                                    timeLinesManager.addTimeLine(hveAsset,currentStartX,"word");
                                    timeLinesManager.upDateTimeLineWord(hveAsset,wordasset.getText());
                                    tabeindex=4;
                                    timemUnid=hveAsset.getUuid();
                                    }
                                if (mDefaultPlayControlView!= null) {
                                    mDefaultPlayControlView.setNo(true);
                                }
                                mVideoCropView.setVisibility(View.GONE);
                            } else if (hveAssetType == HVEAsset.HVEAssetType.STICKER) {
                                if (hveAsset instanceof HVEStickerAsset) {
                                    timeLinesManager.addTimeLine(hveAsset,currentStartX,"sticker");
                                    tabeindex=4;
                                    timemUnid=hveAsset.getUuid();
                                    }
                                if (mDefaultPlayControlView!= null) {
                                    mDefaultPlayControlView.setNo(true);
                                }
                                mVideoCropView.setVisibility(View.GONE);
                            } else if (hveAssetType == HVEAsset.HVEAssetType.AUDIO) {
                                timeLinesManager.addTimeLine(hveAsset,currentStartX,"audio");
                                tabeindex=2;
                                timemUnid=hveAsset.getUuid();
                                mVideoCropView.setVisibility(View.GONE);
                            } else {
                                // A lane-0 selection is a main clip. No strip is added, existing
                                // checks are cleared, the crop overlay is rebuilt by isMainShow
                                // and the key and delete buttons are adjusted. Any other lane
                                // counts as picture-in-picture and adds a pipimage or pipvideo
                                // strip.
                                if (hveAsset.getLaneIndex() == 0) {
                                    Log.e(TAG, "getSelectedUUID - 点击画面");
                                    timeLinesManager.clearCheck();
                                    if(hveAsset instanceof HVEImageAsset) {
                                        Log.e(TAG, "getSelectedUUID - 点击画面图片" + hveAsset.getPath());
                                        Log.e(TAG, "getSelectedUUID - 点击画面图片" + ((HVEImageAsset) hveAsset).getWidth());
                                    }
                                    if(hveAsset instanceof HVEVideoAsset){
                                        Log.e(TAG, "getSelectedUUID - 点击画面视频");
                                    }
                                    isMainShow();
                                   timemUnid=null;
                                    if (mDefaultPlayControlView!= null) {
                                        mDefaultPlayControlView.setKeyButton(true);
                                        mDefaultPlayControlView.setNo(true);
                                    }
                                    if (mDefaultPlayControlView!= null) {
                                        mDefaultPlayControlView.setDellButton(mEditType,false);
                                    }
                                } else {
                                    tabeindex=5;
                                    mVideoCropView.setVisibility(View.GONE);
                                    Log.e(TAG, "getSelectedUUID - 点击画中画 - 轨道"+ hveAsset.getLaneIndex());
                                    if (hveAsset instanceof HVEImageAsset) {
                                        timeLinesManager.addTimeLine(hveAsset,currentStartX,"pipimage");
                                        timemUnid=hveAsset.getUuid();
                                        }
                                    if (hveAsset instanceof HVEVideoAsset) {
                                        timeLinesManager.addTimeLine(hveAsset,currentStartX,"pipvideo");
                                        timemUnid=hveAsset.getUuid();
                                        }
                                    if (mDefaultPlayControlView!= null) {
                                        mDefaultPlayControlView.setDellButton(mEditType,true);
                                        Log.e(TAG, "满大街的 - 点击画中画图片");
                                        mDefaultPlayControlView.setKeyButton(true);
                                    }
                                    if (mDefaultPlayControlView!= null) {
                                        mDefaultPlayControlView.setDellButton(mEditType,true);
                                        mDefaultPlayControlView.setDellButtonTrue(false);
                                    }
                                }
                            }
                        } else {
                            // With no asset selected, the effect selection decides: normal effects
                            // use tab marker 6, while filter and adjust use 7. Mask and animation
                            // effects add no strip.
                            HVEEffect hveeffect = mEditPreviewViewModel.getSelectedEffect();
                            if (hveeffect != null) {
                                float currentStartX =  (float)(ScreenUtils.getScreenWidth(mActivity)/2)+ (int)(hveeffect.getStartTime() * 1.0f / 1e3f * Constant.PERBITMAP_SIZE);
                                mVideoCropView.setVisibility(View.GONE);
                                 if(hveeffect.getEffectType()==HVEEffect.HVEEffectType.NORMAL){
                                      timeLinesManager.addTimeLineTeNo(hveeffect,currentStartX,"normal");
                                     timemUnid=hveeffect.getUuid();
                                     tabeindex=6;
                                    }else if(hveeffect.getEffectType()==HVEEffect.HVEEffectType.FILTER){
                                     timeLinesManager.addTimeLineTeNo(hveeffect,currentStartX,"filter");
                                     timemUnid=hveeffect.getUuid();
                                     tabeindex=7;
                                    }else if(hveeffect.getEffectType()==HVEEffect.HVEEffectType.ADJUST){
                                     timeLinesManager.addTimeLineTeNo(hveeffect,currentStartX,"adjust");
                                     timemUnid=hveeffect.getUuid();
                                     tabeindex=7;
                                    }else if(hveeffect.getEffectType()==HVEEffect.HVEEffectType.MASK){
                                    }else  if(hveeffect.getEffectType()==HVEEffect.HVEEffectType.ANIMATION){
                                    }
                            }
                        }
                        // The strip just added is checked, and the transition list drops its
                        // highlight so only one selection shows.
                        if(timemUnid!=null){
                            timeLinesManager.setCheckBodyByIndexUuid(timemUnid,true);
                            mZhuanAdapter.setSelectPosition(-1);
                        }
                    }
                } else {
                    if (!mEditPreviewViewModel.isEditTextStatus() && !mEditPreviewViewModel.isEditTextTemplateStatus()
                            && !mEditPreviewViewModel.isEditStickerStatus() && !mEditPreviewViewModel.isTrailerStatus()) {
                        list_flag = true;
                        mEditViewModel.setIsShowSecondItem(true);
                        mMaterialEditViewModel.clearMaterialEditData();
                    }
                }
            }else  {
                // Clearing the selection forgets both remembered uuids, hides the key and delete
                // buttons and resets the material data.
                mUnid=null;
                timemUnid=null;
                if (mDefaultPlayControlView!= null) {
                    mDefaultPlayControlView.setKeyButton(false);
                }
                if (mDefaultPlayControlView!= null) {
                    mDefaultPlayControlView.setNo(false);
                }
                mMaterialEditViewModel.clearMaterialEditData();
            }
        });

        mMaterialEditViewModel.getText().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String text) {
                // Typed text is written into the selected word asset, or into the cover text asset
                // while cover text is being added. The editor is then re-seeked to its own current
                // time. Nothing happens without an editor and timeline.
                HVEAsset hveAsset = mEditPreviewViewModel.getSelectedAsset();
                if (hveAsset == null && mEditPreviewViewModel.isAddCoverTextStatus()) {
                    hveAsset = mMaterialEditViewModel.getSelectAsset();
                }
                if (hveAsset instanceof HVEWordAsset) {
                    ((HVEWordAsset) hveAsset).setText(text);
                    if (EditorManager.getInstance().getEditor() == null) {
                        return;
                    }
                    if (EditorManager.getInstance().getTimeLine() == null) {
                        return;
                    }
                    EditorManager.getInstance().getEditor().seekTimeLine(EditorManager.getInstance().getTimeLine().getCurrentTime(), () -> {
                        mActivity.runOnUiThread(() -> {

                        });
                    });
                }
            }
        });

        mDefaultPlayControlView.setSeekListener(new DefaultPlayControlView.OnSeekListener() {
            @Override
            public void onSeek(int progressTime) {
                mEditPreviewViewModel.setCurrentTimeLine(progressTime);
            }
        });

        // Muting is ignored while the shared foot value is true. Otherwise the editor's global
        // mute follows the switch.
        mDefaultPlayControlView.setOnPlayControlListener(new DefaultPlayControlView.OnPlayControlClickListener() {
            @Override
            public void onVoiceStateChange(boolean isOpen) {
                HuaweiVideoEditor hveEditor = EditorManager.getInstance().getEditor();
                if (hveEditor == null || viewModel == null) {
                    return;
                }
                MutableLiveData<Boolean> isFoot = viewModel.getIsFootShow();
                if (isFoot == null) {
                    return;
                }
                Boolean footfalg = isFoot.getValue();
                if (footfalg != null && footfalg) {
                    return;
                } else {
                    hveEditor.setGlobalMuteState(isOpen);
                }
            }

            @Override
            public void onPlayStateChange(boolean isOpen) {
                HuaweiVideoEditor hveEditor = EditorManager.getInstance().getEditor();
                if (hveEditor == null) {
                    return;
                }
                // Playback starts from the control's current time. Example: with a 10000 ms
                // duration and a position of 9980 ms, 20 < 33, so playback starts at 0. The seek
                // callback then plays up to the end.
                mCurrentTime = mDefaultPlayControlView.getCurrentTime();
                isPlayState=isOpen;
                if (isPlayState) {
                    // restart from the beginning when close to the end
                    if ((mVideoDuration - mCurrentTime) < 33) {
                        mCurrentTime = 0;
                    }
                    hveEditor.seekTimeLine(mCurrentTime, () -> hveEditor.playTimeLine(mCurrentTime, mVideoDuration));
                } else {
                    hveEditor.pauseTimeLine();
                }
            }

            @Override
            public void onFullScreenClick() {
                navigationBarColor = R.color.bgm;
                setStatusBarColor(mActivity);
                playViewModel.setFullScreenState(true);
            }
        });

        mDefaultPlayControlView.setOnKeyListener(new DefaultPlayControlView.OnKeyClickListener() {
            @Override
            public void onKeyClick() {
                // The key button adds or removes a key frame at the current time on the selected
                // asset. The slider turns red while a key frame is present and white after
                // removal. isAdd flips so the next press does the opposite.
                HVEAsset asset = mEditPreviewViewModel.getSelectedAsset();
                if (asset == null) {
                    return;
                }
                if (isAdd) {
                    HVEKeyFrameAbility keyFrame = (HVEKeyFrameAbility) asset;
                    keyFrame.addKeyFrame();
                    setLineColor(mImageSlider, R.color.red);
                    mDefaultPlayControlView.setKeyTrue(true);
                    isAdd = false;
                } else {
                    HVEKeyFrameAbility keyFrame = (HVEKeyFrameAbility) asset;
                    keyFrame.removeKeyFrame();
                    setLineColor(mImageSlider, R.color.white);
                    mDefaultPlayControlView.setKeyTrue(false);
                    isAdd = true;
                }
            }

            @Override
            public void onShowChange() {
            }

            @Override
            public void onShowNoChange() {
                setLineColor(mImageSlider, R.color.white);
            }
        });

        mDefaultPlayControlView.setDellListener(new DefaultPlayControlView.OnDellSwitchClickListener() {
            @Override
            public void onDellSwitchClick() {
            }
        });

        mDefaultPlayControlView.setOnNoListener(new DefaultPlayControlView.OnNoClickListener() {
            @Override
            public void onNoChange() {
                HuaweiVideoEditor hveEditor = EditorManager.getInstance().getEditor();
                HVETimeLine hveTimeLine = EditorManager.getInstance().getTimeLine();
                if (hveEditor == null || hveTimeLine == null) {
                    return;
                }
                HVEAsset asset = mEditPreviewViewModel.getSelectedAsset();
                if (asset == null) {
                    return;
                }
                // A main video or image can be deleted only while the main lane holds more than
                // one asset. A missing lane also shows the toast and returns. Playback is paused
                // before the delete, and the material data is cleared after it.
                if (asset.getType() == HVEAsset.HVEAssetType.VIDEO || asset.getType() == HVEAsset.HVEAssetType.IMAGE ) {
                    if (EditorManager.getInstance().getMainLane() == null || EditorManager.getInstance().getMainLane().getAssets().size() == 1) {
                        ToastWrapper.makeText(mActivity, mActivity.getString(R.string.lastvideo), Toast.LENGTH_SHORT).show();
                        return;
                    } else {
                        HVEVideoLane hveVideoLane = EditorManager.getInstance().getMainLane();
                        if (hveVideoLane == null) {
                            return;
                        }
                        if (hveVideoLane.getAssets() == null) {
                            return;
                        }
                            mMenuViewModel.pauseTimeLine();
                            mMenuViewModel.deleteVideo(asset);
                            mMaterialEditViewModel.clearMaterialEditData();
                    }
                }

                // For a word or sticker, the uuid is published as deleted so the delete observer
                // removes its strip. The asset is then removed from its sticker lane, the
                // selection is cleared and the duration is refreshed.
                if (asset.getType() == HVEAsset.HVEAssetType.WORD || asset.getType() == HVEAsset.HVEAssetType.STICKER) {
                    int pos = asset.getLaneIndex();
                    HVEStickerLane hveStickerLane = hveTimeLine.getStickerLane(pos);
                    if (hveStickerLane == null) {
                        return;
                    }
                    mEditPreviewViewModel.setDellUUID(asset.getUuid());
                    hveStickerLane.removeAsset(asset.getIndex());
                    mMenuViewModel.setSelectedUUID("");
                    mEditPreviewViewModel.updateDuration();
                }
            }
        });

    }


    /**
     * Returns true only when d1 is strictly greater than d2. BigDecimal(double) uses the exact
     * binary value of each double, so compareTo(50, 40) is true and equal values give false.
     */
    public static boolean compareTo(double d1, double d2){
        BigDecimal bigDecimal1 = new BigDecimal(d1);
        BigDecimal bigDecimal2 = new BigDecimal(d2);
        int i =  bigDecimal1.compareTo(bigDecimal2);
        boolean b = i > 0;
        return b;
    }


    /**
     * Does nothing when the view is null or the fragment is detached from its activity. The colour
     * resource is resolved from that activity's resources.
     */
    private void setLineColor(View view, int color) {
        if (view == null) {
            return;
        }
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        view.setBackgroundColor(activity.getResources().getColor(color));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Prepares the thumbnail memory cache once the view exists, before the lists start asking
        // for thumbnails.
        super.onViewCreated(view, savedInstanceState);
        //预先加载缓存模块
        ThumbNailMemoryCache.getInstance().init();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        setViewMargin();
    }

    private void setViewMargin() {

    }

    /**
     * cover
     **/
    public void onCover() {
        // Shows the main lane's mute state on the sound switch. If the timeline has a cover image,
        // it is loaded with a centre crop and 5 dp rounded corners; without one, only a log line
        // is written.
        HuaweiVideoEditor hve_editor = EditorManager.getInstance().getEditor();
        HVETimeLine timeline = hve_editor.getTimeLine();
        if (timeline == null) {
            return;
        }
        HVEVideoLane lane = EditorManager.getInstance().getMainLane();
        if (lane != null) {
            boolean is_open = lane.getMuteState();
            mDefaultPlaySound.setVideoPlaying(is_open);
        }
        //封面
        if (timeline.getCoverImage() == null) {
            Log.e(TAG, "projectId is empty-------yy-rrr-----ddd----");
        } else {
            Glide.with(MyApp.getContext())
                    .load(timeline.getCoverImage().getPath())
                    .apply(new RequestOptions()
                            .transform(new MultiTransformation<>(new CenterCrop(), new RoundedCorners((int) SizeUtils.dp2Px(mActivity, 5f)))))
                    .into(cover_image);

        }
    }

    /**
     * Switches the tab label to "title", which makes the main-lane observer skip crop updates, and
     * reloads the cleared asset list.
     */
    public void onConfigword() {
        mType = "title";
        mEditPreviewViewModel.refreshClearAssetList();
    }


    /**
     * Reloads the cover thumbnail 500 ms later through a Handler on the calling thread's looper.
     * The timeline is captured when the call is made.
     */
    public void onConfigCove() {
        HuaweiVideoEditor hve_editor = EditorManager.getInstance().getEditor();
        HVETimeLine pictimeLine = hve_editor.getTimeLine();
        if (pictimeLine == null) {
            return;
        }

        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                Glide.with(MyApp.getContext())
                        .load(pictimeLine.getCoverImage().getPath())
                        .apply(new RequestOptions()
                        .transform(new MultiTransformation<>(new CenterCrop(), new RoundedCorners((int) SizeUtils.dp2Px(mActivity, 5f)))))
                        .into(cover_image);
            }
        }, 500);
    }

    private void resetView() {

        if (mEditPreviewViewModel == null) {
            return;
        }
        mEditPreviewViewModel.updateTimeLine();
    }

    @Override
    protected void initViewModelObserve() {
         // A non-empty uuid checks the matching strip. An empty uuid rebuilds the main clip view
         // and forgets the clip chosen through the transition list.
         viewModel.getSelectedUUID().observe(this, uuid -> {
           if (uuid!=null && !uuid.equals("") && !uuid.equals("null")) {
                 timeLinesManager.setCheckBodyByIndexUuid(uuid, true);
             } else {
                 isMainShow();
                 mUnid =null;
             }
        });
        //删除 选中 完成
        viewModel.getDellUUID().observe(this, uuid ->{
            // When an item is deleted, the key, no and delete buttons are hidden and its strip is
            // removed by uuid.
            if (uuid!=null && !uuid.equals("") && !uuid.equals("null")) {
                if (mDefaultPlayControlView != null) {
                    mDefaultPlayControlView.setKeyButton(false);
                }
                if (mDefaultPlayControlView != null) {
                    mDefaultPlayControlView.setNo(false);
                }
                if (mDefaultPlayControlView != null) {
                    mDefaultPlayControlView.setDellButton(mEditType, false);
                }
                timeLinesManager.deleteTimeLine(uuid);
            }else {
                Log.e(TAG, "getDellUUID is  null");
            }
        });
        //图片列表
        viewModel.getImageItemList().observe(this, list -> {
            // A new image list clears all strips and recomputes the width from the timeline's own
            // duration. It then installs a cut listener built from this list. Clearing comes first
            // so old strips are not laid out against the new width.
            HVETimeLine hveTimeLine = EditorManager.getInstance().getTimeLine();
            if (hveTimeLine == null) {
                return;
            }
            timeLinesManager.clearTimeLine();
            maxWidth =(int) BigDecimalUtils.round(BigDecimalUtils.mul(BigDecimalUtils.div(hveTimeLine.getDuration(),1000f), Constant.PERBITMAP_SIZE),0);
            timeLinesManager.setTotalWidth(maxWidth,mType,mEditType);
            isTime=true;
            timeLineView.setCutVideoListener(new ImageListCutResult(this, list));
        });

        //图片列表-title
        viewModel.getClearImageItemList().observe(this, list -> {
            // Same rebuild for the title list, but with a cut listener built from the cleared
            // list.
            HVETimeLine hveTimeLine = EditorManager.getInstance().getTimeLine();
            if (hveTimeLine == null) {
                return;
            }
            isTime=true;
            timeLinesManager.clearTimeLine();
            maxWidth =(int) BigDecimalUtils.round(BigDecimalUtils.mul(BigDecimalUtils.div(hveTimeLine.getDuration(),1000f), Constant.PERBITMAP_SIZE),0);
            timeLinesManager.setTotalWidth(maxWidth,mType,mEditType);
            timeLineView.setCutVideoListener(new ClearImageListCutResult(this, list));
        });

        //音乐 特效 转场
        mEditViewModel.getItemsFirstSelected().observe(this, (bean) -> {
            if (bean == null) {
                return;
            }
            // The tab id reaches the main data before the editor check, so the view state follows
            // the tab even without an editor.
            mainData.setViewState(bean.getId());
            HVETimeLine hveTimeLine = EditorManager.getInstance().getTimeLine();
            if(EditorManager.getInstance().getEditor() ==null  || hveTimeLine == null){
                return;
            }




            HVEAsset hveajdset = mEditPreviewViewModel.getSelectedAsset();
            //剪辑
            if (bean.getId() == 101) {
                // The clip tab keeps only a lane-0 selection and shows it through isMainShow.
                // Word, sticker, audio, picture-in-picture and effect selections are cleared, and
                // the main clip is shown unselected. isMainShow still sees the previous tab
                // marker, because the marker becomes 1 only afterwards.
                mType = "index";
                mEditPreviewViewModel.refreshClearAssetList();
                if (hveajdset != null) {
                     HVEAsset.HVEAssetType hveAssetType = hveajdset.getType();
                    if (hveAssetType == HVEAsset.HVEAssetType.WORD) {
                        viewModel.setSelectedUUID("");
                        isMain();
                    } else if (hveAssetType == HVEAsset.HVEAssetType.STICKER) {
                        viewModel.setSelectedUUID("");
                        isMain();
                    } else if (hveAssetType == HVEAsset.HVEAssetType.AUDIO) {
                        viewModel.setSelectedUUID("");
                        isMain();
                    } else {
                        if (hveajdset.getLaneIndex() == 0) {
                            isMainShow();
                        } else {
                            viewModel.setSelectedUUID("");
                            isMain();
                        }
                    }
                } else {
                    HVEEffect hveffect = mEditPreviewViewModel.getSelectedEffect();
                    if (hveffect != null) {
                        viewModel.setSelectedUUID("");
                        isMain();
                    } else {
                        isMain();
                    }
                }
                tabeindex=1;
            }
            //音乐
            if (bean.getId() == 102) {
                // The audio tab hides the crop view and delete button, and keeps the selection
                // only when it is an audio asset.
                mType = "audio";
                mEditPreviewViewModel.refreshClearAssetList();
                mVideoCropView.setVisibility(View.GONE);
                if (mDefaultPlayControlView != null)
                    mDefaultPlayControlView.setDellButton(mEditType,false);
                mMaterialEditViewModel.clearMaterialEditData();
                if (hveajdset != null) {
                    if (hveajdset.getType() != HVEAsset.HVEAssetType.AUDIO) {
                        viewModel.setSelectedUUID("");
                    }
                } else {
                    viewModel.setSelectedUUID("");
                }
                tabeindex=2;
                if (mDefaultPlayControlView!= null) {
                    mDefaultPlayControlView.setKeyButton(false);
                }
            }
            //设置
            if (bean.getId() == 103) {
                // The setup tab always clears the selection.
                mType = "setup";
                mEditPreviewViewModel.refreshClearAssetList();
                mVideoCropView.setVisibility(View.GONE);
                if (mDefaultPlayControlView != null)
                    mDefaultPlayControlView.setDellButton(mEditType,false);
                mMaterialEditViewModel.clearMaterialEditData();
                viewModel.setSelectedUUID("");
                tabeindex=3;
            }

            //字幕
            if (bean.getId() == 104) {
                // The title tab keeps a word or sticker selection and clears any other.
                mType = "title";
                mEditPreviewViewModel.refreshClearAssetList();
                mVideoCropView.setVisibility(View.GONE);
                if (mDefaultPlayControlView != null)
                    mDefaultPlayControlView.setDellButton(mEditType,false);
                if (hveajdset != null) {
                    HVEAsset.HVEAssetType hveAssetType = hveajdset.getType();



                    if (hveAssetType == HVEAsset.HVEAssetType.WORD) {

                    } else if (hveAssetType == HVEAsset.HVEAssetType.STICKER) {

                    } else {
                        viewModel.setSelectedUUID("");
                    }
                } else {
                    viewModel.setSelectedUUID("");
                }
                tabeindex=4;
            }

            //转场
            if(bean.getId() == 106){
                // The effects tab clears any asset selection. With no asset, it keeps only a
                // NORMAL effect selection.
                mType = "effects";
                mEditPreviewViewModel.refreshClearAssetList();
                mVideoCropView.setVisibility(View.GONE);
                if (mDefaultPlayControlView != null)
                    mDefaultPlayControlView.setDellButton(mEditType,false);
                mMaterialEditViewModel.clearMaterialEditData();
                if (hveajdset != null) {
                     viewModel.setSelectedUUID("");
                } else {
                    HVEEffect hveffect = mEditPreviewViewModel.getSelectedEffect();
                    if (hveffect != null) {
                        if(hveffect.getEffectType()!=HVEEffect.HVEEffectType.NORMAL){
                            viewModel.setSelectedUUID("");
                        }
                    } else {

                        viewModel.setSelectedUUID("");
                    }
                }
                tabeindex=6;
            }

        });

        playViewModel.getPlayState().observe(this, (isPlayState) -> {
            // Read by the scroll view's touch listener, which pauses playback on finger-up only
            // while this is true.
            isPlaying = isPlayState;
        });
    }

    /**
     * Set from the play-state observer in initViewModelObserve, apart from isPlayState.
     */
    private boolean isPlaying;
   private void  isMain(){
       if(mEditPreviewViewModel==null){
           return;
       }
       // Shows the crop view for the main-lane asset in unselected mode. The matching position in
       // dataList supplies the transition length. Returns early when there is no main-lane asset.
       HVEAsset uuaset = mEditPreviewViewModel.getMainLaneAsset();
          if (uuaset==null){
              return;
          }
       HuaweiVideoEditor hve_editor = EditorManager.getInstance().getEditor();
       String project_id = hve_editor.getProjectId();
       mVideoCropView.setVisibility(View.VISIBLE);
       for (int index = 0; index < dataList.size(); index++) {
                HVEAsset itemImage = dataList.get(index);
                if (uuaset.getUuid().equals(itemImage.getUuid())) {
                    if (mDefaultPlayControlView != null) {
                        mDefaultPlayControlView.setDellButton(mEditType, true);
                        mDefaultPlayControlView.setDellButtonTrue(true);
                    }
                    HVEEffect video = mEditPreviewViewModel.getHVEAssetEffectedTransition(index);
                    if (video != null) {
                        if (TextUtils.isEmpty(video.getOptions().getEffectName())) {
                            //没有添加转场，则设置为0
                            maxTransTime = 0;
                        } else if (video.getEffectType() == HVEEffect.HVEEffectType.TRANSITION) {
                            maxTransTime = video.getEndTime() - video.getStartTime();
                        } else {
                            maxTransTime = 0;
                        }
                    } else {
                        //没有添加转场，则设置为0
                        maxTransTime = 0;
                    }
                     mVideoCropView.setAsset(uuaset, mVideoDuration, false,maxTransTime,index);

             }
            }
        mZhuanAdapter.updateDurationnShow(true);
        mVideoCropView.setAssetMain(uuaset);
   }

    private void  isMainShow(){
        if(mEditPreviewViewModel==null){
            return;
        }
        // Clears strip checks, then chooses between two layouts. With no selection, the main clip
        // is shown unselected, unless the tab marker is 2 to 7 or there is no main asset; then the
        // crop view is hidden. With a selection, the selected clip is shown in selected mode and
        // the delete button is hidden.
        timeLinesManager.clearCheck();
        HVEAsset hveasset = mEditPreviewViewModel.getSelectedAsset();
        HVEAsset uuaset = mEditPreviewViewModel.getMainLaneAsset();
        if(hveasset==null){
            Log.e(TAG, "么么么 - 关"+tabeindex);
            if (uuaset==null){
                mVideoCropView.setVisibility(View.GONE);
                return;
            }
            if(tabeindex!=2 &&tabeindex!=3&&tabeindex!=4&&tabeindex!=5&&tabeindex!=6&&tabeindex!=7){
                //显示第一个
                mVideoCropView.setVisibility(View.VISIBLE);
                for (int index = 0; index < dataList.size(); index++) {
                    HVEAsset itemImage = dataList.get(index);
                    if (uuaset.getUuid().equals(itemImage.getUuid())) {
                        if (mDefaultPlayControlView != null) {
                            mDefaultPlayControlView.setDellButton(mEditType, true);
                            mDefaultPlayControlView.setDellButtonTrue(true);
                        }
                        HVEEffect video = mEditPreviewViewModel.getHVEAssetEffectedTransition(index);
                        if (video != null) {
                            if (TextUtils.isEmpty(video.getOptions().getEffectName())) {
                                //没有添加转场，则设置为0
                                maxTransTime = 0;
                            } else if (video.getEffectType() == HVEEffect.HVEEffectType.TRANSITION) {
                                maxTransTime = video.getEndTime() - video.getStartTime();
                            } else {
                                maxTransTime = 0;
                            }
                        } else {
                            //没有添加转场，则设置为0
                            maxTransTime = 0;
                        }

                        mVideoCropView.setAsset(uuaset, mVideoDuration, false, maxTransTime,index);
                    }
                }
                 mZhuanAdapter.updateDurationnShow(true);
                mVideoCropView.setAssetMain(uuaset);
            }else {

                mVideoCropView.setVisibility(View.GONE);
            }
        }else {
            Log.e(TAG, "么么么 - 选中");

            mVideoCropView.setVisibility(View.VISIBLE);
            if (hveasset != null) {
                for (int index = 0; index < dataList.size(); index++) {
                    HVEAsset itemImage = dataList.get(index);
                    if (hveasset.getUuid().equals(itemImage.getUuid())) {
                        if (mDefaultPlayControlView != null) {
                            mDefaultPlayControlView.setDellButton(mEditType, false);
                            mDefaultPlayControlView.setDellButtonTrue(true);
                        }
                        HVEEffect video = mEditPreviewViewModel.getHVEAssetEffectedTransition(index);
                        if (video != null) {
                            if (TextUtils.isEmpty(video.getOptions().getEffectName())) {
                                //没有添加转场，则设置为0
                                maxTransTime = 0;
                            } else if (video.getEffectType() == HVEEffect.HVEEffectType.TRANSITION) {
                                maxTransTime = video.getEndTime() - video.getStartTime();
                            } else {
                                maxTransTime = 0;
                            }
                        } else {
                            //没有添加转场，则设置为0
                            maxTransTime = 0;
                        }
                        mVideoCropView.setAsset(hveasset, mVideoDuration, true,maxTransTime,index);
                    }
                }
            }
            mZhuanAdapter.updateDurationnShow(false);
            mVideoCropView.setAssetut(true);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the clip adapter's resources once the fragment itself is destroyed.
        mVideoAdapter.onDestroy();
    }

    private void pauseTimeLine() {
        // Pausing goes through the host activity. This depends on the same VideoClipsActivity cast
        // as initView.
        if (mActivity == null) {
            return;
        }
        ((VideoClipsActivity) mActivity).pauseTimeLine();
    }

    public void setSeekBarProgress(long progress) {
        mCurrentTimeMs = progress;
        // Maps a time to a scroll offset. Example: 2500 ms of 10000 ms is 0.25 of the strip width.
        // With a 0 duration the rate is NaN, and the int cast scrolls to 0.
        float rate = (float) (mCurrentTimeMs) / mVideoDuration;
        float scrollX = rate * getThumbnailPicListDisplayWidth();
        mScrollView.scrollTo((int) scrollX, 0);
        mDefaultPlayControlView.setVideoSeekBar(progress);
    }



    public float getThumbnailPicListDisplayWidth() {
        // Strip width is duration in seconds times 50 dp in pixels, rounded. Example: 12.5 s at
        // 150 px per 50 dp gives 1875.
        mThumbnailPicListDisplayWidth =(int)BigDecimalUtils.round(BigDecimalUtils.mul(BigDecimalUtils.div(mVideoDuration,1000f), ScreenUtil.dp2px(50f)),0);
        return mThumbnailPicListDisplayWidth;
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    public void onVideoProgressSeek(long progress) {
      // Past the end, only the displayed current time is set to the total duration and no seek is
      // made. Otherwise the shared view model seeks the timeline.
      if (progress > mVideoDuration) {
            playViewModel.setCurrentTime(mVideoDuration);
        } else {
          viewModel.setCurrentTimeLine(progress);
      }
    }

    /*
     * 当内部view信息改变时，这个回调被调用，scrollX和scrollY表示移动的距离
     * */
    @Override
    public void onScrollChanged(ObservableScrollView scrollView,int x, int y, int oldx, int oldy, boolean isScroll) {
        // Converts a scroll offset to a time. Example: x 375 on a 1875 px strip with a 10000 ms
        // duration gives 2000 ms. After seeking, a key frame of the selected asset near that time
        // is selected, and the slider and key button are updated.
        if (x < 0) {
            return;
        }
        float totalWidth = getThumbnailPicListDisplayWidth();
        long progress = (long) (mVideoDuration * x / totalWidth);
        onVideoProgressSeek(progress);
        selectedAsset = mEditPreviewViewModel.getSelectedAsset();
        if (selectedAsset == null) {
            return;
        }

        HVEKeyFrameAbility keyFrame = null;
        if (selectedAsset instanceof HVEKeyFrameAbility) {
            keyFrame = (HVEKeyFrameAbility) selectedAsset;
        }
        if (keyFrame == null) {
            setLineColor(mImageSlider, R.color.white);
            return;
        }
        int hasIndex = keyFrame.getSelectedKeyFrame();
        List<Long> keyFrameList = keyFrame.getAllKeyFrameTimestamp();
        int size = keyFrameList.size();
        if (size == 0) {
            setLineColor(mImageSlider, R.color.white);
            return;
        }
        // The scroll-derived progress is already timeline time and is compared directly with the
        // key frame timestamps.
        long currentTimeline = progress;

        // pick the closest key frame within keyFrameWidth of the current time
        int index = -1;
        long timeDiff = -1;
        for (int i = 0; i < size; i++) {
            long tempTimeDiff = Math.abs(currentTimeline - keyFrameList.get(i));
            // div by 1000 followed by mul by 1000 gives back the millisecond distance, apart from
            // any rounding inside BigDecimalUtils. That distance is compared directly with
            // keyFrameWidth, which is 20 dp in pixels. With keyFrameWidth 60, a key frame within
            // 60 ms counts as under the playhead.
            if(BigDecimalUtils.mul(BigDecimalUtils.div(tempTimeDiff, 1000f), 1000f) <= keyFrameWidth) {
                // Keeps the nearest key frame inside the window. Example: key frames at 1950 and
                // 2040 with the time at 2000 give distances 50 and 40. The first is taken, then
                // compareTo(50, 40) is true, so index moves to the second.
                if (index == -1 || compareTo(timeDiff, tempTimeDiff)) {
                    index = i;
                    timeDiff = tempTimeDiff;
                }
            }
        }
        // A new index, including -1 when none is near, updates the asset's selected key frame only
        // when it differs from the current one.
        if (index != hasIndex) {
            keyFrame.selectKeyFrame(index);
        }
        // With no key frame nearby, the slider is white and the key button will add one. With a
        // match, the slider is red, fling(0) is called on the scroll view, and the button will
        // remove it.
        if (index == -1) {
            setLineColor(mImageSlider, R.color.white);
            mDefaultPlayControlView.setKeyTrue(false);
            isAdd = true;
        } else {
            setLineColor(mImageSlider, R.color.red);
            mScrollView.fling(0);
            isAdd = false;
            mDefaultPlayControlView.setKeyTrue(true);
        }
    }


    @Override
    public void onPlayProgress(long currentTimeStamp) {
        // The playing state is set on the UI thread, and only while the fragment is attached. The
        // current time and seek bar are set directly on the callback's thread.
        if (mActivity != null && isAdded()) {
            mActivity.runOnUiThread(() -> playViewModel.setPlayState(true));
        }
        playViewModel.setCurrentTime(currentTimeStamp);
        mDefaultPlayControlView.setVideoSeekBar((int) currentTimeStamp);
    }

    @Override
    public void onPlayStopped() {
        if (mActivity == null) {
            return;
        }
        // The stopped state is set on the UI thread. Nothing happens when the activity or the play
        // view model is missing.
        mActivity.runOnUiThread(() -> {
            if (playViewModel == null) {
                return;
            }
            playViewModel.setPlayState(false);
        });
    }

    @Override
    public void onPlayFinished() {
        // -1 is the end marker that the current-time observer turns into position 0.
        playViewModel.setCurrentTime(-1);
    }

    @Override
    public void onPlayFailed() {
        mActivity.runOnUiThread(() -> playViewModel.setPlayState(false));
    }

    private void vibrate() {
        // Short vibration used as feedback for strip taps, moves and trims.
        VibratorUtils.Vibrate(mActivity,70);
    }

    /**
     * Transition length in ms for the clip being cropped, recomputed before each call to the crop
     * view's setAsset. It is 0 when there is no named transition.
     */
    private long maxTransTime = 0;


    /**
     * Trims an audio asset by value ms on its audio lane. type 1 trims the start and -1 the end,
     * and the same clamp as for video limits growth to the hidden material. Only a trim-out result
     * triggers a refresh, which seeks to the asset's start.
     */
    public void handleCutEventAudio(int position, HVEAsset asset, long value, int type) {
        if (value ==0){
            return;
        }
        maxTransTime=0;
        if (value < 0) {
            if (type == 1) {
                /*
                 * judge whether cropping beyond the start time
                 * */
                if (-value> asset.getTrimIn()) {
                    value = -asset.getTrimIn();
                }
            } else if (type == -1) {
                /*
                 * judge whether cropping beyond the end time
                 * */
                if (-value> asset.getTrimOut()) {
                    value = -asset.getTrimOut();
                }
            }
        }
        int index = asset.getLaneIndex();
         HuaweiVideoEditor  editor=EditorManager.getInstance().getEditor();
         HVETimeLine timeLine = editor.getTimeLine();
         lanecut = timeLine.getAudioLane(index);

        if (type > 0) {
            isCutSuccess = lanecut.cutAsset(asset.getIndex(), value, HVELane.HVETrimType.TRIM_IN);
        } else {
            isCutSuccessEnd = lanecut.cutAsset(asset.getIndex(), value, HVELane.HVETrimType.TRIM_OUT);
        }

        if (isCutSuccessEnd){
            mEditPreviewViewModel.updateDuration();
            mEditPreviewViewModel.setCurrentTime(asset.getStartTime());
            mEditPreviewViewModel.isAlarmClock(System.currentTimeMillis());
            isCutSuccessEnd =false;
        }

    };

    @Override
    public void onBackPressed() {
    }

}
