/*
 * Shows one chat and keeps it in step with the IM SDK. initDefault must run first: it inflates the
 * children and registers the incoming-message listener. setChatInfo then sets the title and loads
 * up to HISTORY messages, and exitChat unregisters the listener. Incoming messages are kept only
 * when their group or user ID matches the chat's ID. The send button posts the trimmed input as a
 * text message and adds it to the list once the SDK confirms it.
 */
package com.quarivia.dou.android.uikit.modules.chat;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.quarivia.dou.android.R;
import com.quarivia.dou.android.uikit.component.TitleBarLayout;
import com.quarivia.dou.android.uikit.modules.chat.base.ChatInfo;
import com.quarivia.dou.android.uikit.modules.chat.layout.message.MessageinfoLayout;
import com.quarivia.dou.android.uikit.modules.message.MessageInfo;
import com.tencent.imsdk.v2.V2TIMAdvancedMsgListener;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMValueCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * A chat: its title bar, its messages (from the IM history, and those that arrive while it is
 * open) and an input bar that sends text messages to the other side (or the group).
 */
public class ChatinfoLayout extends LinearLayout {
    /**
     * The most history messages fetched when a chat is set.
     */
    private static final int HISTORY = 100;
    private TitleBarLayout titleBar;
    private MessageinfoLayout messageLayout;
    private EditText input;
    private ChatInfo chatInfo;

    private final V2TIMAdvancedMsgListener newMessages = new V2TIMAdvancedMsgListener() {
        @Override
        public void onRecvNewMessage(V2TIMMessage msg) {
            // chatInfo is null until setChatInfo runs, so messages that arrive before that are
            // dropped; a group chat compares the message's group ID, a one-to-one chat its user
            // ID.
            if (chatInfo != null && chatInfo.getId().equals(isGroup() ? msg.getGroupID() : msg.getUserID())) {
                messageLayout.addMessage(new MessageInfo(msg));
            }
        }
    };

    public ChatinfoLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void initDefault() {
        // The views are inflated only on the first call, so a later call does not inflate the
        // layout again.
        if (titleBar == null) {
            inflate(getContext(), R.layout.uikit_chat_layout, this);
            titleBar = findViewById(R.id.chat_title_bar);
            messageLayout = findViewById(R.id.chat_message_layout);
            input = findViewById(R.id.chat_message_input);
            findViewById(R.id.send_btn).setOnClickListener(v -> send());
        }
        V2TIMManager.getMessageManager().addAdvancedMsgListener(newMessages);
    }

    public TitleBarLayout getTitleBar() {
        return titleBar;
    }

    public MessageinfoLayout getMessageLayout() {
        return messageLayout;
    }

    public EditText getInputText() {
        return input;
    }

    public void setChatInfo(ChatInfo info) {
        chatInfo = info;
        // Needs initDefault to have run, since titleBar is set there; a null or empty name shows
        // the ID instead.
        titleBar.setTitle(TextUtils.isEmpty(info.getChatName()) ? info.getId() : info.getChatName());
        V2TIMValueCallback<List<V2TIMMessage>> history = new V2TIMValueCallback<List<V2TIMMessage>>() {
            @Override
            public void onSuccess(List<V2TIMMessage> newestFirst) {
                List<MessageInfo> messages = new ArrayList<>();
                // The list comes newest first; walking it backwards gives the oldest-first order
                // the message list expects, e.g. [m3, m2, m1] becomes [m1, m2, m3].
                for (int i = newestFirst.size() - 1; i >= 0; i--) {
                    messages.add(new MessageInfo(newestFirst.get(i)));
                }
                messageLayout.setMessages(messages);
            }

            @Override
            public void onError(int code, String desc) {
                // On failure the message list is shown empty.
                messageLayout.setMessages(new ArrayList<>());
            }
        };
        if (isGroup()) {
            V2TIMManager.getMessageManager().getGroupHistoryMessageList(info.getId(), HISTORY, null, history);
        } else {
            V2TIMManager.getMessageManager().getC2CHistoryMessageList(info.getId(), HISTORY, null, history);
        }
    }

    public void exitChat() {
        V2TIMManager.getMessageManager().removeAdvancedMsgListener(newMessages);
    }

    private boolean isGroup() {
        return chatInfo.getType() == ChatInfo.TYPE_GROUP;
    }

    private void send() {
        String text = input.getText().toString().trim();
        // Whitespace-only input, and sending before a chat is set, both do nothing.
        if (chatInfo == null || text.isEmpty()) {
            return;
        }
        V2TIMMessage message = V2TIMManager.getMessageManager().createTextMessage(text);
        // A one-to-one message goes to the user ID with no group, a group message to the group ID
        // with no user.
        V2TIMManager.getMessageManager().sendMessage(message, isGroup() ? null : chatInfo.getId(), isGroup() ? chatInfo.getId() : null,
                new V2TIMValueCallback<V2TIMMessage>() {
                    @Override
                    public void onSuccess(V2TIMMessage sent) {
                        // The input is cleared only on success, so a failed text stays in the
                        // field for another try.
                        input.setText("");
                        messageLayout.addMessage(new MessageInfo(sent));
                    }

                    @Override
                    public void onError(int code, String desc) {
                        Toast.makeText(getContext(), "发送失败", Toast.LENGTH_SHORT).show();
                    }
                });
    }
}
