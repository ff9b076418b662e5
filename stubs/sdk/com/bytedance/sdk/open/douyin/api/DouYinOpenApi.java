/*
 * Stand-in for the Douyin open SDK (com.bytedance.sdk.open), which no registry serves.
 * The Douyin app is never installed here: every request is answered at once with a failed response
 * ("not installed"), delivered like the SDK's answers, in an Intent to the request's entry activity,
 * where handleIntent hands it to the app's IApiEventHandler.
 */
package com.bytedance.sdk.open.douyin.api;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;

import com.bytedance.sdk.open.aweme.authorize.model.Authorization;
import com.bytedance.sdk.open.aweme.common.handler.IApiEventHandler;
import com.bytedance.sdk.open.aweme.common.model.BaseReq;
import com.bytedance.sdk.open.aweme.common.model.BaseResp;
import com.bytedance.sdk.open.aweme.share.Share;
import com.bytedance.sdk.open.douyin.ShareToContact;

public class DouYinOpenApi {
    /** errorCode of every answer: the Douyin app is not installed. */
    public static final int ERROR_NOT_INSTALLED = -2;

    private static final String EXTRA_TYPE = "douyin_open_type";
    private static final String EXTRA_ERROR_CODE = "douyin_open_error_code";
    private static final String EXTRA_ERROR_MSG = "douyin_open_error_msg";

    private final Activity activity;

    public DouYinOpenApi(Activity activity) {
        this.activity = activity;
    }

    public boolean authorize(Authorization.Request request) {
        return answerNotInstalled(request);
    }

    public boolean share(Share.Request request) {
        return answerNotInstalled(request);
    }

    public boolean isAppSupportShareToContacts() {
        return false;
    }

    public boolean shareToContacts(ShareToContact.Request request) {
        return answerNotInstalled(request);
    }

    /** Hands an answer in the intent to the handler; false, after onErrorIntent, when there is none. */
    public boolean handleIntent(Intent intent, IApiEventHandler handler) {
        int type = intent == null ? 0 : intent.getIntExtra(EXTRA_TYPE, 0);
        BaseResp response;
        if (type == Authorization.TYPE) {
            response = new Authorization.Response();
        } else if (type == Share.TYPE) {
            response = new Share.Response();
        } else if (type == ShareToContact.TYPE) {
            response = new ShareToContact.Response();
        } else {
            handler.onErrorIntent(intent);
            return false;
        }
        response.errorCode = intent.getIntExtra(EXTRA_ERROR_CODE, 0);
        response.errorMsg = intent.getStringExtra(EXTRA_ERROR_MSG);
        handler.onResp(response);
        return true;
    }

    /** Sends the failed answer to the request's entry activity; false: nothing reached Douyin. */
    private boolean answerNotInstalled(BaseReq request) {
        String entry = request.callerLocalEntry != null ? request.callerLocalEntry
                : activity.getPackageName() + ".douyinapi.DouYinEntryActivity";
        Intent answer = new Intent().setClassName(activity, entry)
                .putExtra(EXTRA_TYPE, request.getType())
                .putExtra(EXTRA_ERROR_CODE, ERROR_NOT_INSTALLED)
                .putExtra(EXTRA_ERROR_MSG, "抖音未安装");
        try {
            activity.startActivity(answer);
        } catch (ActivityNotFoundException e) {
            // the app has no entry activity: the answer has nowhere to go
        }
        return false;
    }
}
