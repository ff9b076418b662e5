package com.quarivia.dou.android.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.quarivia.dou.android.MyApp;
import com.quarivia.dou.android.R;
import com.quarivia.dou.android.common.SystemConstants;
import com.quarivia.dou.android.dialogs.BottomBase;
import com.quarivia.dou.android.entertainment.adapter.MoneyAdapter;
import com.quarivia.dou.android.entertainment.adapter.PayAdapter;
import com.quarivia.dou.android.entertainment.constant.MoneyConstant;
import com.quarivia.dou.android.handler.RemoteDataHandler;
import com.quarivia.dou.android.modle.ResponseData;
import com.quarivia.dou.android.wxapi.WXPayEntryActivity;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

/**
 * The coin (图币) top-up sheet, also shown by the paid creation screens when the balance is below the
 * price: the member's balance, the coin packs of MoneyConstant, the pay methods, and the button that
 * buys the chosen pack. The backend makes a pay order (jifenpay) that is paid through WeChat Pay;
 * once WeChat reports it paid, the backend confirms it (jifenpayyes) and adds the coins. Answers
 * onConfirm("buy") when the order is made and the payment starts, and onConfirm("yes_ok") when the
 * coins are on the balance, so that the waiting screen can go on and pay with them.
 */
public class BottomDialogDemo extends BottomBase {
    private Context context;
    private Activity activity;
    private MyApp myApp;
    private MoneyAdapter moneyAdapter;
    private PayAdapter payAdapter;
    private int moneyIndex = 0;
    private int payIndex = 0;

    public BottomDialogDemo(Context context, Activity activity) {
        super(context);
        this.context = context;
        this.activity = activity;
        myApp = (MyApp) context.getApplicationContext();

        ((TextView) findViewById(R.id.tv_points)).setText("图币余额：" + myApp.getMember_points());

        moneyAdapter = new MoneyAdapter(context, moneyIndex);
        GridView money_list = (GridView) findViewById(R.id.money_list);
        money_list.setAdapter(moneyAdapter);
        money_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                moneyIndex = position;
                moneyAdapter.setSeclection(position);
                moneyAdapter.notifyDataSetChanged();
            }
        });

        payAdapter = new PayAdapter(context, payIndex);
        ListView pay_list = (ListView) findViewById(R.id.pay_list);
        pay_list.setAdapter(payAdapter);
        pay_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                payIndex = position;
                payAdapter.setSeclection(position);
                payAdapter.notifyDataSetChanged();
            }
        });

        findViewById(R.id.tv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        findViewById(R.id.tv_buy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                buy();
            }
        });
    }

    @Override
    protected void onCreate() {
        setContentView(R.layout.dialog_coin);
    }

    private void buy() {
        // PayConstant lists WeChat Pay (0) and Alipay (1); the app holds no Alipay SDK
        if (payIndex != 0) {
            toast("暂不支持支付宝支付，请选择微信支付");
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("member_id", myApp.getMember_id());
        params.put("sign", myApp.getMember_key());
        params.put("money", MoneyConstant.titles[moneyIndex]);
        params.put("pay_type", String.valueOf(payIndex));
        RemoteDataHandler.asyncPost(SystemConstants.URL_SEND_ADD_JIFENPAY, params, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                if (data.getCode() != 200) {
                    toast(BottomDialogVip.reason(data));
                    return;
                }
                try {
                    JSONObject order = new JSONObject(data.getJson());
                    final String orderId = order.getString("order_id");
                    onConfirm("buy");
                    boolean sent = WXPayEntryActivity.pay(activity, order, new WXPayEntryActivity.OnPayListener() {
                        @Override
                        public void onPayResult(boolean paid) {
                            if (paid) {
                                confirm(orderId);
                            } else {
                                toast("支付未完成");
                            }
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

    /** Asks the backend to confirm the paid order; it adds the coins only for a paid order. */
    private void confirm(String orderId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("member_id", myApp.getMember_id());
        params.put("sign", myApp.getMember_key());
        params.put("order_id", orderId);
        RemoteDataHandler.asyncPost(SystemConstants.URL_SEND_YES_JIFENPAY, params, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                if (data.getCode() != 200) {
                    toast(BottomDialogVip.reason(data));
                    return;
                }
                try {
                    myApp.setMember_points(new JSONObject(data.getJson()).getString("member_points"));
                    toast("充值成功");
                    dismiss();
                    onConfirm("yes_ok");
                } catch (JSONException e) {
                    toast("充值失败");
                }
            }
        });
    }

    private void toast(String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    /**
     * Hook for the callers: "buy" when the pay order is made and the payment starts, "yes_ok" when
     * the paid order is confirmed and the coins are on the balance.
     */
    public void onConfirm(String result) {
    }
}
