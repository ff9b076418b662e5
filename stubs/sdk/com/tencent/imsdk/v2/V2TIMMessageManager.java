/*
 * Stand-in for the Tencent IM SDK (com.tencent.imsdk.v2): the served imsdk needs its native library
 * and Tencent's cloud. This one keeps the chat on this device, in memory.
 * Makes messages, stores those that the user sends (or that are put into the store for the user),
 * and lists a chat's messages back. Nothing leaves the device.
 */
package com.tencent.imsdk.v2;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class V2TIMMessageManager {

    private final List<V2TIMAdvancedMsgListener> listeners = new CopyOnWriteArrayList<>();

    V2TIMMessageManager() {
    }

    /** The listener hears of each message that comes from the cloud (CloudSync); added once. */
    public void addAdvancedMsgListener(V2TIMAdvancedMsgListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeAdvancedMsgListener(V2TIMAdvancedMsgListener listener) {
        listeners.remove(listener);
    }

    void tell(V2TIMMessage message) {
        for (V2TIMAdvancedMsgListener listener : listeners) {
            listener.onRecvNewMessage(message);
        }
    }

    public V2TIMMessage createTextMessage(String text) {
        V2TIMMessage message = new V2TIMMessage(V2TIMMessage.V2TIM_ELEM_TYPE_TEXT);
        message.textElem = new V2TIMTextElem(text);
        return message;
    }

    public V2TIMMessage createCustomMessage(byte[] data) {
        V2TIMMessage message = new V2TIMMessage(V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM);
        message.customElem = new V2TIMCustomElem(data);
        return message;
    }

    public V2TIMMessage createFileMessage(String filePath, String fileName) {
        V2TIMMessage message = new V2TIMMessage(V2TIMMessage.V2TIM_ELEM_TYPE_FILE);
        message.fileElem = new V2TIMFileElem(filePath, fileName);
        return message;
    }

    /** duration in seconds. */
    public V2TIMMessage createVideoMessage(String videoFilePath, int duration) {
        V2TIMMessage message = new V2TIMMessage(V2TIMMessage.V2TIM_ELEM_TYPE_VIDEO);
        message.videoElem = new V2TIMVideoElem(videoFilePath, duration);
        return message;
    }

    /** Sends to the user receiver, or to the group groupID when it is given; returns the message ID. */
    public String sendMessage(V2TIMMessage message, String receiver, String groupID, V2TIMValueCallback<V2TIMMessage> callback) {
        boolean group = groupID != null && !groupID.isEmpty();
        String target = group ? groupID : receiver;
        if (target == null || target.isEmpty()) {
            callback.onError(V2TIMManager.ERROR_INVALID_PARAMETERS, "no receiver");
            return null;
        }
        int type = group ? V2TIMConversation.V2TIM_GROUP : V2TIMConversation.V2TIM_C2C;
        return put(message, type, target, V2TIMManager.getInstance().getLoginUser(), callback);
    }

    /** Puts a message from sender (the user or userID) into the chat with userID, as if received. */
    public String insertC2CMessageToLocalStorage(V2TIMMessage message, String userID, String sender, V2TIMValueCallback<V2TIMMessage> callback) {
        if (userID == null || userID.isEmpty() || sender == null) {
            callback.onError(V2TIMManager.ERROR_INVALID_PARAMETERS, "no user");
            return null;
        }
        return put(message, V2TIMConversation.V2TIM_C2C, userID, sender, callback);
    }

    private static String put(V2TIMMessage message, int type, String target, String sender, V2TIMValueCallback<V2TIMMessage> callback) {
        if (sender == null || !V2TIMManager.getInstance().store(message, type, target, sender)) {
            callback.onError(V2TIMManager.ERROR_NOT_LOGGED_IN, "not logged in");
            return null;
        }
        callback.onSuccess(message);
        return message.getMsgID();
    }

    /** Up to count messages of the chat with userID older than lastMsg (null: the newest), newest first. */
    public void getC2CHistoryMessageList(String userID, int count, V2TIMMessage lastMsg, V2TIMValueCallback<List<V2TIMMessage>> callback) {
        answer(V2TIMManager.getInstance().history(V2TIMConversation.V2TIM_C2C, userID, count, lastMsg), callback);
    }

    public void getGroupHistoryMessageList(String groupID, int count, V2TIMMessage lastMsg, V2TIMValueCallback<List<V2TIMMessage>> callback) {
        answer(V2TIMManager.getInstance().history(V2TIMConversation.V2TIM_GROUP, groupID, count, lastMsg), callback);
    }

    private static void answer(List<V2TIMMessage> messages, V2TIMValueCallback<List<V2TIMMessage>> callback) {
        if (messages == null) {
            callback.onError(V2TIMManager.ERROR_NOT_LOGGED_IN, "not logged in");
        } else {
            callback.onSuccess(messages);
        }
    }
}
