/*
 * Shows the signed-in member's profile: avatar, member ID, name and balance, and whether WeChat
 * and Douyin accounts are bound. From here the user can change the avatar or start either binding
 * flow. onCreate fills views and click handlers from values cached in MyApp, and every onResume
 * posts a member-info request whose reply updates the balance and binding labels. A new avatar
 * goes through a chain of steps: the picker returns a path to onActivityResult, which opens a
 * progress dialog, shows a local preview and uploads the file to an OSS bucket. The resulting URL
 * is then posted to the server and cached in MyApp, and the dialog stays up until the upload fails
 * or the server answers.
 */
package com.quarivia.dou.android.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import com.bumptech.glide.RequestBuilder;
import com.bytedance.sdk.open.aweme.authorize.model.Authorization;
import com.bytedance.sdk.open.douyin.DouYinOpenApiFactory;
import com.bytedance.sdk.open.douyin.api.DouYinOpenApi;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.quarivia.dou.android.MyApp;
import com.quarivia.dou.android.R;
import com.quarivia.dou.android.ui.template.module.activity.BaseActivity;
import com.quarivia.dou.android.handler.RemoteDataHandler;
import com.quarivia.dou.android.modle.MyDetails;
import com.quarivia.dou.android.modle.ResponseData;
import com.quarivia.dou.android.ui.common.utils.ToastWrapper;
import com.quarivia.dou.android.ui.mediapick.activity.PicturePickActivity;
import com.quarivia.dou.android.ui.template.view.dialog.ModuleComposeDialog;
import com.quarivia.dou.android.view.AnimationImageView;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class MyInfoActivity extends BaseActivity {
    private static final String TAG = MyInfoActivity.class.getSimpleName();

    /**
     * Set in onCreate, together with mScreenWidth, from the default display's metrics, in pixels.
     */
    protected int mScreenHeight;

    protected int mScreenWidth;
    private TextView tv_username;

    ImageView btn_back_id;
    ImageView iv_nickarraw;
    ImageView iv_nickqianming;
    private TextView tv_set_dou;
    TextView tv_set_nick;
    TextView tv_set_weixin;
    private AnimationImageView iv_avatar;
    RelativeLayout layout_nick;
    RelativeLayout layout_weixin;
    private TextView tv_money;
    private RelativeLayout layout_dou;
    private RelativeLayout layout_zhuxiao;
    /**
     * WeChat SDK handle created in onCreate; weixin() sends auth requests through it.
     */
    private IWXAPI api;
    DouYinOpenApi douYinOpenApi;
    private MyApp myApp;
    /**
     * Replaced on every successful member-info reply in settingsinfo, and null until the first
     * reply arrives.
     */
    private MyDetails myDetails;
    private ProgressDialog sdialog;
    /**
     * Request code for the picture picker; onActivityResult reacts only to this code.
     */
    private static final int CROP_CHOOSE = 4;
    /**
     * Set by initOSS, which uploadPic calls before every upload, so each upload builds a new
     * client.
     */
    private OSS mOss;
    private String mBucket;
    /**
     * When non-null, uploadPic adds OSS callback parameters so that the storage service posts the
     * stored object's name to this URL.
     */
    private String mCallbackAddress;
    /**
     * Recreated by each showComposeDialog call; completeCompose dismisses whichever instance is
     * current.
     */
    private ModuleComposeDialog moduleComposeDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be set before the findViewById lookups below, or they return null.
        setContentView(R.layout.activity_my_info);
        // MyApp holds the member ID, key, name and avatar that fill the views and the request
        // parameters.
        myApp = (MyApp) getApplication();
        douYinOpenApi = DouYinOpenApiFactory.create(MyInfoActivity.this);
        sdialog = new ProgressDialog(this);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        mScreenWidth = dm.widthPixels;
        mScreenHeight = dm.heightPixels;
        // The third argument, false, turns off the WeChat SDK's signature check.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        btn_back_id = (ImageView) findViewById(R.id.btn_back_id);
        tv_set_dou = findViewById(R.id.tv_set_dou);
        tv_money = findViewById(R.id.tv_money);
        iv_avatar = findViewById(R.id.iv_avatar);
        tv_username = findViewById(R.id.tv_username);
        layout_zhuxiao = (RelativeLayout) findViewById(R.id.layout_zhuxiao);
        // This label asks Douyin only for the "user_info" scope, while the row listener in
        // settingsinfo asks for more; the result goes to the local entry activity named in
        // callerLocalEntry, not back here.
        tv_set_dou.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Authorization.Request request = new Authorization.Request();
                request.scope = "user_info";
                request.state = "ww";
                request.callerLocalEntry = "com.quarivia.dou.android.douyinapi.DouYinActivity";
                douYinOpenApi.authorize(request);
            }
        });
        btn_back_id.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                // The slide-out animation only applies because it is set right after finish().
                overridePendingTransition(R.anim.bottom_silent, R.anim.bottom_out);
            }
        });
        iv_nickarraw = findViewById(R.id.iv_nickarraw);
        iv_nickqianming = findViewById(R.id.iv_nickqianming);
        tv_set_nick = findViewById(R.id.tv_set_nick);
        tv_set_weixin = findViewById(R.id.tv_set_weixin);
        layout_nick = findViewById(R.id.layout_nick);
        // The name comes from the MyApp cache; the member-info reply never updates it.
        tv_set_nick.setText(myApp.getMember_truename());
        layout_weixin = findViewById(R.id.layout_weixin);
        layout_dou = findViewById(R.id.layout_dou);
        iv_nickarraw.setVisibility(View.VISIBLE);
        iv_nickqianming.setVisibility(View.VISIBLE);
        tv_set_weixin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                weixin();
            }
        });
        // Loads the cached avatar URL as a circle crop, with a fallback drawable on error; the
        // application context ties the load to the app's lifetime, not to this activity's.
        Glide.with(MyApp.getApplication())
                .load(myApp.getMember_avatar())
                .circleCrop()
                .error(R.drawable.noooo).into(iv_avatar.getImageView());

        iv_avatar.setEnablePlay(false);
        // The username label shows the member ID, not a name.
        tv_username.setText(myApp.getMember_id());
        iv_avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The extras tell the picker which mode to use; the chosen path comes back under
                // CROP_CHOOSE.
                Intent intent = new Intent(MyInfoActivity.this,
                        PicturePickActivity.class);
                intent.putExtra("edit_type", "0");
                intent.putExtra("crop_type", "1");
                startActivityForResult(intent, CROP_CHOOSE);
            }
        });
        layout_zhuxiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

    }

    @Override
    public void onResume() {
        // Refreshing on every resume lets bindings finished in other screens show up when the user
        // returns.
        super.onResume();
        this.settingsinfo();
    }

    /**
     * Sends a WeChat authorization request only when the WeChat app is installed; otherwise a
     * toast says the client is missing. The method does not wait for a reply.
     */
    public void weixin() {
        boolean isInstall = api.isWXAppInstalled();
        if (isInstall) {
            final SendAuth.Req req = new SendAuth.Req();
            req.scope ="snsapi_userinfo,snsapi_friend,snsapi_message,snsapi_contact";
            req.state = "none";
            api.sendReq(req);
        } else {
            ToastWrapper.makeText(getApplicationContext(), "您还未安装微信客户端").show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only CROP_CHOOSE is handled, and only when the picker answers with its own result code
        // 200 (not RESULT_OK) and a non-empty "image" path.
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case CROP_CHOOSE:
                if (resultCode == 200 && data != null) {
                    String originPath = data.getStringExtra("image");
                    Log.d("jiejie", " -----MainActivity------" + originPath);
                    if (TextUtils.isEmpty(originPath)) {
                        return;
                    }
                    // The dialog opens before the preview and the upload so it covers the whole
                    // chain up to the server's answer.
                    showComposeDialog();
                    // The preview is set from the local file right away, before the upload has
                    // run.
                    Glide.with(MyApp.getApplication())
                            .load(originPath)
                            .circleCrop()
                            .error(R.drawable.noooo).into(iv_avatar.getImageView());
                    iv_avatar.setEnablePlay(false);
                    uploadPic(originPath);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Credentials come from an OSSAuthCredentialsProvider that fetches tokens from the URL held in
     * AK. The client uses 15 s connect and socket timeouts, at most 5 parallel requests and 2
     * retries on error.
     */
    public void initOSS(String endpoint, String bucket) {
        String AK = "https://app.example/sts/sts.php";
        OSSAuthCredentialsProvider ossCredentialProvider = new OSSAuthCredentialsProvider(AK);
        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(15 * 1000);
        conf.setSocketTimeout(15 * 1000);
        conf.setMaxConcurrentRequest(5);
        conf.setMaxErrorRetry(2);
        mOss = new OSSClient(MyApp.getApplication(), endpoint, ossCredentialProvider, conf);
        mBucket = bucket;
    }

    public void setCallbackAddress(String callbackAddress) {
        this.mCallbackAddress = callbackAddress;
    }

    /**
     * Uploads the picked file under a key built from the current time in milliseconds, so keys are
     * unique only to the millisecond. An empty path stops with a toast asking the user to pick a
     * picture first.
     */
    private void uploadPic(final String path) {
        if (TextUtils.isEmpty(path)) {
            ToastWrapper.makeText(getApplicationContext(), "请先选择图片").show();
            return;
        }
        // The endpoint, bucket and callback address are set again on every upload, before the
        // request reads mBucket and mCallbackAddress.
        this.initOSS("https://oss-cn-shanghai.aliyuncs.com", "example-bucket");
        this.setCallbackAddress("https://app.example/callback.php");
        final String key = "aiface/" + System.currentTimeMillis() + ".png";
        PutObjectRequest request = new PutObjectRequest(mBucket, key, path);
        // Turns on CRC64 integrity checking for the upload.
        request.setCRC64(OSSRequest.CRC64Config.YES);
        if (mCallbackAddress != null) {
            request.setCallbackParam(new HashMap<String, String>() {
                {
                    put("callbackUrl", mCallbackAddress);
                    // OSS replaces ${object} with the stored object's key when it calls the
                    // callback URL.
                    put("callbackBody",
                            "filename=${object}");
                }
            });
        }
        request.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                // Integer percent, for example 512 of 2048 bytes gives 25.
                final long progress = currentSize * 100 / totalSize;
                uiAction(new Runnable() {
                    @Override
                    public void run() {

                    }
                });
            }
        });
        // The put runs asynchronously; both outcomes go through uiAction before they touch dialogs
        // or views.
        mOss.asyncPutObject(request, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                uiAction(new Runnable() {
                    @Override
                    public void run() {
                        // The public URL is a fixed host plus the same key; the dialog stays open
                        // until uploadPicHead's request answers.
                        uploadPicHead("https://example-bucket.example/" + key);
                    }
                });
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                uiAction(new Runnable() {
                    @Override
                    public void run() {
                        // On failure the dialog closes and a toast reports that the avatar upload
                        // failed.
                        completeCompose();
                        ToastWrapper.makeText(getApplicationContext(), "头像上传失败").show();
                    }
                });
            }
        });
    }

    /**
     * Saves the new avatar URL for the member on the server. Every reply first closes the upload
     * dialog. With code 200, a "member_id" of "0" in the JSON means the change was refused and
     * brings up a failure toast. Any other ID caches the new avatar in MyApp and sends a broadcast
     * with action "com.quarivia.dou.android" to receivers registered for it. A JSON parse error is
     * only printed, with no toast.
     */
    public void  uploadPicHead(String filePath) {
        HashMap<String, String> requestParams = new HashMap<>();
        requestParams.put("member_id", myApp.getMember_id());
        requestParams.put("member_avatar", filePath);

        String  url ="https://app.example/ai2026/a_infos.php?commend=editinfoavatar";
        RemoteDataHandler.asyncPost(url, requestParams, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData responseData) {
                completeCompose();
                if (responseData.getCode() == 200) {
                    String json = responseData.getJson();
                    try {
                        final JSONObject dataObject = new JSONObject(json);
                        String member_id = dataObject.getString("member_id");
                        final String member_avatar = dataObject.getString("member_avatar");
                        if(!member_id.equals("0")){
                            myApp.setMember_avatar(member_avatar);
                        Intent intent = new Intent("com.quarivia.dou.android");
                        sendBroadcast(intent);
                        } else {
                            ToastWrapper.makeText(getApplicationContext(), "头像上传失败").show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    ToastWrapper.makeText(getApplicationContext(), "头像上传失败").show();
                }
            }
        });
    }
    /**
     * Does nothing when no dialog exists or it is already hidden, so both the failure path and the
     * server reply can call it.
     */
    private void completeCompose() {
        if (moduleComposeDialog != null && moduleComposeDialog.isShowing()) {
            moduleComposeDialog.dismiss();
        }
    }
    /**
     * Dims this activity's window to 0.6 alpha while the upload dialog shows. The dismiss listener
     * is set before show() so every way of closing the dialog puts the alpha back to 1.
     */
    private void showComposeDialog() {
        moduleComposeDialog = new ModuleComposeDialog(this, "正在上传头像");
        moduleComposeDialog.setOnDismissListener(dialog -> {
            moduleComposeDialog.hideLoading();
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.alpha = 1f;
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            getWindow().setAttributes(lp);
        });

        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.6f;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setAttributes(lp);
        moduleComposeDialog.show();
        // Get moduleComposeDialog window, set layout
        moduleComposeDialog.showLoading();
        // The dialog window is stretched to full width with wrap-content height once it is
        // showing.
        Window dialogWindow = moduleComposeDialog.getWindow();
        if (dialogWindow != null) {
            WindowManager.LayoutParams lpDia = dialogWindow.getAttributes();
            lpDia.width = WindowManager.LayoutParams.MATCH_PARENT;
            lpDia.height = WindowManager.LayoutParams.WRAP_CONTENT;
            dialogWindow.setAttributes(lpDia);
        }
        moduleComposeDialog.setOnCancelClickListener(this::cancelUpLoad);
    }
    private void cancelUpLoad() {
    }


    @Override
    protected void onStart() {
        super.onStart();

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void onBackPressed() {
        // Finishes without the slide-out animation that the back button uses.
        finish();
    }
    /**
     * Posts the member key as "sign" plus the member ID and, on code 200, fills the balance and
     * binding rows from the MyDetails reply. Other codes leave the views as they were.
     */
    public void settingsinfo() {
        HashMap<String, String> requestParams = new HashMap<>();
        requestParams.put("sign", myApp.getMember_key());
        requestParams.put("member_id", myApp.getMember_id());

        String  url ="https://app.example/ai2026/a_member.php?commend=memberinfo";
        RemoteDataHandler.asyncPost(url, requestParams, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData responseData) {
                if (responseData.getCode() == 200) {
                    String json = responseData.getJson();
                    myDetails = MyDetails.newInstance(json);
                    // The last two characters of the balance are drawn at 75% size, for example
                    // "12.50" shows "50" smaller; the balance needs at least two characters.
                    SpannableString spannableString=new SpannableString(myDetails.getBalance());
                    int start=spannableString.length()-2;
                    int end=spannableString.length();
                    // Shrink the last two characters of the balance
                    spannableString.setSpan(new RelativeSizeSpan(0.75f), start,end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    tv_money.setText(spannableString);
                    // "1" means WeChat is bound; otherwise the whole WeChat row also starts
                    // weixin() on click.
                    if(myDetails.getMember_weixin().equals("1")){
                        tv_set_weixin.setText("已绑定");
                    }else{
                        tv_set_weixin.setText("未绑定");
                        layout_weixin.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                weixin();
                            }
                        });
                    }
                    // Douyin counts as unbound when the open ID is null, empty or the literal
                    // string "null"; the row then asks for the wider
                    // "user_info,data.external.user" scope.
                    if(myDetails.getDou_open_id()==null||myDetails.getDou_open_id().equals("")||myDetails.getDou_open_id().equals("null")){
                        tv_set_dou.setText("未绑定");
                        layout_dou.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Authorization.Request request = new Authorization.Request();
                                request.scope = "user_info,data.external.user"; // 用户授权时必选 scope
                                // optional 不要使用中文状态
                                request.state = "ww";
                                request.callerLocalEntry = "com.quarivia.dou.android.douyinapi.DouYinActivity";
                                // optional
                                douYinOpenApi.authorize(request);
                            }
                        });
                    }else{
                        tv_set_dou.setText("已绑定");
                    }
                }
            }
        });
    }
}
