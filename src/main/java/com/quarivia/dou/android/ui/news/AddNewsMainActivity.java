/*
 * Screen where a signed-in user picks an image, enters text and a phone number, and submits them
 * as one news entry. Tapping the image opens a picker, and onActivityResult keeps the chosen file
 * path in scomm_picimage and shows a preview. Submitting checks login, text and image, then
 * uploadPic sends the file to OSS asynchronously. On upload success, onUploadResult posts the
 * text, phone, object URL and member credentials to the server. A "true" reply broadcasts an
 * intent and closes the screen; the loading overlay stays visible from submit until the server or
 * OSS reports back.
 */
package com.quarivia.dou.android.ui.news;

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

public class AddNewsMainActivity extends BaseActivity implements View.OnClickListener {
    private EditText add_content;
    private ImageView ad;
    private RelativeLayout loading;
    /**
     * Request code for the picker; onActivityResult acts only on results carrying this code.
     */
    private static final int CROP_CHOOSE = 4;
    private ImageView btn_back_id;
    private RoundTextView btn_ok;
    private EditText  eTusertel;
    protected int mScreenWidth;
    protected int mScreenHeight;
    /**
     * Local path of the picked image, set in onActivityResult; the submit handler refuses to
     * upload while it is null, empty or the literal "null".
     */
    private String scomm_picimage;
    private static final String TAG = AddNewsMainActivity.class.getSimpleName();
    private MyApp myApp;
    private String mBucket;
    private String mCallbackAddress;
    /**
     * OSS client rebuilt by initOSS on every upload, together with mBucket and mCallbackAddress.
     */
    private OSS mOss;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selectimg);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        StatusBarUtil.immersive(this);
        StatusBarUtil.setPaddingSmart(this, toolbar);

        myApp = (MyApp) getApplication();
        eTusertel = (EditText) findViewById(R.id.et_usertel);
        btn_ok = (RoundTextView) findViewById(R.id.btn_ok);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        mScreenWidth = dm.widthPixels;
        mScreenHeight = dm.heightPixels;
        add_content = findViewById(R.id.add_content);
        ad = findViewById(R.id.ad);
        loading = findViewById(R.id.loading);
        btn_ok.setOnClickListener(this);
        btn_back_id = findViewById(R.id.btn_back_id);
        btn_back_id.setOnClickListener(this);
        // The extras tell PicturePickActivity which edit and crop mode to use; the result returns
        // through onActivityResult with CROP_CHOOSE.
        ad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AddNewsMainActivity.this, PicturePickActivity.class);
                intent.putExtra("edit_type", "0");
                intent.putExtra("crop_type", "2");
                startActivityForResult(intent, CROP_CHOOSE);
            }
        });
        // Replaces the listener set on btn_ok earlier in onCreate, so the activity-level onClick
        // never receives taps from this button.
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideInputKeyboard();
                // Login counts as missing when either the member id or the key is null, empty or
                // the string "null".
                if (myApp.getMember_id() ==null ||myApp.getMember_id().equals("")||myApp.getMember_id().equals("null")
                        ||myApp.getMember_key() ==null ||myApp.getMember_key().equals("") ||myApp.getMember_key().equals("null")){
                    ToastWrapper.makeText(getApplicationContext(), "您还没有登陆，请先登陆").show();
                    return;
                }
                String comm_content = add_content.getText().toString();
                // Content is checked against the same three empty forms as the login fields;
                // whitespace-only text passes.
                if (comm_content == null || "".equals(comm_content) || "null".equals(comm_content)){
                    ToastWrapper.makeText(getApplicationContext(), "图片内容不能为空").show();
                    return;
                }
                if (scomm_picimage == null || "".equals(scomm_picimage)||"null".equals(scomm_picimage)){
                    ToastWrapper.makeText(getApplicationContext(), "请先上传图片").show();
                    return;
                }else {
                    // The spinner is hidden again inside the server response handler in
                    // onUploadResult, or when the upload fails.
                    loading.setVisibility(View.VISIBLE);
                    uploadPic(scomm_picimage);
                }
            }
        });
    }

    /**
     * Uploads the file at path under a timestamped key and hands the resulting public URL to
     * onUploadResult on the UI thread.
     */
    private void uploadPic(String path) {
        if (TextUtils.isEmpty(path)) {
            toastMessage("请先选择文件");
            return;
        }
        String objectName;
        // Credentials and endpoint are set up here on every call, so each submit uses a fresh
        // client.
        initOSS("https://oss-cn-shanghai.aliyuncs.com","example-bucket");
        setCallbackAddress("https://app.example/callback.php");

        // Key from the current millisecond time, e.g. 1700000000000 gives
        // "tuyinjianyi/1700000000000.png"; two uploads in the same millisecond would share a key.
        objectName = "tuyinjianyi/" + System.currentTimeMillis() + ".png";
        PutObjectRequest put = new PutObjectRequest(mBucket, objectName, path);
        // Asks the SDK to verify the upload with a CRC64 checksum.
        put.setCRC64(OSSRequest.CRC64Config.YES);
        if (mCallbackAddress != null) {
            // OSS calls callbackUrl after storing the object and fills ${object} in callbackBody
            // with the object key.
            put.setCallbackParam(new HashMap<String, String>() {
                {
                    put("callbackUrl", mCallbackAddress);
                    put("callbackBody",
                            "filename=${object}");
                }
            });
        }

        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, final long currentSize, final long totalSize) {
                // Percentage from bytes sent, e.g. 512 of 2048 bytes gives 512*100/2048 = 25.
                final long progress = currentSize * 100 / totalSize;
                uiAction(new Runnable() {
                    @Override
                    public void run() {

                    }
                });
            }
        });

        //异步上传
        mOss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            // SDK callbacks arrive off the UI thread, so both outcomes go through uiAction before
            // touching views.
            @Override
            public void onSuccess(PutObjectRequest request, final PutObjectResult result) {
                uiAction(new Runnable() {
                    @Override
                    public void run() {
                        // The object URL is built from the key chosen above, not read from result.
                        onUploadResult("https://example-bucket.example/"+objectName);
                    }
                });
            }

            @Override
            public void onFailure(PutObjectRequest request, final ClientException clientException, final ServiceException serviceException) {
                uiAction(new Runnable() {
                    @Override
                    public void run() {
                        // Clearing the overlay here lets the user submit again after a failed
                        // upload.
                        loading.setVisibility(View.GONE);
                        ToastWrapper.makeText(getApplicationContext(), "上传失败").show();
                    }
                });
            }
        });
    }

    /**
     * Handles the back button; btn_ok has its own listener.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back_id:
                finish();
                break;

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picker must finish with result code 200 and an "image" extra, or the selection is
        // ignored.
        if (requestCode == CROP_CHOOSE && resultCode == 200 && data != null) {
            String image = data.getStringExtra("image");
            Log.e("jiejie", " -----MainActivity------" + image);
            scomm_picimage = image;
            // Shows the picked image with rounded corners (radius argument 10), center-cropped
            // into the tap target.
            Glide.with(this).load(image).transform(new CornerTransform(this, 10)).
                    centerCrop().into(ad);
        }
    }

    public String getString(String ethnic) {
        if (ethnic == null){
            return "";
        }
        return null;
    }
    @Override
    protected void onRestart(){
        super.onRestart();
    }

    /**
     * Hides the soft keyboard only when the input method is active and a focused view with a
     * window token exists, so nothing is dismissed when no field has focus.
     */
    public void hideInputKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imm.isActive() && getCurrentFocus() != null) {
            if (getCurrentFocus().getWindowToken() != null) {
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }
    /**
     * Builds the OSS client with credentials fetched by OSSAuthCredentialsProvider from a token
     * service, and records the bucket used by uploadPic.
     */
    public void initOSS(String endpoint, String bucket) {
        String storeType = "https://app.example/sts/sts.php";
            OSSAuthCredentialsProvider credentialProvider = new OSSAuthCredentialsProvider(storeType);
            ClientConfiguration conf = new ClientConfiguration();
            // Timeouts are in milliseconds: 15 * 1000 = 15000, i.e. 15 seconds each for connect
            // and socket.
            conf.setConnectionTimeout(15 * 1000);
            conf.setSocketTimeout(15 * 1000);
            // At most 5 requests run at once, and a failed request is retried up to 2 more times.
            conf.setMaxConcurrentRequest(5);
            conf.setMaxErrorRetry(2);
            // Uses the application context so the client does not hold this activity.
            mOss = new OSSClient(MyApp.getApplication(), endpoint, credentialProvider, conf);
            mBucket = bucket;
    }

    public void setCallbackAddress(String callbackAddress) {
        mCallbackAddress = callbackAddress;
    }

    /**
     * Receives the public URL of the uploaded image and sends it with the form fields; runs on the
     * UI thread so the EditText values are read from the screen as it stands at that moment.
     */
    public void onUploadResult(String objectName) {
        String comm_content = add_content.getText().toString();
        String etusertel = eTusertel.getText().toString();
        // Keys match the server's expected field names; member_key is sent as "sign".
        HashMap<String, String> mapList = new HashMap<String, String>();
        mapList.put("scomm_content", comm_content);
        mapList.put("scomm_pic", objectName);
        mapList.put("et_usertel", etusertel);
        mapList.put("member_id",myApp.getMember_id());
        mapList.put("sign", myApp.getMember_key());
        // The callback hides the overlay in every branch, so the screen never stays blocked once
        // the server replies.
        RemoteDataHandler.Callback callbacks = new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                Log.e(TAG, " -----MainActivity------" + data);
                // Any status other than "true" and any non-200 code hide the spinner, report the
                // failure and keep the screen open.
                if (data.getCode() == 200) {
                    String status = data.getJson();
                    // The response body must be exactly "true" for success.
                    if (status.equals("true")) {
                        loading.setVisibility(View.GONE);
                        ToastWrapper.makeText(getApplicationContext(), "提交成功，我们会尽快处理").show();
                        // Broadcast with this action lets other screens know a new entry was added
                        // before this one closes.
                        Intent intent = new Intent("com.quarivia.dou.android");
                        sendBroadcast(intent);
                        finish();
                    } else {
                        loading.setVisibility(View.GONE);
                        ToastWrapper.makeText(getApplicationContext(), "提交失败，请重试").show();
                    }
                } else {
                    loading.setVisibility(View.GONE);
                    ToastWrapper.makeText(getApplicationContext(), "提交失败，请重试").show();
                }
            }
        };
        // Posts the form asynchronously; the result arrives in dataLoaded above.
        RemoteDataHandler.asyncPost("https://app.example/ai2026/a_infos.php?commend=addnews", mapList, callbacks);
    }
}
