/*
 * Runs the free-template video editing screen: it loads the clip rows bound to the editor's
 * project from the DAO, shows them as a horizontal strip, and drives playback of the shared
 * HuaweiVideoEditor timeline. A duration LiveData from the view model opens a compose dialog,
 * which a REFRESH message polls every 100 ms until the static ready flag is set by cover
 * generation. UI actions post PLAY_STATE messages to the handler, which pauses or plays the
 * editor. The editor's progress callbacks update the seek bar and post TAB_MATERIALS to highlight
 * the clip under the playhead. Replace, crop and mirror find their lane from the DAO row at the
 * selected position, and finish() stops the editor and drops its reference.
 */
package com.quarivia.dou.android.ui.template.module.free;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavController;
import androidx.navigation.NavDestination;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.hms.videoeditor.sdk.HVEProjectManager;
import com.huawei.hms.videoeditor.sdk.HVETimeLine;
import com.huawei.hms.videoeditor.sdk.HuaweiVideoEditor;
import com.huawei.hms.videoeditor.sdk.asset.HVEAsset;
import com.huawei.hms.videoeditor.sdk.asset.HVEImageAsset;
import com.huawei.hms.videoeditor.sdk.asset.HVEVideoAsset;
import com.huawei.hms.videoeditor.sdk.asset.HVEVisibleAsset;
import com.huawei.hms.videoeditor.sdk.bean.HVECanvas;
import com.huawei.hms.videoeditor.sdk.bean.HVEColor;
import com.huawei.hms.videoeditor.sdk.bean.HVECut;
import com.huawei.hms.videoeditor.sdk.lane.HVEVideoLane;
import com.huawei.hms.videoeditor.sdk.util.SmartLog;
import com.huawei.secure.android.common.intent.SafeBundle;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.quarivia.dou.android.MyApp;
import com.quarivia.dou.android.R;
import com.quarivia.dou.android.common.VideoDao;
import com.quarivia.dou.android.modle.VideoZhizuo;
import com.quarivia.dou.android.ui.IndexActivity;
import com.quarivia.dou.android.ui.common.BaseFragment;
import com.quarivia.dou.android.ui.common.EditorManager;
import com.quarivia.dou.android.ui.common.bean.MediaData;
import com.quarivia.dou.android.ui.common.listener.OnClickRepeatedListener;
import com.quarivia.dou.android.ui.common.utils.ScreenUtil;
import com.quarivia.dou.android.ui.common.utils.SizeUtils;
import com.quarivia.dou.android.ui.common.view.decoration.HorizontalDividerDecoration;
import com.quarivia.dou.android.ui.common.dialog.CommonBottomDialog;
import com.quarivia.dou.android.ui.mediaeditor.VideoClipsActivity;
import com.quarivia.dou.android.ui.mediaeditor.crop.CropNewActivity;
import com.quarivia.dou.android.ui.mediaexport.VideoExportActivity;
import com.quarivia.dou.android.ui.template.adapter.ModuleEditSelectAdapter;
import com.quarivia.dou.android.ui.template.bean.MaterialData;
import com.quarivia.dou.android.ui.template.utils.CropDataHelper;
import com.quarivia.dou.android.ui.template.utils.ModuleSelectManager;
import com.quarivia.dou.android.ui.template.view.decoration.CenterLayoutManager;
import com.quarivia.dou.android.ui.template.view.dialog.ModuleComposeDialog;
import com.quarivia.dou.android.ui.template.viewmodel.FreeModuleEditViewModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Acts as the editor's PlayCallback, so the four onPlay* methods below may arrive off the UI
 * thread; they either hop to it with runOnUiThread or post to the handler before touching views.
 */
public class FreeVideoModuleEditFragment extends BaseFragment implements HuaweiVideoEditor.PlayCallback {
    private static final String TAG = FreeVideoModuleEditFragment.class.getSimpleName();
    /**
     * Row ids from v_dao.array_string_findallx for the current project; index i lines up with
     * mediaDatas index i and adapter position i because both are built in the same loop in
     * initObject.
     */
    private ArrayList<String> arrayLiswen;
    /**
     * Seek target taken from the clicked row's getS_start; if no rows exist it keeps its previous
     * value.
     */
    private long mStartTime;
    public static final String VIDEO_ID = "video_id";
    //入口
    public static final String TEMPLATE_TYPE = "template_type";
    public static final String PROJECT_TYPE = "edit_type";
    //请求码
    private static final int REQUEST_EDIT_CODE = 1000;
    /**
     * Used for the CropNewActivity launch; onActivityResult applies the returned crop to the asset
     * under the playhead.
     */
    private static final int REQUEST_REPLACE_SHOT = 1001;
    /**
     * onActivityResult finishes this screen when the export activity returns RESULT_OK for this
     * code.
     */
    private static final int EXPORT_ACTIVITY = 500;
    //刷新消息
    private static final int REFRESH = 0x00010001;
    /**
     * arg1 carries the adapter index to highlight as the playhead crosses clips.
     */
    private static final int TAB_MATERIALS = 0x00010010;
    //切换播放状态
    private static final int PLAY_STATE = 0x00010020;
    private static final String IS_PLAYING = "isPlaying";
    private static final String CURRENT_TIME = "currentTime";
    private NavController mNavController;
    private boolean mirrorStatus;//镜像是否开启
    private String mTemplateType = "";
    private TextView mTvTotalTime;
    private TextView mTvRunningTime;
    private ImageView mCloseIcon;
    private ImageView mTvExport;
    private ImageView mPlayStateIcon;

    private LinearLayout mVideoLayout;
    private RecyclerView mRecyclerView;
    private ModuleEditSelectAdapter mModuleEditSelectAdapter;
    private long mVideoDuration = 0;
    /**
     * The same list instance is handed to ModuleEditSelectAdapter, so changes here are what the
     * strip renders.
     */
    private final List<MediaData> mediaDatas = new ArrayList<>();
    /**
     * Shared editor from EditorManager; set to null by finish(), which is why most handlers check
     * it first.
     */
    private HuaweiVideoEditor mEditor;
    /**
     * Assigned only in onResume; playTimeline does nothing while it is still null.
     */
    private HVETimeLine mTimeLine = null;
    private CenterLayoutManager mCenterLayoutManager;
    private ModuleComposeDialog mComposeDialog;
    private FreeModuleEditViewModel mModuleEditViewModel;
    /**
     * Progress is in milliseconds, with its max set to the timeline end time in onResume.
     */
    private SeekBar seekBar;
    //进度条控制
    private boolean isSeekBarTouch;
    /**
     * While true, onPlayStopped skips showing the play icon, keeping the icon steady during a
     * drag.
     */
    private boolean isSeekBarPause;
    /**
     * Set true by onPlayProgress and false on stop, finish, failure or pause; the video tap and
     * seek drag read it to decide whether to pause or play.
     */
    private boolean isTimelinePlaying;
    private long mCurrentTime = 0;
    private LinearLayout mReplace;
    private LinearLayout mCut;
    private LinearLayout mImage;
    private MyApp myApp;
    private VideoDao v_dao;
    /**
     * Index of the selected or currently playing clip; written by item clicks, onPlayProgress and
     * onPlayFinished, read by replace and getSelectedLaneIndex.
     */
    private int position;
    private CardView mCardadd;
    @Override
    protected int getContentViewId() {
        return R.layout.fragment_video_module_edit;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initViewModelObserve() {

    }

    @Override
    protected int setViewLayoutEvent() {
        return 0;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Assigned before super.onCreate so any use of it during the base onCreate already sees
        // this color.
        this.navigationBarColor = R.color.bgm;
        super.onCreate(savedInstanceState);
        //初始化VideoData
        this.myApp = (MyApp)this.mActivity.getApplication();
        v_dao=this.myApp.getVideo_dao();
    }

    // 值为true时表示编译完成
    private static boolean isEditorReady = false;

    /**
     * Static, so the flag is shared by every instance of this fragment; onDestroy resets it to
     * false.
     */
    public static boolean isEditorReady() {
        return isEditorReady;
    }

    public static void setIsEditorReady(boolean isEditorReady) {
        FreeVideoModuleEditFragment.isEditorReady = isEditorReady;
    }

    @Override
    protected void initView(View root) {
        mCloseIcon = root.findViewById(R.id.iv_close);
        mTvExport = root.findViewById(R.id.tv_save);
        mTvRunningTime = root.findViewById(R.id.tv_top_running_time);
        mTvTotalTime = root.findViewById(R.id.tv_top_total_time);
        mVideoLayout = root.findViewById(R.id.video_content_layout);
        mRecyclerView = root.findViewById(R.id.choice_recyclerview);
        mPlayStateIcon = root.findViewById(R.id.img_video_play_state);
        seekBar = root.findViewById(R.id.seek_bar_video);
        //替换镜头
        mReplace=root.findViewById(R.id.replace);
        //获取添加图片绑定的id
        mCardadd=root.findViewById(R.id.card_add);
        //加载进度的动画
        loading=root.findViewById(R.id.loading);
        //裁剪
        mCut=root.findViewById(R.id.cut);
        mImage=root.findViewById(R.id.image);
    }


    @SuppressLint("SimpleDateFormat")
    private String getStandardTime(long time) {
        SimpleDateFormat formatter = new SimpleDateFormat("mm:ss", Locale.getDefault());
        formatter.setTimeZone(TimeZone.getTimeZone("GMT+0"));
        Date timeDate = new Date(time + 8 * 3600 * 1000);
        return formatter.format(timeDate);
    }

    @Override
    protected void initObject() {
        // The nav controller lives in the host activity's nav host, which is what the replace
        // button and back handling navigate through.
        mNavController = Navigation.findNavController(mActivity, R.id.nav_host_fragment_module_detail);
        SafeBundle bundle = new SafeBundle(getArguments());
        templateId = bundle.getString("templateId");
        mTemplateType = bundle.getString(TEMPLATE_TYPE);
        mModuleEditViewModel = new ViewModelProvider(requireActivity(), mFactory).get(FreeModuleEditViewModel.class);
        mEditor = EditorManager.getInstance().getEditor();
        // Triggers the duration LiveData observed below, which is what starts the compose dialog
        // and first playback.
        mModuleEditViewModel.updateDuration();
        mModuleEditViewModel.getCoverPath().observe(this, coverPath -> {
            if (mEditor != null && mEditor.getTimeLine() != null) {
                mEditor.getTimeLine().addCoverImage(coverPath);
            }
        });
        // Reads the editor straight from EditorManager, so a null editor here throws rather than
        // being skipped like the mEditor checks elsewhere.
        String projectId = EditorManager.getInstance().getEditor().getProjectId();

        arrayLiswen= this.v_dao.array_string_findallx(projectId);
        //查询所有绑定了这个ID的数据
        if (arrayLiswen.size()>0){
            //需要循环遍历
            for (int i=0; i<arrayLiswen.size(); i++){
                // Each row supplies the clip: getS_end is parsed as its valid duration and
                // getS_title used as its path; a non-numeric getS_end throws
                // NumberFormatException.
                VideoZhizuo select = v_dao.select(arrayLiswen.get(i));
                MaterialData ma=new MaterialData();
                ma.setValidDuration(Long.parseLong(select.getS_end()));
                ma.setPath(select.getS_title());
                MediaData mediaData = CropDataHelper.convertMaterialDataToMediaData(ma);
                mediaDatas.add(mediaData);
            }
            // Centers the strip when all items fit on screen, using 56 dp per item.
            setRYCenter(mediaDatas.size(), ScreenUtil.dp2px(56), mRecyclerView);
        }
        // The compose dialog and its REFRESH poll start before the empty check. With no clips,
        // the ready flag is set at once so the poll dismisses the dialog.
        mModuleEditViewModel.getVideoDuration().observe(this, aLong -> {
            // Once clips exist the ready flag is cleared so the REFRESH poll waits for
            // playTimeline's cover callback to set it again.
            mVideoDuration = aLong;
            Log.e(TAG, "checkTimeLine failure, mTimeLine is222 mVideoDuration"+mediaDatas.size());
            compose();
            if (mediaDatas.size()<=0){
                setIsEditorReady(true);
                return;
            }
            setIsEditorReady(false);
            playTimeline(0, templateId);
            // Runs after playTimeline queues cover generation; initCanvas gives every visible
            // asset without a canvas the dark background.
            initCanvas();
            showSelectFrameOnPlay(false);
        });
        mModuleEditViewModel.getImageItemList().observe(this, data -> {
            List<HVEVideoLane> allVideoLane = EditorManager.getInstance().getTimeLine().getAllVideoLane();
           for (HVEVideoLane hveVideoLane :allVideoLane){
                for (HVEAsset hveAsset : hveVideoLane.getAssets()){

                }
            }
        });
        // position indexes both the view model's initial materials and arrayLiswen; the row's
        // getS_zhu picks the video lane and getS_index the asset within it, whose path is replaced
        // in place.
        mModuleEditViewModel.getReplacePositionLiveData().observe(this, position -> {
            if (mEditor == null) {
                return;
            }
            setIsEditorReady(false);
            MediaData mediaData = CropDataHelper.convertMaterialDataToMediaData((MaterialData) mModuleEditViewModel.getInitData().get(position));
            VideoZhizuo select = v_dao.select(arrayLiswen.get(position));
            HVEVideoLane videoLane = mEditor.getTimeLine().getAllVideoLane().get(Integer.parseInt(select.getS_zhu()));
            videoLane.replaceAssetPath(mediaData.getPath(), Integer.parseInt(select.getS_index()), true);
            mModuleEditSelectAdapter.replaceData(mediaData, position);
            // Restarts from 0 through cover generation, which sets the ready flag and then starts
            // play.
            playTimeline(0, templateId);
            isPauseTimeLine = false;
        });
        //替换镜头
        mReplace.setOnClickListener(new OnClickRepeatedListener(v -> {
            if (this.mEditor == null) return;
            mModuleEditViewModel.updateMaterialList(CropDataHelper.convertMediaDataToMaterialData(mediaDatas));
            mEditor.pauseTimeLine();
            isPauseTimeLine = true;
            mPlayStateIcon.setVisibility(View.VISIBLE);
            Bundle bundleData = new Bundle();
            bundleData.putInt("position", position);
            bundleData.putParcelableArrayList("module_select_result", (ArrayList<MaterialData>) CropDataHelper.convertMediaDataToMaterialData(mediaDatas));
            mNavController.navigate(R.id.videoModuleReplaceFragment, bundleData);
        }));
        //裁剪
        mCut.setOnClickListener(new OnClickRepeatedListener(v -> {
            if (mEditor == null) {
                return;
            }
            HVETimeLine timeLine = mEditor.getTimeLine();
            if (timeLine == null) {
                return;
            }
            Intent intent = new Intent(mActivity,CropNewActivity.class);
            intent.putExtra("editor_uuid", mEditor.getUuid());
            // The lane of the selected item comes from its DAO row.
            HVEAsset mainLaneAsset = getMainLaneAsset(timeLine.getCurrentTime(),getSelectedLaneIndex());
            if (mainLaneAsset == null) {
                return;
            }
            // Copies trim points, rotation and any existing crop rectangle so the crop screen
            // opens on the asset's current state.
            MediaData mediaData = new MediaData();
            mediaData.setPath(mainLaneAsset.getPath());
            mediaData.setCutTrimIn(mainLaneAsset.getTrimIn());
            mediaData.setCutTrimOut(mainLaneAsset.getTrimOut());
            mediaData.setRotation(((HVEVisibleAsset) mainLaneAsset).getRotation());
            HVECut mHveCut = ((HVEVisibleAsset) mainLaneAsset).getHVECut();
            if (mHveCut != null) {
                mediaData.setGlLeftBottomX(mHveCut.getGlLeftBottomX());
                mediaData.setGlLeftBottomY(mHveCut.getGlLeftBottomY());
                mediaData.setGlRightTopX(mHveCut.getGlRightTopX());
                mediaData.setGlRightTopY(mHveCut.getGlRightTopY());
            }
            intent.putExtra("uuid", mainLaneAsset.getUuid());
            intent.putExtra(PROJECT_TYPE, "temp");
            intent.putExtra("media", mediaData);
            // Offset into the clip, not timeline time; see getVideoClipCurrentTime.
            intent.putExtra("EditorCurrentTime", getVideoClipCurrentTime(mainLaneAsset));
                startActivityForResult(intent, REQUEST_REPLACE_SHOT);
        }));
        //图片翻转
        mImage.setOnClickListener(new OnClickRepeatedListener(v -> {
            if (mEditor == null) return;
            HVETimeLine timeLine = mEditor.getTimeLine();
            if (timeLine == null) return;
            HVEAsset mainLaneAsset  = getMainLaneAsset(timeLine.getCurrentTime(),getSelectedLaneIndex());
            if (mainLaneAsset  == null) {
                return;
            }
            // Starts from the stored flag; for a video or image asset it is replaced by the
            // asset's own state, which is then inverted on the asset and stored back.
            boolean horizontalMirrorState = isMirrorStatus();
            if (mainLaneAsset instanceof HVEVideoAsset) {
                horizontalMirrorState = ((HVEVideoAsset) mainLaneAsset).getHorizontalMirrorState();
                ((HVEVideoAsset) mainLaneAsset).setHorizontalMirrorState(!horizontalMirrorState);
            }
            if (mainLaneAsset instanceof HVEImageAsset) {
                horizontalMirrorState = ((HVEImageAsset) mainLaneAsset).getHorizontalMirrorState();
                ((HVEImageAsset) mainLaneAsset).setHorizontalMirrorState(!horizontalMirrorState);
            }
            setMirrorStatus(!horizontalMirrorState);
        }));



        // Runs last so the adapter exists before initEvent registers its item click listener.
        initAdapter();
    }

    public boolean isMirrorStatus() {
        return this.mirrorStatus;
    }

    public void setMirrorStatus(boolean isMirrorStatus) {
        this.mirrorStatus = isMirrorStatus;
    }

    /**
     * Falls back to lane 0 when no rows are loaded or position is out of range; otherwise the
     * selected row's getS_zhu is parsed as the lane index.
     */
    private int getSelectedLaneIndex() {
        if (arrayLiswen == null || position < 0 || position >= arrayLiswen.size()) {
            return 0;
        }
        return Integer.parseInt(v_dao.select(arrayLiswen.get(position)).getS_zhu());
    }
    /**
     * Returns a fresh empty list for a missing lane, so callers can loop without a null check.
     */
    public List<HVEAsset> getItems(int laneIndex) {
        HVEVideoLane lane = this.mEditor.getTimeLine().getVideoLane(laneIndex);
        if (lane == null) {
            return new ArrayList<>();
        }
        return lane.getAssets();
    }
    /**
     * Assets cover half-open ranges [start, end), so a time exactly at the lane end would match
     * none; that case returns the last asset. With assets [0,3000) and [3000,5000), time 3000
     * gives the second and 5000 gives the last.
     */
    public HVEAsset getMainLaneAsset(long currentTime,int laneIndex) {
        HVEVideoLane lane = this.mEditor.getTimeLine().getVideoLane(laneIndex);
        if (lane != null && currentTime == lane.getEndTime()) {
            return lane.getAssetByIndex(lane.getAssets().size() - 1);
        }
        // This search walks the lane at laneIndex. A time on a boundary belongs to
        // the later asset.
        for (int i = 0; i < getItems(laneIndex).size(); i++) {
            HVEAsset tmp = getItems(laneIndex).get(i);
            if (currentTime >= tmp.getStartTime() && currentTime < tmp.getEndTime()) {
                return tmp;
            }
        }
        return null;
    }

    /**
     * Converts mCurrentTime to an offset inside the asset, or 0 when outside it: an asset spanning
     * 3000 to 5000 with mCurrentTime 4200 gives 1200, and 6000 gives 0.
     */
    private long getVideoClipCurrentTime(HVEAsset test) {
        long videoCurrentTime = 0;
        if (test == null) {
            return videoCurrentTime;
        }
        long startTime = test.getStartTime();
        long endTime = test.getEndTime();
        if (mCurrentTime > endTime || mCurrentTime < startTime) {
            videoCurrentTime = 0;
        } else {
            videoCurrentTime = mCurrentTime - startTime;
        }
        return videoCurrentTime;
    }

    /**
     * Built over the shared mediaDatas list; the item animator is removed so notifyItemChanged
     * highlight swaps do not flash.
     */
    private void initAdapter() {
        Log.e(TAG, "checkTimeLine failure, mTimeLine is mediaDatas333----"+mediaDatas);
        mModuleEditSelectAdapter = new ModuleEditSelectAdapter(context, mediaDatas);
        mCenterLayoutManager = new CenterLayoutManager(context, CenterLayoutManager.HORIZONTAL, false);
        mRecyclerView.setItemAnimator(null);
        mRecyclerView.setLayoutManager(mCenterLayoutManager);
        // Guarded by the count so repeated calls do not stack dividers.
        if (mRecyclerView.getItemDecorationCount() == 0) {
            mRecyclerView.addItemDecoration(new HorizontalDividerDecoration(ContextCompat.getColor(context, R.color.black), SizeUtils.dp2Px(context, 106), SizeUtils.dp2Px(context, 14)));
        }
        mRecyclerView.setAdapter(mModuleEditSelectAdapter);
    }

    /**
     * Plays straight away when the timeline is already at firstTime; otherwise it seeks and plays
     * only in the seek callback, so playback never starts from a stale position.
     */
    public synchronized void playCheckTimeLine(long firstTime, long secondTime) {
        HVETimeLine timeLine = mEditor.getTimeLine();
        if (timeLine == null) {
            Log.e(TAG, "checkTimeLine failure, mTimeLine is null");
            return;
        }
        long currentTime = timeLine.getCurrentTime();
        if (firstTime == currentTime) {
            mEditor.playTimeLine(firstTime, secondTime);
        } else {
            mEditor.seekTimeLine(firstTime, () -> mEditor.playTimeLine(firstTime, secondTime));
        }
    }

    @Override
    protected void initEvent() {
        //跳转添加图片页面
        mCardadd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mEditor == null) return;
                mEditor.pauseTimeLine();
                isPauseTimeLine = true;
                mPlayStateIcon.setVisibility(View.VISIBLE);
                if(mEditor!=null) {
                    mPlayStateIcon.setVisibility(View.GONE);
                    loading.setVisibility(View.VISIBLE);
                    mEditor.saveProject();
                    SafeIntent intent =new SafeIntent(new Intent());
                    intent.setClass(mActivity, VideoClipsActivity.class);
                    intent.putExtra("clipsViewType", 3);
                    intent.putExtra("extra_from_self_mode", true);
                    intent.putExtra(PROJECT_TYPE, "temp");
                    intent.putExtra(TEMPLATE_TYPE, mTemplateType);
                    intent.putExtra(VIDEO_ID, "0");
                    intent.putExtra("projectId",templateId);
                    startActivity(intent);
                    finish();
                    mActivity.overridePendingTransition(R.anim.splash_fade_in, R.anim.splash_fade_out);

                }
            }
        });
        //播放点击逻辑
        mVideoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the video toggles playback: passing the current playing state makes the
                // handler pause when playing and play from mCurrentTime when paused.
                isSeekBarPause = false;
                isPauseTimeLine = isTimelinePlaying;
                setPlayState(isTimelinePlaying, mCurrentTime);
            }
        });
        // The callback is always enabled, so it receives every back press while this fragment is
        // alive, but shows the give-up dialog only on this destination.
        requireActivity().getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                NavDestination curDestination = mNavController.getCurrentDestination();
                if (curDestination != null && curDestination.getId() == R.id.videoModuleEditFragment) {
                    showGiveUpDialog();
                }
            }
        });
        mCloseIcon.setOnClickListener(
                v -> {
                    NavDestination curDestination = mNavController.getCurrentDestination();
                    if (curDestination != null && curDestination.getId() == R.id.videoModuleEditFragment) {
                        showGiveUpDialog();
                    }
                });
        // One-element array so the anonymous listener can write the value; it holds whether
        // playback was running when the drag began.
        boolean[] isEditorPlaying = new boolean[1];
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The time label follows every progress change, including those set by playback.
                mTvRunningTime.setText(getStandardTime(progress));
                if (isSeekBarTouch && mEditor != null) {
                    mEditor.seekTimeLine(progress);
                    mCurrentTime = progress;
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                isSeekBarTouch = true;
                isSeekBarPause = true;
                // Remembers the play state before pausing so onStopTrackingTouch can resume it.
                isEditorPlaying[0] = isTimelinePlaying;
                if (mEditor != null) {
                    mEditor.pauseTimeLine();
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                isSeekBarTouch = false;
                if (mEditor != null) {
                    // Resumes from the dragged position if it was playing before; otherwise it
                    // stays paused and clears isSeekBarPause so later stops show the icon again.
                    if (isEditorPlaying[0]) {
                        playCheckTimeLine(mCurrentTime, mEditor.getTimeLine().getEndTime());
                    } else {
                        mEditor.pauseTimeLine();
                        isSeekBarPause = false;
                    }
                    setPlayState(!isEditorPlaying[0], mCurrentTime);
                }
            }
        });
        //点击导出
        OnClickRepeatedListener onViewClick = new OnClickRepeatedListener(v -> {
            // Pauses playback before either path; a member id that is null, empty or the text
            // "null" counts as logged out and opens the login entry instead of exporting.
            setPlayState(true, mCurrentTime);
            if(myApp.getMember_id()==null||myApp.getMember_id().equals("")||myApp.getMember_id().equals("null")){
                //还没有登录
                Intent intent =new Intent(mActivity,IndexActivity.class);
                intent.putExtra("index_type","video");
                startActivity(intent);
                return;
            }
            simpleExport();
        });
        mTvExport.setOnClickListener(onViewClick);
        // Selecting an item seeks to its row's getS_start and, once the seek finishes, moves the
        // seek bar there and posts a pause.
        mModuleEditSelectAdapter.setOnItemClickListener(position -> {
            isPauseTimeLine = true;
            mSelectPosition = position;
            if (getLaneOrderCount() > 1) {
                mModuleEditSelectAdapter.setSelectImageVisibility(true);
            }
            if (mEditor == null)
                return;
            updateSelectItemFrame(position);
            this.position=position;
             if (arrayLiswen.size()>0){
              VideoZhizuo select = v_dao.select(arrayLiswen.get(position));
              mStartTime = Long.parseLong(select.getS_start());
            }
            mCurrentTime = mStartTime;
            mEditor.seekTimeLine(mStartTime, () -> {
                seekBar.setProgress((int) mStartTime);
                setPlayState(true, mCurrentTime);
            });
        });
    }

    /**
     * Notifies both the previous and the new index so only those two cells redraw their highlight.
     */
    private void updateSelectItemFrame(int position) {
        int indexSelected = mModuleEditSelectAdapter.getCurrentIndex();
        mModuleEditSelectAdapter.setCurrentIndex(position);
        mModuleEditSelectAdapter.notifyItemChanged(indexSelected);
        mModuleEditSelectAdapter.notifyItemChanged(position);
    }

    /**
     * Forwards the fragment arguments and editor uuid to the export screen; the
     * ModuleSelectManager singleton is destroyed before launching.
     */
    private void simpleExport() {
        if (mVideoLayout == null || mActivity == null) {
            return;
        }
        if (mEditor == null) {
            return;
        }
        Intent intent = new Intent(context, VideoExportActivity.class);
        intent.putExtra("exportType", 101);
        Bundle bundle = getArguments();
        if (bundle != null) {
            intent.putExtra("templateId", bundle.getString("templateId"));
            intent.putExtra("templateName", bundle.getString("name"));
            intent.putExtra(TEMPLATE_TYPE, bundle.getString(TEMPLATE_TYPE));
            intent.putExtra("editor_uuid", mEditor.getUuid());
            mSource = bundle.getString("source");
            intent.putExtra("source", mSource);
        }
        if (mEditor != null && mEditor.getTimeLine() != null) {
            HVEAsset cover = mEditor.getTimeLine().getCoverImage();
            if (cover != null) {
                intent.putExtra("coverUrl", cover.getPath());
            }
            ModuleSelectManager.getInstance().destroy();
            startActivityForResult(intent, EXPORT_ACTIVITY);
        }
    }

    @SuppressLint("HandlerLeak")
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case PLAY_STATE:
                    boolean isStartPlay = msg.getData().getBoolean(IS_PLAYING, false);
                    if (mEditor == null) {
                        return;
                    }
                    if (isStartPlay) {
                        mEditor.pauseTimeLine();
                        mPlayStateIcon.setVisibility(View.VISIBLE);
                    } else {
                        showSelectFrameOnPlay(true);
                        if (mEditor.getTimeLine() != null) {
                            int startPlayTime = msg.getData().getInt(CURRENT_TIME, 0);
                            // Within 33 ms of the end, playback restarts from 0 instead: with an
                            // end of 10000 and a start of 9980 the gap is 20, so it rewinds.
                            if (mEditor.getTimeLine().getEndTime() - startPlayTime < 33) {
                                mEditor.seekTimeLine(0, new HuaweiVideoEditor.SeekCallback() {
                                    @Override
                                    public void onSeekFinished() {
                                        mEditor.playTimeLine(0, mEditor.getTimeLine().getEndTime());
                                    }
                                });
                            } else {
                                playCheckTimeLine(msg.getData().getInt(CURRENT_TIME, 0), mEditor.getTimeLine().getEndTime());
                            }
                            mPlayStateIcon.setVisibility(View.INVISIBLE);
                        }
                    }
                    break;
                case REFRESH:
                    if (isEditorReady) {
                        completeCompose();
                        // Clears any REFRESH still queued so the poll stops after one dismissal.
                        removeMessages(REFRESH);
                        break;
                    }
                    sendEmptyMessageDelayed(REFRESH, 100);
                    break;
                case TAB_MATERIALS:
                    if (mModuleEditSelectAdapter != null) {
                        int selectAdapterIndex = mModuleEditSelectAdapter.getCurrentIndex();
                        // Skips redraws when the playhead is still in the same clip, since
                        // onPlayProgress posts this on every tick.
                        if (selectAdapterIndex != msg.arg1) {
                            mModuleEditSelectAdapter.setCurrentIndex(msg.arg1);
                            mModuleEditSelectAdapter.notifyItemChanged(selectAdapterIndex);
                            mModuleEditSelectAdapter.notifyItemChanged(msg.arg1);
                            // getLaneOrderCount is fixed at 1, so the strip always scrolls to keep
                            // the playing item centered.
                            if (getLaneOrderCount() <= 1) {
                                mCenterLayoutManager.smoothScrollToPosition(mRecyclerView, new RecyclerView.State(), msg.arg1);
                            }
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };

    private void setPlayState(boolean isPlaying, long currentTime) {
        Message message = new Message();
        message.what = PLAY_STATE;
        Bundle data = new Bundle();
        // The time is narrowed to int, which holds milliseconds up to about 24 days.
        data.putInt(CURRENT_TIME, (int) currentTime);
        data.putBoolean(IS_PLAYING, isPlaying);
        message.setData(data);
        handler.sendMessage(message);
    }

    /**
     * Shows the dialog and starts the REFRESH poll; dismissal waits for isEditorReady.
     */
    private void compose() {
        showComposeDialog();
        handler.sendEmptyMessage(REFRESH);
    }

    /**
     * Dims the host window to 0.6 alpha while the dialog is up; the dismiss listener restores
     * alpha 1.
     */
    private void showComposeDialog() {
        mComposeDialog = new ModuleComposeDialog(context, context.getString(R.string.module_compose));
        mComposeDialog.setOnDismissListener(dialogInterface -> {
            if (mActivity == null) {
                return;
            }
            mComposeDialog.hideLoading();
            WindowManager.LayoutParams lp = mActivity.getWindow().getAttributes();
            lp.alpha = 1f;
            mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            mActivity.getWindow().setAttributes(lp);
        });
        WindowManager.LayoutParams lp = mActivity.getWindow().getAttributes();
        lp.alpha = 0.6f;
        mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        mActivity.getWindow().setAttributes(lp);
        mComposeDialog.show();
        mComposeDialog.showLoading();
        Window window = mComposeDialog.getWindow();
        WindowManager.LayoutParams windowAttr = window.getAttributes();
        windowAttr.width = WindowManager.LayoutParams.MATCH_PARENT;
        windowAttr.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(windowAttr);
        mComposeDialog.setOnCancelClickListener(() -> {
        });
    }

    private void completeCompose() {
        if (mComposeDialog != null && mComposeDialog.isShowing()) {
            // Unwraps the dialog context to reach its activity and skips dismiss when that
            // activity is finishing or destroyed.
            Context dialogContext = ((ContextWrapper) mComposeDialog.getContext()).getBaseContext();
            if (dialogContext instanceof Activity) {
                if (((Activity) dialogContext).isFinishing() || ((Activity) dialogContext).isDestroyed()) {
                    return;
                }
            }
            mComposeDialog.dismiss();
        }
    }

    /**
     * Has no effect while getLaneOrderCount returns 1.
     */
    private void showSelectFrameOnPlay(boolean selectFrameVisibility) {
        if (getLaneOrderCount() > 1) {
            mModuleEditSelectAdapter.setSelectImageVisibility(false);
            if (selectFrameVisibility) {
                mModuleEditSelectAdapter.notifyItemChanged(mSelectPosition);
            } else {
                mModuleEditSelectAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        SafeIntent newIntent = null;
        if (data != null) {
            newIntent = new SafeIntent(data);
        }
        // Applies the crop result to the asset under the playhead on the selected lane; with no
        // returned cut the asset gets a null cut and rotation 0.
        if (newIntent != null && requestCode==REQUEST_REPLACE_SHOT){
            //镜头裁剪
            HVETimeLine timeLine = mEditor.getTimeLine();
            if (timeLine == null) {
                return;
            }
            HVEAsset mainLaneAsset = getMainLaneAsset(timeLine.getCurrentTime(),getSelectedLaneIndex());
            if (mainLaneAsset == null) {
                return;
            }
            MediaData hvecut = (MediaData) newIntent.getParcelableExtra("hvecut");
            boolean mimport = newIntent.getBooleanExtra("IsNoActionAfterReset", false);
            HVEVideoLane timeLineVideoLane = timeLine.getVideoLane(mainLaneAsset.getLaneIndex());
            if (timeLineVideoLane != null) {
                HVECut mCut = null;
                float rotation = 0f;
                if (hvecut != null) {
                    mCut = new HVECut(hvecut.getGlLeftBottomX(), hvecut.getGlLeftBottomY(),
                            hvecut.getGlRightTopX(), hvecut.getGlRightTopY(), hvecut.getHVEWidth(), hvecut.getHVEHeight());
                    rotation = hvecut.getRotation();
                }
                // When the crop screen reports IsNoActionAfterReset, rotation is forced to 0
                // instead of the returned value.
                if (mimport) {
                    ((HVEVisibleAsset) mainLaneAsset).setHVECut(mCut, 0);
                } else {
                    ((HVEVisibleAsset) mainLaneAsset).setHVECut(mCut, rotation);
                }
            }
        }
        if (requestCode == REQUEST_EDIT_CODE) {
            if (resultCode == 200) {
                ModuleSelectManager.getInstance().destroy();
            }
        } else if (requestCode == EXPORT_ACTIVITY) {
            if (resultCode == Activity.RESULT_OK) {
                finish();
            }
        }
    }

    /**
     * When true, onPlayProgress ignores ticks, so late callbacks after a pause do not move the
     * seek bar or selection.
     */
    private boolean isPauseTimeLine = false;
    @Override
    public void onResume() {
        super.onResume();
        isPauseTimeLine = false;

        if (mEditor != null) {
            // The display is attached only once, on the first resume when the layout has no
            // children yet.
            if (mVideoLayout.getChildCount() == 0) {
                mEditor.setDisplay(mVideoLayout);
                HVEColor color = new HVEColor(24,24,24,1);
                mEditor.setBackgroundColor(color);
            }
            seekBar.setMax((int) getEndTime());
            mTvTotalTime.setText(getStandardTime(getEndTime()));
            // Registering here and assigning mTimeLine is what lets playTimeline and the progress
            // callbacks work after the first resume.
            mEditor.setPlayCallback(this);
            mTimeLine = mEditor.getTimeLine();
        }
        if (seekBar != null) {
            seekBar.setProgress((int) mCurrentTime);
        }
    }
    @Override
    public void onPause() {
        super.onPause();
        if (mEditor != null) {
            mEditor.pauseTimeLine();
            isPauseTimeLine = true;
            isTimelinePlaying = false;
        }
        mPlayStateIcon.setVisibility(View.VISIBLE);
        if (seekBar != null) {
            seekBar.setProgress((int) mCurrentTime);
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        setIsEditorReady(false);
        // Removing all messages stops the REFRESH poll from running after the fragment is gone.
        handler.removeCallbacksAndMessages(null);
    }
    /**
     * Both cover outcomes set the ready flag so the compose dialog is dismissed, but only success
     * posts a play from time.
     */
    public void playTimeline(long time, String xmlPath) {
        Log.e(TAG, "222222222222222222 it." + mTimeLine);
        if (mTimeLine == null) {
            return;
        }
        mModuleEditViewModel.initCoverPath(100, mEditor, mActivity, System.currentTimeMillis() + "cover.jpg",
                new FreeModuleEditViewModel.OnCoverCallback() {
                    @Override
                    public void onCoverSuccess() {
                        Log.e(TAG, "333333333333333 it." + mTimeLine);
                        setIsEditorReady(true);
                        setPlayState(false, time);
                    }
                    @Override
                    public void onCoverFail() {
                        Log.e(TAG, "444444444444444444 it." + mTimeLine);
                        setIsEditorReady(true);
                    }
                });
    }

    private long getEndTime() {
        // Returns 0 when there is no editor or no timeline, which leaves the seek bar max at 0.
        return mEditor == null ? 0L : mEditor.getTimeLine() == null ? 0 : mEditor.getTimeLine().getEndTime();
    }

    private void initCanvas() {
        HVEColor color = new HVEColor(24,24,24,1);
        if (mEditor == null) {
            SmartLog.e(TAG, "init canvas and editor is null.");
            return;
        }
        Log.e(TAG, "checkTimeLine failure, mTimeLine is222 initCanvas");
        mEditor.setBackgroundColor(color);
        addCanvas(this.mEditor);
    }

    /**
     * Only assets without a canvas receive the dark background, so any canvas already set is kept.
     */
    private void addCanvas(HuaweiVideoEditor editor) {
        for (HVEVideoLane lane : editor.getTimeLine().getAllVideoLane()) {
            for (HVEAsset asset : lane.getAssets()) {
                if (asset instanceof HVEVisibleAsset) {
                    HVEVisibleAsset visibleAsset = ((HVEVisibleAsset) asset);
                    if (visibleAsset.getCanvas() == null) {
                        visibleAsset.setCanvas(new HVECanvas(new HVEColor(24,24,24,1)));
                    }
                }
            }
        }
    }

    /**
     * Source "Himovie_LocalVideo" gets RESULT_OK, any other source gets 200; the editor is then
     * stopped and its reference dropped.
     */
    private void finish() {
        if ("Himovie_LocalVideo".equals(mSource)) {
            mActivity.setResult(Activity.RESULT_OK);
        } else {
            mActivity.setResult(200);
        }
        mActivity.finish();
        if (mEditor != null) {
            mEditor.stopRenderer();
            mEditor.stopEditor();
            mEditor = null;
        }
    }

    @Override
    public void onPlayProgress(long time) {
        if (mActivity == null) {
            return;
        }

        mActivity.runOnUiThread(() -> {
            if (!isPauseTimeLine) {
                isTimelinePlaying = true;
                mPlayStateIcon.setVisibility(View.INVISIBLE);
                seekBar.setProgress((int) time);
                mCurrentTime = time;
                int position = getVideoPlayPosition(time);
                this.position=position;
                Message message = new Message();
                message.arg1 = position;
                message.what = TAB_MATERIALS;
                handler.sendMessage(message);
            } else {
                SmartLog.i(TAG, "onPlayStopped/onPause");
            }
        });
    }
    /**
     * Rows are read as inclusive [getS_start, getS_type] ranges and the first match wins, so with
     * rows 0..3000 and 3000..6000 a time of 3000 gives index 0. Times at or below 0 give 0 and
     * times at or past the end give the last index.
     */
    public int getVideoPlayPosition(long timestamp) {
        if (timestamp <= 0) {
            SmartLog.e(TAG, "input timeStamp small or equal 0.");
            return 0;
        }
        if (timestamp >= getEndTime()) {
            SmartLog.e(TAG, "input timeStamp large than timeline's endTime.");
            return arrayLiswen.size() - 1;
        }
        long endTime=0;
        for (int i = 0; i <arrayLiswen.size(); i++) {
            VideoZhizuo select = this.v_dao.select(arrayLiswen.get(i));
            if (endTime<Long.parseLong(select.getS_type())){
                endTime=Long.parseLong(select.getS_type());
            }
            if (timestamp <= Long.parseLong(select.getS_type())&&timestamp >= Long.parseLong(select.getS_start())) {
                return  i;
            }
        }
        // Unmatched times before the largest row end fall back to 0; later ones to the last index.
        if (timestamp<endTime){
            return 0;
        }
        return  arrayLiswen.size() - 1;
    }
    @Override
    public void onPlayStopped() {
        isTimelinePlaying = false;
        // A stop caused by a seek bar drag leaves the icon hidden.
        if (isSeekBarPause) {
            return;
        }
        if (mActivity == null) {
            return;
        }
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mPlayStateIcon.setVisibility(View.VISIBLE);
            }
        });

    }

    @Override
    public void onPlayFinished() {
        mActivity.runOnUiThread(() -> {
            isTimelinePlaying = false;
            mCurrentTime = 0;
            if (mEditor != null) {
                mEditor.seekTimeLine(mCurrentTime);
            }
            seekBar.setProgress((int) mCurrentTime);
            position = 0;
            Message message = new Message();
            message.arg1 = position;
            message.what = TAB_MATERIALS;
            handler.sendMessage(message);
            setPlayState(!isTimelinePlaying, mCurrentTime);
        });
    }

    @Override
    public void onPlayFailed() {
        // Posting through the handler keeps the pause and icon change on the handler's thread even
        // when this arrives from the editor.
        isTimelinePlaying = false;
        setPlayState(true, mCurrentTime);
    }

    /**
     * Fixed at 1, so the multi-lane branches in showSelectFrameOnPlay, item clicks and
     * TAB_MATERIALS do not run.
     */
    private long getLaneOrderCount() {
        return 1;
    }

    /**
     * Centers the strip when its items leave room. For example, with a 1080 px screen, 168 px
     * items and a 42 px margin, 3 items leave 450, minus 42 is 408, halved is 204; that exceeds
     * the side minimum, so the start margin is 246.
     */
    private void setRYCenter(int itemCount, int itemWidth, View leftParent) {
        int margin = ScreenUtil.dp2px(14);
        int sideShow = ScreenUtil.dp2px(16);
        int blankWidth = SizeUtils.screenWidth(context) - (itemCount * (itemWidth + margin));
        if (blankWidth > 0) {
            blankWidth = blankWidth - margin;
            if (blankWidth > 0) {
                blankWidth = blankWidth / 2;
                if (blankWidth > sideShow) {
                    setViewMargin(leftParent, blankWidth + margin, ScreenUtil.dp2px(24), 0, 0);
                    return;
                }
            }
        }
        setViewMargin(leftParent, ScreenUtil.dp2px(16), ScreenUtil.dp2px(24), 0, 0);
    }
    /**
     * Returns null when the view has no layout params of the requested type, so callers skip
     * rather than cast wrongly.
     */
    public static <T> T getLayoutParams(View view, Class<T> layoutParams) {
        if (view == null || layoutParams == null) {
            return null;
        }
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (layoutParams.isInstance(params)) {
            return layoutParams.cast(params);
        }
        return null;
    }
    public static void setViewMargin(View view, int start, int top, int end, int bottom) {
        ViewGroup.MarginLayoutParams layoutParams = getLayoutParams(view, ViewGroup.MarginLayoutParams.class);
        if (layoutParams == null) {
            return;
        }
        int startMargin = layoutParams.getMarginStart();
        int topMargin = layoutParams.topMargin;
        int endMargin = layoutParams.getMarginEnd();
        int bottomMargin = layoutParams.bottomMargin;

        // Skips setLayoutParams when nothing changed, avoiding a needless layout pass.
        if (startMargin == start && topMargin == top && endMargin == end && bottomMargin == bottom) {
            return;
        }
        layoutParams.setMarginStart(start);
        layoutParams.topMargin = top;
        layoutParams.setMarginEnd(end);
        layoutParams.bottomMargin = bottom;
        view.setLayoutParams(layoutParams);
    }

    /**
     * Confirming deletes the project stored under templateId and then calls finish(); cancel does
     * nothing.
     */
    private void showGiveUpDialog() {
        final FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        CommonBottomDialog mBottomDialog = new CommonBottomDialog(this.context);
        Application application = activity.getApplication();
        String t1 = "";
        if (application != null) {
            t1 = application.getString(R.string.is_give_up_edit_t1);
        }
        Context appContext = getContext();
        String t2 = "";
        String t3 = "";
        if (appContext != null) {
            t2 = appContext.getString(R.string.is_give_up_yes_t);
            t3 = appContext.getString(R.string.video_edit_export_cancel);
        }
        mBottomDialog.show(t1, t2, t3);
        mBottomDialog.setOnDialogClickLister(new CommonBottomDialog.OnDialogClickLister() {
            @Override
            public void onAllowClick() {
                HVEProjectManager.deleteProject(templateId);
                finish();
            }

            @Override
            public void onCancelClick() {

            }
        });
    }
    //进度条
    private RelativeLayout loading;
    // 唯一标识
    private String templateId;
    /**
     * Read from the arguments in simpleExport; finish() uses it to choose the result code.
     */
    private String mSource;
    /**
     * Index of the last clicked item; showSelectFrameOnPlay redraws just this cell.
     */
    private int mSelectPosition;
}
