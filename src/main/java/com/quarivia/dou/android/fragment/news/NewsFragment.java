/*
 * Shows a header card above a conversation list, and sends taps on conversations to different
 * screens depending on the conversation id. onActivityCreated looks up every view through
 * getView(), so it depends on onCreateView having already inflated news_fragment. It then loads
 * the header image with Glide, fills the header text from the MyApp object and installs the click,
 * long-click and card listeners. A tap on one of four listed ids builds a ChatInfo and starts the
 * matching activity from the application context. A long press on any id outside the reserved set
 * opens a confirmation dialog, whose confirm button deletes that entry through the shared
 * ConversationLayout.
 */
package com.quarivia.dou.android.fragment.news;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.quarivia.dou.android.MyApp;
import com.quarivia.dou.android.R;
import com.quarivia.dou.android.ui.ChatinfoActivity;
import com.quarivia.dou.android.ui.creator.CreatorMemberInfoActivity;
import com.quarivia.dou.android.ui.creator.MycreatorListActivity;
import com.quarivia.dou.android.ui.news.NewsActivity;
import com.quarivia.dou.android.uikit.modules.chat.base.ChatInfo;
import com.quarivia.dou.android.uikit.modules.conversation.ConversationLayout;
import com.quarivia.dou.android.uikit.modules.conversation.ConversationListLayout;
import com.quarivia.dou.android.uikit.modules.conversation.base.ConversationInfo;
import com.quarivia.dou.android.view.dialog.DialogTips;

@SuppressWarnings({"ALL", "IfCanBeSwitch", "PointlessBooleanExpression"})
public class NewsFragment extends Fragment  {
    private static final String TAG = NewsFragment.class.getSimpleName();
    private ConversationLayout mConversationLayout;

    // Stores data and type in the argument bundle under the keys DATA and TYPE, which the
    // framework keeps when it recreates the fragment.
    public static NewsFragment newInstance(String data, String type) {
        NewsFragment fragment = new NewsFragment();
        Bundle args = new Bundle();
        args.putString("DATA", data);
        args.putString("TYPE", type);
        fragment.setArguments(args);
        return fragment;
    }

    private boolean isShow = false;
    // Assigned in onActivityCreated; every launcher reads the member id from it, so none can run
    // before that method has.
    private MyApp myApp;
    private ImageView head;
    private CardView message_id;
    private TextView text_news_down;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the Fragment attaches the returned view to container
        // itself.
        View view = inflater.inflate(R.layout.news_fragment, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        myApp = (MyApp) getActivity().getApplication();
        head = (ImageView) getView().findViewById(R.id.head);
        message_id = (CardView) getView().findViewById(R.id.message_id);
        text_news_down = (TextView) getView().findViewById(R.id.text_news_down);
        // Uses the application context, so the request is not tied to this fragment's lifecycle. A
        // failed load shows the noooo drawable, and DiskCacheStrategy.ALL caches both the source
        // and the transformed image. The image fades in over 1000 ms.
        Glide.with(MyApp.getApplication())
                .load(myApp.getWelcome_head())
                .error(R.drawable.noooo)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .transition(DrawableTransitionOptions.withCrossFade(1000))
                .into(head);
        text_news_down.setText(myApp.getMultiid());
        message_id.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike startVipChatActivity, this tap opens CreatorMemberInfoActivity with no
                // username or chatInfo extras.
                startActivity(new Intent(getActivity(), CreatorMemberInfoActivity.class));
                // Called right after startActivity so the new screen slides in with bottom_in
                // instead of the default animation.
                getActivity().overridePendingTransition(R.anim.bottom_in,R.anim.bottom_silent);
            }
        });
        //会话列表面板
        mConversationLayout = getView().findViewById(R.id.conversation_layout);
        mConversationLayout.initDefault();
        mConversationLayout.getConversationList().setOnItemClickListener(new ConversationListLayout.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, ConversationInfo conversation) {
                // Ids are compared exactly, and each listed id leads to one launcher. Example: an
                // entry whose id is quarivia1000001 goes to startVipLiaoChatActivity, which opens
                // ChatinfoActivity.
                if(conversation.getId().equals("quarivia800010")){
                    startChatActivity(conversation);
                }else if(conversation.getId().equals("quarivia1000000")){
                    startVipChatActivity(conversation);
                }else if(conversation.getId().equals("quarivia1000001")){
                    startVipLiaoChatActivity(conversation);
                }else if(conversation.getId().equals("quarivia2000001")){
                    starDianActivity(conversation);
                }else if(conversation.getId().equals("quarivia2000002")){
                }else if(conversation.getId().equals("quarivia2000003")){
                }
            }
        });
        mConversationLayout.getConversationList().setOnItemLongClickListener(new ConversationListLayout.OnItemLongClickListener() {
            @Override
            public void OnItemLongClick(View view, final int position, final ConversationInfo conversationInfo) {
                // These reserved conversations never reach the delete dialog. quarivia1000001 is not
                // in this list, so a long press can delete it.
                if (conversationInfo.getId().equals("quarivia1000000")||conversationInfo.getId().equals("quarivia800010")||conversationInfo.getId().equals("quarivia2000001")||conversationInfo.getId().equals("quarivia2000002")||conversationInfo.getId().equals("quarivia2000003")){
                } else {
                    // Nothing is removed here; the dialog removes the entry only after the user
                    // confirms.
                    showDeleteDialog(position, conversationInfo);
                }
            }
        });
    }
    // All four launchers build the same ChatInfo: TYPE_GROUP for a group conversation, TYPE_C2C
    // otherwise, with the conversation's id and title.
    private void startChatActivity(ConversationInfo conversationInfo) {
        ChatInfo chatInfo = new ChatInfo();
        chatInfo.setType(conversationInfo.isGroup() ? ChatInfo.TYPE_GROUP : ChatInfo.TYPE_C2C);
        chatInfo.setId(conversationInfo.getId());
        chatInfo.setChatName(conversationInfo.getTitle());
        // The intent is started from the application context rather than the activity, which
        // Android allows only with FLAG_ACTIVITY_NEW_TASK, added below.
        Intent intent = new Intent(MyApp.instance(), NewsActivity.class);
        // The username extra carries the member id held by MyApp, not the conversation's id, which
        // travels inside chatInfo.
        intent.putExtra("username", myApp.getMember_id());
        intent.putExtra("chatInfo", chatInfo);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        MyApp.instance().startActivity(intent);
        // The transition is applied on the hosting activity, so getActivity() must still return it
        // when this runs.
        getActivity().overridePendingTransition(R.anim.bottom_in, R.anim.bottom_silent);
    }

    private void startVipChatActivity(ConversationInfo conversationInfo) {
        ChatInfo chatInfo = new ChatInfo();
        chatInfo.setType(conversationInfo.isGroup() ? ChatInfo.TYPE_GROUP : ChatInfo.TYPE_C2C);
        chatInfo.setId(conversationInfo.getId());
        chatInfo.setChatName(conversationInfo.getTitle());
        // Same extras as startChatActivity, but the target is CreatorMemberInfoActivity.
        Intent intent = new Intent(MyApp.instance(), CreatorMemberInfoActivity.class);
        intent.putExtra("username", myApp.getMember_id());
        intent.putExtra("chatInfo", chatInfo);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        MyApp.instance().startActivity(intent);
        getActivity().overridePendingTransition(R.anim.bottom_in, R.anim.bottom_silent);
    }

    private void startVipLiaoChatActivity(ConversationInfo conversationInfo) {
        ChatInfo chatInfo = new ChatInfo();
        chatInfo.setType(conversationInfo.isGroup() ? ChatInfo.TYPE_GROUP : ChatInfo.TYPE_C2C);
        chatInfo.setId(conversationInfo.getId());
        chatInfo.setChatName(conversationInfo.getTitle());
        // Same extras as startChatActivity, but the target is ChatinfoActivity.
        Intent intent = new Intent(MyApp.instance(), ChatinfoActivity.class);
        intent.putExtra("username", myApp.getMember_id());
        intent.putExtra("chatInfo", chatInfo);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        MyApp.instance().startActivity(intent);
        getActivity().overridePendingTransition(R.anim.bottom_in, R.anim.bottom_silent);
    }
    private void starDianActivity(ConversationInfo conversationInfo) {
        ChatInfo chatInfo = new ChatInfo();
        chatInfo.setType(conversationInfo.isGroup() ? ChatInfo.TYPE_GROUP : ChatInfo.TYPE_C2C);
        chatInfo.setId(conversationInfo.getId());
        chatInfo.setChatName(conversationInfo.getTitle());
        Intent intent = new Intent(MyApp.instance(), MycreatorListActivity.class);
        intent.putExtra("username", myApp.getMember_id());
        // This is the only launcher that adds a videotype extra, fixed to the string "1", and it
        // opens MycreatorListActivity.
        intent.putExtra("videotype", "1");
        intent.putExtra("chatInfo", chatInfo);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        MyApp.instance().startActivity(intent);
        getActivity().overridePendingTransition(R.anim.bottom_in, R.anim.bottom_silent);
    }


    public void showDeleteDialog(final int position, final ConversationInfo conversationInfo) {
        // position and conversationInfo are final so the confirm listener deletes the entry that
        // was long-pressed, even though the listener runs later.
        DialogTips dialog = new DialogTips(getActivity(), "删除消息", "您确认要删除该用户消息？", "确定", true, true);
        /** 实现确定对话框上的点击事件 */
        dialog.SetOnSuccessListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Removes the entry through the same ConversationLayout that owns the list, so the
                // list and its data change together.
                mConversationLayout.deleteConversation(position, conversationInfo);
            }
        });
        // show() comes after the success listener is attached, so a confirm click always reaches
        // the delete call.
        dialog.show();
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
