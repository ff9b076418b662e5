/*
 * Stand-in for the Tencent IM SDK (com.tencent.imsdk.v2): the served imsdk needs its native library
 * and Tencent's cloud. This one keeps the chat on this device, in memory.
 * Login status and the message store of each user who logged in on this device. Callbacks run at
 * once, on the calling thread.
 */
package com.tencent.imsdk.v2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class V2TIMManager {
    public static final int V2TIM_STATUS_LOGINED = 1;
    public static final int V2TIM_STATUS_LOGINING = 2;
    public static final int V2TIM_STATUS_LOGOUT = 3;

    static final int ERROR_NOT_LOGGED_IN = 1;
    static final int ERROR_INVALID_PARAMETERS = 2;

    private static final V2TIMManager INSTANCE = new V2TIMManager();

    private final V2TIMMessageManager messageManager = new V2TIMMessageManager();
    private final V2TIMConversationManager conversationManager = new V2TIMConversationManager();
    /** Conversations by ID, per user ID, the one with the latest message last. */
    private final Map<String, Map<String, V2TIMConversation>> store = new HashMap<>();
    private String loginUser;
    private String userSig = "";
    private Thread sync;

    public static V2TIMManager getInstance() {
        return INSTANCE;
    }

    public static V2TIMMessageManager getMessageManager() {
        return INSTANCE.messageManager;
    }

    public static V2TIMConversationManager getConversationManager() {
        return INSTANCE.conversationManager;
    }

    /** Any user ID logs in; the signature goes with each request to the cloud (CloudSync), which checks it. */
    public void login(String userID, String userSig, V2TIMCallback callback) {
        if (userID == null || userID.isEmpty()) {
            callback.onError(ERROR_INVALID_PARAMETERS, "userID is empty");
            return;
        }
        synchronized (this) {
            loginUser = userID;
            this.userSig = userSig == null ? "" : userSig;
            if (sync == null || !sync.isAlive()) {
                sync = new Thread(new CloudSync(this), "im-cloud-sync");
                sync.setDaemon(true);
                sync.start();
            }
        }
        callback.onSuccess();
    }

    public void logout(V2TIMCallback callback) {
        synchronized (this) {
            loginUser = null;
        }
        callback.onSuccess();
    }

    public synchronized int getLoginStatus() {
        return loginUser != null ? V2TIM_STATUS_LOGINED : V2TIM_STATUS_LOGOUT;
    }

    public synchronized String getLoginUser() {
        return loginUser;
    }

    synchronized String getUserSig() {
        return userSig;
    }

    /**
     * Takes a message of the cloud from sender for user: stores it in their chat with sender unless it
     * is an online one or that chat holds it already. False when it is not taken.
     */
    synchronized boolean receive(String user, String cloudID, V2TIMMessage message, String sender, boolean online) {
        if (!user.equals(loginUser)) {
            return false;
        }
        if (online) {
            message.msgID = cloudID;
            message.timestamp = System.currentTimeMillis() / 1000;
            message.sender = sender;
            message.userID = sender;
            return true;
        }
        V2TIMConversation chat = store.getOrDefault(user, new HashMap<>()).get(V2TIMConversation.id(V2TIMConversation.V2TIM_C2C, sender));
        for (V2TIMMessage held : chat == null ? new ArrayList<V2TIMMessage>() : chat.messages) {
            if (cloudID.equals(held.msgID)) {
                return false;
            }
        }
        if (!store(message, V2TIMConversation.V2TIM_C2C, sender, sender)) {
            return false;
        }
        message.msgID = cloudID;
        return true;
    }

    /** Stores a message from sender in the logged-in user's chat with target; false when logged out. */
    synchronized boolean store(V2TIMMessage message, int type, String target, String sender) {
        if (loginUser == null) {
            return false;
        }
        Map<String, V2TIMConversation> conversations = store.computeIfAbsent(loginUser, user -> new LinkedHashMap<>());
        String id = V2TIMConversation.id(type, target);
        V2TIMConversation conversation = conversations.remove(id);
        if (conversation == null) {
            conversation = new V2TIMConversation(type, target);
        }
        conversations.put(id, conversation);
        message.msgID = UUID.randomUUID().toString();
        message.timestamp = System.currentTimeMillis() / 1000;
        message.sender = sender;
        message.self = sender.equals(loginUser);
        message.userID = type == V2TIMConversation.V2TIM_C2C ? target : null;
        message.groupID = type == V2TIMConversation.V2TIM_GROUP ? target : null;
        conversation.messages.add(message);
        return true;
    }

    /** Up to count messages older than lastMsg (or the newest ones), newest first; null when logged out. */
    synchronized List<V2TIMMessage> history(int type, String target, int count, V2TIMMessage lastMsg) {
        if (loginUser == null) {
            return null;
        }
        V2TIMConversation conversation = store.getOrDefault(loginUser, new HashMap<>()).get(V2TIMConversation.id(type, target));
        List<V2TIMMessage> messages = new ArrayList<>();
        if (conversation == null) {
            return messages;
        }
        int end = lastMsg == null ? conversation.messages.size() : conversation.messages.indexOf(lastMsg);
        for (int i = end - 1; i >= 0 && messages.size() < count; i--) {
            messages.add(conversation.messages.get(i));
        }
        return messages;
    }

    /** The logged-in user's conversations, latest message first; null when logged out. */
    synchronized List<V2TIMConversation> conversations() {
        if (loginUser == null) {
            return null;
        }
        List<V2TIMConversation> list = new ArrayList<>(store.getOrDefault(loginUser, new HashMap<>()).values());
        Collections.reverse(list);
        return list;
    }

    synchronized boolean deleteConversation(String conversationID) {
        Map<String, V2TIMConversation> conversations = loginUser == null ? null : store.get(loginUser);
        return conversations != null && conversations.remove(conversationID) != null;
    }
}
