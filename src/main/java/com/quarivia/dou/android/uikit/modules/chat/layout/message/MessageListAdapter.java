/*
 * Feeds the message list, with adapter position 0 reserved for a header row and message i at
 * position i + 1, so every position lookup subtracts one. MessageinfoLayout replaces or appends
 * messages through setMessages and add. Each row's view type is its SDK element type, and the
 * holder built for that type draws the row. Long presses and sender-name taps go to the listener
 * held by the owning MessageinfoLayout.
 */
package com.quarivia.dou.android.uikit.modules.chat.layout.message;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quarivia.dou.android.R;
import com.quarivia.dou.android.uikit.modules.chat.layout.message.holder.MessageinfoBaseHolder;
import com.quarivia.dou.android.uikit.modules.chat.layout.message.holder.MessageinfoCustomHolder;
import com.quarivia.dou.android.uikit.modules.chat.layout.message.holder.MessageinfoFileHolder;
import com.quarivia.dou.android.uikit.modules.chat.layout.message.holder.MessageinfoHeaderHolder;
import com.quarivia.dou.android.uikit.modules.chat.layout.message.holder.MessageinfoTextHolder;
import com.quarivia.dou.android.uikit.modules.chat.layout.message.holder.MessageinfoVideoHolder;
import com.quarivia.dou.android.uikit.modules.message.MessageInfo;
import com.tencent.imsdk.v2.V2TIMMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of a chat: a header (the loading row) at position 0, then the messages, oldest first,
 * each drawn by the holder of its kind.
 */
public class MessageListAdapter extends RecyclerView.Adapter<MessageinfoBaseHolder> {
    /**
     * View type of the header row; every other row uses its message's element type.
     */
    private static final int TYPE_HEADER = -1;
    private final List<MessageInfo> messages = new ArrayList<>();
    private final MessageinfoLayout layout;

    MessageListAdapter(MessageinfoLayout layout) {
        this.layout = layout;
    }

    /** The message at an adapter position; null for the header. */
    public MessageInfo getItem(int position) {
        // Position 0 and anything past the last message give null; with three messages, positions
        // 1 to 3 give indices 0 to 2.
        return position < 1 || position > messages.size() ? null : messages.get(position - 1);
    }

    void setMessages(List<MessageInfo> list) {
        messages.clear();
        messages.addAll(list);
        notifyDataSetChanged();
    }

    void add(MessageInfo message) {
        messages.add(message);
        // The new message sits at list index size - 1, which is adapter position size because of
        // the header; with two messages already, the third lands at position 3.
        notifyItemInserted(messages.size());
    }

    @Override
    public int getItemCount() {
        return messages.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? TYPE_HEADER : messages.get(position - 1).getTimMessage().getElemType();
    }

    @NonNull
    @Override
    public MessageinfoBaseHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == TYPE_HEADER) {
            return new MessageinfoHeaderHolder(inflater.inflate(R.layout.uikit_message_header, parent, false));
        }
        View row = inflater.inflate(R.layout.uikit_message_item, parent, false);
        MessageinfoBaseHolder holder;
        switch (viewType) {
            case V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM:
                holder = new MessageinfoCustomHolder(row);
                break;
            case V2TIMMessage.V2TIM_ELEM_TYPE_FILE:
                holder = new MessageinfoFileHolder(row);
                break;
            case V2TIMMessage.V2TIM_ELEM_TYPE_VIDEO:
                holder = new MessageinfoVideoHolder(row);
                break;
            // Text and every element type not named above get the text holder.
            default:
                holder = new MessageinfoTextHolder(row);
        }
        // Only message holders get the adapter; the header holder never does.
        holder.setAdapter(this);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull MessageinfoBaseHolder holder, int position) {
        MessageInfo message = getItem(position);
        // The header is bound too, with a null message, so its layoutViews must accept null; the
        // early return skips the listeners, which need the message row's sender-name view.
        holder.layoutViews(message, position);
        if (message == null) {
            return;
        }
        // Listeners are set again at each bind because holders are recycled, and they read
        // getAdapterPosition at click time, since positions shift after inserts; the long press is
        // consumed even with no listener.
        holder.itemView.setOnLongClickListener(v -> {
            if (layout.listener != null) {
                layout.listener.onMessageLongClick(v, holder.getAdapterPosition(), message);
            }
            return true;
        });
        View name = holder.itemView.findViewById(R.id.user_name_tv);
        name.setOnClickListener(v -> {
            if (layout.listener != null) {
                layout.listener.onUserIconClick(v, holder.getAdapterPosition(), message);
            }
        });
    }
}
