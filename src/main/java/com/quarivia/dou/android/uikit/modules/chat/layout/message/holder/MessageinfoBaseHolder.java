/*
 * Base of every row holder: the adapter calls layoutViews to draw a row's message, and rootView
 * keeps the row view for subclasses to search.
 */
package com.quarivia.dou.android.uikit.modules.chat.layout.message.holder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.quarivia.dou.android.uikit.modules.chat.layout.message.MessageListAdapter;
import com.quarivia.dou.android.uikit.modules.message.MessageInfo;

/** A row of the message list. */
public abstract class MessageinfoBaseHolder extends RecyclerView.ViewHolder {
    protected final View rootView;
    /**
     * Set by the adapter for message rows only; in the header holder it stays null.
     */
    protected MessageListAdapter mAdapter;

    public MessageinfoBaseHolder(View itemView) {
        super(itemView);
        rootView = itemView;
    }

    public void setAdapter(MessageListAdapter adapter) {
        mAdapter = adapter;
    }

    public abstract void layoutViews(MessageInfo msg, int position);
}
