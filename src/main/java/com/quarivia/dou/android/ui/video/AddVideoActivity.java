/*
 * Collects a face image and a source video from a signed-in member, prices the job, takes payment
 * in points and submits a server task, showing progress until the order id is handed to
 * MainActivity. Face images go to object storage and are then checked by the server. A video comes
 * from a local file that is uploaded, from a row of the server list, or from the details of an
 * earlier order. The flags image_ok, video_ok, made_ok and isPut gate the send button, the back
 * key and the pickers. Payment runs zhifutubiFind, zhifutubi, startEdit, asyncPutVideoAi,
 * mFace_temp or mFace_diy, stopEdit and stopEditOrder in that order, and a refused submit refunds
 * through order_refund.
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
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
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
import com.quarivia.dou.android.entertainment.adapter.NoAdapter;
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

/**
 * Screen for building a video task. Network callbacks check the static mAddVideoActivity for null
 * and skip their work once it has been cleared.
 */
public class AddVideoActivity extends BaseActivity {
    private final static String TAG = AddVideoActivity.class.getSimpleName();
    private LinearLayout add_face;
    /**
     * Points to the live instance. onCreate and onResume set it, and onDestroy and stopEditOrder
     * clear it. The null checks in the network callbacks and in stopEdit read it to learn whether
     * the screen is still running.
     */
    public static AddVideoActivity mAddVideoActivity = null;
    /**
     * Window in milliseconds that isFastClick uses to reject a second tap.
     */
    private final static int MIN_DELAY_TIME = 1000;
    /**
     * Request code for MediaPickActivity. onActivityResult reads its reply as a video choice.
     */
    private final static int VIDEO_CHOOSE = 81;
    /**
     * Request code for PicturePickActivity. onActivityResult reads its reply as a face choice.
     */
    private final static int CROP_CHOOSE = 65;
    private GridLayoutManager layoutManager;
    /**
     * Picks the submit path in asyncPutVideoAi: "1" calls mFace_temp and "2" calls mFace_diy. It
     * is also sent to the membership, face check and payment requests. List rows and video picks
     * overwrite it.
     */
    private String order_type = "2";
    /**
     * Comes from info_member. "0" sends a tap on the send button to the VIP dialog. "1" starts
     * payment and lets the price label show.
     */
    private String member_ok = "0";
    private RecyclerView mRecyclerView;
    private GoodsMyAdapter mGoodsMyAdapter;
    protected VideoView mVideoView;
    private String video_url;
    private String video_path;
    /**
     * Length of the chosen video in milliseconds. The price tables in initType and setBackground
     * split it into 15000 ms tiers up to 60000.
     */
    private long video_duration;
    protected CompleteView mCompleteView;
    protected StandardVideoController mController;
    private String duration;
    private String video_width;
    private String video_height;
    /**
     * "0" loads the plain list in switchPages. "1" to "5" run onSame, and "5" uploads the local
     * video_path passed in the intent.
     */
    private String from_id = "0";
    private TextView activity_send;
    private LinearLayout activity_send_view;
    private String face_path;
    private TextView pay_price;
    /**
     * Static, so every instance shares one click window.
     */
    private static long lastClickTime;
    private String order_id;
    private ProgressBar progressBar;
    private ProgressBar pb_upload;
    private List<GoodsList> mMySGoodsList;
    protected CircleProgress mProgressBar;
    private String goods_id = "0";
    private RelativeLayout loading;
    private RelativeLayout loading_fragment;
    private MyApp myApp;
    /**
     * Progress value for mDownload. startEdit, mFace_temp, mFace_diy and the stopEdit thread raise
     * it.
     */
    private int num;
    private CircleProgress mDownload;
    /**
     * Id of an accepted face. It comes from the face check or straight from the picker, and is
     * sent with the task.
     */
    private String myface_id = null;
    private TextView new_index;
    private OSS mOss;
    private String mBucket;
    private String mCallbackAddress;
    /**
     * Row that currently holds the player. -1 means the player has not been attached to any row
     * yet.
     */
    private int mCurPos = -1;
    private int mNyPosition = -1;
    /**
     * Selected mode in the gift grid, 0 or 1. It matches ai_type "0" or "1".
     */
    private int mushiPosition = 0;
    private String video_name;
    private String type_id;
    private TextView shuoming;
    private String face_url;
    /**
     * Mode string "0" or "1". It picks the price column and the server endpoint in mFace_temp and
     * mFace_diy.
     */
    private String ai_type = "0";
    private TextView tv_video;
    /**
     * True from the start of payment until the task ends or is refused. While it is set,
     * onBackPressed refuses to leave.
     */
    private boolean made_ok = false;
    private boolean video_ok = false;
    private boolean image_ok = false;
    private String old_order_id;
    private GridView giftView;
    private NoAdapter mNoAdapter;
    private OtherMenuFragment mMenuFragment;
    private ImageView iv_help;
    private TextView text_dell;
    private TextView text_dell_go;
    private ImageView text_news_dell;
    private RelativeLayout view_tip;
    private String pay_status = "0";
    private String pay_log_id = "0";
    private String face_objectName;
    private String video_objectName;
    /**
     * True while a local video upload is in flight. The video picker's click handler ignores taps
     * while it is set.
     */
    private boolean isPut = false;
    /**
     * Price in points. It stays 0 until a tier in initType or setBackground matches.
     */
    private int zhifu_price;
    /**
     * Frames per second computed in onActivityResult. Above 30, only mode 1 can be chosen.
     */
    private float frameRate;
    private String frameRateString;
    private ImageView btn_back_id;
    /**
     * Compares the time with the previous call and always stores the new time, even for a rejected
     * tap. Example: calls at 0, 900 and 1800 ms all count as fast after the first, because each
     * gap is 900 ms, below 1000.
     */
    public static boolean isFastClick() {
        boolean flag = false;
        long curClickTime = System.currentTimeMillis();
        if ((curClickTime - lastClickTime) < MIN_DELAY_TIME) {
            flag = true;
        }
        lastClickTime = curClickTime;
        return flag;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nvideo_selecthei);
        Toolbar toolbar = findViewById(R.id.toolbar);
        StatusBarUtil.immersive(this);
        StatusBarUtil.setPaddingSmart(this, toolbar);
        // Keeps the screen on while this window is shown, including during long uploads.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        myApp = (MyApp) getApplication();
        mMySGoodsList = new ArrayList<>();
        // Published before any request starts, so the callbacks' null checks pass.
        mAddVideoActivity = this;
        Intent intent = getIntent();
        old_order_id = intent.getStringExtra("old_order_id");
        from_id = intent.getStringExtra("from_id");
        video_path = intent.getStringExtra("video_path");
        video_duration = intent.getLongExtra("video_time", 0);
        giftView = findViewById(R.id.gift_grid_view);
        iv_help = findViewById(R.id.iv_help);
        mMenuFragment = (OtherMenuFragment) getSupportFragmentManager().findFragmentById(R.id.id_menu_fragment);
        mDownload = findViewById(R.id.view_download);
        pay_price = findViewById(R.id.pay_price);
        loading = findViewById(R.id.loading);
        new_index = findViewById(R.id.new_index);
        add_face = findViewById(R.id.add_face);
        progressBar = findViewById(R.id.progressBar);
        tv_video = findViewById(R.id.tv_video);
        shuoming = findViewById(R.id.shuoming3);
        shuoming.setText(myApp.getVideo_dong());
        text_dell = findViewById(R.id.text_dell);
        text_dell_go = findViewById(R.id.text_dell_go);
        text_news_dell = findViewById(R.id.text_news_dell);
        view_tip = findViewById(R.id.view_tip);
        pb_upload = findViewById(R.id.pb_upload);
        // The bar starts full.
        pb_upload.setProgress(100);
        btn_back_id = findViewById(R.id.btn_back_id);
        // initView must run before switchPages. It creates mGoodsMyAdapter, which the list
        // callback from infolist fills.
        initView();
        switchPages();
        activity_send = findViewById(R.id.activity_send);
        activity_send_view = findViewById(R.id.activity_send_view);
        // Stays disabled and gray until setBackground enables it.
        activity_send_view.setEnabled(false);
        activity_send_view.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_circle_gray_nan));
        activity_send.setTextColor(getResources().getColor(R.color.ciyao));
        loading_fragment = findViewById(R.id.loading_fragment);
        // The toolbar back icon finishes directly, without the loading and made_ok checks in
        // onBackPressed.
        btn_back_id.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               finish();
            }
        });

        iv_help.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showHelpFragment("2");
            }
        });
        // Any from_id from "1" to "5" restores an earlier order or uploads the passed video. For
        // "0" the plain list is loaded by switchPages.
        if (from_id.equals("1") || from_id.equals("2")|| from_id.equals("3")|| from_id.equals("4")|| from_id.equals("5")) {
            onSame();
        }
    }

    /**
     * Builds the two-mode grid from the current ai_type. The click handler picks a mode and then
     * prices it. Mode 0 costs 20 points for each started 15 s block, and mode 1 costs 30. Example:
     * 20000 ms in mode 1 is the second tier, so 60 points. A duration over 60000 ms matches no
     * branch and the previous price stays.
     */
    private void initType(){
        mNoAdapter = new NoAdapter(AddVideoActivity.this,Integer.parseInt(ai_type));
        giftView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        giftView.setAdapter(mNoAdapter);
        giftView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Videos above 30 fps are held to mode 1, whichever cell was tapped.
                if (frameRate>30){
                    mushiPosition = 1;
                    ToastWrapper.makeText(mAddVideoActivity, "此视频只限仿真模式").show();
                }else {
                    mushiPosition = position;
                }
                mNoAdapter.setSeclection(mushiPosition);
                mNoAdapter.notifyDataSetChanged();
                if (mushiPosition == 0 && video_duration<=15000){
                    zhifu_price = 20;
                    ai_type="0";
                }else if (mushiPosition == 0 && video_duration>15000 && video_duration<=30000){
                    zhifu_price = 40;
                    ai_type="0";
                }else if (mushiPosition == 0 && video_duration>30000 && video_duration<=45000){
                    zhifu_price = 60;
                    ai_type="0";
                }else if (mushiPosition == 0 && video_duration>45000 && video_duration<=60000){
                    zhifu_price = 80;
                    ai_type="0";
                }else if (mushiPosition == 1 && video_duration<=15000){
                    zhifu_price = 30;
                    ai_type="1";
                }else if (mushiPosition == 1 && video_duration>15000 && video_duration<=30000){
                    zhifu_price = 60;
                    ai_type="1";
                }else if (mushiPosition == 1 && video_duration>30000 && video_duration<=45000){
                    zhifu_price = 90;
                    ai_type="1";
                }else if (mushiPosition == 1 && video_duration>45000 && video_duration<=60000){
                    zhifu_price = 120;
                    ai_type="1";
                }
                pay_price.setText("所需"+ zhifu_price + "图币");
                // The label shows only for members whose membership answer was "1" and once a
                // video length is known.
                if (member_ok.equals("1") && video_duration>0){
                    pay_price.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Sets up the four-column video list with zero spacing. A tap selects a row, copies its id,
     * URL, size and order type into the fields and plays it in place.
     */
    private void initView() {
        initVideoView();
        mRecyclerView = findViewById(R.id.video_nan);
        mGoodsMyAdapter = new GoodsMyAdapter(this,mNyPosition, -1,mMySGoodsList);
        int spacingInPixels = ScreenUtil.getPxByDp(0);//dp值
        mRecyclerView.addItemDecoration(new GridSpacingItemDecoration(4, spacingInPixels, true));
        layoutManager = new GridLayoutManager(this, 4);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(mGoodsMyAdapter);
        mGoodsMyAdapter.setOnItemClickListener(new GoodsMyAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                mNyPosition = position;
                mGoodsMyAdapter.setSeclection(mNyPosition);
                mGoodsMyAdapter.notifyDataSetChanged();
                // Parses the row's duration string. A row with duration 0 keeps its goods_id, but
                // the method returns before it sets video_ok or starts playback.
                video_duration = Integer.parseInt(mMySGoodsList.get(position).getVideo_duration());
                goods_id = mMySGoodsList.get(position).getGoods_id();
                if (video_duration==0){
                    return;
                }
                video_url = mMySGoodsList.get(position).getVideo_url();
                video_width = mMySGoodsList.get(position).getWidth();
                video_height = mMySGoodsList.get(position).getHeight();
                order_type = mMySGoodsList.get(position).getOrder_type();
                // The send button is enabled only once the face is also ready.
                video_ok = true;
                if (image_ok == true) {
                    setBackground();
                }
                startPlay(mNyPosition);
            }
        });
    }
    /**
     * Creates one player and controller. startPlay moves them from row to row, so only one video
     * plays at a time.
     */
    protected void initVideoView() {
        mVideoView = new VideoView(mAddVideoActivity);
        mController = new StandardVideoController(mAddVideoActivity);
        mCompleteView = new CompleteView(mAddVideoActivity);
        mController.addControlComponent(mCompleteView);
        mController.addControlComponent(new VodControlView(mAddVideoActivity));
        // Turns off rotation handling so playback does not change the screen orientation.
        mController.setEnableOrientation(false);
        mVideoView.setVideoController(mController);
    }

    /**
     * Restores state for a repeat order. For "5" it uploads the local video passed in the intent.
     * Otherwise it fetches the old order and fills the face, video, mode and size fields from the
     * reply.
     */
    public void onSame(){
        if (from_id.equals("5")){
            if (!TextUtils.isEmpty(video_path)) {
                // Rebuilds the list with the local file as row 0 under id "0". infolist then calls
                // starUp, which shows upload progress on that row.
                infolist("3", video_path, video_path,  video_duration + "", "0");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Log.e(TAG, "startEdit");
                        asyncPutVideoAiNo();
                    }
                });
            }
        }else {
            HashMap<String, String> map = new HashMap<>();
            map.put("member_id", myApp.getMember_id());
            map.put("order_id", old_order_id);
            // The reply fills the fields only when the code is 200. A JSON error leaves any
            // remaining fields unset.
            RemoteDataHandler.asyncPost("https://api.demo-app.example/ai2026/a_default.php?commend=orderdetail", map, new RemoteDataHandler.Callback() {
                @Override
                public void dataLoaded(ResponseData data) {
                    if (data.getCode() == 200) {
                        String json = data.getJson();
                        Log.e(TAG, "old_order_id----dismiss" + json);
                        try {
                            JSONObject jsonObject = new JSONObject(json);
                            face_url = jsonObject.getString("face_url");
                            goods_id = jsonObject.getString("goods_id");
                            ai_type = jsonObject.getString("ai_type");
                            video_url = jsonObject.getString("video_url");
                            video_duration = jsonObject.getLong("video_duration");
                            video_width = jsonObject.getString("width");
                            video_height = jsonObject.getString("height");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // An empty id or "0" becomes "1", so the restored row is not treated as a
                        // local upload by infolist.
                        if (TextUtils.isEmpty(goods_id)||goods_id.equals("0")) {
                            goods_id = "1";
                        }
                        if (!TextUtils.isEmpty(face_url)) {
                            Glide.with(AddVideoActivity.this)
                                    .load(face_url).transform(new CornerTransform(AddVideoActivity.this, 12f)).centerCrop()
                                    .into(text_news_dell);
                            text_dell.setVisibility(View.GONE);
                            text_dell_go.setVisibility(View.VISIBLE);
                            text_news_dell.setVisibility(View.VISIBLE);
                            image_ok = true;
                        }
                        if (!TextUtils.isEmpty(video_url)) {
                            infolist("3", video_url, video_url,  video_duration + "", goods_id);
                            video_ok = true;
                        }
                        // Called after every successful reply, even when no face or video URL came
                        // back.
                        setBackground();
                    }
                }
            });
            // These lines run right after the request is posted and do not wait for its callback.
            // The callback repeats the same steps with the fetched values.
            mGoodsMyAdapter.setSeclection(0);
            mGoodsMyAdapter.notifyDataSetChanged();
            if (!TextUtils.isEmpty(video_url)) {
                infolist("3", video_url, video_url,  video_duration + "", goods_id);
                video_ok = true;
            }
            if (video_ok == true && image_ok == true) {
                setBackground();
            }
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        mAddVideoActivity = this;
        refresh();
    }

    /**
     * Builds a new storage client on every call. It fetches temporary credentials from the token
     * endpoint and allows 15 s timeouts, 5 concurrent requests and 2 retries. The bucket is kept
     * for the upload requests.
     */
    public void initOSS(String endpoint, String bucket) {
        OSSCredentialProvider credentialProvider;
        credentialProvider = new OSSAuthCredentialsProvider("https://api.demo-app.example/sts/sts.php");
        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(15 * 1000); // 连接超时15秒
        conf.setSocketTimeout(15 * 1000); // socket超时15秒
        conf.setMaxConcurrentRequest(5); // 最大并发请求数5个
        conf.setMaxErrorRetry(2); // 失败后最大重试2次
        mOss = new OSSClient(MyApp.getApplication(), endpoint, credentialProvider, conf);
        mBucket = bucket;
    }

    /**
     * Stores the server address that the upload requests give to storage as their completion
     * callback.
     */
    public void setCallbackAddress(String mCallbackAddress) {
        this.mCallbackAddress = mCallbackAddress;
    }

    /**
     * Needs a member id and key that are both non-null, non-empty and not the text "null".
     * Otherwise it opens IndexActivity with index_type "video" and leaves this screen in the back
     * stack.
     */
    private void refresh() {
        if (myApp.getMember_id()!=null && !myApp.getMember_id().equals("") && !myApp.getMember_id().equals("null")
                && myApp.getMember_key()!=null && !myApp.getMember_key().equals("") && !myApp.getMember_key().equals("null")){
            info_member();
        }else {
            Intent intent = new Intent(this, IndexActivity.class);
            intent.putExtra("index_type", "video");
            startActivity(intent);
        }
    }
    protected void onRestart() {
        super.onRestart();
    }
    /**
     * Pauses the shared player so it stops when the screen is covered.
     */
    protected void onPause() {
        super.onPause();
        if (mVideoView != null) {
            mVideoView.pause();
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mAddVideoActivity = null;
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
    @Override
    public void onBackPressed() {
        if (loading.getVisibility() == View.VISIBLE){
            Log.e(TAG,"loading===-true");
        }else if (made_ok==true){
            ToastWrapper.makeText(getApplicationContext(), "视频正在制作中").show();
        }else {
            backAction();
        }
    }
    /**
     * Closes the top panel of the menu fragment if there is one. The activity finishes only when
     * nothing was popped.
     */
    private void backAction() {
        Log.e(TAG,"backAction");
        if (mMenuFragment.getViewStack() != null && mMenuFragment.getViewStack().isEmpty()==false){
            Log.e(TAG,"backAction-----------1111");
            if (((OtherMenuControlViewRouter.Panel) mMenuFragment.getViewStack().lastElement()).object instanceof BaseFragment){
                Log.e(TAG,"backAction-----------2222");
                loading_fragment.setVisibility(View.GONE);
                // The popView call inside this log line is what removes a fragment panel, so
                // dropping the log would leave the panel on the stack.
                Log.e(TAG,"backAction-----------7777" + mMenuFragment.popView());
                return;
            }
        }
        // popView returns false when nothing was popped, and only then does the activity finish.
        if (!mMenuFragment.popView()) {
            Log.e(TAG,"backAction------1-----3333");
            finish();
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CROP_CHOOSE) {
            if (resultCode == 200 && data != null) {
                face_path = data.getStringExtra("image");
                myface_id = data.getStringExtra("face_id");
                String face_image = data.getStringExtra("face_image");
                // A reply with neither a path nor an id changes nothing.
                if (TextUtils.isEmpty(face_path) && TextUtils.isEmpty(myface_id)) {
                    return;
                }
                // A local path wins when both are present. The timestamp keeps object names
                // distinct between picks.
                if (face_path != null) {
                    face_objectName = "upload/" + System.currentTimeMillis() + ".png";
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Log.e(TAG, "startEdit");
                            asyncPutImage(face_objectName,face_path);
                        }
                    });
                    // The tip stays visible until the face check in yanzheng answers or the upload fails.
                    view_tip.setVisibility(View.VISIBLE);
                    text_dell.setVisibility(View.GONE);
                    text_dell_go.setVisibility(View.GONE);
                } else if (myface_id != null) {
                    Glide.with(this)
                            .load(face_image).transform(new CornerTransform(AddVideoActivity.this,12f)).centerCrop()
                            .into(text_news_dell);
                    text_dell.setVisibility(View.GONE);
                    text_dell_go.setVisibility(View.VISIBLE);
                    text_news_dell.setVisibility(View.VISIBLE);
                    image_ok = true;
                }
                if (video_ok == true && image_ok == true) {
                    setBackground();
                }
            }
        }else if (requestCode ==  VIDEO_CHOOSE){
            if (resultCode == 200 && data != null) {
                // goods_id is read here, but the local-file branch below overwrites it with "0".
                video_path = data.getStringExtra("video_path");
                video_duration = data.getLongExtra("video_duration", 0);
                goods_id = data.getStringExtra("goods_id");
                String video_image = data.getStringExtra("video_image");
                if (TextUtils.isEmpty(video_path) && TextUtils.isEmpty(video_image)) {
                    return;
                }
                MediaMetadataRetriever mmr = new MediaMetadataRetriever();
                if (video_path != null) {
                    // Id "0" marks the local upload row. Later, updateOne finds that row by this
                    // id and swaps in the uploaded URL.
                    goods_id = "0";
                    // A local file with zero duration is dropped before any metadata is read.
                    if (video_duration==0){
                        releaseRetriever(mmr);
                        return;
                    }
                    try {
                        mmr.setDataSource(video_path);
                        video_width = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
                        video_height = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
                        duration = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                        frameRateString = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_FRAME_COUNT);
                        mmr.release();
                    } catch (IllegalArgumentException | java.io.IOException ex) {
                        ex.printStackTrace();
                        releaseRetriever(mmr);
                    }
                    if (frameRateString!=null) {
                        // 帧数 / 时长(毫秒) * 1000 = 每秒帧数
                        frameRate = Float.parseFloat(frameRateString) / Float.parseFloat(duration) * 1000;
                        if (frameRate > 30) {
                            ai_type = "1";
                            mushiPosition=1;
                            // Rebuilds the grid so the adapter starts from ai_type "1".
                            initType();
                        }
                    }
                    infolist("3", video_path, video_path,  video_duration + "", "0");
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Log.e(TAG, "startEdit");
                            asyncPutVideoAiNo();
                        }
                    });
                }else {
                    if (video_image != null) {
                        order_type = "2";
                        video_url = data.getStringExtra("video_url");
                        try {
                            // Reads the remote file's size over the network with an empty header
                            // map.
                            mmr.setDataSource(video_url, new HashMap<String, String>());
                            video_width = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
                            video_height = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
                            mmr.release();
                        } catch (IllegalArgumentException | java.io.IOException ex) {
                            ex.printStackTrace();
                            releaseRetriever(mmr);
                        }
                        // Puts the chosen row first in the list. Its goods_id is not "0", so
                        // starUp is not called.
                        infolist("3", video_url, video_image, video_duration + "", goods_id);
                        video_ok = true;
                        if (image_ok == true) {
                            setBackground();
                        }
                    }
                }
            }else {
                // The picker closed without a choice. A chosen video is shown again at the top of
                // the list. Otherwise the plain list is reloaded.
                if (video_ok == true) {
                    infolist("3", video_url, video_url,  video_duration + "", goods_id);
                } else {
                    mMySGoodsList.clear();
                    infolist("4", "", "",  "", "");
                }
            }
        }
    }

    /**
     * Shows the VIP dialog for members whose membership answer was "0", passing order_time through
     * to it. Dismissal is only logged.
     */
    public void info_member_vip(int order_time){
        BottomDialogVip vip_dialog = new BottomDialogVip(AddVideoActivity.this, AddVideoActivity.this, order_time) {
            @Override
            public void onConfirm(String result) {
                if (result.equals("buy")){
                }
            }
        };
        vip_dialog.show();
        vip_dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                Log.e(TAG, "vip_dialog!----dismiss");
            }
        });
    }

    /**
     * Fetches the membership flag and the point balance for the current order_type. The handlers
     * for the face picker, the video picker and the send button are installed only inside the
     * success branch, so before a 200 reply those taps do nothing.
     */
    public void info_member(){
        HashMap<String, String> map = new HashMap<>();
        map.put("member_id", myApp.getMember_id());
        map.put("order_type", order_type);
        RemoteDataHandler.asyncPost("https://api.demo-app.example/ai2026/a_default.php?commend=zhizuomemberdiy", map, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                if (data.getCode() == 200) {
                    String json = data.getJson();
                    try {
                        JSONObject jsonObject = new JSONObject(json);
                        member_ok = jsonObject.getString("member_ok");
                        myApp.setMember_points(jsonObject.getString("member_points"));
                        add_face.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The shared click window stops a double tap from opening two
                                // pickers.
                                if (!isFastClick()) {
                                    Intent intent = new Intent(AddVideoActivity.this, PicturePickActivity.class);
                                    intent.putExtra("edit_type", order_type);
                                    intent.putExtra("crop_type", "1");
                                    startActivityForResult(intent, CROP_CHOOSE);
                                }
                            }
                        });
                        tv_video.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The video picker is also blocked while isPut shows an upload in
                                // flight.
                                if (!isFastClick() && !isPut) {
                                    Intent intent = new Intent(AddVideoActivity.this, MediaPickActivity.class);
                                    intent.putExtra("edit_type", order_type);
                                    startActivityForResult(intent, VIDEO_CHOOSE);
                                }
                            }
                        });
                        activity_send_view.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (!isFastClick()) {
                                    // The face is checked before the video, so only the first
                                    // missing part is reported.
                                    if (image_ok==false){
                                        ToastWrapper.makeText(getApplicationContext(), "请先上传图片").show();
                                        return;
                                    }else if (video_ok==false){
                                        ToastWrapper.makeText(getApplicationContext(), "请先上传视频").show();
                                        return;
                                    }
                                    // Frees the preview player before payment begins.
                                    mVideoView.release();
                                    // "0" shows the VIP dialog. Any other value goes on to
                                    // payment.
                                    if (member_ok.equals("0")){
                                     info_member_vip(0);
                                    }else {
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
     * Compares the balance with zhifu_price. When points fall short it asks through
     * BottomDialogDemo and continues only on "yes_ok". Either way, payment starts with the loading
     * overlay and spinner shown.
     */
    public void zhifutubiFind(String order_time){
        // Parses the stored balance as an integer.
        if(Integer.valueOf(myApp.getMember_points())<zhifu_price){
            new BottomDialogDemo(this, AddVideoActivity.this){
                @Override
                public void onConfirm(String result) {
                    if (result.equals("yes_ok")){
                        loading.setVisibility(View.VISIBLE);
                        mDownload.setVisibility(View.GONE);
                        progressBar.setVisibility(View.VISIBLE);
                        zhifutubi();
                    }
                }
            }.show();
        }else {
            loading.setVisibility(View.VISIBLE);
            mDownload.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
            zhifutubi();
        }
    }

    /**
     * made_ok is set before the request so back is refused while paying. It is reset when the
     * payment is refused or fails.
     */
    public void zhifutubi() {
        // The sign header carries the member key, and zhifu_price is sent as a decimal string.
        made_ok = true;
        HashMap<String, String> headers = new HashMap<>();
        headers.put("sign", myApp.getMember_key());
        headers.put("member_id", myApp.getMember_id());
        headers.put("zhifu_type", order_type);
        headers.put("zhifu_price", zhifu_price+"");

        RemoteDataHandler.asyncPost("https://api.demo-app.example/ai2026/a_video.php?commend=tempzhifu", headers, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                if (data.getCode() == 200) {
                    String json = data.getJson();
                    try {
                        JSONObject jsonObject = new JSONObject(json);
                        String mymember_id = jsonObject.getString("member_id");
                        String log_id = jsonObject.getString("log_id");
                        myApp.setMember_points(jsonObject.getString("member_points"));
                        // A member_id of "0" in the reply means the payment was refused. That
                        // case, a JSON error or a code other than 200 all reach the failure lines
                        // below.
                        if (!mymember_id.equals("0")) {
                            // pay_status "20" and the log id travel with the task request.
                            // submitFailed uses the same log id to ask for a refund.
                            pay_status = "20";
                            pay_log_id = log_id;
                            new_index.setText("图币支付成功");
                            // Disables the send button right after payment, so a second tap cannot
                            // pay twice.
                            setBoBackground();
                            startEdit();
                            return;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                made_ok = false;
                loading.setVisibility(View.GONE);
                ToastWrapper.makeText(getApplicationContext(), "图币支付失败").show();
            }
        });
    }

    /**
     * Resets progress to 1, swaps the spinner for the circular bar and submits the task.
     */
    public void startEdit() {
        num = 1;
        mDownload.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        mDownload.setProgress(num);
        new_index.setText("开始提交数据");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.e(TAG, "startEdit");
                asyncPutVideoAi();
            }
        });
    }

    /**
     * Re-creates the client, then uploads a face image to the bucket under objectName. The
     * completion callback asks the storage service to post the object name back to the callback
     * address. A successful upload goes on to the face check with the object's public URL.
     */
    public void asyncPutImage(String objectName, String filePath) {
        initOSS("https://oss-cn-shanghai.aliyuncs.com", "demo-bucket");
        setCallbackAddress("https://api.demo-app.example/callback.php");
        mDownload.setProgress(10);
        // An empty object name or a missing file returns without starting an upload.
        if (objectName.equals("")) {
            Log.e(TAG,"ObjectNull");
            return;
        }
        File file = new File(filePath);
        if (!file.exists()) {
            Log.e(TAG,"FileNotExist");
            Log.e(TAG,filePath);
            return;
        }
        // 构造上传请求
        PutObjectRequest put = new PutObjectRequest(mBucket, objectName, filePath);
        // The storage service checks the upload against its CRC64 checksum.
        put.setCRC64(OSSRequest.CRC64Config.YES); // 进行数据一致性校验
        // 上传结果返回的回调字段
        if (mCallbackAddress != null) {
            put.setCallbackParam(new HashMap<String, String>() {
                {
                    put("callbackUrl", mCallbackAddress);
                    // The storage service replaces ${object} with the uploaded object's key.
                    put("callbackBody", "filename=${object}");
                }
            });
        }
        // 异步上传
        mOss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                // Upload callbacks can arrive off the main thread, so the face check is started on
                // the UI thread.
                AddVideoActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Log.e(TAG,"上传成功");
                        yanzheng("https://demo-bucket.oss.example/" + objectName);
                    }
                });
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                runOnUiThread(() -> {
                    view_tip.setVisibility(View.GONE);
                    // Restores the buttons to match the last accepted face. The add button shows
                    // again only if no face was accepted before.
                    text_dell.setVisibility(image_ok ? View.GONE : View.VISIBLE);
                    text_dell_go.setVisibility(image_ok ? View.VISIBLE : View.GONE);
                    ToastWrapper.makeText(getApplicationContext(), "图片上传失败").show();
                });
            }
        });
    }

    /**
     * Face check: on success it keeps myface_id and the picture as face_url and shows the local
     * image. On failure face_url is cleared only if no earlier face was accepted, so a previous
     * face survives a bad retry.
     */
    public void yanzheng(String pic){
        HashMap<String, String> headers = new HashMap<>();
        headers.put("pic", pic);
        headers.put("member_id", myApp.getMember_id());
        // The face check is run for the current order_type.
        headers.put("type_id", order_type);

        RemoteDataHandler.asyncLoginPost("https://api.demo-app.example/ai2026new/face_detect.php", headers, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                if (data.getCode() == 200) {
                    String json = data.getJson();
                    try {
                        JSONObject jsonObject = new JSONObject(json);
                        myface_id = jsonObject.getString("myface_id");
                        face_url = pic;
                        text_dell.setVisibility(View.GONE);
                        text_dell_go.setVisibility(View.VISIBLE);
                        view_tip.setVisibility(View.GONE);
                        // Shows the local file, not the uploaded copy. face_url keeps the uploaded
                        // address for the task request.
                        Glide.with(AddVideoActivity.this)
                                .load(face_path).transform(new CornerTransform(AddVideoActivity.this,12f)).centerCrop()
                                .into(text_news_dell);
                        image_ok = true;
                        // The send button is enabled once both parts are ready.
                        if (video_ok == true ) {
                            setBackground();
                        }
                     } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }else {
                    runOnUiThread(() -> {
                        view_tip.setVisibility(View.GONE);
                        if (image_ok==true){
                            text_dell.setVisibility(View.GONE);
                            text_dell_go.setVisibility(View.VISIBLE);
                        }else {
                            face_url=null;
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
     * Sends the task. order_type "1" uses the template route and "2" the custom-video route. Any
     * other value submits nothing.
     */
    public void asyncPutVideoAi() {
        if (order_type.equals("1")){
            mFace_temp();
        }else if (order_type.equals("2")){
            mFace_diy();
        }
    }

    /**
     * Uploads the local video_path under a timestamped name. isPut is set first so the picker
     * stays locked. On success the list row with id "0" gets the public URL and the video counts
     * as ready. Failure unlocks the picker and clears the uploading marker.
     */
    public void asyncPutVideoAiNo() {
        isPut = true;
        Log.e(TAG, "asyncPutVideoAi");
        video_objectName = "uploadvideo/000"+ System.currentTimeMillis()+".mp4";
        initOSS("https://oss-cn-shanghai.aliyuncs.com", "demo-bucket");
        setCallbackAddress("https://api.demo-app.example/callback.php");
        File file = new File(video_path);
        if (!file.exists()) {
            // A missing file returns here without clearing isPut.
            runOnUiThread(() -> {});
            return;
        }
        // 构造上传请求
        PutObjectRequest put = new PutObjectRequest(mBucket, video_objectName, video_path);
        put.setCRC64(OSSRequest.CRC64Config.YES); // 进行数据一致性校验

        // 上传结果返回的回调字段
        if (mCallbackAddress != null) {
            put.setCallbackParam(new HashMap<String, String>() {
                {
                    put("callbackUrl", mCallbackAddress);
                    put("callbackBody", "filename=${object}");
                }
            });
        }
        // 异步进度显示器
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {refreshUploadProgressOn(currentSize, totalSize);
                AddVideoActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
            }
        });
        // 异步上传
        mOss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                Log.e(TAG,"UploadSuccess");
                // The public URL is the bucket base plus the object name. The task request sends
                // it as video_url.
                video_url = "https://demo-bucket.oss.example/" + video_objectName;
                AddVideoActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Replaces the local path in row 0 with the uploaded URL, clears isPut and
                        // plays row 0.
                        updateOne("0", video_url);
                        video_ok = true;
                        // An uploaded file is always submitted through the custom-video route.
                        order_type = "2";
                        if (image_ok == true) {
                            setBackground();
                        }
                    }
                });
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                isPut=false;
                runOnUiThread(() -> {
                    mGoodsMyAdapter.setSeclectionMade(-1);
                    mGoodsMyAdapter.notifyDataSetChanged();
                    ToastWrapper.makeText(getApplicationContext(), "视频上传失败").show();
                });
            }
        });
    }
    /**
     * ai_type "1" selects one endpoint and anything else the other. Any reply other than 200
     * refunds the payment and hides the overlay, showing ad_name where the reply carries one.
     */
    public void mFace_temp(){
        new_index.setText("执行任务提交");
        // Adds 1 to the progress value. A 200 reply then adds 10 and starts the closing animation
        // in stopEdit.
        num++;
        mDownload.setProgress(num);
        String url ="";
        if (ai_type.equals("1")){
            url="https://api.demo-app.example/ai2026new/face_temp_ali.php";
        }else {
            url="https://api.demo-app.example/ai2026new/face_temp_huo.php";
        }
        HashMap<String, String> headers = new HashMap<>();
        headers.put("from_id", from_id);
        headers.put("old_order_id", old_order_id);
        headers.put("goods_id", goods_id);
        // Sends the face and the list item's goods_id. This route does not send a video URL or
        // size.
        headers.put("myface_id", myface_id);
        headers.put("face_url", face_url);
        headers.put("pay_status", pay_status);
        headers.put("pay_log_id", pay_log_id);
        headers.put("member_id",  myApp.getMember_id());

        RemoteDataHandler.asyncLoginPost(url, headers, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                // Replies that arrive after the screen has closed are dropped.
                if (mAddVideoActivity == null) {
                    return;
                }
                if (data.getCode() == 200) {
                    String json = data.getJson();
                    try {
                        JSONObject jsonObject = new JSONObject(json);
                        order_id = jsonObject.getString("order_id");
                        num += 10;
                        mDownload.setProgress(num);
                        new_index.setText("视频正在制作中");
                        // Any 200 reply whose JSON holds an order_id moves on to stopEdit. A JSON
                        // error in that reply leaves the overlay shown.
                        stopEdit(order_id);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }else {
                    String json = data.getJson();
                    try {
                        JSONObject jsonObject1 = new JSONObject(json);
                        String ad_name = jsonObject1.getString("ad_name");
                        submitFailed(ad_name);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        submitFailed("任务提交失败");
                    }
                }
            }
        });
    }

    /**
     * Adds 5 to progress. A reply other than 200 refunds the payment by pay_log_id, hides the
     * overlay and shows ad_name where the reply carries one.
     */
    public void mFace_diy(){
        new_index.setText("执行任务提交中");
        num += 5;
        mDownload.setProgress(num);
        String url ="";
        if (ai_type.equals("1")){
            url="https://api.demo-app.example/ai2026new/face_diy_ali.php";
        }else {
            url="https://api.demo-app.example/ai2026new/face_diy_huo.php";
        }
        HashMap<String, String> headers = new HashMap<>();
        headers.put("from_id", from_id);
        headers.put("old_order_id", old_order_id);
        // Unlike the template route, this route sends the video URL, its width and height, and the
        // duration in milliseconds.
        headers.put("video_url", video_url);
        headers.put("video_width", video_width);
        headers.put("video_height", video_height);
        headers.put("myface_id", myface_id);
        headers.put("face_url", face_url);
        headers.put("pay_status", pay_status);
        headers.put("order_type", order_type);
        headers.put("pay_log_id", pay_log_id);
        headers.put("goods_id", goods_id);
        headers.put("member_id",  myApp.getMember_id());
        headers.put("video_duration", String.valueOf(video_duration));

        RemoteDataHandler.asyncLoginPost(url, headers, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                // Replies that arrive after the screen has closed are dropped.
                if (mAddVideoActivity == null) {
                    return;
                }
                // Only a refused submission is handled here.
                if (data.getCode() != 200) {
                    String json = data.getJson();
                    try {
                        JSONObject jsonObject1 = new JSONObject(json);
                        String ad_name = jsonObject1.getString("ad_name");
                        submitFailed(ad_name);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        submitFailed("任务提交失败");
                    }
                }
            }
        });
    }

    /** A task that was not taken: the overlay goes, the payment is refunded and the message shown. */
    private void submitFailed(String message) {
        runOnUiThread(() -> {
            loading.setVisibility(View.GONE);
            made_ok = false;
            order_refund(pay_log_id);
            ToastWrapper.makeText(getApplicationContext(), message).show();
        });
    }

    /**
     * Asks the server to return the points for one payment log. It does nothing once the screen
     * has closed, and the reply is only logged.
     */
    public void order_refund(String pay_log_id){
        if (mAddVideoActivity == null) {
            return;
        }
        HashMap<String, String> headers = new HashMap<>();
        headers.put("member_id",myApp.getMember_id());
        headers.put("pay_log_id", pay_log_id);
        RemoteDataHandler.asyncPost("https://api.demo-app.example/ai2026/a_order.php?commend=refund", headers, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                if (data.getCode() == 200) {
                    if (mAddVideoActivity == null) {
                        return;
                    }
                    Log.e(TAG, "AddPicActivity!--getCode--" + data.getCode());
                }
            }
        });
    }

    /**
     * Turns on the send button and works out the price from ai_type and video_duration. Mode "0"
     * costs 20 points per started 15 s block and mode "1" costs 30. Example: ai_type "0" at 45000
     * ms falls in the third tier and costs 60. Longer videos or other mode values keep the
     * previous price.
     */
    private void setBackground() {
        activity_send_view.setEnabled(true);
        activity_send_view.setBackground(ContextCompat.getDrawable(MyApp.getApplication(), R.drawable.bg_circle_gray_nv));
        activity_send.setTextColor(MyApp.getApplication().getResources().getColor(R.color.white));
        if (ai_type.equals("0") && video_duration<=15000){
            zhifu_price = 20;
        }else if (ai_type.equals("0") && video_duration>15000 && video_duration<=30000){
            zhifu_price = 40;
        }else if (ai_type.equals("0") && video_duration>30000 && video_duration<=45000){
            zhifu_price = 60;
        }else if (ai_type.equals("0") && video_duration>45000 && video_duration<=60000){
            zhifu_price = 80;
        }else if (ai_type.equals("1") && video_duration<=15000){
            zhifu_price = 30;
        }else if (ai_type.equals("1") && video_duration>15000 && video_duration<=30000){
            zhifu_price = 60;
        }else if (ai_type.equals("1") && video_duration>30000 && video_duration<=45000){
            zhifu_price = 90;
        }else if (ai_type.equals("1") && video_duration>45000 && video_duration<=60000){
            zhifu_price = 120;
        }
        pay_price.setText(zhifu_price + "图币");
        // With the initial price of 0, the label stays hidden until some tier has matched.
        if (member_ok.equals("1") && zhifu_price>0){
            pay_price.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Turns the send button back to the disabled gray style and hides the price. It runs once
     * payment succeeds.
     */
    private void setBoBackground() {
        activity_send_view.setEnabled(false);
        // Reads its resources through mAddVideoActivity, so it must run while the screen is live.
        activity_send_view.setBackground(ContextCompat.getDrawable(mAddVideoActivity, R.drawable.bg_circle_gray_nan));
        activity_send.setTextColor(mAddVideoActivity.getResources().getColor(R.color.ciyao));
        pay_price.setVisibility(View.GONE);
    }

    /**
     * Loads the video list for type_id. pagesize "3" rebuilds the list with one given row first,
     * followed by the server rows. "4" appends the server rows to the current list. The same value
     * is sent as the request's pagesize.
     */
    public void infolist(String pagesize,String purl,String image,String duration,String id) {
        HashMap<String, String> map = new HashMap<>();
        map.put("member_id", myApp.getMember_id());
        map.put("type_id", type_id);
        map.put("pagesize", pagesize);
        RemoteDataHandler.asyncListPost("https://api.demo-app.example/ai2026/a_videodesc.php?commend=videolistinfo", map, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                if (data.getCode() == 200) {
                    String json = data.getJson();
                    Log.e(TAG, "infolist===================" + json);
                    ArrayList<GoodsList> list = GoodsList.newInstanceList(json);
                    if (pagesize.equals("3")) {
                        // The player sits inside a row that is about to be rebound, so it is freed
                        // and detached first.
                        mVideoView.release();
                        Utils.removeViewFormParent(mVideoView);
                        mMySGoodsList.clear();
                        GoodsList model = new GoodsList();
                        model.setGoods_id(id);
                        model.setVideo_image(image);
                        // The first row takes its name from video_name, which switchPages sets.
                        model.setGoods_name(video_name);
                        model.setVideo_url(purl);
                        model.setVideo_duration(duration);
                        mMySGoodsList.add(model);
                        mMySGoodsList.addAll(list);
                        mGoodsMyAdapter.setList(mMySGoodsList);
                        mGoodsMyAdapter.setSeclection(0);
                        mGoodsMyAdapter.notifyDataSetChanged();
                        // Id "0" marks a local file that is still uploading, so its row shows
                        // upload progress.
                        if (id.equals("0")){
                            starUp(0);
                        }
                    }else if (pagesize.equals("4")){
                        mMySGoodsList.addAll(list);
                        mGoodsMyAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }
    /**
     * Puts purl into every row whose goods_id equals id. It then clears the uploading marker and
     * the isPut lock and plays row 0.
     */
    public void updateOne(String id,String purl) {
        for (GoodsList model : mMySGoodsList) {
            if (model.getGoods_id().equals(id)) {
                model.setVideo_url(purl);
            }
        }
        mGoodsMyAdapter.setSeclectionMade(-1);
        mGoodsMyAdapter.notifyDataSetChanged();
        isPut = false;
        startPlay(0);
    }
    protected void starUp(int position) {
        mRecyclerView.scrollToPosition(position);
        // mProgressBar is set only here and is the bar refreshUploadProgressOn writes to. The bar
        // belongs to the cell of the given position, and stays null while that cell is not laid
        // out.
        View itemView = layoutManager.findViewByPosition(position);
        mProgressBar = itemView == null ? null : itemView.findViewById(R.id.progressBar);
        // Marks row 0 as uploading. updateOne and a failed upload clear this with -1.
        mGoodsMyAdapter.setSeclectionMade(0);
        mGoodsMyAdapter.notifyDataSetChanged();
        if (mProgressBar != null) {
            mProgressBar.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Converts the bytes sent into a percentage on the UI thread. The multiply runs in long before
     * the cast. Example: 3,000,000 of 12,000,000 bytes gives 25.
     */
    private void refreshUploadProgressOn(final long uploadedBytes, final long totalBytes) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mProgressBar == null) {
                    return;
                }
                mProgressBar.setProgress((int) (uploadedBytes * 100 / totalBytes));
            }
        });
    }
    /**
     * Frees the metadata reader on the error and early-return paths, catching the IOException that
     * release declares.
     */
    private void releaseRetriever(MediaMetadataRetriever mmr) {
        try {
            mmr.release();
        } catch (java.io.IOException e) {
            e.printStackTrace();
        }
    }
    /**
     * Moves the shared player into the row at position and plays it muted and center-cropped. The
     * URL goes through PreloadManager, which returns the address to play from.
     */
    protected void startPlay(int position) {
        // After the first start the player is still attached to its old row, so it is freed and
        // detached before it moves.
        if (mCurPos != -1) {
            mVideoView.release();
            Utils.removeViewFormParent(mVideoView);
        }
        GoodsList tiktokModel = mMySGoodsList.get(position);
        mVideoView.setScreenScaleType(VideoView.SCREEN_SCALE_CENTER_CROP);
        PreloadManager.getInstance(mAddVideoActivity).addPreloadTask(tiktokModel.getVideo_url(), position);
        String playUrl = PreloadManager.getInstance(mAddVideoActivity).getPlayUrl(tiktokModel.getVideo_url());
        mVideoView.setUrl(playUrl);
        mVideoView.setMute(true);
        View itemView = layoutManager.findViewByPosition(position);
        // A row that is not laid out returns here after the URL is set, without starting playback
        // or updating mCurPos.
        if (itemView == null) return;
        GoodsMyAdapter.ViewHolder viewHolder = (GoodsMyAdapter.ViewHolder) itemView.getTag();
        // The row's prepare view joins the controller, and the player is inserted at index 0 so
        // the row's other children stay on top of it.
        mController.addControlComponent(viewHolder.mPrepareView, true);
        viewHolder.mPlayerContainer.addView(mVideoView, 0);
        mVideoView.start();
        mCurPos = position;
    }
    /**
     * Clears the list and builds the mode grid. It sets type_id to "6" and the first-row name,
     * which infolist reads later. Only from_id "0" loads the plain list here.
     */
    private void switchPages() {
        mMySGoodsList.clear();
        initType();
        type_id="6";
        video_name="换脸视频";
        if (from_id.equals("0")) {
            infolist("4", "", "",  "", "");
        }
    }
    /**
     * Opens the help page for type_id in slot 0 of the menu fragment. backAction pops it like any
     * other panel.
     */
    public void showHelpFragment(String type_id){
        mMenuFragment.showFragment(0,HelpFragment.newInstance(type_id));
    }
    /**
     * Shows the fragment overlay. backAction hides it when it pops a fragment panel.
     */
    public void defaultShow() {
        loading_fragment.setVisibility(View.VISIBLE);
    }

    /**
     * Finishes the progress display after a task is accepted. It does nothing once the screen has
     * closed.
     */
    public void stopEdit(final String order_id) {
        if (mAddVideoActivity == null) {
            return;
        }
        // 模拟滚动下载的数据
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // Fake progress from 70 to 99, one step per 50 ms, about 30 × 50 = 1500 ms in all.
                // Each posted update shows the value it was posted with.
                for (int i = 70; i < 100; i++) {
                    // num is written from this background thread.
                    num = i;
                    final int progress = i;

                    AddVideoActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mDownload.setProgress(progress);
                            // Only the last update, 99, ends the task.
                            if (progress == 99) {
                                stopEditOrder(order_id);
                            }
                        }
                    });
                    try {
                        Thread.sleep(50);
                    } catch (InterruptedException e) {
                        // Restores the interrupt flag. The loop keeps going, so all 30 updates are
                        // still posted.
                        Thread.currentThread().interrupt(); // 重新设置线程的中断状态
                    }
                }
            }
        });
        thread.start(); // 启动线程
    }

    /**
     * Ends the flow on the UI thread. It clears the flags and the static reference so late
     * callbacks bail, hides the overlay, passes order_id to MainActivity.handleCutEvent and closes
     * the screen.
     */
    public void stopEditOrder(String order_id) {
        if (mAddVideoActivity == null) {
            return;
        }
        AddVideoActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                made_ok = false;
                image_ok = false;
                mAddVideoActivity = null;
                loading.setVisibility(View.GONE);
                MainActivity.handleCutEvent(order_id);
                finish();
            }
        });
    }

}
