/*
 * Plays a vertically paged feed of works chosen by the purpose_type extra and shows details for
 * the current one in a bottom sheet. The starting items are copied from MainActivity's per-type
 * lists. The page listener then drives startPlay, which moves the single shared VideoView into the
 * selected page, and videoPosition, which fills the sheet, asks the server for the sheet rows and
 * fetches a further page near the end of the list. mVideoList, mCurPos, order_id, page_no,
 * list_flag and isLoading are shared by the page listener, the network callbacks and the click
 * listeners. videoPosition also picks the screen that the current item's buttons open, from its
 * order_type and ai_type.
 */
package com.quarivia.dou.android.ui.template;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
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
import com.quarivia.dou.android.ui.aiimage.FreeImageActivity;
import com.quarivia.dou.android.ui.aivideo.AiVideoActivity;
import com.quarivia.dou.android.ui.mediaeditor.DouActivity;
import com.quarivia.dou.android.ui.mediaeditor.DramaActivity;
import com.quarivia.dou.android.ui.mediaeditor.DramaDouActivity;
import com.quarivia.dou.android.ui.mediaeditor.DramaMadeDouActivity;
import com.quarivia.dou.android.ui.mediaeditor.MadeActivity;
import com.quarivia.dou.android.ui.mediaeditor.MadeDouActivity;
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
import xyz.doikki.videoplayer.player.VideoView;
import com.quarivia.dou.android.view.RoundedImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * mVideoView is inherited from BaseActivity and is created in initVideoView. The layout and title
 * come from the two resource ids returned below.
 */
public class GoodsPlayerActivity extends BaseActivity<VideoView> {
    public static final String TAG = GoodsPlayerActivity.class.getSimpleName();
    /**
     * Set in initView and again in onResume. It is cleared in onDestroy only while it still points
     * at that instance. Intents and the adapter use it as their context.
     */
    public static GoodsPlayerActivity mGoodsPlayerActivity = null;
    /**
     * Backs the pager adapter, which receives it when it is built in initViewPager. Every change
     * to this list is followed by notifyDataSetChanged so the pages match the data.
     */
    private List<OrderList> mVideoList = new ArrayList<>();
    /**
     * Source list taken from MainActivity for purpose_type. It stays the empty list made here when
     * purpose_type is not one of "0" to "5".
     */
    private List<OrderList> list = new ArrayList<>();
    private VerticalViewPager mViewPager;
    private TikTokController mController;
    private PreloadManager mPreloadManager;
    private WorkPlayerAdapter mWorkPlayerAdapter;
    /**
     * Index of the page whose item was last handed to the player. It starts at 0 and changes only
     * inside startPlay, and only when a laid-out child view for the requested position is found.
     */
    private int mCurPos;
    private ImageView ivBack;
    private ImageView ivMenu;
    private LinearLayout lay_out_111,lay_out_222,lay_out_333;
    private TextView lay_out_222_view;
    private TextView lay_out_333_text;

    private RoundedImageView iv_image;
    private TextView goods_name;
    private TextView update_time;
    private TextView goods_info;
    private LinearLayout expand_ll;
    /**
     * video_type of the current item. The pause and resume listeners read it at click time, so
     * they follow the page now showing.
     */
    private String old_video_type;
    private TextView text_loading;
    private LinearLayout mExpandableTextView;
    private BottomSheetDialog bottomSheetDialog;
    private RecyclerView rv_dialog_lists;
    private CommentDialogMutiAdapter bottomSheetAdapter;
    /**
     * Rows shown in the sheet: one header row followed by the works from the server. It is created
     * in showSheetDialog, so video_info depends on the sheet having been built first;
     * videoPosition does that.
     */
    private ArrayList<OrderList> user_list;

    /**
     * Starts as the intent extra and is then overwritten by videoPosition with the current item's
     * id. The click listeners and the stale-reply check in video_info read this field, not a
     * captured copy.
     */
    private String order_id;
    private String purpose_type;
    private String member_id;
    private MyApp myApp;
    /**
     * Whether the server reported more pages. It is first copied from MainActivity in addData and
     * later replaced by isHasMore from each non-empty reply.
     */
    private boolean list_flag=false;
    /**
     * Number of the last page asked for. videoPosition increments it before each request, so it
     * moves on even when that request fails.
     */
    private int page_no=1;
    /**
     * Set just before a page request and cleared when any reply arrives. It keeps a second request
     * from starting while one is still on its way.
     */
    private boolean isLoading=false;
    @Override
    protected int getLayoutResId() {
        return R.layout.activity_goods_player;
    }

    @Override
    protected int getTitleResId() {
        return R.string.str_tiktok_2;
    }

    @Override
    protected void initView() {
        super.initView();
        // MyApp is read for the logged-in member id each time a button needs it, not cached here.
        myApp= (MyApp) getApplication();
        // Assigned before initViewPager runs, because that method passes this field to the adapter
        // constructor.
        mGoodsPlayerActivity=this;
        Toolbar toolbar = findViewById(R.id.toolbar);
        // Draws under the status bar, then pads the toolbar by the status bar height so its
        // buttons stay below it.
        StatusBarUtil.immersive(this);
        StatusBarUtil.setPaddingSmart(this, toolbar);
        // Order matters: initViewPager builds mWorkPlayerAdapter, which addData notifies, and
        // initVideoView builds the player that startPlay moves between pages.
        initViewPager();
        initVideoView();
        mPreloadManager = PreloadManager.getInstance(this);
        Intent intent=getIntent();
        // Position to open at, defaulting to the first item. For purpose_type "0" it indexes the
        // list after addData has dropped its first element.
        final int index=intent.getIntExtra("index",0);
        order_id=intent.getStringExtra("order_id");
        purpose_type=intent.getStringExtra("purpose_type");
        member_id=intent.getStringExtra("member_id");
        // The purpose_type extra is required, since equals is called on it directly and a missing
        // extra throws here. Any value outside "0" to "5" leaves list empty, so no page is shown.
        if(purpose_type.equals("0")){
            list=MainActivity.getGoods_0_list();
        }else if(purpose_type.equals("1")){
            list=MainActivity.getGoods_1_list();
        }else if(purpose_type.equals("2")){
            list=MainActivity.getGoods_2_list();
        }else if(purpose_type.equals("3")){
            list=MainActivity.getGoods_3_list();
        }else if(purpose_type.equals("4")){
            list=MainActivity.getGoods_4_list();
        }else if(purpose_type.equals("5")){
            list=MainActivity.getGoods_5_list();
        }
        //播放当前位置视频
        addData(list,purpose_type);
        // The page is selected at once, but its child view may not be laid out yet.
        mViewPager.setCurrentItem(index);
        // Posting defers playback until after the pager's next layout pass, so startPlay can find
        // the child whose holder has mPosition equal to index. videoPosition then fills the sheet
        // for the same item.
        mViewPager.post(new Runnable() {
            @Override
            public void run() {
                startPlay(index);
                videoPosition(index);
            }
        });
    }

    /**
     * One VideoView is created for the whole activity and reused for every page. startPlay
     * detaches it from the old page and attaches it to the new one.
     */
    private void initVideoView() {
        mVideoView = new VideoView(this);
        // Looping restarts the current video when it ends instead of leaving the page stopped.
        mVideoView.setLooping(true);
        //这里根据需求传入控制器
        mController = new TikTokController(this);
        // The controller gets the page's TikTokView added as a component in startPlay, so its
        // overlay tracks the page being played.
        mVideoView.setVideoController(mController);
    }

    private void initViewPager() {
        // ivMenu and lay_out_222_view stay without listeners until the first videoPosition call
        // assigns them.
        ivBack = findViewById(R.id.iv_back);
        ivMenu = findViewById(R.id.iv_add);
        lay_out_333 = findViewById(R.id.lay_out_333);
        lay_out_111= findViewById(R.id.lay_out_111);
        lay_out_222= findViewById(R.id.lay_out_222);
        lay_out_222_view=findViewById(R.id.lay_out_222_view);
        lay_out_333_text=findViewById(R.id.lay_out_333_text);
        // text_loading is looked up here but no other step in this class uses it.
        text_loading=findViewById(R.id.new_index);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mViewPager = findViewById(R.id.vvp);
        // Keeps up to four pages on each side attached as children. startPlay looks for the target
        // page among these children, so only attached pages can be played.
        mViewPager.setOffscreenPageLimit(4);
        // mVideoList is still empty here; addData fills it later in initView and notifies the
        // adapter.
        mWorkPlayerAdapter = new WorkPlayerAdapter(mVideoList,mGoodsPlayerActivity);
        mViewPager.setAdapter(mWorkPlayerAdapter);
        mViewPager.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mViewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            // Page that was current when the user began dragging, captured in
            // onPageScrollStateChanged.
            private int mCurItem;
            // True when the last drag moved toward a lower index. It tells the preload manager
            // which neighbours to favour.
            private boolean mIsReverseScroll;

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
                // ViewPager reports the lower of the two visible pages. Dragging forward from page
                // 5 gives position 5, which returns early and leaves the flag as it was. Dragging
                // back gives 4, which is below mCurItem, so the flag becomes true.
                if (position == mCurItem) {
                    return;
                }
                mIsReverseScroll = position < mCurItem;
            }

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Skips re-selection of the page that is already playing, so the video is not
                // restarted. mCurPos changes only after startPlay finds the page.
                if (position == mCurPos) return;
                startPlay(position);
                videoPosition(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
                // The start of a drag snapshots the current page, which onPageScrolled compares
                // against.
                if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                    mCurItem = mViewPager.getCurrentItem();
                }
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    //滑动结束，恢复预加载
                    mPreloadManager.resumePreload(mCurPos, mIsReverseScroll);
                } else {
                    //滑动中，暂停预加载
                    mPreloadManager.pausePreload(mCurPos, mIsReverseScroll);
                }
            }
        });
    }

    /**
     * Finds the attached page whose holder position matches, stops and detaches the shared player,
     * and attaches it to that page. If no child matches, nothing changes and mCurPos keeps its old
     * value.
     */
    private void startPlay(int position) {
        int count = mViewPager.getChildCount();
        for (int i = 0; i < count; i++) {
            View itemView = mViewPager.getChildAt(i);
            // Each page view carries its WorkPlayerAdapter.ViewHolder as its tag. The cast depends
            // on the adapter setting that tag.
            final WorkPlayerAdapter.ViewHolder viewHolder = (WorkPlayerAdapter.ViewHolder) itemView.getTag();
            if (viewHolder.mPosition == position) {
                // Releasing before removing the view stops the previous video, so only one stream
                // plays at a time.
                mVideoView.release();
                Utils.removeViewFormParent(mVideoView);
                //Get the currently updated videoUrl
                OrderList orderList = mVideoList.get(position);
                String goods_cover_cn = orderList.video_url;
                // The preload manager is told which url is about to play.
                mPreloadManager.getPlayUrl(goods_cover_cn);
                String video_xy=orderList.video_xy;
                // video_xy "1" fills the view with centre crop. Any other value uses the default
                // scaling. A null video_xy throws here.
                if(video_xy.equals("1")){
                    mVideoView.setScreenScaleType(VideoView.SCREEN_SCALE_CENTER_CROP);
                }else{
                    mVideoView.setScreenScaleType(VideoView.SCREEN_SCALE_DEFAULT);
                }
                // The lookup is made in the matched page, so the tap target belongs to the page
                // being played.
                mExpandableTextView=mViewPager.getChildAt(i).findViewById(R.id.expandable_text);
                mExpandableTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v){
                        // A member id that is null, empty or the text "null" counts as logged out.
                        // That case opens the login screen with index_type "video" instead of the
                        // sheet.
                        if(myApp.getMember_id() == null || myApp.getMember_id().equals("") || myApp.getMember_id().equals("null")){
                            Intent intent = new Intent(mGoodsPlayerActivity, IndexActivity.class);
                            intent.putExtra("index_type","video");
                            startActivity(intent);
                        }else{
                            showxxx();
                        }
                    }
                });
                //Set the current position
                mCurPos = position;
                // video_type "1" returns here after the player has already been released and
                // detached. Such a page therefore shows without playback, and the pause and resume
                // code in videoPosition skips it.
                String video_type=orderList.video_type;
                if(video_type.equals("1")){
                    return;
                }else {
                    // Playback goes through the caching proxy, so a video already cached by
                    // preloading is read locally.
                    String proxyUrl = ProxyVideoCacheManager.getProxy(mGoodsPlayerActivity).getProxyUrl(goods_cover_cn);
                    mVideoView.setUrl(proxyUrl);
                    mController.addControlComponent(viewHolder.mTikTokView, true);
                    // Index 0 puts the video beneath the page's other views, so the overlay stays
                    // on top.
                    viewHolder.mPlayerContainer.addView(mVideoView, 0);
                    mVideoView.start();
                    // Stops the scan once the page is found; other children need no change.
                    break;
                }
            }
        }
    }

    /**
     * Appends data, then copies the page number and more-pages flag that MainActivity holds for
     * the same type, so later paging continues from where MainActivity stopped. For "0" the first
     * element is removed after the append.
     */
    public void addData(List<OrderList> data,String purpose_type) {
        mVideoList.addAll(data);
        if(purpose_type.equals("0")){
            mVideoList.remove(0);
            page_no= MainActivity.getPage_0_num();
            list_flag=MainActivity.getFlag_0_list();
        }else if(purpose_type.equals("1")){
            page_no=MainActivity.getPage_1_num();
            list_flag=MainActivity.getFlag_1_list();
        }else if(purpose_type.equals("2")){
            page_no=MainActivity.getPage_2_num();
            list_flag=MainActivity.getFlag_2_list();
        }else if(purpose_type.equals("3")){
            page_no=MainActivity.getPage_3_num();
            list_flag=MainActivity.getFlag_3_list();
        }else if(purpose_type.equals("4")){
            page_no=MainActivity.getPage_4_num();
            list_flag=MainActivity.getFlag_4_list();
        }else if(purpose_type.equals("5")){
            page_no=MainActivity.getPage_5_num();
            list_flag=MainActivity.getFlag_5_list();
        }
        // Needed after every change to mVideoList, or the pager would still show the old item
        // count.
        mWorkPlayerAdapter.notifyDataSetChanged();
    }

    /**
     * Displays the bottom sheet
     */
    private void showSheetDialog() {
        // The sheet is built once and reused. Later calls return at once, so videoPosition can
        // call this on every page change.
        if (bottomSheetDialog!=null) {return;}
        View view = View.inflate(this, R.layout.dialog_bottomsheet, null);
        ImageView ivClose = view.findViewById(R.id.dialog_bottomsheet_iv_close);
        goods_name=view.findViewById(R.id.goods_name);
        update_time=view.findViewById(R.id.update_time);
        goods_info=view.findViewById(R.id.goods_info);
        expand_ll=view.findViewById(R.id.expand_ll);
        iv_image = view.findViewById(R.id.iv_image);
        rv_dialog_lists = view.findViewById(R.id.dialog_bottomsheet_rv_lists);
        // A fresh list replaces any earlier one. Since the method returns early after the first
        // build, this runs only once.
        user_list = new ArrayList<>();
        bottomSheetAdapter = new CommentDialogMutiAdapter(this);
        // Fixed size lets the RecyclerView skip relayout of itself when the row data changes.
        rv_dialog_lists.setHasFixedSize(true);
        rv_dialog_lists.setLayoutManager(new LinearLayoutManager(this));
        closeDefaultAnimator(rv_dialog_lists);
        rv_dialog_lists.setAdapter(bottomSheetAdapter);
        bottomSheetDialog = new BottomSheetDialog(this, R.style.dialog);
        bottomSheetDialog.setContentView(view);
        bottomSheetDialog.setCanceledOnTouchOutside(true);
        final BottomSheetBehavior mDialogBehavior = BottomSheetBehavior.from((View) view.getParent());
        // Peek height equal to the screen height in pixels makes the collapsed state show the
        // whole sheet.
        mDialogBehavior.setPeekHeight(getWindowHeight());
        mDialogBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(View bottomSheet, int newState) {
                // A hide is turned back into collapsed, so the behavior never leaves the sheet
                // hidden behind a shown dialog. Dismissal goes through the settling branch
                // instead.
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    mDialogBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                }else if(newState == BottomSheetBehavior.STATE_SETTLING && slideOffset <= -0.28){
                    bottomSheetDialog.dismiss();
                }
            }

            @Override
            public void onSlide(View bottomSheet, float slideOffset) {
                // Stored on the activity because onStateChanged receives no offset and reads it
                // from there.
                GoodsPlayerActivity.this.slideOffset =slideOffset;
            }
        });
    }

    /**
     * Sets every item animation to zero length and turns off change animations, so
     * notifyDataSetChanged redraws rows without fading. The cast expects the default
     * SimpleItemAnimator, and a null recycler is ignored.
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
     * Get the screen height
     */
    private int getWindowHeight() {
        // Returns the display height in pixels, used as the sheet's peek height.
        Resources res = this.getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        return dm.heightPixels;
    }
    /**
     * Latest offset from onSlide. It is read when the sheet starts settling.
     */
    private float slideOffset = 0;
    /**
     * Depends on showSheetDialog having run, since it uses the adapter and dialog built there. The
     * tap handler in startPlay calls it only after videoPosition has built the sheet.
     */
    public void showxxx(){
        bottomSheetAdapter.notifyDataSetChanged();
        // Resets the offset so a negative value left from the last drag cannot dismiss the sheet
        // at its first settle after opening.
        slideOffset=0;
        bottomSheetDialog.show();
    }

    /**
     * Fetches the rows for the bottom sheet. Only code 200 is handled; other codes leave the sheet
     * as it was. user_list is cleared before parsing, so a JSONException leaves it cleared or
     * partly filled with the adapter not notified. Each page change sends a new request; a reply
     * for an item that is no longer current is ignored.
     */
    public void video_info(String order_id) {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("member_id", myApp.getMember_id());
        hashMap.put("order_id", order_id);
        RemoteDataHandler.asyncPost("https://app.newtuyin.com/ai2026/a_video.php?commend=videomemberteaminfo", hashMap, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                if (data.getCode()==200 && Objects.equals(order_id, GoodsPlayerActivity.this.order_id)) {
                    user_list.clear();
                    String json = data.getJson();
                    try {
                        // Both order_list and goods_attr must be present; getString throws
                        // JSONException when either key is missing, which the catch below logs.
                        JSONObject jsonObject = new JSONObject(json);
                        ArrayList<OrderList> user_list_2 = OrderList.newInstanceList(jsonObject.getString("order_list"));

                        // This row carries only goods_name, filled from goods_attr; the works follow it.
                        OrderList orderList=new OrderList();
                        orderList.setGoods_name(jsonObject.getString("goods_attr"));
                        user_list.add(orderList);
                        user_list.addAll(user_list_2);
                        // The adapter receives the same list object that is cleared on the next
                        // reply, so a later failed parse also empties what it holds.
                        bottomSheetAdapter.setList(user_list);
                        bottomSheetAdapter.notifyDataSetChanged();
                    } catch (JSONException exception) {
                        exception.printStackTrace();
                    }
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Taken back from a second player of this class that was opened on top.
        mGoodsPlayerActivity = this;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPreloadManager.removeAllPreloadTask();
        if (mGoodsPlayerActivity == this) {
            mGoodsPlayerActivity = null;
        }
    }

    /**
     * Loads one page of 20 items for purpose_type. Page 1 replaces mVideoList and later pages
     * append to it. A null, empty or "[]" body changes nothing, list_flag included, so the next
     * page change near the end asks for yet another page. A local order_id of "0" is sent; the
     * order_id field is left as it was.
     */
    public void ListViewInFo(int pagenumber){
        // Shadows the field, so the field keeps the current item's id while the request carries
        // "0".
        String order_id="0";
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("order_id", order_id);
        hashMap.put("purpose_type",purpose_type);
        hashMap.put("pagenumber",String.valueOf(pagenumber));
        hashMap.put("pagesize","20");
        RemoteDataHandler.asyncListPost("https://app.newtuyin.com/ai2026/a_videodesc.php?commend=videolist", hashMap, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                // Cleared for every reply, failed ones included. The next page change near the end
                // can then send another request, for page_no plus one.
                isLoading=false;
                if (data.getCode()==200) {
                    String json = data.getJson();
                    if(json == null || json.equals("") || json.equals("[]")){
                    }else{
                        // Taken only from a non-empty body, so an empty page keeps the earlier
                        // flag.
                        list_flag=data.isHasMore();
                        ArrayList<OrderList> fabu_list = OrderList.newInstanceList(json);
                        // Page 1 replaces the list, for example after a refresh. Higher pages are
                        // appended after the existing items.
                        if(pagenumber==1){
                            mVideoList.clear();
                        }
                        mVideoList.addAll(fabu_list);
                        mWorkPlayerAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    /**
     * Shows the sheet for the item at position, starts loading its rows and, near the end, the
     * next page. It then points every button at that item. showSheetDialog must run first, because
     * goods_name and the other sheet views are null until it has built them.
     */
    public void videoPosition(int position){
        showSheetDialog();
        OrderList tcLiveInfo = mVideoList.get(position);
        // Both fields are read later by listeners at click time, so they always act on the most
        // recently shown item.
        old_video_type=tcLiveInfo.video_type;
        order_id=tcLiveInfo.order_id;
        // ai_type and video_duration must be integer strings; a non-numeric value throws
        // NumberFormatException before any view is filled.
        Integer intAiType = Integer.parseInt(tcLiveInfo.ai_type);
        Integer video_duration = Integer.parseInt(tcLiveInfo.video_duration);
        goods_name.setText(tcLiveInfo.goods_name);
        update_time.setText(SystemHelper.getStandardDate(tcLiveInfo.update_time));
        // The application context ties the load to the app's lifecycle rather than this
        // activity's. The cover is cropped to a 100 by 100 pixel thumbnail and both source and
        // result are disk cached.
        Glide.with(MyApp.getContext())
                .load(tcLiveInfo.getVideour_image())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .centerCrop()
                .override(100,100)
                .into(iv_image);
        // Sends the new id, and the reply check in video_info drops answers for ids that were
        // current earlier.
        video_info(order_id);
        // Loads the next page once position is within the last two items. For example, with 20
        // items position 18 gives 20-18=2 and loads, while 17 gives 3 and does not. No further page
        // is asked for while one is still on its way.
        if(mVideoList.size()-position<3){
            if(list_flag && !isLoading){
                isLoading=true;
                page_no++;
                ListViewInFo(page_no);
            }
        }
        // Listeners are replaced on each page change, since setOnClickListener keeps only the last
        // one.
        lay_out_222_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BottomDialogFabu bottomDialog = new BottomDialogFabu(GoodsPlayerActivity.this) {
                    @Override
                    public void onConfirm(String otherType) {
                        // Type "2" from the dialog resumes playback. Only video_type "0" pauses,
                        // because type "1" items never have the player attached.
                        if(otherType.equals("2")){
                            if(old_video_type.equals("0")){
                                if(GoodsPlayerActivity.this.mVideoView!=null){
                                    GoodsPlayerActivity.this.mVideoView.resume();
                                }
                            }
                        }
                    }
                };
                bottomDialog.show();
                if(old_video_type.equals("0")){
                    if(mVideoView!=null){
                        mVideoView.pause();
                    }
                }
                // Dismissing the dialog in any way resumes a paused video, matching the pause done
                // when it was shown.
                bottomDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        if(old_video_type.equals("0")){
                            if(mVideoView!=null){
                                mVideoView.resume();
                            }
                        }
                    }
                });
            }
        });
        ivMenu.setVisibility(View.VISIBLE);
        lay_out_222_view.setVisibility(View.VISIBLE);
        // The tap checks the member id before opening the post screen with the current order_id
        // field and the cover of the item captured by this call.
        ivMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(myApp.getMember_id() == null || myApp.getMember_id().equals("") || myApp.getMember_id().equals("null")){
                    Intent intent = new Intent(mGoodsPlayerActivity, IndexActivity.class);
                    intent.putExtra("index_type","video");
                    startActivity(intent);
                }else{
                    Intent same = new Intent(mGoodsPlayerActivity, AddBaoMainActivity.class);
                    same.putExtra("order_id", order_id);
                    same.putExtra("video_image", tcLiveInfo.videour_image);
                    startActivity(same);
                }
            }
        });
        // The label is reset on each page change. goods_hide and goods_show change it after a
        // server reply, and the next page change sets it back.
        lay_out_333_text.setText("一键同款");
        // The order_type and ai_type pair picks the mode label and the screen the three buttons
        // open. If no branch matches, the label and listeners from the previous item stay in
        // place. For example, order_type "10" with ai_type "1" reaches the ActionActivity branch
        // further down.
        if(tcLiveInfo.order_type.equals("1") && tcLiveInfo.ai_type.equals("0")){
            goods_info.setText("娱乐模式");
            // Opens the editor seeded from the current work through old_order_id, with from_id
            // "2".
            lay_out_333.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent courseIntent= new Intent(mGoodsPlayerActivity, AddVideoActivity.class);
                    courseIntent.putExtra("old_order_id",order_id);
                    courseIntent.putExtra("from_id","2");
                    startActivity(courseIntent);
                }
            });
            // Same target as the button above. It also dismisses the sheet so it is not showing
            // when the user returns.
            expand_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent courseIntent= new Intent(mGoodsPlayerActivity, AddVideoActivity.class);
                    courseIntent.putExtra("old_order_id",order_id);
                    courseIntent.putExtra("from_id","2");
                    startActivity(courseIntent);
                    bottomSheetDialog.dismiss();
                }
            });
            // Opens the same editor without old_order_id and with from_id "0", so it starts from
            // an empty state.
            lay_out_111.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent courseIntent= new Intent(mGoodsPlayerActivity, AddVideoActivity.class);
                    courseIntent.putExtra("from_id","0");
                    startActivity(courseIntent);
                }
            });
        }else if(tcLiveInfo.order_type.equals("1") && tcLiveInfo.ai_type.equals("1")){
            goods_info.setText("仿真模式");
            lay_out_333.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent courseIntent= new Intent(mGoodsPlayerActivity, AddVideoActivity.class);
                    courseIntent.putExtra("old_order_id",order_id);
                    courseIntent.putExtra("from_id","2");
                    startActivity(courseIntent);
                }
            });
            expand_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent courseIntent= new Intent(mGoodsPlayerActivity, AddVideoActivity.class);
                    courseIntent.putExtra("old_order_id",order_id);
                    courseIntent.putExtra("from_id","2");
                    startActivity(courseIntent);
                    bottomSheetDialog.dismiss();
                }
            });
            lay_out_111.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent courseIntent= new Intent(mGoodsPlayerActivity, AddVideoActivity.class);
                    courseIntent.putExtra("from_id","0");
                    startActivity(courseIntent);
                }
            });
        }else if(tcLiveInfo.order_type.equals("2") && tcLiveInfo.ai_type.equals("0")){
            goods_info.setText("娱乐模式");
            lay_out_333.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent courseIntent= new Intent(mGoodsPlayerActivity, AddVideoActivity.class);
                    courseIntent.putExtra("old_order_id",order_id);
                    courseIntent.putExtra("from_id","2");
                    startActivity(courseIntent);
                }
            });
            expand_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent courseIntent= new Intent(mGoodsPlayerActivity, AddVideoActivity.class);
                    courseIntent.putExtra("old_order_id",order_id);
                    courseIntent.putExtra("from_id","2");
                    startActivity(courseIntent);
                    bottomSheetDialog.dismiss();
                }
            });
            lay_out_111.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent courseIntent= new Intent(mGoodsPlayerActivity, AddVideoActivity.class);
                    courseIntent.putExtra("from_id","0");
                    startActivity(courseIntent);
                }
            });
        }else if(tcLiveInfo.order_type.equals("2") && tcLiveInfo.ai_type.equals("1")){
            goods_info.setText("仿真模式");
            lay_out_333.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent courseIntent= new Intent(mGoodsPlayerActivity, AddVideoActivity.class);
                    courseIntent.putExtra("old_order_id",order_id);
                    courseIntent.putExtra("from_id","2");
                    startActivity(courseIntent);
                }
            });
            expand_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent courseIntent= new Intent(mGoodsPlayerActivity, AddVideoActivity.class);
                    courseIntent.putExtra("old_order_id",order_id);
                    courseIntent.putExtra("from_id","2");
                    startActivity(courseIntent);
                    bottomSheetDialog.dismiss();
                }
            });
            lay_out_111.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent courseIntent= new Intent(mGoodsPlayerActivity, AddVideoActivity.class);
                    courseIntent.putExtra("from_id","0");
                    startActivity(courseIntent);
                }
            });
        }else if(tcLiveInfo.order_type.equals("80")){
            if(tcLiveInfo.ai_type.equals("1")){
                goods_info.setText("专业模式");
            }else{
                goods_info.setText("基础模式");
            }
            lay_out_333.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent courseIntent= new Intent(mGoodsPlayerActivity, SubstitutionActivity.class);
                    courseIntent.putExtra("old_order_id",order_id);
                    courseIntent.putExtra("from_id","2");
                    startActivity(courseIntent);
                }
            });
            expand_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent courseIntent= new Intent(mGoodsPlayerActivity, SubstitutionActivity.class);
                    courseIntent.putExtra("old_order_id",order_id);
                    courseIntent.putExtra("from_id","2");
                    startActivity(courseIntent);
                    bottomSheetDialog.dismiss();
                }
            });
            lay_out_111.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent courseIntent= new Intent(mGoodsPlayerActivity, SubstitutionActivity.class);
                    courseIntent.putExtra("from_id","0");
                    startActivity(courseIntent);
                }
            });
        } else if (tcLiveInfo.order_type.equals("10")&& tcLiveInfo.ai_type.equals("0")){
            goods_info.setText("普通模式");
            lay_out_333.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent courseIntent= new Intent(mGoodsPlayerActivity, ActionActivity.class);
                    courseIntent.putExtra("old_order_id",order_id);
                    courseIntent.putExtra("from_id","2");
                    startActivity(courseIntent);
                }
            });
            expand_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent courseIntent= new Intent(mGoodsPlayerActivity, ActionActivity.class);
                    courseIntent.putExtra("old_order_id",order_id);
                    courseIntent.putExtra("from_id","2");
                    startActivity(courseIntent);
                    bottomSheetDialog.dismiss();
                }
            });
            lay_out_111.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent courseIntent= new Intent(mGoodsPlayerActivity, ActionActivity.class);
                    courseIntent.putExtra("from_id","0");
                    startActivity(courseIntent);
                }
            });
        } else if (tcLiveInfo.order_type.equals("10")&& tcLiveInfo.ai_type.equals("1")){
            goods_info.setText("生动模式");
            lay_out_333.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent courseIntent= new Intent(mGoodsPlayerActivity, ActionActivity.class);
                    courseIntent.putExtra("old_order_id",order_id);
                    courseIntent.putExtra("from_id","2");
                    startActivity(courseIntent);
                }
            });
            expand_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent courseIntent= new Intent(mGoodsPlayerActivity, ActionActivity.class);
                    courseIntent.putExtra("old_order_id",order_id);
                    courseIntent.putExtra("from_id","2");
                    startActivity(courseIntent);
                    bottomSheetDialog.dismiss();
                }
            });
            lay_out_111.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent courseIntent= new Intent(mGoodsPlayerActivity, ActionActivity.class);
                    courseIntent.putExtra("from_id","0");
                    startActivity(courseIntent);
                }
            });
        }else if (tcLiveInfo.order_type.equals("50")){
            if(tcLiveInfo.ai_type.equals("0")){
                goods_info.setText("人物写真");
            }else  if(tcLiveInfo.ai_type.equals("1")){
                goods_info.setText("智能绘画");
            }else  if(tcLiveInfo.ai_type.equals("2")){
                goods_info.setText("图片修改");
            }
            lay_out_333.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent courseIntent= new Intent(mGoodsPlayerActivity, AiImageActivity.class);
                    courseIntent.putExtra("old_order_id",order_id);
                    courseIntent.putExtra("from_id","2");
                    // Here the third button passes index_id 1 as an int extra and also dismisses
                    // the sheet.
                    startActivity(courseIntent);
                }
            });
            expand_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent courseIntent= new Intent(mGoodsPlayerActivity, AiImageActivity.class);
                    courseIntent.putExtra("old_order_id",order_id);
                    courseIntent.putExtra("from_id","2");
                    startActivity(courseIntent);
                    bottomSheetDialog.dismiss();
                }
            });
            lay_out_111.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent courseIntent= new Intent(mGoodsPlayerActivity, AiImageActivity.class);
                    courseIntent.putExtra("from_id","0");
                    courseIntent.putExtra("index_id",1);
                    startActivity(courseIntent);
                    bottomSheetDialog.dismiss();
                }
            });
        }else if(tcLiveInfo.order_type.equals("51") ){
            goods_info.setText("图片生成");
            lay_out_333.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent courseIntent= new Intent(mGoodsPlayerActivity, FreeImageActivity.class);
                    courseIntent.putExtra("old_order_id",order_id);
                    courseIntent.putExtra("from_id","2");
                    startActivity(courseIntent);
                }
            });
            expand_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent courseIntent= new Intent(mGoodsPlayerActivity, FreeImageActivity.class);
                    courseIntent.putExtra("old_order_id",order_id);
                    courseIntent.putExtra("from_id","2");
                    startActivity(courseIntent);
                    bottomSheetDialog.dismiss();
                }
            });
            lay_out_111.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent courseIntent= new Intent(mGoodsPlayerActivity, FreeImageActivity.class);
                    courseIntent.putExtra("from_id","0");
                    startActivity(courseIntent);
                    bottomSheetDialog.dismiss();
                }
            });
        }else if(tcLiveInfo.order_type.equals("60") ){
            if(tcLiveInfo.ai_type.equals("1")){
                goods_info.setText("文生视频");
            }else {
                goods_info.setText("图生视频");
            }
            lay_out_333.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent courseIntent= new Intent(mGoodsPlayerActivity, AiVideoActivity.class);
                    courseIntent.putExtra("old_order_id",order_id);
                    courseIntent.putExtra("from_id","2");
                    startActivity(courseIntent);
                }
            });
            expand_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent courseIntent= new Intent(mGoodsPlayerActivity, AiVideoActivity.class);
                    courseIntent.putExtra("old_order_id",order_id);
                    courseIntent.putExtra("from_id","2");
                    startActivity(courseIntent);
                    bottomSheetDialog.dismiss();
                }
            });
            lay_out_111.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent courseIntent= new Intent(mGoodsPlayerActivity, AiVideoActivity.class);
                    courseIntent.putExtra("from_id","0");
                    startActivity(courseIntent);
                    bottomSheetDialog.dismiss();
                }
            });
        }else if(tcLiveInfo.order_type.equals("70") ){
            if(tcLiveInfo.ai_type.equals("1")){
                goods_info.setText("专业模式");
            }else {
                goods_info.setText("极速模式");
            }
            lay_out_333.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent courseIntent = new Intent();
                    courseIntent.setClass(mGoodsPlayerActivity, VideoActivity.class);
                    courseIntent.putExtra("edit_type","edit");
                    courseIntent.putExtra("old_order_id",order_id);
                    courseIntent.putExtra("from_id","2");
                    startActivity(courseIntent);
                }
            });
            expand_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent courseIntent = new Intent();
                    courseIntent.setClass(mGoodsPlayerActivity, VideoActivity.class);
                    courseIntent.putExtra("edit_type","edit");
                    courseIntent.putExtra("old_order_id",order_id);
                    courseIntent.putExtra("from_id","2");
                    startActivity(courseIntent);
                    bottomSheetDialog.dismiss();
                }
            });
            lay_out_111.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent courseIntent = new Intent();
                    courseIntent.setClass(mGoodsPlayerActivity, VideoActivity.class);
                    courseIntent.putExtra("edit_type","edit");
                    courseIntent.putExtra("from_id","0");
                    startActivity(courseIntent);
                }
            });
        }else if(tcLiveInfo.order_type.equals("90") ){
            if(tcLiveInfo.ai_type.equals("0")){
                goods_info.setText("初级模式");
            }else if(tcLiveInfo.ai_type.equals("1")){
                goods_info.setText("进阶模式");
            }else {
                goods_info.setText("专业模式");
            }
            lay_out_333.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent courseIntent = new Intent();
                    courseIntent.setClass(mGoodsPlayerActivity, DramaActivity.class);
                    courseIntent.putExtra("edit_type","edit");
                    courseIntent.putExtra("old_order_id",order_id);
                    courseIntent.putExtra("from_id","2");
                    startActivity(courseIntent);
                }
            });
            expand_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent courseIntent = new Intent();
                    courseIntent.setClass(mGoodsPlayerActivity, DramaActivity.class);
                    courseIntent.putExtra("edit_type","edit");
                    courseIntent.putExtra("old_order_id",order_id);
                    courseIntent.putExtra("from_id","2");
                    startActivity(courseIntent);
                    bottomSheetDialog.dismiss();
                }
            });
            lay_out_111.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent courseIntent = new Intent();
                    courseIntent.setClass(mGoodsPlayerActivity, DramaActivity.class);
                    courseIntent.putExtra("edit_type","edit");
                    courseIntent.putExtra("from_id","0");
                    startActivity(courseIntent);
                    bottomSheetDialog.dismiss();
                }
            });
        }else if(tcLiveInfo.order_type.equals("91") ){
            if(tcLiveInfo.ai_type.equals("0")){
                goods_info.setText("初级模式");
            }else if(tcLiveInfo.ai_type.equals("1")){
                goods_info.setText("进阶模式");
            }else {
                goods_info.setText("专业模式");
            }
            lay_out_333.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent courseIntent = new Intent();
                    courseIntent.setClass(mGoodsPlayerActivity, MadeActivity.class);
                    courseIntent.putExtra("edit_type","edit");
                    courseIntent.putExtra("old_order_id",order_id);
                    courseIntent.putExtra("from_id","2");
                    startActivity(courseIntent);
                }
            });
            expand_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent courseIntent = new Intent();
                    courseIntent.setClass(mGoodsPlayerActivity, MadeActivity.class);
                    courseIntent.putExtra("edit_type","edit");
                    courseIntent.putExtra("old_order_id",order_id);
                    courseIntent.putExtra("from_id","2");
                    startActivity(courseIntent);
                    bottomSheetDialog.dismiss();
                }
            });
            lay_out_111.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent courseIntent = new Intent();
                    courseIntent.setClass(mGoodsPlayerActivity, MadeActivity.class);
                    courseIntent.putExtra("edit_type","edit");
                    courseIntent.putExtra("from_id","0");
                    startActivity(courseIntent);
                    bottomSheetDialog.dismiss();
                }
            });
        }else if(tcLiveInfo.order_type.equals("92") ){
            if(tcLiveInfo.ai_type.equals("0")){
                goods_info.setText("初级模式");
            }else if(tcLiveInfo.ai_type.equals("1")){
                goods_info.setText("进阶模式");
            }else {
                goods_info.setText("专业模式");
            }
            lay_out_333.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent courseIntent = new Intent();
                    courseIntent.setClass(mGoodsPlayerActivity, DramaMadeDouActivity.class);
                    courseIntent.putExtra("edit_type","edit");
                    courseIntent.putExtra("old_order_id",order_id);
                    courseIntent.putExtra("from_id","2");
                    startActivity(courseIntent);
                }
            });
            expand_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent courseIntent = new Intent();
                    courseIntent.setClass(mGoodsPlayerActivity, DramaMadeDouActivity.class);
                    courseIntent.putExtra("edit_type","edit");
                    courseIntent.putExtra("old_order_id",order_id);
                    courseIntent.putExtra("from_id","2");
                    startActivity(courseIntent);
                    bottomSheetDialog.dismiss();
                }
            });
            // Unlike the other two listeners in this branch, this one does not dismiss the sheet.
            lay_out_111.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent courseIntent = new Intent();
                    courseIntent.setClass(mGoodsPlayerActivity, DouActivity.class);
                    courseIntent.putExtra("edit_type","edit");
                    courseIntent.putExtra("from_id","0");
                    startActivity(courseIntent);
                }
            });
        }else if(tcLiveInfo.order_type.equals("93") ){
            if(tcLiveInfo.ai_type.equals("0")){
                goods_info.setText("初级模式");
            }else if(tcLiveInfo.ai_type.equals("1")){
                goods_info.setText("进阶模式");
            }else {
                goods_info.setText("专业模式");
            }
            lay_out_333.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent courseIntent = new Intent();
                    courseIntent.setClass(mGoodsPlayerActivity, DramaDouActivity.class);
                    courseIntent.putExtra("edit_type","edit");
                    courseIntent.putExtra("old_order_id",order_id);
                    courseIntent.putExtra("from_id","2");
                    startActivity(courseIntent);
                }
            });
            expand_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent courseIntent = new Intent();
                    courseIntent.setClass(mGoodsPlayerActivity, DramaDouActivity.class);
                    courseIntent.putExtra("edit_type","edit");
                    courseIntent.putExtra("old_order_id",order_id);
                    courseIntent.putExtra("from_id","2");
                    startActivity(courseIntent);
                    bottomSheetDialog.dismiss();
                }
            });
            lay_out_111.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent courseIntent = new Intent();
                    courseIntent.setClass(mGoodsPlayerActivity, DouActivity.class);
                    courseIntent.putExtra("edit_type","edit");
                    courseIntent.putExtra("from_id","0");
                    startActivity(courseIntent);
                }
            });
        }else if(tcLiveInfo.order_type.equals("94") ){
            if(tcLiveInfo.ai_type.equals("0")){
                goods_info.setText("初级模式");
            }else if(tcLiveInfo.ai_type.equals("1")){
                goods_info.setText("进阶模式");
            }else {
                goods_info.setText("专业模式");
            }
            lay_out_333.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent courseIntent = new Intent();
                    courseIntent.setClass(mGoodsPlayerActivity, MadeDouActivity.class);
                    courseIntent.putExtra("edit_type","edit");
                    courseIntent.putExtra("old_order_id",order_id);
                    courseIntent.putExtra("from_id","2");
                    startActivity(courseIntent);
                }
            });
            expand_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent courseIntent = new Intent();
                    courseIntent.setClass(mGoodsPlayerActivity, MadeDouActivity.class);
                    courseIntent.putExtra("edit_type","edit");
                    courseIntent.putExtra("old_order_id",order_id);
                    courseIntent.putExtra("from_id","2");
                    startActivity(courseIntent);
                    bottomSheetDialog.dismiss();
                }
            });
            lay_out_111.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent courseIntent = new Intent();
                    courseIntent.setClass(mGoodsPlayerActivity, DouActivity.class);
                    courseIntent.putExtra("edit_type","edit");
                    courseIntent.putExtra("from_id","0");
                    startActivity(courseIntent);
                }
            });
        }
    }


    /**
     * Asks the server to hide the given work. On code 200 the local copy is marked is_fabu "0" and
     * the label switches, so the screen agrees with the server without a reload. Any other code
     * changes nothing and shows no message.
     */
    public void goods_hide(String order_id){
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("member_id", myApp.getMember_id());
        hashMap.put("order_id",order_id);
        RemoteDataHandler.asyncPost("https://app.newtuyin.com/ai2026/a_videolikemuban.php?commend=goodshide", hashMap, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                if (data.getCode()==200) {
                    updateOne(order_id,"0");
                    lay_out_333_text.setText("公开作品");
                    Toast toast =  Toast.makeText(getApplicationContext(), "作品隐藏成功", Toast.LENGTH_SHORT);
                    // Centres the toast on screen instead of the default bottom position.
                    toast.setGravity(Gravity.CENTER, 0,0);
                    toast.show();
                }
            }
        });
    }
    /**
     * Counterpart of goods_hide. On code 200 it marks the local copy is_fabu "1" and switches the
     * label.
     */
    public void goods_show(String order_id){
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("member_id", myApp.getMember_id());
        hashMap.put("order_id",order_id);
        RemoteDataHandler.asyncPost("https://app.newtuyin.com/ai2026/a_videolikemuban.php?commend=goodsshow", hashMap, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                if (data.getCode()==200) {
                    updateOne(order_id,"1");
                    lay_out_333_text.setText("设为私密");
                    Toast toast =  Toast.makeText(getApplicationContext(), "作品显示成功", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0,0);
                    toast.show();
                }
            }
        });
    }

    /**
     * Scans the whole list and updates every item with a matching id, duplicates included. An
     * unknown id changes nothing. The adapter is not notified, so bound pages show the new value
     * only when they are next bound.
     */
    public void updateOne(String orderId, String isFabu) {
        for (OrderList orderList : mVideoList) {
            if (orderList.getOrder_id().equals(orderId)) {
                orderList.setIs_fabu(isFabu);
            }
        }
    }


}
