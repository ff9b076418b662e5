/*
 * A vertical list of conversation rows backed by its own items list, which setConversations
 * replaces wholesale and remove shortens by one. An inline adapter binds each ConversationInfo to
 * a cached Holder, turning the stored seconds into a Date for DateTimeUtil. It passes taps and
 * long presses, with the row's current adapter position, to whichever listeners are set.
 */
package com.quarivia.dou.android.uikit.modules.conversation;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quarivia.dou.android.R;
import com.quarivia.dou.android.uikit.modules.conversation.base.ConversationInfo;
import com.quarivia.dou.android.uikit.utils.DateTimeUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/** The list of the user's conversations: name, last message and its time; taps and long presses. */
public class ConversationListLayout extends RecyclerView {

    public interface OnItemClickListener {
        void onItemClick(View view, int position, ConversationInfo conversation);
    }

    public interface OnItemLongClickListener {
        void OnItemLongClick(View view, int position, ConversationInfo conversationInfo);
    }

    /**
     * Backs the adapter directly, so every change to it must be followed by a notify call, as the
     * two mutators do.
     */
    private final List<ConversationInfo> items = new ArrayList<>();
    private OnItemClickListener onItemClickListener;
    private OnItemLongClickListener onItemLongClickListener;

    public ConversationListLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context));
        setAdapter(new Adapter<Holder>() {
            @NonNull
            @Override
            public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.uikit_conversation_item, parent, false));
            }

            @Override
            public void onBindViewHolder(@NonNull Holder holder, int position) {
                ConversationInfo info = items.get(position);
                holder.title.setText(info.getTitle());
                holder.lastMessage.setText(info.getLastMessage());
                // The time is stored in seconds and Date takes milliseconds; the multiplication is
                // done on a long, so large values do not overflow, e.g. 90 s becomes 90000 ms.
                holder.time.setText(DateTimeUtil.getTimeFormatText(new Date(info.getLastMessageTime() * 1000)));
                // Click listeners are set at each bind because holders are recycled;
                // getAdapterPosition is read at click time, so rows that moved after a removal
                // report their current position.
                holder.itemView.setOnClickListener(v -> {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(v, holder.getAdapterPosition(), info);
                    }
                });
                holder.itemView.setOnLongClickListener(v -> {
                    if (onItemLongClickListener != null) {
                        onItemLongClickListener.OnItemLongClick(v, holder.getAdapterPosition(), info);
                    }
                    // The long press is consumed even when no listener is set.
                    return true;
                });
            }

            @Override
            public int getItemCount() {
                return items.size();
            }
        });
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        onItemLongClickListener = listener;
    }

    void setConversations(List<ConversationInfo> conversations) {
        items.clear();
        items.addAll(conversations);
        getAdapter().notifyDataSetChanged();
    }

    void remove(int position) {
        items.remove(position);
        // notifyItemRemoved lets the rows below shift up instead of redrawing the whole list.
        getAdapter().notifyItemRemoved(position);
    }

    /**
     * Holds a row's three text views so binding does not search the view tree each time.
     */
    static class Holder extends ViewHolder {
        final TextView title;
        final TextView lastMessage;
        final TextView time;

        Holder(View view) {
            super(view);
            title = view.findViewById(R.id.conversation_title);
            lastMessage = view.findViewById(R.id.conversation_last_msg);
            time = view.findViewById(R.id.conversation_time);
        }
    }
}
