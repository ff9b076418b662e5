/*
 * Binds a file message into the file layout. After checking the element type, it shows the sender
 * nickname, the file UUID as body text and the file name in the size field. The UUID is also
 * parsed into a ChatInfoDetails and logged. A timestamp line is shown or hidden from the gap to
 * the previous adapter item.
 */
package com.quarivia.dou.android.uikit.modules.chat.layout.message.holder;

import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.tencent.imsdk.v2.V2TIMFileElem;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.quarivia.dou.android.R;
import com.quarivia.dou.android.modle.ChatInfoDetails;
import com.quarivia.dou.android.uikit.modules.message.MessageInfo;
import com.quarivia.dou.android.uikit.utils.DateTimeUtil;

import java.util.Date;

public class MessageinfoFileHolder extends MessageinfoContentHolder {

    private TextView fileNameText;
    private TextView fileSizeText;

    private TextView text_news_down;
    private TextView text_news_start;
    private TextView message_title;
    private ChatInfoDetails chatinfoDetails;
    public MessageinfoFileHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void initVariableViews() {
        fileNameText = rootView.findViewById(R.id.file_name_tv);
        fileSizeText = rootView.findViewById(R.id.file_size_tv);
        text_news_down = rootView.findViewById(R.id.text_news_down);
        text_news_start = rootView.findViewById(R.id.text_news_start);
        message_title=rootView.findViewById(R.id.message_title);
    }

    @Override
    public void layoutVariableViews(MessageInfo msg, int position) {
        V2TIMMessage v2TIMMessage = msg.getTimMessage();
        // Messages of any other element type return here and leave the views as they were.
        if(v2TIMMessage.getElemType()!=V2TIMMessage.V2TIM_ELEM_TYPE_FILE) return;

        V2TIMFileElem v2TIMFileElem = v2TIMMessage.getFileElem();
        chatinfoDetails=ChatInfoDetails.newInstance(v2TIMFileElem.getUUID());
        Log.e("ChatInfoDetails",v2TIMFileElem.getUUID());
        fileNameText.setText(v2TIMMessage.getNickName());
        text_news_down.setText(v2TIMFileElem.getUUID());
        fileSizeText.setText(v2TIMFileElem.getFileName()+"");
        // Positions 0 and 1 always show the time; later ones show it only if this message is at
        // least 300 seconds after the item before. Example: times 1000 and 1250 give 250, so the
        // line is hidden.
        if (position > 1) {
            MessageInfo messageInfo = mAdapter.getItem(position - 1);  // [ItemA][ItemB]
            // With no previous item, the visibility and text of the time line keep their earlier
            // values.
            if (messageInfo != null) {
                long time = msg.getMsgTime() - messageInfo.getMsgTime();
                if (time >= 5 * 60) {
                    text_news_start.setVisibility(View.VISIBLE);
                    // Message time is in seconds, so it is multiplied by 1000 for Date.
                    text_news_start.setText(DateTimeUtil.getTimeFormatText(new Date(msg.getMsgTime() * 1000)));
                } else {
                    text_news_start.setVisibility(View.GONE);
                    text_news_start.setText(DateTimeUtil.getTimeFormatText(new Date(msg.getMsgTime() * 1000)));
                }
            }
        } else {
            text_news_start.setVisibility(View.VISIBLE);
            text_news_start.setText(DateTimeUtil.getTimeFormatText(new Date(msg.getMsgTime() * 1000)));
        }
    }

    @Override
    public int getVariableLayout() {
        return R.layout.messageinfo_adapter_content_file;
    }
}
