package com.quarivia.dou.android.dialog;

import android.app.Activity;
import android.content.Context;
import android.widget.GridView;
import android.widget.TextView;

import com.quarivia.dou.android.R;
import com.quarivia.dou.android.common.SystemConstants;
import com.quarivia.dou.android.entertainment.adapter.MoneyAdapter;
import com.quarivia.dou.android.entertainment.constant.MoneyConstant;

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
public class BottomDialogDemo extends PayDialog {
    private MoneyAdapter moneyAdapter;
    private int moneyIndex = 0;

    public BottomDialogDemo(Context context, Activity activity) {
        super(context, activity);
        ((TextView) findViewById(R.id.tv_points)).setText("图币余额：" + myApp.getMember_points());
        moneyAdapter = new MoneyAdapter(context, moneyIndex);
        GridView money_list = (GridView) findViewById(R.id.money_list);
        money_list.setAdapter(moneyAdapter);
        money_list.setOnItemClickListener((parent, view, position, id) -> {
            moneyIndex = position;
            moneyAdapter.setSeclection(position);
            moneyAdapter.notifyDataSetChanged();
        });
    }

    @Override
    protected void onCreate() {
        setContentView(R.layout.dialog_coin);
    }

    @Override
    protected boolean order(HashMap<String, String> params) {
        params.put("money", MoneyConstant.titles[moneyIndex]);
        return true;
    }

    @Override
    protected String orderUrl() {
        return SystemConstants.URL_SEND_ADD_JIFENPAY;
    }

    @Override
    protected String confirmUrl() {
        return SystemConstants.URL_SEND_YES_JIFENPAY;
    }

    @Override
    protected String apply(JSONObject answer) throws JSONException {
        myApp.setMember_points(answer.getString("member_points"));
        return "充值成功";
    }
}
