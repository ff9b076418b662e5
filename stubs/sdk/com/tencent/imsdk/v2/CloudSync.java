/*
 * Stand-in for the Tencent IM SDK (com.tencent.imsdk.v2): the served imsdk needs its native library
 * and Tencent's cloud. This one keeps the chat on this device, in memory.
 * What the cloud sends to the logged-in user (the app backend's notices and answers): while a user
 * is logged in, asks the cloud every second for the messages that wait for the user, at
 * https://im-cloud.example/v4/sync (the hosts setting sends it to the backend replacement), with
 * the user ID and signature. Each message is {msg_id, from, nick, type "text" or "custom", text,
 * data, online}; an online message is handed to the listeners and not stored.
 */
package com.tencent.imsdk.v2;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

class CloudSync implements Runnable {
    static final String URL = "https://im-cloud.example/v4/sync";
    private static final long PERIOD_MS = 1000;

    private final V2TIMManager manager;
    private final Handler main = new Handler(Looper.getMainLooper());

    CloudSync(V2TIMManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        while (manager.getLoginStatus() == V2TIMManager.V2TIM_STATUS_LOGINED) {
            try {
                sync();
            } catch (Exception e) {
                // the cloud is not reachable now: ask again later
            }
            try {
                Thread.sleep(PERIOD_MS);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    private void sync() throws Exception {
        String user = manager.getLoginUser();
        String sig = manager.getUserSig();
        if (user == null) {
            return;
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(URL + "?userid=" + URLEncoder.encode(user, "UTF-8")
                + "&usersig=" + URLEncoder.encode(sig, "UTF-8")).openConnection();
        connection.setConnectTimeout(5000);
        connection.setReadTimeout(5000);
        String body;
        try (InputStream in = connection.getInputStream()) {
            body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } finally {
            connection.disconnect();
        }
        JSONObject reply = new JSONObject(body);
        if (reply.optInt("code") != 200) {
            return;
        }
        JSONArray items = reply.getJSONArray("datas");
        List<V2TIMMessage> received = new ArrayList<>();
        for (int i = 0; i < items.length(); i++) {
            JSONObject item = items.getJSONObject(i);
            V2TIMMessage message;
            if (item.optString("type").equals("custom")) {
                message = new V2TIMMessage(V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM);
                message.customElem = new V2TIMCustomElem(item.optString("data").getBytes(StandardCharsets.UTF_8));
            } else {
                message = new V2TIMMessage(V2TIMMessage.V2TIM_ELEM_TYPE_TEXT);
                message.textElem = new V2TIMTextElem(item.optString("text"));
            }
            message.nickName = item.optString("nick", null);
            if (manager.receive(user, item.getString("msg_id"), message, item.getString("from"), item.optBoolean("online"))) {
                received.add(message);
            }
        }
        if (!received.isEmpty()) {
            main.post(() -> {
                for (V2TIMMessage message : received) {
                    V2TIMManager.getMessageManager().tell(message);
                }
            });
        }
    }
}
