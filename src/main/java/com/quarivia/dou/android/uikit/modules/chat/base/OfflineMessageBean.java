package com.quarivia.dou.android.uikit.modules.chat.base;

/** The chat that an offline push notice belongs to. */
public class OfflineMessageBean {
    public int chatType = ChatInfo.TYPE_C2C;
    public String sender;
}
