/*
 * Shows a grid of styled text effect materials and applies the chosen one to the selected text
 * asset. initData shows a loading view, asks TextFlowerViewModel for page 0 and fetches page 1
 * from a remote list endpoint; newFlowerInFo turns that response into CloudMaterialBean entries in
 * mFlowerList, a list shared with TextBubblesAdapter. initObject must run before initData and
 * initEvent, because it creates the list, the adapter and the cancel header they use. Taps apply a
 * material directly or start a download; progress, success and failure come back as LiveData
 * observed in initEvent, and a scroll listener asks the view model for later pages.
 */
package com.quarivia.dou.android.ui.mediaeditor.texts.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.hms.videoeditor.sdk.asset.HVEAsset;
import com.huawei.hms.videoeditor.sdk.asset.HVEWordAsset;
import com.huawei.hms.videoeditor.sdk.util.SmartLog;
import com.quarivia.dou.android.MyApp;
import com.quarivia.dou.android.R;
import com.quarivia.dou.android.handler.RemoteDataHandler;
import com.quarivia.dou.android.modle.ResponseData;
import com.quarivia.dou.android.modle.SucaiList;
import com.quarivia.dou.android.ui.common.BaseFragment;
import com.quarivia.dou.android.ui.common.EditorManager;
import com.quarivia.dou.android.ui.common.adapter.comment.RViewHolder;
import com.quarivia.dou.android.ui.common.bean.CloudMaterialBean;
import com.quarivia.dou.android.ui.common.bean.MaterialsDownloadInfo;
import com.quarivia.dou.android.ui.common.utils.FoldScreenUtil;
import com.quarivia.dou.android.ui.common.utils.ScreenUtil;
import com.quarivia.dou.android.ui.common.utils.SizeUtils;
import com.quarivia.dou.android.ui.common.utils.ToastWrapper;
import com.quarivia.dou.android.ui.common.view.decoration.GridItemDividerDecoration;
import com.quarivia.dou.android.ui.common.view.loading.LoadingIndicatorView;
import com.quarivia.dou.android.ui.mediaeditor.materialedit.MaterialEditViewModel;
import com.quarivia.dou.android.ui.mediaeditor.texts.adapter.TextBubblesAdapter;
import com.quarivia.dou.android.ui.mediaeditor.texts.viewmodel.TextFlowerViewModel;
import com.quarivia.dou.android.ui.mediaeditor.texts.viewmodel.TextPanelViewModel;
import com.quarivia.dou.android.ui.mediaeditor.trackview.viewmodel.EditPreviewViewModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MadeEditTextFlowerFragment extends BaseFragment {
    private static final String TAG = "MadeEditTextFlowerFragment";

    private RelativeLayout mFlowerErrorLayout;
    private TextView mFlowerErrorTv;
    private ConstraintLayout mFlowerLoadingLayout;
    private LoadingIndicatorView mFlowerIndicatorView;
    private RecyclerView mFlowerRecyclerView;
    /**
     * Set once the first visible materials have been handed to addFirstScreenMaterial, so that
     * happens only on the first qualifying scroll.
     */
    private boolean isFirst;

    /**
     * Page counter shared by initData, the scroll listener and the error retry; it is set to 1 in
     * initData and only grows after that.
     */
    private int mCurrentPage = 0;
    /**
     * Updated from getBoundaryPageData; while false, neither scroll callback requests another
     * page.
     */
    private Boolean mHasNextPage = false;
    /**
     * The same list instance is given to the adapter, so it is changed in place (clear, add, set)
     * and never reassigned after initObject.
     */
    private List<CloudMaterialBean> mFlowerList;
    private TextBubblesAdapter textFlowerAdapter;
    protected TextFlowerViewModel mTextFlowerViewModel;
    protected EditPreviewViewModel previewViewModel;
    private MaterialEditViewModel mMaterialEditViewModel;
    private TextPanelViewModel textPanelViewModel;
    private View cancelFlowerHeader;
    private RelativeLayout relativeLayout;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The bar colour is assigned ahead of super.onCreate, so it is already in place if the
        // base class reads it there.
        navigationBarColor = R.color.color_20;
        super.onCreate(savedInstanceState);
        myApp = (MyApp) mActivity.getApplication();
    }

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_made_text_flower;
    }

    /**
     * Left empty: this fragment registers its LiveData observers in initData and initEvent
     * instead.
     */
    @Override
    protected void initViewModelObserve() {

    }

    @Override
    protected void initView(View rootView) {
             mFlowerErrorLayout = rootView.findViewById(R.id.error_layout);
        mFlowerErrorTv = rootView.findViewById(R.id.error_text);
        mFlowerLoadingLayout = rootView.findViewById(R.id.loading_layout);
        mFlowerIndicatorView = rootView.findViewById(R.id.indicator);
        mFlowerRecyclerView = rootView.findViewById(R.id.rl_pic);
    }
    private ArrayList<SucaiList> mList;
    private MyApp myApp;
    /**
     * Replaces the grid contents with one page of 20 entries, rather than appending to it. A
     * response code other than 200 leaves the list unchanged and the loading indicator still
     * showing.
     */
    public void newFlowerInFo(int page){
        HashMap<String,String> hashMap=new HashMap<>();
        hashMap.put("video_type","3");
        hashMap.put("pagenumber",String.valueOf(page));
        hashMap.put("pagesize",String.valueOf(20));
        RemoteDataHandler.asyncListPost("https://api.example/ai2026/a_text.php?commend=tupiantop", hashMap, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                if (data.getCode()==200){
                    // Each SucaiList maps to one bean: path becomes the local path, video_image
                    // the preview URL, app_nokey the id, plus name and bucket name. mFlowerList is
                    // cleared first, so a second call shows only its own page.
                    ArrayList<SucaiList> newData=SucaiList.newInstanceList(data.getJson());
                    mList=new ArrayList<>();
                    mList.addAll(newData);
                    mFlowerList.clear();
                    for (int i=0;i<mList.size();i++){
                        CloudMaterialBean addmCloudMaterialBean=new CloudMaterialBean();
                        SucaiList StickerList=mList.get(i);
                        addmCloudMaterialBean.setLocalPath(StickerList.getPath());
                        addmCloudMaterialBean.setPreviewUrl(StickerList.getVideo_image());
                        addmCloudMaterialBean.setId(StickerList.getApp_nokey());
                        addmCloudMaterialBean.setName(StickerList.getGoods_name());
                        addmCloudMaterialBean.setBucketName(StickerList.getBucketName());
                        mFlowerList.add(addmCloudMaterialBean);
                    }
                    textFlowerAdapter.notifyDataSetChanged();
                    mFlowerLoadingLayout.setVisibility(View.GONE);
                    mFlowerIndicatorView.hide();
                }
            }
        });
    }

    @Override
    protected void initObject() {
        setTimeoutEnable();
        previewViewModel = new ViewModelProvider(mActivity, mFactory).get(EditPreviewViewModel.class);
        mMaterialEditViewModel = new ViewModelProvider(mActivity, mFactory).get(MaterialEditViewModel.class);
        mTextFlowerViewModel = new ViewModelProvider(mActivity, mFactory).get(TextFlowerViewModel.class);
        textPanelViewModel = new ViewModelProvider(mActivity, mFactory).get(TextPanelViewModel.class);

        int mAdaptedSpanCount;
        int itemWidth;
        // The header cell width is the screen width less 56 dp, split across the span count. For
        // example, 1080 px at density 3 gives (1080 − 168) / 4 = 228 px in portrait.
        if (FoldScreenUtil.isFoldable() && FoldScreenUtil.isFoldableScreenExpand(context)) {
            mAdaptedSpanCount = 8;
            itemWidth = (SizeUtils.screenWidth(context) - SizeUtils.dp2Px(context, 56)) / mAdaptedSpanCount;
        } else {
            if (ScreenUtil.isPortrait(context)) {
                mAdaptedSpanCount = 4;
            } else {
                mAdaptedSpanCount = 8;
            }
            itemWidth = (SizeUtils.screenWidth(context) - SizeUtils.dp2Px(context, 56)) / mAdaptedSpanCount;
        }

        mFlowerList = new ArrayList<>();
        textFlowerAdapter = new TextBubblesAdapter(mActivity,mFlowerList, R.layout.adapter_edittext_bubbles_item);

        mFlowerRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity,LinearLayoutManager.HORIZONTAL,false));

        // The grid uses 4 columns in portrait, 7 on an expanded foldable and 8 in landscape; this
        // grid replaces the horizontal linear manager set just above.
        int spanCount = 4;
        if (FoldScreenUtil.isFoldable() && FoldScreenUtil.isFoldableScreenExpand(mActivity)) {
            spanCount = 7;
        } else if (!ScreenUtil.isPortrait(context)) {
            spanCount = 8;
        }
        GridLayoutManager spannedGridLayoutManager = new GridLayoutManager(mActivity, spanCount);
        // The check keeps repeated setup from stacking a second 8 dp divider decoration.
        if (mFlowerRecyclerView.getItemDecorationCount() == 0) {
            mFlowerRecyclerView.addItemDecoration(new GridItemDividerDecoration(SizeUtils.dp2Px(mActivity, 8), SizeUtils.dp2Px(mActivity, 8), ContextCompat.getColor(mActivity, R.color.transparent)));
        }
        mFlowerRecyclerView.setLayoutManager(spannedGridLayoutManager);
        // With no item animator, the notifyItemChanged calls used for selection and download
        // redraw cells without change animations.
        mFlowerRecyclerView.setItemAnimator(null);
        mFlowerRecyclerView.setAdapter(textFlowerAdapter);
        // The view is inflated against the RecyclerView for its layout params but is not attached;
        // the adapter adds it as a header, so adapter positions and indexes into mFlowerList
        // differ.
        cancelFlowerHeader = LayoutInflater.from(mActivity).inflate(R.layout.adapter_bubbles_cancel_header, mFlowerRecyclerView, false);
        RelativeLayout.LayoutParams cancelParams = new RelativeLayout.LayoutParams(itemWidth, itemWidth);
        cancelFlowerHeader.setLayoutParams(cancelParams);
        textFlowerAdapter.addHeaderView(cancelFlowerHeader);
        relativeLayout =(RelativeLayout) cancelFlowerHeader.findViewById(R.id.rl_head);
    }

    @Override
    protected void initData() {
        mFlowerLoadingLayout.setVisibility(View.VISIBLE);
        mFlowerIndicatorView.show();
        // The view model is asked for page 0, while the direct remote fetch uses page 1 and fills
        // the grid itself.
        mTextFlowerViewModel.loadMaterials(mCurrentPage);
        mCurrentPage = 1;
        newFlowerInFo(mCurrentPage);
        mTextFlowerViewModel.getErrorString().observe(this, s -> {
            // The error screen replaces the grid only when nothing has been loaded yet; once the
            // list has entries, an error string is ignored.
            if (!TextUtils.isEmpty(s) && mFlowerList.size() == 0) {
                mFlowerLoadingLayout.setVisibility(View.GONE);
                mFlowerRecyclerView.setVisibility(View.GONE);
                mFlowerIndicatorView.hide();
                mFlowerErrorTv.setText(s);
                mFlowerErrorLayout.setVisibility(View.VISIBLE);
            }
        });
        // A toast with the empty message is shown on every emission.
        mTextFlowerViewModel.getEmptyString().observe(this, s -> {
            if (mCurrentPage == 0) {
                mFlowerLoadingLayout.setVisibility(View.GONE);
                mFlowerIndicatorView.hide();
            }
            ToastWrapper.makeText(mActivity,s, Toast.LENGTH_SHORT).show();
        });
        // Lets the view model clear the current text effect through the same path as the cancel
        // header.
        mTextFlowerViewModel.getClear().observe(this,aBoolean -> {
            clearFlowText();
        });
    }

    /**
     * Set when onScrolled has already requested the next page, so the idle-state handler does not
     * request it a second time; it is reset at each idle.
     */
    private boolean isScrolled = false;

    @Override
    protected void initEvent() {
        // Tapping the cancel header highlights it, removes the effect from the asset and the
        // panel, and drops the grid selection.
        cancelFlowerHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                relativeLayout.setBackground(mActivity.getResources().getDrawable(R.drawable.edit_text_style_shape));
                clearFlowText();
            }
        });
        textFlowerAdapter.setOnItemClickListener(new TextBubblesAdapter.ItemClickListener() {
            @Override
            public void onItemClickListener(int position, int dataPosition){
                relativeLayout.setBackground(mActivity.getResources().getDrawable(R.drawable.text_bubble_normal_bg));
                int lastSelectPosition = textFlowerAdapter.getSelectPosition();
                if (lastSelectPosition == position) {
                    textFlowerAdapter.setSelectPosition(-1);
                    textFlowerAdapter.notifyItemChanged(position);
                }
                if (lastSelectPosition != position) {

                    textFlowerAdapter.setSelectPosition(position);
                    if (lastSelectPosition != -1) {
                        textFlowerAdapter.notifyItemChanged(lastSelectPosition);
                    }
                    textFlowerAdapter.notifyItemChanged(position);
                    setFlowerPath(mFlowerList.get(dataPosition));
                    setEditPanelFlower(mFlowerList.get(dataPosition));
                }
            }

            @Override
            public void onDownloadClick(int position, int dataPosition) {

                // The selection moves to the tapped cell before the download starts. The old and
                // new positions go to the view model so the success or failure result can be
                // matched back to this cell.
                int lastSelectPosition = textFlowerAdapter.getSelectPosition();
                textFlowerAdapter.setSelectPosition(position);
                CloudMaterialBean materialBean = mFlowerList.get(dataPosition);

                textFlowerAdapter.addDownloadMaterial(materialBean);
                mTextFlowerViewModel.downloadColumn(lastSelectPosition, position, dataPosition, materialBean);
            }
        });
        mFlowerRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Paging is only considered once scrolling stops, and not while the adapter
                // reports fewer items than its original count.
                if (newState != RecyclerView.SCROLL_STATE_IDLE || textFlowerAdapter.getItemCount() < textFlowerAdapter.getOriginalItemCount()) {
                    return;
                }
                GridLayoutManager layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
                // Requests the next page when the last item is fully visible and onScrolled has
                // not already done so during this gesture.
                if (!isScrolled && mHasNextPage && layoutManager != null && (layoutManager.findLastCompletelyVisibleItemPosition() == layoutManager.getItemCount() - 1)) {
                    mCurrentPage = mCurrentPage + 1;
                    mTextFlowerViewModel.loadMaterials(mCurrentPage);
                }
                isScrolled = false;
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                GridLayoutManager layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
                // Only downward movement (dy > 0) that reaches the fully visible last item
                // triggers a load here. For example, on page 2, reaching the end requests page 3,
                // and the following idle event skips its own request.
                if (mHasNextPage && layoutManager != null && (layoutManager.findLastCompletelyVisibleItemPosition() == layoutManager.getItemCount() - 1)) {
                    if (dy > 0) {
                        mCurrentPage = mCurrentPage + 1;
                        mTextFlowerViewModel.loadMaterials(mCurrentPage);
                        isScrolled = true;
                    }
                }

                if (layoutManager != null) {
                    int visibleItemCount = layoutManager.getChildCount();
                    int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
                    int totalItemCount = mFlowerList.size();
                    // 第一次刚进来时候，需要自动上报的列表
                    if (firstVisibleItemPosition != RecyclerView.NO_POSITION && visibleItemCount > 0 && !isFirst && totalItemCount > 0) {
                        isFirst = true;
                        // Takes the first visibleItemCount − 1 entries of mFlowerList; for
                        // example, 9 visible children pass items 0 to 7.
                        for (int i = 0; i < visibleItemCount - 1; i++) {
                            CloudMaterialBean materialBean = mFlowerList.get(i);
                            textFlowerAdapter.addFirstScreenMaterial(materialBean);
                        }
                    }
                }
            }
        });

        mFlowerErrorLayout.setOnClickListener(v -> {
            // On the first page the grid, loading view and direct remote fetch are all restored.
            // In every case the view model is asked to reload the current page as well.
            if (mCurrentPage <= 1) {
                mFlowerErrorLayout.setVisibility(View.GONE);
                mFlowerRecyclerView.setVisibility(View.VISIBLE);
                mFlowerLoadingLayout.setVisibility(View.VISIBLE);
                mFlowerIndicatorView.show();
                newFlowerInFo(mCurrentPage);
            }
            mTextFlowerViewModel.loadMaterials(mCurrentPage);
        });

        mTextFlowerViewModel.getDownloadProgress().observe(this, materialsDownloadInfo -> {
            SmartLog.d(TAG, "progress:" + materialsDownloadInfo.getProgress());
            // Progress is written straight into the visible cell rather than through a notify
            // call.
            updateProgress(materialsDownloadInfo);
        });

        mTextFlowerViewModel.getDownloadSuccess().observe(this, materialsDownloadInfo -> {
            // A finished download resets the header highlight and clears the adapter's downloading
            // mark for that content id.
            relativeLayout.setBackground(mActivity.getResources().getDrawable(R.drawable.text_bubble_normal_bg));
            SmartLog.d(TAG, "success:" + materialsDownloadInfo.getMaterialBean().getLocalPath());
            textFlowerAdapter.removeDownloadMaterial(materialsDownloadInfo.getContentId());
            int position = materialsDownloadInfo.getPosition();
            int dataPosition = materialsDownloadInfo.getDataPosition();
            if (position >= 0 && dataPosition < mFlowerList.size()) {
                // The bean is replaced only if the same id still sits at dataPosition, which
                // guards against the list having been refilled while the download ran.
                if (materialsDownloadInfo.getContentId().equals(mFlowerList.get(dataPosition).getId())) {
                    mFlowerList.set(dataPosition, materialsDownloadInfo.getMaterialBean());
                    textFlowerAdapter.notifyDataSetChanged();
                    // 如果正好是当前选中的，直接应用
                    if (position == textFlowerAdapter.getSelectPosition()) {
                        setFlowerPath(materialsDownloadInfo.getMaterialBean());
                        setEditPanelFlower(materialsDownloadInfo.getMaterialBean());
                    }
                }
            }
        });

        mTextFlowerViewModel.getFontColumn().observe(this, typefaceAsset -> {
            // Passes the typeface asset through to the text panel's view model.
            textPanelViewModel.setFontColumn(typefaceAsset);
        });

        mTextFlowerViewModel.getDownloadFail().observe(this, materialsDownloadInfo -> {
            textFlowerAdapter.removeDownloadMaterial(materialsDownloadInfo.getContentId());
            updateFail(materialsDownloadInfo);
        });

        mTextFlowerViewModel.getBoundaryPageData().observe(this, aBoolean -> {
            mHasNextPage = aBoolean;
        });
    }
    /**
     * The effect is removed from the asset and the panel even when no cell is selected; only the
     * grid refresh is skipped in that case.
     */
    public void clearFlowText(){
        setFlowerPath(null);
        setEditPanelFlower(null);
        // 刷新数据
        int lastSelectPosition = textFlowerAdapter.getSelectPosition();
        if (lastSelectPosition == -1) {
            return;
        }
        textFlowerAdapter.setSelectPosition(-1);
        textFlowerAdapter.notifyItemChanged(lastSelectPosition);
    }

    /**
     * 给选中文字设置花字
     */
    private void setFlowerPath(CloudMaterialBean cloudMaterialBean) {
        // The target is the preview's selected asset. When there is none and cover text is being
        // added, the material editor's selection is used instead. Anything that is not a word
        // asset is left unchanged.
        HVEAsset hveAsset = previewViewModel.getSelectedAsset();
        // 添加封面文字时，取素材编辑中选中的asset
        if (hveAsset == null && previewViewModel.isAddCoverTextStatus()) {
            hveAsset = mMaterialEditViewModel.getSelectAsset();
        }
        if (hveAsset == null) {
            return;
        }
        if (!(hveAsset instanceof HVEWordAsset)) {
            return;
        }

        HVEWordAsset wordAsset = (HVEWordAsset) hveAsset;
        EditorManager.getInstance().getEditor().getProjectId();
        // A null bean removes the effect; otherwise the bean's local path is set. Either way the
        // timeline and the material editor are refreshed.
        if (cloudMaterialBean == null) {
            wordAsset.removeFlowerWord();
        } else {
            wordAsset.setFlowerWord(cloudMaterialBean.getLocalPath());
        }
        previewViewModel.updateTimeLine();
        mMaterialEditViewModel.refresh();
    }

    /**
     * 给编辑面板设置花字
     */
    private void setEditPanelFlower(CloudMaterialBean cloudMaterialBean){
        textPanelViewModel.setFlowerContent(cloudMaterialBean);
    }

    /**
     *  设置失败
     */
    private void updateFail(MaterialsDownloadInfo materialsDownloadInfo) {
        // The failed bean replaces the list entry only when its id still matches, and only that
        // cell is redrawn. The failure toast is shown even when nothing matched.
        int position = materialsDownloadInfo.getPosition();
        int dataPosition = materialsDownloadInfo.getDataPosition();
        if (position >= 0 && dataPosition < mFlowerList.size()) {
            if (materialsDownloadInfo.getContentId().equals(mFlowerList.get(dataPosition).getId())) {
                mFlowerList.set(dataPosition, materialsDownloadInfo.getMaterialBean());
                textFlowerAdapter.notifyItemChanged(position);
            }
        }
        ToastWrapper.makeText(mActivity,getString(R.string.result_illegal), Toast.LENGTH_SHORT).show();
    }

    /**
     *  刷新进度
     */
    private void updateProgress(MaterialsDownloadInfo materialsDownloadInfo) {
        // A negative position, or a cell that is not currently bound, leaves the progress bars
        // unchanged.
        if (materialsDownloadInfo.getPosition() < 0) {
            return;
        }
        if (materialsDownloadInfo.getDataPosition() < mFlowerList.size()) {
            if (materialsDownloadInfo.getContentId().equals(mFlowerList.get(materialsDownloadInfo.getDataPosition()).getId())) {
                RViewHolder holder = (RViewHolder) mFlowerRecyclerView.findViewHolderForAdapterPosition(materialsDownloadInfo.getPosition());
                if (holder != null) {
                    ProgressBar progressBar = holder.itemView.findViewById(R.id.item_progress);
                    progressBar.setProgress(materialsDownloadInfo.getProgress());
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the timeout manager that initObject enabled.
        previewViewModel.destroyTimeoutManager();
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // previewViewModel is only assigned in initObject, so this null check covers a back press
        // that comes before setup.
        if (previewViewModel != null) {
            previewViewModel.destroyTimeoutManager();
        }
    }

    @Override
    protected int setViewLayoutEvent() {
        return 0;
    }
}
