package com.quarivia.dou.android.modle;

/**
 * One row of the AI assistant's chat: the id of its question (msg_id), the name shown over it, its
 * text (an answer grows as its pieces arrive) and its side, 0 for the member, 1 for the assistant.
 */
public class ChatModel {
    private final String msg_id;
    private final String name;
    private String content;
    private final int type;

    public ChatModel(String msg_id, String name, String content, int type) {
        this.msg_id = msg_id;
        this.name = name;
        this.content = content;
        this.type = type;
    }

    public String getMsg_id() {
        return msg_id;
    }

    public String getName() {
        return name;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getType() {
        return type;
    }
}
