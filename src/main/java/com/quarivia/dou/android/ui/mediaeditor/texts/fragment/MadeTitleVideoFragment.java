/*
 * Shows a four-column grid of twelve fixed swatch icons and tracks which one is highlighted. Its
 * BaseFragment hooks supply the layout, find the grid in initView, fetch EditPreviewViewModel in
 * initObject, and build the list and adapter in initEvent. The starting index comes from
 * TitleVideoFragment.getColor_id(). A tap reports its position through OnItemClickListener; the
 * fragment stores it in mNanPosition and moves the adapter's index, and a full redraw repaints the
 * highlight. A timeout from EditPreviewViewModel triggers a back press while the fragment is not
 * in the background.
 */
package com.quarivia.dou.android.ui.mediaeditor.texts.fragment;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quarivia.dou.android.R;
import com.quarivia.dou.android.ui.common.BaseFragment;
import com.quarivia.dou.android.ui.mediaeditor.audio.fragment.TitleVideoFragment;
import com.quarivia.dou.android.ui.mediaeditor.trackview.viewmodel.EditPreviewViewModel;
import com.quarivia.dou.android.ui.myapplication.utils.GridSpacingItemDecoration;
import com.quarivia.dou.android.utils.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

public class MadeTitleVideoFragment extends BaseFragment {
    public static final String TAG = MadeTitleVideoFragment.class.getSimpleName();

    private RecyclerViewAdapter mNanAdapter;
    private List<ItemEntity> mNanEntityList;
    /**
     * Index of the highlighted swatch, from 0 to 11 in the list below; seeded from
     * TitleVideoFragment and updated on each tap.
     */
    private int mNanPosition = 0;

    private EditPreviewViewModel mEditPreviewViewModel;

    private RecyclerView mNanType;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Assigned before super.onCreate runs, so any use of it during the base onCreate already
        // sees this color.
        navigationBarColor = R.color.color_20;
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_made_st_title;
    }

    @Override
    protected int setViewLayoutEvent() {
        return 8;
    }

    @Override
    protected void initView(View inflate) {
        mNanType = inflate.findViewById(R.id.audio_nan);

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initObject() {
        // Uses mFactory with the activity as owner, so this instance is shared with others scoped
        // to the same activity.
        mEditPreviewViewModel = new ViewModelProvider(mActivity, mFactory).get(EditPreviewViewModel.class);
    }

    @Override
    protected void initEvent() {
        // Observed with the fragment itself as lifecycle owner; initObject must run first, because
        // this uses mEditPreviewViewModel.
        mEditPreviewViewModel.getTimeout().observe(this, isTimeout -> {
            if (isTimeout && !isBackground) {
                mActivity.onBackPressed();
            }
        });

        mNanPosition = TitleVideoFragment.getColor_id();
        Log.e(TAG, "555555888 xxxxxxxxxxxxxxxxxxxxxxxxxxxxxx>>>>" + TitleVideoFragment.getColor_id());
        mNanEntityList = createAudioChangeItemsNan();
        // The adapter starts with mNanPosition as its index, so that swatch is highlighted on the
        // first bind.
        mNanAdapter = new RecyclerViewAdapter(mActivity,mNanPosition, mNanEntityList, new OnItemClickListener() {
            @Override
            public void onItemClick(final int position) {
                mNanPosition = position;
                mNanAdapter.setSeclection(position);
                // notifyDataSetChanged rebinds every cell, which clears the old highlight without
                // tracking which row held it.
                mNanAdapter.notifyDataSetChanged();
            }
        });
        int height = ScreenUtil.getPxByDp(6);
        // A span of 4 matches the GridLayoutManager below, with 6dp spacing between the swatches.
        mNanType.addItemDecoration(new GridSpacingItemDecoration(4, height, true));
        GridLayoutManager gridLayout4 = new GridLayoutManager(mActivity, 4);
        mNanType.setLayoutManager(gridLayout4);
        mNanType.setAdapter(mNanAdapter);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        mEditPreviewViewModel.destroyTimeoutManager();
    }

    @Override
    protected void initViewModelObserve() {
    }

    //定义一个OnItemClickListener接口
    public interface OnItemClickListener {
        /**
         * Called from a swatch cell with the position it was bound at.
         */
        void onItemClick(int position);
    }

    //创建一个条目类
    public class ItemEntity {
        public String mTitle;//条目的文字描述字符串
        public int mIconId;//条目的图片资源ID
        public boolean mIsSelected = false;
        public int mType;
        public String mCode;

        //构造函数，初始化条目数据，该方法需要传参，然后按照传入的参数创建相应的条目对象
        public ItemEntity(String title, int iconId, int type, String Code) {
            mTitle = title;
            mIconId = iconId;
            mType = type;
            mCode = Code;
        }
    }

    public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.ViewHolder> {

        //ItemEntity的集合
        private List<ItemEntity> list;
        private Context context;
        //记录当前选中的条目，-1表示默认都不选择，0表示默认选中第一个，1表示默认选中第二个，以此类推~~~
        private int index;
        //创建OnItemClickListener接口对象
        private OnItemClickListener onItemClickListener;

        //构造函数，初始化适配器的数据集合，这个方法在调用的时候需要传参的
        public RecyclerViewAdapter(Context context, int Selection, List<ItemEntity> mList, OnItemClickListener onItemClickListener) {
            this.context = context;
            this.list = mList;
            this.index = Selection;
            this.onItemClickListener = onItemClickListener;
        }

        //记录点选了第几个条目，刷新后该条目显示为选中状态，
        //这个方法在条目点击事件时候需要调用
        public void setSeclection(int position) {
            this.index = position;
        }

        @NonNull
        @Override
        public RecyclerViewAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflated against the parent with attachToRoot false, because RecyclerView attaches
            // item views itself.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.title_main_entry_item, parent, false);
            ViewHolder holder = new ViewHolder(view);
            return holder;
        }

        public class ViewHolder extends RecyclerView.ViewHolder {

            private ImageView mItemImg;
            private RelativeLayout mSelect_state;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                initView(itemView);
            }

            //设置数据，该方法在onBindViewHolder中调用
            public void bind(final ItemEntity entity, final int position, final OnItemClickListener onItemClickListener) {
                //设置条目的图标数据
                mItemImg.setImageResource(entity.mIconId);

                //设置条目的选中状态
                if (index == position) {
                    // The cell's selected state comes from comparing the adapter's current index
                    // with this position, so an old highlight clears only when its row is rebound.
                    mSelect_state.setSelected(true);
                } else {
                    mSelect_state.setSelected(false);
                }
                //设置条目的点击事件
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Passes the position captured at bind time, which stays valid because the
                        // list is not changed after it is created.
                        onItemClickListener.onItemClick(position);
                    }
                });
            }

            private void initView(View itemView) {
                mItemImg = itemView.findViewById(R.id.img_item);
                mSelect_state = itemView.findViewById(R.id.bg_select_state);
            }
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerViewAdapter.ViewHolder holder, final int position) {
            holder.bind(list.get(position), position, onItemClickListener);
        }

        @Override
        public int getItemCount() {
            return list.size();
        }
    }

    //准备条目的数据
    private List<ItemEntity> createAudioChangeItemsNan() {
        // Builds the twelve swatches in grid order; an item's place here is the index compared
        // with mNanPosition and the adapter's index.
        List<ItemEntity> mEntityList = new ArrayList<>();
        mEntityList.add(new ItemEntity("黑色", R.drawable.ico_t1, 0, "chinese"));
        mEntityList.add(new ItemEntity("白色", R.drawable.ico_t2, 1, "chinese"));
        mEntityList.add(new ItemEntity("蓝色", R.drawable.ico_t3, 2, "chinese"));
        mEntityList.add(new ItemEntity("绿色", R.drawable.ico_t4, 3, "chinese"));
        mEntityList.add(new ItemEntity("橙色", R.drawable.ico_t5, 4, "chinese"));
        mEntityList.add(new ItemEntity("红色", R.drawable.ico_t6, 5, "chinese"));
        mEntityList.add(new ItemEntity("青色", R.drawable.ico_t7, 6, "chinese"));
        mEntityList.add(new ItemEntity("肉色", R.drawable.ico_t8, 7, "chinese"));
        mEntityList.add(new ItemEntity("紫色", R.drawable.ico_t9, 8, "chinese"));
        mEntityList.add(new ItemEntity("灰色", R.drawable.ico_t10, 9, "chinese"));
        mEntityList.add(new ItemEntity("灰色", R.drawable.ico_t11, 10, "chinese"));
        mEntityList.add(new ItemEntity("灰色", R.drawable.ico_t12, 11, "chinese"));
        return mEntityList;
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Re-applies the base layout adjustment after a configuration change such as rotation.
        setDynamicViewLayoutChange();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the timeout manager even when the fragment goes away without a back press.
        mEditPreviewViewModel.destroyTimeoutManager();
    }

}
