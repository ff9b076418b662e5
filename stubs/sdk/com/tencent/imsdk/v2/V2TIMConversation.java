/*
 * Stand-in for the Tencent IM SDK (com.tencent.imsdk.v2): the served imsdk needs its native library
 * and Tencent's cloud. This one keeps the chat on this device, in memory.
 * A one-to-one or group chat of the logged-in user, with its messages, oldest first.
 */
package com.tencent.imsdk.v2;

import java.util.ArrayList;
import java.util.List;

public class V2TIMConversation {
    public static final int V2TIM_C2C = 1;
    public static final int V2TIM_GROUP = 2;

    private final int type;
    private final String targetID;
    final List<V2TIMMessage> messages = new ArrayList<>();

    V2TIMConversation(int type, String targetID) {
        this.type = type;
        this.targetID = targetID;
    }

    static String id(int type, String targetID) {
        return (type == V2TIM_GROUP ? "group_" : "c2c_") + targetID;
    }

    public String getConversationID() {
        return id(type, targetID);
    }

    public int getType() {
        return type;
    }

    public String getUserID() {
        return type == V2TIM_C2C ? targetID : null;
    }

    public String getGroupID() {
        return type == V2TIM_GROUP ? targetID : null;
    }

    /** No profiles are kept here: the name of the other side's latest message that has one, else its ID. */
    public String getShowName() {
        for (int i = messages.size() - 1; i >= 0; i--) {
            if (!messages.get(i).isSelf() && messages.get(i).nickName != null) {
                return messages.get(i).nickName;
            }
        }
        return targetID;
    }

    public V2TIMMessage getLastMessage() {
        return messages.isEmpty() ? null : messages.get(messages.size() - 1);
    }
}
