/*
 * Draws a message row in a fixed order: the constructor inflates the subclass's content layout
 * into msgContentFrame and then lets the subclass find its views, and layoutViews sets the name
 * and side before handing the message to layoutVariableViews.
 */
package com.quarivia.dou.android.uikit.modules.chat.layout.message.holder;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarivia.dou.android.R;
import com.quarivia.dou.android.uikit.modules.message.MessageInfo;

/**
 * A message row: the sender's name over the message's own content (getVariableLayout(), put into
 * msgContentFrame), on the right for the user's own messages and on the left for the others'.
 */
public abstract class MessageinfoContentHolder extends MessageinfoBaseHolder {
    protected final FrameLayout msgContentFrame;
    private final LinearLayout bubble;
    private final TextView nickname;

    public MessageinfoContentHolder(View itemView) {
        super(itemView);
        bubble = itemView.findViewById(R.id.msg_bubble);
        nickname = itemView.findViewById(R.id.user_name_tv);
        msgContentFrame = itemView.findViewById(R.id.msg_content_fl);
        // getVariableLayout and initVariableViews run inside this constructor, before the
        // subclass's own field initializers, so a subclass must not give its view fields initial
        // values.
        LayoutInflater.from(itemView.getContext()).inflate(getVariableLayout(), msgContentFrame, true);
        initVariableViews();
    }

    public abstract int getVariableLayout();

    public abstract void initVariableViews();

    public abstract void layoutVariableViews(MessageInfo msg, int position);

    @Override
    public void layoutViews(MessageInfo msg, int position) {
        // msg must not be null here; only the header row is bound with null.
        nickname.setText(msg.getTimMessage().getNickName());
        nickname.setVisibility(msg.isSelf() ? View.GONE : View.VISIBLE);
        bubble.setGravity(msg.isSelf() ? Gravity.END : Gravity.START);
        layoutVariableViews(msg, position);
    }
}
