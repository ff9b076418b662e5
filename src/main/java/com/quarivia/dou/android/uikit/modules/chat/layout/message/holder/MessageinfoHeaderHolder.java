/*
 * Shows or collapses a loading row in the list. The flag is set through setLoadingStatus, which
 * must be called before layoutViews to affect it.
 */
package com.quarivia.dou.android.uikit.modules.chat.layout.message.holder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.quarivia.dou.android.uikit.modules.message.MessageInfo;

public class MessageinfoHeaderHolder extends MessageinfoBaseHolder {

    private boolean mLoading;

    public MessageinfoHeaderHolder(View itemView) {
        super(itemView);
    }

    public void setLoadingStatus(boolean status) {
        mLoading = status;
    }

    @Override
    public void layoutViews(MessageInfo msg, int position) {
        // The cast assumes the row sits in a RecyclerView. When not loading, width and height of 0
        // together with GONE make the row take no space.
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) rootView.getLayoutParams();
        if (mLoading) {
            layoutParams.height = RecyclerView.LayoutParams.WRAP_CONTENT;
            layoutParams.width = RecyclerView.LayoutParams.MATCH_PARENT;
            rootView.setVisibility(View.VISIBLE);
        } else {
            layoutParams.height = 0;
            layoutParams.width = 0;
            rootView.setVisibility(View.GONE);
        }
        rootView.setLayoutParams(layoutParams);
    }
}
