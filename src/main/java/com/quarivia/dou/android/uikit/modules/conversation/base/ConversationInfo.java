package com.quarivia.dou.android.uikit.modules.conversation.base;

/** One row of the conversation list. */
public class ConversationInfo {
    private final String conversationId;
    private final String id;
    private final boolean group;
    private final String title;
    private final String lastMessage;
    private final long lastMessageTime;

    public ConversationInfo(String conversationId, String id, boolean group, String title, String lastMessage, long lastMessageTime) {
        this.conversationId = conversationId;
        this.id = id;
        this.group = group;
        this.title = title;
        this.lastMessage = lastMessage;
        this.lastMessageTime = lastMessageTime;
    }

    /** The IM conversation's ID (c2c_... or group_...). */
    public String getConversationId() {
        return conversationId;
    }

    /** The other side's user ID, or the group's ID. */
    public String getId() {
        return id;
    }

    public boolean isGroup() {
        return group;
    }

    public String getTitle() {
        return title;
    }

    public String getLastMessage() {
        return lastMessage;
    }

    /** Seconds since 1970. */
    public long getLastMessageTime() {
        return lastMessageTime;
    }
}
