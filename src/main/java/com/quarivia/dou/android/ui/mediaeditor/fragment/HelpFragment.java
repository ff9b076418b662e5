/*
 * Fragment showing a help list. It reads a video type from its "DATA" argument, posts a request
 * for one page of 20 entries, and appends the parsed ZhiboList entries to type_list. The adapter
 * displays that same list. After each successful load it attaches an ItemTouchHelper whose
 * callback lets the user long-press and drag rows, swapping entries in type_list to match. On
 * creation it also calls defaultShow on each of several editor activities whose static instance is
 * set.
 */
package com.quarivia.dou.android.ui.mediaeditor.fragment;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quarivia.dou.android.R;
import com.quarivia.dou.android.handler.RemoteDataHandler;
import com.quarivia.dou.android.modle.ResponseData;
import com.quarivia.dou.android.modle.ZhiboList;
import com.quarivia.dou.android.ui.aiimage.AiImageActivity;
import com.quarivia.dou.android.ui.aiimage.FreeImageActivity;
import com.quarivia.dou.android.ui.aivideo.EditMusicActivity;
import com.quarivia.dou.android.ui.aivideo.AiVideoActivity;
import com.quarivia.dou.android.ui.common.BaseFragment;
import com.quarivia.dou.android.ui.common.listener.OnClickRepeatedListener;
import com.quarivia.dou.android.ui.mediaeditor.DouActivity;
import com.quarivia.dou.android.ui.mediaeditor.DramaActivity;
import com.quarivia.dou.android.ui.mediaeditor.DramaDouActivity;
import com.quarivia.dou.android.ui.mediaeditor.MadeActivity;
import com.quarivia.dou.android.ui.mediaeditor.MadeDouActivity;
import com.quarivia.dou.android.ui.mediaeditor.VideoActivity;
import com.quarivia.dou.android.ui.video.ActionActivity;
import com.quarivia.dou.android.ui.video.AddPicActivity;
import com.quarivia.dou.android.ui.video.AddVideoActivity;
import com.quarivia.dou.android.ui.video.SubstitutionActivity;
import com.quarivia.dou.android.utils.VibratorUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

public class HelpFragment extends BaseFragment {

    public static final String TAG = HelpFragment.class.getSimpleName();

    private RecyclerView recyclerView;
    private HelpAdapter adapter;

    private ImageView mConfirmIv;
    private TextView tvTitle;
    private RelativeLayout loading_layout;

    private String videotype;
    /**
     * Page counter sent with the request. It starts at 1 and is never changed in this class, so
     * every successful load clears type_list first.
     */
    private int page_no = 1;

    /**
     * The same list object is handed to the adapter, so the drag swaps in onMove change the rows
     * shown.
     */
    private ArrayList<ZhiboList> type_list;

    private ItemTouchHelper mItemTouchHelper;

    /**
     * Stores the video type under "DATA", the key initView reads back.
     */
    public static HelpFragment newInstance(String data) {
        Bundle args = new Bundle();
        args.putString("DATA", data);
        HelpFragment fragment = new HelpFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate, so the value is already set when the base onCreate runs.
        navigationBarColor = R.color.color_20;
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.help_fragment;
    }

    @Override
    protected void initView(View view) {
        type_list = new ArrayList<>();
        recyclerView= (RecyclerView) view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        adapter = new HelpAdapter(getActivity());
        recyclerView.setAdapter(adapter);

        mConfirmIv = view.findViewById(R.id.iv_certain);
        tvTitle= view.findViewById(R.id.tv_title);
        loading_layout = (RelativeLayout) view.findViewById(R.id.loading_layout);
        // The confirm icon acts as a back button for the host activity.
        mConfirmIv.setOnClickListener(new OnClickRepeatedListener(view1 -> mActivity.onBackPressed()));

        // Relies on arguments set by newInstance; without them getArguments() returns null and
        // this line throws.
        videotype = getArguments().getString("DATA");

        ListViewInFo(videotype, page_no);
    }

    @Override
    protected void initObject() {
        // Each activity's static instance is checked for null before defaultShow is called, so
        // only those currently set are affected.
        if (MadeActivity.mMadeActivity!=null){
            MadeActivity.mMadeActivity.defaultShow();
        }
        if (MadeDouActivity.mMadeDouActivity!=null){
            MadeDouActivity.mMadeDouActivity.defaultShow();
        }
        if (DramaActivity.mDramaActivity!=null){
            DramaActivity.mDramaActivity.defaultShow();
        }
        if (DramaDouActivity.mDramaDouActivity!=null){
            DramaDouActivity.mDramaDouActivity.defaultShow();
        }
        if (VideoActivity.mVideoActivity!=null){
            VideoActivity.mVideoActivity.defaultShow();
        }
        if (AddVideoActivity.mAddVideoActivity!=null){
            AddVideoActivity.mAddVideoActivity.defaultShow();
        }
        if (ActionActivity.mActionActivity!=null){
            ActionActivity.mActionActivity.defaultShow();
        }
        if (SubstitutionActivity.mSubstitutionActivity!=null){
            SubstitutionActivity.mSubstitutionActivity.defaultShow();
        }

        if (AiImageActivity.mAiImageActivity!=null){
            AiImageActivity.mAiImageActivity.defaultShow();
        }

        if (AiVideoActivity.mAiVideoActivity!=null){
            AiVideoActivity.mAiVideoActivity.defaultShow();
        }

        if (EditMusicActivity.mEditMusicActivity!=null){
            EditMusicActivity.mEditMusicActivity.defaultShow();
        }

        if (DouActivity.mDouActivity!=null){
            DouActivity.mDouActivity.defaultShow();
        }

        if (FreeImageActivity.mFreeImageActivity!=null){
            FreeImageActivity.mFreeImageActivity.defaultShow();
        }

        if (AddPicActivity.mAddPicActivity!=null){
            AddPicActivity.mAddPicActivity.defaultShow();
        }

    }

    @Override
    protected void initEvent() {
    }

    @Override
    protected void initViewModelObserve() {

    }

    @Override
    protected void initData() {
        tvTitle.setText("常见问题");
        tvTitle.setTextSize(16.0f);
    }


    public void ListViewInFo(String videotype, int page) {
        // Request parameters: the video type, the page number and a fixed page size of 20.
        HashMap<String, String> map = new HashMap<>();
        map.put("videotype",videotype);
        map.put("pagenumber", String.valueOf(page));
        map.put("pagesize", String.valueOf(20));
        RemoteDataHandler.asyncListPost("https://app.example/ai2026/a_sucai.php?commend=videohelplist", map, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData responseData) {
                // Only code 200 is handled; any other response leaves the list as it was.
                if (responseData.getCode() == 200) {
                    String result = responseData.getJson();

                    // On the first page, clears the old entries and notifies the adapter so it
                    // shows no stale rows before the new ones are appended.
                    if (page_no == 1) {
                        type_list.clear();
                        adapter.notifyDataSetChanged();
                    }
                    ArrayList<ZhiboList> mType_list;
                    // Parses the JSON payload into entries and appends them to type_list, which is
                    // then passed to the adapter.
                    mType_list = ZhiboList.newInstanceList(result);
                    type_list.addAll(mType_list);
                    adapter.setList(type_list);
                    // A fresh ItemTouchHelper is created and attached on every successful load.
                    mItemTouchHelper = new ItemTouchHelper(new MyItemTouchHelper());
                    mItemTouchHelper.attachToRecyclerView(recyclerView);
                }
            }
        });
    }
    public class MyItemTouchHelper extends ItemTouchHelper.Callback {

        /**
         * onSwiped()中的代码执行之前，会先调用这个方法，我们可以设置滑动和拖曳的方向
         * @param recyclerView: RecyclerView
         * @param viewHolder: ViewHolder
         */
        @Override
        public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            // A grid can be dragged in all four directions and a linear list only up or down.
            // Swipe flags are 0 in both cases, so onSwiped never has work to do.
            if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
                final int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN
                        | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
                final int swipeFlags = 0;
                return makeMovementFlags(dragFlags, swipeFlags);
            } else {
                final int dragFlags = ItemTouchHelper.UP
                        | ItemTouchHelper.DOWN;
                final int swipeFlags = 0;
                return makeMovementFlags(dragFlags, swipeFlags);
            }
        }
        /**
         * 该方法中可以得到拖到动作触发的两个ViewHolder，然后执行notifyItemMoved(int, int)方法
         * @param recyclerView: RecyclerView
         * @param srcViewHolder: ViewHolder
         * @param targetViewHolder: ViewHolder
         * @return 是否移动
         */
        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder srcViewHolder, RecyclerView.ViewHolder targetViewHolder) {
            //得到当拖拽的viewHolder的Position
            int fromPosition = srcViewHolder.getAdapterPosition();
            //拿到当前拖拽到的item的Position
            int toPosition = targetViewHolder.getAdapterPosition();
            // Moves the item by swapping neighbours one step at a time. Going from 1 to 4 swaps
            // pairs (1,2), (2,3) and (3,4): the dragged entry lands at 4 and entries 2 to 4 each
            // shift up by one, matching what notifyItemMoved shows.
            if (fromPosition < toPosition) {
                for (int i = fromPosition; i < toPosition; i++) {
                    Collections.swap(type_list, i, i + 1);
                }
            } else {
                for (int i = fromPosition; i > toPosition; i--) {
                    Collections.swap(type_list, i, i - 1);
                }
            }
            // The adapter is notified after type_list has changed, so the row positions match the
            // data.
            adapter.notifyItemMoved(fromPosition, toPosition);
            return true;

        }

        /**
         * 当长按选中item的时候（拖拽开始的时候）调用
         * @param viewHolder: ViewHolder
         * @param actionState: int
         */
        @Override
        public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
            // Any non-idle state means a drag has begun: the row gets a gray background and the
            // device vibrates with a value of 100.
            if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
                viewHolder.itemView.setBackgroundResource(R.drawable.bg_circle_gray_recycler);

                // 震动
                VibratorUtils.Vibrate(getActivity(), 100L);
            }
            super.onSelectedChanged(viewHolder, actionState);
        }

        /**
         * 当手指松开的时候（拖拽完成的时候）调用
         * @param recyclerView: RecyclerView
         * @param viewHolder: ViewHolder
         */
        @Override
        public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            super.clearView(recyclerView, viewHolder);
            final ZhiboList zhibo = type_list.get(viewHolder.getAdapterPosition());
            // A resource id of 0 clears the drag background when the finger is released.
            viewHolder.itemView.setBackgroundResource(0);
        }

        /**
         * 是否允许长按(设置支持长按拖拽)
         */
        @Override
        public boolean isLongPressDragEnabled() {
            // A long press starts a drag without any extra trigger.
            return true;
        }
        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Recomputes the dynamic layout whenever the configuration changes.
        setDynamicViewLayoutChange();
    }

    @Override
    protected int setViewLayoutEvent() {
        return 4;
    }

}
