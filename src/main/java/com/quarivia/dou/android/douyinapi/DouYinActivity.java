/*
 * Receives Douyin open-SDK results. onCreate hands the launching intent to the SDK, which calls
 * back onResp or onErrorIntent on this activity. A share result (type 4) toasts its error code and
 * message and opens MainActivity. A successful authorization (type 2) sends its auth code with the
 * member id to the server to bind the account, and a failed one closes the activity. The bind
 * request's callback reports the outcome in a toast and finishes the activity in both cases.
 */
package com.quarivia.dou.android.douyinapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.bytedance.sdk.open.aweme.authorize.model.Authorization;
import com.bytedance.sdk.open.aweme.common.handler.IApiEventHandler;
import com.bytedance.sdk.open.aweme.common.model.BaseReq;
import com.bytedance.sdk.open.aweme.common.model.BaseResp;
import com.bytedance.sdk.open.aweme.share.Share;
import com.bytedance.sdk.open.douyin.DouYinOpenApiFactory;
import com.bytedance.sdk.open.douyin.api.DouYinOpenApi;
import com.quarivia.dou.android.MyApp;
import com.quarivia.dou.android.handler.RemoteDataHandler;
import com.quarivia.dou.android.modle.ResponseData;
import com.quarivia.dou.android.ui.MainActivity;

import java.util.HashMap;
import java.util.Map;

public class DouYinActivity extends Activity implements IApiEventHandler {


    protected static final String TAG = DouYinActivity.class.getSimpleName();
    DouYinOpenApi douYinOpenApi;
    private MyApp myApp;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        myApp = (MyApp) getApplication();
        // The API must be created before handleIntent, which dispatches the result back through
        // this activity's handler methods.
        douYinOpenApi = DouYinOpenApiFactory.create(this);
        //分享处理
        douYinOpenApi.handleIntent(this.getIntent(), this);

    }


    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp resp) {
        // type 4: share response, type 2: authorization response
        if (resp.getType() == 4) {
            Share.Response response = (Share.Response) resp;
            Toast.makeText(DouYinActivity.this, " code：" + response.errorCode + " 文案：" + response.errorMsg, Toast.LENGTH_SHORT).show();

            // This branch starts MainActivity but does not call finish, so this activity stays on
            // the back stack.
            startActivity(new Intent(DouYinActivity.this, MainActivity.class));
        } else if (resp.getType() == 2) {
            Authorization.Response authResp = (Authorization.Response) resp;
            if (resp.isSuccess()) {
                info_tijiao((authResp).authCode);
            }else {
                finish();
            }
        }
    }

    @Override
    public void onErrorIntent(Intent intent) {
        Toast.makeText(DouYinActivity.this,"Intent出错", Toast.LENGTH_LONG).show();

    }


    /**
     * Posts the auth code as "token" along with the stored member id. Response code 200 counts as
     * bound. Any other code is reported as the Douyin account already being bound to another
     * account.
     */
    public void info_tijiao(String token) {
        Map<String, String> post = new HashMap<String, String>();
        post.put("token", token);
        post.put("member_id", myApp.getMember_id());

        RemoteDataHandler.asyncPost("https://app.example/ai2026/a_member.php?commend=bangdouyin", post, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
            if (data.getCode() == 200) {
                Log.e("VersionInfoxx", data.getJson());
                Toast.makeText(DouYinActivity.this,"绑定成功", Toast.LENGTH_SHORT).show();
                finish();
            } else {
                Toast.makeText(DouYinActivity.this,"该抖音号已与其他账号绑定", Toast.LENGTH_SHORT).show();finish();
            }


            }
        });
    }





}
