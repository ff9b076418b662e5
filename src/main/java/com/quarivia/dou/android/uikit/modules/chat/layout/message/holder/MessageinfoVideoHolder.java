/*
 * Binds a video message into the same layout used for file messages. After checking the element
 * type, it shows the sender nickname, the video size in both the body and size fields, and the
 * video UUID as the title. It then shows or hides a timestamp line from the gap to the previous
 * adapter item, using the same rule as the file holder.
 */
package com.quarivia.dou.android.uikit.modules.chat.layout.message.holder;

import android.view.View;
import android.widget.TextView;

import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMVideoElem;
import com.quarivia.dou.android.R;
import com.quarivia.dou.android.modle.ChatInfoDetails;
import com.quarivia.dou.android.uikit.modules.message.MessageInfo;
import com.quarivia.dou.android.uikit.utils.DateTimeUtil;

import java.util.Date;

public class MessageinfoVideoHolder extends MessageinfoContentHolder {

    private TextView fileNameText;
    private TextView fileSizeText;

    private TextView text_news_down;
    private TextView text_news_start;
    private TextView message_title;
    private ChatInfoDetails chatinfoDetails;
    public MessageinfoVideoHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void initVariableViews() {
        fileNameText = rootView.findViewById(R.id.file_name_tv);
        fileSizeText = rootView.findViewById(R.id.file_size_tv);
        text_news_down = rootView.findViewById(R.id.text_news_down);
        text_news_start = rootView.findViewById(R.id.text_news_start);
        message_title = rootView.findViewById(R.id.message_title);
    }

    @Override
    public void layoutVariableViews(MessageInfo msg, int position) {
        V2TIMMessage v2TIMMessage = msg.getTimMessage();
        // Messages that are not videos return without touching the views, so their earlier content
        // stays.
        if(v2TIMMessage.getElemType()!=V2TIMMessage.V2TIM_ELEM_TYPE_VIDEO) return;
        V2TIMVideoElem videoElem=v2TIMMessage.getVideoElem();
        fileNameText.setText(v2TIMMessage.getNickName());
        text_news_down.setText(String.valueOf(videoElem.getVideoSize()));
        message_title.setText(videoElem.getVideoUUID());
        fileSizeText.setText(videoElem.getVideoSize()+"");
        // Positions 0 and 1 always show the time; later ones only when at least 300 seconds passed
        // since the previous item. Example: 600 then 960 gives 360, so the time is shown.
        if (position > 1) {
            MessageInfo messageInfo = mAdapter.getItem(position - 1);  // [ItemA][ItemB]
            // A null previous item leaves the timestamp line as it was.
            if (messageInfo != null) {
                long time = msg.getMsgTime() - messageInfo.getMsgTime();
                if (time >= 5 * 60) {
                    text_news_start.setVisibility(View.VISIBLE);
                    // Seconds are turned into milliseconds for Date.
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
