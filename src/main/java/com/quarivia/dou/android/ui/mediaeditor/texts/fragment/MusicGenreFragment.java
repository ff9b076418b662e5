/*
 * Shows a grid of music genres to pick from, with a header cell in front that clears the choice.
 * initView finds the views. initObject builds the list, adapter, grid and header sized to the
 * screen. initData fills the list from a fixed set of entries and hides the loading views, and
 * initEvent wires the clicks. A chosen genre's code and title go to EditMusicActivity through its
 * static reference, and the adapter's select position, where -1 means none, is the state both
 * click handlers read and reset.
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
import com.quarivia.dou.android.ui.common.BaseFragment;
import com.quarivia.dou.android.ui.common.bean.CloudMaterialBean;
import com.quarivia.dou.android.ui.common.utils.FoldScreenUtil;
import com.quarivia.dou.android.ui.common.utils.ScreenUtil;
import com.quarivia.dou.android.ui.common.utils.SizeUtils;
import com.quarivia.dou.android.ui.common.view.decoration.GridItemDividerDecoration;
import com.quarivia.dou.android.ui.common.view.loading.LoadingIndicatorView;
import com.quarivia.dou.android.ui.mediaeditor.texts.adapter.MusicBubblesAdapter;

import java.util.ArrayList;
import java.util.List;

public class MusicGenreFragment extends BaseFragment {

    private static final String TAG = "MusicGenreFragment";
    private RecyclerView mBubblesRecyclerView;
    private MusicBubblesAdapter textBubblesAdapter;
    /**
     * Handed to the adapter in initObject and then cleared and refilled in place by BubblesInFo,
     * never reassigned.
     */
    private List<CloudMaterialBean> mBubblesList;
    private ConstraintLayout mBubblesLoadingLayout;
    private LoadingIndicatorView mBubblesIndicatorView;
    private int mCurrentPage = 0;
    private List<ItemEntity> popList;
    private MyApp myApp;
    private View cancelBubblesHeader;
    private RelativeLayout rlHead;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        navigationBarColor = R.color.color_20;
        super.onCreate(savedInstanceState);
        myApp = (MyApp) mActivity.getApplication();
    }

    @Override
    protected void initView(View view) {
        mBubblesLoadingLayout = view.findViewById(R.id.loading_layout);
        mBubblesIndicatorView = view.findViewById(R.id.indicator);
        mBubblesRecyclerView = view.findViewById(R.id.rl_pic);
    }
    /**
     * Rebuilds mBubblesList from popList in the same order, copying each entry's code into the
     * bean id and its title into the name, then redraws and hides the loading views. Needs
     * initObject and initData to have run first, since it uses the list, the adapter and popList.
     */
    public void BubblesInFo(int dataId) {
        mBubblesList.clear();
        for (int i = 0; i < popList.size(); i++) {
            CloudMaterialBean bean = new CloudMaterialBean();
            ItemEntity itemEntity = popList.get(i);
            bean.setId(itemEntity.mCode);
            bean.setName(itemEntity.mTitle);
            mBubblesList.add(bean);
        }

        textBubblesAdapter.notifyDataSetChanged();
        mBubblesLoadingLayout.setVisibility(View.GONE);
        mBubblesIndicatorView.hide();
        Log.e(TAG, "222气泡:" + mBubblesList);
    }
    /**
     * Fixed genre entries in grid order; each has a display title, the same drawable, type 4 and
     * an English code.
     */
    private List<ItemEntity> createTimbreItems() {
        List<ItemEntity> items = new ArrayList<>();
        items.add(new ItemEntity("民谣",    R.drawable.crop_9_16, 4, "Folk"));
        items.add(new ItemEntity("流行", R.drawable.crop_9_16, 4, "Pop"));
        items.add(new ItemEntity("摇滚", R.drawable.crop_9_16, 4, "Rock"));
        items.add(new ItemEntity("古风", R.drawable.crop_9_16, 4, "GuFeng Music"));
        items.add(new ItemEntity("朋克", R.drawable.crop_9_16, 4, "Punk"));
        items.add(new ItemEntity("乡村", R.drawable.crop_9_16, 4, "Country"));
        items.add(new ItemEntity("喊麦", R.drawable.crop_9_16, 4, "MC"));
        items.add(new ItemEntity("DJ", R.drawable.crop_9_16, 4, "DJ"));
        items.add(new ItemEntity("电音", R.drawable.crop_9_16, 4, "Electropop"));
        return items;
    }
    @Override
    protected void initObject() {
        setTimeoutEnable();
        boolean enable = FoldScreenUtil.isFoldable();
        int leftEntryWidth = 0;
        int leftEntryHeight = 0;
        // Header size: on an expanded foldable the width is one eighth, and the height is 26 dp
        // less than the width.
        if (enable && FoldScreenUtil.isFoldableScreenExpand(context)) {
            //左上角文字ICON自适应宽高
            leftEntryWidth = (SizeUtils.screenWidth(context) - SizeUtils.dp2Px(context, 56)) / 8;
            leftEntryHeight = leftEntryWidth - SizeUtils.dp2Px(context, 26);

        }else {
            // Otherwise four columns in portrait and eight in landscape. For example, if the
            // screen is 1080 px wide and 56 dp is 168 px and 26 dp is 78 px, then (1080 − 168) / 4
            // = 228 px wide and 228 − 78 = 150 px high.
            int column = ScreenUtil.isPortrait(context) ? 4 : 8;
            leftEntryWidth = (SizeUtils.screenWidth(context) - SizeUtils.dp2Px(context, 56)) / column;
            leftEntryHeight = leftEntryWidth - SizeUtils.dp2Px(context, 26);

        }
        mBubblesList = new ArrayList<>();
        textBubblesAdapter = new MusicBubblesAdapter(mActivity, mBubblesList, R.layout.adapter_music_bubbles_item );
        mBubblesRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity, RecyclerView.HORIZONTAL, false));
        // Grid span is 4 by default, 7 on an expanded foldable and 8 in landscape; the foldable
        // check comes first, so an expanded foldable in landscape still gets 7.
        int i = 4;
        if(FoldScreenUtil.isFoldable()&&FoldScreenUtil.isFoldableScreenExpand(mActivity)){
            i=7;
        } else if (!ScreenUtil.isPortrait(context)) {
            i = 8;
        }
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mActivity, i);
        // Adds the transparent 8 dp divider only when none is present, so running this again on
        // the same RecyclerView does not stack spacing.
        if(mBubblesRecyclerView.getItemDecorationCount() == 0){
            mBubblesRecyclerView.addItemDecoration(new GridItemDividerDecoration(
                    SizeUtils.dp2Px(mActivity, 8),
                    SizeUtils.dp2Px(mActivity, 8),
                    ContextCompat.getColor(mActivity, R.color.transparent)));
        }

        mBubblesRecyclerView.setLayoutManager(gridLayoutManager);
        // Without an item animator, the notifyItemChanged calls made on selection redraw cells
        // with no change animation.
        mBubblesRecyclerView.setItemAnimator(null);
        mBubblesRecyclerView.setAdapter(textBubblesAdapter);

        // Inflated against the RecyclerView without attaching, then given the size computed above
        // and added as the adapter's header; rlHead inside it is what the click handlers restyle.
        cancelBubblesHeader = LayoutInflater.from(mActivity).inflate(R.layout.adapter_bubbles_music_header, mBubblesRecyclerView, false);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(leftEntryWidth, leftEntryHeight);
        cancelBubblesHeader.setLayoutParams(layoutParams);
        textBubblesAdapter.addHeaderView(cancelBubblesHeader);

        rlHead = cancelBubblesHeader.findViewById(R.id.rl_head);


    }

    @Override
    protected void initData() {
        // The loading views shown here are hidden again at the end of BubblesInFo, which runs
        // straight away on this thread.
        mBubblesLoadingLayout.setVisibility(View.VISIBLE);
        mBubblesIndicatorView.show();
        popList = createTimbreItems();
        mCurrentPage = 1;
        BubblesInFo(1);

    }

    @Override
    protected void initEvent() {
        // Header tap restyles the header as selected and passes null so no genre is sent. It then
        // clears the adapter selection, redrawing the formerly selected cell if there was one.
        cancelBubblesHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rlHead.setBackground(mActivity.getResources().getDrawable(R.drawable.edit_text_style_shape));
                setBubblesPath(null);
                int selectPosition = textBubblesAdapter.getSelectPosition();
                textBubblesAdapter.setSelectPosition(-1);
                if (selectPosition != -1) {
                    textBubblesAdapter.notifyItemChanged(selectPosition);
                }
            }
        });
        textBubblesAdapter.setOnItemClickListener(new MusicBubblesAdapter.ItemClickListener() {


            @Override
            public void onItemClickListener(int p,int position) {
                rlHead.setBackground(mActivity.getResources().getDrawable(R.drawable.text_bubble_normal_bg));
                int selectPosition = textBubblesAdapter.getSelectPosition();
                if(selectPosition ==p){
                    textBubblesAdapter.setSelectPosition(-1);
                    textBubblesAdapter.notifyItemChanged(p);
                }
                //对象不相同、进行更新ui操作
                if(selectPosition != p){
                        textBubblesAdapter.setSelectPosition(p);
                        if(selectPosition !=-1){
                            textBubblesAdapter.notifyItemChanged(selectPosition);
                        }
                        textBubblesAdapter.notifyItemChanged(p);
                        setBubblesPath(mBubblesList.get(position));

                }


            }
        });
    }

    /**
     * Sends the bean's id (the English code) and its name (the title) to updateGenre. Does nothing
     * when the static activity reference is null or the bean is null, as on a header tap.
     */
    private void setBubblesPath(CloudMaterialBean bubblesContentBean) {
        if (EditMusicActivity.mEditMusicActivity == null || bubblesContentBean == null) {
            return;
        }
        EditMusicActivity.mEditMusicActivity.updateGenre(bubblesContentBean.getId(), bubblesContentBean.getName());
    }


    @Override
    protected int getContentViewId() {
        return R.layout.fragment_edit_music_bubbles;
    }

    @Override
    protected void initViewModelObserve() {

    }

    @Override
    protected int setViewLayoutEvent() {
        return 0;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }
    /**
     * 通道item单元
     */
    public class ItemEntity {
        /**
         * 标题
         */
        public String mTitle;
        /**
         * 图片
         */
        public int mIconId;

        public int mType;
        /**
         * BubblesInFo copies this into the bean id that setBubblesPath later passes to
         * updateGenre.
         */
        public String mCode;

        /**
         * 构造
         *
         * @param title  标题
         * @param iconId 图片id
         */
        public ItemEntity(String title, int iconId, int type, String code) {
            mTitle = title;
            mIconId = iconId;
            mType = type;
            mCode = code;
        }
    }


}
