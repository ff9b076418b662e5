/*
 * Receives the WeChat SDK's callbacks: each incoming intent goes to handleIntent, which calls
 * onReq or onResp. A successful sign-in hands its code to the login screen through its static
 * handle.
 */
package com.quarivia.dou.android.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.quarivia.dou.android.ui.IndexActivity;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * The entry that the WeChat SDK answers to (package name + ".wxapi.WXEntryActivity"). A sign-in's code
 * goes on to the login screen when it is open; every answer closes this screen.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        // false means the intent was not for the SDK and no callback will come, so the screen
        // closes here.
        if (!api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Kept so getIntent returns the newest intent.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        // Failed or cancelled sign-ins, other responses, or a closed login screen only close this
        // screen.
        if (resp instanceof SendAuth.Resp && resp.errCode == BaseResp.ErrCode.ERR_OK
                && IndexActivity.mIndexActivity != null) {
            IndexActivity.mIndexActivity.info_weixin(((SendAuth.Resp) resp).code);
        }
        finish();
    }
}
