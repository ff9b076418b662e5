/*
 * Collects text and a phone number together with one image and posts them to the server, uploading
 * the image to OSS first when needed. onCreate reads order_id, goods_id and a preset image string
 * from the launch intent and wires the views; tapping the image opens a picker whose result
 * replaces scomm_picimage. The submit listener checks login, text and image, shows the loading
 * overlay, then either calls uploadPic, which sets up the client through initOSS and
 * setCallbackAddress before an asynchronous put, or goes straight to onUploadResult.
 * onUploadResult posts the form and, on success, broadcasts and closes.
 */
package com.quarivia.dou.android.ui.news;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;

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
import com.quarivia.dou.android.handler.RemoteDataHandler;
import com.quarivia.dou.android.modle.ResponseData;
import com.quarivia.dou.android.ui.common.utils.ToastWrapper;
import com.quarivia.dou.android.ui.mediapick.activity.PicturePickActivity;
import com.quarivia.dou.android.utils.CornerTransform;
import com.quarivia.dou.android.utils.StatusBarUtil;
import com.quarivia.dou.android.view.RoundTextView;

import java.util.HashMap;

/**
 * Form that submits text, a phone number and an image. The image is uploaded to OSS first when
 * neither order_id nor goods_id was passed in, or when the user picked a new image.
 */
public class AddBaoMainActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG =AddBaoMainActivity.class.getSimpleName();
    private ImageView ad;


    //选择图片返回
    private static final int CROP_CHOOSE = 4;



    protected int mScreenWidth;
    protected int mScreenHeight;
    /**
     * Current image: starts as the video_image extra, may be null, and is replaced by the picker's
     * path in onActivityResult; the submit check compares it with the extra again to decide
     * whether an upload is needed.
     */
    private  String scomm_picimage;
    private MyApp myApp;
    /**
     * Both ids come straight from the intent and may be null; they are posted as they are in
     * onUploadResult.
     */
    private String order_id;
    private String goods_id;
    private EditText  eTusertel;
    private RoundTextView  btn_ok;
    private ImageView  btn_back_id;
    // 上传结果的Callback地址
    private String mCallbackAddress;
    // OSS Bucket Name
    private String mBucket;
    /**
     * Null until initOSS runs; uploadPic calls initOSS each time, so every upload builds a fresh
     * client.
     */
    private OSS  mOss ;
    private EditText  add_content;
    /**
     * Shown only after the login, text and image checks in the submit listener all pass.
     */
    private RelativeLayout loading;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById below, otherwise those lookups return
        // null.
        setContentView(R.layout.activity_baoselectimg);
        Toolbar toolbar = findViewById(R.id.toolbar);
        //沉浸式状态栏
        StatusBarUtil.immersive(this);
        //沉浸式状态栏 状态栏 bar 高度填充
        StatusBarUtil.setPaddingSmart(this, toolbar);
        myApp=(MyApp)getApplication();
        Intent mIntent =getIntent();
        order_id=mIntent.getStringExtra("order_id");
        goods_id=mIntent.getStringExtra("goods_id");
        scomm_picimage=mIntent.getStringExtra("video_image");
        eTusertel=(EditText)findViewById(R.id.et_usertel);
        btn_ok=(RoundTextView) findViewById(R.id.btn_ok);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        mScreenWidth = dm.widthPixels;
        mScreenHeight = dm.heightPixels;
        add_content=(EditText)findViewById(R.id.add_content);
        ad=(ImageView) findViewById(R.id.ad);
        loading  = (RelativeLayout) findViewById(R.id.loading);
        // This registration is replaced by the later setOnClickListener on btn_ok, so submit
        // clicks never reach the Activity's onClick.
        btn_ok.setOnClickListener(this);
        btn_back_id=(ImageView)findViewById(R.id.btn_back_id);
        btn_back_id.setOnClickListener(this);
        if (!TextUtils.isEmpty(scomm_picimage)) {
            // Shows the preset image scaled to 200 by 200 with rounded corners; nothing is loaded
            // when no preset was passed.
            Glide.with(AddBaoMainActivity.this).load(scomm_picimage).override(200,200).transform(new CornerTransform(AddBaoMainActivity.this, 10)).centerCrop().into(ad);
        }
        ad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent= new Intent(AddBaoMainActivity.this, PicturePickActivity.class);
                intent.putExtra("edit_type","0");
                intent.putExtra("crop_type","2");
                // Request code CROP_CHOOSE is what onActivityResult matches to accept the picked
                // image.
                startActivityForResult(intent, CROP_CHOOSE);
            }
        });
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideInputKeyboard();
                // Login counts only when both member id and key are non-null, non-empty and not
                // the literal text null; e.g. a key stored as "null" shows the not-logged-in
                // toast.
                if (myApp.getMember_id()!=null&& !myApp.getMember_id().equals("") && !myApp.getMember_id().equals("null")
                        && myApp.getMember_key()!=null&& !myApp.getMember_key().equals("")&& !myApp.getMember_key().equals("null")  ) {
                    String scomm_content= add_content.getText().toString();
                    if (scomm_content!=null && !"".equals(scomm_content) && !"null".equals(scomm_content))  {

                        if (scomm_picimage!=null && !"".equals(scomm_picimage) && !"null".equals(scomm_picimage))  {
                            // The overlay is hidden again in the upload failure callback or in
                            // the response handling of onUploadResult.
                            loading.setVisibility(View.VISIBLE);
                            // With an order or goods id, the preset image string is posted as the image
                            // address without uploading. A newly picked image is always uploaded.
                            if( (TextUtils.isEmpty(order_id) && TextUtils.isEmpty(goods_id)) || !scomm_picimage.equals(getIntent().getStringExtra("video_image"))){
                                // Example: goods_id is set and the user never picked an image, so
                                // scomm_picimage still equals the extra and the else branch posts
                                // it directly; after a pick the strings differ and this upload
                                // runs.
                                uploadPic(scomm_picimage);
                            }else{
                                onUploadResult(scomm_picimage);
                            }

                        }else{
                            ToastWrapper.makeText(getApplicationContext(), "请先上传图片").show();
                        }

                    }else{
                        ToastWrapper.makeText(getApplicationContext(), "图片内容不能为空").show();
                    }

                }else{
                    ToastWrapper.makeText(getApplicationContext(), "您还没有登陆").show();

                }
            }
        });


    }
    /**
     * Uploads the file at mUploadFilePath under a time-based object name; on success the object's
     * public address goes to onUploadResult, on failure the overlay is hidden and a toast shown.
     * Returns early with a toast when the path is empty.
     */
    private void uploadPic( final  String mUploadFilePath) {
        // 上传文件
        if (TextUtils.isEmpty(mUploadFilePath)) {

            toastMessage("请先选择文件");
            return;
        }
        // Must run before the request is built, since the request reads mBucket and the put uses
        // mOss.
        initOSS("https://oss-cn-shanghai.aliyuncs.com", "example-bucket");

         setCallbackAddress("https://app.sample-site.example/callback.php");

        // Object key is the fixed folder prefix, a slash, the current epoch milliseconds and .png;
        // the same key is reused in the address passed to onUploadResult.
        final String objectName ="tuyinjianyi"+"/"+System.currentTimeMillis()+".png";
        PutObjectRequest       mPut = new PutObjectRequest(mBucket, objectName, mUploadFilePath);
        // 采用CRC校验上传的内容
        mPut.setCRC64(OSSRequest.CRC64Config.YES);
        // Always true here because setCallbackAddress ran just above; when set, the storage
        // service calls that address after saving the object.
        if (mCallbackAddress != null) {
            // 传入对应的上传回调参数
            mPut.setCallbackParam(new HashMap<String, String>() {
                {
                    // The ${object} text is left unexpanded by Java and filled in by the service
                    // with the stored object's name.
                    put("callbackUrl", mCallbackAddress);
                    //callbackBody可以自定义传入的信息
                    put("callbackBody", "filename=${object}");
                }
            });
        }
        mPut.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, final long currentSize, final long totalSize) {
                // Percentage as a long with integer division, e.g. 512 of 2048 bytes gives 25.
                final long progress = currentSize * 100 / totalSize;
                uiAction(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
            }
        });
        // The completion callbacks hand their view and toast work to uiAction rather than touching
        // views directly.
        mOss.asyncPutObject(mPut, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {

            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {

                uiAction(new Runnable() {
                    @Override
                    public void run() {
                        // Builds the address from the bucket's public host plus objectName, so it
                        // matches the key uploaded above.
                        onUploadResult("https://example-bucket.oss-cn-shanghai.aliyuncs.com/"+objectName);
                    }
                });


            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                uiAction(new Runnable() {
                    @Override
                    public void run() {
                        // Hiding the overlay lets the user press submit again; scomm_picimage is
                        // unchanged, so a retry uploads the same file.
                        loading.setVisibility(View.GONE);
                        ToastWrapper.makeText(getApplicationContext(), "上传失败").show();
                    }
                });
            }
        });

    }

    @Override
    public void onClick(View v) {
        // Back simply finishes without saving anything; other ids fall through with no action.
        switch (v.getId()){
            case R.id.btn_back_id:
                finish();
                break;
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case CROP_CHOOSE:
                // The picker signals success with result code 200, not RESULT_OK; any other code
                // or a null intent keeps the current image.
                if (resultCode == 200 && data != null) {
                    String imagePath = data.getStringExtra("image");
                    Log.e("jiejie", " -----MainActivity------" + imagePath);
                    // Stored for the submit listener; Glide below shows it without the 200 by 200
                    // size limit used in onCreate.
                    scomm_picimage=imagePath;
                    Glide.with(this).load(imagePath).transform(new CornerTransform(AddBaoMainActivity.this, 10)).centerCrop().into(ad);
                }
                break;
        }
    }


    public String getString(String s) {
        if(s == null){
            return "";
        }
        return null;
    }
    @Override
    protected void onRestart() {
        super.onRestart();
    }

    public void hideInputKeyboard(){
        InputMethodManager imm = (InputMethodManager)getSystemService(
                Context.INPUT_METHOD_SERVICE);
        // Hides the keyboard only when some view has focus, the input manager is active and the
        // focused view has a window token; otherwise nothing happens.
        if (null != this.getCurrentFocus()) {
            /**
             * 隐藏软键盘
             */
            if (imm.isActive() && getCurrentFocus()!=null){
                if (getCurrentFocus().getWindowToken()!=null) {
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        }
    }

    /**
     * 初始化OSS，需要endpoint和Bucket
     *
     * @param endpoint：https://oss-cn-shanghai.aliyuncs.com
     * @param bucket:example-bucket
     */
    public void initOSS(String endpoint, String bucket) {

        // The provider obtains temporary credentials from the server endpoint passed here.
        OSSAuthCredentialsProvider ossCredentialProvider = new OSSAuthCredentialsProvider("https://app.sample-site.example/sts/sts.php");
        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(15 * 1000); // 连接超时15秒
        conf.setSocketTimeout(15 * 1000); // socket超时15秒
        conf.setMaxConcurrentRequest(5); // 最大并发请求数5个
        conf.setMaxErrorRetry(2); // 失败后最大重试次数2次
        mOss = new OSSClient(MyApp.getApplication(),endpoint, ossCredentialProvider, conf);
        mBucket = bucket;
    }
    public void setCallbackAddress(String address) {
        mCallbackAddress = address;
    }

    /**
     *上传图片的结果 onUploadResult
     * @param res：图片地址
     */
    public void onUploadResult(String res) {
        // Form fields are read when this runs, after any upload, so edits made during the upload
        // are sent.
        String add_content1=add_content.getText().toString();
        String et_usertel=eTusertel.getText().toString();

        HashMap<String, String> map = new HashMap<String, String>();
        map.put("scomm_content", add_content1);
        // res is either the uploaded object's address or, with an order or goods id and no new
        // pick, the preset image string.
        map.put("scomm_pic",res);
        map.put("order_id",order_id);
        map.put("goods_id",goods_id);
        map.put("et_usertel",et_usertel);
        map.put("member_id",myApp.getMember_id());
        // The member key is sent under the sign parameter name; both values were checked non-empty
        // at submit.
        map.put("sign",myApp.getMember_key());
        RemoteDataHandler.asyncPost("https://app.sample-site.example/ai2026/a_infos.php?commend=addnews", map, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                Log.e(TAG," -----MainActivity------"+data);
                // Only code 200 with body "true" sends the broadcast. Any other body or any
                // non-200 code hides the overlay and reports the failure.
                if(data.getCode()==200) {
                    String json=data.getJson();
                    // Comparison is exact and case-sensitive, so a body such as TRUE or true with
                    // surrounding spaces takes the failure branch.
                    if(json.equals("true")) {
                        loading.setVisibility(View.GONE);
                        ToastWrapper.makeText(getApplicationContext(), "提交成功，我们会尽快处理").show();
                        //发送广播
                        Intent intent = new Intent("com.quarivia.dou.android");
                        sendBroadcast(intent);
                        // Closes the form only on success; failures leave it open with the entered
                        // data for a retry.
                        finish();
                    }else{
                        loading.setVisibility(View.GONE);
                        ToastWrapper.makeText(getApplicationContext(), "提交失败，请重试").show();
                    }
                }else {
                    loading.setVisibility(View.GONE);
                    ToastWrapper.makeText(getApplicationContext(), "提交失败，请重试").show();
                }

            }
        });
    }
}
