package com.quarivia.dou.android.uikit.modules.message;

import com.tencent.imsdk.v2.V2TIMMessage;

/** One message of a chat as the message list shows it. */
public class MessageInfo {
    private final V2TIMMessage timMessage;

    public MessageInfo(V2TIMMessage timMessage) {
        this.timMessage = timMessage;
    }

    public V2TIMMessage getTimMessage() {
        return timMessage;
    }

    /** Seconds since 1970. */
    public long getMsgTime() {
        return timMessage.getTimestamp();
    }

    public boolean isSelf() {
        return timMessage.isSelf();
    }
}
