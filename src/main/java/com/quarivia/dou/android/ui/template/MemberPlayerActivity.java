/*
 * Shows a vertically swiped, full-screen feed of a member's videos, playing the one on screen and
 * offering a bottom sheet of details plus buttons to reuse the item's settings. initView takes the
 * starting list and page state from MainActivity, fills the pager's adapter, then plays and
 * describes the starting index once layout is done. Each page change runs startPlay, which moves
 * the single shared VideoView into that page, and then videoPosition, which stores the item's
 * order_id, fills the sheet, asks the server for detail rows and rebinds every button for that
 * item. Near the end of the list, ListViewInFo appends the next page. goods_hide and goods_show
 * toggle an item's visibility and keep the list and buttons in step.
 */
package com.quarivia.dou.android.ui.template;

import android.content.DialogInterface;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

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
import com.quarivia.dou.android.ui.aivideo.AiVideoActivity;
import com.quarivia.dou.android.ui.mediaeditor.VideoActivity;
import com.quarivia.dou.android.ui.news.AddBaoMainActivity;
import com.quarivia.dou.android.ui.template.adapter.WorkPlayerAdapter;
import com.quarivia.dou.android.ui.video.ActionActivity;
import com.quarivia.dou.android.ui.video.AddVideoActivity;
import com.quarivia.dou.android.utils.StatusBarUtil;
import com.quarivia.dou.android.videoplay.myplayer.activity.BaseActivity;
import com.quarivia.dou.android.videoplay.myplayer.util.Utils;
import com.quarivia.dou.android.videoplay.myplayer.util.cache.PreloadManager;
import com.quarivia.dou.android.videoplay.myplayer.util.cache.ProxyVideoCacheManager;
import com.quarivia.dou.android.videoplay.myplayer.widget.VerticalViewPager;
import com.quarivia.dou.android.videoplay.myplayer.widget.controller.TikTokController;
import xyz.doikki.videoplayer.player.VideoView;
import com.quarivia.dou.android.view.RoundedImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * mVideoView is not declared here, so it is the superclass's field; initVideoView assigns it and
 * every page shares that one instance.
 */
public class MemberPlayerActivity extends BaseActivity<VideoView> {

    /**
     * Static handle to the instance in front. It is set in initView and again in onResume, and it
     * is the Context used for the adapter and for every Intent built below.
     */
    public static MemberPlayerActivity mMemberPlayerActivity;

    /**
     * Backing list of the pager adapter; positions from the pager index into it directly, and
     * paging appends to or clears it in place so the adapter's reference stays valid.
     */
    private List<OrderList> mVideoList = new ArrayList<>();
    /**
     * List handed over from MainActivity, before addData drops its first entry.
     */
    private List<OrderList> list = new ArrayList<>();

    private PreloadManager mPreloadManager;
    private VerticalViewPager mViewPager;
    private WorkPlayerAdapter mMemberPlayerAdapter;
    /**
     * Position that is currently playing. startPlay sets it only when it finds a page for the
     * position, and onPageSelected uses it to skip repeat selections.
     */
    private int mCurPos;
    private TikTokController mController;
    private RecyclerView rv_dialog_lists;
    private BottomSheetDialog bottomSheetDialog;
    private MyApp myApp;
    private ArrayList<OrderList> user_list;
    private CommentDialogMutiAdapter bottomSheetAdapter;
    private int offsetY;
    private TextView goods_name,update_time,goods_info;
    private LinearLayout expand_ll;
    /**
     * Whether the server reported more pages; taken first from MainActivity and then from each
     * non-empty list response.
     */
    private boolean list_flag = false;
    private String purpose_type="1";

    /**
     * Last page number loaded; videoPosition increments it before each request, so the first extra
     * request asks for the page after MainActivity's.
     */
    private int page_no=1;
    /**
     * Keeps a second page request from starting while one is in flight; it is cleared in the
     * response callback whatever the result.
     */
    private boolean isLoading=false;
    /**
     * order_id holds the id of the item on screen. Click listeners read it at click time, and the
     * network callbacks compare their own id against it to drop replies for items the user has
     * swiped past.
     */
    private String order_id,member_id,video_type,old_video_type;
    private RoundedImageView iv_image;

    private LinearLayout mExpandableTextView;
    private LinearLayout lay_out_333,lay_out_222,lay_out_111;
    private TextView lay_out_222_view,lay_out_333_text;
    private ImageView ivBack,ivMenu;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_work_player;
    }

    @Override
    protected int getTitleResId() {
        return R.string.str_tiktok_2;
    }

    @Override
    protected void initView() {
        // Runs the base setup first so the layout is inflated before any findViewById below.
        super.initView();
        myApp = (MyApp)MemberPlayerActivity.this.getApplication();
        // Must be set before initViewPager, because the adapter is built with this static handle;
        // otherwise it would get null or an older instance.
        mMemberPlayerActivity=this;
        Toolbar toolbar = findViewById(R.id.toolbar);
        StatusBarUtil.immersive(this);
        StatusBarUtil.setPaddingSmart(this, toolbar);
        initViewPager();
        initVideoView();
        mPreloadManager = PreloadManager.getInstance(this);
        Intent intent = getIntent();
        // Index into mVideoList, which is the MainActivity list shifted by one after addData
        // removes element 0.
        int index = intent.getIntExtra("index", 0);
        order_id= intent.getStringExtra("order_id");
        purpose_type= intent.getStringExtra("purpose_type");
        member_id= intent.getStringExtra("member_id");
        video_type= intent.getStringExtra("video_type");
        list = MainActivity.getMemberlist();
        // Fills the adapter before setCurrentItem, so the requested index exists when the pager
        // selects it.
        addData(list,purpose_type);
        mViewPager.setCurrentItem(index);
        // Deferred until the pager has laid out its child pages. startPlay searches those children
        // by position, so run directly it would find none and play nothing.
        mViewPager.post(new Runnable() {
            @Override
            public void run() {
                startPlay(index);
                videoPosition(index);
            }
        });
    }

    /**
     * Creates the single player that is moved between pages. Looping keeps a finished clip
     * restarting in place instead of stopping on its last frame.
     */
    private void initVideoView() {
        mVideoView = new VideoView(this);
        mVideoView.setLooping(true);

        mController = new TikTokController(this);
        mVideoView.setVideoController(mController);
    }

    private void initViewPager() {
        ivBack = findViewById(R.id.iv_back);
        ivMenu = findViewById(R.id.iv_add);
        lay_out_333 = findViewById(R.id.lay_out_333);
        lay_out_111 = findViewById(R.id.lay_out_111);
        lay_out_222 = findViewById(R.id.lay_out_222);
        lay_out_222_view = findViewById(R.id.lay_out_222_view);
        lay_out_333_text = findViewById(R.id.lay_out_333_text);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mViewPager = findViewById(R.id.vvp);
        // Four pages are kept alive on each side, so startPlay can usually find the target page's
        // view among the pager's children.
        mViewPager.setOffscreenPageLimit(4);
        mMemberPlayerAdapter = new WorkPlayerAdapter(mVideoList, mMemberPlayerActivity);
        mViewPager.setAdapter(mMemberPlayerAdapter);
        mViewPager.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // Pauses video preloading while the user drags and resumes it on idle, passing the swipe
        // direction so the preload manager can favour the pages ahead.
        mViewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {

            private int mCurItem;
            private boolean mIsReverseScroll;

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
                // mCurItem is the page captured when dragging started; while the reported position
                // still equals it, the direction is left unchanged.
                if (position == mCurItem) {
                    return;
                }
                // A position below the starting page means the user is scrolling back to earlier
                // items.
                mIsReverseScroll = position < mCurItem;
            }

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Skips re-running playback and the detail refresh when the pager reselects the
                // page that is already playing.
                if (position == mCurPos) return;
                startPlay(position);
                videoPosition(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
                // Records the page under the finger at drag start, which onPageScrolled compares
                // against to get the direction.
                if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                    mCurItem = mViewPager.getCurrentItem();
                }
                // Any non-idle state (dragging or settling) pauses preloading; only
                // SCROLL_STATE_IDLE resumes it around mCurPos.
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    mPreloadManager.resumePreload(mCurPos, mIsReverseScroll);
                } else {
                    mPreloadManager.pausePreload(mCurPos, mIsReverseScroll);
                }
            }
        });
    }

    /**
     * Finds the live page view whose holder has the given position and moves the shared player
     * into it. If no child matches, for example before layout, nothing changes, including mCurPos.
     * For a match it stops the old playback, sets scaling from video_xy, binds the caption tap
     * and, unless video_type is "1", starts the proxied URL.
     */
    private void startPlay(int position) {
        int count = mViewPager.getChildCount();
        for (int i = 0; i < count; i++) {
            WorkPlayerAdapter.ViewHolder viewHolder = (WorkPlayerAdapter.ViewHolder) mViewPager.getChildAt(i).getTag();
            if (viewHolder.mPosition == position) {
                // Release and detach come first because one VideoView can have only one parent;
                // adding it to the new container while it is still attached elsewhere would fail.
                mVideoView.release();
                Utils.removeViewFormParent(mVideoView);
                OrderList OrderList = mVideoList.get(position);
                mPreloadManager.getPlayUrl(OrderList.video_url);

                // video_xy "1" fills the view and crops the overflow; any other value uses the
                // player's default scaling.
                if (OrderList.video_xy.equals("1")){
                    mVideoView.setScreenScaleType(VideoView.SCREEN_SCALE_CENTER_CROP);
                }else{
                    mVideoView.setScreenScaleType(VideoView.SCREEN_SCALE_DEFAULT);
                }

                // The caption tap opens the detail sheet for a logged-in member; otherwise it
                // opens IndexActivity with index_type "video". A member id of null, "" or the text
                // "null" all count as logged out.
                mExpandableTextView= mViewPager.getChildAt(i).findViewById(R.id.expandable_text);
                mExpandableTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (myApp.getMember_id()!=null && !myApp.getMember_id().equals("") && !myApp.getMember_id().equals("null")){
                            showxxx();
                        }else{
                            Intent intent = new Intent(MemberPlayerActivity.mMemberPlayerActivity, IndexActivity.class);
                            intent.putExtra("index_type", "video");
                            startActivity(intent);
                        }
                    }
                });
                // Set before the video_type check, so an item that does not play still counts as
                // the current position.
                mCurPos = position;
                //判断视频类型

                if (OrderList.video_type.equals("1")){
                    //类型1不播放视频
                }else{
                    // Plays through the local caching proxy, which serves the video from its cache
                    // when it is available there.
                    String proxyUrl = ProxyVideoCacheManager.getProxy(mMemberPlayerActivity).getProxyUrl(OrderList.video_url);
                    mVideoView.setUrl(proxyUrl);
                    // Attaches this page's overlay view to the shared controller, so the controls
                    // drawn are the ones of the visible page.
                    mController.addControlComponent(viewHolder.mTikTokView, true);
                    // Inserted at index 0, behind the page's other children, so the overlay stays
                    // on top of the video.
                    viewHolder.mPlayerContainer.addView(mVideoView, 0);
                    mVideoView.start();
                }
                break;
            }
        }
    }


    /**
     * Appends the data and drops the first resulting element, then takes the page number and
     * has-more flag from MainActivity. The list needs at least one element, because remove(0) on
     * an empty list throws IndexOutOfBoundsException. Example: with 5 items handed over, the pager
     * shows 4, and index 2 shows the handed-over item 3. The purpose_type parameter is not read
     * here.
     */
    public void addData(List<OrderList> data,String purpose_type) {
        mVideoList.addAll(data);
        // Removes index 0 of mVideoList, not of the data argument. On first use the list starts
        // empty, so this is the data's first element.
        mVideoList.remove(0);
        mMemberPlayerAdapter.notifyDataSetChanged();

        // Paging continues from MainActivity's counters, so the first extra load asks for the page
        // after the ones already fetched there.
        page_no = MainActivity.getPage_member_num();
        list_flag = MainActivity.getFlag_member_list();

    }
    /**
     * Builds the detail bottom sheet once and keeps it; the guard makes later calls return at
     * once. videoPosition calls it first because it writes into goods_name, update_time and
     * iv_image, which exist only after this runs.
     */
    private void showSheetDialog() {
        // Repeat calls return here; the views and adapter made the first time are reused for every
        // item.
        if (bottomSheetDialog != null) {
            return;
        }
        View view = View.inflate(this, R.layout.dialog_bottomsheet, null);
        ImageView dialog_bottomsheet_iv_close = (ImageView) view.findViewById(R.id.dialog_bottomsheet_iv_close);
        goods_name = (TextView) view.findViewById(R.id.goods_name);
        update_time = (TextView) view.findViewById(R.id.update_time);
        goods_info = (TextView) view.findViewById(R.id.goods_info);
        expand_ll = (LinearLayout) view.findViewById(R.id.expand_ll);
        iv_image = (RoundedImageView) view.findViewById(R.id.iv_image);
        rv_dialog_lists=view.findViewById(R.id.dialog_bottomsheet_rv_lists);
        // The close button only dismisses, so the dialog and its views survive for the next
        // showxxx.
        dialog_bottomsheet_iv_close.setOnClickListener(v -> bottomSheetDialog.dismiss());
        user_list = new ArrayList<>();
        bottomSheetAdapter=new CommentDialogMutiAdapter(this);
        rv_dialog_lists.setHasFixedSize(true);
        rv_dialog_lists.setLayoutManager(new LinearLayoutManager(this));
        // Turns off item animations so the full notifyDataSetChanged refresh after each detail
        // load does not blink.
        closeDefaultAnimator(rv_dialog_lists);
        rv_dialog_lists.setAdapter(bottomSheetAdapter);
        bottomSheetDialog = new BottomSheetDialog(this,R.style.dialog);
        bottomSheetDialog.setContentView(view);
        bottomSheetDialog.setCanceledOnTouchOutside(true);

        //随意折叠弹窗位置
        final BottomSheetBehavior mDialogBehavior = BottomSheetBehavior.from((View) view.getParent());
        // Peek height equals the full screen height, so the collapsed state already shows the
        // whole sheet.
        mDialogBehavior.setPeekHeight(getWindowHeight());
        // Swiping down is not allowed to hide the sheet: a hidden state is forced back to
        // collapsed. The dialog is instead dismissed when settling begins after a drag far enough
        // below the collapsed point.
        mDialogBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(View bottomSheet, int newState) {
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    mDialogBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                } else if (newState == BottomSheetBehavior.STATE_SETTLING) {
                    // slideOffset goes negative below the collapsed position. Example: a release
                    // at -0.30 dismisses; a release at -0.20 lets it settle back.
                    if (MemberPlayerActivity.this.slideOffset <= -0.28) {
                        bottomSheetDialog.dismiss();
                    }
                }
            }

            @Override
            public void onSlide(View bottomSheet, float slideOffset) {
                // Stored in a field because onStateChanged does not receive the offset.
                MemberPlayerActivity.this.slideOffset = slideOffset;
            }
        });
    }

    /**
     * Zeroes add, change, move and remove durations and disables change animations. A null
     * recycler returns at once. The cast expects the default animator type, which extends
     * SimpleItemAnimator.
     */
    public void closeDefaultAnimator(RecyclerView recycler){
        if (recycler == null) {
            return;
        }
        // Each call fetches the same animator from the RecyclerView, so all durations are set on
        // one object.
        recycler.getItemAnimator().setAddDuration(0);
        recycler.getItemAnimator().setChangeDuration(0);
        recycler.getItemAnimator().setMoveDuration(0);
        recycler.getItemAnimator().setRemoveDuration(0);
        ((SimpleItemAnimator) recycler.getItemAnimator()).setSupportsChangeAnimations(false);
    }

    //    动态获取屏幕高度
    private int getWindowHeight() {
        // Height in pixels of the display as the app's resources report it.
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        return metrics.heightPixels;
    }

    /**
     * Last offset reported by onSlide, read by onStateChanged to decide whether to dismiss.
     */
    private float slideOffset = 0f;

    /**
     * Refreshes the rows and shows the sheet that showSheetDialog built. It must come after that
     * method has run, since bottomSheetAdapter and bottomSheetDialog start out null.
     */
    public void showxxx() {
        bottomSheetAdapter.notifyDataSetChanged();
        // Clears the offset left by an earlier drag, so the next settle does not dismiss at once
        // on a stale value.
        slideOffset = 0;
        bottomSheetDialog.show();
    }

    /**
     * Asks the server for an item's detail rows and puts them into the sheet's adapter. The
     * response is used only if it succeeded and order_id still matches the item on screen.
     */
    public void video_info(String order_id){

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("member_id", myApp.getMember_id());
        params.put("order_id",order_id);
        RemoteDataHandler.asyncPost("https://app.example/ai2026/a_video.php?commend=videomemberteaminfo", params,new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                // Compares against the field that videoPosition updates on every swipe, so a late
                // reply for an item already left behind is dropped.
                if (data.getCode() == 200 && order_id.equals(MemberPlayerActivity.this.order_id)) {
                    String vo=data.getJson();
                    try {
                        JSONObject jsonObject = new JSONObject(vo);
                        // Rows are built as one row holding goods_attr as its goods_name, then
                        // order_list; three entries give 1 + 3 = 4 rows.
                        ArrayList<OrderList> user_info = OrderList.newInstanceList(jsonObject.getString("order_list"));
                        // Header row: a bare OrderList holding only goods_attr as its goods_name,
                        // placed in front of the detail rows.
                        OrderList tcUserInfo1 = new OrderList();
                        tcUserInfo1.setGoods_name(jsonObject.getString("goods_attr"));
                        // user_list is reused for each response, so clearing it keeps rows of
                        // earlier items from piling up.
                        user_list.clear();
                        user_list.add(tcUserInfo1);
                        user_list.addAll(user_info);
                        bottomSheetAdapter.setList(user_list);
                        bottomSheetAdapter.notifyDataSetChanged();
                    } catch (JSONException e) {
                        // On malformed JSON the sheet keeps whatever rows it showed before.
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Taken back from a second player of this class that was opened on top.
        mMemberPlayerActivity = this;
    }

    /**
     * Every preload task is removed when this screen is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPreloadManager.removeAllPreloadTask();
        // Clears the static handle only if it still points here, so a newer instance that took it
        // over in onResume keeps it.
        if (mMemberPlayerActivity == this) {
            mMemberPlayerActivity = null;
        }
    }

    /**
     * Sends "0" as order_id for this request through a local variable; the shared order_id field
     * keeps the current item's id.
     */
    public void ListViewInFo(int pageno) {
        String order_id="0";
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("purpose_type",purpose_type);
        params.put("member_id",member_id);
        params.put("my_member_id",myApp.getMember_id());
        params.put("order_id",order_id);
        params.put("video_type",video_type);
        params.put("page", String.valueOf(pageno));
        params.put("pagesize", String.valueOf(20));

        // Requests 20 items per page with the viewed member's id, the logged-in member's id,
        // purpose_type and video_type.
        RemoteDataHandler.asyncListPost("https://app.example/ai2026/a_order.php?commend=list", params,new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                // Cleared before any check, so a failed or empty response still lets the next
                // near-end swipe try again.
                isLoading = false;
                if (data.getCode() == 200) {
                    String data_json=data.getJson();
                    // An empty body or "[]" changes nothing, including list_flag, so the same page
                    // can be asked for again later.
                    if (data_json!=null && !data_json.equals("") && !data_json.equals("[]")){
                        // Updated only on a non-empty page; the server's has-more flag decides
                        // whether further swipes request more.
                        list_flag = data.isHasMore(); //判断返回参数中是否还有数据
                        ArrayList<OrderList> videoList = OrderList.newInstanceList(data_json);
                        // Page 1 replaces the list. Videos already shown then shift, because
                        // positions come straight from mVideoList.
                        if (pageno==1) {
                            mVideoList.clear();
                        }
                        mVideoList.addAll(videoList);
                        mMemberPlayerAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    /**
     * Brings the screen in line with the item at position. It makes sure the sheet exists, records
     * the item's order_id and video_type, fills the sheet header and asks for detail rows. It
     * starts the next page when the end is near and rebinds the bottom buttons by ownership and by
     * the item's order_type and ai_type.
     */
    public void videoPosition(int position){
        // Must run before the setText calls below, since it creates the TextViews and image view
        // they write to.
        showSheetDialog();
        OrderList tcLiveInfo = mVideoList.get(position);
        old_video_type = tcLiveInfo.video_type;
        // Every listener and network filter below reads this field at the moment it runs, not a
        // copy made here.
        order_id = tcLiveInfo.order_id;
        goods_name.setText(tcLiveInfo.goods_name);
        update_time.setText(SystemHelper.getStandardDate(tcLiveInfo.update_time));
        // The thumbnail is loaded through the application context, cropped to a 300 by 300 square
        // and cached on disk in both original and transformed forms.
        Glide.with(MyApp.getContext())
                .load(tcLiveInfo.getVideour_image())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .centerCrop()
                .override(300, 300)
                .into(iv_image);

        video_info(order_id);

        video_info(order_id);

        // Fewer than 3 items after this one triggers a load. Example: with 20 items, position 18
        // gives 20 - 18 = 2 and requests page_no + 1; position 17 gives 3 and does not.
        if (mVideoList.size() - position<3){
            if (list_flag && !isLoading) {
                isLoading = true;
                page_no++;
                ListViewInFo(page_no);
            }
        }

        // ai_type and video_duration must be decimal integers, otherwise Integer.parseInt throws
        // NumberFormatException and the rest of this method does not run.
        int indexid = Integer.parseInt(tcLiveInfo.ai_type);
        Integer.parseInt(tcLiveInfo.biaoqian_id);
        int video_time = Integer.parseInt(tcLiveInfo.video_duration);
        Integer.parseInt(tcLiveInfo.video_size);

        // Opens the BottomDialogFabu sheet. Playback is paused while it is open when the current
        // item is a playing kind (video_type "0"), and it resumes on confirm value "2" or on
        // dismissal.
        lay_out_222_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BottomDialogFabu dialog = new BottomDialogFabu(MemberPlayerActivity.this) {
                    @Override
                    public void onConfirm(String data) {
                        if (data.equals("2")){
                            if (old_video_type.equals("0") && mVideoView!=null){
                                mVideoView.resume();
                            }
                        }
                    }
                };
                dialog.show();
                // old_video_type is read when clicked, so it matches the item on screen then, not
                // the one bound when the listener was set.
                if (old_video_type.equals("0") && mVideoView!=null){
                    mVideoView.pause();
                }
                // The dismiss listener also resumes playback, so playback resumes however the
                // dialog is closed.
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        if (old_video_type.equals("0") && mVideoView!=null){
                            mVideoView.resume();
                        }
                    }
                });
            }
        });

        // The owner viewing their own works (purpose_type "2" with the same member id) gets a
        // visibility toggle; everyone else gets the menu and a copy-this-item action. In the owner
        // branch ivMenu and lay_out_222_view visibility is left unchanged.
        if (purpose_type.equals("2") && member_id.equals(myApp.getMember_id())){
            //隐藏公开
            if (tcLiveInfo.is_fabu.equals("0")){
                // is_fabu "0" offers making the work public; "1" offers making it private.
                lay_out_333_text.setText("公开作品");
                lay_out_333.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        goods_show(order_id);
                    }
                });
            }else if (tcLiveInfo.is_fabu.equals("1")){
                lay_out_333_text.setText("设为私密");
                lay_out_333.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        goods_hide(order_id);
                    }
                });
            }
        }else{
            // Shown only for non-owner views; the menu opens AddBaoMainActivity with the current
            // order and thumbnail when logged in, or IndexActivity otherwise.
            ivMenu.setVisibility(View.VISIBLE);
            lay_out_222_view.setVisibility(View.VISIBLE);
            ivMenu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (myApp.getMember_id()!=null && !myApp.getMember_id().equals("") && !myApp.getMember_id().equals("null")){
                        Intent intent = new Intent(MemberPlayerActivity.mMemberPlayerActivity, AddBaoMainActivity.class);
                        intent.putExtra("order_id",order_id);
                        intent.putExtra("video_image",tcLiveInfo.videour_image);
                        startActivity(intent);
                    }else{
                        Intent intent = new Intent(MemberPlayerActivity.mMemberPlayerActivity, IndexActivity.class);
                        intent.putExtra("index_type", "video");
                        startActivity(intent);
                    }
                }
            });

            // The copy button routes by the pair order_type and ai_type. Pairs 1, 2 and 10 go to
            // AddVideoActivity or ActionActivity with a mode label in goods_info. Types 50, 60 and
            // 70 open the AI image, AI video or editor screens and leave goods_info as it was.
            // Each route passes old_order_id and from_id "2".
            lay_out_333_text.setText("一键同款");
            if (tcLiveInfo.order_type.equals("1") && tcLiveInfo.ai_type.equals("0")){

                goods_info.setText("娱乐模式");

                lay_out_333.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(MemberPlayerActivity.mMemberPlayerActivity, AddVideoActivity.class);
                        intent.putExtra("old_order_id",order_id);
                        intent.putExtra("order_type","1");
                        intent.putExtra("from_id","2");
                        startActivity(intent);
                    }
                });
            }else if (tcLiveInfo.order_type.equals("1") && tcLiveInfo.ai_type.equals("1")){

                goods_info.setText("仿真模式");

                lay_out_333.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(MemberPlayerActivity.mMemberPlayerActivity, AddVideoActivity.class);
                        intent.putExtra("old_order_id",order_id);
                        intent.putExtra("order_type","1");
                        intent.putExtra("ai_type","1");
                        intent.putExtra("from_id","2");
                        startActivity(intent);
                    }
                });
            }else if (tcLiveInfo.order_type.equals("2") && tcLiveInfo.ai_type.equals("0")){

                goods_info.setText("娱乐模式");

                lay_out_333.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(MemberPlayerActivity.mMemberPlayerActivity, AddVideoActivity.class);
                        intent.putExtra("old_order_id",order_id);
                        intent.putExtra("video_url", tcLiveInfo.order_video_url);
                        intent.putExtra("order_type","2");
                        intent.putExtra("ai_type","0");
                        intent.putExtra("from_id","2");
                        startActivity(intent);
                    }
                });
            }else if (tcLiveInfo.order_type.equals("2") && tcLiveInfo.ai_type.equals("1")){

                goods_info.setText("仿真模式");

                lay_out_333.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(MemberPlayerActivity.mMemberPlayerActivity, AddVideoActivity.class);
                        intent.putExtra("old_order_id",order_id);
                        intent.putExtra("video_url", tcLiveInfo.order_video_url);
                        intent.putExtra("order_type","2");
                        intent.putExtra("ai_type","1");
                        intent.putExtra("from_id","2");
                        startActivity(intent);
                    }
                });
            }else if (tcLiveInfo.order_type.equals("10") && tcLiveInfo.ai_type.equals("0")){

                goods_info.setText("普通模式");

                lay_out_333.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(MemberPlayerActivity.mMemberPlayerActivity, ActionActivity.class);
                        intent.putExtra("old_order_id",order_id);
                        intent.putExtra("order_type","10");
                        intent.putExtra("from_id","2");
                        startActivity(intent);
                    }
                });
            }else if (tcLiveInfo.order_type.equals("10") && tcLiveInfo.ai_type.equals("1")){

                goods_info.setText("生动模式");

                lay_out_333.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(MemberPlayerActivity.mMemberPlayerActivity, ActionActivity.class);
                        intent.putExtra("old_order_id",order_id);
                        intent.putExtra("video_url", tcLiveInfo.order_video_url);
                        intent.putExtra("goods_id", tcLiveInfo.goods_id);
                        intent.putExtra("video_time", video_time);
                        intent.putExtra("order_type","10");
                        intent.putExtra("ai_type","1");
                        intent.putExtra("from_id","2");
                        startActivity(intent);
                    }
                });
            }else if (tcLiveInfo.order_type.equals("50")){
                lay_out_333.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(MemberPlayerActivity.mMemberPlayerActivity, AiImageActivity.class);
                        intent.putExtra("old_order_id",order_id);
                        intent.putExtra("from_id","2");
                        intent.putExtra("face",tcLiveInfo.video_avatar);
                        intent.putExtra("face_a",tcLiveInfo.wei_url);
                        intent.putExtra("face_b",tcLiveInfo.face_b);
                        intent.putExtra("text",tcLiveInfo.goods_attr);
                        intent.putExtra("index_id",indexid);
                        startActivity(intent);
                    }
                });
            }else if (tcLiveInfo.order_type.equals("60")){
                lay_out_333.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(MemberPlayerActivity.mMemberPlayerActivity, AiVideoActivity.class);
                        intent.putExtra("old_order_id",order_id);
                        intent.putExtra("from_id","2");
                        startActivity(intent);
                    }
                });

            }else if (tcLiveInfo.order_type.equals("70")){
                lay_out_333.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.setClass(MemberPlayerActivity.mMemberPlayerActivity, VideoActivity.class);
                        intent.putExtra("edit_type","edit");
                        intent.putExtra("old_order_id",order_id);
                        intent.putExtra("from_id","2");
                        startActivity(intent);
                    }
                });

            }
        }

        // The lay_out_111 entry uses the same order_type and ai_type routing as the copy button,
        // but starts a new item: no old_order_id, an empty video_url, zero time and size, and
        // from_id "0". The owner and other viewers get the same routing here.
        if (tcLiveInfo.order_type.equals("1") && tcLiveInfo.ai_type.equals("0")){
            lay_out_111.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(MemberPlayerActivity.mMemberPlayerActivity, AddVideoActivity.class);
                    intent.putExtra("video_url", "");
                    intent.putExtra("video_time", 0);
                    intent.putExtra("order_type","1");
                    intent.putExtra("video_width", "0");
                    intent.putExtra("video_height", "0");
                    intent.putExtra("from_id", "0");
                    intent.putExtra("ai_type", "0");
                    startActivity(intent);
                }
            });
        }else if (tcLiveInfo.order_type.equals("1") && tcLiveInfo.ai_type.equals("1")){
            lay_out_111.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(MemberPlayerActivity.mMemberPlayerActivity, AddVideoActivity.class);
                    intent.putExtra("video_url", "");
                    intent.putExtra("video_time", 0);
                    intent.putExtra("order_type","2");
                    intent.putExtra("video_width", "0");
                    intent.putExtra("video_height", "0");
                    intent.putExtra("from_id", "0");
                    intent.putExtra("ai_type", "0");
                    startActivity(intent);
                }
            });
        }else if (tcLiveInfo.order_type.equals("2") && tcLiveInfo.ai_type.equals("0")){
            lay_out_111.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(MemberPlayerActivity.mMemberPlayerActivity, AddVideoActivity.class);
                    intent.putExtra("video_url", "");
                    intent.putExtra("video_time", 0);
                    intent.putExtra("order_type","2");
                    intent.putExtra("video_width", "0");
                    intent.putExtra("video_height", "0");
                    intent.putExtra("from_id", "0");
                    intent.putExtra("ai_type", "0");
                    startActivity(intent);
                }
            });
        }else if (tcLiveInfo.order_type.equals("2") && tcLiveInfo.ai_type.equals("1")){
            lay_out_111.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(MemberPlayerActivity.mMemberPlayerActivity, AddVideoActivity.class);
                    intent.putExtra("video_url", "");
                    intent.putExtra("video_time", 0);
                    intent.putExtra("order_type","2");
                    intent.putExtra("video_width", "0");
                    intent.putExtra("video_height", "0");
                    intent.putExtra("from_id", "0");
                    intent.putExtra("ai_type", "0");
                    intent.putExtra("index_id", 1);
                    startActivity(intent);
                }
            });
        }else if (tcLiveInfo.order_type.equals("10") && tcLiveInfo.ai_type.equals("0")){
            lay_out_111.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(MemberPlayerActivity.mMemberPlayerActivity, AddVideoActivity.class);
                    intent.putExtra("video_url", "");
                    intent.putExtra("video_time", 0);
                    intent.putExtra("order_type","10");
                    intent.putExtra("video_width", "0");
                    intent.putExtra("video_height", "0");
                    intent.putExtra("from_id", "0");
                    intent.putExtra("ai_type", "0");
                    intent.putExtra("index_id", 2);
                    startActivity(intent);
                }
            });
        }else if (tcLiveInfo.order_type.equals("10") && tcLiveInfo.ai_type.equals("1")){
            lay_out_111.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(MemberPlayerActivity.mMemberPlayerActivity, AddVideoActivity.class);
                    intent.putExtra("video_url", "");
                    intent.putExtra("video_time", 0);
                    intent.putExtra("order_type","10");
                    intent.putExtra("video_width", "0");
                    intent.putExtra("video_height", "0");
                    intent.putExtra("from_id", "0");
                    intent.putExtra("ai_type", "0");
                    intent.putExtra("index_id", 2);
                    startActivity(intent);
                }
            });
        }else if (tcLiveInfo.order_type.equals("50")){
            lay_out_111.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //智能AI入口
                    Intent intent = new Intent(MemberPlayerActivity.mMemberPlayerActivity,AiImageActivity.class);
                    intent.putExtra("from_id","0");
                    intent.putExtra("size","0");
                    startActivity(intent);
                }
            });
        }else if (tcLiveInfo.order_type.equals("60")){
            lay_out_111.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //智能AI入口
                    Intent intent = new Intent(MemberPlayerActivity.mMemberPlayerActivity, AiVideoActivity.class);
                    intent.putExtra("from_id","0");
                    intent.putExtra("size","0");
                    intent.putExtra("frames","121");
                    intent.putExtra("index_id",1);
                    startActivity(intent);
                }
            });

        }else if (tcLiveInfo.order_type.equals("70")){
            lay_out_111.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //视频剪辑入口
                    Intent intent = new Intent();
                    intent.setClass(MemberPlayerActivity.mMemberPlayerActivity, VideoActivity.class);
                    intent.putExtra("edit_type","edit");
                    intent.putExtra("index_id",1);
                    intent.putExtra("from_id","0");
                    startActivity(intent);
                }
            });

        }


    }

    /**
     * Asks the server to make the work private. On success it marks is_fabu "0" in every matching
     * list item, and flips the button to the make-public action only if that item is still on
     * screen. A centred toast confirms it.
     */
    public void goods_hide(String order_id){

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("member_id", myApp.getMember_id());
        params.put("order_id",order_id);
        RemoteDataHandler.asyncPost("https://app.example/ai2026/a_videolikemuban.php?commend=goodshide", params,new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                if (data.getCode() == 200) {
                    updateOne(order_id,"0");
                    // Example: hide item A, then swipe to B before the reply. A's list entry still
                    // becomes "0", but B's button is left alone; swiping back to A rebuilds the
                    // button from is_fabu in videoPosition.
                    if (order_id.equals(MemberPlayerActivity.this.order_id)) {
                        lay_out_333_text.setText("公开作品");
                        // Rebinding to goods_show makes the next tap undo this change.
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
     * Mirror of goods_hide. On success it marks is_fabu "1" and, if the item is still on screen,
     * switches the button to the make-private action.
     */
    public void goods_show(String order_id){

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("member_id", myApp.getMember_id());
        params.put("order_id",order_id);
        RemoteDataHandler.asyncPost("https://app.example/ai2026/a_videolikemuban.php?commend=goodsshow", params,new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                if (data.getCode() == 200) {
                    updateOne(order_id,"1");
                    if (order_id.equals(MemberPlayerActivity.this.order_id)) {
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
     * Scans the whole list and sets is_fabu on every item whose order id matches, so duplicate
     * entries of one work stay in step; an id not in the list changes nothing.
     */
    public void updateOne(String order_id,String is_fabu) {
        for(OrderList item: mVideoList)
        {
            if(item.getOrder_id().equals(order_id))
            {
                item.setIs_fabu(is_fabu);
            }
        }
    }
}
