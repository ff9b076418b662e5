/*
 * Fills a row's content with the message's text, in a bubble chosen by whether the user sent it.
 */
package com.quarivia.dou.android.uikit.modules.chat.layout.message.holder;

import android.view.View;
import android.widget.TextView;

import com.quarivia.dou.android.R;
import com.quarivia.dou.android.uikit.modules.message.MessageInfo;

/** A text message. */
public class MessageinfoTextHolder extends MessageinfoContentHolder {
    /**
     * Must stay without an initializer: initVariableViews assigns it from the superclass
     * constructor, and an initializer would run afterwards and reset it to null.
     */
    private TextView text;

    public MessageinfoTextHolder(View itemView) {
        super(itemView);
    }

    @Override
    public int getVariableLayout() {
        return R.layout.uikit_message_text;
    }

    @Override
    public void initVariableViews() {
        text = rootView.findViewById(R.id.msg_body_tv);
    }

    @Override
    public void layoutVariableViews(MessageInfo msg, int position) {
        text.setText(msg.getTimMessage().getTextElem().getText());
        text.setBackgroundResource(msg.isSelf() ? R.drawable.uikit_bubble_self : R.drawable.uikit_bubble_other);
    }
}
