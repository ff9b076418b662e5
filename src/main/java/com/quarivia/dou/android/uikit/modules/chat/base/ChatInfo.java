package com.quarivia.dou.android.uikit.modules.chat.base;

import java.io.Serializable;

/** Which chat to open: the other side's ID (or the group's), its type and its name. */
public class ChatInfo implements Serializable {
    /** A one-to-one chat. */
    public static final int TYPE_C2C = 1;
    public static final int TYPE_GROUP = 2;

    private String id;
    private int type = TYPE_C2C;
    private String chatName;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getChatName() {
        return chatName;
    }

    public void setChatName(String chatName) {
        this.chatName = chatName;
    }
}
