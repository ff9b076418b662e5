package com.quarivia.dou.android.ui.aivideo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSAuthCredentialsProvider;
import com.alibaba.sdk.android.oss.model.OSSRequest;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.quarivia.dou.android.MyApp;
import com.quarivia.dou.android.R;
import com.quarivia.dou.android.ui.template.module.activity.BaseActivity;
import com.quarivia.dou.android.dialog.BottomDialogDemo;
import com.quarivia.dou.android.handler.RemoteDataHandler;
import com.quarivia.dou.android.modle.ResponseData;
import com.quarivia.dou.android.ui.IndexActivity;
import com.quarivia.dou.android.ui.MainActivity;
import com.quarivia.dou.android.ui.common.BaseFragment;
import com.quarivia.dou.android.ui.common.utils.ToastWrapper;
import com.quarivia.dou.android.ui.mediaeditor.fragment.HelpFragment;
import com.quarivia.dou.android.ui.mediaeditor.menu.OtherMenuControlViewRouter;
import com.quarivia.dou.android.ui.mediaeditor.menu.OtherMenuFragment;
import com.quarivia.dou.android.ui.mediapick.activity.PicturePickActivity;
import com.quarivia.dou.android.ui.myapplication.entity.MyGridLayoutManager;
import com.quarivia.dou.android.ui.myapplication.utils.GridSpacingItemDecoration;
import com.quarivia.dou.android.utils.CornerTransform;
import com.quarivia.dou.android.utils.ScreenUtil;
import com.quarivia.dou.android.utils.StatusBarUtil;
import com.quarivia.dou.android.view.CircleProgress;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AiVideoActivity extends BaseActivity {

    private static final String TAG = AiVideoActivity.class.getSimpleName();
    private static long lastClickTime;
    private static final int MIN_DELAY_TIME = 1000;

    /**
     * Returns true when called again within 1000 ms of the previous call, so callers act only on
     * false. Every call moves lastClickTime, including rejected ones, so steady tapping keeps
     * extending the block. Taps at 0, 600 and 1700 ms return false, true and false, because 1700 -
     * 600 = 1100 is at least 1000. The timestamp is static, so all buttons on every instance share
     * one window.
     */
    public static boolean isFastClick() {
        long currentTime = System.currentTimeMillis();
        boolean isFast;
        if (currentTime - lastClickTime < MIN_DELAY_TIME) {
            isFast = true;
        } else {
            isFast = false;
        }
        // The timestamp moves on every call, not only on accepted clicks. Rapid taps therefore
        // never let a second action through until the user pauses for a full second.
        lastClickTime = currentTime;
        return isFast;
    }

    private int m = 0;

    private String member_ok = "0";
    private String member_vip = "0";
    /**
     * Cost of one generation in points. It is compared with member_points, sent as zhifu_price and
     * shown on the send button.
     */
    private static int pay_money_price = 20;

    private CircleProgress mDownload;//进度条
    private LinearLayout pb_text;//进度条
    private TextView new_index;//进度
    private ProgressBar progressBar;//进度
    private int num;//百分比
    private ImageView close_image;

    private RelativeLayout add_face_one;//添加
    private RelativeLayout add_face;//添加

    private RelativeLayout text_btu_shangchuan;//首尾帧
    private TextView text_dell_one;
    private TextView text_dell_two;
    private ImageView close_image_ti;
    private TextView text_dell;
    private TextView text_dell_ti;
    private RelativeLayout loading;//等待
    private RelativeLayout loading_fragment;//等待
    private ImageView clear;//清空

    private ImageView iv_help;
    private ImageView btn_back_id;
    private TextView activity_send;//生成
    private LinearLayout activity_send_view;//生成
    private TextView pay_price;//价格
    private ImageView text_news_dell_one;
    private ImageView text_news_dell;
    private EditText editText;
    private TextView count_text;

    /**
     * Set in onCreate and onResume, and cleared in onPause, onDestroy and stopEditOrder. The
     * generation steps test it for null to stop working once the screen is no longer in front.
     * setBoBackground does not depend on it.
     */
    public static AiVideoActivity mAiVideoActivity = null;
    // An order that finished while the screen was away (MainActivity or stopEditOrder keeps it); onResume closes on it.
    public static String stop_id = null;
    private RecyclerView mNanType;//画面
    private List<ItemEntity> mNanEntityList;//画面
    private RecyclerViewAdapter mNanAdapter;//画面
    private int mNanPosition = 0;//画面

    private RadioButton mOne;
    private RadioButton mTwo;

    private OSS mOss;
    private String mCallbackAddress;
    private String mBucket;
    private String face_objectName;//上传图片名称
    private String wei_objectName;//上传图片名称
    private boolean isSoftKeyboardShow = false;
    private OtherMenuFragment mMenuFragment;//类

    private MyApp myApp;
    private boolean made_ok = false;
    private boolean edit_paused = false;

    private static final int CROP_CHOOSE = 4;//选择修复
    private static final int CROP_CHOOSET = 5;//选择修复
    private String ai_type = "0";
    private String prompt;
    private boolean image_ok = false;
    private boolean image_ok2 = false;

    private String face_path = null;
    private String wei_path = null;
    /**
     * Sent as order_type to info_member, as zhifu_type to the payment call, and passed to the help
     * panel.
     */
    private String order_type = "60";
    /**
     * Stays "0" until a payment succeeds. Generation and refund requests send whatever value it
     * holds at that time.
     */
    private String pay_log_id = "0";
    private String old_order_id;

    private String from_id = "0";
    private BroadcastReceiver mBroadcastReceiver = null;

    private String image_url = null;
    private String image_urlt = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aivideo_selecthei);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        StatusBarUtil.immersive(this);
        StatusBarUtil.setPaddingSmart(this, toolbar);

        // Keeps the display on while this window is visible, so the screen does not dim during the
        // long progress display.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        myApp = (MyApp) this.getApplication();
        mAiVideoActivity = this;
        // 获取传递过来的意图对象
        Intent intent = getIntent();
        from_id = intent.getStringExtra("from_id");
        old_order_id = intent.getStringExtra("old_order_id");
        image_url = intent.getStringExtra("face");
        mMenuFragment = (OtherMenuFragment) getSupportFragmentManager().findFragmentById(R.id.id_menu_fragment);

        iv_help = findViewById(R.id.iv_help); // 帮助图标，点击时调用 showHelpFragment 方法
        loading_fragment = findViewById(R.id.loading_fragment); //    等待框

        text_news_dell_one = findViewById(R.id.text_news_dell_one);
        text_dell_one = findViewById(R.id.text_dell_one);
        text_dell_two = findViewById(R.id.text_dell_two);
        close_image = findViewById(R.id.close_image);
        close_image_ti = findViewById(R.id.close_image_ti);
        text_news_dell = findViewById(R.id.text_news_dell);
        new_index = findViewById(R.id.new_index);

        joiner_tv_msg = findViewById(R.id.joiner_tv_msg);
        mOne = findViewById(R.id.radioButton1);
        mTwo = findViewById(R.id.radioButton2);
        text_dell = findViewById(R.id.text_dell);
        text_dell_ti = findViewById(R.id.text_dell_ti);

        progressBar = (ProgressBar) findViewById(R.id.progressBar);

        mDownload = (CircleProgress) findViewById(R.id.view_download);

        count_text = findViewById(R.id.count);
        editText = findViewById(R.id.edit_text);

        iv_help.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 在点击事件中调用 showHelpFragment 方法，并传入 order_type
                showHelpFragment(order_type);
            }
        });


        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                Log.e(TAG, "888888======================" + s.toString() + "=======start=======" + start + "=======before========" + before + "=======count=======" + count);
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Caps input at 500 characters. Deleting inside afterTextChanged fires the watcher
                // again, and that second pass sees at most 500 characters, so it stops there.
                // Pasting 520 characters leaves 500 and shows "500/500".
                if (s.length() > 500) {
                    s.delete(500, s.length());
                }
                m = s.length();
                count_text.setText(m + "/500");

                Log.e(TAG, "898989==========ccc============" + editText.getText().toString());

                // This path only ever enables sending. Disabling is done by the clear button and
                // by setBoBackground.
                if (!TextUtils.isEmpty(editText.getText().toString())) {
                    setBackground();
                }


                Log.e(TAG, "898989======================" + s.toString());

            }
        });

        loading = findViewById(R.id.loading);
        pb_text = findViewById(R.id.pb_text);
        clear = findViewById(R.id.close);
        activity_send = findViewById(R.id.activity_send);
        activity_send_view = findViewById(R.id.activity_send_view);
        activity_send_view.setEnabled(false);
        activity_send_view.setBackground(ContextCompat.getDrawable(mAiVideoActivity, R.drawable.bg_circle_gray_nan));
        activity_send.setTextColor(mAiVideoActivity.getResources().getColor(R.color.ciyao));


        pay_price = findViewById(R.id.pay_price);
        btn_back_id = findViewById(R.id.btn_back_id);

        mNanType = (RecyclerView) findViewById(R.id.audio_nan);//画面

        add_face_one = findViewById(R.id.add_face_one);
        add_face = findViewById(R.id.add_face);


        view_tip = findViewById(R.id.view_tip);
        view_tip2 = findViewById(R.id.view_tip2);

        text_btu_shangchuan = findViewById(R.id.text_btu_shangchuan);

        btn_back_id.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();

            }
        });

        clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editText.setText("");
                activity_send_view.setEnabled(false);
                activity_send_view.setBackground(ContextCompat.getDrawable(AiVideoActivity.this, R.drawable.bg_circle_gray_nan));
                activity_send.setTextColor(getResources().getColor(R.color.ciyao));

            }
        });

        // Removes the first image and also clears the second image's URL and path. With image_ok
        // false, setBackground will not turn sending on again.
        close_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Glide.with(AiVideoActivity.mAiVideoActivity).clear(text_news_dell_one);
                text_dell_one.setVisibility(View.VISIBLE);
                text_dell_two.setVisibility(View.GONE);
                wei_path = null;
                image_url = null;
                image_urlt = null;
                face_path = null;

                text_dell.setVisibility(View.VISIBLE);
                text_dell_ti.setVisibility(View.GONE);
                close_image.setVisibility(View.GONE);
                image_ok = false;
            }
        });


        // Removing the second image brings back the first slot's close button, so the first image
        // can be removed next.
        close_image_ti.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Glide.with(AiVideoActivity.mAiVideoActivity).clear(text_news_dell);
                text_dell.setVisibility(View.VISIBLE);
                text_dell_ti.setVisibility(View.GONE);
                wei_path = null;
                image_urlt = null;
                close_image_ti.setVisibility(View.GONE);
                close_image.setVisibility(View.VISIBLE);
                image_ok2 = false;
            }
        });

        // from_id must be present in the intent. Values "1", "2" and "3" rebuild the screen from
        // old_order_id through onSame. Any other value starts from the optional "face" extra.
        if (from_id.equals("1") || from_id.equals("2") || from_id.equals("3")) {
            onSame();
        } else {
            if (!TextUtils.isEmpty(image_url)) {

                Glide.with(MyApp.getApplication()).load(image_url).override(200, 200).listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        image_url = null;
                        image_ok = false;
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        text_dell_one.setVisibility(View.GONE);
                        text_dell_two.setVisibility(View.VISIBLE);
                        close_image.setVisibility(View.VISIBLE);
                        return false;
                    }
                }).transform(new CornerTransform(this, 100)).centerCrop().into(text_news_dell_one);
                // image_ok is set as soon as the load starts, not when it finishes. onLoadFailed
                // clears image_url and image_ok.
                image_ok = true;
            }


            mNanEntityList = createAudioChangeItemsNan();//画面
            mNanAdapter = new RecyclerViewAdapter(this, mNanPosition, mNanEntityList, new OnItemClickListener() {
                        @Override
                        public void onItemClick(int position) {
                            // mNanPosition takes the item's mType, while the highlight uses the
                            // adapter position. These match only because the list below puts mType
                            // 0 at position 0 and mType 1 at position 1.
                            mNanPosition = mNanEntityList.get(position).mType;
                            mNanAdapter.setSeclection(position);
                            mNanAdapter.notifyDataSetChanged();

                        }
                    }
            );//画面
            int spacingInPixel = ScreenUtil.getPxByDp(5);//画面
            mNanType.addItemDecoration(new GridSpacingItemDecoration(2, spacingInPixel, true));//画面

            MyGridLayoutManager mTypeManager = new MyGridLayoutManager(this, 2);//画面
            mNanType.setLayoutManager(mTypeManager);//画面
            mNanType.setAdapter(mNanAdapter);//画面
            switchPages();
        }


    }

    /**
     * Restores a previous order's images, ai_type, video_size and prompt. The fields are read in
     * order, so a JSON error leaves the later ones at their earlier values, and the picker and
     * images are still set up afterwards. video_size serves both as mNanPosition and as the
     * adapter's initial highlighted index.
     */
    public void onSame(){
        HashMap<String, String> requestMap = new HashMap<>();
        requestMap.put("member_id", myApp.getMember_id());
        requestMap.put("order_id", old_order_id);
        String url = "https://api.service.example/ai2026/a_default.php?commend=orderdetail";
        RemoteDataHandler.asyncPost(url, requestMap, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                if (data.getCode() == 200) {
                    String json = data.getJson();
                    Log.e(TAG, "old_order_id----dismiss" + json);
                    try {
                        JSONObject jsonObject = new JSONObject(json);
                        image_url = jsonObject.getString("face_url");
                        image_urlt = jsonObject.getString("wei_url");
                        ai_type = jsonObject.getString("ai_type");
                        mNanPosition = jsonObject.getInt("video_size");
                        prompt = jsonObject.getString("goods_attr");

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    mNanEntityList = createAudioChangeItemsNan();//画面
                    mNanAdapter = new RecyclerViewAdapter(AiVideoActivity.this, mNanPosition, mNanEntityList, new OnItemClickListener() {
                                @Override
                                public void onItemClick(int position) {
                                    mNanPosition = mNanEntityList.get(position).mType;
                                    mNanAdapter.setSeclection(position);
                                    mNanAdapter.notifyDataSetChanged();

                                }
                            }
                    );//画面
                    int spacingInPixel = ScreenUtil.getPxByDp(5);//画面
                    mNanType.addItemDecoration(new GridSpacingItemDecoration(2, spacingInPixel, true));//画面

                    MyGridLayoutManager mTypeManager = new MyGridLayoutManager(AiVideoActivity.this, 2);//画面
                    mNanType.setLayoutManager(mTypeManager);//画面
                    mNanType.setAdapter(mNanAdapter);//画面

                    switchPages();

                    if (!TextUtils.isEmpty(image_url)) {
                        Glide.with(MyApp.getApplication()).load(image_url).override(200, 200).listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                image_url = null;
                                image_ok = false;
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                text_dell_one.setVisibility(View.GONE);
                                text_dell_two.setVisibility(View.VISIBLE);
                                close_image.setVisibility(View.VISIBLE);
                                return false;
                            }
                        }).transform(new CornerTransform(AiVideoActivity.this, 100)).centerCrop().into(text_news_dell_one);
                        image_ok = true;
                    }

                    if (!TextUtils.isEmpty(image_urlt)) {
                        Glide.with(MyApp.getApplication()).load(image_urlt).override(200, 200).listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                image_urlt = null;
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                add_face.setVisibility(View.VISIBLE);
                                text_dell.setVisibility(View.GONE);
                                text_dell_ti.setVisibility(View.VISIBLE);
                                close_image_ti.setVisibility(View.VISIBLE);
                                return false;
                            }
                        }).transform(new CornerTransform(AiVideoActivity.this, 10)).centerCrop().into(text_news_dell);
                    }


                    if (!TextUtils.isEmpty(prompt)) {
                        editText.setText(prompt);
                        editText.setFocusable(true);
                        editText.setFocusableInTouchMode(true);
                        editText.requestFocus();
                    }

                    setBackground();


                }
            }
        });


    }

    /**
     * mType is sent to the server as "position": 0 for 9:16 and 1 for 16:9. Keep mType equal to
     * the list index, because a restored video_size is also used as the highlighted index.
     */
    private List<ItemEntity> createAudioChangeItemsNan() {//画面
        List<ItemEntity> lists = new ArrayList<ItemEntity>();//画面

        lists.add(new ItemEntity("9:16", R.drawable.crop_9_16, 0, "chinese"));//画面
        lists.add(new ItemEntity("16:9", R.drawable.crop_16_9, 1, "chinese"));//画面
        return lists;//画面
    }//画面

    @Override
    public void onResume() {
        super.onResume();
        Log.e(TAG, "onResume");
        mAiVideoActivity = this;

        refresh();
        if (edit_paused) {
            edit_paused = false;
            shangchuangget();
        }
        if (stop_id != null) {
            if (made_ok) stopEdit(stop_id);
            stop_id = null;
        }
    }

    /**
     * A new OSS client is built for every upload. Credentials come from the STS endpoint. Each
     * request gets a 15 s connection and socket timeout, at most 5 concurrent requests and 2
     * retries after a failure.
     */
    public void initOSS(String endpoint, String bucket) {
        String stsServer = "https://api.service.example/sts/sts.php";
        OSSAuthCredentialsProvider credentialProvider = new OSSAuthCredentialsProvider(stsServer);
        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(15 * 1000); // 连接超时15秒
        conf.setSocketTimeout(15 * 1000); // socket超时15秒
        conf.setMaxConcurrentRequest(5); // 最大并发请求数5个
        conf.setMaxErrorRetry(2); // 失败后最大重试2次
        mOss = new OSSClient(MyApp.getApplication(), endpoint, credentialProvider, conf);
        mBucket = bucket;
    }

    public void setCallbackAddress(String cb) {
        mCallbackAddress = cb;
    }

    /**
     * A login needs both member id and key to be non-null, non-empty and not the literal text
     * "null". Without one, IndexActivity is opened with index_type "video", and this activity
     * stays on the back stack.
     */
    private void refresh() {
        if (myApp.getMember_id() != null && !myApp.getMember_id().equals("") && !myApp.getMember_id().equals("null") && myApp.getMember_key() != null && !myApp.getMember_key().equals("") && !myApp.getMember_key().equals("null")) {
            info_member();
        } else {
            Intent aboutIntent = new Intent(AiVideoActivity.this, IndexActivity.class);
            aboutIntent.putExtra("index_type", "video");
            startActivity(aboutIntent);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Log.e(TAG, "onStart");
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.e(TAG, "onPause");

        mAiVideoActivity = null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        mAiVideoActivity = null;
        isSoftKeyboardShow = false;
        // Flags are reset and the receiver is unregistered only if one was registered, because
        // unregisterReceiver throws for a receiver that was never registered.
        made_ok = false;
        if(mBroadcastReceiver != null) {
            unregisterReceiver(mBroadcastReceiver);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // 首帧/参考图片
            case CROP_CHOOSE:
                // The picker reports success with result code 200, not RESULT_OK, and puts the
                // chosen file path in the "image" extra. An empty path leaves the screen
                // unchanged.
                if (resultCode == 200 && data != null) {
                    face_path = data.getStringExtra("image");
                    if (TextUtils.isEmpty(face_path)) {
                        return;
                    }
                    // The object key is built from the current milliseconds, giving
                    // "upload/<millis>.png". The second slot appends "wei.png", so picks in both
                    // slots within the same millisecond still get different keys.
                    face_objectName = "upload/" + System.currentTimeMillis() + ".png";
                    // onActivityResult already runs on the UI thread, so this runs right away. The
                    // upload itself is asynchronous inside the OSS client.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Log.e(TAG, "startEdit");
                            asyncPutImage(face_objectName, face_path);

                        }
                    });
                    // The first slot's wait tip stays visible until yanzheng reports back.
                    view_tip.setVisibility(View.VISIBLE);

                    text_dell_one.setVisibility(View.GONE);
                    text_dell_two.setVisibility(View.GONE);
                    close_image.setVisibility(View.GONE);


                }
                break;
            case CROP_CHOOSET:
                if (resultCode == 200 && data != null) {
                    wei_path = data.getStringExtra("image");
                    if (TextUtils.isEmpty(wei_path)) {
                        return;
                    }
                    wei_objectName = "upload/" + System.currentTimeMillis() + "wei.png";
                    view_tip2.setVisibility(View.VISIBLE);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Log.e(TAG, "startEdit");
                            asyncPutImageWei(wei_objectName, wei_path);

                        }
                    });

                    text_dell.setVisibility(View.GONE);
                    text_dell_ti.setVisibility(View.GONE);
                    close_image_ti.setVisibility(View.GONE);


                }
                break;
        }
    }

    private TextView joiner_tv_msg;

    public void hideKeyboard() {
        joiner_tv_msg.setText("视频生成");
        pb_text.setVisibility(View.GONE);
        isSoftKeyboardShow = false;
    }

    /**
     * Order matters. Leaving the generation panel comes first, then a running submission blocks
     * exit, and only then does Back reach the menu panels.
     */
    @Override
    public void onBackPressed() {
        if (isSoftKeyboardShow) {
            hideKeyboard();
        } else if (made_ok) {
            ToastWrapper.makeText(getApplicationContext(), "数据正在提交中").show();
        } else {
            backAction();
        }
    }

    /**
     * If the top panel holds a BaseFragment, only that panel is popped and the loading overlay
     * shown by defaultShow is hidden. Otherwise one pop is tried, and the activity finishes when
     * there is nothing left to pop.
     */
    private void backAction() {
        Log.e(TAG, "backAction");
        if (mMenuFragment.getViewStack() != null
                && !mMenuFragment.getViewStack().isEmpty()) {
            Log.e(TAG, "backAction-----------1111");
            OtherMenuControlViewRouter.Panel panel = (OtherMenuControlViewRouter.Panel) mMenuFragment.getViewStack().lastElement();//获取最顶部的panel
            if (panel.object instanceof BaseFragment) {
                Log.e(TAG, "backAction-----------2222");//如果是基本的fragment，那么就把等待框去掉，然后执行pop
                loading_fragment.setVisibility(View.GONE);
                boolean popped = mMenuFragment.popView();
                Log.e(TAG, "backAction-----------7777" + popped);
                return;
            }
        }
        if (!mMenuFragment.popView()) {// 没有可弹出的面板时直接退出
            Log.e(TAG, "backAction------1-----3333");
            finish();
        }
    }

    /**
     * The pick, send and ai_type listeners are attached only after this request returns 200 and
     * parses. Until then, taps on those views do nothing. It runs from refresh on every onResume,
     * so the listeners are replaced each time.
     */
    public void info_member() {
        HashMap<String, String> requestMap = new HashMap<>();
        requestMap.put("member_id", myApp.getMember_id());
        requestMap.put("order_type", order_type);
        String url = "https://api.service.example/ai2026/a_default.php?commend=zhizuomemberdiy";
        RemoteDataHandler.asyncPost(url, requestMap, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                if (data.getCode() == 200) {
                    String json = data.getJson();

                    try {
                        JSONObject jsonObject = new JSONObject(json);
                        member_ok = jsonObject.getString("member_ok");
                        myApp.setMember_points(jsonObject.getString("member_points"));

                        add_face_one.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (!isFastClick()) {
                                    Intent intent = new Intent(AiVideoActivity.this, PicturePickActivity.class);
                                    intent.putExtra("edit_type", "0");
                                    intent.putExtra("crop_type", "0");
                                    // 带返回值启动
                                    startActivityForResult(intent, CROP_CHOOSE);
                                }
                            }
                        });

                        add_face.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (!isFastClick()) {
                                    Intent intent = new Intent(AiVideoActivity.this, PicturePickActivity.class);
                                    intent.putExtra("edit_type", "0");
                                    intent.putExtra("crop_type", "0");
                                    // 带返回值启动
                                    startActivityForResult(intent, CROP_CHOOSET);
                                }
                            }
                        });


                        activity_send_view.setOnClickListener(new View.OnClickListener() {//生成视频
                            @Override
                            public void onClick(View view) {
                                if (!isFastClick()) {
                                    String editable = editText.getText().toString();
                                    // All whitespace is removed, including spaces between words,
                                    // so "a b" is sent as "ab". Input made only of whitespace
                                    // counts as empty.
                                    prompt = editable.replaceAll("\\s+", "");
                                    if (TextUtils.isEmpty(prompt)) {
                                        ToastWrapper.makeText(getApplicationContext(), "请输入文字").show();
                                        return;
                                    }
                                    zhifutubiFind();
                                }


                            }
                        });

                        mOne.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mOne.setChecked(true);
                                mTwo.setChecked(false);
                                ai_type = "0";
                                switchPages();
                            }
                        });

                        mTwo.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mOne.setChecked(false);
                                mTwo.setChecked(true);
                                ai_type = "1";
                                switchPages();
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
     * member_points must be a decimal integer string, or Integer.valueOf throws
     * NumberFormatException. With fewer points than pay_money_price (20), the bottom dialog is
     * shown. Payment proceeds only when the dialog confirms with "yes_ok".
     */
    public void zhifutubiFind() {
        if (Integer.valueOf(myApp.getMember_points()) < pay_money_price) {
            new BottomDialogDemo(AiVideoActivity.this, AiVideoActivity.this) {
                @Override
                public void onConfirm(String member_ok) {
                    if (member_ok.equals("yes_ok")) {
                        loading.setVisibility(View.VISIBLE);
                        mDownload.setVisibility(View.GONE);
                        progressBar.setVisibility(View.VISIBLE);
                        //支付
                        zhifutubi();
                    }
                }
            }.show();
        } else {
            loading.setVisibility(View.VISIBLE);
            mDownload.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
            //支付
            zhifutubi();
        }
    }

    /**
     * made_ok goes true before the request so that Back shows a toast instead of leaving while
     * payment and generation are under way. It goes back to false on a refused or failed payment, on a
     * generation failure and in stopEditOrder.
     */
    public void zhifutubi() {
        made_ok = true;
        HashMap<String, String> requestMap = new HashMap<>();
        requestMap.put("sign", myApp.getMember_key());
        requestMap.put("member_id", myApp.getMember_id());
        requestMap.put("zhifu_type", order_type);
        requestMap.put("zhifu_price", pay_money_price + "");

        String url = "https://api.service.example/ai2026/a_video.php?commend=tempzhifu";
        RemoteDataHandler.asyncPost(url, requestMap, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                if (data.getCode() == 200) {
                    String json = data.getJson();
                    try {
                        JSONObject jsonObject = new JSONObject(json);
                        String member_id = jsonObject.getString("member_id");
                        String log_id = jsonObject.getString("log_id");
                        myApp.setMember_points(jsonObject.getString("member_points"));
                        // A member_id of "0" in the reply means the payment was refused. Only a
                        // non-zero id stores log_id and starts generation.
                        if (!member_id.equals("0")) {
                            pay_log_id = log_id;
                            new_index.setText("图币支付成功");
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

    public void startEdit() {
        // The ring starts at 10. The first shangchuangget step raises it to 20.
        num = 10;
        mDownload.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        mDownload.setProgress(num);

        new_index.setText("开始上传数据");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.e(TAG, "startEdit");

                shangchuangget();

            }
        });

    }

    public void asyncPutImage(String objectName, String localFile) {
        Log.e(TAG, "asyncPutImage");
        // 新建上传请求
        String endpoint = "https://oss-cn-shanghai.aliyuncs.com";
        String bucket = "media-bucket";
        initOSS(endpoint, bucket);
        setCallbackAddress("https://api.service.example/callback.php");
        if (objectName.equals("")) {
            Log.e(TAG, "ObjectNull");
            return;
        }

        File file = new File(localFile);
        if (!file.exists()) {
            Log.e(TAG, "FileNotExist");
            Log.e(TAG, localFile);
            return;
        }

        Log.e(TAG, "898989===========object===========" + objectName);
        Log.e(TAG, "898989===========localFile===========" + localFile);

        PutObjectRequest put = new PutObjectRequest(mBucket, objectName, localFile);
        // Asks the OSS SDK to check the upload with a CRC64 checksum.
        put.setCRC64(OSSRequest.CRC64Config.YES);
        // 设置回调参数
        if (mCallbackAddress != null) {
            put.setCallbackParam(new HashMap<String, String>() {
                {
                    put("callbackUrl", mCallbackAddress);
                    // ${object} is an OSS callback variable that is replaced with the uploaded
                    // object key, so the callback server receives filename=<key>.
                    put("callbackBody", "filename=${object}");
                }
            });
        }
        // The result is passed to the UI thread before yanzheng or yanzhengwei touch any views.
        mOss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                Log.e(TAG, "onSuccess");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        String name = "https://media-bucket.cdn.example/" + objectName;
                        Log.e(TAG, "上传错误111");
                        yanzheng(name);
                    }
                });
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                Log.e(TAG, "上传错误");
                runOnUiThread(() -> {
                    view_tip.setVisibility(View.GONE);
                    text_dell_one.setVisibility(image_ok ? View.GONE : View.VISIBLE);
                    text_dell_two.setVisibility(image_ok ? View.VISIBLE : View.GONE);
                    close_image.setVisibility(image_ok ? View.VISIBLE : View.GONE);
                    ToastWrapper.makeText(getApplicationContext(), "参考图片上传失败").show();
                });
            }
        });

    }

    public void asyncPutImageWei(String objectName, String localFile) {
        Log.e(TAG, "asyncPutImage");
        // 新建上传请求
        String endpoint = "https://oss-cn-shanghai.aliyuncs.com";
        String bucket = "media-bucket";
        initOSS(endpoint, bucket);


        setCallbackAddress("https://api.service.example/callback.php");
        if (objectName.equals("")) {
            Log.e(TAG, "ObjectNull");
            return;
        }

        File file = new File(localFile);
        if (!file.exists()) {
            Log.e(TAG, "FileNotExist");
            Log.e(TAG, localFile);
            return;
        }

        PutObjectRequest put = new PutObjectRequest(mBucket, objectName, localFile);
        put.setCRC64(OSSRequest.CRC64Config.YES);
        // 设置回调参数
        if (mCallbackAddress != null) {
            put.setCallbackParam(new HashMap<String, String>() {
                {
                    put("callbackUrl", mCallbackAddress);
                    put("callbackBody", "filename=${object}");
                }
            });
        }
        mOss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                Log.e(TAG, "onSuccess");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        String name = "https://media-bucket.cdn.example/" + objectName;
                        yanzhengwei(name);
                    }
                });
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                Log.e(TAG, "上传错误");
                runOnUiThread(() -> {
                    view_tip2.setVisibility(View.GONE);
                    text_dell.setVisibility(image_ok2 ? View.GONE : View.VISIBLE);
                    text_dell_ti.setVisibility(image_ok2 ? View.VISIBLE : View.GONE);
                    close_image_ti.setVisibility(image_ok2 ? View.VISIBLE : View.GONE);
                    ToastWrapper.makeText(getApplicationContext(), "参考图片上传失败").show();
                });
            }
        });
    }


    /**
     * Server check of an uploaded first image. On 200, the returned image_url replaces the CDN
     * address, the local file is shown, the second slot is revealed and sending may become
     * enabled. On any other code, the slot falls back to its earlier state based on image_ok, so a
     * rejected replacement keeps the image that was already there.
     */
    public void yanzheng(String url) {
        HashMap<String, String> requestMap = new HashMap<>();
        requestMap.put("pic", url);
        requestMap.put("member_id", myApp.getMember_id());
        requestMap.put("type_id", "0");
        String url_ok = "https://api.service.example/ai2026new/d_aliyun_huang.php";
        RemoteDataHandler.asyncLoginPost(url_ok, requestMap, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                if (data.getCode() == 200) {
                    String json = data.getJson();
                    try {
                        JSONObject jsonObject = new JSONObject(json);
                        image_url = jsonObject.getString("image_url");
                        view_tip.setVisibility(View.GONE);

                        Glide.with(AiVideoActivity.this).load(face_path).transform(new CornerTransform(AiVideoActivity.this, 10)).centerCrop().into(text_news_dell_one);
                        text_dell_one.setVisibility(View.GONE);
                        text_dell_two.setVisibility(View.VISIBLE);
                        close_image.setVisibility(View.VISIBLE);
                        add_face.setVisibility(View.VISIBLE);
                        image_ok = true;
                        setBackground();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    runOnUiThread(() -> {
                        view_tip.setVisibility(View.GONE);
                        if(image_ok) {
                            text_dell_one.setVisibility(View.GONE);
                            text_dell_two.setVisibility(View.VISIBLE);
                            close_image.setVisibility(View.VISIBLE);
                        } else {
                            text_dell_one.setVisibility(View.VISIBLE);
                            text_dell_two.setVisibility(View.GONE);
                            close_image.setVisibility(View.GONE);
                        }

                        ToastWrapper.makeText(getApplicationContext(), "参考图片校验失败").show();
                    });
                }
            }
        });
    }

    /**
     * Same check for the second image, without type_id. On success only the second slot's close
     * button is shown, so the images are removed last-first.
     */
    public void yanzhengwei(String url) {
        HashMap<String, String> requestMap = new HashMap<>();
        requestMap.put("pic", url);
        requestMap.put("member_id", myApp.getMember_id());
        String url_ok = "https://api.service.example/ai2026new/d_aliyun_huang.php";
        RemoteDataHandler.asyncLoginPost(url_ok, requestMap, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                if (data.getCode() == 200) {
                    String json = data.getJson();
                    try {
                        JSONObject jsonObject = new JSONObject(json);
                        image_urlt = jsonObject.getString("image_url");
                        view_tip2.setVisibility(View.GONE);
                        Glide.with(AiVideoActivity.this).load(wei_path).transform(new CornerTransform(AiVideoActivity.this, 10)).centerCrop().into(text_news_dell);
                        text_dell.setVisibility(View.GONE);
                        text_dell_ti.setVisibility(View.VISIBLE);
                        close_image.setVisibility(View.GONE);
                        close_image_ti.setVisibility(View.VISIBLE);
                        image_ok2 = true;
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    runOnUiThread(() -> {
                        view_tip2.setVisibility(View.GONE);
                        if(image_ok2){
                            text_dell.setVisibility(View.GONE);
                            text_dell_ti.setVisibility(View.VISIBLE);
                            close_image.setVisibility(View.GONE);
                            close_image_ti.setVisibility(View.VISIBLE);
                        } else{
                            text_dell.setVisibility(View.VISIBLE);
                            text_dell_ti.setVisibility(View.GONE);
                            close_image.setVisibility(View.GONE);
                            close_image_ti.setVisibility(View.GONE);
                        }
                        ToastWrapper.makeText(getApplicationContext(), "参考图片校验失败").show();
                    });
                }
            }
        });
    }

    /**
     * One generation step. num rises by 10 and is capped at 99, so the ring never shows 100 from
     * this path: startEdit's 10 becomes 20 here. Any code but 200 ends in failure. A 200 leaves the
     * loading overlay up, and the rest of the progress comes from stopEdit.
     */
    public void shangchuangget() {
        // onPause clears the static reference, so nothing is sent once the activity has left the
        // foreground; onResume sends it then.
        if (mAiVideoActivity == null) {
            edit_paused = true;
            return;
        }
        num += 10;
        if (num >= 100) {
            num = 99;
        }
        mDownload.setProgress(num);
        try {
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        HashMap<String, String> requestMap = new HashMap<>();
        requestMap.put("member_id", myApp.getMember_id());
        requestMap.put("image_url", image_url);
        requestMap.put("image_urlt", image_urlt);
        requestMap.put("prompt", prompt);
        requestMap.put("position", mNanPosition + "");
        requestMap.put("pay_log_id", pay_log_id);
        requestMap.put("old_order_id", old_order_id);
        requestMap.put("from_id", from_id);
        requestMap.put("ai_type", ai_type);
        String url = "https://api.service.example/ai2026new/ai_video.php";
        RemoteDataHandler.asyncLoginPost(url, requestMap, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                // The answer can arrive after onPause. Views are touched only while the static
                // reference is still set.
                if (mAiVideoActivity == null) {
                    return;
                }
                if (data.getCode() != 200) {
                    if (mAiVideoActivity == null) {
                        return;
                    }
                    new_index.setText("视频制作失败");
                    made_ok = false;
                    loading.setVisibility(View.GONE);
                    // Hands back the payment recorded by zhifutubi. pay_log_id is still "0" if no
                    // payment succeeded in this session.
                    order_refund(pay_log_id);
                    ToastWrapper.makeText(getApplicationContext(), "视频制作失败").show();
                }
            }
        });

    }

    /**
     * The send button is enabled only when the prompt field is non-empty and the first image is
     * marked present (image_ok). The second image is optional. The price label reads
     * pay_money_price followed by the unit, for example "20图币".
     */
    private void setBackground() {
        if (TextUtils.isEmpty(editText.getText().toString())) {
            return;
        }
        if(!image_ok) {
            return;
        }
        pay_price.setText(pay_money_price + "图币");
        activity_send_view.setEnabled(true);
        activity_send_view.setBackground(ContextCompat.getDrawable(MyApp.getApplication(), R.drawable.bg_circle_gray_nv));
        activity_send.setTextColor(MyApp.getApplication().getResources().getColor(R.color.white));
        pay_price.setVisibility(View.VISIBLE);
    }

    /**
     * Greys out the send button and hides the price while payment and generation run. It uses this
     * instance as the context, not the static activity reference.
     */
    private void setBoBackground() {
        activity_send_view.setEnabled(false);
        activity_send_view.setBackground(ContextCompat.getDrawable(AiVideoActivity.this, R.drawable.bg_circle_gray_nan));
        activity_send.setTextColor(AiVideoActivity.this.getResources().getColor(R.color.ciyao));
        pay_price.setVisibility(View.GONE);

    }

    public void order_refund(String pay_log_id) {
        HashMap<String, String> requestMap = new HashMap<>();
        requestMap.put("member_id", myApp.getMember_id());
        requestMap.put("pay_log_id", pay_log_id);
        String url = "https://api.service.example/ai2026/a_order.php?commend=refund";
        RemoteDataHandler.asyncPost(url, requestMap, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                if (data.getCode() == 200) {
                    Log.e(TAG, "AddPicActivity!--getCode--" + data.getCode());
                }
            }
        });

    }

    private RelativeLayout view_tip;
    private RelativeLayout view_tip2;

    /**
     * ai_type "0" labels the slots as first and last frame, and "1" labels both as reference
     * images. Any other value leaves the labels as they are. The second slot is always made
     * visible here.
     */
    private void switchPages() {
        add_face.setVisibility(View.VISIBLE);
        if (ai_type.equals("0")) {
            text_dell_one.setText("添加首帧图片");
            text_dell_two.setText("替换首帧图片");
            text_dell.setText("添加尾帧图片");
            text_dell_ti.setText("替换尾帧图片");

        } else if (ai_type.equals("1")) {
            text_dell_one.setText("添加参考图片");
            text_dell_two.setText("替换参考图片");
            text_dell.setText("添加参考图片");
            text_dell_ti.setText("替换参考图片");
        }


    }

    /**
     * Opens the help panel for order_type in the menu fragment's panel stack, where Back can pop
     * it.
     */
    public void showHelpFragment(String order_type) {
        mMenuFragment.showFragment( // 根据传入的order_type参数创建帮助Fragment
                0,
                HelpFragment.newInstance(order_type));
    }

    /**
     * Shows the overlay that backAction hides when a BaseFragment panel is popped.
     */
    public void defaultShow() {
        loading_fragment.setVisibility(View.VISIBLE);
    }

    /**
     * Moves the ring from 70 to 99 in 30 steps of 50 ms, about 1.5 s, on a worker thread. Each
     * posted runnable reads the shared num field when it runs, not the loop value at the time it
     * was posted. It triggers stopEditOrder when it sees 99.
     */
    public void stopEdit(String from_ai_id) {
        if (mAiVideoActivity == null) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Starts at 70 and stops after 99, which is 30 steps in total.
                for (int i = 70; i < 100; i++) {
                    num = i;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mDownload.setProgress(num);
                            if (num == 99) {
                                stopEditOrder(from_ai_id);
                            }
                        }
                    });
                    try {
                        // 线程休眠50毫秒，逐步推进进度
                        Thread.sleep(50);
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                    }
                }
            }
        }).start();
    }

    /**
     * Ends a finished generation. The static reference is cleared before finish(), so any later
     * shangchuangget or stopEdit call on this instance returns at once. from_ai_id is passed to
     * MainActivity.handleCutEvent as given.
     */
    public void stopEditOrder(String from_ai_id) {
        if (mAiVideoActivity == null) {
            stop_id = from_ai_id;
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                made_ok = false;
                image_ok = false;
                // Cleared before finish() so that steps still queued see the activity as gone.
                mAiVideoActivity = null;
                loading.setVisibility(View.GONE);
                MainActivity.handleCutEvent(from_ai_id);
                finish();

            }
        });
    }

    //画面
    public interface OnItemClickListener {
        public void onItemClick(int position);
    }

    //画面
    public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.ViewHolder> {

        private Context context;//画面
        private List<ItemEntity> list;//画面
        private OnItemClickListener onItemClickListener;//画面
        private int index;//画面

        public RecyclerViewAdapter(Context context, int index, List<ItemEntity> list, OnItemClickListener onItemClickListener) {//画面
            this.context = context;//画面
            this.list = list;//画面
            this.index = index;//画面
            this.onItemClickListener = onItemClickListener;//画面
        }

        /**
         * Only moves the highlight. The caller must notify the adapter for the change to show.
         */
        public void setSeclection(int position) {//画面
            this.index = position;//画面
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.image_main_entry_item, parent, false);//画面
            ViewHolder viewHolder = new ViewHolder(convertView);
            return viewHolder;
        }//画面

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            holder.bind(list.get(position), position, onItemClickListener);
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            private ImageView mItemImg;//画面
            private TextView mTitleTv;//画面
            private RelativeLayout mSelect_state;//画面

            public ViewHolder(View itemView) {
                super(itemView);
                initView(itemView);//画面
            }

            public void bind(final ItemEntity item, final int position, final OnItemClickListener listener) {
                mItemImg.setImageResource(item.mIconId);//画面
                mTitleTv.setText(item.mTitle);  //画面
                // The highlight follows the adapter's index, not ItemEntity.mIsSelected.
                if (index == position) {
                    mSelect_state.setSelected(true);
                    mTitleTv.setTextColor(getResources().getColor(R.color.nv));
                } else {
                    mSelect_state.setSelected(false);
                    mTitleTv.setTextColor(getResources().getColor(R.color.white));
                }
                itemView.setOnClickListener(new View.OnClickListener() {//画面

                    @Override
                    public void onClick(View v) {
                        // The position is captured at bind time. The list is never changed after
                        // creation, so it stays valid.
                        listener.onItemClick(position);
                    }


                });

            }

            private void initView(View itemView) {//画面
                mItemImg = itemView.findViewById(R.id.img_item);
                mTitleTv = itemView.findViewById(R.id.tv_title);
                mSelect_state = itemView.findViewById(R.id.bg_select_state);
            }//画面
        }
    }

    //画面
    public class ItemEntity {
        public String mTitle;
        public int mIconId;
        public int mType;
        public boolean mIsSelected = false;
        public String mCode;

        public ItemEntity(String title, int iconId, int type, String code) {
            mTitle = title;
            mIconId = iconId;
            mType = type;
            mCode = code;
        }
    }
}
