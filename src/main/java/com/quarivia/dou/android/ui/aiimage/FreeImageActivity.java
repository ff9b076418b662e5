package com.quarivia.dou.android.ui.aiimage;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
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
import com.quarivia.dou.android.view.LabelRelativeLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FreeImageActivity extends BaseActivity {

    private static final String TAG = FreeImageActivity.class.getSimpleName();
    public static FreeImageActivity mFreeImageActivity = null;
    // An order that finished while the screen was away (MainActivity or stopEditOrder keeps it); onResume closes on it.
    public static String stop_id = null;

    private LabelRelativeLayout layout_see;
    private MyApp myApp;

    private String face_url;
    private String face_url_a;
    private String face_url_b;
    private String face_objectName;
    private String face_path;

    private RelativeLayout loading;
    private RelativeLayout loading_fragment;
    private LinearLayout pb_text;

    private RelativeLayout view_tip;
    private RelativeLayout view_tip_2;
    private RelativeLayout view_tip_3;

    private TextView text_dell_one;
    private TextView text_dell_two;
    private TextView text_dell_one_2;
    private TextView text_dell_two_2;
    private TextView text_dell_one_3;
    private TextView text_dell_two_3;

    private ImageView text_news_dell_one;
    private ImageView close_image;
    private ImageView text_news_dell_one_2;
    private ImageView close_image_2;
    private ImageView text_news_dell_one_3;
    private ImageView close_image_3;

    private TextView new_index;
    private ProgressBar progressBar;
    private CircleProgress mDownload;
    private TextView count_text;
    private EditText editText;

    private RelativeLayout add_face_one_2;
    private RelativeLayout add_face_one_3;

    private int textLength = 0;

    private ImageView clear;
    private LinearLayout activity_send_view;
    private TextView activity_send;

    private int mNanPosition = 0;
    private boolean isSoftKeyboardShow = false;

    private int num;
    private String mBucket;
    private String mCallbackAddress;

    private final static int CROP_CHOOSE = 4;
    private final static int CROP_CHOOSE_A = 5;
    private final static int CROP_CHOOSE_B = 6;

    private boolean made_ok = false;
    private boolean poll_pending = false;
    private ImageView iv_help;
    private ImageView btn_back_id;
    private OtherMenuFragment mMenuFragment;

    private OSS mOss;

    private BroadcastReceiver mBroadcastReceiver = null;

    private String prompt;
    private String from_id="0";
    private String old_order_id;

    private RecyclerViewAdapter mNanAdapter;
    private RecyclerView mNanType;

    private List<ItemEntity> mNanEntityList;

    private boolean image_ok=false;
    private boolean image_ok_a=false;
    private boolean image_ok_b=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_free_image_selecthei);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        StatusBarUtil.immersive(this);
        StatusBarUtil.setPaddingSmart(this, toolbar);
        // Keeps the screen on while this window is showing.
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        myApp = (MyApp)getApplication();
        mFreeImageActivity = this;
        Intent intent = getIntent();
        from_id=intent.getStringExtra("from_id");
        old_order_id=intent.getStringExtra("old_order_id");
        add_face_one_2 = (RelativeLayout) findViewById(R.id.add_face_one_2);
        add_face_one_3 = (RelativeLayout) findViewById(R.id.add_face_one_3);

        iv_help = (ImageView) findViewById(R.id.iv_help);
        mMenuFragment = (OtherMenuFragment) getSupportFragmentManager().findFragmentById(R.id.id_menu_fragment);
        loading_fragment = (RelativeLayout) findViewById(R.id.loading_fragment);
        text_news_dell_one = (ImageView) findViewById(R.id.text_news_dell_one);
        text_dell_one = (TextView) findViewById(R.id.text_dell_one);
        text_dell_two = (TextView) findViewById(R.id.text_dell_two);
        close_image = (ImageView) findViewById(R.id.close_image);
        view_tip = (RelativeLayout) findViewById(R.id.view_tip);
        text_news_dell_one_2 = (ImageView) findViewById(R.id.text_news_dell_one_2);
        text_dell_one_2 = (TextView) findViewById(R.id.text_dell_one_2);
        text_dell_two_2 = (TextView) findViewById(R.id.text_dell_two_2);
        close_image_2 = (ImageView) findViewById(R.id.close_image_2);
        view_tip_2 = (RelativeLayout) findViewById(R.id.view_tip_2);
        text_news_dell_one_3 = (ImageView) findViewById(R.id.text_news_dell_one_3);
        text_dell_one_3 = (TextView) findViewById(R.id.text_dell_one_3);
        text_dell_two_3 = (TextView) findViewById(R.id.text_dell_two_3);
        close_image_3 = (ImageView) findViewById(R.id.close_image_3);
        view_tip_3 = (RelativeLayout) findViewById(R.id.view_tip_3);
        new_index = (TextView)findViewById(R.id.new_index);
        progressBar = findViewById(R.id.progressBar);
        mDownload = (CircleProgress) findViewById(R.id.view_download);
        count_text = (TextView) findViewById(R.id.count);
        editText = (EditText) findViewById(R.id.edit_text);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Log.e(TAG, "888888======================" + s.toString() + "=======start=======" + start + "=======before========" + before + "=======count=======" + count);
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Deleting inside afterTextChanged fires the watcher once more; that pass sees
                // exactly 500 and stops. Pasting 520 characters leaves 500 and shows "500/500".
                if (s.length() > 500) {
                    s.delete(500, s.length());
                }
                textLength = s.length();
                count_text.setText(textLength + "/500");
                // This path only ever enables send. Emptying the box by typing leaves it enabled;
                // only the clear button turns it off again.
                if(!TextUtils.isEmpty(editText.getText().toString())){
                    setBackground();
                }
            }
        });
        loading = (RelativeLayout)findViewById(R.id.loading);
        pb_text = (LinearLayout)findViewById(R.id.pb_text);

        clear = (ImageView)findViewById(R.id.close);
        activity_send = (TextView) findViewById(R.id.activity_send);
        activity_send_view = (LinearLayout)findViewById(R.id.activity_send_view);
        activity_send_view.setEnabled(false);
        // Send starts disabled and is enabled by setBackground once the box holds text.
        activity_send_view.setBackground(ContextCompat.getDrawable(mFreeImageActivity, R.drawable.bg_circle_gray_nan));
        activity_send.setTextColor(mFreeImageActivity.getResources().getColor(R.color.ciyao));

        btn_back_id = (ImageView)findViewById(R.id.btn_back_id);

        mNanType = (RecyclerView)findViewById(R.id.audio_nan);

        iv_help.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showHelpFragment("51");
            }
        });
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
                activity_send_view.setBackground(ContextCompat.getDrawable(mFreeImageActivity, R.drawable.bg_circle_gray_nan));
                activity_send.setTextColor(mFreeImageActivity.getResources().getColor(R.color.ciyao));
            }
        });

        //删除一个
        close_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Glide.with(mFreeImageActivity).clear(text_news_dell_one);

                text_dell_one.setVisibility(View.VISIBLE);
                text_dell_two.setVisibility(View.GONE);

                // Later slots depend on earlier ones, so removing the first image clears all three
                // URLs and hides slots 2 and 3.
                face_url = null;
                face_url_a = null;
                face_url_b = null;
                image_ok = false;
                image_ok_a = false;
                image_ok_b = false;
                Glide.with(mFreeImageActivity).clear(text_news_dell_one_2);
                Glide.with(mFreeImageActivity).clear(text_news_dell_one_3);
                text_dell_one_2.setVisibility(View.VISIBLE);
                text_dell_two_2.setVisibility(View.GONE);
                close_image_2.setVisibility(View.GONE);
                text_dell_one_3.setVisibility(View.VISIBLE);
                text_dell_two_3.setVisibility(View.GONE);
                close_image_3.setVisibility(View.GONE);

                close_image.setVisibility(View.GONE);
                add_face_one_2.setVisibility(View.GONE);
                add_face_one_3.setVisibility(View.GONE);
            }
        });
        //删除一个
        close_image_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Glide.with(mFreeImageActivity).clear(text_news_dell_one_2);

                text_dell_one_2.setVisibility(View.VISIBLE);
                text_dell_two_2.setVisibility(View.GONE);
                // Removing the second image also drops the third, which is shown only while slot 2
                // is filled.
                face_url_a = null;
                face_url_b = null;
                close_image_2.setVisibility(View.GONE);
                add_face_one_3.setVisibility(View.GONE);
            }
        });
        //删除一个
        close_image_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Glide.with(mFreeImageActivity).clear(text_news_dell_one_3);

                text_dell_one_3.setVisibility(View.VISIBLE);
                text_dell_two_3.setVisibility(View.GONE);
                // The last slot has no dependents, so only its own URL is cleared.
                face_url_b = null;
                close_image_3.setVisibility(View.GONE);
            }
        });
        layout_see = (LabelRelativeLayout) findViewById(R.id.layout_my_see);
        layout_see.setLabelHeight(28);
        layout_see.setLabelDistance(30);
        layout_see.setLabelOrientation(2);
        layout_see.setLabelText("免 费");
        layout_see.setLabelTextSize(getResources().getDimensionPixelSize(R.dimen.text_size10));
        layout_see.setLabelTextStyle(Typeface.BOLD);
        layout_see.setLabelBackgroundColor(Color.parseColor("#FE3799"));


        // from_id is dereferenced here, so the intent must carry it. Values "1" to "4" reload an
        // earlier order through onSame. Anything else starts with ratio index 0 and empty slots.
        if(from_id.equals("1")||from_id.equals("2")||from_id.equals("3")||from_id.equals("4")){
            onSame();
        }else {
            mNanEntityList = createAudioChangeItemsNan();
            mNanAdapter = new FreeImageActivity.RecyclerViewAdapter(FreeImageActivity.this,mNanPosition,mNanEntityList, new FreeImageActivity.OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    // Only the selection index changes; the list itself is never rebuilt on tap.
                    mNanPosition = position;
                    mNanAdapter.setSeclection(mNanPosition);
                    mNanAdapter.notifyDataSetChanged();
                }
            });
            GridSpacingItemDecoration gridSpacingItemDecoration = new GridSpacingItemDecoration(5, ScreenUtil.getPxByDp(5), true);
            mNanType.addItemDecoration(gridSpacingItemDecoration);
            MyGridLayoutManager gridLayoutManager = new MyGridLayoutManager(FreeImageActivity.this, 5);
            mNanType.setLayoutManager(gridLayoutManager);
            mNanType.setAdapter(mNanAdapter);
        }


    }
    /**
     * Fetches the earlier order and refills slots, ratio and prompt from it. The adapter is built
     * only inside the reply, so the grid stays empty until then.
     */
    public void onSame(){
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("member_id", myApp.getMember_id());
        map.put("order_id", old_order_id);
        RemoteDataHandler.asyncPost("https://app.service.example/ai2026/a_default.php?commend=orderdetail", map, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                // Only a 200 reply fills the fields and builds the grid; on any other code the
                // ratio grid stays empty.
                if(data.getCode()==200){
                    String json = data.getJson();
                    Log.e(TAG,"old_order_id----dismiss"+json);
                    try {
                        // Keys are read in order, and a missing key throws and skips the rest.
                        // Fields set before it keep the new values, later ones keep their old
                        // values, and the grid is still built below.
                        JSONObject json_body = new JSONObject(json);
                        face_url= json_body.getString("face_url");
                        face_url_a= json_body.getString("wei_url");
                        face_url_b= json_body.getString("face_b");
                        // video_size becomes the selected ratio index, which must fall in 0..4 to
                        // match an item in createAudioChangeItemsNan.
                        mNanPosition= json_body.getInt("video_size");
                        prompt= json_body.getString("goods_attr");

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // Rebuilt here so the adapter starts on the ratio index from the order instead
                    // of 0.
                    mNanEntityList = createAudioChangeItemsNan();
                    mNanAdapter = new FreeImageActivity.RecyclerViewAdapter(FreeImageActivity.this,mNanPosition,mNanEntityList, new FreeImageActivity.OnItemClickListener() {
                        @Override
                        public void onItemClick(int position) {
                            mNanPosition = position;
                            mNanAdapter.setSeclection(mNanPosition);
                            mNanAdapter.notifyDataSetChanged();
                        }
                    });
                    GridSpacingItemDecoration gridSpacingItemDecoration = new GridSpacingItemDecoration(5, ScreenUtil.getPxByDp(5), true);
                    mNanType.addItemDecoration(gridSpacingItemDecoration);
                    MyGridLayoutManager gridLayoutManager = new MyGridLayoutManager(FreeImageActivity.this, 5);
                    mNanType.setLayoutManager(gridLayoutManager);
                    mNanType.setAdapter(mNanAdapter);


                    if (!TextUtils.isEmpty(face_url)){
                        Glide.with(MyApp.getApplication()).load(face_url).override(200,200).listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource)
                            {
                                // A failed load clears the URL, so startEditServer sends null for
                                // this slot. Returning false lets Glide carry on with its normal
                                // failure handling.
                                face_url = null;
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource)
                            {
                                // Slot 2 is revealed only once slot 1 has an image; the same chain
                                // reveals slot 3 after slot 2.
                                add_face_one_2.setVisibility(View.VISIBLE);
                                text_dell_one.setVisibility(View.GONE);
                                text_dell_two.setVisibility(View.VISIBLE);
                                close_image.setVisibility(View.VISIBLE);
                                image_ok=true;
                                return false;
                            }
                        }).transform(new CornerTransform(FreeImageActivity.this,10)).centerCrop().into(text_news_dell_one);
                    }

                    if (!TextUtils.isEmpty(face_url_a)){
                        Glide.with(MyApp.getApplication()).load(face_url_a).override(200,200).listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                face_url_a=null;
                                return false;
                            }
                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {

                                add_face_one_3.setVisibility(View.VISIBLE);
                                text_dell_one_2.setVisibility(View.GONE);
                                text_dell_two_2.setVisibility(View.VISIBLE);
                                close_image_2.setVisibility(View.VISIBLE);
                                image_ok_a=true;
                                return false;

                            }
                        }).transform(new CornerTransform(FreeImageActivity.this,10)).centerCrop().into(text_news_dell_one_2);
                    }

                    if (!TextUtils.isEmpty(face_url_b)){
                        Glide.with(MyApp.getApplication()).load(face_url_b).override(200,200).listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                face_url_b=null;
                                return false;
                            }
                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {

                                text_dell_one_3.setVisibility(View.GONE);
                                text_dell_two_3.setVisibility(View.VISIBLE);
                                close_image_3.setVisibility(View.VISIBLE);
                                image_ok_b=true;
                                return false;

                            }
                        }).transform(new CornerTransform(FreeImageActivity.this,10)).centerCrop().into(text_news_dell_one_3);
                    }

                    if (!TextUtils.isEmpty(prompt)){
                        editText.setText(prompt);
                        editText.setFocusable(true);
                        editText.setFocusableInTouchMode(true);
                        editText.requestFocus();
                    }
                    setBackground();
                }
            }
        });
        // These run as soon as the request is queued, not when it returns, so they only load what
        // the fields held before the call. On a fresh create all three are null and nothing loads.
        if (!TextUtils.isEmpty(face_url)){
            Glide.with(MyApp.getApplication()).load(face_url).override(200,200).listener(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    face_url=null;
                    return false;
                }
                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    add_face_one_2.setVisibility(View.VISIBLE);
                    text_dell_one.setVisibility(View.GONE);
                    text_dell_two.setVisibility(View.VISIBLE);
                    close_image.setVisibility(View.VISIBLE);
                    image_ok=true;
                    return false;
                }
            }).transform(new CornerTransform(FreeImageActivity.this,10)).centerCrop().into(text_news_dell_one);
        }

        if (!TextUtils.isEmpty(face_url_a)){
            Glide.with(MyApp.getApplication()).load(face_url_a).override(200,200).listener(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    face_url_a=null;
                    return false;
                }
                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    add_face_one_3.setVisibility(View.VISIBLE);
                    text_dell_one_2.setVisibility(View.GONE);
                    text_dell_two_2.setVisibility(View.VISIBLE);
                    close_image_2.setVisibility(View.VISIBLE);
                    image_ok_a=true;
                    return false;
                }
            }).transform(new CornerTransform(FreeImageActivity.this,10)).centerCrop().into(text_news_dell_one_2);
        }

        if (!TextUtils.isEmpty(face_url_b)){
            Glide.with(MyApp.getApplication()).load(face_url_b).override(200,200).listener(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    face_url_b=null;
                    return false;
                }
                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {

                    text_dell_one_3.setVisibility(View.GONE);
                    text_dell_two_3.setVisibility(View.VISIBLE);
                    close_image_3.setVisibility(View.VISIBLE);
                    image_ok_b=true;
                    return false;

                }
            }).transform(new CornerTransform(FreeImageActivity.this,10)).centerCrop().into(text_news_dell_one_3);
        }

        if (!TextUtils.isEmpty(prompt)){
            editText.setText(prompt);
            editText.setFocusable(true);
            editText.setFocusableInTouchMode(true);
            editText.requestFocus();
        }
    }

    /**
     * Icons and labels are paired by index, so both arrays must keep the same length and order. An
     * item's index is its type and the position sent to the server; position 3 is "16:9".
     */
    private List<ItemEntity> createAudioChangeItemsNan() {
        int[] lottieInfos = {
                R.drawable.crop_9_16,R.drawable.crop_3_4,
                R.drawable.crop_1_1,R.drawable.crop_16_9,
                R.drawable.crop_4_3};
        String[] text = { "9:16","3:4","1:1","16:9","4:3"};
        List<ItemEntity> itemEntityList = new ArrayList<>();
        for (int i = 0; i < lottieInfos.length; ++i) {
            ItemEntity info = new ItemEntity(text[i], lottieInfos[i], i, "chinese");
            itemEntityList.add(info);
        }
        return itemEntityList;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The static reference is live only between onResume and onPause; the poll and stop paths
        // treat null as a signal to wait for it.
        FreeImageActivity.mFreeImageActivity = this;
        refresh();
        if (poll_pending) {
            poll_pending = false;
            startEditServer();
        }
        if (stop_id != null) {
            if (made_ok) stopEdit(stop_id);
            stop_id = null;
        }
    }

    public void initOSS(String endpoint, String bucket) {
        // The provider fetches temporary credentials from this STS endpoint for the client.
        OSSAuthCredentialsProvider credentialProvider = new OSSAuthCredentialsProvider("https://app.service.example/sts/sts.php");

        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(15 * 1000); // 连接超时
        conf.setSocketTimeout(15 * 1000); // socket超时
        conf.setMaxConcurrentRequest(5); // 最大并发请求数
        conf.setMaxErrorRetry(2); // 失败后最大重试次数

        // The client is built on the application context, so it does not hold this activity.
        mOss = new OSSClient(MyApp.getApplication(), endpoint, credentialProvider, conf);
        mBucket = bucket;
    }

    public void setCallbackAddress(String mCallbackAddress) {
        this.mCallbackAddress = mCallbackAddress;
    }

    private void refresh() {
        // The id and key must both be non-null, non-empty and not the string "null" before the
        // pick and send handlers are installed.
        if (myApp.getMember_id()!=null && !myApp.getMember_id().equals("") && !myApp.getMember_id().equals("null") && myApp.getMember_key()!=null && !myApp.getMember_key().equals("") && !myApp.getMember_key().equals("null")) {
            info_member();
        } else {
            // Without a login, IndexActivity is opened on top and this screen is kept. Its slots
            // have no click handlers until a later resume passes the check.
            Intent index = new Intent(FreeImageActivity.this, IndexActivity.class);
            index.putExtra("index_type", "video");
            startActivity(index);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cleared on pause, so a reply that arrives while the screen is hidden is dropped and the
        // poll is resent on resume.
        FreeImageActivity.mFreeImageActivity = null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        FreeImageActivity.mFreeImageActivity = null;
        isSoftKeyboardShow = false;
        made_ok = false;
        if (mBroadcastReceiver != null) {
            unregisterReceiver(mBroadcastReceiver);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case CROP_CHOOSE:
                // Only resultCode 200 from the picker is accepted; the platform's RESULT_OK (-1)
                // and cancels are ignored.
                if ( resultCode == 200){
                    if (null != data) {
                        face_path = data.getStringExtra("image");
                        if (TextUtils.isEmpty(face_path)||face_path==null){
                            return;
                        }
                        // Object names are unique only to the millisecond; two picks in the same
                        // millisecond get the same key.
                        face_objectName = "upload/" + System.currentTimeMillis() + ".png";
                        // This already runs on the main thread, so runOnUiThread calls the upload
                        // right away, before the tip is shown below.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Log.e(TAG,"startEdit");
                                asyncPutImage(face_objectName,face_path,1);
                            }
                        });
                        // The tip covers the slot and both pick buttons and the close button are
                        // hidden until yanzheng reports back.
                        view_tip.setVisibility(View.VISIBLE);

                        text_dell_one.setVisibility(View.GONE);
                        text_dell_two.setVisibility(View.GONE);
                        close_image.setVisibility(View.GONE);


                    }
                }
                break;
            case CROP_CHOOSE_A:
                if ( resultCode == 200){
                    if (null != data) {
                        face_path = data.getStringExtra("image");
                        if (TextUtils.isEmpty(face_path)||face_path==null){
                            return;
                        }
                        face_objectName = "upload/" + System.currentTimeMillis() + ".png";
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Log.e(TAG,"startEdit");
                                asyncPutImage(face_objectName,face_path,2);
                            }
                        });
                        view_tip_2.setVisibility(View.VISIBLE);

                        text_dell_one_2.setVisibility(View.GONE);
                        text_dell_two_2.setVisibility(View.GONE);
                        close_image_2.setVisibility(View.GONE);

                    }
                }
                break;
            case CROP_CHOOSE_B:
                if ( resultCode == 200){
                    if (null != data) {
                        face_path = data.getStringExtra("image");
                        if (TextUtils.isEmpty(face_path)||face_path==null){
                            return;
                        }
                        face_objectName = "upload/" + System.currentTimeMillis() + ".png";
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Log.e(TAG,"startEdit");
                                asyncPutImage(face_objectName,face_path,3);
                            }
                        });
                        view_tip_3.setVisibility(View.VISIBLE);

                        text_dell_one_3.setVisibility(View.GONE);
                        text_dell_two_3.setVisibility(View.GONE);
                        close_image_3.setVisibility(View.GONE);

                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Hides pb_text and clears the flag only; the soft keyboard itself is not touched here.
     */
    public void hideKeyboard() {
        pb_text.setVisibility(View.GONE);
        isSoftKeyboardShow = false;
    }

    @Override
    public void onBackPressed() {
        if (isSoftKeyboardShow) {
            hideKeyboard();
            return;
        }
        // While made_ok is set, back only shows a toast; the keyboard flag is checked before it.
        if (made_ok){
            ToastWrapper.makeText(getApplicationContext(), "图片正在生产中").show();
            return;
        }
        backAction();
    }

    private void backAction(){
        Log.e(TAG,"backAction");
        // A BaseFragment on top of the menu stack is popped on its own, and the screen stays.
        if(mMenuFragment.getViewStack() != null
                && !mMenuFragment.getViewStack().isEmpty()){
            Log.e(TAG,"backAction-----------1111");
            if (((OtherMenuControlViewRouter.Panel) mMenuFragment.getViewStack().lastElement()).object instanceof BaseFragment) {
                Log.e(TAG,"backAction-----------2222");
                loading_fragment.setVisibility(View.GONE);
                Log.e(TAG,"backAction-----------7777" + mMenuFragment.popView());
                return;
            }
        }
        // Otherwise one panel is popped. The activity finishes only when nothing was left to pop.
        if(!mMenuFragment.popView()){
            Log.e(TAG,"backAction------1-----3333");
            finish();
        }
    }

    /**
     * Installs the pick and send handlers. Runs on every resume, replacing the earlier listeners.
     */
    public void info_member()
    {
        // Both the empty prompt and the filled image of a slot open the picker with the same
        // request code, so picking again replaces that slot.
        text_dell_one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isFastClick()) {
                    return;
                }else{
                    Intent intent = new Intent(FreeImageActivity.this, PicturePickActivity.class);
                    intent.putExtra("edit_type", "0");
                    intent.putExtra("crop_type", "0");
                    startActivityForResult(intent, CROP_CHOOSE);
                }
            }
        });
        text_dell_two.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isFastClick()) {
                    return;
                }else{
                    Intent intent = new Intent(FreeImageActivity.this, PicturePickActivity.class);
                    intent.putExtra("edit_type", "0");
                    intent.putExtra("crop_type", "0");
                    startActivityForResult(intent, CROP_CHOOSE);
                }
            }
        });
        //第二个框开始
        text_dell_one_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isFastClick()) {
                    return;
                }else{
                    Intent intent = new Intent(FreeImageActivity.this, PicturePickActivity.class);
                    intent.putExtra("edit_type", "0");
                    intent.putExtra("crop_type", "0");
                    startActivityForResult(intent, CROP_CHOOSE_A);
                }
            }
        });
        text_dell_two_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isFastClick()) {
                    return;
                }else{
                    Intent intent = new Intent(FreeImageActivity.this, PicturePickActivity.class);
                    intent.putExtra("edit_type", "0");
                    intent.putExtra("crop_type", "0");
                    startActivityForResult(intent, CROP_CHOOSE_A);
                }
            }
        });

        //第三个框开始
        text_dell_one_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isFastClick()) {
                    return;
                }else{
                    Intent intent = new Intent(FreeImageActivity.this, PicturePickActivity.class);
                    intent.putExtra("edit_type", "0");
                    intent.putExtra("crop_type", "0");
                    startActivityForResult(intent, CROP_CHOOSE_B);
                }
            }
        });
        text_dell_two_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isFastClick()) {
                    return;
                }else{
                    Intent intent = new Intent(FreeImageActivity.this, PicturePickActivity.class);
                    intent.putExtra("edit_type", "0");
                    intent.putExtra("crop_type", "0");
                    startActivityForResult(intent, CROP_CHOOSE_B);
                }
            }
        });

        activity_send_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isFastClick()) {
                    return;
                }
                String prompt_all = editText.getText().toString();

                // All whitespace is removed, including inner spaces, so "a b" is sent as "ab".
                // Input made only of spaces is rejected.
                prompt = prompt_all.replaceAll("\\s+", "");
                if (TextUtils.isEmpty(prompt)){
                    ToastWrapper.makeText(getApplicationContext(), "请输入文字").show();
                    return;
                }
                startEdit();
            }
        });
    }

    // 判断多次点击
    private static long lastClickTime;
    private static final int MIN_DELAY_TIME = 1000;  // 两次点击间隔不能少于1000ms
    /**
     * lastClickTime is static, so every button on every instance shares one 1000 ms window.
     */
    public static boolean isFastClick() {
        long currentTime = System.currentTimeMillis();
        boolean isClick;
        // On the first tap lastClickTime is 0, so the gap is huge and the tap passes.
        if (currentTime - lastClickTime < MIN_DELAY_TIME) {
            isClick = true;
        } else {
            isClick = false;
        }
        // The time is stored even for a rejected tap, so steady tapping keeps the block going.
        // Taps at 0, 600 and 1200 ms: the first passes, and the other two are each within 1000 ms
        // of the tap before.
        lastClickTime = currentTime;
        return isClick;
    }

    /**
     * num is reset to 10 for each send so the bar restarts. startEditServer then runs at once,
     * since clicks arrive on the main thread.
     */
    public void startEdit(){
        num=10;
        made_ok = true;
        loading.setVisibility(View.VISIBLE);

        mDownload.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        mDownload.setProgress(num);
        new_index.setText("开始上传数据");
        face_objectName = "upload/" + System.currentTimeMillis() + ".png";
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                startEditServer();
            }
        });
    }

    /**
     * code picks the slot: 1 sets face_url, 2 sets face_url_a, 3 sets face_url_b. Any other value
     * uploads the file but stores nothing.
     */
    public void asyncPutImage(final String object,String filePath,final int code) {
        Log.e(TAG,"asyncPutImage");
        // A new client and callback address are set on every upload, so mOss and mBucket are never
        // used before this point.
        initOSS("https://oss-cn-shanghai.aliyuncs.com","app-bucket");
        setCallbackAddress("https://app.service.example/callback.php");
        // An empty key or a missing file returns after logging, with the slot's tip still showing.
        if (object.equals("")) {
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
        PutObjectRequest put = new PutObjectRequest(mBucket, object, filePath);

        // 上传回调参数
        put.setCRC64(OSSRequest.CRC64Config.YES);
        // Requests carry a CRC64 check, and the callback is attached only when an address is set.
        if (mCallbackAddress != null){
            put.setCallbackParam(new HashMap<String, String>() {
                {
                    put("callbackUrl", mCallbackAddress);
                    // ${object} is left as written; the storage service fills it with the object
                    // key when it calls back.
                    put("callbackBody", "filename=${object}");
                }
            });
        }

        mOss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                Log.e(TAG,"onSuccess");
                // OSS calls back off the main thread, so the check is moved
                // to the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The URL is built from the fixed bucket host plus the same key that was
                        // uploaded.
                        if (code==1){
                            yanzheng("https://app-bucket.storage.example/" + object,code);
                        }else if (code==2){
                            yanzheng("https://app-bucket.storage.example/" + object,code);
                        }else if (code==3){
                            yanzheng("https://app-bucket.storage.example/" + object,code);
                        }
                    }
                });
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion,
                                  ServiceException serviceException) {
                Log.e(TAG,"上传错误");
                runOnUiThread(() -> restoreSlot(code));
            }
        });
    }

    /**
     * Shows the slot of the code (1 to 3) as it was before its pick: the picture taken, or the
     * pick prompt.
     */
    private void restoreSlot(int code) {
        if (code==1){
            view_tip.setVisibility(View.GONE);
            // image_ok decides the fallback view: the filled layout with close
            // button, or the empty pick prompt.
            if (image_ok){
                text_dell_one.setVisibility(View.GONE);
                text_dell_two.setVisibility(View.VISIBLE);
                close_image.setVisibility(View.VISIBLE);
            }else {
                text_dell_one.setVisibility(View.VISIBLE);
                text_dell_two.setVisibility(View.GONE);
                close_image.setVisibility(View.GONE);
            }
        }else if (code==2){
            view_tip_2.setVisibility(View.GONE);
            if (image_ok_a){
                text_dell_one_2.setVisibility(View.GONE);
                text_dell_two_2.setVisibility(View.VISIBLE);
                close_image_2.setVisibility(View.VISIBLE);
            }else {
                text_dell_one_2.setVisibility(View.VISIBLE);
                text_dell_two_2.setVisibility(View.GONE);
                close_image_2.setVisibility(View.GONE);
            }
        }else if (code==3){
            view_tip_3.setVisibility(View.GONE);
            if (image_ok_b){
                text_dell_one_3.setVisibility(View.GONE);
                text_dell_two_3.setVisibility(View.VISIBLE);
                close_image_3.setVisibility(View.VISIBLE);
            }else {
                text_dell_one_3.setVisibility(View.VISIBLE);
                text_dell_two_3.setVisibility(View.GONE);
                close_image_3.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The uploaded image is posted for a server check, and only a 200 reply puts it in its slot.
     */
    public void yanzheng(String face_url,int code) {
        HashMap<String, String> map = new HashMap();
        map.put("pic", face_url);
        map.put("member_id", myApp.getMember_id());
        map.put("type_id", "0");
        RemoteDataHandler.asyncLoginPost("https://app.service.example/ai2026new/d_aliyun_huang.php", map, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                // On 200 the image is shown, the next slot is opened for codes 1 and 2, and the
                // slot's image_ok flag is set.
                if(data.getCode()==200){
                    if (code==1){
                        view_tip.setVisibility(View.GONE);
                        FreeImageActivity.this.face_url = face_url;
                        Glide.with(FreeImageActivity.this).load(face_url).transform(new CornerTransform(FreeImageActivity.this,10)).centerCrop().into(text_news_dell_one);
                        text_dell_one.setVisibility(View.GONE);
                        text_dell_two.setVisibility(View.VISIBLE);
                        close_image.setVisibility(View.VISIBLE);
                        add_face_one_2.setVisibility(View.VISIBLE);
                        image_ok=true;
                    }else if (code==2){
                        view_tip_2.setVisibility(View.GONE);
                        face_url_a = face_url;
                        Glide.with(FreeImageActivity.this).load(face_url_a).transform(new CornerTransform(FreeImageActivity.this,10)).centerCrop().into(text_news_dell_one_2);
                        add_face_one_3.setVisibility(View.VISIBLE);
                        text_dell_one_2.setVisibility(View.GONE);
                        text_dell_two_2.setVisibility(View.VISIBLE);
                        close_image_2.setVisibility(View.VISIBLE);
                        image_ok_a=true;
                    }else if (code==3){
                        view_tip_3.setVisibility(View.GONE);
                        face_url_b = face_url;
                        Glide.with(FreeImageActivity.this).load(face_url_b).transform(new CornerTransform(FreeImageActivity.this,10)).centerCrop().into(text_news_dell_one_3);
                        text_dell_one_3.setVisibility(View.GONE);
                        text_dell_two_3.setVisibility(View.VISIBLE);
                        close_image_3.setVisibility(View.VISIBLE);
                        image_ok_b=true;
                    }

                }else {
                    // 验证未通过，恢复各框的显示状态
                    FreeImageActivity.this.runOnUiThread(()->{
                        // On rejection the tip is hidden and the slot goes back to how it looked
                        // before the pick.
                        restoreSlot(code);
                        ToastWrapper.makeText(getApplicationContext(), "图片验证失败").show();
                    });
                }
            }
        });
    }

    /**
     * Sends all three slot URLs, the prompt, the ratio index and the prior-order ids in one
     * request. Null slots are sent as they are.
     */
    public void startEditServer(){
        // The static is null whenever the activity is paused, so polling stops there. onResume
        // sets it again and resends a poll that was dropped.
        if (mFreeImageActivity == null) {
            poll_pending = true;
            return;
        }
        // Progress starts at 10 from startEdit and gains 10 per request plus 20 per 400 reply. Two
        // 400 replies go 20 → 40 → 50 → 70 → 80. Nothing here caps num.
        num = num+10;
        mDownload.setProgress(num);
        HashMap map = new HashMap();
        map.put("member_id", myApp.getMember_id());
        map.put("image_url", face_url);
        map.put("image_url_a", face_url_a);
        map.put("image_url_b", face_url_b);
        map.put("prompt", prompt);
        map.put("position", mNanPosition+"");
        map.put("old_order_id", old_order_id);
        map.put("from_id", from_id);

        RemoteDataHandler.asyncLoginPost("https://app.service.example/ai2026new/free_image.php", map, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                if (mFreeImageActivity == null) {
                    poll_pending = true;
                    return;
                }
                // Code 400 means not ready yet: bump progress and post again. Any code but 200
                // ends in failure. A 200 leaves the loading view up until the finished order comes.
                if(data.getCode()==400){
                    if (mFreeImageActivity == null) {
                        new_index.setText("获取制作已被暂停");
                        return;
                    }
                    FreeImageActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (mFreeImageActivity == null) {
                                new_index.setText("获取制作已被暂停");
                                poll_pending = true;
                                return;
                            }
                            // Re-entering from a posted runnable keeps every request and progress
                            // update on the main thread.
                            num = num+20;
                            mDownload.setProgress(num);
                            startEditServer();
                        }
                    });
                }else if(data.getCode()!=200){
                    // The failure path hides loading and clears made_ok, leaving the slots and
                    // prompt in place for another try.
                    if (mFreeImageActivity == null) {
                        return;
                    }
                    new_index.setText("视频制作失败");
                    made_ok = false;
                    loading.setVisibility(View.GONE);
                    ToastWrapper.makeText(getApplicationContext(), "视频制作失败").show();
                    return;
                }
            }
        });
    }

    /**
     * Enables send only when the box has text. An empty box returns with send unchanged.
     */
    private void setBackground() {
        if(TextUtils.isEmpty(editText.getText().toString())){
            return;
        }
        activity_send_view.setEnabled(true);
        activity_send_view.setBackground(ContextCompat.getDrawable(MyApp.getApplication(), R.drawable.bg_circle_gray_nv));
        activity_send.setTextColor(MyApp.getApplication().getResources().getColor(R.color.white));
    }

    private void setBoBackground() {
        activity_send_view.setEnabled(false);
        activity_send_view.setBackground(ContextCompat.getDrawable(mFreeImageActivity, R.drawable.bg_circle_gray_nan));
        activity_send.setTextColor(mFreeImageActivity.getResources().getColor(R.color.ciyao));
    }


    /**
     * A ratio item: label, icon resource, index used as its type, and a code string.
     */
    public class ItemEntity {
        public String mTitle;
        public int mIconId;
        public int mType;
        public String mCode;
        public ItemEntity(String title, int iconId, int type, String code){
            mTitle = title;
            mIconId = iconId;
            mType = type;
            mCode = code;
        }
    }

    /**
     * 帮助界面
     */
    public void showHelpFragment(String helpId) {
        mMenuFragment.showFragment(0, HelpFragment.newInstance(helpId));
    }

    public void defaultShow() {
        loading_fragment.setVisibility(View.VISIBLE);
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    /**
     * Ratio grid adapter with a single selected position, drawn in five columns.
     */
    public class RecyclerViewAdapter extends RecyclerView.Adapter<FreeImageActivity.RecyclerViewAdapter.ViewHolder> {

        private Context context;
        private List<ItemEntity> list;
        private int index;
        private FreeImageActivity.OnItemClickListener onItemClickListener;

        public RecyclerViewAdapter(Context context, int index,List<ItemEntity> list, FreeImageActivity.OnItemClickListener onItemClickListener) {
            this.context = context;
            this.list = list;
            this.index = index;
            this.onItemClickListener = onItemClickListener;
        }

        /**
         * Changes only the stored index; callers must refresh the list to repaint.
         */
        public void setSeclection(int position) {
            this.index = position;
        }

        @NonNull
        @Override
        public FreeImageActivity.RecyclerViewAdapter.ViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, final int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.image_main_entry_item, parent, false);
            FreeImageActivity.RecyclerViewAdapter.ViewHolder viewHolder = new FreeImageActivity.RecyclerViewAdapter.ViewHolder(view);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(@NonNull FreeImageActivity.RecyclerViewAdapter.ViewHolder holder, int position) {
            holder.bind(list.get(position), position, onItemClickListener);
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {

            private ImageView mItemImg;
            private TextView mTitleTv;
            private RelativeLayout mSelect_state;

            public ViewHolder(View itemView) {
                super(itemView);
                initView(itemView);
            }

            public void bind(ItemEntity itemEntity, final int position, final FreeImageActivity.OnItemClickListener listener) {
                mItemImg.setImageResource(itemEntity.mIconId);
                mTitleTv.setText(itemEntity.mTitle);
                // index holds the selected position. A tap calls notifyDataSetChanged, so every
                // row is rebound against the new selection.
                if(index == position) {
                    mSelect_state.setSelected(true);
                    mTitleTv.setTextColor(getResources().getColor(R.color.nv));
                } else {
                    mSelect_state.setSelected(false);
                    mTitleTv.setTextColor(getResources().getColor(R.color.white));
                }
                // The captured position stays correct only because each selection redraws every
                // row.
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onItemClick(position);
                    }
                });
            }

            private void initView(View itemView) {
                mItemImg = (ImageView) itemView.findViewById(R.id.img_item);
                mTitleTv = (TextView) itemView.findViewById(R.id.tv_title);
                mSelect_state = (RelativeLayout) itemView.findViewById(R.id.bg_select_state);
            }
        }
    }

    public void stopEdit(final String img){
        if (mFreeImageActivity == null) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Thirty steps from 70 to 99 at 50 ms each, so the bar fills in about 1.5 s before
                // the order is handed off.
                for (int i = 70; i < 100; i++) {
                    num = i;
                    FreeImageActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mDownload.setProgress(num);
                            // The posted runnable reads the shared num when it runs, not the loop
                            // value it was posted with; the hand-off happens on whichever update
                            // reads 99.
                            if (num == 99) {
                                stopEditOrder(img);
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

    public void stopEditOrder(final String img){
        if (mFreeImageActivity == null) {
            stop_id = img;
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                made_ok = false;
                image_ok=false;
                // Clearing the static before finish makes any later stopEdit, stopEditOrder or
                // poll callback return at its null check.
                mFreeImageActivity = null;
                loading.setVisibility(View.GONE);
                MainActivity.handleCutEvent(img);
                finish();
            }
        });
    }

}
