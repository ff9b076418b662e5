/*
 * A vertical list that owns its MessageListAdapter and exposes its listener field to it, so the
 * adapter can report long presses and name taps. Replacing or appending messages goes through the
 * adapter and then scrolls to the last row, and showItemPopMenu offers copying of a text message.
 */
package com.quarivia.dou.android.uikit.modules.chat.layout.message;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.PopupMenu;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quarivia.dou.android.uikit.modules.message.MessageInfo;
import com.tencent.imsdk.v2.V2TIMMessage;

import java.util.List;

/** The messages of a chat, oldest at the top; the newest is scrolled into view. */
public class MessageinfoLayout extends RecyclerView {

    public interface OnItemClickListener {
        void onMessageLongClick(View view, int position, MessageInfo messageInfo);

        void onUserIconClick(View view, int position, MessageInfo messageInfo);
    }

    /**
     * Package-private because MessageListAdapter reads it at click time; while it is null, clicks
     * do nothing.
     */
    OnItemClickListener listener;
    /**
     * Built in a field initializer, which runs before the constructor body, so setAdapter below
     * already has it.
     */
    private final MessageListAdapter adapter = new MessageListAdapter(this);

    public MessageinfoLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context));
        setAdapter(adapter);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void setMessages(List<MessageInfo> messages) {
        adapter.setMessages(messages);
        // The last position is itemCount - 1; with no messages that is 0, the header row.
        scrollToPosition(adapter.getItemCount() - 1);
    }

    public void addMessage(MessageInfo message) {
        adapter.add(message);
        scrollToPosition(adapter.getItemCount() - 1);
    }

    /** The menu of a message (index counts messages from 0): a text can be copied. */
    public void showItemPopMenu(int index, MessageInfo messageInfo, View view) {
        // A null message or any non-text message shows no menu.
        if (messageInfo == null || messageInfo.getTimMessage().getElemType() != V2TIMMessage.V2TIM_ELEM_TYPE_TEXT) {
            return;
        }
        PopupMenu menu = new PopupMenu(getContext(), view);
        menu.getMenu().add("复制");
        // The menu has a single item, so any click copies the message text to the clipboard under
        // the label "message".
        menu.setOnMenuItemClickListener(item -> {
            ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setPrimaryClip(ClipData.newPlainText("message", messageInfo.getTimMessage().getTextElem().getText()));
            return true;
        });
        menu.show();
    }
}
