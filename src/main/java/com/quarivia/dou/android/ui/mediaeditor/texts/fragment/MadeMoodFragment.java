/*
 * Shows a fixed grid of moods behind a blank leading header cell, and passes the chosen mood's
 * code and label to the music edit panel and the edit activity. initView finds the views,
 * initObject builds the adapter, grid and header, initData fills the list through BubblesInFo, and
 * initEvent wires the clicks. Each step relies on fields set by the one before it, so they must
 * run in that order. The selected index is kept by the adapter, and the handlers switch the header
 * background to match.
 */
package com.quarivia.dou.android.ui.mediaeditor.texts.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quarivia.dou.android.MyApp;
import com.quarivia.dou.android.R;
import com.quarivia.dou.android.ui.aivideo.EditMusicActivity;
import com.quarivia.dou.android.ui.common.AudioFragment;
import com.quarivia.dou.android.ui.common.bean.CloudMaterialBean;
import com.quarivia.dou.android.ui.common.utils.FoldScreenUtil;
import com.quarivia.dou.android.ui.common.utils.ScreenUtil;
import com.quarivia.dou.android.ui.common.utils.SizeUtils;
import com.quarivia.dou.android.ui.common.view.decoration.GridItemDividerDecoration;
import com.quarivia.dou.android.ui.common.view.loading.LoadingIndicatorView;
import com.quarivia.dou.android.ui.mediaeditor.texts.adapter.MusicBubblesAdapter;

import java.util.ArrayList;
import java.util.List;

public class MadeMoodFragment extends AudioFragment {

    private static final String TAG = "MadeMoodFragment";

    private int mCurrentPage =0;

    //泡泡
    private ConstraintLayout mBubblesLoadingLayout;
    private LoadingIndicatorView mBubblesIndicatorView;
    private RecyclerView mBubblesRecyclerView;
    /**
     * List handed to the adapter in initObject; BubblesInFo empties and refills this same
     * instance.
     */
    private List<CloudMaterialBean> mBubblesList;
    private MusicBubblesAdapter textBubblesAdapter;
    /**
     * Header cell placed before the mood cells; tapping it drops the current selection.
     */
    private View cancelBubblesHeader;

    private MyApp myApp;
    /**
     * rl_head inside the header; one drawable is set after a header tap and another after a mood
     * tap.
     */
    private RelativeLayout rlHead;

    /**
     * Filled by initData from createTimbreItems; until then it is null, so BubblesInFo cannot run
     * earlier.
     */
    private List<MadeMoodFragment.ItemEntity> popList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the base class's onCreate already sees this colour.
        navigationBarColor = R.color.bgm;
        super.onCreate(savedInstanceState);
        myApp = (MyApp) mActivity.getApplication();
    }

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_edit_made_bubbles;
    }

    @Override
    protected void initView(View view) {
        // Only finds views; later setup steps dereference these fields, so this must come first.
        mBubblesLoadingLayout = view.findViewById(R.id.loading_layout);
        mBubblesIndicatorView = view.findViewById(R.id.indicator);
        mBubblesRecyclerView = view.findViewById(R.id.rl_pic);

    }
    /**
     * Empties the list and rebuilds one bean per entry, with mCode as id and mTitle as name, so a
     * second call still yields six beans. It then refreshes the whole adapter and hides the
     * loading views that initData showed.
     */
    public void BubblesInFo(int page) {
        mBubblesList.clear();
        for (int i = 0;i<popList.size();i++) {
            CloudMaterialBean bean =new CloudMaterialBean();
            MadeMoodFragment.ItemEntity item =popList.get(i);
            bean.setId(item.mCode);
            bean.setName(item.mTitle);
            mBubblesList.add(bean);
        }
        //更新界面
        textBubblesAdapter.notifyDataSetChanged();
        mBubblesLoadingLayout.setVisibility(View.GONE);
        /* 隐藏加载loading */
        mBubblesIndicatorView.hide();
        Log.e(TAG, "222气泡:" + mBubblesList);

    }

    @Override
    protected void initViewModelObserve() {

    }
    @Override
    protected void initObject() {
        setTimeoutEnable();
        int mWidth;
        int mHeight;
        // Header width is (screen width - 56dp) / columns. For example, at 1080px and density 3:
        // (1080 - 168) / 4 = 228px wide and 228 - 78 = 150px high in portrait. An expanded
        // foldable uses eighths with a height 26dp less than the width.
        if (FoldScreenUtil.isFoldable() && FoldScreenUtil.isFoldableScreenExpand(context)) {
            mWidth = (SizeUtils.screenWidth(context) - SizeUtils.dp2Px(context, 56))/8;
            mHeight =mWidth -SizeUtils.dp2Px(context, 26);
        }else {
            int num_width = ScreenUtil.isPortrait(context) ? 4 : 8;
            mWidth= (SizeUtils.screenWidth(context) - SizeUtils.dp2Px(context, 56))/num_width;
            mHeight =mWidth -SizeUtils.dp2Px(context, 26);
        }
        //列表初始化
        mBubblesList = new ArrayList<>();
        textBubblesAdapter = new MusicBubblesAdapter(mActivity, mBubblesList, R.layout.adapter_music_bubbles_item);
        mBubblesRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity, RecyclerView.HORIZONTAL,false));
        int span;
        if (FoldScreenUtil.isFoldable() && FoldScreenUtil.isFoldableScreenExpand(mActivity)) {
            span = 7;
        }else {
            span = ScreenUtil.isPortrait(context) ? 4 : 8;
        }
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mActivity, span);
        // The divider is added only to a view with no decorations yet, so a repeated initObject
        // does not add a second one.
        if (mBubblesRecyclerView.getItemDecorationCount() == 0) {
            mBubblesRecyclerView.addItemDecoration(
                    new GridItemDividerDecoration(SizeUtils.dp2Px(mActivity, 8),SizeUtils.dp2Px(mActivity, 8),
                            ContextCompat.getColor(mActivity, R.color.transparent)));
        }
        // Replaces the horizontal LinearLayoutManager set above with a span-column grid.
        mBubblesRecyclerView.setLayoutManager(gridLayoutManager);
        // Without an item animator, notifyItemChanged redraws cells immediately rather than
        // playing the default change animation.
        mBubblesRecyclerView.setItemAnimator(null);
        mBubblesRecyclerView.setAdapter(textBubblesAdapter);


        // Inflated with the RecyclerView as parent for its layout params but not attached; the
        // adapter shows it as its header at mWidth by mHeight.
        cancelBubblesHeader =  LayoutInflater.from(mActivity).inflate(R.layout.adapter_bubbles_music_header,mBubblesRecyclerView, false);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(mWidth,mHeight);
        cancelBubblesHeader.setLayoutParams(layoutParams);

        textBubblesAdapter.addHeaderView(cancelBubblesHeader);
        rlHead= cancelBubblesHeader.findViewById(R.id.rl_head);
    }

    @Override
    protected void initData() {
        //显示loading
        mBubblesLoadingLayout.setVisibility(View.VISIBLE);
        //刷新动画
        mBubblesIndicatorView.show();
        // Loading is shown, the six moods are built and shown, and loading is hidden again in one
        // synchronous pass.
        popList = createTimbreItems();
        mCurrentPage = 1;
        BubblesInFo(mCurrentPage);
    }

    /**
     * Depends on the header and adapter created in initObject.
     */
    @Override
    protected void initEvent() {

        /* 点击空白板 */
        cancelBubblesHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rlHead.setBackground(mActivity.getResources().getDrawable(R.drawable.edit_text_style_shape));
                // With a null bean, setBubblesPath calls neither target, so the panel and activity
                // keep the last mood they were given.
                setBubblesPath(null);
                int oldPosition = textBubblesAdapter.getSelectPosition();
                // -1 marks "no mood"; the old cell is redrawn only if one was selected.
                textBubblesAdapter.setSelectPosition(-1);
                if (oldPosition != -1) {
                    textBubblesAdapter.notifyItemChanged(oldPosition);
                }
            }
        });
        /* 泡泡列表 ,item点击 */
        textBubblesAdapter.setOnItemClickListener(new MusicBubblesAdapter.ItemClickListener() {
            @Override
            public void onItemClickListener(int position, int selectPosition) {
                rlHead.setBackground(mActivity.getResources().getDrawable(R.drawable.text_bubble_normal_bg));

                /* 上一次选中 */
                int oldPosition = textBubblesAdapter.getSelectPosition();
                // A second tap on the selected mood clears it. For example, with 1 selected,
                // tapping 1 sets -1 and redraws 1, and nothing is sent.
                if (oldPosition == position) {
                    textBubblesAdapter.setSelectPosition(-1);
                    textBubblesAdapter.notifyItemChanged(position);
                }
                // A different mood. For example, with 0 selected, tapping 4 selects 4, redraws 0
                // and 4, and sends the bean.
                if (oldPosition != position) {
                    textBubblesAdapter.setSelectPosition(position);
                    if (oldPosition != -1) {
                        textBubblesAdapter.notifyItemChanged(oldPosition);
                    }
                    /*  刷新当 前选中 */
                    textBubblesAdapter.notifyItemChanged(position);
                    // The bean is read from mBubblesList at the selectPosition the adapter
                    // supplies.
                    setBubblesPath(mBubblesList.get(selectPosition));
                }
            }
        });
    }


    /**
     * 设置选中的情绪
     */
    private void setBubblesPath(CloudMaterialBean bean) {
        // Both static targets are checked separately, so the mood goes to whichever of the panel
        // and activity exists; id is the code and name the display label.
        if (MusicEditPanelFragment.mMusicEditPanelFragment != null && bean != null) {
            MusicEditPanelFragment.mMusicEditPanelFragment.updateMood(bean.getId(),bean.getName());
        }
        if (EditMusicActivity.mEditMusicActivity != null &&
                bean != null) {
            EditMusicActivity.mEditMusicActivity.updateMood(bean.getId(),bean.getName());
        }
    }




    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected int setViewLayoutEvent() {
        return 0;
    }

    /**
     * Fixed list of six moods, all with the same drawable and type 4, so the label and code alone
     * distinguish them.
     */
    private List<MadeMoodFragment.ItemEntity> createTimbreItems() {
        List<MadeMoodFragment.ItemEntity> items = new ArrayList<>();
        items.add(new MadeMoodFragment.ItemEntity("兴奋", R.drawable.crop_9_16, 4,"Excited"));
        items.add(new MadeMoodFragment.ItemEntity("治愈", R.drawable.crop_9_16,4,"Healing"));
        items.add(new MadeMoodFragment.ItemEntity("浪漫", R.drawable.crop_9_16,4,"Romantic"));
        items.add(new MadeMoodFragment.ItemEntity("悲伤", R.drawable.crop_9_16,4,"Sorrow/Sad"));
        items.add(new MadeMoodFragment.ItemEntity("律动", R.drawable.crop_9_16,4,"Groovy/Funky"));
        items.add(new MadeMoodFragment.ItemEntity("平静", R.drawable.crop_9_16,4,"Calm/Relaxing"));
        return items;
    }

    /**
     * Inner class, so each instance holds a reference to the fragment; BubblesInFo reads only
     * mTitle and mCode.
     */
    public class ItemEntity {
        public String mTitle;
        public int mIconId;
        public int mType;
        public String mCode;

        public ItemEntity(String label, int iconId, int type_flag,String code) {
            mTitle = label;
            mIconId = iconId;
            mType = type_flag;
            mCode =code;
        }
    }
}
