package com.quarivia.dou.android.uikit.helper;

import android.content.Context;

import androidx.core.content.ContextCompat;

import com.quarivia.dou.android.R;
import com.quarivia.dou.android.uikit.modules.chat.ChatinfoLayout;

/** Gives a chat the app's look: its background and the input bar's hint. */
public class ChatLayoutinfoHelper {
    private final Context context;

    public ChatLayoutinfoHelper(Context context) {
        this.context = context;
    }

    public void customizeChatLayout(ChatinfoLayout layout) {
        layout.setBackgroundColor(ContextCompat.getColor(context, R.color.uikit_chat_background));
        layout.getInputText().setHint(R.string.uikit_input_hint);
    }
}
