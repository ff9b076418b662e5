/*
 * Plays a vertically paged feed of work entries and, for the entry on screen, fills a bottom-sheet
 * detail panel and binds the action buttons around it. initView takes a shared list from
 * MainActivity, chosen by the purpose_type and video_type extras. After the pager's first layout
 * it calls startPlay and videoPosition for the start index, and each later selection of a
 * different page repeats that pair. startPlay moves the one shared VideoView into the selected
 * page's container; videoPosition reads the same entry from mVideoList, makes its order_id
 * current, requests its detail rows, loads more pages near the end and rebinds every click
 * listener. Network callbacks compare their order_id with the current field, so a late reply for a
 * page already left does not change the panel.
 */
package com.quarivia.dou.android.ui.template;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.quarivia.dou.android.MyApp;
import com.quarivia.dou.android.R;
import com.quarivia.dou.android.adapter.CommentDialogMutiAdapter;
import com.quarivia.dou.android.common.SystemHelper;
import com.quarivia.dou.android.dialog.BottomDialogFabu;
import com.quarivia.dou.android.handler.RemoteDataHandler;
import com.quarivia.dou.android.modle.OrderList;
import com.quarivia.dou.android.modle.ResponseData;
import com.quarivia.dou.android.ui.IndexActivity;
import com.quarivia.dou.android.ui.MainActivity;
import com.quarivia.dou.android.ui.aiimage.AiImageActivity;
import com.quarivia.dou.android.ui.aiimage.FreeImageActivity;
import com.quarivia.dou.android.ui.aivideo.AiVideoActivity;
import com.quarivia.dou.android.ui.mediaeditor.DouActivity;
import com.quarivia.dou.android.ui.mediaeditor.DramaActivity;
import com.quarivia.dou.android.ui.mediaeditor.MadeActivity;
import com.quarivia.dou.android.ui.mediaeditor.VideoActivity;
import com.quarivia.dou.android.ui.news.AddBaoMainActivity;
import com.quarivia.dou.android.ui.template.adapter.WorkPlayerAdapter;
import com.quarivia.dou.android.ui.video.ActionActivity;
import com.quarivia.dou.android.ui.video.AddVideoActivity;
import com.quarivia.dou.android.ui.video.SubstitutionActivity;
import com.quarivia.dou.android.utils.StatusBarUtil;
import com.quarivia.dou.android.videoplay.myplayer.activity.BaseActivity;
import com.quarivia.dou.android.videoplay.myplayer.util.Utils;
import com.quarivia.dou.android.videoplay.myplayer.util.cache.PreloadManager;
import com.quarivia.dou.android.videoplay.myplayer.util.cache.ProxyVideoCacheManager;
import com.quarivia.dou.android.videoplay.myplayer.widget.VerticalViewPager;
import com.quarivia.dou.android.videoplay.myplayer.widget.controller.TikTokController;
import com.quarivia.dou.android.view.RoundedImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The generic argument fixes the player type the base class keeps in mVideoView, which
 * initVideoView creates once and startPlay moves from page to page.
 */
public class WorkPlayerActivity extends BaseActivity<xyz.doikki.videoplayer.player.VideoView> {
    public static final String TAG = WorkPlayerActivity.class.getSimpleName();
    /**
     * 当前正在播放的位置
     */
    private int mCurPos;

    /**
     * ivBack finishes the activity; ivMenu is made visible and given a listener only for entries
     * the viewer does not own.
     */
    private ImageView ivBack, ivMenu;
    /**
     * Each child view of this pager carries a WorkPlayerAdapter.ViewHolder tag, and startPlay
     * searches those children by position.
     */
    private VerticalViewPager mViewPager;
    /**
     * Feed shown by the pager and the source for startPlay and videoPosition; each change to it
     * here is followed by notifyDataSetChanged on the adapter.
     */
    private List<OrderList> mVideoList = new ArrayList<>();
    private WorkPlayerAdapter mWorkPlayerAdapter;
    private TikTokController mController;
    /**
     * Shared preload controller from getInstance; paused while the pager scrolls, resumed when it
     * is idle, and cleared of tasks in onDestroy.
     */
    private PreloadManager mPreloadManager;
    /**
     * Static handle to the visible instance, used as the Context for the adapter and for intents
     * started from click handlers; set in initView and onResume, and cleared in onDestroy only
     * while it still points at the instance being destroyed.
     */
    public static WorkPlayerActivity mWorkPlayerActivity = null;
    /**
     * video_type of the entry last passed to videoPosition; the pause and resume handlers read it
     * at click time, and only the value "0" lets them touch the player.
     */
    private String old_video_type;


    /**
     * Adapter for the sheet's list; created in showSheetDialog, so showxxx and the video_info
     * callback need that method to have run.
     */
    private CommentDialogMutiAdapter bottomSheetAdapter;

    /**
     * Built once by showSheetDialog and reused for every entry; the close icon and the drag check
     * only dismiss it.
     */
    private BottomSheetDialog bottomSheetDialog;

    private RecyclerView rv_dialog_lists;

    /**
     * lay_out_333 holds the publish toggle or the copy action, lay_out_111 the new-creation
     * action, expand_ll the copy action inside the sheet.
     */
    private LinearLayout lay_out_333, lay_out_111, expand_ll;
    /**
     * The sheet views are bound in showSheetDialog, the lay_out_* text views in initViewPager;
     * videoPosition refills them for each entry.
     */
    private TextView text_loading, goods_info, lay_out_222_view, lay_out_333_text, goods_name, update_time;
    private RoundedImageView iv_image;

    /**
     * Rows for the sheet list: a header row carrying goods_attr, followed by the entry's works;
     * rebuilt by each accepted video_info reply.
     */
    private ArrayList<OrderList> user_list;
    private MyApp myApp;
    /**
     * order_id is replaced by videoPosition with the entry on screen; member_id is the profile
     * owner from the intent; the default of purpose_type is replaced by the intent value in
     * initView.
     */
    private String order_id, member_id, purpose_type = "1", video_type;
    /**
     * Source list from MainActivity; it stays the empty list created here when the purpose_type
     * and video_type pair matches none of the branches in initView.
     */
    private List<OrderList> list = new ArrayList<OrderList>();

    /**
     * Whether the server has more pages; seeded from MainActivity in addData and replaced by
     * isHasMore on each nonempty page reply.
     */
    private boolean list_flag = false;
    /**
     * Last page number requested; seeded from MainActivity's counter for the same list, so the
     * next request continues after the pages already loaded there.
     */
    private int page_no = 1;
    /**
     * Set before a page request and cleared when its reply arrives, so videoPosition has at most
     * one page request pending at a time.
     */
    private boolean isLoading = false;
    /**
     * Tappable text view of the page that startPlay last bound.
     */
    private LinearLayout mExpandableTextView;

    /**
     * Last offset reported by onSlide; the settling check in showSheetDialog compares it with
     * -0.28, and showxxx resets it to 0.
     */
    private float slideOffset = 0;

    @Override
    protected int getTitleResId() {
        return R.string.str_tiktok_2;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_work_player;
    }


    /**
     * Order matters here: the static handle is set before initViewPager because the adapter is
     * built with it, and addData needs the adapter that initViewPager creates.
     */
    @Override
    protected void initView() {
        super.initView();
        myApp = (MyApp) getApplication();
        // 用户实例化对象用，作为全局变量
        mWorkPlayerActivity = this;
        Toolbar toolbar = findViewById(R.id.toolbar);
        // The toolbar is padded after immersive mode is turned on, so its content clears the
        // status bar area.
        StatusBarUtil.immersive(this);
        StatusBarUtil.setPaddingSmart(this, toolbar);
        initViewPager();
        initVideoView();
        // The pager listener reads this field only when the scroll state changes, not while
        // initViewPager registers it.
        mPreloadManager = PreloadManager.getInstance(this);
        Intent index_intent = getIntent();
        // The index extra defaults to 0 and counts positions in mVideoList after addData has
        // dropped the first entry of the source list.
        int index = index_intent.getIntExtra("index", 0);
        order_id = index_intent.getStringExtra("order_id");
        purpose_type = index_intent.getStringExtra("purpose_type");
        member_id = index_intent.getStringExtra("member_id");
        video_type = index_intent.getStringExtra("video_type");

        // Picks the shared source list: "2" is the work list, "3" the like list, and "4" with
        // video_type "0" or "1" one of the two find lists. The purpose_type extra must be present,
        // since equals is called on it, and video_type is read only when purpose_type is "4".
        if (purpose_type.equals("2")) {
            list = MainActivity.getWorkList();
        } else if (purpose_type.equals("3")) {
            list = MainActivity.getLikeList();
        } else if (purpose_type.equals("4") && video_type.equals("0")) {
            list = MainActivity.getFind_0_List();
        } else if (purpose_type.equals("4") && video_type.equals("1")) {
            list = MainActivity.getFind_1_List();
        }

        // Beyond filling the feed, addData also restores the page counter and more-pages flag for
        // the same list.
        addData(list, purpose_type);
        // 这里注意需要设置当前的item
        mViewPager.setCurrentItem(index);
        // 等待mViewPager完成布局后再开始播放
        mViewPager.post(new Runnable() {
            // Both calls use the captured start index; startPlay finds pages only among the
            // pager's laid-out children, so calling it before layout would find no holder and
            // start no playback.
            @Override
            public void run() {
                // 开始播放当前位置
                startPlay(index);
                // 刷新当前视频的信息
                videoPosition(index);
            }
        });
    }


    /**
     * 初始化播放器
     */
    private void initVideoView() {
        // One player for the whole activity: startPlay releases it and re-parents it into each
        // newly selected page instead of creating a player per page.
        mVideoView = new xyz.doikki.videoplayer.player.VideoView(this);
        // With looping on, a finished video restarts on its page without further calls.
        mVideoView.setLooping(true);

        // startPlay hands each selected page's overlay view to this controller as a control
        // component.
        mController = new TikTokController(this);
        mVideoView.setVideoController(mController);
    }


    /**
     * Binds the top bar and action views, then the pager, its adapter and the page-change listener
     * that drives playback and preloading.
     */
    @SuppressLint("SetTextI18n")
    private void initViewPager() {
        ivBack = findViewById(R.id.iv_back);
        ivMenu = findViewById(R.id.iv_add);
        lay_out_333 = findViewById(R.id.lay_out_333);
        lay_out_111 = findViewById(R.id.lay_out_111);
        lay_out_222_view = findViewById(R.id.lay_out_222_view);
        lay_out_333_text = findViewById(R.id.lay_out_333_text);
        text_loading = findViewById(R.id.new_index);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        mViewPager = findViewById(R.id.vvp);
        // Keeps up to four pages on each side of the current one alive, so the neighbours stay
        // among the children startPlay searches.
        mViewPager.setOffscreenPageLimit(4);
        Log.e("新的", "mRecyclerViewPager==========播放=======22222=======" + mVideoList);
        // The adapter receives mVideoList and the static handle, which initView sets before
        // calling this method.
        mWorkPlayerAdapter = new WorkPlayerAdapter(mVideoList, mWorkPlayerActivity);
        mViewPager.setAdapter(mWorkPlayerAdapter);

        // Turns off the edge glow when dragging past the first or last page.
        mViewPager.setOverScrollMode(View.OVER_SCROLL_NEVER);
        //设置页面切换监听
        mViewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {

            //当前是否反向滚动
            private boolean mIsReverseScroll;
            //当前页面
            private int mCurItem;

            /**
             * 翻页过程中不断调用
             */
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // While position equals the page recorded at drag start, the direction is left as
                // is. Dragging back from item 5 reports position 4, so the flag becomes true;
                // dragging forward keeps reporting 5 until page 6 lands, and 6 gives false.
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
                if (position == mCurItem) {
                    return;
                }
                //position实时更新, 当前面板始终是position那个
                mIsReverseScroll = position < mCurItem;
            }

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // mCurPos is set in startPlay, so a selection that lands back on the playing page
                // neither restarts playback nor reloads the details.
                if (position == mCurPos) {
                    //说明没有翻页
                    return;
                }
                startPlay(position);
                videoPosition(position);
            }

            /**
             * 监听页面的滚动状态
             */
            @Override
            public void onPageScrollStateChanged(final int state) {
                super.onPageScrollStateChanged(state);
                // The item captured when the drag starts is the baseline onPageScrolled compares
                // against.
                if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                    //记录当前的位置
                    mCurItem = mViewPager.getCurrentItem();
                }
                // Both preload calls pass mCurPos, the page playing, not the page being scrolled
                // to, plus the direction from onPageScrolled.
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    //处于空闲状态时，恢复预加载
                    mPreloadManager.resumePreload(mCurPos, mIsReverseScroll);
                } else {
                    //处于滚动状态时，暂停预加载
                    mPreloadManager.pausePreload(mCurPos, mIsReverseScroll);
                }
            }
        });
    }

    /**
     * Plays the entry at position inside its page. The search depends on every pager child having
     * a ViewHolder tag with mPosition; when no child matches, the player stays where it was and
     * mCurPos is unchanged.
     */
    private void startPlay(int position) {
        //找到当前位置对应的itemView
        int count = mViewPager.getChildCount();

        for (int i = 0; i < count; i++) {
            View itemView = mViewPager.getChildAt(i);
            WorkPlayerAdapter.ViewHolder viewHolder = (WorkPlayerAdapter.ViewHolder) itemView.getTag();
            // Skips children kept as offscreen neighbours; only the holder for the requested
            // position is used.
            if (viewHolder.mPosition != position) {
                continue;
            }
            // Release and detach come before the video_type check, so moving to an entry that is
            // not played still stops the previous page's playback and takes the player out of its
            // container.
            mVideoView.release();
            Utils.removeViewFormParent(mVideoView);

            // position must be a valid index into mVideoList.
            OrderList orderList = mVideoList.get(position);
            // The preload manager maps the entry's source URL to the URL actually handed to the
            // player.
            String playUrl = mPreloadManager.getPlayUrl(orderList.video_url);
            // video_xy "1" fills the view by center-cropping; any other value uses the default
            // scale type.
            if (orderList.video_xy.equals("1")) {
                mVideoView.setScreenScaleType(xyz.doikki.videoplayer.player.VideoView.SCREEN_SCALE_CENTER_CROP);
            } else {
                mVideoView.setScreenScaleType(xyz.doikki.videoplayer.player.VideoView.SCREEN_SCALE_DEFAULT);
            }
            // The listener is rebound on the matched page each time that page becomes current.
            mExpandableTextView = mViewPager.getChildAt(i).findViewById(R.id.expandable_text);
            mExpandableTextView.setOnClickListener(
                    new View.OnClickListener() {
                        @SuppressLint("SetTextI18n")
                        @Override
                        public void onClick(View view) {
                            // A null member id, an empty one and the literal string "null" all
                            // count as signed out; signed-out taps open IndexActivity with
                            // index_type "video".
                            if (myApp.getMember_id() != null && !myApp.getMember_id().equals("") && !myApp.getMember_id().equals("null")) {
                                showxxx();
                            } else {
                                Intent intent = new Intent(mWorkPlayerActivity, IndexActivity.class);
                                intent.putExtra("index_type", "video");
                                startActivity(intent);
                            }
                        }
                    });
            // Recorded before the video_type exit, so onPageSelected and the preload calls treat
            // this page as current even when nothing plays.
            mCurPos = position;

            // Entries with video_type "1" stop here: no URL is set, no control component is added
            // and the player is not put back into any container.
            if (orderList.video_type.equals("1")) {
                return;
            }
            ProxyVideoCacheManager.getProxy(mWorkPlayerActivity).getProxyUrl(orderList.video_url);
            mVideoView.setUrl(playUrl);
            mController.addControlComponent(viewHolder.mTikTokView, true);
            // Index 0 makes the player the first child of the container, so it draws beneath the
            // page's other views.
            viewHolder.mPlayerContainer.addView(mVideoView, 0);
            mVideoView.start();
            // Stops the search once the matching page is playing.
            break;
        }
    }

    /**
     * Appends the given entries to mVideoList, drops the first element, refreshes the adapter,
     * then copies MainActivity's page counter and more-pages flag for the list chosen by new_index
     * and video_type.
     */
    public void addData(List<OrderList> orderLists, String new_index) {
        mVideoList.addAll(orderLists);
        // Removes the entry at index 0 of the combined list. From a five-entry source list,
        // positions 0 to 3 show source entries 1 to 4. On an empty list remove(0) throws
        // IndexOutOfBoundsException.
        mVideoList.remove(0);
        mWorkPlayerAdapter.notifyDataSetChanged();
        // These branches mirror initView's choice of source list, keyed here on new_index and the
        // video_type field.
        if (new_index.equals("2")) {
            page_no = MainActivity.getPage_work_num();
            list_flag = MainActivity.getFlag_work_list();
        } else if (new_index.equals("3")) {
            page_no = MainActivity.getPage_like_num();
            list_flag = MainActivity.getFlag_like_list();
        } else if (new_index.equals("4") && video_type.equals("0")) {
            page_no = MainActivity.getFind_0_num();
            list_flag = MainActivity.getFind_flag_0_list();
        } else if (new_index.equals("4") && video_type.equals("1")) {
            page_no = MainActivity.getFind_1_num();
            list_flag = MainActivity.getFind_flag_1_list();
        }
    }


    /**
     * Builds the detail sheet only on its first call; later calls return at the guard, so
     * goods_name, iv_image, expand_ll and the other sheet views stay the same objects and
     * videoPosition just refills them.
     */
    private void showSheetDialog() {
        if (bottomSheetDialog != null) {
            return;
        }
        @SuppressLint("InflateParams") View view = View.inflate(this, R.layout.dialog_bottomsheet, null);
        ImageView ivClose = view.findViewById(R.id.dialog_bottomsheet_iv_close);
        goods_name = view.findViewById(R.id.goods_name);
        update_time = view.findViewById(R.id.update_time);
        goods_info = view.findViewById(R.id.goods_info);
        expand_ll = view.findViewById(R.id.expand_ll);
        iv_image = view.findViewById(R.id.iv_image);
        rv_dialog_lists = view.findViewById(R.id.dialog_bottomsheet_rv_lists);
        // The close icon dismisses the dialog without dropping it, so the same dialog is shown
        // again by showxxx.
        ivClose.setOnClickListener(v -> bottomSheetDialog.dismiss());
        // user_list is first created here, which is why videoPosition calls this method before
        // video_info can deliver a reply.
        user_list = new ArrayList<>();
        bottomSheetAdapter = new CommentDialogMutiAdapter(this);
        rv_dialog_lists.setHasFixedSize(true);
        rv_dialog_lists.setLayoutManager(new LinearLayoutManager(this));
        // With item animations off, the full refreshes done by video_info and showxxx redraw the
        // rows in place.
        closeDefaultAnimator(rv_dialog_lists);
        rv_dialog_lists.setAdapter(bottomSheetAdapter);
// dialog相关设置
        bottomSheetDialog = new BottomSheetDialog(this, R.style.dialog);
        // The parent needed by BottomSheetBehavior.from below exists only after setContentView has
        // put the view into the dialog.
        bottomSheetDialog.setContentView(view);
        bottomSheetDialog.setCanceledOnTouchOutside(true);
// dialog下滑关闭相关
        BottomSheetBehavior mDialogBehavior = BottomSheetBehavior.from((View) view.getParent());
        // Peek height equals the full display height, so the collapsed state shows as much of the
        // sheet as the screen allows.
        mDialogBehavior.setPeekHeight(getWindowHeight());
        mDialogBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                // The hidden state is reset to collapsed, which leaves the settling check below as
                // the way a downward drag closes the dialog.
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    mDialogBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                } else {
                    if (newState == BottomSheetBehavior.STATE_SETTLING) {
                        // slideOffset runs from 0 at collapsed to -1 at hidden. Releasing at -0.3
                        // settles with an offset at or below -0.28 and dismisses; releasing at
                        // -0.2 does not.
                        if (slideOffset <= -0.28) {
                            bottomSheetDialog.dismiss();
                        }
                    }
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
                // Qualified with the activity because the parameter has the same name; the stored
                // value is what the settling check reads.
                WorkPlayerActivity.this.slideOffset = slideOffset;
            }
        });
    }

    /**
     * Zeroes every animation duration and turns off change animations. The cast holds while the
     * RecyclerView keeps its default item animator, which is a SimpleItemAnimator; a null
     * RecyclerView is ignored.
     */
    public void closeDefaultAnimator(RecyclerView recyclerView) {
        if (recyclerView == null) return;
        recyclerView.getItemAnimator().setAddDuration(0);
        recyclerView.getItemAnimator().setChangeDuration(0);
        recyclerView.getItemAnimator().setMoveDuration(0);
        recyclerView.getItemAnimator().setRemoveDuration(0);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
    }

    /**
     * Display height in pixels from the current resources, used as the sheet's peek height.
     */
    private int getWindowHeight() {
        Resources res = getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        return dm.heightPixels;
    }

    /**
     * Requires showSheetDialog to have run. The offset is cleared so the value left by the
     * previous drag cannot trigger a dismiss at the next settle.
     */
    @SuppressLint("NotifyDataSetChanged")
    public void showxxx() {
        bottomSheetAdapter.notifyDataSetChanged();
        slideOffset = 0;
        bottomSheetDialog.show();
    }


    /**
     * Requests the detail rows for one entry. A reply is used only if its code is 200 and the
     * requested order_id still equals the current field: request A, page to B, and A's late reply
     * is dropped.
     */
    public void video_info(String order_id) {
        Map<String, String> params = new HashMap<>();
        params.put("member_id", myApp.getMember_id());
        params.put("order_id", order_id);
        RemoteDataHandler.asyncPost("https://app.example/ai2026/a_video.php?commend=videomemberteaminfo", params, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData responseData) {
                // The order_id here is the parameter captured at request time; the field it is
                // compared with is overwritten by videoPosition on each page change.
                if (responseData.getCode() == 200 && order_id.equals(WorkPlayerActivity.this.order_id)) {
                    user_list.clear();
                    String data = responseData.getJson();
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(data);
                        // order_list becomes the entry rows; a JSONException from either key is
                        // printed and setList is not called.
                        ArrayList<OrderList> list = OrderList.newInstanceList(jsonObject.getString("order_list"));
                        // The first entry carries goods_attr in its goods_name slot; the works follow it.
                        OrderList orderList = new OrderList();
                        orderList.setGoods_name(jsonObject.getString("goods_attr"));
                        user_list.add(orderList);
                        user_list.addAll(list);
                        // The same user_list object is passed to the adapter on each accepted
                        // reply, followed by a full refresh.
                        bottomSheetAdapter.setList(user_list);
                        bottomSheetAdapter.notifyDataSetChanged();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }


    /**
     * Taking the handle back means intents started through it come from the instance now on
     * screen.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Taken back from a second player of this class that was opened on top.
        mWorkPlayerActivity = this;
    }

    /**
     * Preload tasks are removed through the shared manager. The handle is cleared only while it
     * still points here, so destroying an instance that has lost the handle leaves the other
     * instance's handle in place.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPreloadManager.removeAllPreloadTask();
        if (mWorkPlayerActivity == this) {
            mWorkPlayerActivity = null;
        }
    }


    /**
     * Loads one page of 20 entries for the same purpose, profile owner and video type, always
     * sending order_id "0" from a local that shadows the field. A page-1 reply replaces the feed;
     * later pages append to it.
     */
    public void ListViewInFo(int page) {
        String order_id = "0";
        Map<String, String> params = new HashMap<>();
        params.put("purpose_type", purpose_type);
        params.put("member_id", member_id);
        // my_member_id is the signed-in member, while member_id is the profile owner taken from
        // the intent.
        params.put("my_member_id", myApp.getMember_id());
        params.put("order_id", order_id);
        params.put("video_type", video_type);
        params.put("page", String.valueOf(page));
        params.put("pagesize", String.valueOf(20));
        RemoteDataHandler.asyncListPost("https://app.example/ai2026/a_order.php?commend=list", params, new RemoteDataHandler.Callback() {
            @SuppressLint("NotifyDataSetChanged")
            @Override
            public void dataLoaded(ResponseData responseData) {
                // Cleared before the code check, so a reply with any code lets videoPosition issue
                // the next request.
                isLoading = false;
                if (responseData.getCode() == 200) {
                    String data = responseData.getJson();
                    // A null or empty body, or the literal "[]", changes neither the feed nor
                    // list_flag.
                    if (data != null && !data.equals("") && !data.equals("[]")) {
                        list_flag = responseData.isHasMore();
                        ArrayList<OrderList> videoLine = OrderList.newInstanceList(data);
                        // Clearing on page 1 swaps the whole feed under the pager rather than
                        // appending to it.
                        if (page == 1) {
                            mVideoList.clear();
                        }
                        mVideoList.addAll(videoLine);
                        mWorkPlayerAdapter.notifyDataSetChanged();
                        Log.e("新的", "mRecyclerViewPager==========播放=======0000======="+mVideoList);
                    }
                }
            }
        });
    }


    /**
     * Runs after startPlay for the same position and rebinds the sheet and every action row to
     * mVideoList[pos]. Listeners made here capture info for that entry but read the order_id and
     * old_video_type fields at click time; those fields hold the same entry's values until another
     * page is selected.
     */
    public void videoPosition(int pos) {
        // Only the first call builds anything, but it must run before the sheet views below are
        // used.
        showSheetDialog();
        OrderList info = mVideoList.get(pos);
        old_video_type = info.video_type;
        // Replacing order_id makes any pending video_info, goods_hide or goods_show reply for the
        // previous entry skip its view update.
        order_id = info.order_id;
        Log.e(TAG, "AddPicActivity!--getCode--" + order_id);
        int ai_type, biaoqian_id, video_time, video_size;
        goods_name.setText(info.goods_name);
        update_time.setText(SystemHelper.getStandardDate(info.update_time));
        // The thumbnail uses the application Context, is center-cropped to 300 by 300, and Glide's
        // ALL strategy caches both the fetched data and the transformed result on disk.
        Glide.with(MyApp.getContext())
                .load(info.getVideour_image())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .centerCrop()
                .override(300, 300)
                .into(iv_image);
        // Starts fetching the sheet rows; they arrive later through the callback in video_info.
        video_info(order_id);

        // 接近列表末尾时加载下一页
        if (mVideoList.size() - pos < 3) {
            if (list_flag && !isLoading) {
                // Set before the request and cleared in the ListViewInFo callback.
                isLoading = true;
                page_no++;
                ListViewInFo(page_no);
            }
        }
        // These four fields must be decimal integer strings, or parseInt throws
        // NumberFormatException. ai_type later becomes index_id, biaoqian_id frames,
        // video_duration video_time and video_size size.
        ai_type = Integer.parseInt(info.ai_type);
        biaoqian_id = Integer.parseInt(info.biaoqian_id);
        video_time = Integer.parseInt(info.video_duration);
        video_size = Integer.parseInt(info.video_size);
        // The dialog pauses playback only when old_video_type is "0". Playback resumes on a
        // confirm with status "2" or on dismiss.
        lay_out_222_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BottomDialogFabu bottomDialogFabu = new BottomDialogFabu(WorkPlayerActivity.this) {
                    @Override
                    public void onConfirm(String status) {
                        if (status.equals("2")) {
                            if (old_video_type.equals("0") && mVideoView != null) {
                                mVideoView.resume();
                            }
                        }
                    }
                };
                bottomDialogFabu.show();
                // Pausing follows show(); entries of any other video_type are left alone.
                if (old_video_type.equals("0")) {
                    if (mVideoView != null) {
                        mVideoView.pause();
                    }
                }
                // The dismiss listener is attached after show() and covers every way the dialog
                // closes.
                bottomDialogFabu.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        if (old_video_type.equals("0")) {
                            if (mVideoView != null) {
                                mVideoView.resume();
                            }
                        }
                    }
                });

            }
        });
        // Only the work list ("2") of the signed-in member's own profile gets the publish toggle;
        // every other case gets the menu, the info view and the copy actions. This branch does not
        // change the visibility of ivMenu or lay_out_222_view.
        if (purpose_type.equals("2") && member_id.equals(myApp.getMember_id())) {
            // is_fabu "0" offers goods_show and "1" offers goods_hide; their replies swap the
            // label and listener again. Any other value leaves the label and listener from an
            // earlier entry.
            if (info.is_fabu.equals("0")) {
                lay_out_333_text.setText("公开作品");
                lay_out_333.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        goods_show(order_id);
                    }
                });
            } else if (info.is_fabu.equals("1")) {
                lay_out_333_text.setText("设为私密");
                lay_out_333.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        goods_hide(order_id);
                    }
                });
            }
        } else {
            // Visibility of ivMenu and lay_out_222_view is set only on this path.
            ivMenu.setVisibility(View.VISIBLE);
            lay_out_222_view.setVisibility(View.VISIBLE);
            ivMenu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same signed-in check as in startPlay: members open AddBaoMainActivity with
                    // this entry's order_id and image, others open IndexActivity.
                    if (myApp.getMember_id() != null && !myApp.getMember_id().equals("") && !myApp.getMember_id().equals("null")) {
                        Intent intent_menu = new Intent(mWorkPlayerActivity, AddBaoMainActivity.class);
                        intent_menu.putExtra("order_id", order_id);
                        intent_menu.putExtra("video_image", info.videour_image);
                        startActivity(intent_menu);
                    } else {
                        Intent intent = new Intent(mWorkPlayerActivity, IndexActivity.class);
                        intent.putExtra("index_type", "video");
                        startActivity(intent);
                    }
                }
            });

            // The label is fixed; the order_type and ai_type pair below chooses the mode text in
            // goods_info and the screen that lay_out_333 and expand_ll open, with expand_ll also
            // closing the sheet in most branches. A pair that matches no branch leaves goods_info
            // and both listeners as they were set for an earlier entry.
            lay_out_333_text.setText("一键同款");
            // order_type "1" passes the entry's video, duration and size as extras, with
            // order_type as the String "1", from_id "2" and index_id 1.
            if (info.order_type.equals("1") && info.ai_type.equals("0")) {
                goods_info.setText("娱乐模式");
                lay_out_333.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mWorkPlayerActivity, AddVideoActivity.class);
                        intent.putExtra("old_order_id", order_id);
                        intent.putExtra("goods_id", info.goods_id);
                        // The copy action passes order_video_url, not the video_url that startPlay
                        // plays.
                        intent.putExtra("video_url", info.order_video_url);
                        intent.putExtra("video_time", video_time);
                        intent.putExtra("order_type", "1");
                        intent.putExtra("ai_type", "0");
                        // width and height are passed as they are stored, without parsing.
                        intent.putExtra("video_width", info.width);
                        intent.putExtra("video_height", info.height);
                        intent.putExtra("from_id", "2");
                        intent.putExtra("index_id", 1);
                        startActivity(intent);
                    }
                });
                expand_ll.setOnClickListener
                        (
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        Intent intent = new Intent(mWorkPlayerActivity, AddVideoActivity.class);
                                        intent.putExtra("old_order_id", order_id);
                                        intent.putExtra("goods_id", info.goods_id);
                                        intent.putExtra("video_url", info.order_video_url);
                                        intent.putExtra("video_time", video_time);
                                        intent.putExtra("order_type", "1");
                                        intent.putExtra("ai_type", "0");
                                        intent.putExtra("video_width", info.width);
                                        intent.putExtra("video_height", info.height);
                                        intent.putExtra("from_id", "2");
                                        intent.putExtra("index_id", 1);
                                        startActivity(intent);
                                        bottomSheetDialog.dismiss();
                                    }
                                });
            } else if (info.order_type.equals("1") && info.ai_type.equals("1")) {
                // Same extras as the ai_type "0" case above, except ai_type "1".
                goods_info.setText("仿真模式");
                lay_out_333.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mWorkPlayerActivity, AddVideoActivity.class);
                        intent.putExtra("old_order_id", order_id);
                        intent.putExtra("goods_id", info.goods_id);
                        intent.putExtra("video_url", info.order_video_url);
                        intent.putExtra("video_time", video_time);
                        intent.putExtra("order_type", "1");
                        intent.putExtra("ai_type", "1");
                        intent.putExtra("video_width", info.width);
                        intent.putExtra("video_height", info.height);
                        intent.putExtra("from_id", "2");
                        intent.putExtra("index_id", 1);
                        startActivity(intent);
                    }
                });
                expand_ll.setOnClickListener
                        (
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        Intent intent = new Intent(mWorkPlayerActivity, AddVideoActivity.class);
                                        intent.putExtra("old_order_id", order_id);
                                        intent.putExtra("goods_id", info.goods_id);
                                        intent.putExtra("video_url", info.order_video_url);
                                        intent.putExtra("video_time", video_time);
                                        intent.putExtra("order_type", "1");
                                        intent.putExtra("ai_type", "1");
                                        intent.putExtra("video_width", info.width);
                                        intent.putExtra("video_height", info.height);
                                        intent.putExtra("from_id", "2");
                                        intent.putExtra("index_id", 1);
                                        startActivity(intent);
                                        bottomSheetDialog.dismiss();
                                    }
                                });
            } else if (info.order_type.equals("2") && info.ai_type.equals("0")) {
                // Same extras as the order_type "1" branches but with order_type "2"; in this
                // ai_type "0" case expand_ll opens the screen without dismissing the sheet.
                goods_info.setText("娱乐模式");
                lay_out_333.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mWorkPlayerActivity, AddVideoActivity.class);
                        intent.putExtra("old_order_id", order_id);
                        intent.putExtra("video_url", info.order_video_url);
                        intent.putExtra("goods_id", info.goods_id);
                        intent.putExtra("video_time", video_time);
                        intent.putExtra("order_type", "2");
                        intent.putExtra("ai_type", "0");
                        intent.putExtra("video_width", info.width);
                        intent.putExtra("video_height", info.height);
                        intent.putExtra("from_id", "2");
                        intent.putExtra("index_id", 1);
                        startActivity(intent);
                    }
                });
                expand_ll.setOnClickListener
                        (
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        Intent intent = new Intent(mWorkPlayerActivity, AddVideoActivity.class);
                                        intent.putExtra("old_order_id", order_id);
                                        intent.putExtra("video_url", info.order_video_url);
                                        intent.putExtra("goods_id", info.goods_id);
                                        intent.putExtra("video_time", video_time);
                                        intent.putExtra("order_type", "2");
                                        intent.putExtra("ai_type", "0");
                                        intent.putExtra("video_width", info.width);
                                        intent.putExtra("video_height", info.height);
                                        intent.putExtra("from_id", "2");
                                        intent.putExtra("index_id", 1);
                                        startActivity(intent);
                                    }
                                });
            } else if (info.order_type.equals("2") && info.ai_type.equals("1")) {
                // ai_type "1" variant of the order_type "2" route.
                goods_info.setText("仿真模式");
                lay_out_333.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mWorkPlayerActivity, AddVideoActivity.class);
                        intent.putExtra("old_order_id", order_id);
                        intent.putExtra("video_url", info.order_video_url);
                        intent.putExtra("goods_id", info.goods_id);
                        intent.putExtra("video_time", video_time);
                        intent.putExtra("order_type", "2");
                        intent.putExtra("ai_type", "1");
                        intent.putExtra("video_width", info.width);
                        intent.putExtra("video_height", info.height);
                        intent.putExtra("from_id", "2");
                        intent.putExtra("index_id", 1);
                        startActivity(intent);
                    }
                });
                expand_ll.setOnClickListener
                        (
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        Intent intent = new Intent(mWorkPlayerActivity, AddVideoActivity.class);
                                        intent.putExtra("old_order_id", order_id);
                                        intent.putExtra("video_url", info.order_video_url);
                                        intent.putExtra("goods_id", info.goods_id);
                                        intent.putExtra("video_time", video_time);
                                        intent.putExtra("order_type", "2");
                                        intent.putExtra("ai_type", "1");
                                        intent.putExtra("video_width", info.width);
                                        intent.putExtra("video_height", info.height);
                                        intent.putExtra("from_id", "2");
                                        intent.putExtra("index_id", 1);
                                        startActivity(intent);
                                        bottomSheetDialog.dismiss();
                                    }
                                });
            } else if (info.order_type.equals("80")) {
                // Matches on order_type alone, and ai_type only picks the label. order_type is put
                // as the int 80 and index_id as 0, so reading this order_type with getStringExtra
                // yields null, unlike the String form used by the "1" and "2" branches.
                if (info.ai_type.equals("1")) {
                    goods_info.setText("专业模式");
                } else {
                    goods_info.setText("基础模式");
                }
                lay_out_333.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mWorkPlayerActivity, AddVideoActivity.class);
                        intent.putExtra("old_order_id", order_id);
                        intent.putExtra("video_url", info.order_video_url);
                        intent.putExtra("goods_id", info.goods_id);
                        intent.putExtra("video_time", video_time);
                        intent.putExtra("order_type", 80);
                        intent.putExtra("ai_type", info.ai_type);
                        intent.putExtra("video_width", info.width);
                        intent.putExtra("video_height", info.height);
                        intent.putExtra("from_id", "2");
                        intent.putExtra("index_id", 0);
                        startActivity(intent);
                    }
                });
                expand_ll.setOnClickListener
                        (
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        Intent intent = new Intent(mWorkPlayerActivity, AddVideoActivity.class);
                                        intent.putExtra("old_order_id", order_id);
                                        intent.putExtra("video_url", info.order_video_url);
                                        intent.putExtra("goods_id", info.goods_id);
                                        intent.putExtra("video_time", video_time);
                                        intent.putExtra("order_type", 80);
                                        intent.putExtra("ai_type", info.ai_type);
                                        intent.putExtra("video_width", info.width);
                                        intent.putExtra("video_height", info.height);
                                        intent.putExtra("from_id", "2");
                                        intent.putExtra("index_id", 0);
                                        startActivity(intent);
                                        bottomSheetDialog.dismiss();
                                    }
                                });
            } else if (info.order_type.equals("10") && info.ai_type.equals("0")) {
                // Both order_type "10" branches pass the int 10, the entry's own ai_type and
                // index_id 2; only the label differs.
                goods_info.setText("普通模式");
                lay_out_333.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mWorkPlayerActivity, AddVideoActivity.class);
                        intent.putExtra("old_order_id", order_id);
                        intent.putExtra("video_url", info.order_video_url);
                        intent.putExtra("goods_id", info.goods_id);
                        intent.putExtra("video_time", video_time);
                        intent.putExtra("order_type", 10);
                        intent.putExtra("ai_type", info.ai_type);
                        intent.putExtra("video_width", info.width);
                        intent.putExtra("video_height", info.height);
                        intent.putExtra("from_id", "2");
                        intent.putExtra("index_id", 2);
                        startActivity(intent);
                    }
                });
                expand_ll.setOnClickListener
                        (
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        Intent intent = new Intent(mWorkPlayerActivity, AddVideoActivity.class);
                                        intent.putExtra("old_order_id", order_id);
                                        intent.putExtra("video_url", info.order_video_url);
                                        intent.putExtra("goods_id", info.goods_id);
                                        intent.putExtra("video_time", video_time);
                                        intent.putExtra("order_type", 10);
                                        intent.putExtra("ai_type", info.ai_type);
                                        intent.putExtra("video_width", info.width);
                                        intent.putExtra("video_height", info.height);
                                        intent.putExtra("from_id", "2");
                                        intent.putExtra("index_id", 2);
                                        startActivity(intent);
                                        bottomSheetDialog.dismiss();
                                    }
                                });
            } else if (info.order_type.equals("10") && info.ai_type.equals("1")) {
                // ai_type "1" variant; the extras match the branch above.
                goods_info.setText("生动模式");
                lay_out_333.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mWorkPlayerActivity, AddVideoActivity.class);
                        intent.putExtra("old_order_id", order_id);
                        intent.putExtra("video_url", info.order_video_url);
                        intent.putExtra("goods_id", info.goods_id);
                        intent.putExtra("video_time", video_time);
                        intent.putExtra("order_type", 10);
                        intent.putExtra("ai_type", info.ai_type);
                        intent.putExtra("video_width", info.width);
                        intent.putExtra("video_height", info.height);
                        intent.putExtra("from_id", "2");
                        intent.putExtra("index_id", 2);
                        startActivity(intent);
                    }
                });
                expand_ll.setOnClickListener
                        (
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        Intent intent = new Intent(mWorkPlayerActivity, AddVideoActivity.class);
                                        intent.putExtra("old_order_id", order_id);
                                        intent.putExtra("video_url", info.order_video_url);
                                        intent.putExtra("goods_id", info.goods_id);
                                        intent.putExtra("video_time", video_time);
                                        intent.putExtra("order_type", 10);
                                        intent.putExtra("ai_type", info.ai_type);
                                        intent.putExtra("video_width", info.width);
                                        intent.putExtra("video_height", info.height);
                                        intent.putExtra("from_id", "2");
                                        intent.putExtra("index_id", 2);
                                        startActivity(intent);
                                        bottomSheetDialog.dismiss();
                                    }
                                });
            } else if (info.order_type.equals("50")) {
                // Opens AiImageActivity with the three face fields, goods_attr as text and the
                // parsed ai_type as index_id.
                goods_info.setText("智能绘图");
                lay_out_333.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mWorkPlayerActivity, AiImageActivity.class);
                        intent.putExtra("old_order_id", order_id);
                        intent.putExtra("from_id", "2");
                        intent.putExtra("face", info.video_avatar);
                        intent.putExtra("face_a", info.wei_url);
                        intent.putExtra("face_b", info.face_b);
                        intent.putExtra("text", info.goods_attr);
                        intent.putExtra("index_id", ai_type);
                        startActivity(intent);
                    }
                });
                expand_ll.setOnClickListener
                        (
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        Intent intent = new Intent(mWorkPlayerActivity, AiImageActivity.class);
                                        intent.putExtra("old_order_id", order_id);
                                        intent.putExtra("from_id", "2");
                                        intent.putExtra("face", info.video_avatar);
                                        intent.putExtra("face_a", info.wei_url);
                                        intent.putExtra("face_b", info.face_b);
                                        intent.putExtra("text", info.goods_attr);
                                        intent.putExtra("index_id", ai_type);
                                        startActivity(intent);
                                        bottomSheetDialog.dismiss();
                                    }
                                });
            } else if (info.order_type.equals("51")) {
                // Same extras as the "50" route but to FreeImageActivity and without index_id.
                goods_info.setText("图片生成");
                lay_out_333.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mWorkPlayerActivity, FreeImageActivity.class);
                        intent.putExtra("old_order_id", order_id);
                        intent.putExtra("from_id", "2");
                        intent.putExtra("face", info.video_avatar);
                        intent.putExtra("face_a", info.wei_url);
                        intent.putExtra("face_b", info.face_b);
                        intent.putExtra("text", info.goods_attr);
                        startActivity(intent);
                    }
                });
                expand_ll.setOnClickListener
                        (
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        Intent intent = new Intent(mWorkPlayerActivity, FreeImageActivity.class);
                                        intent.putExtra("old_order_id", order_id);
                                        intent.putExtra("from_id", "2");
                                        intent.putExtra("face", info.video_avatar);
                                        intent.putExtra("face_a", info.wei_url);
                                        intent.putExtra("face_b", info.face_b);
                                        intent.putExtra("text", info.goods_attr);
                                        startActivity(intent);
                                        bottomSheetDialog.dismiss();
                                    }
                                });
            } else if (info.order_type.equals("60")) {
                // Opens AiVideoActivity with wei_url as face_w, the parsed video_size as size and
                // the parsed biaoqian_id as frames.
                if (info.ai_type.equals("1")) {
                    goods_info.setText("文生视频");
                } else {
                    goods_info.setText("图生视频");
                }
                lay_out_333.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mWorkPlayerActivity, AiVideoActivity.class);
                        intent.putExtra("old_order_id", order_id);
                        intent.putExtra("from_id", "2");
                        intent.putExtra("face", info.video_avatar);
                        intent.putExtra("face_w", info.wei_url);
                        intent.putExtra("size", video_size);
                        intent.putExtra("frames", biaoqian_id);
                        intent.putExtra("text", info.goods_attr);
                        intent.putExtra("index_id", ai_type);
                        startActivity(intent);
                    }
                });
                expand_ll.setOnClickListener
                        (
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        Intent intent = new Intent(mWorkPlayerActivity, AiVideoActivity.class);
                                        intent.putExtra("old_order_id", order_id);
                                        intent.putExtra("from_id", "2");
                                        intent.putExtra("face", info.video_avatar);
                                        intent.putExtra("face_w", info.wei_url);
                                        intent.putExtra("size", video_size);
                                        intent.putExtra("frames", biaoqian_id);
                                        intent.putExtra("text", info.goods_attr);
                                        intent.putExtra("index_id", ai_type);
                                        startActivity(intent);
                                        bottomSheetDialog.dismiss();
                                    }
                                });
            } else if (info.order_type.equals("70")) {
                // Opens VideoActivity in edit mode with the parsed ai_type as index_id and an
                // empty music_url.
                if (info.ai_type.equals("1")) {
                    goods_info.setText("专业模式");
                } else {
                    goods_info.setText("极速模式");
                }
                lay_out_333.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.setClass(mWorkPlayerActivity, VideoActivity.class);
                        intent.putExtra("edit_type", "edit");
                        intent.putExtra("index_id", ai_type);
                        intent.putExtra("old_order_id", order_id);
                        intent.putExtra("from_id", "2");
                        intent.putExtra("face", info.video_avatar);
                        intent.putExtra("size", video_size);
                        intent.putExtra("text", info.goods_attr);
                        intent.putExtra("music_url", "");
                        startActivity(intent);
                    }
                });
                expand_ll.setOnClickListener
                        (
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        Intent intent = new Intent();
                                        intent.setClass(mWorkPlayerActivity, VideoActivity.class);
                                        intent.putExtra("edit_type", "edit");
                                        intent.putExtra("index_id", ai_type);
                                        intent.putExtra("old_order_id", order_id);
                                        intent.putExtra("from_id", "2");
                                        intent.putExtra("face", info.video_avatar);
                                        intent.putExtra("size", video_size);
                                        intent.putExtra("text", info.goods_attr);
                                        intent.putExtra("music_url", "");
                                        startActivity(intent);
                                        bottomSheetDialog.dismiss();
                                    }
                                });
            }
        }
        // lay_out_111 is bound for every viewer, owner or not, and starts a new creation with
        // from_id "0" and no data from this entry; an order_type without a branch keeps the
        // listener set for an earlier entry.
        if (info.order_type.equals("1") && info.ai_type.equals("0")) {
            lay_out_111.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mWorkPlayerActivity, AddVideoActivity.class);
                    intent.putExtra("order_type", "1");
                    intent.putExtra("from_id", "0");
                    startActivity(intent);
                }
            });
        } else if (info.order_type.equals("1") && info.ai_type.equals("1")) {
            // order_type "1" with ai_type "1" opens the same route as both order_type "2" cases:
            // order_type "2".
            lay_out_111.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mWorkPlayerActivity, AddVideoActivity.class);
                    intent.putExtra("order_type", "2");
                    intent.putExtra("from_id", "0");
                    startActivity(intent);
                }
            });
        } else if (info.order_type.equals("2") && info.ai_type.equals("0")) {
            lay_out_111.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mWorkPlayerActivity, AddVideoActivity.class);
                    intent.putExtra("order_type", "2");
                    intent.putExtra("from_id", "0");
                    startActivity(intent);
                }
            });
        } else if (info.order_type.equals("2") && info.ai_type.equals("1")) {
            lay_out_111.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mWorkPlayerActivity, AddVideoActivity.class);
                    intent.putExtra("order_type", "2");
                    intent.putExtra("from_id", "0");
                    startActivity(intent);
                }
            });
        } else if (info.order_type.equals("10") && info.ai_type.equals("0")) {
            lay_out_111.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Both order_type "10" cases open ActionActivity; the ai_type "1" case adds an
                    // empty video_url, the int 0 as video_time and the Strings "0" as the sizes.
                    Intent intent = new Intent(mWorkPlayerActivity, ActionActivity.class);
                    intent.putExtra("order_type", "10");
                    intent.putExtra("from_id", "0");
                    startActivity(intent);
                }
            });
        } else if (info.order_type.equals("10") && info.ai_type.equals("1")) {
            lay_out_111.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mWorkPlayerActivity, ActionActivity.class);
                    intent.putExtra("video_url", "");
                    intent.putExtra("video_time", 0);
                    intent.putExtra("order_type", "10");
                    intent.putExtra("video_width", "0");
                    intent.putExtra("video_height", "0");
                    intent.putExtra("from_id", "0");
                    startActivity(intent);
                }
            });
        } else if (info.order_type.equals("50")) {
            lay_out_111.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // size is the String "0" here, while the "60" copy action above passes an int.
                    Intent intent = new Intent(mWorkPlayerActivity, AiImageActivity.class);
                    intent.putExtra("from_id", "0");
                    intent.putExtra("size", "0");
                    startActivity(intent);
                }
            });
        } else if (info.order_type.equals("51")) {
            lay_out_111.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mWorkPlayerActivity, FreeImageActivity.class);
                    intent.putExtra("from_id", "0");
                    intent.putExtra("size", "0");
                    startActivity(intent);
                }
            });
        } else if (info.order_type.equals("60")) {
            lay_out_111.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // frames is the String "121" here, while the "60" copy action above passes the
                    // parsed int biaoqian_id.
                    Intent intent = new Intent(mWorkPlayerActivity, AiVideoActivity.class);
                    intent.putExtra("from_id", "0");
                    intent.putExtra("size", "0");
                    intent.putExtra("frames", "121");
                    intent.putExtra("index_id", 1);
                    startActivity(intent);
                }
            });
        } else if (info.order_type.equals("70")) {
            lay_out_111.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setClass(mWorkPlayerActivity, VideoActivity.class);
                    intent.putExtra("edit_type", "edit");
                    // index_id is fixed at 1 instead of coming from the entry's ai_type.
                    intent.putExtra("index_id", 1);
                    intent.putExtra("from_id", "0");
                    startActivity(intent);
                }
            });
        } else if (info.order_type.equals("80")) {
            lay_out_111.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // order_type "80" starts a new creation in SubstitutionActivity with an empty
                    // video and the String "80".
                    Intent intent = new Intent(mWorkPlayerActivity, SubstitutionActivity.class);
                    intent.putExtra("video_url", "");
                    intent.putExtra("video_time", 0);
                    intent.putExtra("order_type", "80");
                    intent.putExtra("from_id", "0");
                    startActivity(intent);
                }
            });
        } else if (info.order_type.equals("90")) {
            lay_out_111.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    // "90" opens DramaActivity, "91" MadeActivity and "92" to "94" DouActivity,
                    // each in edit mode.
                    intent.setClass(mWorkPlayerActivity, DramaActivity.class);
                    intent.putExtra("edit_type", "edit");
                    intent.putExtra("from_id", "0");
                    startActivity(intent);
                }
            });
        } else if (info.order_type.equals("91")) {
            lay_out_111.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setClass(mWorkPlayerActivity, MadeActivity.class);
                    intent.putExtra("edit_type", "edit");
                    intent.putExtra("from_id", "0");
                    startActivity(intent);
                }
            });
        } else if (info.order_type.equals("92") || info.order_type.equals("93") || info.order_type.equals("94")) {
            lay_out_111.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setClass(mWorkPlayerActivity, DouActivity.class);
                    intent.putExtra("edit_type", "edit");
                    intent.putExtra("from_id", "0");
                    startActivity(intent);
                }
            });
        }
    }


    /**
     * Posts the hide request. On code 200 every mVideoList entry with this order_id gets is_fabu
     * "0", so a later videoPosition for it offers the show action; the button flips at once only
     * if the entry is still current. Other codes change nothing and show no toast.
     */
    public void goods_hide(String order_id) {
        Map<String, String> params = new HashMap<>();
        params.put("member_id", myApp.getMember_id());
        params.put("order_id", order_id);
        RemoteDataHandler.asyncPost("https://app.example/ai2026/a_videolikemuban.php?commend=goodshide", params, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData responseData) {
                if (responseData.getCode() == 200) {
                    updateOne(order_id, "0");
                    // Compared with the field, which videoPosition has overwritten if the user
                    // paged away; the list update above applies either way.
                    if (order_id.equals(WorkPlayerActivity.this.order_id)) {
                        lay_out_333_text.setText("公开作品");
                        // The lambda passes the captured order_id, so the next tap toggles the
                        // same entry back.
                        lay_out_333.setOnClickListener(v -> goods_show(order_id));
                    }
                    Toast toast = Toast.makeText(getApplicationContext(), "作品隐藏成功", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
            }
        });
    }


    /**
     * Counterpart of goods_hide: on code 200 the matching entries get is_fabu "1" and, if still
     * current, the button switches to the hide action.
     */
    public void goods_show(String order_id) {
        Map<String, String> params = new HashMap<>();
        params.put("member_id", myApp.getMember_id());
        params.put("order_id", order_id);
        RemoteDataHandler.asyncPost("https://app.example/ai2026/a_videolikemuban.php?commend=goodsshow", params, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData responseData) {
                if (responseData.getCode() == 200) {
                    updateOne(order_id, "1");
                    // A reply that arrives after paging away updates only the list, leaving the
                    // button bound for the new entry untouched.
                    if (order_id.equals(WorkPlayerActivity.this.order_id)) {
                        lay_out_333_text.setText("设为私密");
                        lay_out_333.setOnClickListener(v -> goods_hide(order_id));
                    }
                    Toast toast = Toast.makeText(getApplicationContext(), "作品显示成功", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
            }
        });
    }

    /**
     * Scans the whole feed and updates every entry with a matching id, so duplicates loaded on
     * different pages stay consistent; no match leaves the list unchanged. Each entry's
     * getOrder_id must be non-null, since equals is called on it.
     */
    public void updateOne(String order_id, String is_fabu) {
        for (OrderList e : mVideoList) {
            if (e.getOrder_id().equals(order_id)) {
                e.setIs_fabu(is_fabu);
            }
        }
    }
}
