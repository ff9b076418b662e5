/*
 * Binds a custom chat message. The custom element's bytes are parsed into a ChatInfoDetails, whose
 * body, title and read text fill fixed views. Its message id string then picks which view groups
 * show and what a tap opens. Taps start an activity in the app package whose class name comes from
 * the message's web field. layoutViews records the message and position so that
 * addMessageContentView can run the base layout again later with them. The two
 * ICustomMessageViewGroup methods hide the built-in children and append a view supplied by the
 * caller.
 */
package com.quarivia.dou.android.uikit.modules.chat.layout.message.holder;

import android.app.Activity;
import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.bumptech.glide.Glide;
import com.tencent.imsdk.v2.V2TIMCustomElem;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.quarivia.dou.android.MyApp;
import com.quarivia.dou.android.R;
import com.quarivia.dou.android.modle.ChatInfoDetails;
import com.quarivia.dou.android.uikit.modules.message.MessageInfo;

public class MessageinfoCustomHolder extends MessageinfoContentHolder implements ICustomMessageViewGroup {

    private TextView fileSizeText;

    private ImageView cover;
    private TextView text_news_down;
    private TextView message_title;
    private RelativeLayout donghua_pintu;
    private LinearLayout Layout_video_view;
    private RelativeLayout  text_news_xxx;
    private TextView text_news_membernamex;
    private TextView text_meter;
    private TextView text_zaixian;
    private View xiantiao;
    private CardView message_id;
    /**
     * Payload of the most recently bound message. The click listeners read this field when tapped,
     * so they act on whichever message the holder shows at that moment.
     */
    private ChatInfoDetails chatinfoDetails;
    private MessageInfo mMessageInfo;
    private int mPosition;
    private Activity activity;
    public MessageinfoCustomHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void initVariableViews() {
        fileSizeText = rootView.findViewById(R.id.file_size_tv);
        cover = rootView.findViewById(R.id.cover);
        text_news_down = rootView.findViewById(R.id.text_news_down);
        message_title = rootView.findViewById(R.id.message_title);
        donghua_pintu = rootView.findViewById(R.id.donghua_pintu);
        Layout_video_view = rootView.findViewById(R.id.Layout_video_view);
        text_news_xxx=rootView.findViewById(R.id.text_news_xxx);
        text_news_membernamex = rootView.findViewById(R.id.text_news_membernamex);
        text_meter = rootView.findViewById(R.id.text_meter);
        text_zaixian = rootView.findViewById(R.id.text_zaixian);
        xiantiao=rootView.findViewById(R.id.xiantiao);
        message_id=rootView.findViewById(R.id.message_id);
    }

    @Override
    public void layoutViews(MessageInfo msg, int position) {
        // Saved so addMessageContentView can call the base layout again with the same message and
        // position; if this has not run first, that call gets null and 0.
        this.mMessageInfo = msg;
        this.mPosition = position;
        super.layoutViews(msg, position);
    }

    @Override
    public void layoutVariableViews(final MessageInfo msg, int position) {
        V2TIMMessage v2TIMMessage=msg.getTimMessage();
        V2TIMCustomElem V2TIMCustomElem=v2TIMMessage.getCustomElem();
        // The custom data bytes are decoded with the platform default charset before they are
        // parsed.
        chatinfoDetails=ChatInfoDetails.newInstance(new String(V2TIMCustomElem.getData()));
        text_news_down.setText(Html.fromHtml(chatinfoDetails.getMessage_body()));
        message_title.setText(chatinfoDetails.getMessage_title());
        fileSizeText.setText(chatinfoDetails.getMessage_read());
        // Body text and divider are made visible first because cases "1" and "3" hide them and the
        // same views are bound again for other messages.
        text_news_down.setVisibility(View.VISIBLE);
        xiantiao.setVisibility(View.VISIBLE);
        // Only case "3" sets a tap handler on the card, so a handler from an earlier binding is
        // cleared here.
        message_id.setOnClickListener(null);
        // The id is matched as text. Example: "0" hides donghua_pintu, Layout_video_view and
        // text_news_xxx, leaving body, title, read text and divider; "1" shows only the video
        // layout with the cover image, hiding the body and divider; "2" shows donghua_pintu with a
        // tap handler.
        if (chatinfoDetails.getMessage_id().equals("0")) {
            donghua_pintu.setVisibility(View.GONE);
            Layout_video_view.setVisibility(View.GONE);
            text_news_xxx.setVisibility(View.GONE);
        } else if(chatinfoDetails.getMessage_id().equals("1")){
            donghua_pintu.setVisibility(View.GONE);
            Layout_video_view.setVisibility(View.VISIBLE);
            text_news_xxx.setVisibility(View.GONE);
            text_news_down.setVisibility(View.GONE);
            xiantiao.setVisibility(View.GONE);
            // The cover loads from the member avatar URL, resized to 500 by 500, with a
            // placeholder shown until it arrives.
            Glide.with(MyApp.getContext()).load(chatinfoDetails.getMember_avatar()).placeholder(R.drawable.noooo).override(500,500).into(cover);
        } else if(chatinfoDetails.getMessage_id().equals("2")) {
            donghua_pintu.setVisibility(View.VISIBLE);
            Layout_video_view.setVisibility(View.GONE);
            text_news_xxx.setVisibility(View.GONE);
            donghua_pintu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    // The class name comes from the payload. FLAG_ACTIVITY_NEW_TASK is required
                    // because the start goes through the application object, not an Activity.
                    intent.setClassName("com.quarivia.dou.android", chatinfoDetails.getMessage_web());
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    MyApp.getApplication().startActivity(intent);
                }
            });
        }else if(chatinfoDetails.getMessage_id().equals("3")) {
            Glide.with(MyApp.getContext()).load(chatinfoDetails.getMember_avatar()).placeholder(R.drawable.noooo).override(500,500).into(cover);
            donghua_pintu.setVisibility(View.VISIBLE);
            Layout_video_view.setVisibility(View.VISIBLE);
            text_news_xxx.setVisibility(View.GONE);
            text_news_down.setVisibility(View.GONE);
            xiantiao.setVisibility(View.VISIBLE);
            // In this case the whole card takes the tap, and the member sex field is passed on as
            // the video_id extra.
            message_id.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setClassName("com.quarivia.dou.android",chatinfoDetails.getMessage_web());
                    intent.putExtra("video_id",chatinfoDetails.getMember_sex());
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    MyApp.getApplication().startActivity(intent);
                }
            });
            //播放视频
        } else{
            // Any other id, including an unknown one, shows every group and fills the three member
            // lines from the vip, svip and admin fields.
            text_news_membernamex.setText(chatinfoDetails.getMember_vip());
            text_meter.setText(chatinfoDetails.getMember_svip());
            text_zaixian.setText(chatinfoDetails.getMember_admin());
            // No image is loaded in this case, so any cover left from a previous binding is
            // cleared.
            Glide.with(MyApp.getContext()).clear(cover);
            Layout_video_view.setVisibility(View.VISIBLE);
            donghua_pintu.setVisibility(View.VISIBLE);
            text_news_xxx.setVisibility(View.VISIBLE);
            donghua_pintu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setClassName("com.quarivia.dou.android", chatinfoDetails.getMessage_web());
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    MyApp.getApplication().startActivity(intent);
                }
            });
        }
    }

    @Override
    public int getVariableLayout() {
        return R.layout.messageinfo_adapter_content_xitong;
    }

    /**
     * Hides every direct child of the root; rootView must be a RelativeLayout or the cast fails.
     */
    private void hideAll() {
        for (int i = 0 ; i < ((RelativeLayout)rootView).getChildCount(); i++) {
            ((RelativeLayout)rootView).getChildAt(i).setVisibility(View.GONE);
        }
    }

    @Override
    public void addMessageItemView(View view) {
        // Root children are hidden first so only the supplied view is seen; with null, every child
        // simply stays hidden.
        hideAll();
        // Removing before adding keeps a view that is already a child from being added twice, and
        // leaves it as the last child.
        if (view != null) {
            ((RelativeLayout)rootView).removeView(view);
            ((RelativeLayout)rootView).addView(view);
        }
    }

    @Override
    public void addMessageContentView(View view) {
        hideAll();
        // The base layout runs again with the values saved in layoutViews, after the root children
        // were hidden.
        super.layoutViews(mMessageInfo, mPosition);
        if (view != null) {
            // Existing content children are hidden rather than removed, and the new view is then
            // re-added as the last child.
            for (int i = 0 ; i < msgContentFrame.getChildCount(); i++) {
                msgContentFrame.getChildAt(i).setVisibility(View.GONE);
            }
            msgContentFrame.removeView(view);
            msgContentFrame.addView(view);
        }
    }

}
