/*
 * Stand-in for the Tencent IM SDK (com.tencent.imsdk.v2): the served imsdk needs its native library
 * and Tencent's cloud. This one keeps the chat on this device, in memory.
 * Lists and deletes the logged-in user's conversations.
 */
package com.tencent.imsdk.v2;

import java.util.List;

public class V2TIMConversationManager {

    V2TIMConversationManager() {
    }

    /** Latest message first. */
    public void getConversationList(V2TIMValueCallback<List<V2TIMConversation>> callback) {
        List<V2TIMConversation> conversations = V2TIMManager.getInstance().conversations();
        if (conversations == null) {
            callback.onError(V2TIMManager.ERROR_NOT_LOGGED_IN, "not logged in");
        } else {
            callback.onSuccess(conversations);
        }
    }

    public void deleteConversation(String conversationID, V2TIMCallback callback) {
        if (V2TIMManager.getInstance().deleteConversation(conversationID)) {
            callback.onSuccess();
        } else {
            callback.onError(V2TIMManager.ERROR_INVALID_PARAMETERS, "no conversation " + conversationID);
        }
    }
}
