/*
 * Lets a signed-in user pick a face image and a template picture, upload each to OSS storage, have
 * the server check each one, and then submit a job that combines them. Each pick returns through
 * onActivityResult, starts an upload, and on success sends the uploaded URL to a server check that
 * sets image_ok or video_ok; the send button is enabled only once both are true. Sending goes
 * straight to startEdit for members or users with free uses left, otherwise through pay_Find and
 * zhifutubi first; startEdit then calls mFace_diy to post every gathered field. Later, stopEdit
 * animates progress from 70 to 99 and stopEditOrder closes the screen. The static mAddPicActivity
 * exposes the live instance and, once cleared, makes late callbacks stop.
 */
package com.quarivia.dou.android.ui.video;

import android.content.Context;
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
import com.bumptech.glide.load.engine.DiskCacheStrategy;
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
import com.quarivia.dou.android.view.RoundedImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the upload, check, payment and submit state for one job in fields shared by the click
 * listeners and network callbacks, so each callback reads whatever the last completed step stored.
 */
public class AddPicActivity extends BaseActivity {
    /**
     * Set by setCallbackAddress before each upload; when non-null, the upload request asks OSS to
     * notify that address with the object key.
     */
    private String mCallbackAddress;
    private String mBucket;
    /**
     * Rebuilt by initOSS at the start of every upload, so each upload uses a fresh client.
     */
    private OSS mOss;

    private ImageView btn_back_id;
    private String old_order_id;
    /**
     * Taken from the launching intent; values "1" to "4" make onCreate prefill the screen from
     * old_order_id, and the value is always sent with the final job.
     */
    private String from_id = "0";
    /**
     * face_url and temp_url hold server-accepted public URLs and are the values submitted;
     * face_path and temp_path are local files picked by the user; image_width and image_height are
     * replaced by the template check's answer.
     */
    private String face_url, temp_url, face_path, temp_path, face_objectName, image_width, image_height;
    /**
     * Face id returned by the face check or by the picker; it is sent with the job as myface_id.
     */
    private String myface_id = null;
    private LinearLayout add_face;
    private TextView text_dell, text_dell_go;
    private RoundedImageView pic_news_dell;
    private ImageView text_news_dell;
    private RelativeLayout view_tip, pic_view_tip;
    private LinearLayout activity_send_view, add_image;
    private ProgressBar pb_upload;
    private MyApp myApp;
    private ProgressBar progressBar;
    private TextView activity_send, pay_price, pic_dell_go, new_index, shuoming, pic_dell;
    private RelativeLayout loading, loading_fragment;
    /**
     * Set in onCreate and onResume, cleared in onDestroy and stopEditOrder; network callbacks
     * check it for null to ignore answers that arrive after the screen is closing.
     */
    public static AddPicActivity mAddPicActivity = null;
    /**
     * Request code for picking the template picture; the result is read in onActivityResult.
     */
    private static final int VIDEO_CHOOSE = 81;
    private RecyclerViewAdapter mNanAdapter;
    private List<ItemEntity> mEditEntityList;
    private OtherMenuFragment mMenuFragment;
    private RecyclerView mMyImage;
    private CircleProgress mDownload;
    /**
     * Index of the highlighted cell in the face grid; the adapter keeps its own copy, which
     * setSeclection updates.
     */
    private int mushiPosition = 0;
    /**
     * Face id sent as temp_face_id; it defaults to 1 and changes on a grid tap or when an old
     * order is loaded.
     */
    private int temp_face_id = 1;
    private static final String TAG = AddPicActivity.class.getSimpleName();
    /**
     * Membership flag from info_member: "1" means free use, "0" means the daily free quota or
     * payment applies.
     */
    private String member_ok = "0";
    /**
     * Job type sent as order_type, zhifu_type and type_id, and passed to the picker and help
     * fragment.
     */
    private String order_type = "6";
    /**
     * Number of jobs already made today, from info_member; below 5 the job is free, from 5 upward
     * it costs 10 coins.
     */
    private int member_order = 0;
    /**
     * Set from the template check's duolian value; "1" means the template has several faces and
     * the grid is filled.
     */
    private String ai_type = "0";
    private ImageView iv_help;
    /**
     * Request code for picking the face image; the result is read in onActivityResult.
     */
    private static final int CROP_CHOOSE = 65;
    /**
     * Stays "0" unless zhifutubi succeeds, in which case it holds the payment log id that
     * mFace_diy sends with the job.
     */
    private String pay_log_id = "0";
    /**
     * Static, so one timestamp is shared by every button and every instance: tapping two different
     * buttons within a second rejects the second tap.
     */
    private static long lastClickTime;
    private static final int MIN_DELAY_TIME = 1000;  // 两次点击间隔不能少于1000ms
    /**
     * Current value of the progress circle; startEdit sets it to 1, mFace_diy adds 5 and stopEdit
     * walks it from 70 to 99.
     */
    private int num;
    /**
     * True while payment or submission is running; onBackPressed refuses to leave while it is set.
     */
    private boolean made_ok = false;
    /**
     * The send button becomes active only when both are true: image_ok after an accepted face,
     * video_ok after an accepted template.
     */
    private boolean video_ok = false, image_ok = false;
    private boolean isPut = false;

    /**
     * Returns true when this tap comes less than MIN_DELAY_TIME after the previous one. For
     * example, with a previous tap at 5000 ms, a tap at 5600 ms gives 600 < 1000 and returns true,
     * while a tap at 6200 ms returns false.
     */
    public static boolean isFastClick() {
        boolean flag = true;
        long currentClickTime = System.currentTimeMillis();
        if ((currentClickTime - lastClickTime) >= MIN_DELAY_TIME) {
            // 超过点击间隔
            flag = false;
        }
        // The timestamp is updated even for rejected taps, so steady taps 600 ms apart keep being
        // rejected.
        lastClickTime = currentClickTime;
        return flag;
    }

    /**
     * Binds the views, starts with the send button disabled and gray, and prefills from an earlier
     * order when from_id asks for it. Click listeners for picking and sending are not set here;
     * info_member adds them once the member data arrives.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pic_selecthei);
        // 加入顶部安全区域设计
        Toolbar toolbar = findViewById(R.id.toolbar);
        StatusBarUtil.immersive(this);
        StatusBarUtil.setPaddingSmart(this, toolbar);

        // Keeps the screen on while the activity is in front, so long uploads and the progress
        // overlay are not cut short by sleep.
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        myApp = (MyApp) this.getApplication();
        mAddPicActivity = this;
        Intent intent = getIntent();
        // Both extras come from the caller; from_id is compared with equals below, so the caller
        // has to supply it.
        old_order_id = intent.getStringExtra("old_order_id");
        from_id = intent.getStringExtra("from_id");
        mEditEntityList = new ArrayList<>();
        iv_help = findViewById(R.id.iv_help);
        pay_price = findViewById(R.id.pay_price);
        pic_dell_go = findViewById(R.id.pic_dell_go);
        pic_dell = findViewById(R.id.pic_dell);
        pic_view_tip = findViewById(R.id.pic_view_tip);
        pic_news_dell = findViewById(R.id.pic_news_dell);
        mMyImage = findViewById(R.id.audio_image);
        mMenuFragment = (OtherMenuFragment) getSupportFragmentManager().findFragmentById(R.id.id_menu_fragment);
        mDownload = findViewById(R.id.view_download);
        loading = findViewById(R.id.loading);
        new_index = findViewById(R.id.new_index);
        add_face = findViewById(R.id.add_face);
        progressBar = findViewById(R.id.progressBar);
        add_image = findViewById(R.id.add_image);
        shuoming = findViewById(R.id.shuoming3);
        text_dell = findViewById(R.id.text_dell);
        text_dell_go = findViewById(R.id.text_dell_go);
        text_news_dell = findViewById(R.id.text_news_dell);
        view_tip = findViewById(R.id.view_tip);
        pb_upload = findViewById(R.id.pb_upload);
        // The upload bar starts full.
        pb_upload.setProgress(100);
        btn_back_id = findViewById(R.id.btn_back_id);
        initView();
        activity_send = findViewById(R.id.activity_send);
        activity_send_view = findViewById(R.id.activity_send_view);
        // Disabled until setBackground runs after both the face and the template are accepted.
        activity_send_view.setEnabled(false);
        activity_send_view.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_circle_gray_nan));
        activity_send.setTextColor(getResources().getColor(R.color.ciyao));
        loading_fragment = findViewById(R.id.loading_fragment);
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
        // Only these four from_id values load the earlier order; any other value starts with an
        // empty screen.
        if (from_id.equals("1") || from_id.equals("2") || from_id.equals("3") || from_id.equals("4")) {
            onSame();
        }
    }

    /**
     * Builds a three-column face grid with 5 dp spacing; the shared mEditEntityList is the
     * adapter's data, so clearing or adding to it and then notifying the adapter is how the grid
     * changes.
     */
    private void initView() {
        mNanAdapter = new RecyclerViewAdapter(this, mushiPosition, mEditEntityList, new OnItemClickListener() {
            @Override
            public void onItemClick(int index) {
                mushiPosition = index;
                // The face_id stored on the chosen cell is what the server receives.
                temp_face_id = Integer.parseInt(mEditEntityList.get(mushiPosition).mCode);
                mNanAdapter.setSeclection(mushiPosition);
                mNanAdapter.notifyDataSetChanged();
            }
        });
        int spanCount = 3;
        int spacing = ScreenUtil.getPxByDp(5);

        mMyImage.addItemDecoration(new GridSpacingItemDecoration(spanCount, spacing, true));
        MyGridLayoutManager gridLayoutManager = new MyGridLayoutManager(this, spanCount);
        mMyImage.setLayoutManager(gridLayoutManager);
        mMyImage.setAdapter(mNanAdapter);
    }

    /**
     * Fetches the earlier order by old_order_id and reuses its face and template. The goods_id
     * from the answer becomes both temp_face_id and a zero-based grid index, so goods_id 3 selects
     * cell 2 and sends face id 3. The template URL goes back through yanzheng_temp so its size and
     * face list are fetched again.
     */
    public void onSame() {
        HashMap<String, String> params = new HashMap<>();
        params.put("member_id", myApp.getMember_id());
        params.put("order_id", old_order_id);

        RemoteDataHandler.asyncPost("https://api.demo-studio.example/ai2026/a_default.php?commend=orderdetail", params, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                if (data.getCode() == 200) {
                    String json = data.getJson();
                    Log.e(TAG, "old_order_id----dismiss" + json);
                    try {
                        JSONObject jsonObject = new JSONObject(json);
                        face_url = jsonObject.getString("face_url");
                        temp_url = jsonObject.getString("wei_url");
                        // If any of these keys is missing the parse stops at that point, but a
                        // face_url read before the failure is still shown below.
                        mushiPosition = jsonObject.getInt("goods_id") - 1;
                        temp_face_id = jsonObject.getInt("goods_id");
                        mNanAdapter.setSeclection(mushiPosition);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // The old face URL is taken as already checked, so image_ok is set without
                    // running yanzheng.
                    if (!TextUtils.isEmpty(face_url)) {
                        Glide.with(AddPicActivity.this).load(face_url).transform(new CornerTransform(AddPicActivity.this, 12)).centerCrop().into(text_news_dell);
                        text_dell.setVisibility(View.GONE);
                        text_dell_go.setVisibility(View.VISIBLE);
                        text_news_dell.setVisibility(View.VISIBLE);
                        image_ok = true;
                    }
                    if (!TextUtils.isEmpty(temp_url)) {
                        yanzheng_temp(temp_url);
                    }
                    // Runs on every 200 answer, even when one of the two URLs is empty.
                    setBackground();
                }
            }
        });
        if (!TextUtils.isEmpty(temp_url)) {
            video_ok = true;
        }
        if (video_ok && image_ok) {
            setBackground();
        }
    }

    /**
     * Runs after every return from the picker, so refresh and info_member run again and the prices
     * and listeners are refreshed.
     */
    @Override
    public void onResume() {
        super.onResume();
        mAddPicActivity = this;
        refresh();
    }

    /**
     * Creates an OSS client that fetches temporary credentials from the given server, waits up to
     * 15 s to connect or read, runs at most 5 requests at once and retries a failed request twice.
     */
    public void initOSS(String endpoint, String bucket) {
        OSSAuthCredentialsProvider credentialProvider = new OSSAuthCredentialsProvider("https://api.demo-studio.example/sts/sts.php");
        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(15 * 1000); // 连接超时
        conf.setSocketTimeout(15 * 1000); // socket超时
        conf.setMaxConcurrentRequest(5); // 最大并发请求数
        conf.setMaxErrorRetry(2); // 失败后最大重试次数
        // oss为全局变量，endpoint是一个OSS区域地址
        mOss = new OSSClient(MyApp.getApplication(), endpoint, credentialProvider, conf);
        mBucket = bucket;
    }

    public void setCallbackAddress(String callbackAddress) {
        mCallbackAddress = callbackAddress;
    }

    /**
     * The member id and key must both be non-null, non-empty and not the text "null"; otherwise
     * the login screen opens with index_type "video" while this activity stays on the stack.
     */
    private void refresh() {
        if (myApp.getMember_id() != null && !myApp.getMember_id().equals("") && !myApp.getMember_id().equals("null")
                && myApp.getMember_key() != null && !myApp.getMember_key().equals("") && !myApp.getMember_key().equals("null")) {
            info_member();
        } else {
            Intent intent = new Intent(this, IndexActivity.class);
            intent.putExtra("index_type", "video");
            startActivity(intent);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Clears the static instance so pending network callbacks see null and stop, and resets the
     * job fields.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mAddPicActivity = null;
        video_ok = false;
        image_ok = false;
        made_ok = false;
        face_path = null;
        myface_id = null;
        face_url = null;
        temp_url = null;
        temp_path = null;
    }

    /**
     * Back is ignored while the loading overlay is shown and refused with a toast while made_ok is
     * set; only otherwise does backAction run.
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
     * Pops the top panel of the menu fragment before closing the screen, so an open help page is
     * closed first.
     */
    private void backAction() {
        Log.e(TAG, "backAction");
        // When the top panel is a fragment, the loading_fragment layer shown by defaultShow is
        // hidden as that panel is removed.
        if (null != mMenuFragment.getViewStack() && !mMenuFragment.getViewStack().isEmpty()) {
            Log.e(TAG, "backAction-----------1111");
            OtherMenuControlViewRouter.Panel panel = mMenuFragment.getViewStack().lastElement();
            if (panel.object instanceof BaseFragment) {
                Log.e(TAG, "backAction-----------2222");
                loading_fragment.setVisibility(View.GONE);
                Log.e(TAG, "backAction-----------7777" + mMenuFragment.popView());
                return;
            }
        }
        // popView returns false when nothing was removed, and only then does the activity finish.
        if (!mMenuFragment.popView()) {
            Log.e(TAG, "backAction------1-----3333");
            finish();
        }
    }

    /**
     * The picker returns result code 200 on success, not RESULT_OK; any other code leaves the
     * screen as it was.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case CROP_CHOOSE:
                // A local face file takes priority: it is uploaded and checked. Without one, a
                // myface_id from the picker reuses a face the server already knows, shown from
                // face_image and accepted at once.
                if (resultCode == 200) {
                    if (data != null) {
                        face_path = data.getStringExtra("image");
                        myface_id = data.getStringExtra("face_id");
                        String image = data.getStringExtra("face_image");
                        if (TextUtils.isEmpty(face_path) && TextUtils.isEmpty(myface_id)) {
                            return;
                        } else {
                            if (face_path != null) {
                                // The key is "upload/" plus the current time in ms, for example
                                // upload/1700000000000.png, so two picks in the same millisecond
                                // share a key.
                                face_objectName = "upload/" + System.currentTimeMillis() + ".png";
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Log.e(TAG, "startEdit");
                                        asyncPutImage(face_objectName, face_path);
                                    }
                                });
                                // The upload tip replaces both face labels until the check answers
                                // or the upload fails.
                                view_tip.setVisibility(View.VISIBLE);
                                text_dell.setVisibility(View.GONE);
                                text_dell_go.setVisibility(View.GONE);
                            } else if (myface_id != null) {
                                Glide.with(this).load(image).transform(new CornerTransform(this, 12)).centerCrop().into(text_news_dell);
                                text_dell.setVisibility(View.GONE);
                                text_dell_go.setVisibility(View.VISIBLE);
                                text_news_dell.setVisibility(View.VISIBLE);
                                image_ok = true;
                            }
                            // Only the myface_id branch can reach here with image_ok newly set;
                            // the upload branch sets it later in yanzheng.
                            if (video_ok && image_ok) {
                                setBackground();
                            }
                        }
                    }
                }
                break;
            case VIDEO_CHOOSE:
                // A template file is uploaded and then checked by yanzheng_temp, which also
                // replaces the width and height read here.
                if (resultCode == 200) {
                    if (data != null) {
                        temp_path = data.getStringExtra("image");
                        image_width = data.getStringExtra("width");
                        image_height = data.getStringExtra("height");
                        String image = data.getStringExtra("video_image");
                        // The pick is dropped only when both the file path and the preview image
                        // are empty.
                        if (TextUtils.isEmpty(temp_path) && TextUtils.isEmpty(image)) {
                            return;
                        } else {
                            if (temp_path != null) {
                                face_objectName = "upload/" + System.currentTimeMillis() + ".png";
                                pic_view_tip.setVisibility(View.VISIBLE);
                                pic_dell.setVisibility(View.GONE);
                                pic_dell_go.setVisibility(View.GONE);
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Log.e(TAG, "startEdit");
                                        asyncPutVideoAiNo(face_objectName, temp_path);
                                    }
                                });
                            }
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Loads membership data, sets the price label and then installs the three click listeners, so
     * the pick and send buttons do nothing until this first answer arrives. On a non-200 answer or
     * a parse error the listeners from an earlier call stay.
     */
    public void info_member() {
        HashMap<String, String> params = new HashMap<>();
        params.put("member_id", myApp.getMember_id());
        params.put("order_type", order_type);
        RemoteDataHandler.asyncPost("https://api.demo-studio.example/ai2026/a_default.php?commend=zhizuomemberdiy", params, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                if (data.getCode() == 200) {
                    String json = data.getJson();
                    try {
                        JSONObject jsonObject = new JSONObject(json);
                        member_ok = jsonObject.getString("member_ok");
                        member_order = jsonObject.getInt("member_order");
                        // Example: member_ok "0" and member_order 2 shows 3 uses left today;
                        // member_order 5 or more shows a price of 10 coins; member_ok "1" shows
                        // free. Any other member_ok leaves the label unchanged.
                        if (member_ok.equals("0") && member_order < 5) {
                            int num = 5 - member_order;
                            pay_price.setText("今日剩余" + num + "次");
                            shuoming.setVisibility(View.VISIBLE);
                        } else if (member_ok.equals("0") && member_order >= 5) {
                            pay_price.setText("10图币");
                            shuoming.setVisibility(View.VISIBLE);
                        } else if (member_ok.equals("1")) {
                            pay_price.setText("免费");
                            pay_price.setTextColor(ContextCompat.getColor(mAddPicActivity, R.color.nv));
                            shuoming.setVisibility(View.GONE);
                        }
                        add_face.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (!isFastClick()) {
                                    Intent intent = new Intent(AddPicActivity.this, PicturePickActivity.class);
                                    intent.putExtra("edit_type", order_type);
                                    intent.putExtra("crop_type", "1");
                                    startActivityForResult(intent, CROP_CHOOSE);
                                }
                            }
                        });
                        add_image.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Template picks are also blocked while isPut is true.
                                if (!isFastClick() && !isPut) {
                                    Intent intent = new Intent(AddPicActivity.this, PicturePickActivity.class);
                                    intent.putExtra("edit_type", "0");
                                    intent.putExtra("crop_type", "0");
                                    startActivityForResult(intent, VIDEO_CHOOSE);
                                }
                            }
                        });
                        // Checks the face before the template, so a user missing both sees the
                        // face message first.
                        activity_send_view.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (!isFastClick()) {
                                    if (!image_ok) {
                                        ToastWrapper.makeText(getApplicationContext(), "请先上传人脸图片").show();
                                        return;
                                    }
                                    if (!video_ok) {
                                        ToastWrapper.makeText(getApplicationContext(), "请先上传图片模板").show();
                                        return;
                                    }
                                    // If member_ok is neither "1" nor "0", the tap passes both
                                    // checks but starts nothing.
                                    if (member_ok.equals("1")) {
                                        startEdit();
                                    } else if (member_ok.equals("0") && member_order < 5) {
                                        startEdit();
                                    } else if (member_ok.equals("0") && member_order >= 5) {
                                        pay_Find();
                                    }
                                }
                            }
                        });
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * With fewer than 10 coins on record a confirmation dialog appears first and only the "yes_ok"
     * answer goes on to payment; with 10 or more, payment starts at once. The overlay switches to
     * the spinner in both paths.
     */
    public void pay_Find() {
        // The points value stored in MyApp is parsed as an int here.
        if (Integer.valueOf(myApp.getMember_points()).intValue() < 10) {
            new BottomDialogDemo(this, this) {

                @Override
                public void onConfirm(final String index_type) {
                    if (index_type.equals("yes_ok")) {
                        loading.setVisibility(View.VISIBLE);
                        mDownload.setVisibility(View.GONE);
                        progressBar.setVisibility(View.VISIBLE);
                        zhifutubi();
                    }
                }
            }.show();
        } else {
            loading.setVisibility(View.VISIBLE);
            mDownload.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
            zhifutubi();
        }
    }

    /**
     * Charges 10 coins for this job type. On code 200 with a non-"0" member_id, it stores the log
     * id for mFace_diy, disables the send button and starts the job. Any other code, a "0"
     * member_id or a parse error falls through to the failure steps at the end.
     */
    public void zhifutubi() {
        // Set before the request so back presses are refused while the payment is in flight. It is
        // cleared when the payment is refused or fails.
        made_ok = true;
        HashMap<String, String> params = new HashMap<>();
        params.put("sign", myApp.getMember_key());
        params.put("member_id", myApp.getMember_id());
        params.put("zhifu_type", order_type);
        params.put("zhifu_price", "10");

        RemoteDataHandler.asyncPost("https://api.demo-studio.example/ai2026/a_video.php?commend=tempzhifu", params, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                if (data.getCode() == 200) {
                    String json = data.getJson();
                    try {
                        JSONObject jsonObject = new JSONObject(json);
                        String member_id = jsonObject.getString("member_id");
                        String log_id = jsonObject.getString("log_id");
                        // The stored balance is updated from the answer before member_id is
                        // checked, so a refused payment still refreshes it.
                        myApp.setMember_points(jsonObject.getString("member_points"));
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
                // Shared failure path: clears made_ok so back works again and hides the overlay.
                made_ok = false;
                loading.setVisibility(View.GONE);
                ToastWrapper.makeText(getApplicationContext(), "图币支付失败").show();
            }
        });
    }

    /**
     * Shows the overlay with the progress circle in place of the spinner at 1 % and then submits.
     * Called from the UI thread, runOnUiThread runs the action immediately, so mFace_diy starts
     * before this method returns.
     */
    public void startEdit() {
        num = 1;
        loading.setVisibility(View.VISIBLE);
        mDownload.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        // The circle then moves to 6 % when mFace_diy adds its 5.
        mDownload.setProgress(num);
        new_index.setText("开始提交数据");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.e(TAG, "startEdit");
                mFace_diy();
            }
        });
    }

    /**
     * Uploads a face file to the bucket and, on success, sends its public URL to yanzheng. An
     * empty key or a missing file returns before any request is made. Failure restores the label
     * that matches whether an earlier face was accepted.
     */
    public void asyncPutImage(final String object, String localFile) {
        // Every upload builds a new client and sets the callback address again before the request.
        initOSS("https://oss-cn-shanghai.aliyuncs.com", "demo-bucket");
        setCallbackAddress("https://api.demo-studio.example/callback.php");
        // Sets the job progress circle to 10 while the face uploads.
        mDownload.setProgress(10);
        if (object.equals("")) {
            Log.e(TAG, "ObjectNull");
            return;
        }
        File file = new File(localFile);
        if (!file.exists()) {
            Log.e(TAG, "FileNotExist");
            Log.e(TAG, localFile);
            return;
        }
        PutObjectRequest put = new PutObjectRequest(mBucket, object, localFile);
        // 设置文件Crc64校验
        put.setCRC64(OSSRequest.CRC64Config.YES);
        // 设置上传回调参数，可选
        if (mCallbackAddress != null) {
            // 传入对应的上传回调参数
            put.setCallbackParam(new HashMap<String, String>() {
                {
                    // OSS replaces the ${object} placeholder with the stored key, so the callback
                    // body reads filename=upload/....png.
                    put("callbackUrl", mCallbackAddress);
                    put("callbackBody", "filename=${object}");
                }
            });
        }

        // 异步上传
        mOss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            // OSS calls back on a worker thread, so the view work is posted to the UI thread.
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        // The public URL is the fixed bucket host plus the object key; it becomes
                        // face_url once face detection accepts it.
                        String uploadedUrl = "https://demo-bucket.oss.example/" + object;
                        Log.e(TAG, "上传成功");
                        yanzheng(uploadedUrl);
                    }
                });
            }

            // With image_ok set, the done label for the earlier face returns; otherwise the empty
            // pick label returns.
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
     * Sends an uploaded face URL to the server for checking. On code 200 it stores myface_id and
     * face_url, shows the local file, sets image_ok and enables sending if the template is ready.
     * Any other code keeps an earlier accepted face and clears face_url only when no face was
     * accepted.
     */
    public void yanzheng(String video_images) {
        HashMap<String, String> params = new HashMap<>();
        params.put("pic", video_images);
        params.put("member_id", myApp.getMember_id());
        params.put("type_id", order_type);
        RemoteDataHandler.asyncLoginPost("https://api.demo-studio.example/ai2026new/face_detect.php", params, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                // A 200 answer without myface_id throws before image_ok changes, so the upload tip
                // stays visible.
                if (data.getCode() == 200) {
                    String json = data.getJson();
                    try {
                        JSONObject jsonObject = new JSONObject(json);
                        myface_id = jsonObject.getString("myface_id");
                        text_dell.setVisibility(View.GONE);
                        text_dell_go.setVisibility(View.VISIBLE);
                        view_tip.setVisibility(View.GONE);
                        // The preview loads from the local file, not from the uploaded URL.
                        Glide.with(AddPicActivity.this).load(face_path).transform(new CornerTransform(AddPicActivity.this, 12)).centerCrop().into(text_news_dell);
                        face_url = video_images;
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
                        // On rejection, a face accepted earlier stays shown and usable with its
                        // face_url; the rejected upload never becomes face_url.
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
     * Same upload steps as asyncPutImage, but for the template picture; success goes to
     * yanzheng_temp and failure restores the template labels based on video_ok.
     */
    public void asyncPutVideoAiNo(final String object, String localFile) {
        initOSS("https://oss-cn-shanghai.aliyuncs.com", "demo-bucket");
        setCallbackAddress("https://api.demo-studio.example/callback.php");
        // Sets the job progress circle to 10 while the template uploads.
        mDownload.setProgress(10);
        if (object.equals("")) {
            Log.e(TAG, "ObjectNull");
            return;
        }
        File file = new File(localFile);
        if (!file.exists()) {
            Log.e(TAG, "FileNotExist");
            Log.e(TAG, localFile);
            return;
        }
        PutObjectRequest put = new PutObjectRequest(mBucket, object, localFile);
        // 设置文件Crc64校验
        put.setCRC64(OSSRequest.CRC64Config.YES);
        // 设置上传回调参数，可选
        if (mCallbackAddress != null) {
            // 传入对应的上传回调参数
            put.setCallbackParam(new HashMap<String, String>() {
                {
                    // OSS replaces ${object} with the stored key here as well.
                    put("callbackUrl", mCallbackAddress);
                    put("callbackBody", "filename=${object}");
                }
            });
        }

        // 异步上传
        mOss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            // Posted to the UI thread for the same reason as the face upload.
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        // The template URL is built the same way and must point to the uploaded
                        // object for face_pic_detect to read it; it becomes temp_url once the
                        // check accepts it.
                        String uploadedUrl = "https://demo-bucket.oss.example/" + object;
                        Log.e(TAG, "上传成功" + "==============temp_url=============" + uploadedUrl);
                        yanzheng_temp(uploadedUrl);
                    }
                });
            }

            // With video_ok set, the earlier template stays shown as done; otherwise the empty
            // pick label returns.
            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                runOnUiThread(() -> {
                    pic_view_tip.setVisibility(View.GONE);
                    pic_dell.setVisibility(video_ok ? View.GONE : View.VISIBLE);
                    pic_dell_go.setVisibility(video_ok ? View.VISIBLE : View.GONE);
                    ToastWrapper.makeText(getApplicationContext(), "图片上传失败").show();
                });
            }
        });
    }

    /**
     * Checks a template URL on the server. On code 200 it clears the face grid, stores ai_type and
     * the size, shows the template, sets temp_url and video_ok, and fills the grid when ai_type is
     * "1". Any other code keeps an earlier accepted template, and clears temp_url only when none
     * was accepted.
     */
    public void yanzheng_temp(String video_images) {
        HashMap<String, String> params = new HashMap<>();
        params.put("pic", video_images);
        params.put("member_id", myApp.getMember_id());

        RemoteDataHandler.asyncLoginPost("https://api.demo-studio.example/ai2026new/face_pic_detect.php", params, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                Log.e(TAG, "vip_dialog!----dismiss================" + data);
                if (data.getCode() == 200) {
                    String json = data.getJson();
                    // The grid is emptied before parsing, so a 200 answer that fails to parse
                    // leaves an empty grid while video_ok keeps its old value.
                    mEditEntityList.clear();
                    mNanAdapter.notifyDataSetChanged();
                    try {
                        JSONObject jsonObject = new JSONObject(json);
                        ai_type = jsonObject.getString("duolian");
                        // The server's size replaces the width and height from the picker; these
                        // are the values mFace_diy sends.
                        image_width = jsonObject.getString("width");
                        image_height = jsonObject.getString("height");
                        pic_dell.setVisibility(View.GONE);
                        pic_dell_go.setVisibility(View.VISIBLE);
                        pic_view_tip.setVisibility(View.GONE);
                        Glide.with(AddPicActivity.this).load(video_images).transform(new CornerTransform(AddPicActivity.this, 12)).centerCrop().into(pic_news_dell);
                        temp_url = video_images;
                        video_ok = true;
                        // Only multi-face templates carry picface, a JSON array string that
                        // showTextDesc turns into grid cells.
                        if (ai_type.equals("1")) {
                            String picface = jsonObject.getString("picface");
                            showTextDesc(picface);
                        }
                        // Enables sending only when the face was accepted first; otherwise
                        // yanzheng does it later.
                        if (image_ok) {
                            setBackground();
                        }
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                } else {
                    runOnUiThread(() -> {
                        pic_view_tip.setVisibility(View.GONE);
                        if (video_ok) {
                            pic_dell.setVisibility(View.GONE);
                            pic_dell_go.setVisibility(View.VISIBLE);
                        } else {
                            temp_url = null;
                            pic_dell.setVisibility(View.VISIBLE);
                            pic_dell_go.setVisibility(View.GONE);
                        }
                        ToastWrapper.makeText(getApplicationContext(), "人脸校验失败").show();
                    });
                }
            }
        });
    }

    /**
     * Parses a JSON array string of faces, sorts them by face_id ascending and adds a grid cell
     * for each one with a face_image. Example: ids 3, 1, 2 become cells for 1, 2, 3. A missing or
     * non-integer face_id in any element throws in the first loop, before any cell is added, so
     * the grid stays empty.
     */
    public void showTextDesc(String desc) {
        try {
            JSONArray jsonArray = new JSONArray(desc);
            // 提取对象，并将其放入列表中进行排序
            List<Integer> faceIds = new ArrayList<>();
            List<JSONObject> objects = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                faceIds.add(jsonObject.getInt("face_id"));
                objects.add(jsonObject);
            }
            // 根据"face_id"参数进行排序
            Collections.sort(objects, new Comparator<JSONObject>() {
                @Override
                public int compare(JSONObject o1, JSONObject o2) {
                    try {
                        int id1 = o1.getInt("face_id");
                        int id2 = o2.getInt("face_id");
                        // Plain subtraction gives the ascending order; the ids are assumed to be
                        // small.
                        return id1 - id2;
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    return 0;
                }
            });
            // 逐个处理排序后的对象
            for (JSONObject jsonObject : objects) {
                // Entries without face_image are left out, so cell positions need not match
                // face_id minus 1.
                if (jsonObject.has("face_image")) {
                    String face_image = jsonObject.getString("face_image");
                    String face_id = jsonObject.getString("face_id");
                    // The face_id string is stored as the cell's code; a tap parses it back into
                    // temp_face_id.
                    mEditEntityList.add(new ItemEntity("4:3", face_image, 1, face_id));
                    mNanAdapter.notifyDataSetChanged();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts every gathered value as one job: template, chosen face id, payment log id, size, face
     * id and face URL, plus from_id and old_order_id. Values never set, such as myface_id when the
     * face came from an old order, go in as null. A 200 answer changes nothing here, so the
     * overlay and made_ok stay until stopEdit and stopEditOrder run.
     */
    public void mFace_diy() {
        new_index.setText("执行任务提交中");
        // Moves the circle from 1 to 6 to show that the job has been sent.
        num += 5;
        mDownload.setProgress(num);
        // 将任务提交给后台
        HashMap<String, String> params = new HashMap<>();
        // ai_type tells the server whether temp_face_id picks one face out of several.
        params.put("ai_type", ai_type);
        params.put("from_id", from_id);
        params.put("old_order_id", old_order_id);
        params.put("temp_url", temp_url);
        params.put("temp_face_id", temp_face_id + "");
        params.put("pay_log_id", pay_log_id);
        params.put("image_width", image_width);
        params.put("image_height", image_height);
        params.put("myface_id", myface_id);
        params.put("face_url", face_url);
        params.put("member_id", myApp.getMember_id());
        // The mAddPicActivity check lets an answer that arrives after onDestroy or stopEditOrder
        // be ignored.
        RemoteDataHandler.asyncLoginPost("https://api.demo-studio.example/ai2026new/face_pic_huo.php", params, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                if (mAddPicActivity == null) {
                    return;
                }
                Log.e(TAG, "startEdit----------------" + data);
                // Any answer other than 200 resets the overlay and made_ok; one with a server
                // message in ad_name shows it and disables the send button again.
                if (data.getCode() != 200) {
                    // The error body is expected to hold ad_name; when it does, its text is shown
                    // and the send button is disabled as well.
                    String json = data.getJson();
                    try {
                        JSONObject jsonObject = new JSONObject(json);
                        String ad_name = jsonObject.getString("ad_name");
                        runOnUiThread(() -> {
                            loading.setVisibility(View.GONE);
                            made_ok = false;
                            setBoBackground();
                            ToastWrapper.makeText(getApplicationContext(), ad_name).show();
                        });
                    } catch (JSONException e1) {
                        // Without a readable ad_name, the overlay and made_ok are reset but the
                        // send button stays enabled, so the user can retry.
                        e1.printStackTrace();
                        runOnUiThread(() -> {
                            loading.setVisibility(View.GONE);
                            made_ok = false;
                            ToastWrapper.makeText(getApplicationContext(), "任务提交失败").show();
                        });
                    }
                }
            }
        });
    }

    /**
     * Active style: enabled, with a colored background and white text.
     */
    private void setBackground() {
        activity_send_view.setEnabled(true);
        activity_send_view.setBackground(ContextCompat.getDrawable(MyApp.getApplication(), R.drawable.bg_circle_gray_nv));
        activity_send.setTextColor(MyApp.getApplication().getResources().getColor(R.color.white));
    }

    /**
     * Inactive style, matching the state set in onCreate; it reads resources through
     * mAddPicActivity, which has to be non-null here.
     */
    private void setBoBackground() {
        activity_send_view.setEnabled(false);
        activity_send_view.setBackground(ContextCompat.getDrawable(mAddPicActivity, R.drawable.bg_circle_gray_nan));
        activity_send.setTextColor(mAddPicActivity.getResources().getColor(R.color.ciyao));
    }

    /**
     * Shows the help page for this job type in the menu fragment's first slot; back removes it
     * through backAction.
     */
    public void showHelpFragment(String order_type) {
        mMenuFragment.showFragment(0, HelpFragment.newInstance(order_type));
    }

    /**
     * Shows the layer that backAction hides when a fragment panel is popped.
     */
    public void defaultShow() {
        loading_fragment.setVisibility(View.VISIBLE);
    }

    /**
     * Finishes the progress animation once the job is done elsewhere, then hands cutEventId to
     * stopEditOrder. It does nothing once mAddPicActivity is null, so calls after the screen
     * closed are ignored.
     */
    public void stopEdit(String cutEventId) {
        if (mAddPicActivity == null) {
            return;
        }
        // num is written from this worker thread while the UI thread may read it.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Runs on its own thread so the 50 ms sleeps do not block the UI. Thirty steps
                // from 70 to 99 take about 1.5 s. Each progress update posted to the UI thread
                // shows the value it was posted with, and the order is closed from the update
                // of 99.
                for (int i = 70; i < 100; i++) {
                    num = i;
                    final int progress = i;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mDownload.setProgress(progress);
                            if (progress == 99) {
                                stopEditOrder(cutEventId);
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
     * Ends the job on the UI thread: clears the flags and the static instance, hides the overlay,
     * passes the event id to MainActivity and closes the screen. Clearing the instance first makes
     * later stopEdit, stopEditOrder and mFace_diy callbacks return early.
     */
    public void stopEditOrder(String cutEventId) {
        if (mAddPicActivity == null) {
            return;
        }
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                made_ok = false;
                image_ok = false;
                mAddPicActivity = null;
                loading.setVisibility(View.GONE);
                // Runs before finish, so MainActivity receives the event while this activity is
                // still closing.
                MainActivity.handleCutEvent(cutEventId);
                finish();
            }
        });
    }

    // Item点击监听
    public interface OnItemClickListener {
        /**
         * Receives the adapter position bound to the tapped cell.
         */
        void onItemClick(int position);
    }

    /**
     * Grid adapter over the activity's shared list; it only marks the cell whose position equals
     * index, and selection changes reach the screen only after the caller notifies the adapter.
     */
    public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.ViewHolder> {
        private OnItemClickListener onItemClickListener;
        private List<ItemEntity> list;
        private Context context;
        /**
         * Selected position; -1 or an index past the list end highlights nothing.
         */
        private int index;

        public RecyclerViewAdapter(Context context, int index, List<ItemEntity> data, OnItemClickListener onItemClickListener) {
            this.context = context;
            this.list = data;
            this.index = index;
            this.onItemClickListener = onItemClickListener;
        }

        /**
         * Only stores the index; initView's click handler calls notifyDataSetChanged afterwards,
         * while onSame relies on the next rebind.
         */
        public void setSeclection(int position) {
            index = position;
        }

        @Override
        public RecyclerViewAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.image_pic_entry_item, parent, false);
            return new ViewHolder(view);

        }

        /**
         * Uses the position captured at bind time for the click, so the whole grid has to be
         * rebound after the list changes.
         */
        @Override
        public void onBindViewHolder(RecyclerViewAdapter.ViewHolder holder, int position) {
            // 根據 position 拿取相對應 list 資料
            holder.bind(list.get(position), position, onItemClickListener);
        }

        // 回傳 ItemCount 資料
        @Override
        public int getItemCount() {
            return list.size();
        }

        // 主要來降低查詢成本
        public class ViewHolder extends RecyclerView.ViewHolder {
            private RoundedImageView mItemImg;
            private RelativeLayout mSelect_state;

            /**
             * Finds the image and the selection layer once, so bind only updates them.
             */
            public ViewHolder(View itemView) {
                super(itemView);
                initView(itemView);
            }

            /**
             * Loads the cell image with full disk caching and a fallback drawable on error, sets
             * the selected state by comparing position with index, and sends taps to the listener.
             */
            public void bind(ItemEntity data, final int position, final OnItemClickListener listener) {
                Glide.with(MyApp.getContext()).load(data.mIconId).diskCacheStrategy(DiskCacheStrategy.ALL).error(R.drawable.icon_seban).into(mItemImg);
                if (index == position) {
                    mSelect_state.setSelected(true);
                } else {
                    mSelect_state.setSelected(false);
                }
                // A new listener is set on every bind, so a reused view reports its latest
                // position.
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onItemClick(position);
                    }
                });
            }

            private void initView(View view) {
                mItemImg = view.findViewById(R.id.img_item);
                mSelect_state = view.findViewById(R.id.bg_select_state);
            }
        }
    }

    /**
     * One face cell in the grid.
     */
    public class ItemEntity {
        public String mTitle;
        /**
         * Image URL loaded into the cell.
         */
        public String mIconId;
        public int mType;
        /**
         * The face_id as text; the tap handler parses it with Integer.parseInt, so it has to be a
         * whole number.
         */
        public String mCode;

        public ItemEntity(String title, String icon, int type, String code) {
            mTitle = title;
            mIconId = icon;
            mType = type;
            mCode = code;
        }
    }
}
