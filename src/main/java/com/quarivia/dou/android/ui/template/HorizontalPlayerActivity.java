/*
 * Shows a horizontally paged, looping list of goods videos, plays the video of the centred page
 * and shrinks the pages beside it vertically. initView reads the start index and a type id from
 * the launching intent and copies the matching list and paging state held by MainActivity. It then
 * scrolls to that item and, once the pager is laid out, starts playback in the snapped page's
 * VideoView. A page-change listener and a scroll-idle listener share oldPosition and newPosition:
 * the first records them and checks whether more items are needed, and the second switches
 * playback to the new page. video_Position calls ListViewInFo for the next page when fewer than
 * three items remain, and the nested LayoutAdapter binds each page's blurred background and cover
 * from the same list the activity changes.
 */
package com.quarivia.dou.android.ui.template;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.quarivia.dou.android.MyApp;
import com.quarivia.dou.android.R;
import com.quarivia.dou.android.handler.RemoteDataHandler;
import com.quarivia.dou.android.modle.GoodsList;
import com.quarivia.dou.android.modle.ResponseData;
import com.quarivia.dou.android.ui.MainActivity;
import com.quarivia.dou.android.ui.common.utils.ScreenUtil;
import com.quarivia.dou.android.ui.template.recyclerviewpager.LoopRecyclerViewPager;
import com.quarivia.dou.android.ui.template.recyclerviewpager.RecyclerViewPager;
import com.quarivia.dou.android.utils.StatusBarUtil;
import com.quarivia.dou.android.videoplay.myplayer.activity.BaseActivity;
import com.quarivia.dou.android.videoplay.myplayer.util.cache.PreloadManager;
import com.quarivia.dou.android.videoplay.myplayer.widget.render.TikTokRenderViewFactory;
import xyz.doikki.videocontroller.StandardVideoController;
import xyz.doikki.videocontroller.component.PrepareView;
import xyz.doikki.videoplayer.player.BaseVideoView;
import xyz.doikki.videoplayer.player.VideoView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * mVideoView comes from BaseActivity and is reassigned to the VideoView inside whichever page is
 * snapped, so the detach and playback code below act on that page's player.
 */
public class HorizontalPlayerActivity extends BaseActivity<VideoView> {
    /**
     * Static handle to the running instance, set in initView and cleared in onDestroy only if it
     * still points to this instance.
     */
    public static HorizontalPlayerActivity tcVodPlayerActivity;
    public String type_id;
    public String goods_id;
    public ImageView ivBack;//后退
    public ImageView ivMenu;//设置

    protected LoopRecyclerViewPager mRecyclerViewPager;
    private PagerSnapHelper snapHelper;
    private LinearLayoutManager myLayoutManager;

    private LayoutAdapter mPagerAdapter;

    /**
     * Start item index, replaced in initView by the "index" extra (0 when absent) and used
     * directly as an index into mVideoList.
     */
    private int index = 1;

    private MyApp myApp;
    private List<GoodsList> mVideoList;
    /**
     * Last page number fetched, seeded from MainActivity in addData and advanced by video_Position
     * before each ListViewInFo request.
     */
    private int page_no = 1;
    /**
     * True while a next-page request is pending; set in video_Position and cleared by the
     * ListViewInFo callback whatever the response, so video_Position does not start a second
     * request meanwhile.
     */
    private boolean isLoading = false;

    public int size = 1;
    private static final String TAG = "HorizontalPlayerActivity";

    /**
     * Actual list indices from the last page change, written by the page-changed listener and
     * compared by the scroll-idle listener to decide whether to switch videos.
     */
    private int oldPosition; //前
    private int newPosition; //后
    private LinearLayout progressButton;//视频下方转动条

    @Override
    protected void initView() {
        super.initView();
        tcVodPlayerActivity = this;
        myApp = (MyApp) getApplication();
        Toolbar toolbar = findViewById(R.id.toolbar);
        StatusBarUtil.immersive(this );      //全屏
        StatusBarUtil.setPaddingSmart(this , toolbar);    //toolbar增加paddingTop

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);//点亮屏幕
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);//保持屏幕常亮

        snapHelper = new PagerSnapHelper();
        mVideoList = new ArrayList<>();
        mVideoView = new VideoView(this);

        Intent intent = getIntent();
        index = intent.getIntExtra("index", 0);
        type_id = intent.getStringExtra("type_id");
        goods_id = intent.getStringExtra("goods_id");

        Log.e("新的我们", "=initView=======initView=======" + index);

        // Must run before addData, which calls notifyDataSetChanged on the adapter created here.
        initRecyclerView();
        //数据加载
        if (type_id.equals("2") || type_id.equals("4") || type_id.equals("8")) {
            list = MainActivity.getGoods_alibaba_list();
        }
        if (type_id.equals("1") || type_id.equals("3") || type_id.equals("7")) {
            list = MainActivity.getGoods_my_list();
        }

        // For a type outside 1, 2, 3, 4, 7 and 8, list is still the empty list from its field
        // initialiser, so nothing is added.
        addData(list, type_id);
        // The loop pager shows item 0 at the middle of its run (Integer.MAX_VALUE / 2).
        mRecyclerViewPager.scrollToPosition(Integer.MAX_VALUE / 2 + index);

        // Posted so it runs after the pending layout, when the pager has children and snapHelper
        // can find the centred page; the VideoView found there replaces the one created above.
        mRecyclerViewPager.post(new Runnable() {
            @Override
            public void run() {
                mVideoView = (VideoView) snapHelper.findSnapView(myLayoutManager)
                        .findViewById(R.id.player_cloud_view);
                LayoutAdapter.SimpleViewHolder holder = (LayoutAdapter.SimpleViewHolder) mRecyclerViewPager.getChildAt(0).getTag();

                GoodsList bandsClassDalation = mVideoList.get(index);

                String playUrl = PreloadManager.getInstance(MyApp.getApplication()).getPlayUrl(bandsClassDalation.video_url);
                ((VideoView) mVideoView).setLooping(true);
                ((VideoView) mVideoView).setRenderViewFactory(TikTokRenderViewFactory.create());
                ((VideoView) mVideoView).setUrl(playUrl); //设置视频地址
                ((VideoView) mVideoView).start();
                // Records the start item's goods_id and requests the next page early if the start
                // is near the end of the list.
                video_Position(index);

            }
        });
    }

    /**
     * Whether more pages exist: seeded from MainActivity in addData, updated from isHasMore in
     * ListViewInFo, and checked by video_Position before loading more.
     */
    private boolean list_flag = false;

    //加载list数据
    public void addData(List<GoodsList> modleList, String type) {
        // Appends rather than replaces, and the adapter holds this same list object, so the
        // notifyDataSetChanged below is what makes the pager show the new items.
        mVideoList.addAll(modleList);
        // Same type groups as initView; page_no and list_flag come from that group's MainActivity
        // state, so the next request asks for the page after MainActivity's current one.
        if (type.equals("2") || type.equals("4") || type.equals("8")) {
            page_no = MainActivity.getPage_alibaba_num();
            list_flag = MainActivity.getFlag_alibaba_list();
        }
        if (type.equals("1") || type.equals("3") || type.equals("7")) {
            page_no = MainActivity.getPage_my_num();
            list_flag = MainActivity.getFlag_my_list();
        }
        mPagerAdapter.notifyDataSetChanged();
    }

    private List<GoodsList> list = new ArrayList<>();
    private RelativeLayout mask_zhuan;

    private void initRecyclerView(){
        mRecyclerViewPager = findViewById(R.id.viewpager);
        progressButton=findViewById(R.id.tv_use_module);
        mask_zhuan=findViewById(R.id.loading);

        ivBack = (ImageView) findViewById(R.id.iv_back);
        ivMenu = (ImageView) findViewById(R.id.iv_add);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                overridePendingTransition(R.anim.bottom_in, R.anim.bottom_silent);
            }
        });
        initViewPager();
    }

    protected void initViewPager() {
        // Horizontal and not reversed, so child 0 is the leftmost visible page; the scale code
        // below relies on that order.
        myLayoutManager =new LinearLayoutManager(this,RecyclerView.HORIZONTAL,false);
        //设置滑动时可以继续滑动的临界值
        mRecyclerViewPager.setTriggerOffset(0.15f);
        //设置速度
        mRecyclerViewPager.setFlingFactor(0.25f);
        //布局方式
        mRecyclerViewPager.setLayoutManager(myLayoutManager);
        // Passes mVideoList itself, so the adapter and the activity see the same items.
        mPagerAdapter = new LayoutAdapter(this, mRecyclerViewPager, mVideoList);

        mRecyclerViewPager.setAdapter(mPagerAdapter);
        mRecyclerViewPager.setHasFixedSize(true);
        mRecyclerViewPager.setLongClickable(true);

        //视频画面缩放处理
        mRecyclerViewPager.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                int count = mRecyclerViewPager.getChildCount();
                // The first child's width is taken as the page width for all children.
                int itemwidth = mRecyclerViewPager.getChildAt(0).getWidth();
                // mCenter is the left edge a centred page has. To its left, rate grows with
                // distance up to one page width and scaleY drops from 1 to 0.7. To its right, rate
                // is measured back from the centred page's right edge (width - mCenter), so scaleY
                // rises from 0.7 to 1 as the page approaches. With a 1080-wide pager and 1080-wide
                // pages mCenter is 0: a page at left -540 gets rate 0.5 and scaleY 0.85, and a
                // page at left 540 gets rate (1080 - 0 - 540)/1080 = 0.5 and also 0.85.
                int mCenter = (mRecyclerViewPager.getWidth() - itemwidth) / 2;
                for (int i = 0; i < count; i++) {
                    View v = recyclerView.getChildAt(i);
                    if (v.getLeft() <= mCenter) {
                        float rate;
                        if (v.getLeft() >= mCenter - v.getWidth()) {
                            rate = (mCenter - v.getLeft()) * 1f / (v.getWidth());
                        } else {
                            // More than one page width to the left keeps the minimum scale of 0.7.
                            rate = 1;
                        }
                        v.setScaleY(1 - rate * 0.3f);
                        v.setScaleX(1);
                    } else {
                        float rate;
                        if (v.getLeft() <= recyclerView.getWidth() - mCenter) {
                            rate = (recyclerView.getWidth() - mCenter - v.getLeft()) * 1f / (v.getWidth());
                        } else {
                            // Beyond the centred page's right edge rate is 0, giving the minimum
                            // scale of 0.7.
                            rate = 0;
                        }
                        v.setScaleY(0.7f + rate * 0.3f);
                        v.setScaleX(1);
                    }
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

            }
        });

        //设置滑动的按效果 【页面处于调用改函数之后处于中间位置】
        mRecyclerViewPager.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View view, int i, int i1, int i2, int i3, int i4, int i5, int i6, int i7) {
                // onScrolled only runs while scrolling, so this sets the resting state after each
                // layout. With fewer than three children child 0 is treated as centred and child 1
                // is shrunk; otherwise children 0 and 2 flank the centred child 1 and both are
                // shrunk to 0.7.
                if (mRecyclerViewPager.getChildCount() < 3) {
                    if (mRecyclerViewPager.getChildAt(1) != null) {
                        View v1 = mRecyclerViewPager.getChildAt(1);
                        v1.setScaleY(0.7f);
                        v1.setScaleX(1.0f);
                    }
                } else {
                    if (mRecyclerViewPager.getChildAt(0) != null) {
                        View v0 = mRecyclerViewPager.getChildAt(0);
                        v0.setScaleY(0.7f);
                        v0.setScaleX(1.0f);
                    }
                    if (mRecyclerViewPager.getChildAt(2) != null) {
                        View v2 = mRecyclerViewPager.getChildAt(2);
                        v2.setScaleY(0.7f);
                        v2.setScaleX(1.0f);
                    }
                }
            }
        });

        mRecyclerViewPager.addOnPageChangedListener(new RecyclerViewPager.OnPageChangedListener() {
            @Override
            public void OnPageChanged(int oldPosition1, int newPosition1) {
                // The pager reports positions in its looped range; the converted values are used
                // as indices into mVideoList here and in the scroll-idle listener.
                oldPosition = mRecyclerViewPager.transformToActualPosition(oldPosition1);
                newPosition = mRecyclerViewPager.transformToActualPosition(newPosition1);
                Log.e("新的我们", "=滚动停止=======oldPosition=======" + oldPosition);
                Log.e("新的我们", "=滚动停止=======newPosition=======" + newPosition);
                // When old and new are both item 0, item 0 is rebound so its view is refreshed,
                // and video_Position still runs for it.
                if (oldPosition == 0 && newPosition == 0) {
                    video_Position(0);
                    mPagerAdapter.notifyItemChanged(0);
                } else {
                    video_Position(newPosition);
                }

            }
        });

        /*child view 从父 view 中 detach 时回调*/
        mRecyclerViewPager.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {

            @Override
            public void onChildViewAttachedToWindow(View view) {

            }

            // Releasing only when the detached page holds the current player stops a page scrolled
            // off screen without touching the players of other pages.
            @Override
            public void onChildViewDetachedFromWindow(View view) {
                //当itemView被移除时，释放视频
                if (view.findViewById(R.id.player_cloud_view) == mVideoView) {
                    ((VideoView) mVideoView).release();
                }
            }
        });

        //滑动停止后播放当前位置的视频
        mRecyclerViewPager.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Acts only once scrolling has settled; if the last page change left the position
                // unchanged, the current video keeps playing instead of restarting.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (newPosition == oldPosition) {
                        return;
                    }
                    Log.e("新的我们", "love66666==========滚动停止=======22222=======" + newPosition);
                    // The snapped page's player becomes mVideoView, so the detach listener
                    // releases this one when its page leaves; it then plays the item at
                    // newPosition on a loop, using the URL PreloadManager gives for its video_url.
                    mVideoView = (VideoView) snapHelper.findSnapView(myLayoutManager)
                                            .findViewById(R.id.player_cloud_view);

                    Log.e("新的我们", "love66666==========滚动停止=======22222=======" + mVideoView);
                    if (mVideoView != null) {
                        GoodsList bandsClassDalation = mVideoList.get(newPosition);
                        String playUrl = PreloadManager.getInstance(MyApp.getApplication()).getPlayUrl(bandsClassDalation.video_url);
                        ((VideoView) mVideoView).setLooping(true);
                        ((VideoView) mVideoView).setRenderViewFactory(TikTokRenderViewFactory.create());
                        ((VideoView) mVideoView).setUrl(playUrl); //设置视频地址
                        ((VideoView) mVideoView).start();
                    }

                }
            }


        });

    }


    @Override
    protected int getLayoutResId() {
        return R.layout.activity_videoplayer;
    }

    @Override
    protected int getTitleResId() {
        return R.string.str_tiktok_2;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The check keeps a newer instance's handle from being cleared by an older instance being
        // destroyed.
        if (tcVodPlayerActivity == this) {
            tcVodPlayerActivity = null;
        }
    }

    @Override
    public void onBackPressed() {
        finish();
        // Closes with bottom_silent and bottom_out, unlike the back arrow, which uses bottom_in
        // and bottom_silent.
        overridePendingTransition(R.anim.bottom_silent, R.anim.bottom_out);
    }

//普通加载数据  滑动放大效果
    static class LayoutAdapter extends RecyclerView.Adapter<LayoutAdapter.SimpleViewHolder> {

        /**
         * Replaced in the constructor by the activity's mVideoList, so getItemCount and binding
         * follow the changes the activity makes to that list.
         */
        private List<GoodsList> list =new ArrayList<>();

        private final Context mContext;
        private final RecyclerView mRecyclerView;

        /**
         * Each holder builds its own StandardVideoController with a PrepareView for its VideoView.
         * The cover ImageView lives inside that PrepareView, and the holder is stored as the item
         * view's tag so code holding only the view can reach it.
         */
        public class SimpleViewHolder extends RecyclerView.ViewHolder {
            public VideoView mMyVideoView;
            public ImageView thumb;
            public FrameLayout mPlayerContainer;
            private PrepareView prepareView;
            private StandardVideoController controller;

            /**
             * Position this holder was last bound to; the async blur callback compares it to drop
             * results for a position the holder no longer shows.
             */
            public int mPosition;

            public SimpleViewHolder(View view) {
                super(view);
                mMyVideoView = view.findViewById(R.id.player_cloud_view);
                controller = new StandardVideoController(mContext);
                prepareView = new PrepareView(mContext);//准备播放界面
                controller.addControlComponent(prepareView);
                mMyVideoView.setVideoController(controller);

                thumb = prepareView.findViewById(R.id.thumb);//封面图
                mPlayerContainer = view.findViewById(R.id.container);
                view.setTag(this);
            }
        }

        public LayoutAdapter(Context context, RecyclerView recyclerView, List<GoodsList> list) {
            this.mContext = context;
            this.list=list;
            this.mRecyclerView = recyclerView;
        }

        /**
         * Blurs bitmap into a new ARGB_8888 bitmap of the same size with RenderScript's intrinsic
         * blur, creating and destroying a RenderScript context on each call; the only caller
         * passes radius 25.
         */
        private Bitmap blurBitmap(Context context, Bitmap bitmap,float radius){
            Bitmap outBitmap=Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
            //1.构建RenderScript
            RenderScript rs = RenderScript.create(context);
            //2.创建要处理的图像的输入输出内存
            ScriptIntrinsicBlur scriptIntrinsicBlur = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
            Allocation allIn = Allocation.createFromBitmap(rs, bitmap);
            Allocation allOut = Allocation.createFromBitmap(rs, outBitmap);
            //3.设置模糊度，从1到25
            scriptIntrinsicBlur.setRadius(radius);
            //4.设置输入的内存
            scriptIntrinsicBlur.setInput(allIn);
            //5.开始处理
            scriptIntrinsicBlur.forEach(allOut);
            // allOut is a separate allocation, so this copy is needed to get the blurred pixels
            // into outBitmap.
            allOut.copyTo(outBitmap);
            rs.destroy();
            return outBitmap;
        }
        @Override
        public SimpleViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.view_videoplayer_goods, viewGroup, false);
            SimpleViewHolder holder = new SimpleViewHolder(view);
            return holder;

        }
        //申明了一个 mPosition 用来保存当前的位置
        @Override
        public void onBindViewHolder(SimpleViewHolder holder, final int mPosition) {
            // Each bind queues a preload of this item's video_url at its position, then takes the
            // play URL PreloadManager gives for it, which also serves as the cover source below.
            GoodsList bandsClassDalation = list.get(mPosition);
            //使用PreloadManager的addPreloadTask方法，传入url和当前的position
            PreloadManager.getInstance(mContext).addPreloadTask(bandsClassDalation.video_url, mPosition);
            String playUrl = PreloadManager.getInstance(mContext).getPlayUrl(bandsClassDalation.video_url);

            // Set before the async load starts so the callback can tell whether the holder was
            // rebound meanwhile.
            holder.mPosition = mPosition;
            // Requests the image at a tenth of the screen size, for example 108x234 on a 1080x2340
            // screen, so the blur works on few pixels; the blurred result becomes the container's
            // background behind the video.
            Glide.with(mContext).asBitmap()
                    .load(bandsClassDalation.video_image).override(ScreenUtil.getScreenWidth(mContext) / 10, ScreenUtil.getScreenHeight(mContext) / 10)
                    .apply(RequestOptions.centerCropTransform())
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                            // The holder was recycled to another position while loading, so the
                            // old item's blur is not drawn on the new item.
                            if (holder.mPosition != mPosition) {
                                return;
                            }
                            Bitmap blurBitmap = blurBitmap(mContext,resource,25);
                            holder.mPlayerContainer.setBackground(new BitmapDrawable(mContext.getResources(),blurBitmap));
                        }
                    });
            // A video_xy of "1" crops the cover to fill the view; any other value fits it whole.
            if(bandsClassDalation.getVideo_xy().equals("1")){
                holder.thumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
            }else{
                holder.thumb.setScaleType(ImageView.ScaleType.FIT_CENTER);
            }

            // The cover is loaded from the play URL, while video_image is used only for the
            // blurred background.
            Glide.with(holder.thumb.getContext()).load(playUrl).into(holder.thumb);

            holder.mPosition = mPosition;


        }

        @Override
        public int getItemCount() {
            return list.size();
        }

    }

    /**
     * Requests page pangeno with page size 24, sending the member id, the goods_id of the item
     * last shown by video_Position and the type. The callback clears isLoading for any response.
     * Only code 200 with a JSON body other than empty or "[]" updates list_flag and the list; page
     * 1 replaces the list and later pages append to it.
     */
    public void ListViewInFo(int pangeno) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("member_id", myApp.getMember_id());
        params.put("goods_id", goods_id);
        params.put("type_id", type_id);
        params.put("pagenumber", String.valueOf(pangeno));  //传入当前页码
        params.put("pagesize", "24");
        RemoteDataHandler.asyncListPost("https://api.example/ai2026/a_videodesc.php?commend=videolistinfo", params, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                isLoading = false;
                if (data.getCode() == 200) {
                    String listJson = data.getJson();
                    if (listJson != null && !listJson.equals("") && !listJson.equals("[]")) {
                        list_flag = data.isHasMore();
                        if (pangeno == 1) {
                            // Clearing before adding keeps a page-1 response from duplicating
                            // items already in the list.
                            mVideoList.clear();
                        }

                        ArrayList<GoodsList> newlist = GoodsList.newInstanceList(listJson);
                        mVideoList.addAll(newlist);
                        mPagerAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    /**
     * Called with the actual index of each newly shown item. It fetches the next page when fewer
     * than three items remain from position, provided more pages exist and no request is pending.
     * For example, with 24 items position 22 gives 24 - 22 = 2, which requests page page_no + 1.
     */
    public void video_Position(final int position) {
        // Kept so ListViewInFo sends the goods_id of the item currently shown.
        goods_id = mVideoList.get(position).goods_id;
        if (mVideoList.size() - position < 3) {
            if (list_flag == true && !isLoading) {
                isLoading = true;
                page_no = page_no + 1;
                ListViewInFo(page_no);
            }
        }
        // The listener is replaced on each call; position is captured only for the log, and a
        // click closes the activity.
        progressButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e(TAG, "my love-------progressButton---------" + position);

                finish();
            }
        });
    }


}
