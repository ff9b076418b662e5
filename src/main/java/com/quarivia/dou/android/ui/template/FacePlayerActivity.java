/*
 * Shows a full-screen, vertically paged feed of videos that it fetches as one page of up to 20
 * records from the server. onCreate reads the intent extras and calls ListViewInFo. Only a
 * successful, non-empty response replaces mVideoList and calls initViews, so the pager, adapter
 * and listeners do not exist until that first response arrives. Each page change goes through
 * viveinfoPosition, which copies the current item's ids into the shared fields, refreshes the
 * counters, rebinds every action button to that item and posts a view-info request. Playback
 * starts when scrolling settles, stops when a page detaches, and is released on back or destroy.
 */
package com.quarivia.dou.android.ui.template;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.flyco.roundview.RoundTextView;
import com.quarivia.dou.android.MyApp;
import com.quarivia.dou.android.R;
import com.quarivia.dou.android.dialog.BottomDialogFenxiangMuban;
import com.quarivia.dou.android.handler.RemoteDataHandler;
import com.quarivia.dou.android.modle.ResponseData;
import com.quarivia.dou.android.modle.VideoNewList;
import com.quarivia.dou.android.ui.IndexActivity;
import com.quarivia.dou.android.ui.moban.ScreenUtils;
import com.quarivia.dou.android.ui.template.controller.VideoController;
import com.quarivia.dou.android.ui.template.module.activity.BaseActivity;
import com.quarivia.dou.android.ui.template.recyclerviewpager.LoopRecyclerViewPager;
import com.quarivia.dou.android.ui.template.recyclerviewpager.RecyclerViewPager;
import com.quarivia.dou.android.utils.StatusBarUtil;
import com.quarivia.dou.android.videoplayer.player.MyVideoView;
import com.quarivia.dou.android.videoplayer.player.PlayerConfig;
import com.quarivia.dou.android.videoplayer.player.VideoViewManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FacePlayerActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = FacePlayerActivity.class.getSimpleName();
    /**
     * Bound in initViews. It stays null until a list response succeeds, so nothing may touch it
     * earlier.
     */
    protected LoopRecyclerViewPager mRecyclerViewPager;
    private LinearLayoutManager myLayoutManager;
    private LayoutAdapter mPagerAdapter;
    private RoundTextView progressButton;
    private MyApp myApp;
    private ImageView ivAvatar;
    private TextView like, mReads;
    /**
     * Each successful list response replaces this whole list. The adapter keeps the list object
     * that was current when initViewPager ran.
     */
    private List<VideoNewList> mVideoList;
    public int size = 1;
    private RelativeLayout mask_zhuan;
    /**
     * Both positions are list indices, already converted from the looping pager's positions in
     * OnPageChanged.
     */
    private int oldPosition;
    private int newPosition;
    public ImageView ivBack;
    public ImageView ivMenu;
    private ImageView fengxiang;
    private ImageView mXiazai;
    /**
     * Sent as pagenumber, and reset to 1 in onCreate before the first request.
     */
    private int pageno = 1;
    public String type_id;
    /**
     * Starts as the intent extra and is overwritten on every page change, so info_like and later
     * requests act on the page shown now.
     */
    public String video_id;
    public String shen_id;
    private ImageView mImgBtnFollowLick;

    /**
     * Taken from the visible item on each page change; video_member_id also starts from the intent
     * extra.
     */
    public String video_member_id, video_moban_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_face_videoplayer);
        myApp = (MyApp) getApplication();
        Toolbar toolbar = findViewById(R.id.toolbar);
        StatusBarUtil.immersive(this);
        StatusBarUtil.setPaddingSmart(this, toolbar);
        // Turns the screen on and keeps it on, so the display does not time out in the middle of a
        // video.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        mVideoList = new ArrayList<>();
        Intent intent = getIntent();
        video_member_id = intent.getStringExtra("video_member_id");
        type_id = intent.getStringExtra("type_id");
        video_id = intent.getStringExtra("video_id");
        // shen_id picks the endpoint in ListViewInFo. equals is called on it there, so the extra
        // has to be present.
        shen_id = intent.getStringExtra("shen_id");
        pageno = 1;
        // Views are not bound here; initViews runs from the response callback once data exists.
        ListViewInFo(pageno);
    }

    /**
     * Runs from the callback of each successful list response, after mVideoList holds the new
     * data, because initViewPager hands that list to the adapter.
     */
    private void initViews() {
        mRecyclerViewPager = findViewById(R.id.viewpager);
        progressButton = (RoundTextView) this.findViewById(R.id.tv_use_module);
        ivAvatar = findViewById(R.id.imgBtn_follow_aaxx);
        like = findViewById(R.id.imgBtn_follow_lick);
        mReads = findViewById(R.id.text_news_read);
        mask_zhuan = findViewById(R.id.loading);
        ivBack = findViewById(R.id.iv_back);
        ivMenu = findViewById(R.id.iv_add);
        mXiazai = findViewById(R.id.btn_gift);
        mImgBtnFollowLick = findViewById(R.id.btn_like);
        fengxiang = findViewById(R.id.btn_share);
        initViewPager();
    }

    /**
     * Posts a like for the signed-in member on the current video_id. Only a 200 reply turns the
     * thumb icon red; any other reply leaves the icon as it is.
     */
    public void info_like() {
        HashMap<String, String> params = new HashMap<>();
        params.put("member_id", myApp.getMember_id());
        params.put("video_id", video_id);
        RemoteDataHandler.asyncPost("https://www.app-host.example/app/a_videolikeface.php?commend=videolike", params, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                if (data.getCode() == 200) {
                    mImgBtnFollowLick.setImageResource(R.drawable.ic_thumb_up_red_24dp);
                }
            }
        });
    }

    /**
     * Builds the pager and attaches its listeners: one scales pages while scrolling, one resets
     * the neighbours after layout, one syncs the page data, one stops playback on detach and one
     * starts playback when scrolling stops.
     */
    protected void initViewPager() {
        // This helper is never attached to the RecyclerView; it is used only to find the child
        // nearest the centre once scrolling goes idle.
        final PagerSnapHelper snapHelper = new PagerSnapHelper();
        myLayoutManager = new LinearLayoutManager(FacePlayerActivity.this, RecyclerView.VERTICAL, false);
        mRecyclerViewPager.setTriggerOffset(0.15f);
        mRecyclerViewPager.setFlingFactor(0.25f);
        mRecyclerViewPager.setLayoutManager(this.myLayoutManager);
        // The adapter gets the same list object as mVideoList at this moment.
        this.mPagerAdapter = new LayoutAdapter(this, this.mRecyclerViewPager, this.mVideoList);
        mRecyclerViewPager.setAdapter(this.mPagerAdapter);
        this.mRecyclerViewPager.setHasFixedSize(true);
        this.mRecyclerViewPager.setLongClickable(true);
        this.mRecyclerViewPager.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Scales each page's height with its distance from the centre slot while the width
                // stays 1. This assumes at least one child is attached, because child 0 sets the
                // reference height.
                final int childCount = mRecyclerViewPager.getChildCount();
                int height = mRecyclerViewPager.getChildAt(0).getHeight();
                // Padding is half the space left above a child. With a parent 1080 high and
                // children 1000 high, padding is 40.
                final int padding = (mRecyclerViewPager.getHeight() - height) / 2;
                for (int j = 0; j < childCount; j++) {
                    final View v = recyclerView.getChildAt(j);
                    // A top at or above the padding means the child sits at or above the centre
                    // slot.
                    if (v.getTop() <= padding) {
                        if (v.getTop() >= padding - v.getHeight()) {
                            // Above the centre, the scale drops linearly from 1 at top == padding
                            // to 0.7 one child height further out. With height 1000 and top -460,
                            // the scale is 1 - 500/1000 * 0.3 = 0.85.
                            v.setScaleY(1 - (padding - v.getTop()) * 1.0f / v.getHeight() * 0.3f);
                            v.setScaleX(1);
                        } else {
                            // More than one child height above the centre, the scale stays at the
                            // 0.7 floor.
                            v.setScaleY(0.7f);
                            v.setScaleX(1);
                        }
                    } else {
                        // Example for the branch below: with parent 1080, padding 40, child height
                        // 1000 and top 540, the scale is 0.7 + (1080 - 40 - 540) / 1000 * 0.3 =
                        // 0.85.
                        if (v.getTop() <= recyclerView.getHeight() - padding) {
                            // Below the centre, the scale grows from 0.7 at top == height -
                            // padding up to 1 at top == padding when the child fills the space
                            // between the paddings.
                            v.setScaleY(0.7f + (recyclerView.getHeight() - padding - v.getTop()) * 1.0f / v.getHeight() * 0.3f);
                            v.setScaleX(1);
                        } else {
                            // A child whose top is below the lower padding line stays at the 0.7
                            // floor.
                            v.setScaleY(0.7f);
                            v.setScaleX(1);
                        }
                    }
                }
            }
        });
        // A layout pass fires no scroll event, so this sets the neighbour scales directly. With
        // fewer than three children, child 1 is the page below the first one. With three or more,
        // children 0 and 2 sit on either side of the centre child.
        mRecyclerViewPager.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                if (mRecyclerViewPager.getChildCount() < 3) {
                    // With only one child, getChildAt(1) is null and nothing is scaled.
                    if (mRecyclerViewPager.getChildAt(1) != null) {
                        View v1 = mRecyclerViewPager.getChildAt(1);
                        v1.setScaleY(0.7f);
                        v1.setScaleX(1);
                    }
                } else {
                    if (mRecyclerViewPager.getChildAt(0) != null) {
                        View v0 = mRecyclerViewPager.getChildAt(0);
                        v0.setScaleY(0.7f);
                        v0.setScaleX(1);
                    }
                    if (mRecyclerViewPager.getChildAt(2) != null) {
                        View v2 = mRecyclerViewPager.getChildAt(2);
                        v2.setScaleY(0.7f);
                        v2.setScaleX(1);
                    }
                }

            }
        });
        mRecyclerViewPager.addOnPageChangedListener(new RecyclerViewPager.OnPageChangedListener() {
            @Override
            public void OnPageChanged(int oldPositionS, int newPositionS) {
                // Converts the looping adapter positions into indices into mVideoList before
                // anything reads the list.
                oldPosition = mRecyclerViewPager.transformToActualPosition(oldPositionS);
                newPosition = mRecyclerViewPager.transformToActualPosition(newPositionS);
                // When both positions are 0, item 0 is also rebound, and its bind starts playback
                // because onBindViewHolder starts position 0.
                if (oldPosition == 0 && newPosition == 0) {
                    viveinfoPosition(0);
                    mPagerAdapter.notifyItemChanged(0);
                } else {
                    viveinfoPosition(newPosition);
                }
            }
        });
        mRecyclerViewPager.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {

            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
                // Stops playback through the shared VideoViewManager whenever any page leaves the
                // window. The next start comes from the idle-scroll listener below.
                VideoViewManager.instance().stopPlayback();
            }
        });
        mRecyclerViewPager.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Playback begins only once scrolling is idle: the snapped page's player is reset
                // to the default scale and started.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    View view = snapHelper.findSnapView(myLayoutManager);
                    MyVideoView myVideoView = view.findViewById(R.id.player_cloud_view);
                    if (myVideoView != null) {
                        myVideoView.setScreenScale(MyVideoView.SCREEN_SCALE_DEFAULT);
                        myVideoView.start();
                    }
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses playback through the shared manager when the activity leaves the foreground.
        VideoViewManager.instance().onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops and then releases the shared player, so no decoder outlives the activity.
        if (VideoViewManager.instance() != null) {
            VideoViewManager.instance().stopPlayback();
            VideoViewManager.instance().releaseVideoPlayer();
        }
    }

    @Override
    public void onBackPressed() {
        // Releases the player before finish so nothing keeps playing during the exit animation,
        // then slides the screen out toward the bottom.
        VideoViewManager.instance().stopPlayback();
        VideoViewManager.instance().releaseVideoPlayer();
        finish();
        overridePendingTransition(R.anim.bottom_silent, R.anim.bottom_out);
    }

    @Override
    public void onClick(View view) {
    }

    /**
     * Binds each VideoNewList to a page. Each page sizes its player from the video's own
     * dimensions and shows a thumbnail until playback starts.
     */
    class LayoutAdapter extends RecyclerView.Adapter<LayoutAdapter.SimpleViewHolder> {
        private final Context mContext;
        private final RecyclerView mRecyclerView;
        /**
         * Replaced by the list passed to the second constructor, so the adapter and mVideoList
         * share one list object until mVideoList is reassigned.
         */
        private List<VideoNewList> list = new ArrayList<>();

        /**
         * Each holder owns its player, its controller and one PlayerConfig, all built once when
         * the holder is created and reused on every rebind.
         */
        public class SimpleViewHolder extends RecyclerView.ViewHolder {
            private MyVideoView mMyVideoView;
            private VideoController controller;

            private PlayerConfig mPlayerConfig;

            public SimpleViewHolder(View itemView) {
                super(itemView);
                mMyVideoView = itemView.findViewById(R.id.player_cloud_view);
                controller = new VideoController(mContext);
                // The controller must be set on the player before its thumb is used in
                // onBindViewHolder.
                mMyVideoView.setVideoController(controller);
                mPlayerConfig = new PlayerConfig.Builder()
                        .enableCache()
                        .setLooping()
                        .savingProgress()
                        .usingSurfaceView()
                        .addToPlayerManager()
                        .build();
                mMyVideoView.setPlayerConfig(mPlayerConfig);
            }
        }

        /**
         * Runs before the adapter is attached to any RecyclerView, so these insert notifications
         * reach no observer; the item count comes from list.size().
         */
        public LayoutAdapter(Context context, RecyclerView recyclerView, int size) {
            this.mContext = context;
            for (int index = 0; index < size; index++) {
                this.addItem(index);
            }
            // The RecyclerView is stored only after the loop has run.
            this.mRecyclerView = recyclerView;
        }

        /**
         * Delegates for the count, then keeps the caller's list by reference instead of copying
         * it.
         */
        public LayoutAdapter(Context context, RecyclerView recyclerView, List<VideoNewList> mDouList) {
            this(context, recyclerView, mDouList.size());
            this.list = mDouList;
        }

        /**
         * Only notifies observers; no data is added.
         */
        public void addItem(int position) {
            this.notifyItemInserted(position);
        }

        @Override
        public SimpleViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            // Inflates against the parent for its layout params but does not attach the view,
            // because RecyclerView attaches it.
            View view = LayoutInflater.from(this.mContext).inflate(R.layout.view_face_videoplayer_xface, viewGroup, false);
            return new SimpleViewHolder(view);
        }

        @Override
        public void onBindViewHolder(SimpleViewHolder simpleViewHolder, int i) {
            VideoNewList infoi = this.list.get(i);
            // The dimensions come as strings; any value that is not numeric throws
            // NumberFormatException here.
            int video_width = Integer.parseInt(infoi.getVideo_avatar_width());
            int video_height = Integer.parseInt(infoi.getVideo_avatar_height());
            RelativeLayout.LayoutParams cloudViewParams = (RelativeLayout.LayoutParams) simpleViewHolder.mMyVideoView.getLayoutParams();
            float width = ScreenUtils.getScreenWidth(simpleViewHolder.mMyVideoView.getContext());
            // The player always spans the full screen width.
            cloudViewParams.width = (int) width;
            //高 = width * video_height / video_width;
            float heicht = 0 + (width) / video_width;
            cloudViewParams.height = (int) (heicht * video_height);
            simpleViewHolder.mMyVideoView.setLayoutParams(cloudViewParams);
            simpleViewHolder.mMyVideoView.setScreenScale(MyVideoView.SCREEN_SCALE_DEFAULT);
            simpleViewHolder.controller.getThumb().setScaleType(ImageView.ScaleType.FIT_CENTER);
            // Loads the cover into the controller's thumb view with a zero-length crossfade, tied
            // to the application rather than to the activity.
            Glide.with(MyApp.getApplication()).load(infoi.getVideo_image()).transition(DrawableTransitionOptions.withCrossFade(0)).into(simpleViewHolder.controller.getThumb());
            simpleViewHolder.mMyVideoView.setUrl(infoi.getVideo_avatar());

            // Only position 0 starts at bind time; every other page starts when scrolling settles
            // on it.
            if (i == 0) {
                if (simpleViewHolder.mMyVideoView != null)
                    simpleViewHolder.mMyVideoView.start();
            } else {
                Log.e(TAG, "my love----------------" + i);
            }

        }

        @Override
        public int getItemCount() {
            return this.list.size();
        }
    }

    /**
     * Picks the request by shen_id. "10" asks myvideolist with member_id and videotype "0". Any
     * other value asks videolist with my_member_id, videotype set to shen_id, and type_id. Both
     * request 20 items of the given page. The parameter shadows the pageno field.
     */
    public void ListViewInFo(int pageno) {
        if (shen_id.equals("10")) {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("member_id", myApp.getMember_id());
            params.put("videotype", "0");
            params.put("video_id", video_id);
            params.put("pagenumber", String.valueOf(pageno));
            params.put("pagesize", "20");
            RemoteDataHandler.asyncListPost("https://www.app-host.example/app/a_videodesc.php?commend=myvideolist", params, new RemoteDataHandler.Callback() {
                @Override
                public void dataLoaded(ResponseData data) {
                    // On a non-200 code, a null or empty body, or "[]", nothing happens, and the
                    // views stay unbound if this was the first request.
                    if (data.getCode() == 200) {
                        String json = data.getJson();
                        if (json != null && !json.equals("") && !json.equals("[]")) {
                            // The parsed list replaces the whole current list, so a later page
                            // would overwrite earlier items rather than append to them.
                            List<VideoNewList> list = VideoNewList.newInstanceList(json);
                            mVideoList = list;
                            initViews();
                        }
                    }
                }
            });
        } else {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("my_member_id", myApp.getMember_id());
            params.put("videotype", shen_id);
            params.put("video_id", video_id);
            params.put("type_id", type_id);
            params.put("pagenumber", String.valueOf(pageno));
            params.put("pagesize", "20");
            RemoteDataHandler.asyncListPost("https://www.app-host.example/app/a_videodesc.php?commend=videolist", params, new RemoteDataHandler.Callback() {
                @Override
                public void dataLoaded(ResponseData data) {
                    if (data.getCode() == 200) {
                        String json = data.getJson();
                        if (json != null && !json.equals("") && !json.equals("[]")) {
                            List<VideoNewList> list = VideoNewList.newInstanceList(json);
                            mVideoList = list;
                            initViews();
                        }
                    }
                }
            });
        }
    }

    /**
     * position must be a valid index into mVideoList, which is the actual position already
     * converted from the looping pager.
     */
    public void viveinfoPosition(int position) {
        VideoNewList tcLiveInfo = this.mVideoList.get(position);
        // These fields now describe the visible page; info_like and any later action read them
        // from here.
        this.video_id = tcLiveInfo.video_id;
        this.video_member_id = tcLiveInfo.member_id;
        this.video_moban_id = tcLiveInfo.video_moban_id;
        // A like shown for the page before is not this video's.
        mImgBtnFollowLick.setImageResource(R.drawable.ic_thumb_up_gray);
        if (tcLiveInfo.member_avatar != null) {
            Glide.with(MyApp.getApplication()).load(tcLiveInfo.member_avatar).error(R.drawable.logo).override(200, 200).into(ivAvatar);
        }
        // Counts from 10000 up are shown in tens of thousands with one decimal: 123456 becomes
        // 12.3456, shown as "12.3 W", while 9999 is shown as is. The format follows the default
        // locale, so the decimal separator can differ.
        int pk = Integer.valueOf(String.valueOf(tcLiveInfo.video_like));
        String dou = String.format("%.1f", pk / 10000.0);
        if (pk < 10000) {
            like.setText(tcLiveInfo.video_like + "");
        } else {
            like.setText(Html.fromHtml(dou + " W"));
        }

        // Read counts use the same scaling: 25000 shows as "2.5 W".
        int read = Integer.valueOf(String.valueOf(tcLiveInfo.video_read));
        String reads = String.format("%.1f", read / 10000.0);
        if (read < 10000) {
            mReads.setText(tcLiveInfo.video_read + "");
        } else {
            mReads.setText(Html.fromHtml(reads + " W"));
        }
        // Setting a listener replaces the one left from the previous page; each new listener
        // captures this page's item. A member id that is null, empty or the text "null" counts as
        // signed out and opens IndexActivity with index_type "video". Otherwise a bottom dialog
        // opens for this item, and a confirm value of "1" turns the thumb icon red.
        ivMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (myApp.getMember_id() == null || myApp.getMember_id().equals("") || myApp.getMember_id().equals("null")) {
                    Intent intent = new Intent(FacePlayerActivity.this, IndexActivity.class);
                    intent.putExtra("index_type", "video");
                    startActivity(intent);
                    overridePendingTransition(R.anim.bottom_in, R.anim.bottom_silent);
                } else {
                    String member_id = tcLiveInfo.member_id;
                    String video_id = tcLiveInfo.video_id;
                    BottomDialogFenxiangMuban dialog = new BottomDialogFenxiangMuban(FacePlayerActivity.this, FacePlayerActivity.this, member_id, video_id) {
                        @Override
                        public void onConfirm(String a_like) {
                            if (a_like.equals("1")) {
                                mImgBtnFollowLick.setImageResource(R.drawable.ic_thumb_up_red_24dp);
                            }
                        }
                    };
                    dialog.show();
                }
            }
        });
        // The read counter uses the same sign-in check and the same dialog as the menu button.
        mReads.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (myApp.getMember_id() == null || myApp.getMember_id().equals("") || myApp.getMember_id().equals("null")) {
                    Intent intent = new Intent(FacePlayerActivity.this, IndexActivity.class);
                    intent.putExtra("index_type", "video");
                    startActivity(intent);
                    overridePendingTransition(R.anim.bottom_in, R.anim.bottom_silent);
                } else {
                    String member_id = tcLiveInfo.member_id;
                    String video_id = tcLiveInfo.video_id;
                    BottomDialogFenxiangMuban dialog = new BottomDialogFenxiangMuban(FacePlayerActivity.this, FacePlayerActivity.this, member_id, video_id) {
                        @Override
                        public void onConfirm(String a_like) {
                            if (a_like.equals("1")) {
                                mImgBtnFollowLick.setImageResource(R.drawable.ic_thumb_up_red_24dp);
                            }
                        }
                    };
                    dialog.show();
                }
            }
        });
        // The like counter opens the dialog rather than posting a like; only the thumb button
        // below posts one.
        like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (myApp.getMember_id() == null || myApp.getMember_id().equals("") || myApp.getMember_id().equals("null")) {
                    Intent intent = new Intent(FacePlayerActivity.this, IndexActivity.class);
                    intent.putExtra("index_type", "video");
                    startActivity(intent);
                    overridePendingTransition(R.anim.bottom_in, R.anim.bottom_silent);
                } else {
                    String member_id = tcLiveInfo.member_id;
                    String video_id = tcLiveInfo.video_id;
                    BottomDialogFenxiangMuban dialog = new BottomDialogFenxiangMuban(FacePlayerActivity.this, FacePlayerActivity.this, member_id, video_id) {
                        @Override
                        public void onConfirm(String a_like) {
                            if (a_like.equals("1")) {
                                mImgBtnFollowLick.setImageResource(R.drawable.ic_thumb_up_red_24dp);
                            }
                        }
                    };
                    dialog.show();
                }
            }
        });
        // The use button follows the same sign-in check and the same dialog for this item.
        progressButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (myApp.getMember_id() == null || myApp.getMember_id().equals("") || myApp.getMember_id().equals("null")) {
                    Intent intent = new Intent(FacePlayerActivity.this, IndexActivity.class);
                    intent.putExtra("index_type", "video");
                    startActivity(intent);
                    overridePendingTransition(R.anim.bottom_in, R.anim.bottom_silent);
                } else {
                    String member_id = tcLiveInfo.member_id;
                    String video_id = tcLiveInfo.video_id;
                    BottomDialogFenxiangMuban dialog = new BottomDialogFenxiangMuban(FacePlayerActivity.this, FacePlayerActivity.this, member_id, video_id) {
                        @Override
                        public void onConfirm(String a_like) {
                            if (a_like.equals("1")) {
                                mImgBtnFollowLick.setImageResource(R.drawable.ic_thumb_up_red_24dp);
                            }
                        }
                    };
                    dialog.show();
                }
            }
        });
        // The share button follows the same sign-in check and the same dialog.
        fengxiang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (myApp.getMember_id() == null || myApp.getMember_id().equals("") || myApp.getMember_id().equals("null")) {
                    Intent intent = new Intent(FacePlayerActivity.this, IndexActivity.class);
                    intent.putExtra("index_type", "video");
                    startActivity(intent);
                    overridePendingTransition(R.anim.bottom_in, R.anim.bottom_silent);
                } else {
                    String member_id = tcLiveInfo.member_id;
                    String video_id = tcLiveInfo.video_id;
                    BottomDialogFenxiangMuban dialog = new BottomDialogFenxiangMuban(FacePlayerActivity.this, FacePlayerActivity.this, member_id, video_id) {
                        @Override
                        public void onConfirm(String a_like) {
                            if (a_like.equals("1")) {
                                mImgBtnFollowLick.setImageResource(R.drawable.ic_thumb_up_red_24dp);
                            }
                        }
                    };
                    dialog.show();
                }
            }
        });
        // This button follows the same sign-in check and the same dialog.
        mXiazai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (myApp.getMember_id() == null || myApp.getMember_id().equals("") || myApp.getMember_id().equals("null")) {
                    Intent intent = new Intent(FacePlayerActivity.this, IndexActivity.class);
                    intent.putExtra("index_type", "video");
                    startActivity(intent);
                    overridePendingTransition(R.anim.bottom_in, R.anim.bottom_silent);
                } else {
                    String member_id = tcLiveInfo.member_id;
                    String video_id = tcLiveInfo.video_id;
                    BottomDialogFenxiangMuban dialog = new BottomDialogFenxiangMuban(FacePlayerActivity.this, FacePlayerActivity.this, member_id, video_id) {
                        @Override
                        public void onConfirm(String a_like) {
                            if (a_like.equals("1")) {
                                mImgBtnFollowLick.setImageResource(R.drawable.ic_thumb_up_red_24dp);
                            }
                        }
                    };
                    dialog.show();
                }
            }
        });
        // When signed in, the thumb button posts the like directly through info_like, which reads
        // the video_id field set at the top of this method.
        mImgBtnFollowLick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (myApp.getMember_id() == null || myApp.getMember_id().equals("") || myApp.getMember_id().equals("null")) {
                    Intent intent = new Intent(FacePlayerActivity.this, IndexActivity.class);
                    intent.putExtra("index_type", "video");
                    startActivity(intent);
                    overridePendingTransition(R.anim.bottom_in, R.anim.bottom_silent);
                } else {
                    info_like();
                }
            }
        });
        // Reported on every page change, including the first bind when both positions are 0.
        viveinfo(tcLiveInfo.member_id, tcLiveInfo.video_id, tcLiveInfo.video_quarivia);
    }

    /**
     * Posts the video owner, the signed-in member as fav_member_id, and the video id. The callback
     * ignores the reply, so this request changes no UI.
     */
    public void viveinfo(String member_id, String video_id, String quarivia) {
        HashMap<String, String> params = new HashMap<>();
        params.put("member_id", member_id);
        params.put("fav_member_id", myApp.getMember_id());
        params.put("video_id", video_id);
        RemoteDataHandler.asyncPost("https://www.app-host.example/app/a_videolikeface.php?commend=facevideoinfo", params, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
            }
        });
    }

}
