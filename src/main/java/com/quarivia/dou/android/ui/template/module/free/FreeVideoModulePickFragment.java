/*
 * Lets the user fill each clip slot of a remote video template with a local video or picture, with
 * the picks written into the video editor's timeline. initData posts the template id to a remote
 * endpoint and builds one slot per main-lane clip, followed by one per picture-in-picture clip, in
 * both mMaterialDatas and mediaDatas. When ModuleSelectManager reports a pick, the listener from
 * initEvent swaps that asset on the matching lane and records or updates a row through VideoDao.
 * Two child tab fragments share MediaFolderViewModel for gallery folders and the rotation filter.
 * The add button saves and renames the project, shows a compose dialog and opens the detail
 * activity.
 */
package com.quarivia.dou.android.ui.template.module.free;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.text.SpannableString;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavController;
import androidx.navigation.NavDestination;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.hms.videoeditor.sdk.HVEProject;
import com.huawei.hms.videoeditor.sdk.HVEProjectManager;
import com.huawei.hms.videoeditor.sdk.HVETimeLine;
import com.huawei.hms.videoeditor.sdk.HuaweiVideoEditor;
import com.huawei.hms.videoeditor.sdk.lane.HVEVideoLane;
import com.huawei.secure.android.common.intent.SafeBundle;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.quarivia.dou.android.MyApp;
import com.quarivia.dou.android.R;
import com.quarivia.dou.android.common.VideoDao;
import com.quarivia.dou.android.handler.RemoteDataHandler;
import com.quarivia.dou.android.modle.DownloadList;
import com.quarivia.dou.android.modle.ResponseData;
import com.quarivia.dou.android.modle.VideoPlayDetails;
import com.quarivia.dou.android.modle.VideoZhizuo;
import com.quarivia.dou.android.ui.common.BaseFragment;
import com.quarivia.dou.android.ui.common.EditorManager;
import com.quarivia.dou.android.ui.common.adapter.comment.RMCommandAdapter;
import com.quarivia.dou.android.ui.common.bean.MediaData;
import com.quarivia.dou.android.ui.common.listener.OnClickRepeatedListener;
import com.quarivia.dou.android.ui.common.utils.SPManager;
import com.quarivia.dou.android.ui.common.utils.SizeUtils;
import com.quarivia.dou.android.ui.common.utils.ToastWrapper;
import com.quarivia.dou.android.ui.common.utils.Utils;
import com.quarivia.dou.android.ui.common.view.RotationPopupWiew;
import com.quarivia.dou.android.ui.common.view.decoration.HorizontalDividerDecoration;
import com.quarivia.dou.android.ui.common.dialog.CommonBottomDialog;
import com.quarivia.dou.android.ui.mediaeditor.filter.FilterLinearLayoutManager;
import com.quarivia.dou.android.ui.mediapick.adapter.MediaFolderAdapter;
import com.quarivia.dou.android.ui.mediapick.bean.MediaFolder;
import com.quarivia.dou.android.ui.mediapick.viewmodel.MediaFolderViewModel;
import com.quarivia.dou.android.ui.template.adapter.QuariviaModulePickSelectAdapter;
import com.quarivia.dou.android.ui.template.bean.MaterialData;
import com.quarivia.dou.android.ui.template.module.activity.FreeVideoModuleDetailActivity;
import com.quarivia.dou.android.ui.template.utils.CropDataHelper;
import com.quarivia.dou.android.ui.template.utils.ModuleSelectManager;
import com.quarivia.dou.android.ui.template.utils.TemplateTimelineLoader;
import com.quarivia.dou.android.ui.template.view.dialog.ModuleComposeDialog;
import com.quarivia.dou.android.ui.template.viewmodel.ModuleEditViewModel;

import java.io.File;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * initView must run before initObject, and initObject before initEvent and initData, because each
 * one uses views, adapters or view models that the step before it assigns.
 */
public class FreeVideoModulePickFragment extends BaseFragment {
    private static final String TAG = FreeVideoModulePickFragment.class.getSimpleName();
    /**
     * Request codes checked in onActivityResult: photo and video results re-emit the current slot
     * index, and the shot code carries back crop data for one slot.
     */
    private static final int REQUEST_PHOTO_CODE = 1001;
    private static final int REQUEST_VIDEO_CODE = 1002;
    private static final int REQUEST_MODULE_SHOT = 1003;
    /**
     * Container id that both tab fragments are added into; it is assigned in initView before any
     * transaction uses it.
     */
    private int contentId;
    /**
     * 0 selects the video tab and 1 the picture tab; it indexes fragments and is read by
     * getCurrentFragment.
     */
    private int currIndex = 0;//当前Fragment的index
    /**
     * Holds the video tab at position 0 and the picture tab at position 1, matching the values of
     * currIndex.
     */
    private List<Fragment> fragments;
    private ImageView mCloseIcon;
    private TextView mVideoTv;
    private TextView mPictureTv;
    private View mVideoIndicator;
    private View mPictureIndicator;
    private TextView mRotationSelect;
    private LinearLayout mRotationSelectView;
    private TextView mTvTotalMaterial;
    private RecyclerView mChoiceRecyclerview;
    private QuariviaModulePickSelectAdapter mModulePickSelectAdapter;
    private CardView mAddCardView;

    private ModuleComposeDialog moduleComposeDialog;

    /**
     * Backgrounds for the add card: the first while the next step is possible, the second
     * otherwise.
     */
    private Drawable mUseDrawable;
    private Drawable mUnUseDrawable;
    private NavController mNavController;
    /**
     * One entry per template slot, with main-lane clips first and picture-in-picture clips after
     * them. Index i below mList.size() maps to mList.get(i); otherwise it maps to mpipList.get(i -
     * mList.size()). With 3 main clips and 2 overlay clips, index 4 maps to mpipList.get(1).
     */
    private List<MaterialData> mMaterialDatas;
    private ModuleEditViewModel editViewModel;
    private ModuleSelectManager moduleSelectManager;
    private String mTemplateType;
    /**
     * Observed in initObject; onActivityResult pushes the manager's current index here after a
     * photo or video result.
     */
    private MutableLiveData<Integer> replacePositionLiveData;

    private LinearLayoutManager mLinearLayoutManager;
    /**
     * Parallel to mMaterialDatas by index; it is updated on each pick and on each crop result.
     */
    private final List<MediaData> mediaDatas = new ArrayList<>();
    /**
     * Read from the arguments and used for the project directory and the detail activity extras;
     * the pick listener uses the editor's own project id for database rows instead.
     */
    private String projectId;
    private String video_id;

    /**
     * Backs the folder adapter directly, so it is cleared and refilled in place from the video or
     * image cache and never reassigned.
     */
    private List<MediaFolder> mCurrentFolders;
    private List<MediaFolder> mVideoMediaFolders;
    private List<MediaFolder> mImageMediaFolders;
    private MediaFolderViewModel mMediaFolderViewModel;
    private MediaFolderAdapter mMediaFolderAdapter;
    /**
     * True while the folder list is open; the back callback closes that list first instead of
     * leaving.
     */
    private boolean isFolderShow = false;
    private boolean isVideoSelect = true;
    private boolean isInitFolder = true;

    private RotationPopupWiew mPopupWiew;

    private static final String FILE_NAME = "MediaVideoMap";
    /**
     * Shared preferences file that is public and static; onDestroy clears it.
     */
    public static final SPManager TEMPLATE_VIDEO_SP = SPManager.gets(FILE_NAME);

    private RecyclerView mDirectoryRecyclerview;
    private RelativeLayout mDirectoryLayout;
    private VideoPlayDetails playmemberStoreDetails;


    /**
     * Main-lane clip descriptors; they are assigned only when the template request returns code
     * 200, and the pick listener and synthesis read them afterwards.
     */
    private ArrayList<DownloadList> mList ;
    /**
     * Picture-in-picture clip descriptors, kept in the same order that their slots have in
     * mMaterialDatas.
     */
    private ArrayList<DownloadList> mpipList;

    private MyApp myApp;
    /**
     * DAO from the application object, holding one replacement row per project, lane index and
     * sort position.
     */
    private VideoDao v_dao;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate, so whatever the base class does with it during onCreate
        // already sees this color.
        navigationBarColor = R.color.color_20;
        super.onCreate(savedInstanceState);
        myApp = (MyApp) mActivity.getApplication();
        v_dao = myApp.getVideo_dao();//获得初始化的共享引用
        // Rows are removed before any pick is recorded, so the selectVideoFree lookups in the pick
        // listener start without earlier rows.
        v_dao.deleteAll();
    }

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_video_module_pick;
    }

    @Override
    protected void initViewModelObserve() {

    }

    @Override
    protected int setViewLayoutEvent() {
        return 0;
    }

    @Override
    protected void initView(View rootView) {
        // Container for the tab fragments, used by the transactions in initObject and
        // selectChanged.
        contentId = R.id.fragment_content;
        mCloseIcon = rootView.findViewById(R.id.iv_close);
        mVideoTv = rootView.findViewById(R.id.tv_video);
        mPictureTv = rootView.findViewById(R.id.tv_picture);
        mChoiceRecyclerview = rootView.findViewById(R.id.choice_recyclerview);
        mTvTotalMaterial = rootView.findViewById(R.id.tv_total_material);
        mAddCardView = rootView.findViewById(R.id.card_add);
        mVideoIndicator = rootView.findViewById(R.id.indicator_video);
        mPictureIndicator = rootView.findViewById(R.id.indicator_picture);
        mRotationSelectView = rootView.findViewById(R.id.rotation_select_view);
        mRotationSelect = rootView.findViewById(R.id.rotation_select);
        mDirectoryLayout = rootView.findViewById(R.id.rl_directory);
        mDirectoryRecyclerview = rootView.findViewById(R.id.directory_recyclerview);

        // The add card stays disabled until a pick makes canNextStep true or the replace-position
        // observer fires.
        if (mAddCardView != null) {
            mAddCardView.setEnabled(false);
        }
    }

    @Override
    protected void initObject() {
        // Uses mRotationSelect and mRotationSelectView, so the views must already be bound in
        // initView.
        initSpinner();
        //按钮出现时的
        mUseDrawable = ContextCompat.getDrawable(context, R.drawable.use_module_selector);
        //按钮消失时的
        mUnUseDrawable = ContextCompat.getDrawable(context, R.drawable.unuse_module_btn_bg);

        mMaterialDatas = new ArrayList<>();
        // Both view models are scoped to the hosting activity, so they outlive this fragment and
        // are shared with anything else that fetches them from the same activity.
        editViewModel = new ViewModelProvider(mActivity, mFactory).get(ModuleEditViewModel.class);
        mMediaFolderViewModel = new ViewModelProvider(mActivity, mFactory).get(MediaFolderViewModel.class);
        moduleSelectManager = ModuleSelectManager.getInstance();
        replacePositionLiveData = editViewModel.getReplacePositionLiveData();
        // Fires after a photo or video result. Sizes below index + 1 are ignored, which skips
        // events that arrive before the template slots exist. With 4 slots, index 3 gives the
        // usable background because 4 == 3 + 1, while index 1 gives the unusable one.
        replacePositionLiveData.observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer index) {
                Log.i(TAG, "onChanged" + index);
                if (mMaterialDatas.size() < index + 1) {
                    return;
                }
                MaterialData materialData = mMaterialDatas.get(index);
                mMaterialDatas.set(index, materialData);
                mModulePickSelectAdapter.notifyItemChanged(index + 1);
                mModulePickSelectAdapter.notifyDataSetChanged();
                mAddCardView.setEnabled(true);
                mAddCardView.setBackground(mMaterialDatas.size() == (index + 1) ? mUseDrawable : mUnUseDrawable);
                // Resets the manager's current slot once this replacement has been handled.
                moduleSelectManager.resetCurrentIndex();
            }
        });
        // Reads the template id sent to the server, the project id and the template type passed on
        // to the detail activity.
        SafeBundle args = new SafeBundle(getArguments());
        video_id = args.getString("video_id");
        projectId = args.getString("projectId");
        mTemplateType = args.getString("template_type");

        String filePath = context.getFilesDir().toString() + "/project/" + projectId;
        // mkdirs returns false when the directory already exists as well as when creation fails,
        // so this log alone does not mean the directory is missing.
        if (!new File(filePath).mkdirs()){
            Log.e(TAG, "fail to make project " + projectId);
        }

        mModulePickSelectAdapter = new QuariviaModulePickSelectAdapter(context, mMaterialDatas);
        // With no item animator, the frequent notify calls redraw the slot strip immediately
        // instead of cross-fading.
        mChoiceRecyclerview.setItemAnimator(null);
        mLinearLayoutManager = new FilterLinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        mChoiceRecyclerview.setLayoutManager(mLinearLayoutManager);
        // Adding the divider only when none exists keeps repeated calls from stacking decorations.
        if (mChoiceRecyclerview.getItemDecorationCount() == 0) {
            HorizontalDividerDecoration decoration = new HorizontalDividerDecoration(
                    context.getResources().getColor(R.color.app_main_color),
                    SizeUtils.dp2Px(context, 68), SizeUtils.dp2Px(context, 4));
            mChoiceRecyclerview.addItemDecoration(decoration);
        }
        mChoiceRecyclerview.setAdapter(mModulePickSelectAdapter);

        // Both tabs are created now, but only the video tab is added; selectChanged adds the
        // picture tab on first use.
        FreeModuleVideoFragment videoFragment = new FreeModuleVideoFragment();
        FreeModulePictureFragment pictureFragment = new FreeModulePictureFragment();
        fragments = new ArrayList<>();
        fragments.add(videoFragment);
        fragments.add(pictureFragment);

        FragmentManager manager = getChildFragmentManager();
        // A destroyed child manager cannot begin transactions, so setup stops there without adding
        // a tab.
        if (manager.isDestroyed()) {
            return;
        }
        FragmentTransaction fragmentTransaction = manager.beginTransaction();
        fragmentTransaction.add(contentId, fragments.get(0));
        fragmentTransaction.commit();
        currIndex = 0;

        // Looked up from the activity's nav host; synthesis and finishFragment act only while its
        // destination is this fragment.
        mNavController = Navigation.findNavController(mActivity, R.id.nav_host_fragment_home);
        mCurrentFolders = new ArrayList<>();
        mVideoMediaFolders = new ArrayList<>();
        mImageMediaFolders = new ArrayList<>();
        initAdapter();
        // currIndex is 0 here, so this tells the view model that the video gallery is selected and
        // styles the video tab as active.
        resetVideoOrPicture();
    }

    //异步获取数据
    @Override
    protected void initData() {
        mMediaFolderViewModel.initFolder();
        // Each change of the gallery type refills the visible folder list from the cached video or
        // image folders.
        mMediaFolderViewModel.getGalleryVideoSelect().observe(this, isVideo -> {
            isVideoSelect = isVideo;
            if (isInitFolder) {
                isInitFolder = false;
            }
            if (mCurrentFolders != null) {
                mCurrentFolders.clear();
                mCurrentFolders.addAll(isVideo ? mVideoMediaFolders : mImageMediaFolders);
            }
            mMediaFolderAdapter.notifyDataSetChanged();
        });
        mMediaFolderViewModel.getVideoMediaData().observe(this, mediaFolders -> {
            //加载所有本地视频数据
            mVideoMediaFolders.addAll(mediaFolders);
            if (isVideoSelect && mCurrentFolders != null) {
                mCurrentFolders.clear();
                mCurrentFolders.addAll(mVideoMediaFolders);
                mMediaFolderAdapter.notifyDataSetChanged();
            }
        });

        mMediaFolderViewModel.getImageMediaData().observe(this, mediaFolders -> {
            //加载所有本地图片数据
            mImageMediaFolders.addAll(mediaFolders);
            if (!isVideoSelect && mCurrentFolders != null) {
                mCurrentFolders.clear();
                mCurrentFolders.addAll(mImageMediaFolders);
                mMediaFolderAdapter.notifyDataSetChanged();
            }
        });
        initPhotoError();
        // Runs after the folder observers are attached; the slot strip fills only when the remote
        // response arrives.
        getTemplateResource();
    }

    //获取url资源,拿到视频对应数据
    private void getTemplateResource() {

        HashMap<String,String> param = new HashMap<>();
        // The endpoint receives only the template's video id.
        param.put("video_id",video_id);


        RemoteDataHandler.asyncPost("https://www.app-host.example/app/a_muban.php?commend=newvideomoinfo", param, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {

                // Any other response code leaves mList, mpipList and the slot strip untouched.
                if (data.getCode() == 200) {//加载到后端数据
                    String val = data.getJson();
                    // member_chou carries the main-lane clips and member_city the
                    // picture-in-picture clips; each becomes a list of DownloadList.
                    playmemberStoreDetails = VideoPlayDetails.newInstance(val);//用包装类VideoPlayDetails接收后端发回的json字符串对象
                    ArrayList<DownloadList> list = DownloadList.newInstanceList(playmemberStoreDetails.getMember_chou());//传入后端发回的内部数组字符串，再包装成主视频数据列表
                    Log.e(TAG, "onDownloading progress getPath list : " + list.size());
                    ArrayList<DownloadList> listpip = DownloadList.newInstanceList(playmemberStoreDetails.getMember_city());//传入后端发回的内部数组字符串，再包装成画中画数据列表
                    Log.e(TAG, "onDownloading progress getPath listpip : " + listpip.size());
                    mList = new ArrayList<DownloadList>();
                    mList.addAll(list);
                    mpipList = new ArrayList<DownloadList>();
                    mpipList.addAll(listpip);
                    // The template's own clips go on the timeline, where the picks replace them.
                    TemplateTimelineLoader.load(context, mList, mpipList);
                    // Main clips are appended before overlay clips, which fixes the index mapping
                    // used by the pick listener. Each duration string is parsed with
                    // Long.parseLong, so a non-numeric value throws NumberFormatException here.
                    for (DownloadList item : mList) {//填充保持了画中画和主资源的分离
                        MaterialData materialData = new MaterialData();
                        materialData.setValidDuration(Long.parseLong(item.getVideo_duration()));
                        mMaterialDatas.add(materialData);
                        MediaData mediaData = CropDataHelper.convertMaterialDataToMediaData(materialData);
                        mediaDatas.add(mediaData);
                    }
                    for (DownloadList item : mpipList) {//填充保持了画中画和主资源的分离
                        MaterialData materialData = new MaterialData();
                        materialData.setValidDuration(Long.parseLong(item.getVideo_duration()));
                        mMaterialDatas.add(materialData);
                        MediaData mediaData = CropDataHelper.convertMaterialDataToMediaData(materialData);
                        mediaDatas.add(mediaData);
                    }
                    mModulePickSelectAdapter.notifyDataSetChanged();
                    // The manager receives the same slot list; the pick listener later finds a
                    // slot by indexOf in the manager's initial list.
                    ModuleSelectManager.getInstance().initMaterials(mMaterialDatas);
                    // The count is formatted for the locale and chooses the plural form. With 5
                    // slots, the label shows the piece-count text with "5" highlighted.
                    String total = NumberFormat.getInstance().format(mMaterialDatas.size());
                    String totalMaterial = mActivity.getResources().getQuantityString(R.plurals.piece_material_number, mMaterialDatas.size(), total);
                    SpannableString spannableString = new SpannableString(totalMaterial);
                    Utils.setTextAttrs(spannableString, total, R.color.color_text_focus);
                    mTvTotalMaterial.setText(spannableString);                }
            }
        });
    }

    //重置 VM 策略，不再检测文件 Uri 暴露
    private void initPhotoError() {
        // A fresh builder yields a policy with no detections enabled, and setVmPolicy installs it
        // for the whole process.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        builder.detectFileUriExposure();
    }

    @Override
    protected void initEvent() {

        // The click listeners are wrapped in OnClickRepeatedListener.
        mCloseIcon.setOnClickListener(new OnClickRepeatedListener(view -> finishFragment()));

        // selectChanged must run before currIndex changes: it pauses getCurrentFragment(), which
        // reads currIndex, so the tab being left is the one paused.
        mVideoTv.setOnClickListener(new OnClickRepeatedListener(view -> {
            if (currIndex != 0) {
                selectChanged(0);
                currIndex = 0;
                resetVideoOrPicture();
            }
        }));

        mPictureTv.setOnClickListener(new OnClickRepeatedListener(view -> {
            if (currIndex != 1) {
                selectChanged(1);
                currIndex = 1;
                resetVideoOrPicture();
            }
        }));

        // Starts the hand-off to the detail screen.
        mAddCardView.setOnClickListener(new OnClickRepeatedListener(view -> synthesis()));
        ModuleSelectManager.getInstance().addOnSelectItemChangeListener(data -> {
            // This local currIndex shadows the tab field and means the slot position. It is found
            // by the item's position in the manager's initial list, whose order matches
            // mMaterialDatas because initMaterials received that list.
            int currIndex = ModuleSelectManager.getInstance().getInitItemList().indexOf(data);
            if (currIndex >= mMaterialDatas.size()) {
                return;
            }
            // Both parallel lists are updated at the same index before the strip is refreshed.
            mMaterialDatas.set(currIndex, data);
            mediaDatas.set(currIndex, CropDataHelper.convertMaterialDataToMediaData(data));
            mModulePickSelectAdapter.notifyItemChanged(currIndex);
            checkCurrentPosition();
            mModulePickSelectAdapter.notifyDataSetChanged();
            // The manager decides whether enough slots are filled; the add card's enabled state
            // and background follow it.
            final boolean isNextStep = ModuleSelectManager.getInstance().canNextStep();
            mAddCardView.setEnabled(isNextStep);
            mAddCardView.setBackground(isNextStep ? mUseDrawable : mUnUseDrawable);

            HuaweiVideoEditor editor = EditorManager.getInstance().getEditor();
            HVETimeLine timeLine = EditorManager.getInstance().getTimeLine();
            Log.e(TAG, "fail to mwwwwwwwwwwwwwwwwake project " + currIndex);
            Log.e(TAG, "fail to mwwwwwwwwwwwwwwwwake project999--------- " + mMaterialDatas.get(currIndex).getValidDuration());
            // Timeline changes happen only once the editor and timeline exist; before that, a pick
            // only updates the lists.
            if (editor != null && timeLine != null) {
                Log.e(TAG, "fail to mwwwwwwwwwwwwwwwwake project77777777--------------- " + editor.getTimeLine().getCurrentTime());

                // This local shadows the projectId field; database rows are keyed by the editor's
                // project id.
                String projectId = EditorManager.getInstance().getEditor().getProjectId();
                // Main-lane slot: the index falls inside mList and the picked path is not empty.
                // The clip's sort string is parsed as the asset index on the main lane, and lane
                // index 0 marks main-lane rows in the DAO.
                if (mList.size() > 0 && currIndex < mList.size() && !data.getPath().equals("")) {
                    HVEVideoLane mainLane = EditorManager.getInstance().getMainLane();
                    if (mainLane == null) {
                        return;
                    }
                    int sort = Integer.parseInt(mList.get(currIndex).getVideo_sort());
                    Log.e(TAG, "fail to mwwwwwwwwwwwwwwwwake project77777777------8899--------- " + mainLane.getAssetByIndex(sort).getDuration());
                    VideoZhizuo videoZhizuo = v_dao.selectVideoFree(projectId, 0, sort);
                    // A row missing its index or uid counts as new: the asset path is replaced on
                    // the timeline, then a row is inserted. An existing row only has its path
                    // updated, and the timeline is not touched on that branch.
                    if (videoZhizuo.getS_index() == null || videoZhizuo.getS_uin() == null) {//有可能null看数据,这里是查询是否之前增加过这个数值
                        ((HVEVideoLane) editor.getTimeLine().getAllVideoLane().get(mainLane.getIndex())).replaceAssetPath(data.getPath(), sort, true);//替换资源区域
                        // The insert runs after the replacement, so the stored uuid, start and end
                        // times are those of the asset now at that sort position.
                        v_dao.insertall(mainLane.getAssetByIndex(sort).getUuid(), projectId, (int) mainLane.getAssetByIndex(sort).getEndTime(), sort, (int) mainLane.getAssetByIndex(sort).getStartTime(), (int) mMaterialDatas.get(currIndex).getValidDuration(), data.getPath(),0);//之前没有插入过，插入记录
                    }else{
                        v_dao.updatefree(data.getPath(), 0, sort);//更新之前已记录的资源
                    }


                } else if (mpipList.size() > 0 && currIndex > (mList.size() - 1) && !data.getPath().equals("")) {

                    // Overlay slot: the index is past the main entries. The main lane is only
                    // checked for null on this branch.
                    HVEVideoLane mainLane = EditorManager.getInstance().getMainLane();
                    if (mainLane == null) {
                        return;
                    }
                    // The overlay entry is found by offset. With 3 main clips, slot 4 reads
                    // mpipList.get(1); its lane index string picks the video lane to change.
                    int sort = Integer.parseInt(mpipList.get(currIndex - mList.size()).getVideo_sort());
                    int laneindex = Integer.parseInt(mpipList.get(currIndex - mList.size()).getVideo_laneindex());//轨道值

                    // Same lookup as the main branch, keyed by this overlay lane instead of 0.
                    VideoZhizuo videoZhizuo = v_dao.selectVideoFree(projectId, laneindex, sort);
                    if (videoZhizuo.getS_index() == null || videoZhizuo.getS_uin() == null) {
                        ((HVEVideoLane) editor.getTimeLine().getAllVideoLane().get(laneindex)).replaceAssetPath(data.getPath(), sort, true);
                        // The row is the replaced asset of the picture-in-picture lane.
                        HVEVideoLane pipLane = editor.getTimeLine().getVideoLane(laneindex);
                        v_dao.insertall(pipLane.getAssetByIndex(sort).getUuid(), projectId, (int) pipLane.getAssetByIndex(sort).getEndTime(), sort, (int) pipLane.getAssetByIndex(sort).getStartTime(), (int) mMaterialDatas.get(currIndex).getValidDuration(), data.getPath(), laneindex);
                    }else{
                        v_dao.updatefree(data.getPath(), laneindex, sort);
                    }

                }
            }
        });


        //设置目录选择
        mMediaFolderAdapter.setOnItemClickListener(new RMCommandAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position, int viewType) {
                // Choosing a folder closes the list before the selection is applied.
                isFolderShow = false;
                setFolderVisibility();
                MediaFolder mediaFolder = mCurrentFolders.get(position);
                if (mediaFolder == null) {
                    return;
                }
                // Position 0 passes a new empty MediaFolder instead of the entry at that position.
                mMediaFolderViewModel.setFolderPathSelect(position == 0 ? new MediaFolder() : mediaFolder);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position, int viewType) {
                return false;
            }

            @Override
            public void onItemTouch(View view, RecyclerView.ViewHolder holder, int position, int viewType) {

            }
        });

        if (isValidActivity()) {
            Log.e(TAG, "resource path is isValidActivity, ");
            // Registered with this fragment as lifecycle owner, so the callback is removed when
            // the fragment is destroyed. Back closes an open folder list first, and otherwise runs
            // finishFragment.
            mActivity.getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
                @Override
                public void handleOnBackPressed() {
                    if (isFolderShow) {
                        isFolderShow = false;
                        setFolderVisibility();
                    } else {
                        finishFragment();
                    }
                }
            });
        }
    }

    private void synthesis() {
        // Taps are ignored once navigation has left this fragment, so a repeated tap cannot start
        // the hand-off twice.
        NavDestination destination = mNavController.getCurrentDestination();
        if (destination == null || destination.getId() != (R.id.videoModulePickFragment)) {
            return;
        }

        // The list is empty only before the template response has filled it; in that case a toast
        // is shown on the UI thread instead.
        if (mMaterialDatas != null && mMaterialDatas.size() > 0) {

            for (int i = 0; i < mList.size(); i++) {
            }

            //修改工程内容
            ModuleSelectManager.getInstance().destroy();
            tabToEditActivity();
        } else {
            Log.e(TAG, "resource path is null, ");
            FragmentActivity activity = getActivity();
            if (activity == null) {
                return;
            }
            activity.runOnUiThread(() -> {
                String msg = getString(R.string.media_not_select);
                ToastWrapper.makeText(activity.getApplication(), msg).show();
            });
        }
    }

    private void tabToEditActivity() {
        if (mActivity == null) {
            return;
        }

        HuaweiVideoEditor editor = EditorManager.getInstance().getEditor();
        // The project is saved before the draft list is read, so the renamed draft reflects the
        // current picks.
        EditorManager.getInstance().getEditor().saveProject();
        List<HVEProject> list = HVEProjectManager.getDraftProjects();
        // Reads the name of the first draft returned; if it lacks the fixed prefix text, the
        // editor's project is renamed to that prefix, a hyphen and the draft name.
        String str =list.get(0).getName();
        String a = "模板编辑";

        int index = str.indexOf( a);  //返回指定字符串所在位置
        if(index != -1){
            System.out.println("字符串str中包含子串“a”"+index);
        }else{
            System.out.println("字符串str中不包含子串“a”"+index);
            HVEProjectManager.updateProjectName(editor.getProjectId(),"模板编辑-"+list.get(0).getName());
        }

        Log.e(TAG, "fail to make tabToEditActivity " + projectId);
        // compose shows the dialog and starts the REFRESH polling before the detail activity is
        // launched.
        compose();
        Intent intent = new Intent(mActivity, FreeVideoModuleDetailActivity.class);
        intent.putExtra("projectId", projectId);
        intent.putExtra("template_type", mTemplateType);
        intent.putExtra("templateId", projectId);

        // Sets the flag that the REFRESH handler checks, so the next poll dismisses the compose
        // dialog.
        FreeVideoModuleEditFragment.setIsEditorReady(true);
        // Started from the activity with request code 1000, so the result is delivered to the
        // activity's onActivityResult.
        mActivity.startActivityForResult(intent, 1000);
        ModuleSelectManager.getInstance().destroy();
        // Finishes the hosting activity right after launching the detail screen.
        closeModule(false);
    }

    //合成界面
    private void showComposeDialog() {
        // While the dialog is up, the activity window is dimmed to alpha 0.6; dismissing the
        // dialog hides the loading view and restores alpha 1.
        moduleComposeDialog = new ModuleComposeDialog(context, context.getString(R.string.module_compose));
        moduleComposeDialog.setOnDismissListener(dialogInterface -> {
            if (mActivity == null) {
                return;
            }
            moduleComposeDialog.hideLoading();
            WindowManager.LayoutParams attributes = mActivity.getWindow().getAttributes();
            attributes.alpha = 1F;
            mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            mActivity.getWindow().setAttributes(attributes);
        });
        WindowManager.LayoutParams attributes = mActivity.getWindow().getAttributes();
        attributes.alpha = 0.6F;
        mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        mActivity.getWindow().setAttributes(attributes);
        moduleComposeDialog.show();
        moduleComposeDialog.showLoading();
        // The width and height are set after show, once the dialog window has attributes to
        // change.
        if (moduleComposeDialog.getWindow() != null) {
            WindowManager.LayoutParams params = moduleComposeDialog.getWindow().getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            moduleComposeDialog.getWindow().setAttributes(params);
        }

        moduleComposeDialog.setOnCancelClickListener(() -> {

        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears shared selection state and this fragment's preference file when the fragment
        // ends.
        ModuleSelectManager.getInstance().destroy();
        Log.e(TAG, "fail to make onDestroy ");
        TEMPLATE_VIDEO_SP.clear();
    }

    private void checkCurrentPosition() {
        // Scrolls the strip so that the slot before the current one sits at the left edge. With
        // current index 3, position 2 is scrolled to offset 0; index 0 and indexes past the list
        // are skipped.
        int currentIndex = ModuleSelectManager.getInstance().getCurrentIndex();
        if (currentIndex <= 0 || currentIndex >= mMaterialDatas.size()) {
            return;
        }
        LinearLayoutManager layoutManager = (LinearLayoutManager) mChoiceRecyclerview.getLayoutManager();
        if (layoutManager != null) {
            layoutManager.scrollToPositionWithOffset(currentIndex - 1, 0);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e(TAG, "fail to make onActivityResult " + projectId);
        // Request 1000 with result 200 clears state and finishes the activity. Request 1000 with
        // RESULT_OK passes RESULT_OK upward before finishing.
        if (requestCode == 1000
                && resultCode == 200) {
            ModuleSelectManager.getInstance().destroy();
            closeModule(false);
            Log.e(TAG, "fail to make 2finish ");
        } else if (requestCode == 1000
                && resultCode == Activity.RESULT_OK) {
            if (mActivity != null) {
                mActivity.setResult(Activity.RESULT_OK);
                mActivity.finish();
                Log.e(TAG, "fail to make finish ");
            }
        } else if (requestCode == REQUEST_PHOTO_CODE && resultCode == Activity.RESULT_OK) {
            // Re-emitting the current index runs the replace-position observer registered in
            // initObject.
            replacePositionLiveData.setValue(ModuleSelectManager.getInstance().getCurrentIndex());
        } else if (requestCode == REQUEST_VIDEO_CODE && resultCode == Activity.RESULT_OK) {
            replacePositionLiveData.setValue(ModuleSelectManager.getInstance().getCurrentIndex());
        } else if (requestCode == REQUEST_MODULE_SHOT && resultCode == Activity.RESULT_OK) {
            // The crop result carries the edited MediaData and its slot position, which defaults
            // to 0 when the extra is absent.
            SafeIntent intent = new SafeIntent(data);
            MediaData mediaData = (MediaData) intent.getParcelableExtra("crop_result_data");
            if (mediaData == null) {
                return;
            }
            int index = intent.getIntExtra("position", 0);
            // mediaDatas takes the returned object, and resetMaterialDataAfterCrop then copies its
            // crop fields into the matching MaterialData.
            mediaDatas.set(index, mediaData);
            Log.e(TAG, "[onActivityResult] index: " + mediaData.getIndex() + "; TemplateCenterX :"
                    + mediaData.getTemplateCenterX() + "; TemplateCenterY :" + mediaData.getTemplateCenterY() + "; TemplateScaleWidth ："
                    + mediaData.getTemplateScaleWidth() + "; TemplateScaleHeight ：" + mediaData.getTemplateScaleHeight());

            resetMaterialDataAfterCrop(mediaData, index);

        }
    }

    /**
     * A null crop result or a negative index changes nothing. Otherwise the trim points, GL corner
     * coordinates, scale, rotation, both mirror flags and template center and scale are copied
     * into the slot.
     */
    private void resetMaterialDataAfterCrop(MediaData mediaData, int index) {
        if (mediaData == null || index < 0) {
            return;
        }
        mMaterialDatas.get(index).setCutTrimIn(mediaData.getCutTrimIn());
        mMaterialDatas.get(index).setCutTrimOut(mediaData.getCutTrimOut());
        mMaterialDatas.get(index).setGlLeftBottomX(mediaData.getGlLeftBottomX());
        mMaterialDatas.get(index).setGlLeftBottomY(mediaData.getGlLeftBottomY());
        mMaterialDatas.get(index).setGlRightTopX(mediaData.getGlRightTopX());
        mMaterialDatas.get(index).setGlRightTopY(mediaData.getGlRightTopY());
        mMaterialDatas.get(index).setScaleX(mediaData.getScaleX());
        mMaterialDatas.get(index).setScaleY(mediaData.getScaleY());
        mMaterialDatas.get(index).setRotation(mediaData.getRotation());
        mMaterialDatas.get(index).setMirrorStatus(mediaData.isMirrorStatus());
        mMaterialDatas.get(index).setVerticalMirrorStatus(mediaData.isVerticalMirrorStatus());
        mMaterialDatas.get(index).setTemplateCenterX(mediaData.getTemplateCenterX());
        mMaterialDatas.get(index).setTemplateCenterY(mediaData.getTemplateCenterY());
        mMaterialDatas.get(index).setTemplateScaleWidth(mediaData.getTemplateScaleWidth());
        mMaterialDatas.get(index).setTemplateScaleHeight(mediaData.getTemplateScaleHeight());
    }


    private void showGiveUpDialog() {
        if (mActivity == null) {
            return;
        }

        // Reached from finishFragment only when at least one item is selected.
        showExportStopDialog();
    }


    public void showExportStopDialog() {
        // Shows a bottom dialog with the give-up text twice and the cancel label.
        CommonBottomDialog mStopDialog = new CommonBottomDialog(context);

        mStopDialog.show(getString(R.string.is_give_up_edit_t1), getString(R.string.is_give_up_edit_t1), getString(R.string.video_edit_export_cancel));
        mStopDialog.setOnDialogClickLister(new CommonBottomDialog.OnDialogClickLister() {
            @Override
            public void onAllowClick() {

            }

            @Override
            public void onCancelClick() {
            }
        });
    }


    private void closeModule(boolean isInit) {
        Log.e(TAG, "fail to make closeModule ");
        // Clears selection state, then finishes the hosting activity, which also ends this
        // fragment.
        ModuleSelectManager.getInstance().destroy();
        if (mActivity != null) {
            mActivity.finish();
        }
    }

    private void resetVideoOrPicture() {
        // Tells the view model which gallery type is active, then colors the two tab labels and
        // shows only the active indicator.
        mMediaFolderViewModel.setGalleryVideoSelect(currIndex == 0);
        mVideoTv.setTextColor(currIndex == 0 ? ContextCompat.getColor(context, R.color.tab_text_tint_color)
                : ContextCompat.getColor(context, R.color.color_text_second_level));
        mPictureTv.setTextColor(currIndex == 0 ? ContextCompat.getColor(context, R.color.color_text_second_level)
                : ContextCompat.getColor(context, R.color.tab_text_tint_color));
        mVideoIndicator.setVisibility(currIndex == 0 ? View.VISIBLE : View.INVISIBLE);
        mPictureIndicator.setVisibility(currIndex == 1 ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Tab改变状态
     */
    public void selectChanged(int currIndex) {
        // The parameter shadows the tab field and names the target tab. The current tab is paused
        // by direct call, and the target is resumed directly if already added, or added to the
        // container otherwise.
        Fragment currentFragment = fragments.get(currIndex);

        FragmentManager manager = getChildFragmentManager();
        if (manager.isDestroyed()) {
            return;
        }
        FragmentTransaction transaction = manager.beginTransaction();
        Fragment currentShowFragment = getCurrentFragment();
        currentShowFragment.onPause(); //暂停当前tab
        if (currentFragment.isAdded()) {
            currentFragment.onResume(); //启动目标tab的onResume()
        } else {
            transaction.add(contentId, currentFragment);
        }
        // showTab commits its own transactions before the add transaction below is committed.
        showTab(currIndex); //显示目标tab
        transaction.commit();
    }

    /**
     * Tab显示隐藏
     */
    protected void showTab(int idx) {
        // One transaction per fragment shows the tab at idx and hides every other one.
        FragmentManager manager = getChildFragmentManager();
        if (manager.isDestroyed()) {
            return;
        }
        for (int i = 0; i < fragments.size(); i++) {
            Fragment fragment = fragments.get(i);
            FragmentTransaction ft = manager.beginTransaction();

            if (idx == i) {
                ft.show(fragment);
            } else {
                ft.hide(fragment);
            }
            ft.commit();
        }
    }

    /**
     * 获取当前的Fragment
     */
    public Fragment getCurrentFragment() {
        // Uses the field currIndex, so it returns the tab shown before any pending change.
        return fragments.get(currIndex);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dismisses a compose dialog that is still showing and drops pending REFRESH polls before
        // clearing selection state.
        completeCompose();
        Log.e(TAG, "fail to make onDestroyView ");
        handler.removeCallbacksAndMessages(null);
        ModuleSelectManager.getInstance().destroy();
    }

    private void compose() {
        showComposeDialog();
        // The first REFRESH is sent immediately, and the handler takes over from there.
        handler.sendEmptyMessage(REFRESH);
    }

    /**
     * Message id used only by this fragment's handler.
     */
    private static final int REFRESH = 65537;
    // 轮询编辑器是否就绪，就绪后关闭合成对话框
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // When the edit fragment reports ready, the dialog is dismissed and pending REFRESH
            // messages are removed. Another REFRESH is still queued 100 ms later in both cases, so
            // polling lasts until onDestroyView removes all messages.
            if (msg.what == REFRESH) {
                if (FreeVideoModuleEditFragment.isEditorReady()) {
                    completeCompose();
                    removeMessages(REFRESH);
                }
                sendEmptyMessageDelayed(REFRESH, 100);
            }
        }
    };

    private void completeCompose() {
        // Calling this when no dialog is showing does nothing, which is why both the handler and
        // onDestroyView can call it.
        if (moduleComposeDialog != null && moduleComposeDialog.isShowing()) {
            Log.e(TAG, "project is ready");
            moduleComposeDialog.dismiss();
        }
    }

    private void initAdapter() {
        // The adapter keeps the mCurrentFolders instance, which is why every refill changes that
        // list in place.
        mMediaFolderAdapter = new MediaFolderAdapter(mActivity, mCurrentFolders, R.layout.adapter_media_pick_folder_item);
        mDirectoryRecyclerview.setLayoutManager(new FilterLinearLayoutManager(mActivity));
        mDirectoryRecyclerview.setAdapter(mMediaFolderAdapter);
    }

    private void initSpinner() {
        // The label starts with the first menu entry, and each option reads its own entry only if
        // the array is long enough, falling back to empty text.
        String[] rotationMenu = mActivity.getResources().getStringArray(R.array.rotation_menu);
        ArrayList<String> rotationMenuList = new ArrayList<>(Arrays.asList(rotationMenu));
        mRotationSelect.setText(rotationMenu.length > 0 ? rotationMenu[0] : "");
        int finalPopupWidth;
        // The first call measures the new popup; later calls reuse the measured width of its
        // content view.
        if (mPopupWiew == null) {
            mPopupWiew = new RotationPopupWiew(mActivity, rotationMenuList);
            finalPopupWidth = mPopupWiew.getPopupWidth();
        } else {
            finalPopupWidth = mPopupWiew.getContentView().getMeasuredWidth();
        }
        mPopupWiew.setOnActionClickListener(new RotationPopupWiew.OnActionClickListener() {
            @Override
            public void onFullClick() {
                mRotationSelect.setText(rotationMenu.length > 0 ? rotationMenu[0] : "");
                // Rotation states are 0 for all, 1 for portrait and 2 for landscape, matching the
                // order of menu entries.
                mMediaFolderViewModel.setRotationState(0);
            }

            @Override
            public void onPortraitClick() {
                mRotationSelect.setText(rotationMenu.length > 1 ? rotationMenu[1] : "");
                mMediaFolderViewModel.setRotationState(1);
            }

            @Override
            public void onLandClick() {
                mRotationSelect.setText(rotationMenu.length > 2 ? rotationMenu[2] : "");
                mMediaFolderViewModel.setRotationState(2);
            }
        });
        mRotationSelectView.setOnClickListener(new OnClickRepeatedListener(v -> {
            // The x offset lines up the popup's right edge with the view's. A 300 px popup over a
            // 120 px view gives x = -300 + 120 + 2 = -178; y sits 40 px above the view's bottom.
            mPopupWiew.showAsDropDown(mRotationSelectView, -finalPopupWidth + mRotationSelectView.getWidth() + 2, mRotationSelectView.getHeight() - 40);
            //恢复透明度
            mPopupWiew.setOnDismissListener(() -> {
                WindowManager.LayoutParams attributes = mActivity.getWindow().getAttributes();
                attributes.alpha = 1F;
                mActivity.getWindow().setAttributes(attributes);
            });
        }));
    }

    private void finishFragment() {
        Log.e(TAG, "fail to make finishFragment ");
        // Acts only while this fragment is the current destination, so a second close tap after
        // leaving does nothing.
        NavDestination destination = mNavController.getCurrentDestination();
        if (destination == null || destination.getId() != (R.id.videoModulePickFragment)) {
            return;
        }
        if (mNavController.getCurrentDestination() != null
            && destination.getId() == R.id.videoModulePickFragment) {
            // With any picks made, the give-up dialog is shown instead of closing; with none, the
            // activity finishes at once.
            if (ModuleSelectManager.getInstance().getSelectItemList().size() > 0) {
                showGiveUpDialog();
            } else {
                closeModule(true);
            }

        }
    }

    private void setFolderVisibility() {
        // Showing sets the view visible before the slide-in starts.
        if (isFolderShow) {
            mDirectoryLayout.setVisibility(View.VISIBLE);
            Animation animation = AnimationUtils.loadAnimation(mActivity, R.anim.top_in);
            mDirectoryLayout.startAnimation(animation);
        } else {
            // Hiding runs the slide-out first and sets GONE only when it ends, so the list stays
            // visible during the animation.
            Animation animation = AnimationUtils.loadAnimation(mActivity, R.anim.top_out);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    mDirectoryLayout.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            mDirectoryLayout.startAnimation(animation);
        }
    }
}
