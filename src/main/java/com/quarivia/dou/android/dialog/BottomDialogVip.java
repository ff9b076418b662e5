package com.quarivia.dou.android.dialog;

import android.app.Activity;
import android.content.Context;
import android.widget.GridView;

import com.quarivia.dou.android.R;
import com.quarivia.dou.android.common.SystemConstants;
import com.quarivia.dou.android.entertainment.adapter.VipAdapter;
import com.quarivia.dou.android.modle.MemberVipList;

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
public class BottomDialogVip extends PayDialog {
    private ArrayList<MemberVipList> plans;
    private VipAdapter vipAdapter;
    private int planIndex;

    public BottomDialogVip(Context context, Activity activity) {
        this(context, activity, 0);
    }

    /** index: the plan chosen at first. */
    public BottomDialogVip(Context context, Activity activity, int index) {
        super(context, activity);
        planIndex = index;
        plans = MemberVipList.newInstanceList(myApp.getMembervip_plan());
        vipAdapter = new VipAdapter(context, planIndex);
        vipAdapter.setList(plans);
        GridView vip_list = (GridView) findViewById(R.id.vip_list);
        vip_list.setAdapter(vipAdapter);
        vip_list.setOnItemClickListener((parent, view, position, id) -> {
            planIndex = position;
            vipAdapter.setSeclection(position);
            vipAdapter.notifyDataSetChanged();
        });
    }

    @Override
    protected void onCreate() {
        setContentView(R.layout.dialog_vip);
    }

    @Override
    protected boolean order(HashMap<String, String> params) {
        if (planIndex < 0 || planIndex >= plans.size()) {
            toast("暂无会员套餐");
            return false;
        }
        params.put("plan_id", plans.get(planIndex).getPlan_id());
        return true;
    }

    @Override
    protected String orderUrl() {
        return SystemConstants.URL_SEND_ADD_VIPPAY;
    }

    @Override
    protected String confirmUrl() {
        return SystemConstants.URL_SEND_YES_VIPPAY;
    }

    @Override
    protected String apply(JSONObject member) throws JSONException {
        myApp.setMember_vip(member.getString("member_vip"));
        myApp.setMember_vip_time(member.getString("member_vip_time"));
        return "会员开通成功";
    }
}
