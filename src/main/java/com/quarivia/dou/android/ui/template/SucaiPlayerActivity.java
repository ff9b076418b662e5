/*
 * Shows a vertically paged, looping feed of videos and images in full-screen pages, with counters
 * and action buttons for whichever item is on screen. onCreate reads the intent extras and calls
 * ListViewInFo, which posts to one of two list endpoints. On a successful, non-empty reply it
 * replaces mVideoList and calls initViews, which binds the views and builds the pager and
 * LayoutAdapter. Each page change calls viveinfoPosition, which refreshes the avatar and counters,
 * rebinds the click handlers for that item and reports the view through viveinfo. Playback goes
 * through the VideoViewManager singleton: it stops when a page leaves the window, pauses in
 * onPause, and is released on destroy or back.
 */
package com.quarivia.dou.android.ui.template;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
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

public class SucaiPlayerActivity extends BaseActivity {

    /**
     * Looping pager, so the positions it reports must go through transformToActualPosition before
     * they index mVideoList. It stays null until the first successful list load runs initViews.
     */
    protected LoopRecyclerViewPager mRecyclerViewPager;
    private LayoutAdapter mPagerAdapter;
    private LinearLayoutManager myLayoutManager;
    /**
     * Last page change, stored as actual list indexes rather than the pager's looped positions.
     */
    private int oldPosition;
    private int newPosition;
    private RoundTextView progressButton;
    /**
     * Replaced, not refilled, by each successful load. initViews then builds a new adapter around
     * the new list, so the adapter always holds the list current at that time.
     */
    private List<VideoNewList> mVideoList;
    private MyApp myApp;
    private ImageView ivAvatar;
    public ImageView ivBack, ivMenu;
    /**
     * These ids are read from the launching intent. ListViewInFo sends them to the server, and
     * shen_id chooses between the two list endpoints.
     */
    public String video_member_id;
    public String type_id;
    /**
     * Starts as the id from the intent, then viveinfoPosition overwrites it with the id of the
     * item on screen.
     */
    public String video_id;
    private int pageno = 1;
    public int size = 1;
    public String shen_id;
    public String video_moban_id;
    public String video_xy;
    private TextView like;
    private TextView mReads;
    private RelativeLayout mask_zhuan;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the toolbar lookup below. Other views are found later, in
        // initViews, once data has arrived.
        setContentView(R.layout.activity_sucai_videoplayer);
        myApp = (MyApp) getApplication();
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        //沉浸式状态栏
        StatusBarUtil.immersive(this);
        StatusBarUtil.setPaddingSmart(this, toolbar);
        // Keeps the display awake and turns it on while this screen is in front, so playback is
        // not cut off by screen timeout.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Starts empty so that it is not null before the first response arrives.
        mVideoList = new ArrayList<VideoNewList>();
        Intent intent = getIntent();
        video_member_id = intent.getStringExtra("video_member_id");
        type_id = intent.getStringExtra("type_id");
        video_id = intent.getStringExtra("video_id");
        shen_id = intent.getStringExtra("shen_id");
        video_xy = intent.getStringExtra("video_xy");

        // Requests the first page. The views are only bound after the asynchronous reply, so
        // nothing is clickable until it succeeds.
        pageno = 1;
        ListViewInFo(pageno);

    }

    /**
     * Runs from the network callback after each successful load. It looks the views up again and
     * rebuilds the pager around the current mVideoList, so a reload replaces the adapter rather
     * than updating it.
     */
    private void initViews() {
        mRecyclerViewPager = (LoopRecyclerViewPager) findViewById(R.id.viewpager);
        progressButton = (RoundTextView) findViewById(R.id.tv_use_module);
        ivAvatar = (ImageView) findViewById(R.id.imgBtn_follow_aaxx);
        like = (TextView) findViewById(R.id.imgBtn_follow_lick);
        mReads = (TextView) findViewById(R.id.text_news_read);

        mask_zhuan = (RelativeLayout) findViewById(R.id.loading);
        ivBack = (ImageView) findViewById(R.id.iv_back);
        ivMenu = (ImageView) findViewById(R.id.iv_add);


        // Closes the screen and plays the bottom_in and bottom_silent transition. Unlike
        // onBackPressed, it does not release the player here.
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                overridePendingTransition(R.anim.bottom_in, R.anim.bottom_silent);
            }
        });

        initViewPager();
    }


    /**
     * Sets up a vertical LinearLayoutManager and the adapter. It also adds three listeners: scroll
     * scaling, page-change info refresh, and stopping playback when a page detaches.
     */
    protected void initViewPager() {

        myLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRecyclerViewPager.setTriggerOffset(0.15f);
        mRecyclerViewPager.setFlingFactor(0.25f);

        mRecyclerViewPager.setLayoutManager(myLayoutManager);
        mPagerAdapter = new LayoutAdapter(this, mVideoList);
        mRecyclerViewPager.setAdapter(mPagerAdapter);
        mRecyclerViewPager.setHasFixedSize(true);
        mRecyclerViewPager.setLongClickable(true);

        //设置子View的条目，我们通过布局放大一个，缩小两个设置他们之间的间距，实现一定的美化效果。
        mRecyclerViewPager.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                // padding is half the gap between the pager's width and the first child's width.
                // For full-width pages this is 0, so the bands below are measured from the pager's
                // top and bottom edges.
                int childCount = mRecyclerViewPager.getChildCount();
                int width = mRecyclerViewPager.getChildAt(0).getWidth();
                int padding = (mRecyclerViewPager.getWidth() - width) / 2;


                for (int j = 0; j < childCount; j++) {
                    View v = recyclerView.getChildAt(j);
                    //top 从 padding 到 padding - v.getHeight() 的过程中，由大到小
                    if (v.getTop() <= padding) {
                        float rate;
                        // Once top has passed a full child height above padding, rate is clamped
                        // to 1, so the scale never drops below 0.9.
                        if (v.getTop() >= padding - v.getHeight()) {
                            rate = (float) (padding - v.getTop()) * 1 / v.getHeight();
                        } else {
                            rate = 1;
                        }

                        v.setScaleX(1 - rate * 0.1f);
                        v.setScaleY(1 - rate * 0.1f);
                    } else {

                        float rate;
                        // A child lower down grows from 0.9 toward 1.0 as its top rises. For
                        // example, with pager height 2000, padding 0 and top 1500: rate = (2000 -
                        // 0 - 1500) / 2000 = 0.25, so scale = 0.9 + 0.025 = 0.925.
                        if (v.getTop() <= recyclerView.getHeight() - padding) {

                            rate = (float) (recyclerView.getHeight() - padding - v.getTop()) * 1 / v.getHeight();

                        } else {
                            // When the top is still below the bottom band, rate is 0, which keeps
                            // the child at the minimum scale of 0.9.
                            rate = 0;

                        }
                        v.setScaleX(0.9f + rate * 0.1f);
                        v.setScaleY(0.9f + rate * 0.1f);
                    }
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            }

        });
        mRecyclerViewPager.addOnPageChangedListener(new RecyclerViewPager.OnPageChangedListener() {
            @Override
            public void OnPageChanged(int oldPosition, int newPosition) {
                // The pager's loop positions are mapped back to real list indexes, because
                // viveinfoPosition and notifyItemChanged both index mVideoList.
                SucaiPlayerActivity.this.oldPosition = mRecyclerViewPager.transformToActualPosition(oldPosition);
                SucaiPlayerActivity.this.newPosition = mRecyclerViewPager.transformToActualPosition(newPosition);

                // A change from 0 to 0 is treated as a reshow of the first item. It refreshes the
                // info and also rebinds item 0 so its player and image are set up again.
                if (SucaiPlayerActivity.this.oldPosition == 0 && SucaiPlayerActivity.this.newPosition == 0) {

                    viveinfoPosition(0);
                    mPagerAdapter.notifyItemChanged(0);
                } else {
                    viveinfoPosition(SucaiPlayerActivity.this.newPosition);
                }
            }
        });

        mRecyclerViewPager.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {

            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
                // Any page leaving the window stops whatever the shared manager is playing, so
                // only the page on screen keeps playing.
                VideoViewManager.instance().stopPlayback();
            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        // Pauses through the singleton rather than a view reference, because the playing view
        // belongs to whichever holder is currently bound.
        super.onPause();
        //暂停播放
        if (VideoViewManager.instance() != null)
            VideoViewManager.instance().onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops and then releases the shared player so nothing keeps playing or holds decoder
        // resources after the screen is gone.
        if (VideoViewManager.instance() != null) {
            VideoViewManager.instance().stopPlayback();
            //释放播放器
            VideoViewManager.instance().releaseVideoPlayer();
        }

    }

    @Override
    public void onBackPressed() {
        // Releases the player before finishing, then plays the bottom_silent and bottom_out
        // transition for the exit.
        if (VideoViewManager.instance() != null) {
            VideoViewManager.instance().stopPlayback();
            //释放播放器
            VideoViewManager.instance().releaseVideoPlayer();
        }
        finish();
        overridePendingTransition(R.anim.bottom_silent, R.anim.bottom_out);
    }


    /**
     * Binds each VideoNewList item to a page. The item's video_xy value picks the page layout, and
     * video_type picks between a video player and a still image inside it.
     */
    class LayoutAdapter extends RecyclerView.Adapter<LayoutAdapter.SimpleViewHolder> {

        private List<VideoNewList> list = new ArrayList<VideoNewList>();
        private final Context mContext;

        public LayoutAdapter(Context context, List<VideoNewList> list) {
            // Keeps a reference to the list it is given rather than a copy, so later changes to
            // that same list object show through here.
            this.list = list;
            mContext = context;
        }


        @Override
        public int getItemViewType(int position) {
            VideoNewList video = list.get(position);
            return Integer.parseInt(video.getVideo_xy());
        }


        /**
         * Each holder owns its own controller and player config. Both views are always inflated,
         * and onBindViewHolder shows one and hides the other.
         */
        public class SimpleViewHolder extends RecyclerView.ViewHolder {
            private MyVideoView mMyVideoView;
            private ImageView mMyVpicView;
            private VideoController controller;
            private PlayerConfig mPlayerConfig;

            public SimpleViewHolder(View itemView) {
                super(itemView);
                mMyVideoView = (MyVideoView) itemView.findViewById(R.id.player_cloud_view);
                mMyVpicView = (ImageView) itemView.findViewById(R.id.player_view);
                controller = new VideoController(mContext);
                mMyVideoView.setVideoController(controller);
                // Each player caches its stream, restarts at the end, remembers its position,
                // renders to a SurfaceView and registers with the player manager that the
                // activity's lifecycle methods call.
                mPlayerConfig = new PlayerConfig.Builder()
                        .enableCache()
                        .setLooping()//播放结束,从头开始播放
                        .savingProgress()//保存播放进度
                        .usingSurfaceView()
                        .addToPlayerManager()//加入播放管理器
                        .build();
                mMyVideoView.setPlayerConfig(mPlayerConfig);
            }
        }


        @Override
        public SimpleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // View type 1 inflates view_videoplayer_pic_one and type 0 inflates
            // view_videoplayer_pic_two. Any other value returns null.
            if (viewType == 1) {
                View itemView = LayoutInflater.from(mContext).inflate(
                        R.layout.view_videoplayer_pic_one, parent, false);
                return new SimpleViewHolder(itemView);
            } else if (viewType == 0) {
                View itemView = LayoutInflater.from(mContext).inflate(
                        R.layout.view_videoplayer_pic_two, parent, false);
                return new SimpleViewHolder(itemView);
            }
            return null;
        }


        @Override
        public void onBindViewHolder(SimpleViewHolder holder, int position) {
            final VideoNewList video = list.get(position);
            // Type 1 pages fill the screen. Video uses the match-parent scale with a
            // center-cropped thumbnail, and an image is center-cropped.
            if (getItemViewType(position) == 1) {
                if (video.video_type.equals("1")) {
                    holder.mMyVpicView.setVisibility(View.GONE);
                    holder.mMyVideoView.setVisibility(View.VISIBLE);
                    // The thumbnail is loaded into the controller's thumb view so it shows until
                    // the video renders. setUrl only assigns the source here.
                    holder.mMyVideoView.setScreenScale(MyVideoView.SCREEN_SCALE_MATCH_PARENT);
                    holder.controller.getThumb().setScaleType(ImageView.ScaleType.CENTER_CROP);
                    Glide.with(MyApp.getApplication()).load(video.getVideo_image()).
                            transition(DrawableTransitionOptions.withCrossFade(0))
                            .into(holder.controller.getThumb());

                    holder.mMyVideoView.setUrl(video.getVideo_avatar());
                } else {
                    holder.mMyVpicView.setVisibility(View.VISIBLE);
                    holder.mMyVideoView.setVisibility(View.GONE);
                    holder.mMyVpicView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    Glide.with(MyApp.getApplication()).load(video.getVideo_image()).
                            transition(DrawableTransitionOptions.withCrossFade(0))
                            .into(holder.mMyVpicView);
                }

            } else {
                // Other pages are sized to the screen width, with the height kept at the media's
                // aspect ratio. For example, width 720 and height 1280 on a 1080-wide screen gives
                // a height of 1280 × 1.5 = 1920.
                if (video.video_type.equals("1")) {
                    // Both dimensions must parse as integers. The width is a divisor in the height
                    // formula below.
                    int w = Integer.parseInt(video.getVideo_avatar_width());
                    int h = Integer.parseInt(video.getVideo_avatar_height());
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.mMyVideoView.getLayoutParams();
                    float screenWidth = ScreenUtils.getScreenWidth(holder.mMyVideoView.getContext());
                    params.width = (int) screenWidth;
                    params.height = (int) (h * ((screenWidth + 0.0f) / w));
                    holder.mMyVideoView.setLayoutParams(params);
                    holder.mMyVpicView.setVisibility(View.GONE);
                    holder.mMyVideoView.setVisibility(View.VISIBLE);
                    // The default scale and a fit-center thumbnail keep the whole frame visible
                    // inside the box sized above.
                    holder.mMyVideoView.setScreenScale(MyVideoView.SCREEN_SCALE_DEFAULT);
                    holder.controller.getThumb().setScaleType(ImageView.ScaleType.FIT_CENTER);
                    Glide.with(MyApp.getApplication()).load(video.getVideo_image()).
                            transition(DrawableTransitionOptions.withCrossFade(0))
                            .into(holder.controller.getThumb());
                    holder.mMyVideoView.setUrl(video.getVideo_avatar());
                } else {
                    // Same aspect-ratio sizing as the video branch, applied to the image view
                    // instead.
                    int w = Integer.parseInt(video.getVideo_avatar_width());
                    int h = Integer.parseInt(video.getVideo_avatar_height());
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.mMyVpicView.getLayoutParams();
                    float screenWidth = ScreenUtils.getScreenWidth(holder.mMyVpicView.getContext());
                    params.width = (int) screenWidth;
                    params.height = (int) (h * ((screenWidth + 0.0f) / w));
                    holder.mMyVpicView.setLayoutParams(params);
                    holder.mMyVpicView.setVisibility(View.VISIBLE);
                    holder.mMyVideoView.setVisibility(View.GONE);
                    holder.mMyVpicView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    // The image is decoded at exactly the computed box size and fades in over 500
                    // ms. The other branches use a 0 ms crossfade.
                    Glide.with(MyApp.getApplication())
                            .load(video.getVideo_image()).
                            transition(DrawableTransitionOptions.withCrossFade(500))
                            .override(params.width, params.height)
                            .into(holder.mMyVpicView);

                }
            }


        }


        @Override
        public int getItemCount() {
            return list.size();
        }
    }

    /**
     * Loads one page of 20 items; pageno is the 1-based page number. A shen_id of "10" selects the
     * myvideolist endpoint with a fixed videotype of 2. Any other value selects videolist, sending
     * shen_id as the videotype along with type_id and video_member_id.
     */
    public void ListViewInFo(int pageno) {
        if (shen_id.equals("10")) {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("member_id", myApp.getMember_id());
            params.put("video_id", video_id);
            params.put("videotype", "2");
            params.put("video_xy", "2");
            params.put("pagenumber", String.valueOf(pageno));
            params.put("pagesize", "20");
            RemoteDataHandler.asyncListPost("https://www.videoapp.example/app/a_videodesc.php?commend=myvideolist", params, new RemoteDataHandler.Callback() {
                @Override
                public void dataLoaded(ResponseData data) {
                    int code = data.getCode();
                    // The list is replaced and the views rebuilt only when the code is 200 and the
                    // body is neither null, empty nor "[]". Otherwise the screen stays as it was.
                    if (code == 200) {
                        String result = data.getJson();
                        if (result == null || result.equals("") || result.equals("[]")) {
                        } else {
                            // The old list is cleared before the field is pointed at the newly
                            // parsed list.
                            mVideoList.clear();
                            ArrayList<VideoNewList> news = VideoNewList.newInstanceList(result);
                            mVideoList = news;
                            initViews();

                        }
                    }
                }
            });
        } else {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("video_member_id", video_member_id);
            params.put("my_member_id", myApp.getMember_id());
            params.put("video_id", video_id);
            params.put("videotype", shen_id);
            params.put("type_id", type_id);
            params.put("video_xy", "2");
            params.put("pagenumber", String.valueOf(pageno));
            params.put("pagesize", "20");
            RemoteDataHandler.asyncListPost("https://www.videoapp.example/app/a_videodesc.php?commend=videolist", params, new RemoteDataHandler.Callback() {
                @Override
                public void dataLoaded(ResponseData data) {
                    int code = data.getCode();
                    if (code == 200) {
                        String result = data.getJson();
                        if (result == null || result.equals("") || result.equals("[]")) {
                        } else {
                            mVideoList.clear();
                            ArrayList<VideoNewList> news = VideoNewList.newInstanceList(result);
                            mVideoList = news;
                            initViews();

                        }
                    }
                }
            });
        }
    }


    /**
     * The parameter is a list index, not a page number; callers pass an actual position from the
     * pager. It updates the shared video_id and video_moban_id fields, the avatar and the
     * counters, then rebinds all four action buttons to this item.
     */
    public void viveinfoPosition(int pageno) {
        // This sets progressButton to enabled, which needs initViews to have run first.
        progressButton.setEnabled(true);
        final VideoNewList tcLiveInfo = mVideoList.get(pageno);
        video_id = tcLiveInfo.video_id;
        video_moban_id = tcLiveInfo.video_moban_id;

        if (tcLiveInfo.member_avatar != null) {
            // The avatar is loaded at 200×200, with the logo drawable shown if loading fails.
            Glide.with(MyApp.getApplication())
                    .load(tcLiveInfo.member_avatar)
                    .error(R.drawable.logo)
                    .override(200, 200)
                    .into(ivAvatar);
        }
        // Counts below 10000 are shown as they are. Larger ones are shown in units of 10000 with
        // one decimal and a "W" suffix. For example, 12345 shows as "1.2 W".
        int likeance = Integer.valueOf(String.valueOf(tcLiveInfo.video_like));
        // String.format uses the default locale here, so the decimal separator can differ between
        // devices.
        String strd = String.format("%.1f", (double) likeance / 10000);

        if (likeance < 10000) {
            like.setText("" + tcLiveInfo.video_like);
        } else {
            like.setText(Html.fromHtml(strd + " W"));
        }

        int reads = Integer.valueOf(String.valueOf(tcLiveInfo.video_read));
        String strdd = String.format("%.1f", (double) reads / 10000);

        if (reads < 10000) {
            mReads.setText("" + tcLiveInfo.video_read);
        } else {
            mReads.setText(Html.fromHtml(strdd + " W"));
        }


        // Each page change replaces this listener, so the item captured in tcLiveInfo is always
        // the one on screen.
        ivMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A member id counts as logged in only if it is not null, not empty and not the
                // literal text "null". The other three buttons below use the same test.
                if (myApp.getMember_id() != null && !myApp.getMember_id().equals("") && !myApp.getMember_id().equals("null")) {
                    // Opens the share dialog for this item's author and video. Both results of
                    // onConfirm are ignored.
                    BottomDialogFenxiangMuban cDialog = new BottomDialogFenxiangMuban(SucaiPlayerActivity.this, SucaiPlayerActivity.this, tcLiveInfo.member_id, tcLiveInfo.video_id) {
                        @Override
                        public void onConfirm(String result) {
                            if (result.equals("1")) {

                            } else {

                            }
                        }
                    };
                    cDialog.show();

                } else {
                    // Without a login, it opens IndexActivity with index_type "video" instead of
                    // the dialog.
                    Intent intent_main = new Intent(SucaiPlayerActivity.this, IndexActivity.class);
                    intent_main.putExtra("index_type", "video");
                    startActivity(intent_main);
                    overridePendingTransition(R.anim.bottom_in, R.anim.bottom_silent);
                }

            }
        });


        // The read counter opens the same dialog as the menu button, or the same login fallback.
        mReads.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (myApp.getMember_id() != null && !myApp.getMember_id().equals("") && !myApp.getMember_id().equals("null")) {
                    BottomDialogFenxiangMuban cDialog = new BottomDialogFenxiangMuban(SucaiPlayerActivity.this, SucaiPlayerActivity.this, tcLiveInfo.member_id, tcLiveInfo.video_id) {
                        @Override
                        public void onConfirm(String result) {
                            if (result.equals("1")) {

                            } else {

                            }
                        }
                    };
                    cDialog.show();

                } else {
                    Intent intent_main = new Intent(SucaiPlayerActivity.this, IndexActivity.class);
                    intent_main.putExtra("index_type", "video");
                    startActivity(intent_main);
                    overridePendingTransition(R.anim.bottom_in, R.anim.bottom_silent);
                }

            }
        });

        // The like counter does not change the like count. It only opens the same dialog or login
        // fallback as the other buttons.
        like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (myApp.getMember_id() != null && !myApp.getMember_id().equals("") && !myApp.getMember_id().equals("null")) {
                    BottomDialogFenxiangMuban cDialog = new BottomDialogFenxiangMuban(SucaiPlayerActivity.this, SucaiPlayerActivity.this, tcLiveInfo.member_id, tcLiveInfo.video_id) {
                        @Override
                        public void onConfirm(String result) {
                            if (result.equals("1")) {

                            } else {

                            }
                        }
                    };
                    cDialog.show();

                } else {
                    Intent intent_main = new Intent(SucaiPlayerActivity.this, IndexActivity.class);
                    intent_main.putExtra("index_type", "video");

                    startActivity(intent_main);
                    overridePendingTransition(R.anim.bottom_in, R.anim.bottom_silent);
                }

            }
        });


        // The "use" button behaves like the other three: it opens the share dialog when logged in,
        // or IndexActivity otherwise.
        progressButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (myApp.getMember_id() != null && !myApp.getMember_id().equals("") && !myApp.getMember_id().equals("null")) {
                    BottomDialogFenxiangMuban cDialog = new BottomDialogFenxiangMuban(SucaiPlayerActivity.this,SucaiPlayerActivity.this, tcLiveInfo.member_id, tcLiveInfo.video_id) {
                        @Override
                        public void onConfirm(String result) {
                            if (result.equals("1")) {

                            } else {

                            }
                        }
                    };
                    cDialog.show();


                } else {
                    Intent intent_main = new Intent(SucaiPlayerActivity.this, IndexActivity.class);
                    intent_main.putExtra("index_type", "video");

                    startActivity(intent_main);
                    overridePendingTransition(R.anim.bottom_in, R.anim.bottom_silent);
                }


            }
        });
        // Called at the end, after the screen is updated, so the report goes out for the item now
        // shown.
        viveinfo(tcLiveInfo.video_id);
    }


    /**
     * Posts the member id and video id to the sucaivideoinfo endpoint each time a page is shown.
     * The reply is ignored, so nothing on screen depends on it.
     */
    public void viveinfo(String videoid) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("member_id", myApp.getMember_id());
        params.put("video_id", videoid);

        RemoteDataHandler.asyncPost("https://www.videoapp.example/app/a_videolikesucai.php?commend=sucaivideoinfo", params, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
            }
        });
    }

}
