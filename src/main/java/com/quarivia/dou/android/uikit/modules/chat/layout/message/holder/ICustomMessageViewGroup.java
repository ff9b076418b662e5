package com.quarivia.dou.android.uikit.modules.chat.layout.message.holder;

import android.view.View;

/** A message row into which a custom message's own view can be put. */
public interface ICustomMessageViewGroup {
    void addMessageItemView(View view);

    void addMessageContentView(View view);
}
