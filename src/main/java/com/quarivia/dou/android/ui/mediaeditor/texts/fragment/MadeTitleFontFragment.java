/*
 * Shows a paged grid of fonts with a fixed default-font header cell, and keeps the chosen font in
 * shared view models. onCreateView runs initView, initObject and initData in that order, because
 * initObject's header and grid setup needs the RecyclerView that initView finds. TextInFo fills
 * the grid from a form POST and replaces mFontList on each reply, while scrolling to the end asks
 * TextEditFontViewModel for further pages. Selecting, clearing or downloading a font updates the
 * saved position in TextEditViewModel and the panel font through TextPanelViewModel. A timeout
 * from EditPreviewViewModel closes the screen while the fragment is in the foreground.
 */
package com.quarivia.dou.android.ui.mediaeditor.texts.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quarivia.dou.android.MyApp;
import com.quarivia.dou.android.R;
import com.quarivia.dou.android.handler.RemoteDataHandler;
import com.quarivia.dou.android.modle.ResponseData;
import com.quarivia.dou.android.modle.SucaiList;
import com.quarivia.dou.android.ui.common.bean.CloudMaterialBean;
import com.quarivia.dou.android.ui.common.utils.FoldScreenUtil;
import com.quarivia.dou.android.ui.common.utils.SizeUtils;
import com.quarivia.dou.android.ui.common.view.decoration.GridItemDividerDecoration;
import com.quarivia.dou.android.ui.common.view.loading.LoadingIndicatorView;
import com.quarivia.dou.android.ui.mediaeditor.texts.adapter.EditTextFontAdapter;
import com.quarivia.dou.android.ui.mediaeditor.texts.viewmodel.TextEditFontViewModel;
import com.quarivia.dou.android.ui.mediaeditor.texts.viewmodel.TextEditViewModel;
import com.quarivia.dou.android.ui.mediaeditor.texts.viewmodel.TextPanelViewModel;
import com.quarivia.dou.android.ui.mediaeditor.trackview.viewmodel.EditPreviewViewModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MadeTitleFontFragment extends Fragment {
    public static final String TAG = MadeTitleFontFragment.class.getSimpleName();

    /**
     * Captured in onAttach; onCreate reads it to reach the application, which works because
     * onAttach runs before onCreate.
     */
    protected FragmentActivity mActivity;

    private EditPreviewViewModel mEditPreviewViewModel;
    private TextEditFontViewModel mFontViewModel;
    private TextEditViewModel textEditViewModel;


    private RecyclerView mFontRecycleView;
    private EditTextFontAdapter mEditTextFontAdapter;
    private List<CloudMaterialBean> mFontList;

    private View defaultFontHeader;
    private TextPanelViewModel textPanelViewModel;
    private View headerSelect;
    private View headerNormal;

    private LoadingIndicatorView mLoadingIndicatorView;
    /**
     * Gates both paging paths in the scroll listener; it starts false, so no further page is
     * requested until it becomes true.
     */
    private Boolean mHasNextPage = false;
    /**
     * Set when onScrolled has already requested the next page during a drag, so the idle-state
     * check skips a second request; reset on every idle state that passes the adapter count check.
     */
    private boolean isScrolled = false;
    /**
     * Page counter: page 0 goes to the view model first, then it is set to 1 for the POST, and
     * each end-of-list hit increments it before loading.
     */
    private int mCurrentPage = 0;
    /**
     * True while the header cell (saved position -1) is the selection; the header click handler
     * does nothing while it is true.
     */
    private boolean isDefaultFont = true;

    /**
     * True between onPause and onResume, so a timeout that fires in the background does not
     * trigger a back press.
     */
    private boolean isBackground;

    /**
     * The view models use the host context as owner, so they are shared with the activity and
     * anything else scoped to it; if the context is not a ViewModelStoreOwner they stay null. A
     * missing last word style is seeded with setDefWordStyle(0) before the view models are used.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = getActivity();
        fragmentContext = getContext();
        if (fragmentContext instanceof ViewModelStoreOwner) {
            textEditViewModel = new ViewModelProvider((ViewModelStoreOwner) fragmentContext).get(TextEditViewModel.class);
            if (textEditViewModel.getLastWordStyle() == null) {
                textEditViewModel.setDefWordStyle(0);
            }
            mFontViewModel = new ViewModelProvider((ViewModelStoreOwner) fragmentContext).get(TextEditFontViewModel.class);
            mEditPreviewViewModel = new ViewModelProvider((ViewModelStoreOwner) fragmentContext).get(EditPreviewViewModel.class);
        }
    }

    /**
     * The order matters: initObject builds the grid inside the views initView found, and
     * initData's observer uses the view lifecycle, which exists once inflation is done.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.itemview_font_style, container, false);
        initView(view);
        initObject();
        initData();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        isBackground = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        isBackground = true;
    }

    private void initView(View view) {
        mLoadingIndicatorView = view.findViewById(R.id.indicator);
        mFontRecycleView = view.findViewById(R.id.recycleview);
    }

    private Context fragmentContext;

    /**
     * Runs after onAttach, so mActivity is already set when the application is read here.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        myApp = (MyApp) mActivity.getApplication();
    }

    private void initData() {
        // Observed with the view lifecycle, so the observer goes away with the view; a true value
        // closes the screen only while the fragment is not paused.
        mEditPreviewViewModel.getTimeout().observe(getViewLifecycleOwner(), isTimeout -> {
            if (isTimeout && !isBackground) {
                mActivity.onBackPressed();
            }
        });
    }

    protected void initObject() {
        // Fetched before initFontHead wires the click handlers, which call setEditPanelFont and
        // need this view model.
        textPanelViewModel = new ViewModelProvider(mActivity).get(TextPanelViewModel.class);
        initFontHead();
    }

    private MyApp myApp;

    private void initFontHead() {
        // The header is a square: the screen width minus 62dp, split 4 ways, or 8 ways on an
        // unfolded foldable. For example, a 1080px screen where 62dp is 186px gives (1080 - 186) /
        // 4 = 223px after integer division.
        int width = SizeUtils.screenWidth(mActivity);
        int value6 = SizeUtils.dp2Px(mActivity, 62);
        int itemSizeWidth;
        if (FoldScreenUtil.isFoldable() && FoldScreenUtil.isFoldableScreenExpand(getContext())) {
            itemSizeWidth = (width - value6) / 8;
        } else {
            itemSizeWidth = (width - value6) / 4;
        }
        defaultFontHeader = LayoutInflater.from(fragmentContext).inflate(R.layout.adapter_add_text_font_header, null, false);

        ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(itemSizeWidth, itemSizeWidth);
        params.bottomMargin = SizeUtils.dp2Px(mActivity, 8);
        defaultFontHeader.setLayoutParams(params);

        headerSelect = defaultFontHeader.findViewById(R.id.item_select_view);
        headerNormal = defaultFontHeader.findViewById(R.id.item_normal_view);

        Context context = getContext();
        // Returns early when no context is available; the header has been inflated by then, but no
        // adapter or listeners are attached.
        if (context == null) return;
        GridLayoutManager layoutManager = new GridLayoutManager(context, 4);
        // The 8dp transparent spacing is added only when no decoration exists, so gaps do not
        // stack if this runs again on the same RecyclerView.
        if (mFontRecycleView.getItemDecorationCount() == 0) {
            int space8 = SizeUtils.dp2Px(context, 8);
            GridItemDividerDecoration itemDecoration = new GridItemDividerDecoration(
                    space8,
                    space8,
                    ContextCompat.getColor(context, R.color.transparent));
            mFontRecycleView.addItemDecoration(itemDecoration);
        }

        // The adapter gets this same list object, so TextInFo's clear-and-refill followed by
        // notifyDataSetChanged is what changes the grid.
        mFontList = new ArrayList<>();
        mEditTextFontAdapter = new EditTextFontAdapter(fragmentContext, mFontList, R.layout.adapter_add_text_font_item);
        mEditTextFontAdapter.addHeaderView(defaultFontHeader);
        // With no item animator, the notifyItemChanged calls that swap the highlight redraw cells
        // at once, without animating the change.
        mFontRecycleView.setItemAnimator(null);
        mFontRecycleView.setAdapter(mEditTextFontAdapter);
        mFontRecycleView.setLayoutManager(layoutManager);
        // A saved position other than -1 means a custom font was chosen earlier, so the header
        // shows its normal state and the adapter restores that highlight; -1 selects the header.
        int lastPosition = textEditViewModel.getTextFontPosition();
        if (lastPosition != -1) {
            isDefaultFont = false;
            headerSelect.setVisibility(View.INVISIBLE);
            headerNormal.setVisibility(View.VISIBLE);
            mEditTextFontAdapter.setSelectPosition(lastPosition);

        } else {
            isDefaultFont = true;
            headerSelect.setVisibility(View.VISIBLE);
            headerNormal.setVisibility(View.INVISIBLE);
        }
        initTextFont();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mEditPreviewViewModel.destroyTimeoutManager();
    }

    private void setEditPanelFont(CloudMaterialBean bean) {
        textPanelViewModel.setFontContent(bean);
    }

    private void initTextFont() {

        // Switching back to the default font stores -1, clears the adapter highlight and refreshes
        // only the row that was lit; setEditPanelFont(null) passes no font bean to the panel.
        defaultFontHeader.setOnClickListener(v -> {
            if (!isDefaultFont) {
                textEditViewModel.setTextFontPosition(-1);
                isDefaultFont = true;
                headerSelect.setVisibility(View.VISIBLE);
                headerNormal.setVisibility(View.INVISIBLE);
                int oldPosition = mEditTextFontAdapter.getSelectPosition();
                mEditTextFontAdapter.setSelectPosition(-1);
                if (oldPosition != -1) {
                    mEditTextFontAdapter.notifyItemChanged(oldPosition);
                }
                setEditPanelFont(null);
            }
        });
        mEditTextFontAdapter.setOnItemClickListener(new EditTextFontAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, int adapterPosition) {
                // The saved position is updated even when the same cell is tapped again, but the
                // highlight, font path and panel font change only on a real switch. `position`
                // drives selection, while `adapterPosition` indexes mFontList.
                int oldPosition = mEditTextFontAdapter.getSelectPosition();
                textEditViewModel.setTextFontPosition(position);
                //正常切换
                if (oldPosition != position) {
                    isDefaultFont = false;
                    headerSelect.setVisibility(View.INVISIBLE);
                    headerNormal.setVisibility(View.VISIBLE);
                    mEditTextFontAdapter.setSelectPosition(position);
                    if (oldPosition != -1) {
                        mEditTextFontAdapter.notifyItemChanged(oldPosition);
                    }
                    mEditTextFontAdapter.notifyItemChanged(position);
                    textEditViewModel.setFontPath(mFontList.get(adapterPosition).getLocalPath(), mFontList.get(adapterPosition).getId());
                    setEditPanelFont(mFontList.get(adapterPosition));
                }
            }

            @Override
            public void onDownloadClick(int position, int adapterPosition) {
                int oldPosition = mEditTextFontAdapter.getSelectPosition();
                mEditTextFontAdapter.setSelectPosition(position);
                CloudMaterialBean bean = mFontList.get(adapterPosition);
                mEditTextFontAdapter.addDownloadMaterial(bean);
                mFontViewModel.downloadColumn(oldPosition, position, adapterPosition, bean);
            }
        });
        // Page 0 goes to the view model and page 1 to the POST, so mCurrentPage is 1 when
        // scrolling starts and the first end-of-list load asks for page 2.
        mFontViewModel.loadMaterials(mCurrentPage);
        mCurrentPage = 1;
        TextInFo(mCurrentPage);
        if (mFontRecycleView != null) {
            mFontRecycleView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    // When scrolling settles on a fully visible last cell and onScrolled has not
                    // already asked for a page, the next page is requested here.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        if (mEditTextFontAdapter.getItemCount() >= mEditTextFontAdapter.getOriginalItemCount()) {
                            GridLayoutManager layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();

                            if (!isScrolled && mHasNextPage && layoutManager != null && layoutManager.findLastCompletelyVisibleItemPosition() == layoutManager.getItemCount() - 1) {
                                mCurrentPage++;
                                mFontViewModel.loadMaterials(mCurrentPage);
                            }
                            isScrolled = false;
                        }
                    }
                }

                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    GridLayoutManager layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
                    // Requires dy > 0, so only a downward scroll that brings the last cell fully
                    // into view triggers a load.
                    if (mHasNextPage && layoutManager != null && layoutManager.findLastCompletelyVisibleItemPosition() == layoutManager.getItemCount() - 1 && dy > 0) {
                        mCurrentPage++;
                        mFontViewModel.loadMaterials(mCurrentPage);
                        isScrolled = true;
                    }
                    if (layoutManager != null) {
                        int visibleCount = layoutManager.getChildCount();
                        int firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
                        if (firstVisiblePosition != RecyclerView.NO_POSITION) {
                            // Runs once, on the first scroll callback with visible children and a
                            // non-empty list, and reports list entries 0 to visibleCount - 2 to
                            // the adapter; with 8 visible children that is entries 0 to 6.
                            if (visibleCount > 0 && !isFirst && mFontList.size() > 0) {
                                isFirst = true;
                                for (int i = 0; i < visibleCount - 1; i++) {
                                    CloudMaterialBean first = mFontList.get(i);
                                    mEditTextFontAdapter.addFirstScreenMaterial(first);
                                }
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Holds the rows parsed from the latest successful reply; it is rebuilt on each one.
     */
    private ArrayList<SucaiList> mList;
    /**
     * Becomes true once the first-screen entries have been reported, so that step is not repeated.
     */
    private boolean isFirst;

    /**
     * Posts video_type "1", the given page number and a fixed page size of 20 as form parameters.
     * Only a reply code of 200 changes the grid; any other code leaves mFontList as it was.
     */
    public void TextInFo(int mCurrentPage) {
        HashMap<String, String> params = new HashMap<String, String>();
        String TypeId1 = "1";
        params.put("video_type", TypeId1);
        params.put("pagenumber", String.valueOf(mCurrentPage));
        int numberJson =20;
        params.put("pagesize", String.valueOf(numberJson));
        String APP_SERVICE_CODE = "https://app.service.example/ai2026/a_text.php?commend=tupiantop";
        RemoteDataHandler.asyncListPost(APP_SERVICE_CODE, params, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData responseData) {
                if (responseData.getCode() == 200) {
                    ArrayList<SucaiList> data = SucaiList.newInstanceList(responseData.getJson());
                    mList = new ArrayList<SucaiList>();
                    mList.addAll(data);
                    // Clearing first means each successful reply replaces the list instead of
                    // appending to it, so the grid shows exactly the latest page.
                    mFontList.clear();
                    for (int i = 0; i < mList.size(); i++) {
                        // Each server row maps onto a CloudMaterialBean: path becomes the local
                        // path, video_image the preview URL, app_nokey the id, goods_name the
                        // name, and the bucket name is copied as is.
                        CloudMaterialBean cloudMaterialBean = new CloudMaterialBean();
                        SucaiList sucaiList = mList.get(i);
                        cloudMaterialBean.setLocalPath(sucaiList.getPath());
                        cloudMaterialBean.setPreviewUrl(sucaiList.getVideo_image());
                        cloudMaterialBean.setId(sucaiList.getApp_nokey());
                        cloudMaterialBean.setName(sucaiList.getGoods_name());
                        cloudMaterialBean.setBucketName(sucaiList.getBucketName());
                        mFontList.add(cloudMaterialBean);
                    }
                    mEditTextFontAdapter.notifyDataSetChanged();
                }
            }
        });
    }
}
