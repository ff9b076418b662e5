package com.quarivia.dou.android.dialog;

import android.app.Activity;
import android.content.Context;
import android.widget.ListView;
import android.widget.Toast;

import com.quarivia.dou.android.MyApp;
import com.quarivia.dou.android.R;
import com.quarivia.dou.android.dialogs.BottomBase;
import com.quarivia.dou.android.entertainment.adapter.PayAdapter;
import com.quarivia.dou.android.handler.RemoteDataHandler;
import com.quarivia.dou.android.modle.ResponseData;
import com.quarivia.dou.android.wxapi.WXPayEntryActivity;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

/**
 * What the VIP and coin sheets share: the pay methods, and the purchase. The backend makes a pay
 * order that is paid through WeChat Pay; once WeChat reports it paid, the backend confirms it and the
 * sheet applies what it bought. Answers onConfirm("buy") when the order is made and the payment
 * starts, and onConfirm("yes_ok") when the confirmed order is applied.
 */
abstract class PayDialog extends BottomBase {
    protected final Context context;
    protected final Activity activity;
    protected final MyApp myApp;
    private final PayAdapter payAdapter;
    private int payIndex = 0;

    PayDialog(Context context, Activity activity) {
        super(context);
        this.context = context;
        this.activity = activity;
        myApp = (MyApp) context.getApplicationContext();
        payAdapter = new PayAdapter(context, payIndex);
        ListView pay_list = (ListView) findViewById(R.id.pay_list);
        pay_list.setAdapter(payAdapter);
        pay_list.setOnItemClickListener((parent, view, position, id) -> {
            payIndex = position;
            payAdapter.setSeclection(position);
            payAdapter.notifyDataSetChanged();
        });
        findViewById(R.id.tv_close).setOnClickListener(view -> dismiss());
        findViewById(R.id.tv_buy).setOnClickListener(view -> buy());
    }

    /** Adds what is bought to the order's fields; false when there is nothing to buy. */
    protected abstract boolean order(HashMap<String, String> params);

    protected abstract String orderUrl();

    protected abstract String confirmUrl();

    /** Applies the confirmed order's answer to the member; the toast says so. */
    protected abstract String apply(JSONObject answer) throws JSONException;

    private void buy() {
        // PayConstant lists WeChat Pay (0) and Alipay (1); the app holds no Alipay SDK
        if (payIndex != 0) {
            toast("暂不支持支付宝支付，请选择微信支付");
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("member_id", myApp.getMember_id());
        params.put("sign", myApp.getMember_key());
        params.put("pay_type", String.valueOf(payIndex));
        if (!order(params)) {
            return;
        }
        RemoteDataHandler.asyncPost(orderUrl(), params, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                if (data.getCode() != 200) {
                    toast(reason(data));
                    return;
                }
                try {
                    JSONObject order = new JSONObject(data.getJson());
                    final String orderId = order.getString("order_id");
                    onConfirm("buy");
                    boolean sent = WXPayEntryActivity.pay(activity, order, paid -> {
                        if (paid) {
                            confirm(orderId);
                        } else {
                            toast("支付未完成");
                        }
                    });
                    if (!sent) {
                        toast("未安装微信，无法完成支付");
                    }
                } catch (JSONException e) {
                    toast("下单失败");
                }
            }
        });
    }

    /** Asks the backend to confirm the paid order; it applies only a paid order. */
    private void confirm(String orderId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("member_id", myApp.getMember_id());
        params.put("sign", myApp.getMember_key());
        params.put("order_id", orderId);
        RemoteDataHandler.asyncPost(confirmUrl(), params, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                if (data.getCode() != 200) {
                    toast(reason(data));
                    return;
                }
                try {
                    toast(apply(new JSONObject(data.getJson())));
                    dismiss();
                    onConfirm("yes_ok");
                } catch (JSONException e) {
                    toast("支付确认失败");
                }
            }
        });
    }

    protected void toast(String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    /** The backend's message of a refused request ({"ad_name": ...}). */
    static String reason(ResponseData data) {
        try {
            return new JSONObject(data.getJson()).getString("ad_name");
        } catch (JSONException e) {
            return "网络异常，请稍后再试";
        }
    }

    /**
     * Hook for the callers: "buy" when the pay order is made and the payment starts, "yes_ok" when
     * the paid order is confirmed and applied.
     */
    public void onConfirm(String result) {
    }
}
