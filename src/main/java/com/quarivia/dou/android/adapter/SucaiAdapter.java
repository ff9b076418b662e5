/*
 * Binds VideoNewList records to picture cards inflated from listview_pic_item in a RecyclerView.
 * Position 0 shows a header card (message_two) with an image at a fixed 200:280 ratio. Every other
 * position shows a content card (message_id) with a play icon for video type "1", an image sized
 * to the item's own aspect ratio with a 500 ms cross-fade, a title, duration, read count, and a
 * HOT label above 5000 reads. Tapping a card launches SucaiPlayerActivity with the item's ids. For
 * admin members, a long press hands the row to the listener from setOnremoveListnner.
 */
package com.quarivia.dou.android.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.quarivia.dou.android.MyApp;
import com.quarivia.dou.android.R;
import com.quarivia.dou.android.modle.VideoNewList;
import com.quarivia.dou.android.ui.common.utils.ScreenUtil;
import com.quarivia.dou.android.ui.common.utils.TimeUtils;
import com.quarivia.dou.android.ui.moban.ScreenUtils;
import com.quarivia.dou.android.ui.template.SucaiPlayerActivity;
import com.quarivia.dou.android.view.LabelImageView;

import java.util.ArrayList;
import java.util.List;

public class SucaiAdapter extends RecyclerView.Adapter<SucaiAdapter.ViewHolder> {
    /**
     * Starts empty, so the adapter reports 0 rows until setList supplies data.
     */
    private List<VideoNewList> list = new ArrayList<VideoNewList>();
    private Context context;
    private LayoutInflater mInflater;
    private MyApp myApp;
    private Activity activity;
    /**
     * Per-binding scratch values for the content image's source size; each call to
     * onBindViewHolder overwrites them before use.
     */
    private int widthm;
    private int heightm;
    private static final String TAG = "SucaiAdapter";

    /**
     * The context is cast to Activity for starting the player and its application to MyApp for the
     * admin flag, so any other context type throws ClassCastException.
     */
    public SucaiAdapter(Context context) {
        this.context = context;
        mInflater = LayoutInflater.from(context);
        this.activity=(Activity)context;
        myApp=(MyApp)context.getApplicationContext();
    }



    /**
     * Stores the caller's list by reference without notifying; the caller must trigger a
     * RecyclerView notify call afterwards.
     */
    public void setList(List<VideoNewList> list) {
        this.list = list;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.listview_pic_item,
                parent, false);
        ViewHolder holder = new ViewHolder(view);

        return holder;
    }
    private OnremoveListnner     onremoveListnner;

    /**
     * Called with the bound position, member id and video id when an admin long-presses a row.
     */
    public interface OnremoveListnner {
        void  ondelect(int  pos,String  id,String  video_id);
    }

    public void  setOnremoveListnner(OnremoveListnner  onremoveListnner){
        this.onremoveListnner = onremoveListnner;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        final VideoNewList   media = list.get(position);



        // Long-press handling is attached only when MyApp reports member_admin as "1".
        if(myApp.getMember_admin().equals("1")){
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {

                @Override
                public boolean onLongClick(View v) {
                    if (onremoveListnner!=null){
                        onremoveListnner.ondelect(position,media.getMember_id(),media.getVideo_id());
                    }
                    return true;
                }
            });
        }


        // Row 0 is a header: the content card is hidden and the header card shown, and the else
        // branch reverses this so recycled holders switch back correctly.
        if(position==0){
            holder.message_id.setVisibility(View.GONE);
            holder.message_two.setVisibility(View.VISIBLE);


            //自适应
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) holder.record_preview_two.getLayoutParams();
            //得到屏幕的宽度
            int widthfe = ScreenUtils.getScreenWidth(holder.record_preview_two.getContext());
            // Two-column width: the screen width minus a 40dp margin, halved; for example, 1080px
            // with dp2px(40) = 120 gives w = 480.
            float w =  (widthfe-ScreenUtil.dp2px(40))/2;
            layoutParams.width = (int) w;
            // Fixed 200:280 ratio for the header image, so w = 480 gives height 672.
            layoutParams.height = (int) ((w + 0.0f) / 200* 280);


            holder.record_preview_two.setLayoutParams(layoutParams);
            // The header image comes from the value of getVideo_title(), with img_pic shown until
            // it loads.
            Glide.with(MyApp.getContext())
                    .load(media.getVideo_title())
                    .placeholder(R.drawable.img_pic)
                    .override(layoutParams.width, layoutParams.height)
                    .into(holder.record_preview_two);
            holder.record_preview_two.setLabelHeight(0);//内容高度
            holder.record_preview_two.setLabelDistance(0);//X的距离
            // Empty text with zero height and distance leaves no visible label on the header
            // image.
            holder.record_preview_two.setLabelOrientation(2);//标签的类型
            holder.record_preview_two.setLabelText("");//文字
            holder.record_preview_two.setLabelTextSize(context.getResources().getDimensionPixelSize(R.dimen.text_size12));//字体大小
            holder.record_preview_two.setLabelTextStyle(Typeface.BOLD);//字体加粗
            holder.record_preview_two.setLabelBackgroundColor(Color.parseColor("#FE3799"));//背景颜色
        }else {
            // The play icon is shown only for video type "1" and hidden otherwise, which also
            // clears it on recycled holders.
            if(media.getVideo_type().equals("1")){
                holder.iv_play.setVisibility(View.VISIBLE);
            }else {
                holder.iv_play.setVisibility(View.GONE);
            }
            holder.message_id.setVisibility(View.VISIBLE);
            holder.message_two.setVisibility(View.GONE);
            holder.text_news_down.setText(media.getVideo_title());
            holder.record_preview.setVisibility(View.VISIBLE);
            // Source dimensions arrive as strings and are parsed to keep the preview's aspect
            // ratio.
            widthm = Integer.parseInt(media.getVideo_avatar_width());
            heightm=Integer.parseInt(media.getVideo_avatar_height());

            //自适应
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) holder.record_preview.getLayoutParams();
            //得到屏幕的宽度
            int widthfe = ScreenUtils.getScreenWidth(holder.record_preview.getContext());
            float w =  (widthfe-ScreenUtil.dp2px(40))/2;
            layoutParams.width = (int) w;
            // Scales the source height by the column-to-source width ratio; for example, a
            // 720×1280 item at w = 480 gets height 853.
            float tio=(w + 0.0f) / widthm;
            layoutParams.height = (int) (tio *    heightm);
            holder.record_preview.setLayoutParams(layoutParams);
            // Loads the still image with a 500 ms cross-fade and caches both original and resized
            // data on disk.
            Glide.with(MyApp.getContext())
                    .load(media.getVideo_image())
                    .transition(DrawableTransitionOptions.withCrossFade(500))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .override(layoutParams.width, layoutParams.height)
                    .into( holder.record_preview);


            holder.text_strace_cool.setText(TimeUtils.makeTimeString(context, Long.parseLong(media.getVideo_duration())));
            int    number=Integer.valueOf(media.getVideo_read());
            // Above 5000 reads shows HOT; otherwise every label property is reset, so a label left
            // by an earlier item does not persist on a recycled holder.
            if(number>5000){
                holder.record_preview.setLabelHeight(28);//内容高度
                holder.record_preview.setLabelDistance(30);//X的距离
                holder.record_preview.setLabelOrientation(2);//标签的类型
                holder.record_preview.setLabelText("HOT");//文字
                holder.record_preview.setLabelTextSize(context.getResources().getDimensionPixelSize(R.dimen.text_size12));//字体大小
                holder.record_preview.setLabelTextStyle(Typeface.BOLD);//字体加粗
                holder.record_preview.setLabelBackgroundColor(Color.parseColor("#FE3799"));//背景颜色
            }else{
                holder.record_preview.setLabelHeight(0);//内容高度
                holder.record_preview.setLabelDistance(0);//X的距离
                holder.record_preview.setLabelOrientation(0);//标签的类型
                holder.record_preview.setLabelText("");//文字
                holder.record_preview.setLabelTextSize(context.getResources().getDimensionPixelSize(R.dimen.text_size12));//字体大小
                holder.record_preview.setLabelTextStyle(Typeface.BOLD);//字体加粗
                holder.record_preview.setLabelBackgroundColor(Color.parseColor("#FE3799"));//背景颜色
            }
            // From 10000 upward the count is shown in units of 10000 with one decimal, so 25000
            // becomes "2.5 W"; below that the raw string is shown.
            double sn=(number/10000.0);
            String pay=String.format("%.1f",sn);
            if(number<10000){
                holder.text_news_read.setText(media.getVideo_read());
            }else {
                holder.text_news_read.setText(Html.fromHtml(  pay+" W"));
            }

        }
        // Bound on every call so the tap always opens the item currently held by this holder.
        holder.message_id.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends member id, shen_id, video id and video_moban_id to SucaiPlayerActivity,
                // then slides it in with bottom_in while this screen uses bottom_silent.
                Intent  it=new Intent(activity, SucaiPlayerActivity.class);
                it.putExtra("video_member_id",media.getMember_id());
                it.putExtra("shen_id",media.getShen_id());
                it.putExtra("video_id",media.getVideo_id());
                it.putExtra("video_moban_id", media.getVideo_moban_id());
                activity.startActivity(it);
                activity.overridePendingTransition(R.anim.bottom_in, R.anim.bottom_silent);
            }
        });

    }

    /**
     * Looks up both cards, the play icon, the text fields and both LabelImageViews once per
     * inflated row, so binding does not repeat findViewById.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        CardView  message_id,message_two;
        TextView text_news_down,text_news_read,text_strace_cool;
        ImageView  iv_play;
        LabelImageView record_preview,record_preview_two;

        public ViewHolder(View view) {
            super(view);
            message_id = view.findViewById(R.id.message_id);
            message_two = view.findViewById(R.id.message_two);
            text_news_down = view.findViewById(R.id.text_news_down);
            iv_play = view.findViewById(R.id.iv_play);
            text_strace_cool = view.findViewById(R.id.text_strace_cool);
            record_preview = view.findViewById(R.id.record_preview);
            record_preview_two = view.findViewById(R.id.record_preview_two);
            text_news_read = view.findViewById(R.id.text_news_read);
        }
    }
}
