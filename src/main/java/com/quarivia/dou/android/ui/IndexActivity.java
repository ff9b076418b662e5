/*
 * Signs a member in by phone and SMS code, by WeChat or by Douyin, and stores the result in MyApp.
 * Both the code button and the login button post to URL_REGTEL. The WeChat and Douyin buttons hand
 * off to those apps, and their entry activities call info_weixin or info_douyin back through the
 * static mIndexActivity. Every login path ends in loginCallback, which copies the member fields
 * from the reply into MyApp and finishes the screen on success.
 */
package com.quarivia.dou.android.ui;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bytedance.sdk.open.aweme.authorize.model.Authorization;
import com.bytedance.sdk.open.douyin.DouYinOpenApiFactory;
import com.quarivia.dou.android.MyApp;
import com.quarivia.dou.android.R;
import com.quarivia.dou.android.common.SystemConstants;
import com.quarivia.dou.android.handler.RemoteDataHandler;
import com.quarivia.dou.android.modle.ResponseData;
import com.quarivia.dou.android.ui.template.module.activity.BaseActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

/**
 * The login screen that every login gate opens (extra index_type). Phone number and SMS code through
 * a_aliyun.php, or WeChat / Douyin sign-in whose answers come back through wxapi.WXEntryActivity and
 * douyinapi.DouYinEntryActivity. A login stores the member as the splash's session refresh does and
 * closes the screen, back to where the user came from.
 */
public class IndexActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Static so that the sign-in entry activities can reach the open login screen; onDestroy
     * clears it only while it still points at this instance.
     */
    public static IndexActivity mIndexActivity;
    private MyApp myApp;
    private EditText et_tel;
    private EditText et_code;
    private TextView tv_get_code;
    /**
     * Kept so that onDestroy can cancel a countdown that is still running.
     */
    private CountDownTimer timer;
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_index);
        mIndexActivity = this;
        myApp = (MyApp) getApplication();
        // One API object per screen, used both for the install check and for sending the sign-in
        // request.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        et_tel = findViewById(R.id.et_tel);
        et_code = findViewById(R.id.et_code);
        tv_get_code = findViewById(R.id.tv_get_code);
        tv_get_code.setOnClickListener(this);
        findViewById(R.id.btn_login).setOnClickListener(this);
        findViewById(R.id.btn_weixin).setOnClickListener(this);
        findViewById(R.id.btn_douyin).setOnClickListener(this);
        findViewById(R.id.btn_back_id).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_get_code) {
            sendCode();
        } else if (id == R.id.btn_login) {
            loginTel();
        } else if (id == R.id.btn_weixin) {
            // Without the app installed, no request is sent and only a toast is shown.
            if (api.isWXAppInstalled()) {
                SendAuth.Req req = new SendAuth.Req();
                req.scope = "snsapi_userinfo";
                req.state = "login";
                api.sendReq(req);
            } else {
                toastMessage("您还未安装微信客户端");
            }
        } else if (id == R.id.btn_douyin) {
            Authorization.Request request = new Authorization.Request();
            request.scope = "user_info";
            request.state = "login";
            // A false return from authorize is treated as Douyin not being installed.
            if (!DouYinOpenApiFactory.create(this).authorize(request)) {
                toastMessage("您还未安装抖音");
            }
        } else if (id == R.id.btn_back_id) {
            finish();
        }
    }

    /**
     * Returns the trimmed number, or null after a toast. Only the length is checked: exactly 11
     * characters passes, and the characters themselves are not tested. Surrounding spaces are
     * trimmed before the count, so a padded 11-digit entry is accepted.
     */
    private String tel() {
        String tel = et_tel.getText().toString().trim();
        if (tel.length() != 11) {
            toastMessage("请输入正确的手机号");
            return null;
        }
        return tel;
    }

    /** Asks the backend to send an SMS code to the number; the button counts down a minute. */
    private void sendCode() {
        String tel = tel();
        if (tel == null) {
            return;
        }
        // The button is disabled before the request, so repeated taps cannot send twice while the
        // reply is pending. It is enabled again on failure or when the countdown ends.
        tv_get_code.setEnabled(false);
        HashMap<String, String> map = new HashMap<>();
        map.put("member_tel", tel);
        RemoteDataHandler.asyncPost(SystemConstants.URL_REGTEL, map, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                if (data.getCode() != 200) {
                    tv_get_code.setEnabled(true);
                    toastMessage("验证码发送失败");
                    return;
                }
                toastMessage("验证码已发送");
                // Sixty seconds in one-second ticks. onTick shows whole seconds by integer
                // division, so 59,400 ms left shows as "59s".
                timer = new CountDownTimer(60 * 1000, 1000) {
                    @Override
                    public void onTick(long left) {
                        tv_get_code.setText(left / 1000 + "s");
                    }

                    @Override
                    public void onFinish() {
                        tv_get_code.setEnabled(true);
                        tv_get_code.setText(R.string.index_get_code);
                    }
                }.start();
            }
        });
    }

    private void loginTel() {
        String tel = tel();
        if (tel == null) {
            return;
        }
        String code = et_code.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            toastMessage("请输入验证码");
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("member_tel", tel);
        map.put("tel_code", code);
        map.put("member_from", myApp.getMember_from());
        // This uses the same endpoint as sendCode; the login request differs only by adding
        // tel_code and member_from.
        RemoteDataHandler.asyncPost(SystemConstants.URL_REGTEL, map, loginCallback("验证码错误"));
    }

    /** The Douyin sign-in's authorisation code, handed on by douyinapi.DouYinEntryActivity. */
    public void info_douyin(String authCode) {
        HashMap<String, String> map = new HashMap<>();
        map.put("token", authCode);
        map.put("member_from", myApp.getMember_from());
        RemoteDataHandler.asyncPost(SystemConstants.URL_REGDOU, map, loginCallback("抖音登录失败"));
    }

    /** The WeChat sign-in's code, handed on by wxapi.WXEntryActivity. */
    public void info_weixin(String code) {
        HashMap<String, String> map = new HashMap<>();
        map.put("code", code);
        map.put("member_from", myApp.getMember_from());
        RemoteDataHandler.asyncPost(SystemConstants.URL_REGWEIXIN, map, loginCallback("微信登录失败"));
    }

    /**
     * One callback serves all three login paths. The failure text is the only thing that differs
     * between them, and it is shown both for a non-200 code and for an unreadable reply.
     */
    private RemoteDataHandler.Callback loginCallback(final String failure) {
        return new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                if (data.getCode() != 200) {
                    toastMessage(failure);
                    return;
                }
                try {
                    // The reply's payload is the member object itself; a non-JSON payload lands in
                    // the catch below.
                    JSONObject member = new JSONObject(data.getJson());
                    myApp.setMember_id(member.getString("member_id"));
                    myApp.setMember_avatar(member.getString("member_avatar"));
                    myApp.setMember_truename(member.getString("member_truename"));
                    myApp.setMember_vip(member.getString("member_vip"));
                    myApp.setMember_vip_time(member.getString("member_vip_time"));
                    myApp.setMember_admin(member.getString("member_admin"));
                    myApp.setMember_points(member.getString("member_points"));
                    myApp.setMember_app(member.getString("member_app"));
                    myApp.setMember_zan(member.getString("member_zan"));
                    // The reply's sign is stored as the member key, which MainActivity.imLogin
                    // passes to IM as the user signature.
                    myApp.setMember_key(member.getString("sign"));
                    // member_top is the only field with a default ("0"). Any other missing key
                    // throws JSONException and ends in the failure toast instead of finishing.
                    myApp.setMember_top(member.optString("member_top", "0"));
                } catch (JSONException e) {
                    toastMessage(failure);
                    return;
                }
                toastMessage("登录成功");
                // Finishing returns to the screen that opened the login. If that screen is
                // MainActivity, its onResume then logs the new member in to IM.
                finish();
            }
        };
    }

    @Override
    protected void onDestroy() {
        // Cancelled so that no tick or finish callback touches the code button after the screen is
        // gone.
        if (timer != null) {
            timer.cancel();
        }
        // A newer login screen may already have replaced the static reference, and that one must
        // stay set.
        if (mIndexActivity == this) {
            mIndexActivity = null;
        }
        super.onDestroy();
    }
}
