/*
 * Lets the user fill the slots of a server-defined video template with their own pictures and
 * videos, then hands the project to VideoClipsActivity. After views and ViewModels are set up,
 * getTemplateResource fetches the template's main-lane and picture-in-picture clip lists, loads
 * them onto the editor timeline and creates one MaterialData slot per clip, main clips first.
 * ModuleSelectManager reports each pick, and the listener in initEvent writes it into the matching
 * slot, swaps the asset path on the right editor lane and records the swap through VideoDao. A
 * folder panel backed by MediaFolderViewModel switches gallery folders. The add button saves the
 * project, shows a compose dialog and launches the editor, and the shared ModuleSelectManager
 * state is destroyed on leaving and on teardown.
 */
package com.quarivia.dou.android.ui.template.module.pic;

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
import com.quarivia.dou.android.ui.common.view.decoration.HorizontalDividerDecoration;
import com.quarivia.dou.android.ui.common.dialog.CommonBottomDialog;
import com.quarivia.dou.android.ui.mediaeditor.VideoClipsActivity;
import com.quarivia.dou.android.ui.mediaeditor.filter.FilterLinearLayoutManager;
import com.quarivia.dou.android.ui.mediapick.adapter.MediaFolderAdapter;
import com.quarivia.dou.android.ui.mediapick.bean.MediaFolder;
import com.quarivia.dou.android.ui.mediapick.viewmodel.MediaFolderViewModel;
import com.quarivia.dou.android.ui.template.adapter.QuariviaModulePickSelectAdapter;
import com.quarivia.dou.android.ui.template.bean.MaterialData;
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

public class PicVideoModulePickFragment extends BaseFragment {
    private static final String TAG = PicVideoModulePickFragment.class.getSimpleName();
    /**
     * Index of the active child page; 0 is the only value assigned here, and resetVideoOrPicture
     * turns it into a video-gallery selection.
     */
    private int currIndex = 0;
    private ImageView mCloseIcon;
    private TextView mTvTotalMaterial;
    private RecyclerView mChoiceRecyclerview;
    private CardView mAddCardView;
    private List<Fragment> fragments; //fragment list
    private Drawable mUseDrawable;
    private Drawable mUnUseDrawable;
    /**
     * Container inside the layout that receives the child picker page.
     */
    private int contentId;
    /**
     * One slot per template clip, main-lane clips first, then picture-in-picture clips; the
     * adapter, mediaDatas and the list handed to ModuleSelectManager.initMaterials all use this
     * same ordering.
     */
    private List<MaterialData> mMaterialDatas;

    private NavController mNavController;

    // video and picture list page
    private RecyclerView mDirectoryRecyclerview;
    private RelativeLayout mDirectoryLayout;
    private MediaFolderAdapter mMediaFolderAdapter;
    /**
     * The list object the folder adapter displays; observers refill it in place, so it must not be
     * reassigned after initAdapter.
     */
    private List<MediaFolder> mCurrentFolders;
    /**
     * Folder caches per media kind, filled by appending each LiveData emission.
     */
    private List<MediaFolder> mVideoMediaFolders;
    private List<MediaFolder> mImageMediaFolders;

    /**
     * True while the folder panel is open; a back press closes the panel before leaving the
     * screen.
     */
    private boolean isFolderShow = false;
    /**
     * Last gallery mode reported by MediaFolderViewModel; decides whether a new folder emission is
     * also copied into mCurrentFolders.
     */
    private boolean isVideoSelect = true;
    private boolean isInitFolder = true;
    private MediaFolderViewModel mMediaFolderViewModel;

    // module edit view
    private ModuleEditViewModel mModuleEditViewModel;
    private ModuleSelectManager moduleSelectManager;
    /**
     * Activity-scoped LiveData; setting a slot index reruns the observer in initObject, which
     * refreshes that slot and the add button.
     */
    private MutableLiveData<Integer> replacePositionLiveData;

    /**
     * Crop-editor form of each slot, kept index-aligned with mMaterialDatas.
     */
    private final List<MediaData> mediaDatas = new ArrayList<>();
    private QuariviaModulePickSelectAdapter mModulePickSelectAdapter;
    private LinearLayoutManager mLinearLayoutManager;

    private MyApp myApp;
    /**
     * Records which timeline assets were already replaced, looked up by project id, lane index and
     * sort value.
     */
    private VideoDao v_dao;
    private String video_id;
    private String projectId;
    /**
     * Main-lane clip descriptors from the server; null until the request succeeds.
     */
    private ArrayList<DownloadList> mList;
    /**
     * Picture-in-picture clip descriptors; their slots follow the main ones, so slot i maps to
     * mpipList.get(i - mList.size()).
     */
    private ArrayList<DownloadList> mpipList;
    private String mTemplateType;
    private VideoPlayDetails playmemberStoreDetails;

    private ModuleComposeDialog moduleComposeDialog;
    private static final int REFRESH = 65537;
    /**
     * Each REFRESH message schedules another one 100 ms later, so once compose starts the tick
     * keeps running until onDestroyView removes all messages.
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == REFRESH) {
                sendEmptyMessageDelayed(REFRESH, 100);
            }
        }
    };


    /**
     * Preference store that onDestroy clears.
     */
    public static final SPManager TEMPLATE_VIDEO_SP = SPManager.gets("MediaVideoMap");
    private static final String FILE_NAME = "MediaVideoMap";
    /**
     * Request codes matched in onActivityResult; the editor launch uses 1000, which is handled
     * separately.
     */
    private static final int REQUEST_PHOTO_CODE = 1001;
    private static final int REQUEST_VIDEO_CODE = 1002;
    private static final int REQUEST_MODULE_SHOT = 1003;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate runs, so the value is already in place for the base
        // class.
        navigationBarColor = R.color.color_20;
        super.onCreate(savedInstanceState);
        myApp = (MyApp) mActivity.getApplication();
        // The DAO's records are wiped on each creation, so the lookups in the selection listener
        // start from an empty table for this screen.
        v_dao = myApp.getVideo_dao();

        //清空视频记录
        v_dao.deleteAll();
    }

    @Override
    protected int setViewLayoutEvent() {
        return 0;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_video_module_pick_pic;
    }

    @Override
    protected void initView(View rootView) {
        contentId = R.id.fragment_content;
        mCloseIcon = rootView.findViewById(R.id.iv_close);
        mChoiceRecyclerview = rootView.findViewById(R.id.choice_recyclerview);


        mTvTotalMaterial = rootView.findViewById(R.id.tv_total_material);
        mAddCardView = rootView.findViewById(R.id.card_add);

        mDirectoryLayout = rootView.findViewById(R.id.rl_directory);
        mDirectoryRecyclerview = rootView.findViewById(R.id.directory_recyclerview);

        // The add button stays disabled until a pick or a replacement lets the listener or
        // observer enable it.
        if (mAddCardView != null) {
            mAddCardView.setEnabled(false);
        }

    }

    @Override
    protected void initObject() {
        initSpinner();
        // Two backgrounds for the add button: the ready look when a next step is possible, the
        // other otherwise.
        mUseDrawable = ContextCompat.getDrawable(context, R.drawable.use_module_selector);
        mUnUseDrawable = ContextCompat.getDrawable(context, R.drawable.unuse_module_btn_bg);
        mMaterialDatas = new ArrayList<>();
        // Both ViewModels come from the activity's store, so the same instances are shared with
        // other fragments of that activity.
        mModuleEditViewModel = new ViewModelProvider(mActivity, mFactory).get(ModuleEditViewModel.class);
        mMediaFolderViewModel = new ViewModelProvider(mActivity, mFactory).get(MediaFolderViewModel.class);

        moduleSelectManager = ModuleSelectManager.getInstance();

        replacePositionLiveData = mModuleEditViewModel.getReplacePositionLiveData();
        replacePositionLiveData.observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer position) {
                Log.i(TAG, "onChanged" + position);
                // Positions past the last slot are dropped: with 3 slots, position 3 returns and
                // position 2 goes on.
                if (mMaterialDatas.size() < (position + 1)) {
                    return;
                }
                MaterialData materialData = mMaterialDatas.get(position);
                // Writes the slot back as it is; the notifications below redraw it, first at
                // position + 1 and then the whole list.
                mMaterialDatas.set(position, materialData);
                mModulePickSelectAdapter.notifyItemChanged(position + 1);
                mModulePickSelectAdapter.notifyDataSetChanged();
                mAddCardView.setEnabled(true);
                // The button is enabled for any valid position, but shows the ready background
                // only when the replaced slot is the last one: with 3 slots, position 2 gives
                // mUseDrawable, positions 0 and 1 give mUnUseDrawable.
                mAddCardView.setBackground((mMaterialDatas.size() == (position + 1) ? mUseDrawable : mUnUseDrawable));
                // After a replacement the manager's current slot index is reset.
                moduleSelectManager.resetCurrentIndex();
            }
        });

        // video_id drives the server request, projectId names the project folder and goes into the
        // editor intent.
        SafeBundle bundle = new SafeBundle(getArguments());
        video_id = bundle.getString("video_id");
        projectId = bundle.getString("projectId");
        mTemplateType = bundle.getString("template_type");

        String projectDir = context.getFilesDir().toString() + "/project/" + projectId;
        // mkdirs also returns false when the directory already exists, so this error is logged for
        // an existing project folder as well as for a real failure.
        if (!new File(projectDir).mkdirs()) {
            Log.e(TAG, "fail to make project " + projectId);
        }


        mModulePickSelectAdapter = new QuariviaModulePickSelectAdapter(context, mMaterialDatas);

        // With no item animator, the full-list refreshes after each pick redraw slots without
        // change animations.
        mChoiceRecyclerview.setItemAnimator(null);
        mLinearLayoutManager = new FilterLinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        mChoiceRecyclerview.setLayoutManager(mLinearLayoutManager);
        // The divider is added only if none is present, so setting up again does not stack
        // spacing.
        if (mChoiceRecyclerview.getItemDecorationCount() == 0) {
            int colorId = context.getResources().getColor(R.color.app_main_color);
            // 68 dp is passed as the selected item width and 4 dp as the gap between items.
            int selectedItemWidth = SizeUtils.dp2Px(context, 68f);
            int spacing = SizeUtils.dp2Px(context, 4f);
            HorizontalDividerDecoration decoration = new HorizontalDividerDecoration(colorId, selectedItemWidth, spacing);
            mChoiceRecyclerview.addItemDecoration(decoration);
        }

        mChoiceRecyclerview.setAdapter(mModulePickSelectAdapter);

        PicModulePictureFragment imageFragment = new PicModulePictureFragment();
        fragments = new ArrayList<>();
        fragments.add(imageFragment);

        FragmentManager fragmentManager = getChildFragmentManager();
        // If the child manager is already destroyed the method stops here, leaving the nav
        // controller, folder lists and folder adapter unset.
        if (fragmentManager.isDestroyed()) {
            return;
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(contentId, fragments.get(0));
        transaction.commit();
        currIndex = 0;

        // Resolved from the activity's nav host; synthesis and finishFragment compare its current
        // destination with this screen.
        mNavController = Navigation.findNavController(mActivity, R.id.nav_host_fragment_home);


        mCurrentFolders = new ArrayList<>();
        mVideoMediaFolders = new ArrayList<>();
        mImageMediaFolders = new ArrayList<>();
        initAdapter();
        // currIndex is 0 here, so the gallery starts in video mode.
        resetVideoOrPicture();

    }

    @Override
    protected void initData() {
        // Starts the folder load; the observers below receive its results.
        mMediaFolderViewModel.initFolder();
        // A mode switch copies the matching cache into the shown list and redraws it.
        mMediaFolderViewModel.getGalleryVideoSelect().observe(this, (isVideo) -> {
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
        mMediaFolderViewModel.getVideoMediaData().observe(this, (mediaFolders) -> {
            // Folders are appended, so each emission adds to the cache rather than replacing it;
            // the shown list is refreshed only when videos are the active mode.
            mVideoMediaFolders.addAll(mediaFolders);
            if (isVideoSelect && mCurrentFolders != null) {
                mCurrentFolders.clear();
                mCurrentFolders.addAll(mVideoMediaFolders);
                mMediaFolderAdapter.notifyDataSetChanged();
            }
        });
        mMediaFolderViewModel.getImageMediaData().observe(this, (mediaFolders) -> {
            mImageMediaFolders.addAll(mediaFolders);
            // Same rule for images: the shown list changes only while image mode is active.
            if (!isVideoSelect && mCurrentFolders != null) {
                mCurrentFolders.clear();
                mCurrentFolders.addAll(mImageMediaFolders);
                mMediaFolderAdapter.notifyDataSetChanged();
            }
        });

        initPhotoError();

        //加载服务器 下载组件 跟数量
        getTemplateResource();

    }

    /**
     * Posts video_id and, on code 200, builds the slots; on any other code nothing changes,
     * leaving mList and mpipList null and the slot list empty.
     */
    private void getTemplateResource() {
        HashMap<String, String> params_video = new HashMap<>();
        params_video.put("video_id", video_id);
        RemoteDataHandler.asyncPost("https://www.app-backend.example/app/a_muban.php?commend=newvideomoinfo", params_video, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                if (data.getCode() == 200) {
                    String response = data.getJson();
                    playmemberStoreDetails = VideoPlayDetails.newInstance(response);

                    // The main-lane list is built from getMember_chou and the picture-in-picture
                    // list from getMember_city.
                    ArrayList<DownloadList> list = DownloadList.newInstanceList(playmemberStoreDetails.getMember_chou());
                    Log.e(TAG,"onDownloading progress getPath list : " + list.size());
                    ArrayList<DownloadList> listpip = DownloadList.newInstanceList(playmemberStoreDetails.getMember_city());
                    Log.e(TAG,"onDownloading progress getPath listpip : " + listpip.size());

                    mList = new ArrayList<>();
                    mList.addAll(list);

                    mpipList = new ArrayList<>();
                    mpipList.addAll(listpip);
                    // The template's own clips go on the timeline, where the picks replace them.
                    TemplateTimelineLoader.load(context, mList, mpipList);

                    //主轨视频
                    for (DownloadList downloadList : mList) {
                        // Each slot starts empty with only its allowed length; Long.parseLong
                        // throws on a non-numeric duration string, which ends the callback before
                        // the slots are published.
                        MaterialData materialData = new MaterialData();
                        materialData.setValidDuration(Long.parseLong(downloadList.getVideo_duration()));
                        mMaterialDatas.add(materialData);
                        mediaDatas.add(CropDataHelper.convertMaterialDataToMediaData(materialData));
                    }
                    //pip 视频
                    for (DownloadList downloadList : mpipList) {
                        // Picture-in-picture slots are appended after all main slots, which the
                        // index arithmetic in the selection listener depends on: with 3 main and 2
                        // pip clips, slots 3 and 4 are pip entries 0 and 1.
                        MaterialData materialData = new MaterialData();
                        materialData.setValidDuration(Long.parseLong(downloadList.getVideo_duration()));
                        mMaterialDatas.add(materialData);
                        mediaDatas.add(CropDataHelper.convertMaterialDataToMediaData(materialData));
                    }

                    mModulePickSelectAdapter.notifyDataSetChanged();
                    // The manager gets this same list; the selection listener finds a slot by the
                    // picked item's position in the manager's initial list.
                    ModuleSelectManager.getInstance().initMaterials(mMaterialDatas);

                    // Formatted with the default locale, for example 12 as "12" and 1200 as
                    // "1,200" in English; the same count picks the plural form of the label.
                    String totalCount = NumberFormat.getInstance().format(mMaterialDatas.size());
                    String content = mActivity.getResources().getQuantityString(R.plurals.piece_material_number,
                            mMaterialDatas.size(), totalCount);
                    SpannableString spannableString = new SpannableString(content);
                    // The formatted count and the focus color go to Utils.setTextAttrs together
                    // with the full label text.
                    Utils.setTextAttrs(spannableString, totalCount, R.color.color_text_focus);
                    mTvTotalMaterial.setText(spannableString);

                }
            }
        });


    }

    private void initPhotoError() {
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        builder.detectFileUriExposure();
    }

    @Override
    protected void initEvent() {
        // Close runs the same check as a back press: direct exit when nothing is picked, a
        // confirmation dialog otherwise.
        mCloseIcon.setOnClickListener(new OnClickRepeatedListener(view -> finishFragment()));

        mAddCardView.setOnClickListener(new OnClickRepeatedListener(view -> {
            synthesis();
        }));

        // Runs for each pick change: updates the slot, the add button, then the editor timeline
        // and the replacement records.
        ModuleSelectManager.getInstance().addOnSelectItemChangeListener(materialData -> {

            ModuleSelectManager selectManager = ModuleSelectManager.getInstance();
            // The slot is the picked item's position in the manager's initial list; positions at
            // or beyond the slot count are ignored.
            int index = selectManager.getInitItemList().indexOf(materialData);
            if (index >= mMaterialDatas.size()) {
                return;
            }
            mMaterialDatas.set(index, materialData);
            // Both parallel lists are updated at the same index so they stay aligned.
            mediaDatas.set(index, CropDataHelper.convertMaterialDataToMediaData(materialData));
            mModulePickSelectAdapter.notifyItemChanged(index);
            // Scrolls the current slot into view before the full refresh.
            checkCurrentPosition();
            mModulePickSelectAdapter.notifyDataSetChanged();
            // canNextStep sets both the enabled state and the background.
            boolean canNextStep = ModuleSelectManager.getInstance().canNextStep();
            mAddCardView.setEnabled(canNextStep);
            mAddCardView.setBackground(canNextStep ? mUseDrawable : mUnUseDrawable);

            // Timeline work runs only when both the editor and its timeline exist.
            HuaweiVideoEditor huaweiVideoEditor =  EditorManager.getInstance().getEditor();
            HVETimeLine timeLine = EditorManager.getInstance().getTimeLine();

            //替换图片或视频素材
            if(huaweiVideoEditor !=null && timeLine != null){
                // 需要更换素材的视频路径
                String path = "";
                // sort is the asset position within a lane and laniindex the lane; main-lane
                // records are stored with lane 0.
                int sort = 0;
                int laniindex = 0;

                //得到工程ID
                String editorId = EditorManager.getInstance().getEditor().getProjectId();

                // Slots below mList.size() are main-lane clips; a picked path equal to "" skips
                // the timeline change.
                if (mList.size() > 0 && index < mList.size() && !materialData.getPath().equals("")) {
                    //队列 0  层级 0 视频
                    HVEVideoLane mainLane = EditorManager.getInstance().getMainLane();
                    if (mainLane == null) {
                        return;
                    }
                    path = materialData.getPath();
                    // Video_sort of the matching main clip gives the asset index in the lane.
                    sort = Integer.parseInt(mList.get(index).getVideo_sort());

                    // Looks up an earlier replacement for this project, lane 0 and this sort.
                    VideoZhizuo vadioInfo = v_dao.selectVideoFree(editorId,0,sort);
                    //已有记录时只修改 path
                    if(vadioInfo.getS_index() !=null && vadioInfo.getS_uin() !=null){
                        v_dao.updatefree(path,0,sort);
                    }else{
                        ((HVEVideoLane) huaweiVideoEditor.getTimeLine().getAllVideoLane().get(mainLane.getIndex())).replaceAssetPath(path,sort,true);
                        // After the first swap for this slot, a row is stored with the new asset's
                        // uuid, project id, end time, sort, start time, the slot's valid duration,
                        // the path and lane 0.
                        v_dao.insertall(mainLane.getAssetByIndex(sort).getUuid(),editorId,(int) mainLane.getAssetByIndex(sort).getEndTime(),
                                sort,(int) mainLane.getAssetByIndex(sort).getStartTime(),
                                (int) mMaterialDatas.get(index).getValidDuration(),materialData.getPath(),0);
                    }

                }else if (mpipList.size() > 0 && index > (mList.size()-1)  && !materialData.getPath().equals("")){
                    //画中画视频
                    HVEVideoLane mainLane = EditorManager.getInstance().getMainLane();
                    // This branch also requires the main lane to exist, though it edits lane
                    // laniindex.
                    if (mainLane == null) {
                        return;
                    }
                    // Slot index minus mList.size() selects the pip entry: with 3 main clips, slot
                    // 4 reads mpipList.get(1), whose Video_sort and Video_laneindex pick the asset
                    // and the lane.
                    sort = Integer.parseInt(mpipList.get(index - mList.size()).getVideo_sort());
                    laniindex = Integer.parseInt(mpipList.get(index - mList.size()).getVideo_laneindex());

                    // Same record lookup as the main branch, keyed by the pip lane instead of 0.
                    VideoZhizuo vadioInfo = v_dao.selectVideoFree(editorId,laniindex,sort);
                    //已有记录时只修改 path
                    if(vadioInfo.getS_index() !=null && vadioInfo.getS_uin() !=null){
                        v_dao.updatefree(materialData.getPath(),laniindex,sort);
                    }else{
                        //替换
                        ((HVEVideoLane) huaweiVideoEditor.getTimeLine().getAllVideoLane().get(laniindex)).replaceAssetPath(materialData.getPath(),sort,true);
                        // The row is the replaced asset of the picture-in-picture lane.
                        HVEVideoLane pipLane = huaweiVideoEditor.getTimeLine().getVideoLane(laniindex);
                        v_dao.insertall(pipLane.getAssetByIndex(sort).getUuid(),editorId,(int) pipLane.getAssetByIndex(sort).getEndTime(),
                                sort,(int) pipLane.getAssetByIndex(sort).getStartTime(),
                                (int) mMaterialDatas.get(index).getValidDuration(),materialData.getPath(),laniindex);
                    }



                }
            }

        });

        mMediaFolderAdapter.setOnItemClickListener(new RMCommandAdapter.OnItemClickListener() {
            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int pos, int type) {
                return false;
            }

            @Override
            public void onItemTouch(View view, RecyclerView.ViewHolder holder, int pos, int type) {

            }

            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int pos, int type) {
                // The panel is closed before the new folder is applied.
                isFolderShow = false;
                setFolderVisibility();
                MediaFolder mediaFolder = mCurrentFolders.get(pos);
                if (mediaFolder == null) {
                    return;
                }
                // Position 0 sends an empty MediaFolder instead of its own entry; other positions
                // send the clicked folder.
                mMediaFolderViewModel.setFolderPathSelect(pos == 0 ? new MediaFolder() : mediaFolder);
            }
        });

        if (isValidActivity()) {
            Log.e(TAG, "resource path is isValidActivity, ");
            // Registered with this fragment as lifecycle owner, so the dispatcher drops it when
            // the fragment is destroyed; being enabled, it takes back presses ahead of the
            // activity's default handling.
            mActivity.getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
                @Override
                public void handleOnBackPressed() {
                    // An open folder panel is closed first; only a back press with the panel
                    // closed leaves the screen.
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

        // Acts only while the nav controller is on this screen, so a repeated tap after leaving
        // does nothing.
        NavDestination navDestination = mNavController.getCurrentDestination();
        if (navDestination == null || navDestination.getId() != R.id.videoModulePickFragment) {
            return;
        }

        // With no slots, for example after a failed server request, a toast is shown on the UI
        // thread and nothing is launched.
        if (mMaterialDatas == null || mMaterialDatas.size() <= 0) {

            Log.e(TAG, "resource path is null, ");
            FragmentActivity activity = getActivity();
            if (activity == null) {
                return;
            }
            activity.runOnUiThread(() ->
                    ToastWrapper.makeText(activity.getApplication(), getString(R.string.media_not_select)).show());
            return;
        }


        for (int i = 0; i < mList.size(); i++) {

        }


        // Picks are cleared from the shared manager before the editor is opened.
        ModuleSelectManager.getInstance().destroy();

        //视频编辑预览保存逻辑
        tabToEditActivity();

    }
    /**
     * Saves the editor project, shows the compose dialog, opens the editor activity and then
     * finishes the host activity.
     */
    private void tabToEditActivity() {
        if (mActivity == null) {
            return;
        }

        //保存工程
        EditorManager.getInstance().getEditor().saveProject();

        HVEProjectManager.getDraftProjects();
        Log.e(TAG, "fail to make tabToEditActivity " + projectId);

        // The dialog and the refresh ticks start before the editor is launched.
        compose();


        // projectId is sent both as projectId and as templateId, and video_id is sent as "0".
        Intent intent = new Intent(mActivity, VideoClipsActivity.class);
        intent.putExtra("projectId", projectId);
        intent.putExtra("clipsViewType", 3);
        intent.putExtra("extra_from_self_mode", true);

        intent.putExtra("edit_type", "temp");
        intent.putExtra("template_type", "abctupian");

        intent.putExtra("video_id", "0");
        intent.putExtra("templateId", projectId);
        // Started from the host activity with request code 1000, the code onActivityResult checks.
        mActivity.startActivityForResult(intent, 1000);


        ModuleSelectManager.getInstance().destroy();
        // Finishes the host activity right after the launch.
        closeModule(false);

    }
    private void showComposeDialog() {
        moduleComposeDialog = new ModuleComposeDialog(context, context.getString(R.string.module_compose));
        // On dismiss the loader is hidden and the host window returns to full opacity.
        moduleComposeDialog.setOnDismissListener(dialog -> {
            if (mActivity == null) {
                return;
            }

            moduleComposeDialog.hideLoading();

            WindowManager.LayoutParams params2 = mActivity.getWindow().getAttributes();
            params2.alpha = 1.0F;
            mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            mActivity.getWindow().setAttributes(params2);

        });

        // The host window is dimmed to 0.6 alpha while the dialog is open; the dismiss listener
        // sets it back to 1.0.
        WindowManager.LayoutParams params1 = mActivity.getWindow().getAttributes();
        params1.alpha = 0.6F;
        mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        mActivity.getWindow().setAttributes(params1);


        moduleComposeDialog.show();
        moduleComposeDialog.showLoading();
        // Once shown, the dialog's window is stretched to full width with content height.
        if (moduleComposeDialog.getWindow() != null) {
            WindowManager.LayoutParams params2 = moduleComposeDialog.getWindow().getAttributes();
            params2.width = WindowManager.LayoutParams.MATCH_PARENT;
            params2.height = WindowManager.LayoutParams.WRAP_CONTENT;
            moduleComposeDialog.getWindow().setAttributes(params2);
        }
        moduleComposeDialog.setOnCancelClickListener(() -> {
        });

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the shared picks and the preference store when the fragment is destroyed.
        ModuleSelectManager.getInstance().destroy();
        Log.e(TAG, "fail to make onDestroy ");
        TEMPLATE_VIDEO_SP.clear();
    }

    private void checkCurrentPosition() {
        int currentIndex = ModuleSelectManager.getInstance().getCurrentIndex();
        // Index 0 and indexes past the last slot leave the scroll position as it is.
        if (currentIndex <= 0) {
            return;
        }
        if (currentIndex >= mMaterialDatas.size()) {
            return;
        }
        LinearLayoutManager layoutManager = (LinearLayoutManager) mChoiceRecyclerview.getLayoutManager();
        if (layoutManager == null) {
            return;
        }
        // Puts the slot before the current one at the left edge, so one earlier slot stays
        // visible: current index 3 scrolls slot 2 to offset 0.
        layoutManager.scrollToPositionWithOffset(currentIndex - 1, 0);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e(TAG, "fail to make onActivityResult " + projectId);
        // Request 1000 with result 200 clears the picks and finishes the host activity.
        if (requestCode == 1000 && resultCode == 200) {
            ModuleSelectManager.getInstance().destroy();
            closeModule(false);
            Log.e(TAG, "fail to make 2finish ");
        }else if (requestCode == 1000 && resultCode == Activity.RESULT_OK) {
            if(mActivity != null){
                mActivity.setResult(Activity.RESULT_OK);
                mActivity.finish();
                Log.e(TAG, "fail to make finish ");
            }
        } else if (requestCode == REQUEST_PHOTO_CODE && resultCode == Activity.RESULT_OK) {
            // Photo and video results rerun the replace observer for the manager's current slot.
            replacePositionLiveData.setValue(ModuleSelectManager.getInstance().getCurrentIndex());

        } else if (requestCode == REQUEST_VIDEO_CODE && resultCode == Activity.RESULT_OK) {
            replacePositionLiveData.setValue(ModuleSelectManager.getInstance().getCurrentIndex());

        } else if (requestCode == REQUEST_MODULE_SHOT && resultCode == Activity.RESULT_OK) {
            // A crop result without data is ignored; a missing position extra defaults to slot 0.
            SafeIntent safeIntent = new SafeIntent(data);
            MediaData mediaData = safeIntent.getParcelableExtra("crop_result_data");
            if (mediaData == null) {
                return;
            }
            int index = safeIntent.getIntExtra("position", 0);
            // The crop-editor entry is replaced whole, while the material slot only receives the
            // crop fields below.
            mediaDatas.set(index, mediaData);
            Log.e(TAG, "[onActivityResult] index: " + mediaData.getIndex() + "; TemplateCenterX :" + mediaData.getTemplateCenterX() +
                    "; TemplateCenterY :" + mediaData.getTemplateCenterY() +
                    "; TemplateScaleWidth ：" + mediaData.getTemplateScaleWidth() +
                    "; TemplateScaleHeight ：" + mediaData.getTemplateScaleHeight());
            resetMaterialDataAfterCrop(mediaData, index);
        }
    }

    /**
     * Copies trim range, GL corner coordinates, scale, rotation, both mirror flags and template
     * center and scale into the existing slot; negative positions are ignored, and positions past
     * the end throw IndexOutOfBoundsException.
     */
    private void resetMaterialDataAfterCrop(MediaData mediaData, int position) {
        if (mediaData == null) {
            return;
        }
        if (position < 0) {
            return;
        }
        mMaterialDatas.get(position).setCutTrimIn(mediaData.getCutTrimIn());
        mMaterialDatas.get(position).setCutTrimOut(mediaData.getCutTrimOut());
        mMaterialDatas.get(position).setGlLeftBottomX(mediaData.getGlLeftBottomX());
        mMaterialDatas.get(position).setGlLeftBottomY(mediaData.getGlLeftBottomY());
        mMaterialDatas.get(position).setGlRightTopX(mediaData.getGlRightTopX());
        mMaterialDatas.get(position).setGlRightTopY(mediaData.getGlRightTopY());
        mMaterialDatas.get(position).setScaleX(mediaData.getScaleX());
        mMaterialDatas.get(position).setScaleY(mediaData.getScaleY());
        mMaterialDatas.get(position).setRotation(mediaData.getRotation());
        mMaterialDatas.get(position).setMirrorStatus(mediaData.isMirrorStatus());
        mMaterialDatas.get(position).setVerticalMirrorStatus(mediaData.isVerticalMirrorStatus());
        mMaterialDatas.get(position).setTemplateCenterX(mediaData.getTemplateCenterX());
        mMaterialDatas.get(position).setTemplateCenterY(mediaData.getTemplateCenterY());
        mMaterialDatas.get(position).setTemplateScaleWidth(mediaData.getTemplateScaleWidth());
        mMaterialDatas.get(position).setTemplateScaleHeight(mediaData.getTemplateScaleHeight());
    }


    private void showGiveUpDialog() {
        // Reached from finishFragment when picks exist; needs an attached activity.
        if (mActivity == null) {
            return;
        }
        showExportStopDialog();
    }

    public void showExportStopDialog() {
        CommonBottomDialog mCommonBottomDialog = new CommonBottomDialog(context);
        mCommonBottomDialog.show(getString(R.string.is_give_up_edit_t1), getString(R.string.is_give_up_edit_t1)
                , getString(R.string.video_edit_export_cancel));
        mCommonBottomDialog.setOnDialogClickLister(new CommonBottomDialog.OnDialogClickLister() {
            @Override
            public void onAllowClick() {

            }

            @Override
            public void onCancelClick() {

            }
        });
    }

    private void closeModule(boolean isStopMake) {
        Log.e(TAG, "fail to make closeModule ");
        // Clears the shared picks, then finishes the whole host activity, not just this fragment.
        ModuleSelectManager.getInstance().destroy();
        if (mActivity != null) {
            mActivity.finish();
        }
    }

    private void resetVideoOrPicture() {
        // currIndex 0 selects video mode; any other value selects image mode.
        mMediaFolderViewModel.setGalleryVideoSelect(currIndex == 0);

    }


    @Override
    protected void initViewModelObserve() {

    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A compose dialog still showing is dismissed, and removing all callbacks and messages
        // stops the REFRESH loop.
        completeCompose();
        Log.e(TAG, "fail to make onDestroyView ");
        handler.removeCallbacksAndMessages(null);
        ModuleSelectManager.getInstance().destroy();
    }



    private void compose() {
        showComposeDialog();


        // Starts the self-repeating 100 ms REFRESH message.
        handler.sendEmptyMessage(REFRESH);
    }

    private void completeCompose() {
        // Dismisses only a dialog that exists and is showing, so calling this before compose is
        // harmless.
        if (moduleComposeDialog != null && moduleComposeDialog.isShowing()) {
            Log.e(TAG, "project is ready");
            moduleComposeDialog.dismiss();
        }
    }



    private void initAdapter() {
        // The adapter holds mCurrentFolders, the list the observers refill in place.
        mMediaFolderAdapter = new MediaFolderAdapter(mActivity, mCurrentFolders,
                R.layout.adapter_media_pick_folder_item);
        mDirectoryRecyclerview.setLayoutManager(new FilterLinearLayoutManager(mActivity));
        mDirectoryRecyclerview.setAdapter(mMediaFolderAdapter);
    }

    private void initSpinner() {
        String[] mMenuArray = mActivity.getResources().getStringArray(R.array.rotation_menu);
        new ArrayList<>(Arrays.asList(mMenuArray));
    }

    private void finishFragment() {
        Log.e(TAG, "fail to make finishFragment ");
        // Only acts while this screen is the nav controller's current destination.
        NavDestination navDestination = mNavController.getCurrentDestination();
        if (navDestination == null || navDestination.getId() != R.id.videoModulePickFragment) {
            return;
        }
        if (mNavController.getCurrentDestination() != null &&
                navDestination.getId() == R.id.videoModulePickFragment) {
            List<MaterialData> matchedDatas = ModuleSelectManager.getInstance()
                    .getSelectItemList();
            // With no picked items the activity closes at once; otherwise the give-up dialog is
            // shown.
            if (matchedDatas.size() <= 0) {
                closeModule(true);
            } else {
                showGiveUpDialog();
            }
        }
    }

    private void setFolderVisibility() {
        if (isFolderShow) {
            // The layout is made visible before top_in plays so the animation is seen.
            mDirectoryLayout.setVisibility(View.VISIBLE);
            Animation animation =
                    AnimationUtils.loadAnimation(mActivity, R.anim.top_in);
            mDirectoryLayout.startAnimation(animation);
        } else {
            Animation animation =
                    AnimationUtils.loadAnimation(mActivity, R.anim.top_out);
            // The layout stays visible while top_out plays and is set to GONE only when the
            // animation ends.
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
