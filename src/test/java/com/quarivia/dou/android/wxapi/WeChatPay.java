package com.quarivia.dou.android.wxapi;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.robolectric.Robolectric;

import server.BackendServer;

/**
 * Test-only: plays the part of WeChat Pay, which is not rebuilt. Marks a pay order paid in the
 * backend replacement's store, in-process, as the payment's own notice would, and hands WeChat's
 * answer to the app's WXPayEntryActivity.
 */
public final class WeChatPay {
    private WeChatPay() {
    }

    /** The member's newest pay order, marked paid. */
    public static JsonObject markNewestOrderPaid(BackendServer server, String memberId) {
        synchronized (server.store) {
            JsonObject newest = null;
            for (JsonElement order : server.store.array("pay_orders")) {
                if (order.getAsJsonObject().get("member_id").getAsString().equals(memberId)) {
                    newest = order.getAsJsonObject();
                }
            }
            newest.addProperty("pay_state", "1");
            return newest;
        }
    }

    /** WeChat's answer to the payment, as its SDK delivers it to the app. */
    public static void answer(boolean paid) {
        PayResp resp = new PayResp();
        resp.errCode = paid ? BaseResp.ErrCode.ERR_OK : BaseResp.ErrCode.ERR_USER_CANCEL;
        Robolectric.buildActivity(WXPayEntryActivity.class).setup().get().onResp(resp);
    }
}
