/*
 * Lets a signed-in member pick a face image and a video, uploads each to OSS object storage, then
 * charges points and posts an order that pairs them. Control starts in onCreate and onResume.
 * refresh and info_member check membership and wire the pick and send buttons, and
 * onActivityResult rebuilds the video grid through infolist and starts uploads with asyncPutImage
 * or asyncPutVideoAiNo. The image_ok and video_ok flags gate setBackground, which enables the send
 * button and prices the order. Sending runs zhifutubiFind, zhifutubi, startEdit and orderVideo in
 * turn, and a rejected order is refunded through submitFailed. The static mSubstitutionActivity is
 * set while the screen lives and cleared in onDestroy and stopEditOrder; callbacks check it before
 * touching the grid or player.
 */
package com.quarivia.dou.android.ui.video;

import android.content.DialogInterface;
import android.content.Intent;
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
import com.quarivia.dou.android.entertainment.adapter.ManAdapter;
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

public class SubstitutionActivity extends BaseActivity {

    /**
     * Log tag used by every Log.e call in this class.
     */
    private static final String TAG = SubstitutionActivity.class.getSimpleName();

    private RecyclerView mRecyclerView;
    protected VideoView mVideoView;
    protected CircleProgress mProgressBar;
    protected CompleteView mCompleteView;
    protected StandardVideoController mController;
    private GoodsMyAdapter mGoodsMyAdapter;
    private List<GoodsList> mMySGoodsList;
    private ManAdapter mManAdapter;
    private LinearLayout add_face;
    private TextView tv_video;
    private TextView pay_price;
    private TextView new_index;
    private ImageView text_news_dell,btn_back_id;
    private ProgressBar progressBar;
    private TextView shuoming;
    private TextView text_dell,text_dell_go;
    private RelativeLayout view_tip;
    private ProgressBar pb_upload;
    private RelativeLayout loading_fragment;
    private CircleProgress mDownload;
    private RelativeLayout loading;
    /**
     * Static handle to the live instance, set in onCreate and onResume and cleared in onDestroy
     * and stopEditOrder. Upload, playback and progress callbacks return early when it is null, so
     * late results stop touching this screen once it has finished.
     */
    public static SubstitutionActivity mSubstitutionActivity = null;
    private LinearLayout activity_send_view;
    private TextView activity_send;
    private GridLayoutManager layoutManager;
    /**
     * Static, so it is shared by every instance and every button that goes through isFastClick;
     * one tap on any of them throttles the others.
     */
    private static long lastClickTime;
    private MyApp myApp;
    private OSS mOss;
    private String mBucket, mCallbackAddress;
    /**
     * Request codes that onActivityResult uses to tell the video picker's result from the face
     * picker's result.
     */
    private static final int VIDEO_CHOOSE = 80;
    private static final int CROP_CHOOSE = 64;
    private static final int MIN_DELAY_TIME = 1000;  // 两次点击的最小间隔（毫秒）

    /**
     * Overwritten by the launch intent in onCreate. "0" loads the plain list in switchPages, and
     * "1" to "5" run onSame; it is also sent with the order.
     */
    private String from_id = "0",old_order_id;
    /**
     * "0" marks a video the member uploaded rather than one from the list. onSame puts back "1"
     * when the old order reports an empty id or "0".
     */
    private String goods_id = "1";
    private String type_id;
    private String video_path,video_width,video_height;
    /**
     * Treated as milliseconds: prices divide it by 1000, and local clips under 2999 are rejected
     * in onActivityResult.
     */
    private long video_duration;
    private String video_name,video_url,video_objectName;
    private String myface_id = null,face_path,face_url,face_objectName;
    /**
     * mCurPos is the grid index whose cell currently hosts the player, and it stays -1 until
     * startPlay first attaches it. mushiPosition is the selected entry of the mode grid.
     */
    private int mCurPos = -1,mushiPosition=0;
    /**
     * "0" sends the send button to the membership dialog; "1" shows the price and pays with
     * points. The value comes from info_member.
     */
    private String member_ok = "0";
    /**
     * Price in points: whole seconds of video times 10 or 20, depending on ai_type (see
     * setBackground).
     */
    private long order_price;
    private String order_type = "80";
    private String pay_status ="0";
    /**
     * Log id returned by a successful point payment, passed to order_refund when the order is
     * rejected; it stays "0" until zhifutubi succeeds.
     */
    private String pay_log_id = "0";
    /**
     * "0" or "1" picks the per-second rate. It is also parsed to an int for ManAdapter, so it must
     * stay numeric.
     */
    private String ai_type = "0";
    /**
     * made_ok is true while a paid order is being made and blocks the back key. video_ok and
     * image_ok mark that each input is ready. isPut is true while a video upload runs and blocks
     * opening the video picker.
     */
    private boolean made_ok = false,video_ok=false,image_ok=false,isPut = false;
    private OtherMenuFragment mMenuFragment;
    private ImageView iv_help;
    /**
     * Progress value shown on mDownload while the order is submitted; startEdit, orderVideo and
     * stopEdit all write it.
     */
    private int num;
    /**
     * Grid position chosen by tapping a video; -1 means nothing has been tapped yet.
     */
    private int   mNyPosition = -1;
    /**
     * Returns true when called less than MIN_DELAY_TIME after the previous call. The timestamp is
     * updated on every call, fast or not. Example: calls at 0 ms, then 400 ms (true), then 1500 ms
     * (false, because 1100 >= 1000). Taps every 600 ms keep returning true.
     */
    public static boolean isFastClick() {
        boolean flag = true;
        long currentClickTime = System.currentTimeMillis();
        if ((currentClickTime - lastClickTime) >= MIN_DELAY_TIME) {
            flag = false;
        }
        lastClickTime = currentClickTime;
        return flag;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_man_selecthei);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        StatusBarUtil.immersive(this);
        StatusBarUtil.setPaddingSmart(this, toolbar);
        // 保持屏幕常亮
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        myApp = (MyApp) getApplication();
        mMySGoodsList = new ArrayList<>();
        // Must be assigned before initView and switchPages: initVideoView uses it as the Context,
        // and switchPages returns early while it is null.
        mSubstitutionActivity = this;

        // from_id is dereferenced by switchPages and below, so the launching intent is expected to
        // carry it. video_path and video_time are used only by the from_id "5" path of onSame.
        Intent intent = getIntent();
        old_order_id = intent.getStringExtra("old_order_id");
        from_id = intent.getStringExtra("from_id");

        video_path = intent.getStringExtra("video_path");
        video_duration = intent.getLongExtra("video_time",0);
        // Found before initView and switchPages, because switchPages calls initType, which binds
        // this grid.
        giftView = (GridView) findViewById(R.id.gift_grid_view);
        mMenuFragment = (OtherMenuFragment) getSupportFragmentManager().findFragmentById(R.id.id_menu_fragment);
        iv_help = (ImageView) findViewById(R.id.iv_help);
        loading_fragment = (RelativeLayout) findViewById(R.id.loading_fragment);
        mDownload = findViewById(R.id.view_download);
        pay_price = (TextView) findViewById(R.id.pay_price);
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
        // The upload bar inside view_tip is pinned at full; the face upload shows no real
        // progress.
        pb_upload.setProgress(100);
        btn_back_id = findViewById(R.id.btn_back_id);
        // initView creates mGoodsMyAdapter, which switchPages (through infolist) and onSame use,
        // so this order is required.
        initView();

        switchPages();

        activity_send = findViewById(R.id.activity_send);
        activity_send_view = findViewById(R.id.activity_send_view);
        // Send starts disabled and greyed out; only setBackground enables it once a video and a
        // face are ready.
        activity_send_view.setEnabled(false);
        activity_send_view.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_circle_gray_nan));
        activity_send.setTextColor(getResources().getColor(R.color.ciyao));

        iv_help.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showHelpFragment(order_type);
            }
        });

        btn_back_id.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Sources "1" to "5" restore an earlier order or a passed-in video instead of starting
        // empty.
        if(from_id.equals("1") || from_id.equals("2") || from_id.equals("3") || from_id.equals("4") || from_id.equals("5")) {
            onSame();
        }

    }

    /**
     * Mode grid bound by initType; each cell selects ai_type.
     */
    private GridView giftView;
    /**
     * Builds the mode grid. Tapping a cell updates its highlight, then prices the order directly
     * instead of through setBackground.
     */
    private void initType() {
        mManAdapter = new ManAdapter(this,Integer.parseInt(ai_type));
        giftView.setSelector(new ColorDrawable(0));
        giftView.setAdapter(mManAdapter);
        giftView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mushiPosition = position;
                mManAdapter.setSeclection(mushiPosition);
                mManAdapter.notifyDataSetChanged();

                // Integer division drops the fraction of a second. Example: 15500 ms gives 15 s,
                // so 150 points at position 0 and 300 at position 1. Other positions leave the
                // price and ai_type unchanged.
                if (mushiPosition == 0) {
                    order_price = video_duration/1000*10;
                    ai_type = "0";
                } else if (mushiPosition == 1) {
                    order_price = video_duration/1000*20;
                    ai_type = "1";
                }
                pay_price.setText("所需"+order_price+"图币");
                // The price label is only made visible for members with a known duration; it is
                // never hidden again here.
                if (member_ok.equals("1") && video_duration >0) {
                    pay_price.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Creates the shared player, then a four-column grid with no spacing that lists selectable
     * videos from mMySGoodsList.
     */
    private void initView() {
        initVideoView();
        mRecyclerView = (RecyclerView) findViewById(R.id.video_nan);
        mGoodsMyAdapter = new GoodsMyAdapter(this,mNyPosition,-1,mMySGoodsList);
        int spanCount = 4;

        int spacing = ScreenUtil.getPxByDp(0);

        boolean includeEdge = true;
        mRecyclerView.addItemDecoration(new GridSpacingItemDecoration(spanCount, spacing, includeEdge));

        layoutManager =new GridLayoutManager(this,4);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(mGoodsMyAdapter);
        mGoodsMyAdapter.setOnItemClickListener(new GoodsMyAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(int mPosition) {
                // Selecting a cell reads its duration and id first. A cell with zero duration
                // stops there: it stays highlighted, but video_ok is not set and nothing plays.
                mNyPosition = mPosition;
                mGoodsMyAdapter.setSeclection(mNyPosition);
                mGoodsMyAdapter.notifyDataSetChanged();
                // The duration is stored as a string on the item, and parseInt throws if it is not
                // numeric.
                video_duration = Integer.parseInt(mMySGoodsList.get(mPosition).getVideo_duration());
                goods_id = mMySGoodsList.get(mPosition).getGoods_id();
                if (video_duration == 0) { return; }
                video_url = mMySGoodsList.get(mPosition).getVideo_url();
                video_width = mMySGoodsList.get(mPosition).getWidth();
                video_height = mMySGoodsList.get(mPosition).getHeight();
                video_ok = true;
                // Send becomes enabled only when a face is already in place as well.
                if (image_ok) {
                    setBackground();
                }
                startPlay(mNyPosition);
            }
        });
    }


    /**
     * A single VideoView and controller are built once and reused; startPlay moves the view
     * between grid cells rather than creating a new player per cell.
     */
    protected void initVideoView() {
        mVideoView = new VideoView(mSubstitutionActivity);
        mController = new StandardVideoController(mSubstitutionActivity);
        mCompleteView = new CompleteView(mSubstitutionActivity);
        mController.addControlComponent(mCompleteView);
        mController.addControlComponent(new VodControlView(mSubstitutionActivity));
        mController.setEnableOrientation(false);
        mVideoView.setVideoController(mController);
    }

    /**
     * from_id "5" lists the passed local video as item 0 with id "0" and uploads it. Every other
     * source asks the server for the old order and refills face, video and mode from it.
     */
    public void onSame() {

        if(from_id.equals("5")) {
            if (!TextUtils.isEmpty(video_path)) {
                // 添加Item 0
                infolist("3", video_path, video_path, ""+video_duration, "0");

                // Already on the main thread here, so the Runnable runs right away; the upload
                // itself is asynchronous inside asyncPutVideoAiNo.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Log.e(TAG, "startEdit");
                        asyncPutVideoAiNo();
                    }
                });
            }
        } else {
            // Fetches the earlier order identified by old_order_id for this member.
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("member_id",myApp.getMember_id());
            params.put("order_id",old_order_id);
            RemoteDataHandler.asyncPost("https://api.app.example/ai2026/a_default.php?commend=orderdetail", params, new RemoteDataHandler.Callback() {
                @Override
                public void dataLoaded(ResponseData data) {
                    if (data.getCode() == 200) {
                        String json = data.getJson();
                        Log.e(TAG,"old_order_id----dismiss"+json);
                        // The getters throw on a missing key, which skips the remaining
                        // assignments and keeps those fields at their earlier values.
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
                        if (TextUtils.isEmpty(goods_id) || goods_id.equals("0")) {
                            goods_id = "1";
                        }
                        if (!TextUtils.isEmpty(face_url)) {
                            Glide.with(SubstitutionActivity.this)
                                    .load(face_url)
                                    .transform(new CornerTransform(SubstitutionActivity.this, 12))
                                    .centerCrop()
                                    .into(text_news_dell);
                            text_dell.setVisibility(View.GONE);
                            text_dell_go.setVisibility(View.VISIBLE);
                            text_news_dell.setVisibility(View.VISIBLE);
                            image_ok = true;

                        }

                        // Rebuilds the grid with the restored video as the first item, under the
                        // restored goods id.
                        if (!TextUtils.isEmpty(video_url)) {
                            infolist("3", video_url, video_url, ""+video_duration, goods_id);
                            video_ok = true;

                        }
                        // Enables send and recalculates the price from the restored duration and
                        // ai_type.
                        setBackground();
                    }
                }
            });

            // Runs as soon as the request is queued, using face_url and video_url as they stand at
            // this point; the callback above repeats the same steps with the server's values.
            if (!TextUtils.isEmpty(face_url)) {
                Glide.with(SubstitutionActivity.this)
                        .load(face_url)
                        .transform(new CornerTransform(SubstitutionActivity.this, 12))
                        .centerCrop()
                        .into(text_news_dell);
                text_dell.setVisibility(View.GONE);
                text_dell_go.setVisibility(View.VISIBLE);
                text_news_dell.setVisibility(View.VISIBLE);
                image_ok = true;

            }
            // Highlights the first cell, where infolist places the given video.
            mGoodsMyAdapter.setSeclection(0);
            mGoodsMyAdapter.notifyDataSetChanged();
            if (!TextUtils.isEmpty(video_url)) {
                infolist("3", video_url, video_url, ""+video_duration, goods_id);
                video_ok = true;

            }
            if (video_ok && image_ok) {
                setBackground();
            }
        }
    }

    /**
     * Runs after every return from the pickers as well, so the membership check and button wiring
     * in info_member are redone each time.
     */
    @Override
    public void onResume() {
        super.onResume();

        mSubstitutionActivity = this;
        refresh();
    }

    /**
     * Builds a new OSS client on each upload. It gets temporary credentials from the STS endpoint
     * and uses the timeouts and retry limits below.
     */
    public void initOSS(String endpoint, String bucket) {
        // STS访问方式
        OSSAuthCredentialsProvider credentialProvider = new OSSAuthCredentialsProvider("https://api.app.example/sts/sts.php");

        // 配置类
        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(15 * 1000); // 连接超时15秒
        conf.setSocketTimeout(15 * 1000); // socket超时15秒
        conf.setMaxConcurrentRequest(5); // 最大并发请求数5个
        conf.setMaxErrorRetry(2); // 失败后最大重试次数2次
        // endpoint为client端与服务器交互的域名地址
        mOss = new OSSClient(MyApp.getApplication(), endpoint, credentialProvider, conf);
        mBucket = bucket;
    }

    public void setCallbackAddress(String callbackAddress) {
        mCallbackAddress = callbackAddress;
    }

    /**
     * release is declared to throw IOException on newer platform versions; the exception is logged
     * and otherwise ignored.
     */
    private void releaseRetriever(MediaMetadataRetriever mmr) {
        try {
            mmr.release();
        } catch (java.io.IOException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * A session counts only when both member id and key are non-null, non-empty and not the
     * literal text "null". Otherwise the login screen opens on top, and this activity is not
     * finished.
     */
    private void refresh() {
        if (myApp.getMember_id() != null && !myApp.getMember_id().equals("") && !myApp.getMember_id().equals("null")
                && myApp.getMember_key() != null && !myApp.getMember_key().equals("") && !myApp.getMember_key().equals("null")) {
            // 当前会员有登录
            info_member();
        } else{
            Intent intent = new Intent(this, IndexActivity.class);
            intent.putExtra("index_type", "video");
            startActivity(intent);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    /**
     * Pauses playback while hidden; onDestroy releases the player.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (mVideoView != null) {
            mVideoView.pause();
        }
    }

    /**
     * Clears the static handle first so that upload and playback callbacks arriving later return
     * early, then resets the readiness flags and releases the player.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mSubstitutionActivity = null;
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
     * Back does nothing while the loading overlay shows and is refused with a message while an
     * order is being made; otherwise backAction decides.
     */
    @Override
    public void onBackPressed() {
        if (loading.getVisibility() == View.VISIBLE) {
            Log.e(TAG, "loading===-true");

        } else if (made_ok) {
            ToastWrapper.makeText(getApplicationContext(), "视频正在制作中").show();
        } else {
            backAction();
        }
    }

    /**
     * When the top panel of the menu stack holds a BaseFragment, such as the help page, back hides
     * the overlay and pops just that panel. Otherwise it pops a panel and finishes only when there
     * was nothing to pop.
     */
    private void backAction() {
        Log.e(TAG, "backAction");
        if (mMenuFragment.getViewStack() != null && !mMenuFragment.getViewStack().isEmpty()) {
            Log.e(TAG, "backAction-----------1111");
            OtherMenuControlViewRouter.Panel top = (OtherMenuControlViewRouter.Panel) mMenuFragment.getViewStack().lastElement();
            if (top.object instanceof BaseFragment) {
                Log.e(TAG, "backAction-----------2222");
                loading_fragment.setVisibility(View.GONE);
                Log.e(TAG, "backAction-----------7777" + mMenuFragment.popView());
                return;
            }
        }
        if (!mMenuFragment.popView()) {
            Log.e(TAG, "backAction------1-----3333");
            finish();
        }
    }

    /**
     * The pickers report success with result code 200 rather than RESULT_OK; any other result
     * reaches the else branches below.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case VIDEO_CHOOSE:
                if (resultCode == 200 && data != null) {

                    video_path = data.getStringExtra("video_path");

                    video_duration = data.getLongExtra("video_duration",0);
                    goods_id = data.getStringExtra("goods_id");

                    String video_image = data.getStringExtra("video_image");

                    // A result with neither a local path nor a thumbnail is ignored, and the
                    // previous selection stays.
                    if (TextUtils.isEmpty(video_path) && TextUtils.isEmpty(video_image)) {
                        return;
                    }

                    MediaMetadataRetriever mmr = new MediaMetadataRetriever();
                    // A local file is the member's own clip and gets goods id "0". Clips under
                    // 2999 ms are dropped without any change on screen: 2500 is rejected, 3000 is
                    // accepted.
                    if (video_path != null) {
                        goods_id = "0";
                        if (video_duration < 2999) { releaseRetriever(mmr); return; }
                        // Width and height come from the file's metadata. If reading fails, the
                        // previous values stay and are still sent with the order.
                        try {
                            mmr.setDataSource(video_path);
                            video_width = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
                            video_height = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
                            mmr.release();
                        } catch (IllegalArgumentException | java.io.IOException ex) {
                            ex.printStackTrace();
                            releaseRetriever(mmr);
                        }
                        // 添加Item 0
                        infolist("3", video_path, video_path, ""+video_duration, "0");

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Log.e(TAG, "startEdit");
                                asyncPutVideoAiNo();
                            }
                        });
                    } else {
                        // A library video needs no upload: its size is read from the remote URL,
                        // it becomes item 0 under its own goods id, and it counts as ready at
                        // once.
                        if (video_image != null) {
                            video_url = data.getStringExtra("video_url");
                            try {
                                mmr.setDataSource(video_url, new HashMap<String, String>());
                                video_width = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
                                video_height = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
                                mmr.release();
                            } catch (IllegalArgumentException | java.io.IOException ex) {
                                ex.printStackTrace();
                                releaseRetriever(mmr);
                            }
                            infolist("3", video_url, video_image, ""+video_duration, goods_id);
                            video_ok = true;
                            if (image_ok) {
                                setBackground();
                            }

                        }
                    }
                } else if (video_ok) {
                    // Picker cancelled after a video was already chosen: the grid is rebuilt with
                    // that video first, so the earlier choice stays visible.
                    infolist("3", video_url, video_url, ""+video_duration, goods_id);
                } else  {
                    // Nothing chosen yet: the plain list is reloaded from scratch.
                    mMySGoodsList.clear();
                    infolist("4","","","","");
                }
                break;
            case CROP_CHOOSE:
                if (resultCode == 200 && data != null) {
                    face_path = data.getStringExtra("image");

                    myface_id = data.getStringExtra("face_id");
                    String newimage = data.getStringExtra("face_image");

                    if (TextUtils.isEmpty(face_path) && TextUtils.isEmpty(myface_id)) {
                        return;
                    }

                    // A new local image gets a timestamped object name and is uploaded, then
                    // checked by yanzheng_m. The upload tip replaces both labels until that
                    // finishes.
                    if (face_path != null) {
                        face_objectName = "upload/" + System.currentTimeMillis() + ".png";
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Log.e(TAG, "startEdit");
                                asyncPutImage(face_objectName, face_path);
                            }
                        });
                        view_tip.setVisibility(View.VISIBLE);
                        text_dell.setVisibility(View.GONE);
                        text_dell_go.setVisibility(View.GONE);

                    } else {
                        // A face already known to the server, identified by its id, is shown from
                        // the returned image and counts as ready without any upload.
                        if (myface_id != null) {

                            Glide.with(this)
                                    .load(newimage)
                                    .transform(new CornerTransform(this, 12))
                                    .centerCrop()
                                    .into(text_news_dell);
                            text_dell.setVisibility(View.GONE);
                            text_dell_go.setVisibility(View.VISIBLE);
                            text_news_dell.setVisibility(View.VISIBLE);
                            image_ok = true;

                        }
                    }
                    if (video_ok) {
                        setBackground();
                    }

                }
        }
    }

    /**
     * Shows the membership dialog; both confirm results are ignored here and dismissal is only
     * logged.
     */
    public void info_member_vip(final int buymian) {
        BottomDialogVip vip_dialog = new BottomDialogVip(this,this,buymian) {
            @Override
            public void onConfirm(String result) {
                if (result.equals("buy")) {

                } else {

                }
            }
        };
        vip_dialog.show();

        vip_dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                Log.e(TAG,"vip_dialog!----dismiss");
            }
        });
    }

    /**
     * Reads membership status and points, then installs the three click listeners. Until a 200
     * reply arrives, the face, video and send buttons have no listener attached.
     */
    public void info_member() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("member_id",myApp.getMember_id());
        params.put("order_type", order_type);
        RemoteDataHandler.asyncPost("https://api.app.example/ai2026/a_default.php?commend=zhizuomemberdiy", params, new RemoteDataHandler.Callback() {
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
                                if (!isFastClick()) {
                                    Intent intent = new Intent(SubstitutionActivity.this, PicturePickActivity.class);
                                    intent.putExtra("edit_type", order_type);
                                    intent.putExtra("crop_type", "0");
                                    startActivityForResult(intent, CROP_CHOOSE);
                                }
                            }
                        });

                        tv_video.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The video picker stays closed while a video upload is still
                                // running.
                                if (!isFastClick()  && !isPut) {
                                    Intent intent = new Intent(SubstitutionActivity.this, MediaPickActivity.class);
                                    intent.putExtra("edit_type", order_type);
                                    startActivityForResult(intent, VIDEO_CHOOSE);
                                }
                            }
                        });

                        activity_send_view.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The face is checked before the video, so a missing face is
                                // reported first. The player is released before payment so nothing
                                // keeps playing behind the overlay.
                                if (!isFastClick()) {
                                    if (!image_ok) {
                                        ToastWrapper.makeText(getApplicationContext(), "请先上传图片").show();
                                    } else if (!video_ok) {
                                        ToastWrapper.makeText(getApplicationContext(), "请先上传视频").show();
                                    } else {
                                        mVideoView.release();
                                        if (member_ok.equals("0")){
                                            info_member_vip(0);
                                        } else {
                                            zhifutubiFind("1");
                                        }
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
     * Compares the member's points with order_price; Integer.valueOf throws if the stored points
     * are not numeric. Example: 100 points against a price of 150 opens the confirm dialog, and
     * only "yes_ok" continues to payment. With 200 points it pays directly.
     */
    public void zhifutubiFind(String pay_type) {
        if (Integer.valueOf(myApp.getMember_points()) < order_price) {
            BottomDialogDemo bottomDialogDemo = new BottomDialogDemo(this, this) {
                @Override
                public void onConfirm(String result) {
                    if (result.equals("yes_ok")) {
                        loading.setVisibility(View.VISIBLE);
                        mDownload.setVisibility(View.GONE);
                        progressBar.setVisibility(View.VISIBLE);
                        zhifutubi();
                    }
                }
            };

            bottomDialogDemo.show();
            return;
        }
        loading.setVisibility(View.VISIBLE);
        mDownload.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        zhifutubi();
    }

    /**
     * Sets made_ok before the request so back is blocked during payment. A reply counts as paid
     * only when the returned member_id is not "0". Any other outcome, including a non-200 code or
     * a JSON error, clears made_ok, hides the overlay and shows a failure toast.
     */
    public void zhifutubi() {
        made_ok = true;
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("sign", myApp.getMember_key());
        params.put("member_id",myApp.getMember_id());
        params.put("zhifu_type",order_type);
        params.put("zhifu_price",""+order_price);
        RemoteDataHandler.asyncPost("https://api.app.example/ai2026/a_video.php?commend=tempzhifu", params, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                if (data.getCode() == 200) {
                    String json = data.getJson();

                    String member_id = null;
                    String log_id = null;

                    try {
                        JSONObject jsonObject = new JSONObject(json);

                        member_id = jsonObject.getString("member_id");
                        log_id = jsonObject.getString("log_id");
                        myApp.setMember_points(jsonObject.getString("member_points"));
                        if (!member_id.equals("0")) {
                            // Status "20" and the log id go to the order request; pay_log_id is
                            // what a later refund sends.
                            pay_status = "20";
                            pay_log_id = log_id;
                            new_index.setText("图币支付成功");
                            // Send is disabled right after payment so the same inputs cannot be
                            // charged twice from this screen.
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
     * Starts the submit progress at 10; orderVideo adds 5, so the bar reads 15 while the order
     * request is pending.
     */
    public void startEdit() {
        num = 10;
        mDownload.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        mDownload.setProgress(num);
        new_index.setText("开始提交数据");

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.e(TAG, "startEdit");

                orderVideo();
            }
        });

    }

    /**
     * Shows 10 on the order progress, checks the object name and the local file, then uploads with
     * a CRC64 check. On success it hands the public URL to yanzheng_m. On failure it restores the
     * labels according to whether an earlier face is still valid.
     */
    public void asyncPutImage(final String objectName, String localFile) {

        initOSS("https://oss-cn-shanghai.aliyuncs.com", "media-bucket");
        setCallbackAddress("https://api.app.example/callback.php");
        mDownload.setProgress(10);
        if (objectName.equals("")) {
            Log.e(TAG, "ObjectNull");
            return;
        }
        if (!new File(localFile).exists()) {
            Log.e(TAG, "FileNotExist");
            Log.e(TAG, localFile);
            return;
        }

        PutObjectRequest put = new PutObjectRequest(mBucket, objectName, localFile);
        put.setCRC64(OSSRequest.CRC64Config.YES);

        // 设置上传回调，需要先开通上传回调功能才能收到服务器返回的回调。
        if (mCallbackAddress != null) {
            // The callback body uses the ${object} variable, which the storage service fills in
            // with the uploaded object's key when it calls the callback URL.
            put.setCallbackParam(new HashMap<String, String>() {
                {
                    put("callbackUrl", mCallbackAddress);
                    put("callbackBody",
                            "filename=${object}");
                }
            });
        }

        mOss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(final PutObjectRequest request, final PutObjectResult result) {
                // OSS SDK callbacks do not run on the main thread, so view work is posted back to
                // it.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Log.e(TAG, "上传成功");
                        yanzheng_m("https://media-bucket.oss.example/" + objectName);
                    }
                });

            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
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
     * Registers the uploaded image with the server, which returns myface_id; only then does the
     * face count as ready. On a non-200 reply, an earlier valid face is kept; otherwise face_url
     * is cleared and the add label returns.
     */
    public void yanzheng_m(String face_images) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("pic",face_images);
        params.put("member_id",myApp.getMember_id());
        params.put("type_id",order_type);
        RemoteDataHandler.asyncLoginPost("https://api.app.example/ai2026new/m_aliyunossimage.php", params, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                if (data.getCode() == 200) {
                    String json = data.getJson();
                    try {
                        JSONObject jsonObject = new JSONObject(json);
                        myface_id = jsonObject.getString("myface_id");
                        face_url = face_images;

                        text_dell.setVisibility(View.GONE);
                        text_dell_go.setVisibility(View.VISIBLE);
                        view_tip.setVisibility(View.GONE);

                        // The preview uses the local file rather than the uploaded URL, so it
                        // shows without a second download.
                        Glide.with(SubstitutionActivity.this)
                                .load(face_path)
                                .transform(new CornerTransform(SubstitutionActivity.this, 12))
                                .centerCrop()
                                .into(text_news_dell);
                        image_ok = true;
                        if (video_ok) {
                            setBackground();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    runOnUiThread(() -> {
                        view_tip.setVisibility(View.GONE);
                        if (image_ok) {
                            text_dell.setVisibility(View.GONE);
                            text_dell_go.setVisibility(View.VISIBLE);
                        } else {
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
     * Marks a video upload as running, gives the clip a timestamped object name and uploads
     * video_path. On success the stored URL replaces item 0's local path. When the file is missing
     * it returns without starting any upload.
     */
    public void asyncPutVideoAiNo() {
        isPut = true;
        Log.e(TAG, "asyncPutVideoAi");
        video_objectName = "uploadvideo/000" + System.currentTimeMillis() + ".mp4";
        initOSS("https://oss-cn-shanghai.aliyuncs.com", "media-bucket");
        setCallbackAddress("https://api.app.example/callback.php");
        if (!new File(video_path).exists()) {
            runOnUiThread(() -> {
                    });
            return;
        }

        PutObjectRequest put = new PutObjectRequest(mBucket, video_objectName, video_path);
        put.setCRC64(OSSRequest.CRC64Config.YES);

        // 设置上传回调，需要先开通上传回调功能才能收到服务器返回的回调。
        if (mCallbackAddress != null) {
            put.setCallbackParam(new HashMap<String, String>() {
                {
                    put("callbackUrl", mCallbackAddress);
                    put("callbackBody",
                            "filename=${object}");
                }
            });
        }

        // 设置上传过程中的进度回调信息。
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, final long currentSize, final long totalSize) {
                refreshUploadProgressOn(currentSize,totalSize);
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
                // video_url is set here on the SDK thread, before the UI step runs, so orderVideo
                // sends the uploaded URL rather than the local path.
                video_url = "https://media-bucket.oss.example/"+ video_objectName;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mSubstitutionActivity == null) {
                            return;
                        }
                        // Item 0 carries goods id "0", so updateOne swaps its URL, clears the
                        // uploading marker and plays it.
                        updateOne("0",video_url);
                        video_ok = true;
                        if (image_ok) {
                            setBackground();
                        }
                    }
                });

            }

            @Override
            public void onFailure(final PutObjectRequest request, final ClientException clientExcepion, final ServiceException serviceException) {
                // Clears the upload marker so the video picker can open again; video_ok is left as
                // it was.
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
     * Posts every collected field as one order. Only a non-200 reply is handled here; on 200 this
     * callback does nothing further.
     */
    public void orderVideo() {
        new_index.setText("执行任务提交中");
        num = num + 5;
        mDownload.setProgress(num);
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("from_id",from_id);
        params.put("old_order_id",old_order_id);

        params.put("video_url",video_url);
        params.put("video_width",video_width);
        params.put("video_height",video_height);
        params.put("myface_id",myface_id);
        params.put("face_url",face_url);
        params.put("pay_status", pay_status);
        params.put("order_type", order_type);
        params.put("pay_log_id", pay_log_id);
        params.put("goods_id", goods_id);
        params.put("ai_type", ai_type);
        params.put("member_id",myApp.getMember_id());
        params.put("video_duration",String.valueOf(video_duration));
        RemoteDataHandler.asyncLoginPost("https://api.app.example/ai2026new/man_video.php", params, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                Log.e(TAG,"mnbnmb-------888----data:"+data);
                // The server's ad_name text is used as the failure message; if it cannot be read,
                // a generic message is shown instead.
                if (data.getCode() != 200) {

                    String json = data.getJson();
                    try {
                        JSONObject jsonObject = new JSONObject(json);
                        final String ad_name = jsonObject.getString("ad_name");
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
        // Touches views, so it runs on the main thread. It refunds using the pay_log_id stored by
        // zhifutubi, which is still "0" if no payment was recorded.
        runOnUiThread(() -> {
            loading.setVisibility(View.GONE);
            made_ok = false;
            order_refund(pay_log_id);
            ToastWrapper.makeText(getApplicationContext(), message).show();
        });
    }

    /**
     * Asks the server to return the points for the given payment log; the reply is only logged,
     * and failures are not retried.
     */
    public void order_refund(String edit_log_id) {
        Log.e(TAG,"AddPicActivity!--pay_log_id--"+edit_log_id);
        HashMap<String, String> params = new HashMap<>();
        params.put("member_id", myApp.getMember_id());
        params.put("pay_log_id", edit_log_id);
        RemoteDataHandler.asyncPost("https://api.app.example/ai2026/a_order.php?commend=refund", params, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                if (data.getCode() == 200) {
                    Log.e(TAG,"AddPicActivity!--getCode--"+data.getCode());

                }
            }
        });
    }

    /**
     * Enables send and prices the order from ai_type and duration. Example: ai_type "1" with 12000
     * ms gives 12 s times 20, so 240 points. Any other ai_type keeps the previous price.
     */
    private void setBackground() {

        activity_send_view.setEnabled(true);
        activity_send_view.setBackground(ContextCompat.getDrawable(MyApp.getApplication(), R.drawable.bg_circle_gray_nv));
        activity_send.setTextColor(MyApp.getApplication().getResources().getColor(R.color.white));

        if (ai_type.equals("0")) {
            order_price = video_duration/1000*10;
        } else if (ai_type.equals("1")){

            order_price = video_duration/1000*20;
        }

        pay_price.setText(""+order_price+"图币");
        // The price label appears only for members and only when the price is above zero; a clip
        // under one second prices at 0.
        if (member_ok.equals("1") && order_price > 0) {
            pay_price.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Disables send and hides the price after payment. It uses the static handle as its Context,
     * so it needs the screen to still be alive.
     */
    private void setBoBackground() {
        activity_send_view.setEnabled(false);
        activity_send_view.setBackground(ContextCompat.getDrawable(mSubstitutionActivity, R.drawable.bg_circle_gray_nan));
        activity_send.setTextColor(mSubstitutionActivity.getResources().getColor(R.color.ciyao));
        pay_price.setVisibility(View.GONE);
    }

    /**
     * videowhat is sent as "pagesize" and also selects what happens to the reply. "3" detaches the
     * player and rebuilds the list with the given video as item 0 ahead of the server's items; "4"
     * appends the server's items. Any other value ignores the reply.
     */
    public void infolist(String videowhat, String item_url, String item_image, String item_duration, String item_id) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("member_id", myApp.getMember_id());
        params.put("type_id", type_id);
        params.put("pagesize", videowhat);
        RemoteDataHandler.asyncListPost("https://api.app.example/ai2026/a_videodesc.php?commend=videolistinfo", params, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                if (data.getCode() == 200) {
                    ArrayList<GoodsList> goodsLists = GoodsList.newInstanceList(data.getJson());
                    if (videowhat.equals("3")) {
                        mVideoView.release();
                        Utils.removeViewFormParent(mVideoView);
                        mMySGoodsList.clear();
                        GoodsList gUrl = new GoodsList();
                        gUrl.setGoods_id(item_id);
                        gUrl.setVideo_image(item_image);
                        gUrl.setGoods_name(video_name);
                        gUrl.setVideo_url(item_url);
                        gUrl.setVideo_duration(item_duration);
                        mMySGoodsList.add(gUrl);
                        mMySGoodsList.addAll(goodsLists);
                        mGoodsMyAdapter.setList(mMySGoodsList);
                        mGoodsMyAdapter.setSeclection(0);
                        mGoodsMyAdapter.notifyDataSetChanged();
                        // Id "0" means item 0 is the member's own clip still uploading, so its
                        // cell shows the upload spinner.
                        if (item_id.equals("0")) {
                            starUp(0);
                        }
                    } else if (videowhat.equals("4")) {
                        mMySGoodsList.addAll(goodsLists);
                        mGoodsMyAdapter.notifyDataSetChanged();
                    }

                }
            }
        });
    }

    /**
     * Writes the URL into every item whose id matches, not just the first. It then clears the
     * uploading marker, reopens the video picker by clearing isPut and plays item 0.
     */
    public void updateOne(String id,String image) {
        if (mSubstitutionActivity == null) {
            return;
        }
        for (GoodsList goodsList:mMySGoodsList) {
            if (goodsList.getGoods_id().equals(id)) {
                goodsList.setVideo_url(image);
            }
        }
        mGoodsMyAdapter.setSeclectionMade(-1);
        mGoodsMyAdapter.notifyDataSetChanged();
        isPut = false;
        startPlay(0);
    }
    /**
     * The parameter hides the mCurPos field, which stays unchanged. If the cell is not laid out
     * yet, mProgressBar becomes null and upload progress is not drawn. Item 0 is marked as
     * uploading either way.
     */
    protected void starUp(int mCurPos) {
        mRecyclerView.scrollToPosition(mCurPos);

        View itemView = layoutManager.findViewByPosition(mCurPos);
        mProgressBar = itemView == null ? null : itemView.findViewById(R.id.progressBar);
        mGoodsMyAdapter.setSeclectionMade(0);
        mGoodsMyAdapter.notifyDataSetChanged();
        if (mProgressBar != null) {
            mProgressBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Converts bytes to a whole percent. Multiplying before dividing keeps precision: 3 MB of 12
     * MB gives 300000000 / 12000000 = 25.
     */
    private void refreshUploadProgressOn(final long currentSize, final long totalSize) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mSubstitutionActivity == null || mProgressBar == null) {
                    return;
                }
                mProgressBar.setProgress((int) (currentSize * 100 / totalSize));
            }
        });

    }

    /**
     * Moves the shared player into the cell at position. The URL goes through PreloadManager,
     * which registers a preload task first, and playback starts muted. When the cell is not on
     * screen it returns after setting the URL, without starting playback or updating mCurPos.
     */
    protected void startPlay(int position) {
        if (mSubstitutionActivity == null) {
            return;
        }
        // Detaches the player from its previous cell only after it has been attached once; before
        // that it has no parent.
        if (mCurPos != -1) {
            mVideoView.release();
            Utils.removeViewFormParent(mVideoView);
        }
        GoodsList gUrl = mMySGoodsList.get(position);

        mVideoView.setScreenScaleType(VideoView.SCREEN_SCALE_CENTER_CROP);
        PreloadManager preloadManager = PreloadManager.getInstance(mSubstitutionActivity);
        preloadManager.addPreloadTask(gUrl.video_url,position);
        String playUrl = preloadManager.getPlayUrl(gUrl.video_url);
        mVideoView.setUrl(playUrl);
        // 设置静音播放
        mVideoView.setMute(true);

        View itemView = layoutManager.findViewByPosition(position);
        if (itemView == null) {
            return;
        }


        // The adapter stores each cell's ViewHolder as the item view's tag; the player container
        // and prepare view come from it.
        GoodsMyAdapter.ViewHolder viewHolder = (GoodsMyAdapter.ViewHolder) itemView.getTag();
        mController.addControlComponent(viewHolder.mPrepareView, true);
        // 把播放器添加到view容器中

        viewHolder.mPlayerContainer.addView(mVideoView, 0);
        mVideoView.start();
        mCurPos = position;
    }

    /**
     * Empties the list, binds the mode grid and sets the list type and the title used for item 0.
     * Only from_id "0" loads the list here; the other sources fill it through onSame.
     */
    private void switchPages() {
        if (mSubstitutionActivity == null) {
            return;
        }
        mMySGoodsList.clear();// 清除原来的数据，产生新的数据
        initType();
        type_id = "9";
        video_name = "换人视频";
        if (from_id.equals("0")) {
            infolist("4","","","","");
        }
    }
    /**
     * Opens the help page for the given order type as a menu panel; backAction pops it.
     */
    public void showHelpFragment(String type) {
        mMenuFragment.showFragment(0, HelpFragment.newInstance(type));
    }

    /**
     * Shows the overlay that backAction hides when it pops a fragment panel.
     */
    public void defaultShow() {
        loading_fragment.setVisibility(View.VISIBLE);
    }

    /**
     * A background thread steps the progress from 70 to 99, one step every 50 ms, so about 1.5 s
     * in all. Each step is drawn on the main thread, and the step with value 99 calls
     * stopEditOrder.
     */
    public void stopEdit(final String order_id) {
        if (mSubstitutionActivity == null) {
            return;
        }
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
                            if (progress == 99) {
                                stopEditOrder(order_id);
                            }
                        }
                    });
                    try {
                        Thread.sleep(50);
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                    }
                }
            }
        }).start();
    }

    /**
     * Ends the run on the main thread. It clears the flags and the static handle so pending
     * callbacks skip, passes the order id to MainActivity.handleCutEvent and closes the screen.
     */
    public void stopEditOrder(final String order_id) {
        if (mSubstitutionActivity == null) {
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                made_ok = false;
                image_ok = false;
                mSubstitutionActivity = null;
                loading.setVisibility(View.GONE);
                MainActivity.handleCutEvent(order_id);
                finish();
            }
        });
    }
}
