package com.quarivia.dou.android.wxapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.quarivia.dou.android.common.SystemConstants;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONObject;

/**
 * WeChat Pay for the VIP and coin dialogs. pay() hands a pay order of the backend to WeChat; WeChat
 * answers through this activity (the SDK opens <package>.wxapi.WXPayEntryActivity), and the answer
 * goes to the listener of the payment that waits for it.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    public interface OnPayListener {
        /** paid: WeChat reports the payment done; the backend still has to confirm the order. */
        void onPayResult(boolean paid);
    }

    private static OnPayListener pending;
    private IWXAPI api;

    /**
     * Sends the WeChat Pay request of a pay order (the reply of vippay or jifenpay). From here on the
     * order waits for WeChat's answer. Returns false when WeChat is not installed: nothing is paid.
     */
    public static boolean pay(Context context, JSONObject order, OnPayListener listener) {
        pending = listener;
        IWXAPI api = WXAPIFactory.createWXAPI(context, SystemConstants.APP_ID, false);
        if (!api.isWXAppInstalled()) {
            return false;
        }
        api.registerApp(SystemConstants.APP_ID);
        PayReq req = new PayReq();
        req.appId = order.optString("appid");
        req.partnerId = order.optString("partnerid");
        req.prepayId = order.optString("prepayid");
        req.nonceStr = order.optString("noncestr");
        req.timeStamp = order.optString("timestamp");
        req.packageValue = order.optString("package");
        req.sign = order.optString("sign");
        req.extData = order.optString("order_id");
        return api.sendReq(req);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, SystemConstants.APP_ID, false);
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX && pending != null) {
            OnPayListener listener = pending;
            pending = null;
            listener.onPayResult(resp.errCode == BaseResp.ErrCode.ERR_OK);
        }
        finish();
    }
}
