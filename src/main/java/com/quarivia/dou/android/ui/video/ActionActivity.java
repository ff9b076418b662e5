/*
 * Drives a screen where the user picks a face image and a source video, uploads local files to an
 * OSS bucket, pays from the member's point balance and submits a video order to the backend.
 * Picker results arrive in onActivityResult. Uploads go through asyncPutImage with yanzheng, or
 * through asyncPutVideoAiNo, and each path sets image_ok or video_ok. Only when both are set does
 * setBackground enable the send button. Sending runs zhifutubiFind, zhifutubi, startEdit and
 * orderVideo_d in that order, refunding on a failed submit, and stopEdit with stopEditOrder
 * animate the last progress and close the screen. The static mActionActivity also marks the screen
 * as live for late network callbacks.
 */
package com.quarivia.dou.android.ui.video;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSAuthCredentialsProvider;
import com.alibaba.sdk.android.oss.model.OSSRequest;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.bumptech.glide.Glide;
import com.quarivia.dou.android.MyApp;
import com.quarivia.dou.android.R;
import com.quarivia.dou.android.ui.template.module.activity.BaseActivity;
import com.quarivia.dou.android.adapter.GoodsMyAdapter;
import com.quarivia.dou.android.dialog.BottomDialogDemo;
import com.quarivia.dou.android.dialog.BottomDialogVip;
import com.quarivia.dou.android.entertainment.adapter.DongAdapter;
import com.quarivia.dou.android.handler.RemoteDataHandler;
import com.quarivia.dou.android.modle.GoodsList;
import com.quarivia.dou.android.modle.ResponseData;
import com.quarivia.dou.android.ui.IndexActivity;
import com.quarivia.dou.android.ui.MainActivity;
import com.quarivia.dou.android.ui.common.BaseFragment;
import com.quarivia.dou.android.ui.common.utils.ToastWrapper;
import com.quarivia.dou.android.ui.mediaeditor.fragment.HelpFragment;
import com.quarivia.dou.android.ui.mediaeditor.menu.OtherMenuControlViewRouter;
import com.quarivia.dou.android.ui.mediaeditor.menu.OtherMenuFragment;
import com.quarivia.dou.android.ui.mediapick.activity.MediaPickActivity;
import com.quarivia.dou.android.ui.mediapick.activity.PicturePickActivity;
import com.quarivia.dou.android.ui.myapplication.utils.GridSpacingItemDecoration;
import com.quarivia.dou.android.utils.CornerTransform;
import com.quarivia.dou.android.utils.ScreenUtil;
import com.quarivia.dou.android.utils.StatusBarUtil;
import com.quarivia.dou.android.videoplay.myplayer.util.Utils;
import com.quarivia.dou.android.videoplay.myplayer.util.cache.PreloadManager;
import xyz.doikki.videocontroller.StandardVideoController;
import xyz.doikki.videocontroller.component.CompleteView;
import xyz.doikki.videocontroller.component.VodControlView;
import xyz.doikki.videoplayer.player.VideoView;
import com.quarivia.dou.android.view.CircleProgress;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ActionActivity extends BaseActivity {
    private static final String TAG = ActionActivity.class.getSimpleName();

    /**
     * Static handle to the live instance. It is set in onCreate and onResume, cleared in onDestroy
     * and stopEditOrder, and checked by orderVideo_d, stopEdit and stopEditOrder, so callbacks
     * that arrive after the screen is gone do nothing.
     */
    public static ActionActivity mActionActivity = null;

    /**
     * Window in milliseconds within which isFastClick treats a second tap as a repeat.
     */
    private static final int MIN_DELAY_TIME = 1000;
    /**
     * Static, so it is shared by every button on every instance; it starts at 0, so the first tap
     * after process start always passes.
     */
    private static long lastClickTime;

    private RelativeLayout loading_fragment;

    private RelativeLayout view_tip;
    private TextView text_dell;
    private TextView text_dell_go;
    private ImageView text_news_dell;

    private OtherMenuFragment mMenuFragment;
    private ProgressBar progressBar;
    private TextView new_index;
    private CircleProgress mDownload;
    private TextView pay_price;
    /**
     * Percentage shown on mDownload during submission: startEdit sets 10, orderVideo_d adds 10,
     * and stopEdit walks it from 70 to 99.
     */
    private int num;

    private GridView giftView;

    private GridLayoutManager layoutManager;
    private RecyclerView mRecyclerView;
    private TextView tv_video;
    private TextView activity_send;
    private ImageView btn_back_id;
    private ImageView iv_help;
    protected VideoView mVideoView;
    protected StandardVideoController mController;
    protected CircleProgress mProgressBar;
    protected CompleteView mCompleteView;
    private TextView shuoming;

    private RelativeLayout loading;
    private ProgressBar pb_upload;

    private LinearLayout activity_send_view;
    private LinearLayout add_face;

    private List<GoodsList> mMySGoodsList;

    private GoodsMyAdapter mGoodsMyAdapter;
    private DongAdapter mDongAdapter;

    private MyApp myApp;
    /**
     * The default "0" is replaced by the launching intent's extra in onCreate. "0" only loads the
     * catalogue, while "1" to "5" go through onSame, where "4" and "5" take shortcuts.
     */
    private String from_id = "0";
    private String type_id;
    private String old_order_id;

    private String video_path;
    private String video_url;
    private String video_name;
    private String video_objectName;
    
    private long video_duration;
    private String video_width;
    private String video_height;
    /**
     * Catalogue id of the chosen clip. "0" marks a clip the user uploaded, which infolist and
     * updateOne key on, and onSame falls back to "1" when the server sends an empty or "0" id.
     */
    private String goods_id = "1";

    private String face_path;
    private String face_url;
    private String face_objectName;
    private String myface_id = null;

    /**
     * Index of the list cell currently hosting mVideoView, or -1 before the first successful
     * attach; startPlay only tears the player down when it is not -1.
     */
    private int mCurPos = -1;
    /**
     * Position in the style grid; 0 and 1 map to ai_type "0" and "1".
     */
    private int mushiPosition = 0;
    
    /**
     * Stays "0" until info_member reports otherwise. "0" makes the send button open the membership
     * dialog instead of paying, and only "1" reveals the price label.
     */
    private String member_ok = "0";
    /**
     * Sent to the server as order_type, zhifu_type and type_id, passed to both pickers as
     * edit_type, and handed to the help screen.
     */
    private String order_type = "10";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_action_selecthei);

        Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar);
        StatusBarUtil.immersive(this);
        StatusBarUtil.setPaddingSmart(this, mToolbar);

        // Keeps the display on while uploads and submission progress run.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        myApp = (MyApp) getApplication();

        mMySGoodsList = new ArrayList<>();

        // Published before initView, because initVideoView builds the player and controller with
        // this static handle as their context.
        mActionActivity = this;
        Intent intent = getIntent();
        // The extras decide the starting state: an old_order_id to reuse, a local video_path with
        // its length in milliseconds, or a face_url already on the server.
        old_order_id = intent.getStringExtra("old_order_id");
        from_id = intent.getStringExtra("from_id");
        
        video_path = intent.getStringExtra("video_path");
        video_duration = intent.getLongExtra("video_time", 0);
        
        face_url = intent.getStringExtra("face_url");

        giftView = findViewById(R.id.gift_grid_view);

        iv_help = findViewById(R.id.iv_help);

        mMenuFragment = (OtherMenuFragment) getSupportFragmentManager().findFragmentById(R.id.id_menu_fragment);

        mDownload = (CircleProgress) findViewById(R.id.view_download);
        pay_price = (TextView) findViewById(R.id.pay_price);
        loading = (RelativeLayout) findViewById(R.id.loading);

        new_index = (TextView) findViewById(R.id.new_index);

        add_face = (LinearLayout) findViewById(R.id.add_face);

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        tv_video = (TextView) findViewById(R.id.tv_video);

        shuoming = (TextView) findViewById(R.id.shuoming3);
        shuoming.setText(myApp.getVideo_dong());

        text_dell = (TextView) findViewById(R.id.text_dell);
        text_dell_go = (TextView) findViewById(R.id.text_dell_go);
        text_news_dell = (ImageView) findViewById(R.id.text_news_dell);

        view_tip = (RelativeLayout) findViewById(R.id.view_tip);

        pb_upload = (ProgressBar) findViewById(R.id.pb_upload);
        // The upload bar starts full.
        pb_upload.setProgress(100);

        btn_back_id = (ImageView) findViewById(R.id.btn_back_id);

        // initView must create mGoodsMyAdapter before switchPages and the upload branch below
        // reach infolist, whose reply fills that adapter.
        initView();
        switchPages();

        activity_send = (TextView) findViewById(R.id.activity_send);
        activity_send_view = (LinearLayout) findViewById(R.id.activity_send_view);
        // The send button starts disabled and grey. setBackground enables it only once the image
        // and video are ready, and setBoBackground restores this look.
        activity_send_view.setEnabled(false);
        activity_send_view.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_circle_gray_nan));
        activity_send.setTextColor(getResources().getColor(R.color.ciyao));

        loading_fragment = (RelativeLayout) findViewById(R.id.loading_fragment);

        btn_back_id.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        iv_help.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showHelpFragment(order_type);
            }
        });

        // A video passed in by path becomes the head entry of the list with goods_id "0" and is
        // uploaded at once. The method then returns, so onSame is not reached for that launch.
        if(!TextUtils.isEmpty(video_path)){
            infolist("3",video_path,video_path,""+video_duration,"0");
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Log.e(TAG, "startEdit");
                    asyncPutVideoAiNo();
                }
            });
            return;
        }
        // Only ids "1" to "5" restore earlier state through onSame; any other value, including
        // "0", keeps the catalogue request made by switchPages.
        if(from_id.equals("1") || from_id.equals("2") || from_id.equals("3") || from_id.equals("4") || from_id.equals("5")){
            onSame();
        }
    }

    /**
     * Builds the two-option style grid. The adapter receives the current ai_type, which is still
     * the "0" default when switchPages calls this from onCreate.
     */
    private void initType() {
        mDongAdapter = new DongAdapter(this,Integer.parseInt(ai_type));
        giftView.setSelector(new ColorDrawable(Color.TRANSPARENT));

        giftView.setAdapter(mDongAdapter);
        giftView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mushiPosition = position;   //选中的位置
                mDongAdapter.setSeclection(mushiPosition);  //通知改变选中的item
                //刷新通知更改
                mDongAdapter.notifyDataSetChanged();

                // The price is whole seconds times a per-second rate: 5 for position 0 and 10 for
                // position 1. Integer division drops the fraction, so 12,500 ms gives 12 s and a
                // price of 60 or 120. Other positions leave the price and ai_type unchanged.
                if(mushiPosition == 0){
                    order_price = (video_duration / 1000) * 5;
                    ai_type = "0";
                }else if(mushiPosition == 1){
                    order_price = (video_duration / 1000) * 10;
                    ai_type = "1";
                }
                // The text changes on every tap, but the label is only made visible for members
                // ("1") with a known length, and nothing here hides it again.
                pay_price.setText("所需"+order_price+"图币");
                if(member_ok.equals("1") && video_duration >0){
                    pay_price.setVisibility(View.VISIBLE);
                }
            }

        });
    }



    /**
     * Sets up the shared player and the four-column clip grid. Tapping a clip makes it the chosen
     * video and plays it in its cell.
     */
    private void initView() {
        initVideoView();

        mRecyclerView = findViewById(R.id.video_nan);
        // The adapter shares mMySGoodsList by reference, so infolist and updateOne edit the same
        // list it draws. mNyPosition is still -1 here, its field initializer having run at
        // construction.
        mGoodsMyAdapter = new GoodsMyAdapter(this,mNyPosition,-1, mMySGoodsList);
        int spanCount = 4;
        int spacing = ScreenUtil.getPxByDp(0);
        boolean includeEdge = true;
        mRecyclerView.addItemDecoration(new GridSpacingItemDecoration(spanCount, spacing, includeEdge));
        layoutManager = new GridLayoutManager(this, 4);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(mGoodsMyAdapter);
        mGoodsMyAdapter.setOnItemClickListener(new GoodsMyAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                mNyPosition = position;   //选中的位置
                mGoodsMyAdapter.setSeclection(mNyPosition);  //通知改变选中的item
                //刷新通知更改
                mGoodsMyAdapter.notifyDataSetChanged();
                // The clip length string is parsed as an int of milliseconds. A clip of length 0
                // keeps its highlight and goods_id, but it is neither played nor marked as ready.
                video_duration = Integer.parseInt(mMySGoodsList.get(position).getVideo_duration());
                goods_id = mMySGoodsList.get(position).getGoods_id();
        
                if(video_duration == 0){
                    return;
                }
        
                video_url = mMySGoodsList.get(position).getVideo_url();
                video_width = mMySGoodsList.get(position).getWidth();
                video_height = mMySGoodsList.get(position).getHeight();

                // A catalogue clip counts as a ready video without any upload, because it already
                // carries a remote URL.
                video_ok = true;
                if(image_ok){
                    setBackground();
                }

                startPlay(mNyPosition);
            }
        });
    }

    private int mNyPosition = -1;

    /**
     * Builds one player and one controller that are reused for every cell; startPlay moves
     * mVideoView between cells instead of creating new ones. The controller's orientation handling
     * is turned off.
     */
    protected void initVideoView() {
        mVideoView = new VideoView(mActionActivity);
        mController = new StandardVideoController(mActionActivity);
        mCompleteView = new CompleteView(mActionActivity);
        mController.addControlComponent(mCompleteView);
        mController.addControlComponent(new VodControlView(mActionActivity));
        mController.setEnableOrientation(false);
        mVideoView.setVideoController(mController);
    }

    /**
     * Restores the face and video of an earlier order according to from_id, or from the intent's
     * values.
     */
    public void onSame(){
        // "4" only restores the face from the intent's face_url, and returns without touching the
        // video.
        if(from_id.equals("4")){
            if(!TextUtils.isEmpty(face_url)){
                Glide.with(this)
                        .load(face_url)
                        .transform(new CornerTransform(this, 12.0F))
                        .centerCrop()
                        .into(text_news_dell);

                text_dell.setVisibility(View.GONE);
                text_dell_go.setVisibility(View.VISIBLE);
                text_news_dell.setVisibility(View.VISIBLE);
                image_ok = true;
            }
            return;
        }else if(from_id.equals("5")){
            if(!TextUtils.isEmpty(video_path)){
                infolist("3",video_path,video_path,""+video_duration,"0");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Log.e(TAG, "startEdit");
                        asyncPutVideoAiNo();
                    }
                });
            }
            return;
        }


        // For the other ids, the old order's details are fetched asynchronously while the code
        // after this request runs at once on the intent's values. When the reply arrives it
        // overwrites face_url, goods_id, ai_type, video_url, duration and size, then rebuilds the
        // list.
        HashMap<String, String> params = new HashMap<>();
        params.put("member_id", myApp.getMember_id());
        params.put("order_id", old_order_id);
        RemoteDataHandler.asyncPost("https://api.example/ai2026/a_default.php?commend=orderdetail", params, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                if(data.getCode() == 200) {
                    String json = data.getJson();
                    Log.e(TAG, "old_order_id----dismiss" + json);
                    try {
                        // A missing key throws at that field. Fields read before it keep their new
                        // values, and the steps after the catch still run.
                        JSONObject json_data = new JSONObject(json);
                        face_url = json_data.getString("face_url");
                        goods_id = json_data.getString("goods_id");
                        ai_type = json_data.getString("ai_type");
                        video_url = json_data.getString("video_url");
                        video_duration = json_data.getLong("video_duration");
                        video_width = json_data.getString("width");
                        video_height = json_data.getString("height");
                        
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // An empty or "0" id would make infolist treat the entry as a user upload, so
                    // it falls back to "1".
                    if(TextUtils.isEmpty(goods_id) || goods_id.equals("0")){
                        goods_id = "1";
                    }
                    if(!TextUtils.isEmpty(face_url)){
                        Glide.with(ActionActivity.this)
                                .load(face_url)
                                .transform(new CornerTransform(ActionActivity.this, 12.0F))
                                .centerCrop()
                                .into(text_news_dell);

                        text_dell.setVisibility(View.GONE);
                        text_dell_go.setVisibility(View.VISIBLE);
                        text_news_dell.setVisibility(View.VISIBLE);
                        image_ok = true;
                    }
                    if(!TextUtils.isEmpty(video_url)){
                        
                        infolist("3",video_url,video_url,""+video_duration,goods_id);
                        video_ok = true;
                    }
                    // Enables sending even when this reply set only one of the two ready flags.
                    setBackground();
                }
            }
        });
        if(!TextUtils.isEmpty(video_path)){
            infolist("3",video_path,video_path,""+video_duration,"0");
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Log.e(TAG, "startEdit");
                    asyncPutVideoAiNo();
                }
            });
        }
        if(!TextUtils.isEmpty(face_url)){
            Glide.with(this)
                    .load(face_url)
                    .transform(new CornerTransform(this, 12.0F))
                    .centerCrop()
                    .into(text_news_dell);

            text_dell.setVisibility(View.GONE);
            text_dell_go.setVisibility(View.VISIBLE);
            text_news_dell.setVisibility(View.VISIBLE);
            image_ok = true;
        }
        // Highlights the first cell before any list reply arrives; infolist selects 0 again when
        // its list comes in.
        mGoodsMyAdapter.setSeclection(0);
        mGoodsMyAdapter.notifyDataSetChanged();
        if(!TextUtils.isEmpty(video_url)){
            infolist("3",video_url,video_url,""+video_duration,goods_id);
            video_ok = true;
        }
        // Unlike the reply handler above, this path enables sending only when the face and the
        // video are both ready.
        if(video_ok && image_ok){
            setBackground();
        }
    }

    /**
     * Readiness of each input. Whichever path sets the second flag calls setBackground, and the
     * send handler refuses to proceed while either is false.
     */
    private boolean video_ok = false;
    private boolean image_ok = false;
    /**
     * True while a video upload runs. It keeps the video picker closed and is cleared by updateOne
     * or by the upload failure callback.
     */
    private boolean isPut = false;

    /**
     * Re-publishes the static handle and, through refresh, re-checks login and re-binds the tap
     * handlers on every resume.
     */
    @Override
    public void onResume() {
        super.onResume();
        mActionActivity = this;
        refresh();
    }

    private OSS mOss;

    /**
     * Builds a fresh OSS client on every upload call. Credentials come from an STS endpoint
     * through OSSAuthCredentialsProvider, with 15 s connect and socket timeouts, up to 5 parallel
     * requests and 2 retries. The region argument is stored as the bucket name that the put
     * requests use.
     */
    public void initOSS(String endpoint, String region) {
        OSSAuthCredentialsProvider credentialProvider = new OSSAuthCredentialsProvider("https://api.example/sts/sts.php");

        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(15000);
        conf.setSocketTimeout(15000);
        conf.setMaxConcurrentRequest(5);
        conf.setMaxErrorRetry(2);

        mOss = new OSSClient(MyApp.getApplication(), endpoint, credentialProvider,conf);
        this.mBucket = region;
    }

    /**
     * mBucket and mCallbackAddress are set right before each upload. When an address is set, the
     * upload asks the storage service to call it back with the object key.
     */
    private String mBucket;
    private String mCallbackAddress;

    public void setCallbackAddress(String callbackAddress) {
        mCallbackAddress = callbackAddress;
    }

    private void refresh() {
        // The member id and key must both be present and not the literal "null". Otherwise
        // IndexActivity opens with index_type "video" on top of this screen, and info_member is
        // skipped, so the picker and send handlers are not bound on this pass.
        if(myApp.getMember_id() != null  && !myApp.getMember_id().equals("") && !myApp.getMember_id().equals("null") && myApp.getMember_key() != null && !myApp.getMember_key().equals("") && !myApp.getMember_key().equals("null")){
            info_member();
        }else{
            Intent intent = new Intent(this, IndexActivity.class);
            intent.putExtra("index_type","video");
            startActivity(intent);
        }
    }


    @Override protected void onRestart() {
        super.onRestart();
    }

    /**
     * Pauses playback when the screen leaves the foreground; nothing in onResume restarts it.
     */
    @Override protected void onPause() {
        super.onPause();
        if (mVideoView != null) {
            mVideoView.pause();
        }
    }

    /**
     * Clears the static handle and the ready flags so pending replies and the stopEdit thread
     * treat the screen as gone, then frees the player.
     */
    @Override protected void onDestroy() {
        super.onDestroy();
        mActionActivity = null;

        video_ok = false;
        image_ok = false;
        made_ok = false;

        face_path = null;
        myface_id = null;
        face_url = null;
        video_url = null;
        video_path = null;
        
        if (mVideoView != null) {
            mVideoView.release();
        }
    }

    /**
     * True from the start of payment in zhifutubi until payment or submission fails, or
     * stopEditOrder runs.
     */
    private boolean made_ok = false;

    /**
     * Back is swallowed while the loading overlay is up, shows a notice while an order is being
     * made, and otherwise goes to backAction.
     */
    @Override public void onBackPressed() {
        if (loading.getVisibility() == View.VISIBLE) {
            Log.e(TAG, "loading===-" + true);
        }else if(made_ok){
            ToastWrapper.makeText(getApplicationContext(), "视频正在制作中").show();
        } else {
            backAction();
        }
    }

    private void backAction(){
        Log.e(TAG, "backAction");
        
        // If the top panel on the menu fragment's stack holds a BaseFragment, the overlay is
        // hidden and that panel popped without closing the activity.
        if (mMenuFragment.getViewStack() != null && !mMenuFragment.getViewStack().isEmpty()){
            Log.e(TAG, "backAction-----------1111");
            OtherMenuControlViewRouter.Panel p = mMenuFragment.getViewStack().lastElement();
            Object o = p.object;
            if ( o instanceof BaseFragment) {
                Log.e(TAG, "backAction-----------2222");
                loading_fragment.setVisibility(View.GONE);
                Log.e(TAG, "backAction-----------7777" + mMenuFragment.popView());
                return;
            }
        }
        // Otherwise one panel is popped. A false result means nothing was popped, so the activity
        // finishes.
        if (!mMenuFragment.popView()) {
            Log.e(TAG, "backAction------1-----3333");
            finish();
        }
    }

    /**
     * Request codes for the picture picker and the video picker. Both pickers report success with
     * result code 200, not RESULT_OK.
     */
    private static final int CROP_CHOOSE = 66;
    private static final int VIDEO_CHOOSE = 82;

    /**
     * Applies a picker's result to the face slot or the video slot, starting an upload for local
     * files and marking remote picks as ready at once.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.e(TAG, "onActivityResult-requestCode:" + requestCode);
        Log.e(TAG, "onActivityResult-resultCode:" + resultCode);
        Log.e(TAG, "onActivityResult-data:" + data);
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case CROP_CHOOSE:
                if (resultCode == 200) {
                    if(data != null){
                        face_path = data.getStringExtra("image");
                        myface_id = data.getStringExtra("face_id");
                        String face_image = data.getStringExtra("face_image");
                        // The picture picker returns either a local image path to upload, or an
                        // existing face id with its image URL. With neither, nothing changes.
                        if(TextUtils.isEmpty(face_path) && TextUtils.isEmpty(myface_id)){
                            return;
                        }
                        // A new local image is uploaded under a timestamped "upload/…png" key.
                        // image_ok is only set later, when yanzheng accepts the face, so the tip
                        // view stays up until then.
                        if(face_path != null){
                            face_objectName = "upload/"+System.currentTimeMillis()+".png";
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Log.e(TAG, "startEdit");
                                    asyncPutImage(face_objectName,face_path);
                                }
                            });
                            view_tip.setVisibility(View.VISIBLE);
                            text_dell.setVisibility(View.GONE);
                            text_dell_go.setVisibility(View.GONE);
                        }else if(myface_id != null){
                            Glide.with(this)
                                    .load(face_image)
                                    .transform(new CornerTransform(this, 12.0F))
                                    .centerCrop()
                                    .into(text_news_dell);

                            text_dell.setVisibility(View.GONE);
                            text_dell_go.setVisibility(View.VISIBLE);
                            text_news_dell.setVisibility(View.VISIBLE);
                            image_ok = true;
                        }

                        if(video_ok && image_ok){
                            setBackground();
                        }
                    }
                }
                break;
            case VIDEO_CHOOSE:
                if (resultCode == 200 && data != null) {
                    video_path = data.getStringExtra("video_path");
                    goods_id = data.getStringExtra("goods_id");
                    String video_image = data.getStringExtra("video_image");
                    // Duration is in milliseconds.
                    video_duration = data.getLongExtra("video_duration",0);
                    if(TextUtils.isEmpty(video_path) && TextUtils.isEmpty(video_image)){
                        return;
                    }
                    MediaMetadataRetriever media = new MediaMetadataRetriever();
                    if(video_path != null){
                        // A local file always becomes the head entry with goods_id "0", whatever
                        // id the picker returned.
                        goods_id = "0";
                        // Clips shorter than 2999 ms are dropped without notice: 2998 ms returns
                        // here, while 2999 ms continues.
                        if(video_duration<2999){
                            releaseRetriever(media);
                            return;
                        }

                        // Width and height come from the file's metadata and are sent with the
                        // order; on failure they keep their previous values. release is declared
                        // to throw IOException, which is why it sits inside the try and in
                        // releaseRetriever.
                        try {
                            media.setDataSource(video_path);
                            video_width = media.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
                            video_height = media.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
                            media.release();
                        } catch (IllegalArgumentException | java.io.IOException e) {
                            e.printStackTrace();
                            releaseRetriever(media);
                        }

                        // The list is rebuilt with the local path in the head entry before the
                        // upload starts; video_ok is only set once asyncPutVideoAiNo succeeds.
                        infolist("3",video_path,video_path,""+video_duration,"0");
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Log.e(TAG, "startEdit");
                                asyncPutVideoAiNo();
                            }
                        });

                    }else if(video_image != null){
                        // A catalogue pick reads its size over the network from video_url and is
                        // ready immediately, without an upload.
                        video_url = data.getStringExtra("video_url");
                        try {
                            media.setDataSource(video_url, new HashMap<String, String>());
                            video_width = media.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
                            video_height = media.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
                            media.release();
                        } catch (IllegalArgumentException | java.io.IOException e) {
                            e.printStackTrace();
                            releaseRetriever(media);
                        }
                        
                        infolist("3",video_url,video_image,""+video_duration,goods_id);
                        video_ok = true;

                        if(image_ok){
                            setBackground();
                        }
                    }
                }else{
                    // On cancel or any other result, the list is rebuilt around the clip already
                    // chosen. With none chosen, it is cleared and refilled with page "4" only.
                    if(video_ok){
                        infolist("3",video_url,video_url,""+video_duration,goods_id);
                    }else{
                        mMySGoodsList.clear();
                        infolist("4","","","","");
                    }
                }
                break;
        }
    }

    /**
     * Frees the retriever, logging the IOException that release may throw instead of passing it
     * on.
     */
    private void releaseRetriever(MediaMetadataRetriever media) {
        try {
            media.release();
        } catch (java.io.IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the membership dialog for the given type; its confirm choice is ignored and dismissal
     * is only logged.
     */
    public void info_member_vip(int typeid){
        final BottomDialogVip vip_dialog = new BottomDialogVip(this,this,typeid) {
            @Override
            public void onConfirm(String choice) {
            }
        };
        vip_dialog.show();
        vip_dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                Log.e(TAG, "vip_dialog!----dismiss");
            }
        });
    }

    /**
     * Fetches the member's status for order_type and stores the point balance in MyApp for
     * zhifutubiFind. The face picker, video picker and send handlers are attached only after a 200
     * reply whose two keys both parse, so before that those views have no tap handler.
     */
    public void info_member(){
        HashMap<String, String> params = new HashMap<>();
        params.put("member_id", myApp.getMember_id());
        params.put("order_type",order_type);
        RemoteDataHandler.asyncPost("https://api.example/ai2026/a_default.php?commend=zhizuomemberdiy", params, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                if(data.getCode() == 200) {
                    String json = data.getJson();
                    try {
                        JSONObject json_data = new JSONObject(json);
                        member_ok = json_data.getString("member_ok");
                        myApp.setMember_points(json_data.getString("member_points"));
                        add_face.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if(!isFastClick()){
                                    Intent intent = new Intent(ActionActivity.this, PicturePickActivity.class);
                                    intent.putExtra("edit_type", order_type);
                                    intent.putExtra("crop_type", "0");
                                    startActivityForResult(intent,CROP_CHOOSE);
                                }
                            }
                        });
                        tv_video.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (!isFastClick()) {
                                    // While a video upload runs, the picker stays closed, so
                                    // video_path cannot change mid-transfer.
                                    if (!isPut){
                                        Intent intent = new Intent(ActionActivity.this, MediaPickActivity.class);
                                        intent.putExtra("edit_type",order_type);
                                        startActivityForResult(intent,VIDEO_CHOOSE);
                                    }
                                }
                            }
                        });
                        activity_send_view.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if(!isFastClick()){
                                    if(!image_ok){
                                        ToastWrapper.makeText(getApplicationContext(), "请先上传图片").show();
                                        return;
                                    }
                                    if(!video_ok){
                                        ToastWrapper.makeText(getApplicationContext(), "请先上传视频").show();
                                        return;
                                    }
                                    // The preview is released before either branch. After a
                                    // cancelled dialog the cell stays empty until startPlay runs
                                    // again.
                                    mVideoView.release();
                                    // Non-members ("0") see the membership dialog; any other value
                                    // goes to the points payment with argument "1", which
                                    // zhifutubiFind does not read.
                                    if(member_ok.equals("0")){
                                        info_member_vip(0);
                                    }else{
                                        zhifutubiFind("1");
                                    }
                                }
                            }
                        });
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Returns true when less than MIN_DELAY_TIME ms have passed since the previous call, and
     * records the time on every call, rejected or not. With taps at 0, 800 and 1,500 ms, the
     * second is rejected (800 < 1000). So is the third, measured from 800 (700 < 1000).
     */
    public static boolean isFastClick() {
        boolean flag = false;
        long currentClickTime = System.currentTimeMillis();
        if ((currentClickTime - lastClickTime) < MIN_DELAY_TIME) {
            flag = true;
        }
        lastClickTime = currentClickTime;
        return flag;
    }

    /**
     * Price in points, set from video_duration in whole seconds by setBackground or the style
     * grid, and sent as zhifu_price.
     */
    private long order_price;

    /**
     * The stored balance string is parsed as an int and compared with order_price. A balance below
     * the price first shows BottomDialogDemo and pays only on the "yes_ok" choice; otherwise
     * payment starts right away. Either way the loading overlay with the spinner is shown before
     * zhifutubi.
     */
    public void zhifutubiFind(String zhifu_type){
        if(Integer.valueOf(myApp.getMember_points()).intValue() < order_price){
            final BottomDialogDemo dialog = new BottomDialogDemo(this,this) {
                @Override
                public void onConfirm(String choice) {
                    if(choice.equals("yes_ok")){
                        loading.setVisibility(View.VISIBLE);
                        mDownload.setVisibility(View.GONE);
                        progressBar.setVisibility(View.VISIBLE);
                        zhifutubi();
                    }
                }
            };
            dialog.show();
        }else{
            loading.setVisibility(View.VISIBLE);
            mDownload.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
            zhifutubi();
        }
    }
    /**
     * pay_status and pay_log_id stay "0" until a payment succeeds. Then they carry "20" and the
     * server's log id into orderVideo_d and the refund. ai_type selects the per-second rate.
     */
    private String pay_status = "0";
    private String pay_log_id = "0";
    private String ai_type = "0";

    /**
     * Charges order_price points and, on success, hands over to startEdit; any other outcome
     * resets the screen.
     */
    public void zhifutubi(){
        // Set before the request so back is blocked while payment is in flight.
        made_ok = true;
        HashMap<String, String> params = new HashMap<>();
        params.put("sign", myApp.getMember_key());
        params.put("member_id", myApp.getMember_id());
        params.put("zhifu_type", order_type);
        params.put("zhifu_price", ""+order_price);
        RemoteDataHandler.asyncPost("https://api.example/ai2026/a_video.php?commend=tempzhifu", params, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                if(data.getCode() == 200) {
                    String json = data.getJson();
                    try {
                        JSONObject json_data = new JSONObject(json);
                        String zhifu_ok_id = json_data.getString("member_id");
                        String json_log_id = json_data.getString("log_id");
                        
                        myApp.setMember_points(json_data.getString("member_points"));
                        
                        // The reply's member_id is "0" for a refused charge. Any other value
                        // counts as paid: the balance is updated, the send button is disabled, and
                        // submission starts.
                        if(!zhifu_ok_id.equals("0")){
                            pay_status = "20";
                            pay_log_id = json_log_id;
                            new_index.setText("图币支付成功");
                            setBoBackground();
                            startEdit();
                            return;
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // Reached on a non-200 reply, a parse error or a refused charge. The made flag and
                // overlay are reset and a failure toast is shown.
                made_ok = false;
                loading.setVisibility(View.GONE);
                ToastWrapper.makeText(getApplicationContext(), "图币支付失败").show();
            }
        });
    }

    /**
     * Switches the overlay from the spinner to the circular progress at 10%; orderVideo_d then
     * raises it to 20% and posts the order. runOnUiThread runs orderVideo_d at once on the UI
     * thread, or posts it there from any other thread.
     */
    public void startEdit(){
        num = 10;
        mDownload.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        mDownload.setProgress(num);
        new_index.setText("开始提交数据");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.e(TAG, "startEdit");
                orderVideo_d();
            }
        });
    }

    /**
     * Uploads a picked face image, then hands its public URL to yanzheng for the face check.
     */
    public void asyncPutImage(String objectKey, String uploadFilePath) {
        initOSS("https://oss-cn-shanghai.aliyuncs.com", "example-bucket");
        setCallbackAddress("https://api.example/callback.php");

        // Resets the circular bar to 10%.
        mDownload.setProgress(10);
        
        // An empty key or a missing file stops here with only a log line.
        if (objectKey.equals("")) {
            Log.e(TAG, "ObjectNull");
            return;
        }

        final File file = new File(uploadFilePath);
        if (!file.exists()) {
            Log.e(TAG, "FileNotExist");
            Log.e(TAG, uploadFilePath);
            return;
        }
        PutObjectRequest put = new PutObjectRequest(mBucket, objectKey, uploadFilePath);
        // Asks the SDK to verify the upload with a CRC64 checksum.
        put.setCRC64(OSSRequest.CRC64Config.YES);

        // ${object} is a placeholder that the storage service fills with the object key when it
        // calls the callback URL.
        if (mCallbackAddress != null) {
            put.setCallbackParam(new HashMap<String, String>() {
                {
                    put("callbackUrl", mCallbackAddress);
                    put("callbackBody", "filename=${object}");
                }
            });
        }
        
        mOss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            // The result is handled on the UI thread, where the face check starts with the
            // object's public URL.
            @Override
            public void onSuccess(final PutObjectRequest request, final PutObjectResult result) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Log.e(TAG, "上传成功");
                        yanzheng("https://media.example/"+objectKey);
                    }
                });
            }
    
            // On failure the tip is hidden, and the add or change labels show whether an earlier
            // face is still in place.
            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                runOnUiThread(() -> {
                    view_tip.setVisibility(View.GONE);
                    text_dell.setVisibility(image_ok ? View.GONE : View.VISIBLE);
                    text_dell_go.setVisibility(image_ok ? View.VISIBLE : View.GONE);
                    ToastWrapper.makeText(getApplicationContext(), "图片上传失败").show();
                });
            }
        });
        
    }

    /**
     * Sends the uploaded picture's URL for a face check. A 200 reply with myface_id accepts it:
     * face_url becomes the uploaded URL, the thumbnail loads from the face_path field, which is
     * the local file and not this shadowing parameter, and image_ok is set.
     */
    public void yanzheng(String face_path){
        HashMap<String, String> params = new HashMap<>();
        params.put("pic", face_path);
        params.put("member_id", myApp.getMember_id());
        params.put("type_id", order_type);
        RemoteDataHandler.asyncLoginPost("https://api.example/ai2026new/dong_detect.php", params, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                if(data.getCode() == 200) {
                    String json = data.getJson();
                    try {
                        JSONObject json_data = new JSONObject(json);
                        myface_id = json_data.getString("myface_id");
                        face_url = face_path;
                        text_dell.setVisibility(View.GONE);
                        text_dell_go.setVisibility(View.VISIBLE);
                        view_tip.setVisibility(View.GONE);

                        Glide.with(ActionActivity.this)
                                .load(ActionActivity.this.face_path)
                                .transform(new CornerTransform(ActionActivity.this, 12.0F))
                                .centerCrop()
                                .into(text_news_dell);
                        image_ok = true;

                        if(video_ok){
                            setBackground();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }else{
                    // Any other code rejects the picture. A face accepted earlier stays; otherwise
                    // face_url is cleared and the add prompt returns.
                    runOnUiThread(() -> {
                        view_tip.setVisibility(View.GONE);
                        if(image_ok){
                            text_dell.setVisibility(View.GONE);
                            text_dell_go.setVisibility(View.VISIBLE);
                        }else{
                            face_url = null;
                            text_dell.setVisibility(View.VISIBLE);
                            text_dell_go.setVisibility(View.GONE);
                        }

                        ToastWrapper.makeText(getApplicationContext(), "人脸校验失败").show();
                    });
                }
            }
        });
    }

    /**
     * Uploads video_path under a timestamped "uploadvideo/000….mp4" key. isPut is set first, so
     * the video picker stays closed until updateOne or the failure callback clears it.
     */
    public void asyncPutVideoAiNo() {
        isPut = true;
        Log.e(TAG, "asyncPutVideoAi");
        video_objectName = "uploadvideo/000" + System.currentTimeMillis() + ".mp4";
        initOSS("https://oss-cn-shanghai.aliyuncs.com", "example-bucket");
        setCallbackAddress("https://api.example/callback.php");

        final File file = new File(video_path);
        if (!file.exists()) {
            runOnUiThread(() -> {
            });
            return;
        }
        
        PutObjectRequest put = new PutObjectRequest(mBucket, video_objectName, video_path);
        put.setCRC64(OSSRequest.CRC64Config.YES);
        if (mCallbackAddress != null) {
            put.setCallbackParam(new HashMap<String, String>() {
                {
                    put("callbackUrl", mCallbackAddress);
                    put("callbackBody", "filename=${object}");
                }
            });
        }

        // Each progress event becomes a percentage on the cell bar that starUp located.
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                refreshUploadProgressOn(currentSize, totalSize);

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
            }
        });

        mOss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(final PutObjectRequest request, final PutObjectResult result) {
                Log.e(TAG, "UploadSuccess");
                // The public URL is built from the object key. updateOne("0") writes it into the
                // uploaded entry and restarts playback at cell 0, and video_ok then lets
                // setBackground run once a face is ready.
                video_url = "https://media.example/" + video_objectName;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        updateOne("0",video_url);
                        
                        video_ok = true;
                        if(image_ok){
                            setBackground();
                        }
                    }
                });
            }
    
            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                // isPut is cleared before the posted UI update, on the callback's own thread.
                isPut = false;
                runOnUiThread(() -> {
                    mGoodsMyAdapter.setSeclectionMade(-1);
                    mGoodsMyAdapter.notifyDataSetChanged();
                    ToastWrapper.makeText(getApplicationContext(), "视频上传失败").show();
                });
            }
        });
    }

    /**
     * Posts everything gathered so far; values never set on this launch, such as old_order_id, may
     * be null. Only a non-200 reply is acted on here: the overlay closes and the payment made by
     * zhifutubi is refunded by pay_log_id.
     */
    public void orderVideo_d(){
        num += 10;
        mDownload.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        mDownload.setProgress(num);
        
        HashMap<String, String> params = new HashMap<>();
        params.put("video_url", video_url);
        params.put("goods_id", goods_id);
        params.put("video_width", video_width);
        params.put("video_height", video_height);
        params.put("face_url", face_url);
        params.put("pay_status", pay_status);
        params.put("pay_log_id", pay_log_id);
        params.put("ai_type", ai_type);
        params.put("member_id", myApp.getMember_id());
        params.put("video_duration", String.valueOf(video_duration));
        params.put("old_order_id", old_order_id);
        params.put("from_id", from_id);
        
        RemoteDataHandler.asyncLoginPost("https://api.example/ai2026new/dong_video.php", params, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                // Replies that arrive after onDestroy or stopEditOrder are dropped.
                if (mActionActivity == null) return;
                Log.e(TAG, "fps------------data------=================================================------" + data);
                if (data.getCode() != 200) {
                    String json = data.getJson();
                    Log.e(TAG, "fps------------json------------" + json);
                    runOnUiThread(() -> {
                        made_ok = false;
                        loading.setVisibility(View.GONE);

                        order_refund(pay_log_id);
                        ToastWrapper.makeText(getApplicationContext(), "视频任务提交失败").show();
                    });
                }
            }
        });
    }

    /**
     * Asks the server to refund the given payment log; a 200 reply is only logged, and other
     * replies are ignored.
     */
    public void order_refund(String pay_log_id){
        Log.e(TAG, "AddPicActivity!--pay_log_id--"+pay_log_id);

        HashMap<String, String> params = new HashMap<>();
        params.put("member_id", myApp.getMember_id());
        params.put("pay_log_id", pay_log_id);
        RemoteDataHandler.asyncPost("https://api.example/ai2026/a_order.php?commend=refund", params, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                if (data.getCode() == 200) {
                    Log.e(TAG, "AddPicActivity!--getCode--" + data.getCode());
                }
            }
        });
    }
    

    /**
     * Enables the send button and recomputes the price from ai_type and video_duration. A 45,000
     * ms clip costs 225 points with type "0" and 450 with "1", and other ai_type values keep the
     * last price. The price is shown only for members ("1") when it is above 0.
     */
    private void setBackground(){
        activity_send_view.setEnabled(true);
        activity_send_view.setBackground(ContextCompat.getDrawable(MyApp.getApplication(), R.drawable.bg_circle_gray_nv));
        activity_send.setTextColor(MyApp.getApplication().getResources().getColor(R.color.white));
        if(ai_type.equals("0")){
            order_price = (video_duration / 1000) * 5;
        }else if(ai_type.equals("1")){
            order_price = (video_duration / 1000) * 10;
        }
        pay_price.setText(order_price+"图币");
        if(member_ok.equals("1") && order_price >0){
            pay_price.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Restores the disabled look set in onCreate and hides the price. It uses the static handle as
     * context, so the screen must still be live.
     */
    private void setBoBackground(){
        activity_send_view.setEnabled(false);
        activity_send_view.setBackground(ContextCompat.getDrawable(mActionActivity, R.drawable.bg_circle_gray_nan));
        activity_send.setTextColor(mActionActivity.getResources().getColor(R.color.ciyao));

        pay_price.setVisibility(View.GONE);
    }

    /**
     * Requests the catalogue for type_id ("5" after switchPages) with pagesize "3" or "4". For "3"
     * the reply replaces the list with a head entry built from the arguments, followed by the
     * server items, and selects it; for "4" the server items are appended. Other values are
     * ignored.
     */
    public void infolist(String pagesize, String url, String video_image, String video_duration,String goods_id) {
        HashMap<String,String> params = new HashMap<>();
        params.put("member_id", myApp.getMember_id());
        params.put("type_id", type_id);
        params.put("pagesize", pagesize);
        RemoteDataHandler.asyncListPost("https://api.example/ai2026/a_videodesc.php?commend=videolistinfo", params, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                if(data.getCode() == 200) {
                    ArrayList<GoodsList> objects = GoodsList.newInstanceList(data.getJson());
                    if(pagesize.equals("3")){
                        // The player is released and taken out of its cell before the cells are
                        // rebuilt.
                        mVideoView.release();
                        Utils.removeViewFormParent(mVideoView);
                        
                        mMySGoodsList.clear();
                        GoodsList list = new GoodsList();
                        list.setGoods_id(goods_id);
                        list.setVideo_image(video_image);
                        // The head entry is named with video_name, which switchPages sets.
                        list.setGoods_name(video_name);
                        list.setVideo_url(url);
                        list.setVideo_duration(video_duration);
                        mMySGoodsList.add(list);
                        mMySGoodsList.addAll(objects);
                        mGoodsMyAdapter.setList(mMySGoodsList);
                        mGoodsMyAdapter.setSeclection(0);
                        mGoodsMyAdapter.notifyDataSetChanged();
                        // A "0" head entry is a user upload still in progress, so starUp marks
                        // cell 0 and hooks up its progress bar.
                        if(goods_id.equals("0")){
                            starUp(0);
                        }
                    }else if(pagesize.equals("4")){
                        mMySGoodsList.addAll(objects);
                        mGoodsMyAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    /**
     * Writes the uploaded URL into each entry whose id equals goods_id, clears the in-progress
     * marker, reopens the video picker and starts playing cell 0.
     */
    public void updateOne(String goods_id,String goods_video){
        for (GoodsList ads : mMySGoodsList) {
            if(ads.getGoods_id().equals(goods_id)){
                ads.setVideo_url(goods_video);
            }
        }

        mGoodsMyAdapter.setSeclectionMade(-1);
        mGoodsMyAdapter.notifyDataSetChanged();
        isPut = false;
        startPlay(0);
        
    }
    /**
     * Scrolls to the cell and keeps its progress bar for refreshUploadProgressOn. If the cell is
     * not laid out yet, the bar is null and progress updates are skipped.
     */
    protected void starUp(int position) {
        mRecyclerView.scrollToPosition(position);
        View itemView = layoutManager.findViewByPosition(position);
        mProgressBar = itemView == null ? null : itemView.findViewById(R.id.progressBar);

        mGoodsMyAdapter.setSeclectionMade(0);
        mGoodsMyAdapter.notifyDataSetChanged();
        if (mProgressBar != null) {
            mProgressBar.setVisibility(View.VISIBLE);
        }
    }
    
    /**
     * Turns a byte count into a whole percentage on the UI thread: 3,000,000 of 12,000,000 bytes
     * gives 25.
     */
    private void refreshUploadProgressOn(final long currentSize,final long totalSize) {
        runOnUiThread(new Runnable() {
            @Override public void run() {
                if (mProgressBar == null) return;
                mProgressBar.setProgress((int)(currentSize*100/totalSize));
            }
        });
    }

    /**
     * Moves the shared player into the given cell and starts it muted and center-cropped.
     * PreloadManager queues a preload task and returns a proxy URL that plays while caching. If
     * the cell is not laid out, the URL is set but the player is neither attached nor started, and
     * mCurPos stays as it was.
     */
    protected void startPlay(int position) {
        if (mCurPos != -1) {
            mVideoView.release();
            Utils.removeViewFormParent(mVideoView);
        }
        GoodsList video = mMySGoodsList.get(position);
        // center crop
        mVideoView.setScreenScaleType(VideoView.SCREEN_SCALE_CENTER_CROP);

        //边播边存相关
        PreloadManager.getInstance(mActionActivity)
                .addPreloadTask(video.video_url, position);
        //获取代理url，当然，如果你不想用这个功能，可以不调用PreloadManager所有接口
        String proxyUrl = PreloadManager.getInstance(mActionActivity)
                .getPlayUrl(video.video_url);
        mVideoView.setUrl(proxyUrl);

        mVideoView.setMute(true);
        View itemView = layoutManager.findViewByPosition(position);
        if (itemView == null) return;
        // The adapter stores its ViewHolder as the item view's tag; the cell's prepare view joins
        // the controller and the player goes in at index 0 of its container.
        GoodsMyAdapter.ViewHolder viewHolder = (GoodsMyAdapter.ViewHolder) itemView.getTag();
        //把列表中预置的PrepareView添加到控制器中，注意isPrivate此处只能为true。
        mController.addControlComponent(viewHolder.mPrepareView, true);
        viewHolder.mPlayerContainer.addView(mVideoView, 0);
        mVideoView.start();
        mCurPos = position;
    }

    /**
     * Clears the list, builds the style grid, and sets type_id "5" and the head entry's name. Only
     * from_id "0" loads the catalogue here; other launches fill the list through onSame or the
     * upload path.
     */
    private void switchPages() {
        mMySGoodsList.clear();
        initType();
        type_id = "5";
        video_name = "动作视频";
        if(from_id.equals("0")){
            infolist("4","","","","");
        }
    }

    /**
     * Pushes HelpFragment as panel 0 of the menu fragment; backAction pops it again.
     */
    public void showHelpFragment(String order_type){
        mMenuFragment.showFragment(0, HelpFragment.newInstance(order_type));
    }
    /**
     * Shows the overlay that backAction hides when it pops a fragment panel.
     */
    public void defaultShow(){
        loading_fragment.setVisibility(View.VISIBLE);
    }
    
    /**
     * Animates the last stretch on a background thread: 30 steps from 70 to 99, 50 ms apart (about
     * 1.5 s), each posted to the UI thread. The step at 99 calls stopEditOrder, and an interrupt
     * only re-sets the flag while the loop keeps going.
     */
    public void stopEdit(String finalOrder_id){
        if (mActionActivity == null) return;
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (int i = 70; i < 100; i++) {
                    num = i;
                    final int progress = i;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mDownload.setProgress(progress);
                            if(progress == 99){
                                stopEditOrder(finalOrder_id);
                            }
                        }
                    });
                    try{
                        Thread.sleep(50);
                    }catch (InterruptedException e){
                        Thread.currentThread().interrupt();
                    }
                }
            }
        }).start();

    }

    /**
     * Clears the made and image flags and the static handle before finishing, so late replies that
     * check mActionActivity are dropped. The order id then goes to MainActivity.handleCutEvent.
     */
    public void stopEditOrder(String finalOrder_id){
        if (mActionActivity == null) return;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                made_ok = false;
                image_ok = false;
                mActionActivity = null;

                loading.setVisibility(View.GONE);

                MainActivity.handleCutEvent(finalOrder_id);
                finish();
            }
        });
    }
}
