/*
 * Stand-in for the Tencent IM SDK (com.tencent.imsdk.v2): the served imsdk needs its native library
 * and Tencent's cloud. This one keeps the chat on this device, in memory.
 * A message holds one element (text, custom data, file or video); made by V2TIMMessageManager.
 */
package com.tencent.imsdk.v2;

public class V2TIMMessage {
    public static final int V2TIM_ELEM_TYPE_NONE = 0;
    public static final int V2TIM_ELEM_TYPE_TEXT = 1;
    public static final int V2TIM_ELEM_TYPE_CUSTOM = 2;
    public static final int V2TIM_ELEM_TYPE_FILE = 3;
    public static final int V2TIM_ELEM_TYPE_VIDEO = 4;

    final int elemType;
    V2TIMTextElem textElem;
    V2TIMCustomElem customElem;
    V2TIMFileElem fileElem;
    V2TIMVideoElem videoElem;
    String msgID;
    long timestamp;
    String sender;
    /** The sender's name where the cloud gave one. */
    String nickName;
    String userID;
    String groupID;
    boolean self;

    V2TIMMessage(int elemType) {
        this.elemType = elemType;
    }

    public String getMsgID() {
        return msgID;
    }

    /** Seconds since 1970; 0 until the message is stored. */
    public long getTimestamp() {
        return timestamp;
    }

    public String getSender() {
        return sender;
    }

    /** No profiles are kept here: the name that the cloud gave, else the sender's ID. */
    public String getNickName() {
        return nickName != null ? nickName : sender;
    }

    /** The other side of a one-to-one chat, else null. */
    public String getUserID() {
        return userID;
    }

    public String getGroupID() {
        return groupID;
    }

    public boolean isSelf() {
        return self;
    }

    public int getElemType() {
        return elemType;
    }

    public V2TIMTextElem getTextElem() {
        return textElem;
    }

    public V2TIMCustomElem getCustomElem() {
        return customElem;
    }

    public V2TIMFileElem getFileElem() {
        return fileElem;
    }

    public V2TIMVideoElem getVideoElem() {
        return videoElem;
    }
}
