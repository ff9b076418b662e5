package com.quarivia.dou.android.aliyun;

import android.provider.Settings;

import com.alibaba.fastjson.JSONObject;
import com.quarivia.dou.android.MyApp;

/**
 * The ticket that the speech engine (NUI) starts with: this device's id and the account of the
 * speech service. The callers add the service's address, the model workspace and the mode. No
 * account of the speech service is kept in this app, so its fields are empty.
 */
public class Auth {
    public static JSONObject getAliYunTicket() {
        JSONObject ticket = new JSONObject();
        ticket.put("app_key", "");
        ticket.put("token", "");
        ticket.put("device_id", Settings.Secure.getString(MyApp.getContext().getContentResolver(), Settings.Secure.ANDROID_ID));
        return ticket;
    }
}
