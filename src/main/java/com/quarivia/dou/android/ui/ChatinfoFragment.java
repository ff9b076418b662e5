/*
 * Shows one chat inside a fragment: onCreateView inflates the layout, and onResume reads the
 * ChatInfo passed under the "chatInfo" argument. If it is present, initView binds it to the
 * ChatinfoLayout and sets the title-bar and message-item listeners, and then ChatLayoutinfoHelper
 * customizes the layout. initView uses mBaseView from onCreateView and the freshly read mChatInfo,
 * so it runs only after a non-null argument has been found. onDestroy ends the chat through
 * exitChat, but only when a layout was bound.
 */
package com.quarivia.dou.android.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quarivia.dou.android.R;
import com.quarivia.dou.android.uikit.base.BaseFragment;
import com.quarivia.dou.android.uikit.component.TitleBarLayout;
import com.quarivia.dou.android.uikit.helper.ChatLayoutinfoHelper;
import com.quarivia.dou.android.uikit.modules.chat.ChatinfoLayout;
import com.quarivia.dou.android.uikit.modules.chat.base.ChatInfo;
import com.quarivia.dou.android.uikit.modules.chat.layout.message.MessageinfoLayout;
import com.quarivia.dou.android.uikit.modules.message.MessageInfo;

public class ChatinfoFragment extends BaseFragment {

    private View mBaseView;
    private TitleBarLayout mTitleBar;
    private ChatinfoLayout mChatLayout;
    private ChatInfo mChatInfo;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view to
        // container itself.
        mBaseView = inflater.inflate(R.layout.chat_infofragment, container, false);
        return mBaseView;
    }

    private void initView() {

        mChatLayout = mBaseView.findViewById(R.id.chat_layout);
        mChatLayout.initDefault();
        mChatLayout.setChatInfo(mChatInfo);
        mTitleBar = mChatLayout.getTitleBar();

        mTitleBar.setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The title bar's left button closes the whole hosting activity, not just this
                // fragment.
                getActivity().finish();
            }
        });
        // For a one-to-one chat with the id "quarivia1000000", this returns before the right-click
        // and message item listeners are set, so that chat gets neither.
        if (mChatInfo.getType() == ChatInfo.TYPE_C2C) {
            if (mChatInfo.getId().equals("quarivia1000000")) {
                return;
            }


            mTitleBar.setOnRightClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }
        mChatLayout.getMessageLayout().setOnItemClickListener(new MessageinfoLayout.OnItemClickListener() {

            @Override
            public void onMessageLongClick(View view, int position, MessageInfo messageInfo) {
                // The list position is shifted down by one before the pop-up menu is shown; for
                // example, a long click at position 3 opens the menu for index 2.
                mChatLayout.getMessageLayout().showItemPopMenu(position - 1, messageInfo, view);
            }

            @Override
            public void onUserIconClick(View view, int position, MessageInfo messageInfo) {
                if (messageInfo == null) {
                    return;
                }

                if (mChatInfo.getId().equals("quarivia1000000")) {
                    return;
                }

            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        // The argument is read again on every resume. When it is missing, the view stays unbound
        // and no customization is applied.
        mChatInfo = (ChatInfo) getArguments().getSerializable("chatInfo");
        if (mChatInfo == null) {
            return;
        }
        initView();
        new ChatLayoutinfoHelper(getActivity()).customizeChatLayout(mChatLayout);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // mChatLayout is only assigned in initView, so it stays null if no ChatInfo was ever
        // found.
        if (mChatLayout != null) {
            mChatLayout.exitChat();
        }
    }


}
