package com.quarivia.dou.android.uikit.thirdpush;

import android.content.Intent;
import android.text.TextUtils;

import com.quarivia.dou.android.uikit.modules.chat.base.OfflineMessageBean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the chat of an offline push notice from the intent that the notice opened: its extra "ext"
 * holds {"sender": ..., "chatType": ...}. No push service is rebuilt here, so only such an intent
 * carries one.
 */
public class OfflineMessageDispatcher {

    /** The notice's chat, or null when the intent came from no notice. */
    public static OfflineMessageBean parseOfflineMessage(Intent intent) {
        String ext = intent == null ? null : intent.getStringExtra("ext");
        if (TextUtils.isEmpty(ext)) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(ext);
            OfflineMessageBean bean = new OfflineMessageBean();
            bean.sender = json.getString("sender");
            bean.chatType = json.optInt("chatType", bean.chatType);
            return bean;
        } catch (JSONException e) {
            return null;
        }
    }
}
