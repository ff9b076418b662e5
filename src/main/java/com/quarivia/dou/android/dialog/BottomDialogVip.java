package com.quarivia.dou.android.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Toast;

import com.quarivia.dou.android.MyApp;
import com.quarivia.dou.android.R;
import com.quarivia.dou.android.common.SystemConstants;
import com.quarivia.dou.android.dialogs.BottomBase;
import com.quarivia.dou.android.entertainment.adapter.PayAdapter;
import com.quarivia.dou.android.entertainment.adapter.VipAdapter;
import com.quarivia.dou.android.handler.RemoteDataHandler;
import com.quarivia.dou.android.modle.MemberVipList;
import com.quarivia.dou.android.modle.ResponseData;
import com.quarivia.dou.android.wxapi.WXPayEntryActivity;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The VIP purchase sheet: the plans cached from the welcome data (MyApp.getMembervip_plan()), the
 * pay methods, and the button that buys the chosen plan. The backend makes a pay order (vippay) that
 * is paid through WeChat Pay; once WeChat reports it paid, the backend confirms it (vippayyes) and the
 * member is VIP. Answers onConfirm("buy") when the order is made and the payment starts, and
 * onConfirm("yes_ok") when the confirmed order made the member VIP.
 */
public class BottomDialogVip extends BottomBase {
    private Context context;
    private Activity activity;
    private MyApp myApp;
    private ArrayList<MemberVipList> plans;
    private VipAdapter vipAdapter;
    private PayAdapter payAdapter;
    private int planIndex;
    private int payIndex = 0;

    public BottomDialogVip(Context context, Activity activity) {
        this(context, activity, 0);
    }

    /** index: the plan chosen at first. */
    public BottomDialogVip(Context context, Activity activity, int index) {
        super(context);
        this.context = context;
        this.activity = activity;
        myApp = (MyApp) context.getApplicationContext();
        planIndex = index;
        plans = MemberVipList.newInstanceList(myApp.getMembervip_plan());

        vipAdapter = new VipAdapter(context, planIndex);
        vipAdapter.setList(plans);
        GridView vip_list = (GridView) findViewById(R.id.vip_list);
        vip_list.setAdapter(vipAdapter);
        vip_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                planIndex = position;
                vipAdapter.setSeclection(position);
                vipAdapter.notifyDataSetChanged();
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
        setContentView(R.layout.dialog_vip);
    }

    private void buy() {
        if (planIndex < 0 || planIndex >= plans.size()) {
            toast("暂无会员套餐");
            return;
        }
        // PayConstant lists WeChat Pay (0) and Alipay (1); the app holds no Alipay SDK
        if (payIndex != 0) {
            toast("暂不支持支付宝支付，请选择微信支付");
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("member_id", myApp.getMember_id());
        params.put("sign", myApp.getMember_key());
        params.put("plan_id", plans.get(planIndex).getPlan_id());
        params.put("pay_type", String.valueOf(payIndex));
        RemoteDataHandler.asyncPost(SystemConstants.URL_SEND_ADD_VIPPAY, params, new RemoteDataHandler.Callback() {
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

    /** Asks the backend to confirm the paid order; it makes the member VIP only for a paid order. */
    private void confirm(String orderId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("member_id", myApp.getMember_id());
        params.put("sign", myApp.getMember_key());
        params.put("order_id", orderId);
        RemoteDataHandler.asyncPost(SystemConstants.URL_SEND_YES_VIPPAY, params, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                if (data.getCode() != 200) {
                    toast(reason(data));
                    return;
                }
                try {
                    JSONObject member = new JSONObject(data.getJson());
                    myApp.setMember_vip(member.getString("member_vip"));
                    myApp.setMember_vip_time(member.getString("member_vip_time"));
                    toast("会员开通成功");
                    dismiss();
                    onConfirm("yes_ok");
                } catch (JSONException e) {
                    toast("会员开通失败");
                }
            }
        });
    }

    private void toast(String text) {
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
     * the paid order is confirmed and the member is VIP.
     */
    public void onConfirm(String result) {
    }
}
