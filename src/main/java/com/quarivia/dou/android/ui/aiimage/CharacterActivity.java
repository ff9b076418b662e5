package com.quarivia.dou.android.ui.aiimage;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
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
import com.alibaba.sdk.android.oss.common.auth.OSSAuthCredentialsProvider;
import com.alibaba.sdk.android.oss.model.OSSRequest;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.bumptech.glide.Glide;
import com.quarivia.dou.android.MyApp;
import com.quarivia.dou.android.R;
import com.quarivia.dou.android.ui.template.module.activity.BaseActivity;
import com.quarivia.dou.android.dialog.BottomDialogDemo;
import com.quarivia.dou.android.dialog.BottomDialogVip;
import com.quarivia.dou.android.handler.RemoteDataHandler;
import com.quarivia.dou.android.modle.ResponseData;
import com.quarivia.dou.android.ui.IndexActivity;
import com.quarivia.dou.android.ui.MainActivity;
import com.quarivia.dou.android.ui.common.utils.ToastWrapper;
import com.quarivia.dou.android.ui.mediapick.activity.PicturePickActivity;
import com.quarivia.dou.android.ui.myapplication.utils.GridSpacingItemDecoration;
import com.quarivia.dou.android.utils.CornerTransform;
import com.quarivia.dou.android.utils.ScreenUtil;
import com.quarivia.dou.android.utils.StatusBarUtil;
import com.quarivia.dou.android.view.CircleProgress;
import com.quarivia.dou.android.view.RoundedImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CharacterActivity extends BaseActivity {
    private final static String TAG = CharacterActivity.class.getSimpleName();
    private static final int CROP_CHOOSE = 4;
    public static CharacterActivity mCharacterActivity = null;
    // An order that finished while the screen was away (MainActivity or stopEditOrder keeps it); onResume closes on it.
    public static String stop_id = null;

    private LinearLayout activity_send_view;
    private TextView activity_send,pay_price;
    private LinearLayout lay_out_3;
    //防重复点击
    private static long lastClickTime;
    private static final int MIN_DELAY_TIME = 1000;  // 两次点击间隔不能少于1000ms

    public static boolean isFastClick() {
        long currentTime = System.currentTimeMillis();
        boolean isClick2;
        if (currentTime - lastClickTime < MIN_DELAY_TIME) {
            isClick2 = true;
        } else {
            isClick2 = false;
        }
        lastClickTime = currentTime;
        return isClick2;
    }

    private String member_ok = "0";
    private String order_type = "150";
    private static int zhifu_price = 5;
    private boolean made_ok = false;
    private boolean edit_paused = false;
    private ImageView btn_back_id,close_image,text_news_dell_one;
    private RelativeLayout view_tip,loading;
    private TextView new_index,text_dell_one,text_dell_two;
    private ProgressBar progressBar;
    //选择开始
    private ImageRecyclerViewAdapter mAiAdapter;
    private List<CharacterActivity.ItemEntity> mAiEntityList;
    private RecyclerView mAiRecyclerView;
    private String face_path,pay_log_id = "0";
    //选择结束
    private CircleProgress mDownload;
    //进度条
    private ProgressBar pb_upload;
    private int num; //进度条数字
    //人物图片地址
    private String face_objectName,member_sex = "0";
    private String face_url;
    //阿里云
    private OSS mOss;
    private String mBucket, mCallbackAddress;
    //生成数量
    private int  pic_num = 1;
    //默认关闭
    private boolean image_ok = false;

    private int mAiPosition = 0;
    private MyApp myApp;
    private BroadcastReceiver mBroadcastReceiver = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_character_selecthei);
        Toolbar toolbar = findViewById(R.id.toolbar);
        StatusBarUtil.immersive(this);
        StatusBarUtil.setPaddingSmart(this, toolbar);
        //常亮
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        myApp = (MyApp) getApplication();
        mCharacterActivity = this;
        face_url = getIntent().getStringExtra("face_url");
        text_news_dell_one = findViewById(R.id.text_news_dell_one);
        text_dell_one = findViewById(R.id.text_dell_one);
        text_dell_two = findViewById(R.id.text_dell_two);
        close_image = findViewById(R.id.close_image);
        view_tip = findViewById(R.id.view_tip);
        new_index = findViewById(R.id.new_index);
        progressBar = findViewById(R.id.progressBar);
        mDownload = findViewById(R.id.view_download);
        loading = findViewById(R.id.loading);
        activity_send = findViewById(R.id.activity_send);
        activity_send_view = findViewById(R.id.activity_send_view);
        activity_send_view.setEnabled(false);
        activity_send_view.setBackground(ContextCompat.getDrawable(mCharacterActivity, R.drawable.bg_circle_gray_nan));
        activity_send.setTextColor(getResources().getColor(R.color.ciyao));

        pb_upload = findViewById(R.id.pb_upload);
        pb_upload.setProgress(100);
        pay_price = findViewById(R.id.pay_price);
        btn_back_id = findViewById(R.id.btn_back_id);
        mAiRecyclerView = findViewById(R.id.audio_ai);
        lay_out_3 = findViewById(R.id.lay_out_3);
        btn_back_id.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        close_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Glide.with(mCharacterActivity).clear(text_news_dell_one);
                text_dell_one.setVisibility(View.VISIBLE);
                text_dell_two.setVisibility(View.GONE);
                face_url = null;
                image_ok = false;
                close_image.setVisibility(View.GONE);
                activity_send_view.setEnabled(false);
                activity_send_view.setBackground(ContextCompat.getDrawable(mCharacterActivity, R.drawable.bg_circle_gray_nan));
                activity_send.setTextColor(getResources().getColor(R.color.ciyao));
            }
        });

        //ai数据
        mAiEntityList = createVideoChangeItems();
        mAiAdapter = new CharacterActivity.ImageRecyclerViewAdapter(this,mAiPosition, mAiEntityList, new CharacterActivity.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                //选择的项改变
                mAiPosition = position;
                mAiAdapter.setSeclection(mAiPosition);
                mAiAdapter.notifyDataSetChanged();
            }
        });

        //dp转像素
        int dpValue = 5;
        int pxValue = ScreenUtil.getPxByDp(dpValue);
        //底部配置
        int spanSize = 5;
        mAiRecyclerView.addItemDecoration(new GridSpacingItemDecoration(spanSize, pxValue, true));
        GridLayoutManager gm = new GridLayoutManager(this,spanSize);
        mAiRecyclerView.setLayoutManager(gm);
        mAiRecyclerView.setAdapter(mAiAdapter);

        if (!TextUtils.isEmpty(face_url)){
            Glide.with(this).load(face_url).transform(new CornerTransform(this,10)).centerCrop().into(text_news_dell_one);
            text_dell_one.setVisibility(View.GONE);
            text_dell_two.setVisibility(View.VISIBLE);
            close_image.setVisibility(View.VISIBLE);
            image_ok = true;
            setBackground();
        }

    }
    //ai列表数据
    private List<CharacterActivity.ItemEntity> createVideoChangeItems() {
        List<CharacterActivity.ItemEntity> list = new ArrayList<>();
        list.add(new CharacterActivity.ItemEntity("写实", R.drawable.ka_0, 0, "超写实主义，画面质感趋近摄影级真实"));
        list.add(new CharacterActivity.ItemEntity("国风", R.drawable.ka_1, 1, "国漫风格"));
        list.add(new CharacterActivity.ItemEntity("日漫", R.drawable.ka_2, 2, "日漫风格"));
        list.add(new CharacterActivity.ItemEntity("印象", R.drawable.ka_3, 3, "印象派风格"));
        list.add(new CharacterActivity.ItemEntity("卡通", R.drawable.ka_4, 4, "卡通风格"));
        return list;
    }

    @Override
    public void onResume() {
        super.onResume();
        //实例化
        mCharacterActivity = this;
        refresh();
        if (edit_paused) {
            edit_paused = false;
            made_get();
        }
        if (stop_id != null) {
            if (made_ok) stopEdit(stop_id);
            stop_id = null;
        }
    }
    public void initOSS(String endpoint, String bucket) {
        OSSAuthCredentialsProvider credentialsProvider = new OSSAuthCredentialsProvider("https://api.example/sts/sts.php");
        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(15 * 1000);
        conf.setSocketTimeout(15 * 1000);
        conf.setMaxConcurrentRequest(5);
        conf.setMaxErrorRetry(2);
        mOss = new OSSClient(MyApp.getApplication(), endpoint, credentialsProvider, conf);
        mBucket = bucket;
    }
    public void setCallbackAddress(String callbackAddress) {
        mCallbackAddress = callbackAddress;
    }
    private void refresh() {
        if (myApp.getMember_id() == null || myApp.getMember_id().equals("") || myApp.getMember_id().equals("null") || myApp.getMember_key() == null || myApp.getMember_key().equals("") || myApp.getMember_key().equals("null")) {
            //重新登陆
            Intent intent = new Intent(CharacterActivity.this, IndexActivity.class);
            //传递参数到下一个页面
            intent.putExtra("index_type", "video");
            startActivity(intent);
        } else {
            //获取个人信息
            info_member();
        }
    }
    @Override
    protected void onRestart() {
        super.onRestart();
    }
    @Override
    protected void onPause() {
        super.onPause();
        mCharacterActivity = null;
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        //是否还在本页面
        mCharacterActivity = null;
        made_ok = false;
        if (mBroadcastReceiver != null) unregisterReceiver(mBroadcastReceiver);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 处理图片选择的结果
        if (requestCode == CROP_CHOOSE && resultCode == 200) {
            if (data != null) {
                face_path = data.getStringExtra("image");
                if (TextUtils.isEmpty(face_path)){return;}
                face_objectName = "upload/" + System.currentTimeMillis() + ".png";
                CharacterActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Log.e(TAG,"startEdit");
                        asyncPutImage(face_objectName, face_path,1);
                    }
                });

                view_tip.setVisibility(View.VISIBLE);
                text_dell_one.setVisibility(View.GONE);
                text_dell_two.setVisibility(View.GONE);
                close_image.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onBackPressed() {
        if (made_ok){
            ToastWrapper.makeText(getApplicationContext(),"图片正在生产中").show();
        }else {
            finish();
        }
    }

    //购买会员
    public void info_member_vip(int type) {
            BottomDialogVip dialog = new BottomDialogVip(this, this, type) {
            @Override
            public void onConfirm(String text) {
                if (text.equals("buy")){
                }
            }
        };
        dialog.show();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                Log.e(TAG,"vip_dialog!----dismiss");
            }
        });
    }

    //ai会员判断接口
    public void info_member() {
        HashMap<String, String> params = new HashMap<>();
        params.put("member_id", myApp.getMember_id());
        params.put("order_type", order_type);

        RemoteDataHandler.asyncPost("https://api.example/ai2026/a_default.php?commend=zhizuomemberdiy", params, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData responseData) {
                if (responseData.getCode() == 200) {
                    String jsonObject = responseData.getJson();
                    try {
                        JSONObject obj = new JSONObject(jsonObject);
                        member_ok = obj.getString("member_ok");
                        myApp.setMember_points(obj.getString("member_points"));
                        //选择人物图片
                        text_dell_one.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (!isFastClick()) {
                                    Intent intent = new Intent(CharacterActivity.this, PicturePickActivity.class);
                                    startActivityForResult(intent, CROP_CHOOSE);
                                }
                            }
                        });
                        text_dell_two.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (!isFastClick()) {
                                    Intent intent = new Intent(CharacterActivity.this, PicturePickActivity.class);
                                    startActivityForResult(intent, CROP_CHOOSE);
                                }
                            }
                        });
                        //底部生成按钮
                        activity_send_view.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (!isFastClick()) {
                                    //点击后图片生成逻辑
                                    if (TextUtils.isEmpty(face_url)) {
                                        ToastWrapper.makeText(getApplicationContext(), "请先上传角色图片").show();
                                        return;
                                    }
                                    if (member_ok.equals("0")) {
                                        //会员通道
                                        info_member_vip(0);
                                    } else {
                                        zhifutubiFind();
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

    //判断图币
    public void zhifutubiFind(){
        if(Integer.valueOf(myApp.getMember_points()) < zhifu_price){
            BottomDialogDemo dialogDemo = new BottomDialogDemo(this, this) {
                @Override
                public void onConfirm(String text) {
                    if (text.equals("yes_ok")){
                        //图币不足，要帮用户支付
                        loading.setVisibility(View.VISIBLE); mDownload.setVisibility(View.GONE); progressBar.setVisibility(View.VISIBLE);
                        zhifutubi();
                    }
                }
            };
            dialogDemo.show();
        }else {
            //图币充足，直接走生产过程
            loading.setVisibility(View.VISIBLE); mDownload.setVisibility(View.GONE); progressBar.setVisibility(View.VISIBLE);
            zhifutubi();
        }
    }

    //选择后
    public void zhifutubi(){
        made_ok = true;
        HashMap<String, String> params = new HashMap<>();
        params.put("sign", myApp.getMember_key());
        params.put("member_id", myApp.getMember_id());
        params.put("zhifu_type", order_type);
        params.put("zhifu_price", "" + zhifu_price);
        RemoteDataHandler.asyncPost("https://api.example/ai2026/a_video.php?commend=tempzhifu", params, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData responseData) {
                if (responseData.getCode() == 200) {
                    String jsonObject = responseData.getJson();
                    try {
                        JSONObject obj = new JSONObject(jsonObject);
                        String zhifu_id = obj.getString("member_id");
                        String log_id = obj.getString("log_id");
                        myApp.setMember_points(obj.getString("member_points"));
                        if (!zhifu_id.equals("0")){
                            //支付成功
                            pay_log_id = log_id;

                            new_index.setText("图币支付成功");
                            lay_out_3.setVisibility(View.INVISIBLE);
                            startEdit();
                            return;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                //重置判断
                made_ok = false;
                //支付错误
                loading.setVisibility(View.GONE);
                //跳状态
                ToastWrapper.makeText(getApplicationContext(), "图币支付失败").show();
            }
        });
    }
    public void startEdit() {
        num = 50;
        mDownload.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        mDownload.setProgress(num);
        new_index.setText("开始上传数据");
        CharacterActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                made_get();
            }
        });
    }

    //临时图片上传
    public void asyncPutImage(String objectName, String localFile,int code) {
        Log.e(TAG,"asyncPutImage");
        initOSS("https://oss-cn-shanghai.aliyuncs.com", "demo-bucket");
        setCallbackAddress("https://api.example/callback.php");
        if (objectName.equals("")) {
            Log.e(TAG,"ObjectNull");
            return;
        }

        File file = new File(localFile);
        if (!file.exists()) {
            Log.e(TAG,"FileNotExist");
            Log.e(TAG,localFile);
            return;
        }

        PutObjectRequest put = new PutObjectRequest(mBucket, objectName, localFile);
        // 开启CRC64校验
        put.setCRC64(OSSRequest.CRC64Config.YES);
        if (mCallbackAddress != null) {
            // 设置上传回调参数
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
                // 上传成功
                Log.e(TAG,"onSuccess");
                CharacterActivity.this.runOnUiThread(new Runnable() {
                    public void run() {
                        yanzheng("https://demo-bucket.example/" + objectName,code);
                    }
                });
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                // 请求异常
                Log.e(TAG,"上传错误");
                CharacterActivity.this.runOnUiThread(()->{
                    restoreSlot(code);
                    ToastWrapper.makeText(getApplicationContext(), "图片上传失败").show();
                });
            }
        });
    }
    /** Shows the slot of the code (1) as it was before its pick: the picture taken, or the pick prompt. */
    private void restoreSlot(int code) {
        if (code == 1){
            //不遮盖了
            view_tip.setVisibility(View.GONE);
            if (image_ok){
                text_dell_one.setVisibility(View.GONE);
                text_dell_two.setVisibility(View.VISIBLE);
                close_image.setVisibility(View.VISIBLE);
            }else {
                text_dell_one.setVisibility(View.VISIBLE);
                text_dell_two.setVisibility(View.GONE);
                close_image.setVisibility(View.GONE);
            }
        }
    }

    //人物验证
    public void yanzheng(String face_url,int code) {
        HashMap<String, String> params = new HashMap<>();
        params.put("pic", face_url);
        params.put("member_id", myApp.getMember_id());

        RemoteDataHandler.asyncLoginPost("https://api.example/ai2026new/d_aliyun_sora.php", params, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData responseData) {
                if (responseData.getCode() == 200) {
                    String jsonObject = responseData.getJson();
                    Log.e(TAG,"asyncPutImage"+"========================================"+jsonObject);
                    try {
                        JSONObject obj = new JSONObject(jsonObject);
                        member_sex = obj.getString("member_sex");
                        if (code == 1){
                            //不遮盖了
                            view_tip.setVisibility(View.GONE);
                            CharacterActivity.this.face_url = face_url;
                            Glide.with(CharacterActivity.this).load(face_url).transform(new CornerTransform(CharacterActivity.this,10)).centerCrop().into(text_news_dell_one);
                            text_dell_one.setVisibility(View.GONE);
                            text_dell_two.setVisibility(View.VISIBLE);
                            close_image.setVisibility(View.VISIBLE);
                            image_ok = true;
                            setBackground();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }else {
                    CharacterActivity.this.runOnUiThread(()->{
                        restoreSlot(code);
                        ToastWrapper.makeText(getApplicationContext(), "人物验证失败").show();
                    });
                }
            }
        });
    }

    public void made_get() {
        if (mCharacterActivity == null) {
            edit_paused = true;
            return;
        }
        //开始请求数据
        num = num + 10;
        if (num >= 100) {
            num = 99;
        }
        mDownload.setProgress(num);

        HashMap<String, String> params = new HashMap<>();
        params.put("member_id", myApp.getMember_id());
        params.put("video_face", face_url);
        params.put("video_num", pic_num + "");
        params.put("member_sex", member_sex + "");
        params.put("pay_log_id", pay_log_id + "");
        params.put("video_style", mAiPosition + "");

        RemoteDataHandler.asyncLoginPost("https://api.example/ai2026new/made_role.php", params, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData responseData) {
                Log.e(TAG,"vip_dialog!----dismiss"+"=====================" + responseData);
                if (responseData.getCode() != 200) {
                    new_index.setText("视频制作失败");
                    made_ok = false;
                    loading.setVisibility(View.GONE);
                    ToastWrapper.makeText(getApplicationContext(), "视频制作失败").show();
                }
            }
        });
    }

    public void stopEdit(String id) {
        if (mCharacterActivity == null) {
            return;
        }
        //转圈圈数据，每次进度走一段
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                //模拟请求数据
                for (int i = 70; i < 100; i++) {
                    //数据的模拟进度
                    num = i;

                    CharacterActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mDownload.setProgress(num);
                            //进度条等于99时才执行
                            if (num == 99) {
                                stopEditOrder(id);   //生产结束后进入结果界面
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
        });
        thread.start();
    }

    public void stopEditOrder(String id) {
        if (mCharacterActivity == null) {
            stop_id = id;
            return;
        }
        CharacterActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                made_ok = false;
                image_ok = false;
                mCharacterActivity = null;
                loading.setVisibility(View.GONE);
                //跳状态
                MainActivity.handleCutEvent(id);
                finish();
            }
        });
    }

    private void setBackground(){
        activity_send_view.setEnabled(true);
        activity_send_view.setBackground(ContextCompat.getDrawable(MyApp.getApplication(), R.drawable.bg_circle_gray_nv));
        activity_send.setTextColor(MyApp.getApplication().getResources().getColor(R.color.white));
        //改变收费金额
        zhifu_price = pic_num * 50;
        pay_price.setText(zhifu_price + "图币");
        pay_price.setVisibility(View.VISIBLE);
    }

    public class ItemEntity {
        public String mTitle;
        public int mIconId;
        public int mType;
        public String mCode;

        public ItemEntity(String title, int iconId, int type, String code) {
            mTitle = title;
            mIconId = iconId;
            mType = type;
            mCode = code;
        }
    }
    public class ImageRecyclerViewAdapter extends RecyclerView.Adapter<ImageRecyclerViewAdapter.ViewHolder> {
        private Context context;
        private OnItemClickListener onItemClickListener;
        private List<CharacterActivity.ItemEntity> list;
        private int index;

        public ImageRecyclerViewAdapter(Context context,int index,List<CharacterActivity.ItemEntity> mItemEntityList, OnItemClickListener listener) {
            this.context = context;
            this.list = mItemEntityList;
            this.index = index;
            onItemClickListener = listener;
        }

        public void setSeclection(int position) {
            index = position;
        }

        @Override
        public CharacterActivity.ImageRecyclerViewAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.image_video_entry_item, parent, false);
            return new CharacterActivity.ImageRecyclerViewAdapter.ViewHolder(rootView);
        }

        @Override
        public void onBindViewHolder(CharacterActivity.ImageRecyclerViewAdapter.ViewHolder holder, int position) {
            holder.bind(list.get(position), position, onItemClickListener);

        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            private RoundedImageView mItemImg;
            private TextView mTitleTv;
            private RelativeLayout mSelect_state;

            public ViewHolder(View itemView) {
                super(itemView);
                initView(itemView);
            }

            public void bind(final CharacterActivity.ItemEntity item, final int itemPosition, final CharacterActivity.OnItemClickListener listener) {
                mTitleTv.setText(item.mTitle);
                mItemImg.setImageResource(item.mIconId);
                if (index == itemPosition) {
                    mSelect_state.setSelected(true);
                    mTitleTv.setTextColor(getResources().getColor(R.color.nv));
                } else {
                    mSelect_state.setSelected(false);
                    mTitleTv.setTextColor(getResources().getColor(R.color.c_white));
                }

                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        listener.onItemClick(itemPosition);
                    }
                });
            }

            private void initView(View view) {
                mItemImg = view.findViewById(R.id.img_item);
                mTitleTv = view.findViewById(R.id.tv_title);
                mSelect_state = view.findViewById(R.id.bg_select_state);
            }
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
