/*
 * Shows the user's IM conversations by turning each SDK conversation into a ConversationInfo and
 * handing the whole list to ConversationListLayout. initDefault inflates the list once, registers
 * the message listener and loads. Each new message and each successful delete loads the full list
 * again, and the listener is removed when the view leaves the window. summary reduces a
 * conversation's last message to the line its row shows.
 */
package com.quarivia.dou.android.uikit.modules.conversation;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.quarivia.dou.android.R;
import com.quarivia.dou.android.modle.ChatInfoDetails;
import com.quarivia.dou.android.uikit.modules.conversation.base.ConversationInfo;
import com.tencent.imsdk.v2.V2TIMAdvancedMsgListener;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMValueCallback;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * The conversation screen: the logged-in user's IM conversations, latest first. Shows them again
 * whenever a message arrives, and deletes one on request.
 */
public class ConversationLayout extends FrameLayout {
    private ConversationListLayout conversationList;
    /**
     * Any incoming message reloads everything, since it changes some conversation's last message
     * and time.
     */
    private final V2TIMAdvancedMsgListener newMessages = new V2TIMAdvancedMsgListener() {
        @Override
        public void onRecvNewMessage(V2TIMMessage msg) {
            load();
        }
    };

    public ConversationLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void initDefault() {
        if (conversationList == null) {
            inflate(getContext(), R.layout.uikit_conversation_layout, this);
            conversationList = findViewById(R.id.conversation_list);
        }
        V2TIMManager.getMessageManager().addAdvancedMsgListener(newMessages);
        load();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Unregistering here stops a detached view from reloading on later messages.
        V2TIMManager.getMessageManager().removeAdvancedMsgListener(newMessages);
    }

    public ConversationListLayout getConversationList() {
        return conversationList;
    }

    /**
     * On success the list is reloaded from the SDK; on failure it stays as it was.
     */
    public void deleteConversation(int position, ConversationInfo conversation) {
        V2TIMManager.getConversationManager().deleteConversation(conversation.getConversationId(), new V2TIMCallback() {
            @Override
            public void onSuccess() {
                load();
            }

            @Override
            public void onError(int code, String desc) {
            }
        });
    }

    private void load() {
        V2TIMManager.getConversationManager().getConversationList(new V2TIMValueCallback<List<V2TIMConversation>>() {
            @Override
            public void onSuccess(List<V2TIMConversation> conversations) {
                List<ConversationInfo> infos = new ArrayList<>();
                for (V2TIMConversation c : conversations) {
                    V2TIMMessage last = c.getLastMessage();
                    // A group conversation is keyed by its group ID, any other by its user ID.
                    boolean group = c.getType() == V2TIMConversation.V2TIM_GROUP;
                    // With no last message the row gets an empty summary and time 0.
                    infos.add(new ConversationInfo(c.getConversationID(), group ? c.getGroupID() : c.getUserID(), group,
                            c.getShowName(), summary(last), last == null ? 0 : last.getTimestamp()));
                }
                conversationList.setConversations(infos);
            }

            @Override
            public void onError(int code, String desc) {
                // A failed load shows an empty list.
                conversationList.setConversations(new ArrayList<>());
            }
        });
    }

    /** What the row shows of the last message: its text, a notice's title, or its kind. */
    static String summary(V2TIMMessage message) {
        // No last message gives an empty line.
        if (message == null) {
            return "";
        }
        switch (message.getElemType()) {
            case V2TIMMessage.V2TIM_ELEM_TYPE_TEXT:
                return message.getTextElem().getText();
            case V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM:
                // A custom message's bytes are read as UTF-8 text and parsed by ChatInfoDetails;
                // if that gives null, a fixed label is shown instead of a title.
                ChatInfoDetails details = ChatInfoDetails.newInstance(new String(message.getCustomElem().getData(), StandardCharsets.UTF_8));
                return details == null ? "[消息]" : details.getMessage_title();
            case V2TIMMessage.V2TIM_ELEM_TYPE_FILE:
                return "[文件]";
            case V2TIMMessage.V2TIM_ELEM_TYPE_VIDEO:
                return "[视频]";
            // Other kinds, such as images or sound, show nothing.
            default:
                return "";
        }
    }
}
