/*
 * Entry point for Douyin SDK results. onCreate publishes itself in the static douinstance and
 * passes its intent to the SDK, which calls back onResp or onErrorIntent. Share-to-contact
 * results, share results (type 4), failed authorizations and intent errors just close the
 * activity. A successful authorization forwards its auth code to
 * IndexActivity.mIndexActivity.info_douyin. onDestroy clears douinstance.
 */
package com.quarivia.dou.android.douyinapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.bytedance.sdk.open.aweme.authorize.model.Authorization;
import com.bytedance.sdk.open.aweme.common.handler.IApiEventHandler;
import com.bytedance.sdk.open.aweme.common.model.BaseReq;
import com.bytedance.sdk.open.aweme.common.model.BaseResp;
import com.bytedance.sdk.open.douyin.DouYinOpenApiFactory;
import com.bytedance.sdk.open.douyin.ShareToContact;
import com.bytedance.sdk.open.douyin.api.DouYinOpenApi;
import com.quarivia.dou.android.ui.IndexActivity;

public class DouYinEntryActivity extends Activity implements IApiEventHandler {

    public static DouYinEntryActivity douinstance;
    protected static final String TAG = DouYinEntryActivity.class.getSimpleName();
    DouYinOpenApi douYinOpenApi;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // This static reference lets other classes reach the live instance until onDestroy sets it
        // back to null.
        douinstance = this;

        douYinOpenApi = DouYinOpenApiFactory.create(this);
        //分享处理
        douYinOpenApi.handleIntent(this.getIntent(), this);
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp instanceof ShareToContact.Response) {
            finish();
        }


        // type 4: share response, type 2: authorization response
        if (resp.getType() == 4) {
            finish();
        } else if (resp.getType() == 2) {
            Authorization.Response authResp = (Authorization.Response) resp;
            if (resp.isSuccess()) {
                // The auth code goes to the static IndexActivity instance. This branch leaves this
                // activity open.
                IndexActivity.mIndexActivity.info_douyin((authResp).authCode);

            } else {
                finish();
            }
        }
    }

    @Override
    public void onErrorIntent(Intent intent) {
        finish();
    }

    @Override
    protected void onDestroy(){
        douinstance = null;
        super.onDestroy();

    }
}
