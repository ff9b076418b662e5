/*
 * Binds a list of VideoNewList records to cards in a RecyclerView, inflating listview_main_item
 * for each row. Position 0 shows only a header card (message_two) with a square image. Every other
 * position shows a content card (message_id) sized to the item's own width and height, with a
 * title, description, duration, read count, and a HOT label above 5000 reads. Tapping a card opens
 * SucaiPlayerActivity with the item's ids as extras. When the app's member_admin value is "1", a
 * long press hands the row to the listener set through setOnremoveListnner.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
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

public class SearchAdapter extends RecyclerView.Adapter<SearchAdapter.ViewHolder> {
    private static final String TAG = "SearchAdapter";    private Context context;
    private LayoutInflater mInflater;
    /**
     * Starts empty, so getItemCount returns 0 until setList is called.
     */
    private List<VideoNewList> list = new ArrayList<VideoNewList>();
    private MyApp myApp;
    private Activity activity;
    /**
     * Scratch values parsed from the current item in onBindViewHolder for the content image's
     * aspect ratio; each binding overwrites them before use.
     */
    private int widthm;
    private int heightm;

    /**
     * The context must be an Activity, because it is cast to one for launching the player, and its
     * application must be MyApp, which supplies the member_admin flag; otherwise a cast throws
     * ClassCastException.
     */
    public SearchAdapter(Context context) {
        this.context = context;
        mInflater = LayoutInflater.from(context);
        this.activity=(Activity)context;
        myApp=(MyApp)context.getApplicationContext();
    }

    /**
     * Only swaps the reference; the caller then has to call one of RecyclerView's notify methods
     * for rows to be rebound with the new data.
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
        View view = mInflater.inflate(R.layout.listview_main_item,
                parent, false);
        ViewHolder holder = new ViewHolder(view);

        return holder;
    }

    private OnremoveListnner     onremoveListnner;

    /**
     * Receives the bound position plus the item's member id and video id when an admin
     * long-presses a row.
     */
    public interface OnremoveListnner {
        void  ondelect(int  pos,String  id,String  video_id);
    }

    public void  setOnremoveListnner(OnremoveListnner  onremoveListnner){
        this.onremoveListnner = onremoveListnner;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        final VideoNewList media = list.get(position);

        // The long-press hook is attached only when the app-wide member_admin value equals "1".
        if(myApp.getMember_admin().equals("1")){
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {

                @Override
                public boolean onLongClick(View v) {
                    if (onremoveListnner!=null){
                        onremoveListnner.ondelect(position,media.getMember_id(),media.getVideo_id());
                    }
                    // Returning true tells Android the long press was consumed, so no further
                    // long-click handling runs for it.
                    return true;
                }
            });
        }

        // Row 0 acts as a header: the content card is hidden and the header card shown, and the
        // else branch does the reverse, so a recycled holder always shows the card matching its
        // position.
        if(position==0){
            holder.message_id.setVisibility(View.GONE);
            holder.message_two.setVisibility(View.VISIBLE);


            //自适应
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.record_preview_two.getLayoutParams();
            //得到屏幕的宽度
            int widthfe = ScreenUtils.getScreenWidth(holder.record_preview_two.getContext());
            // Half the screen width after a 40dp margin gives a two-column width; for example, a
            // 1080px screen where dp2px(40) returns 120 gives w = 480.
            float w =  (widthfe-ScreenUtil.dp2px(40))/2;
            layoutParams.width = (int) w;
            // Dividing by 200 and multiplying by 200 keeps the header image square: w = 480 gives
            // height 480.
            layoutParams.height = (int) ((w + 0.0f) / 200* 200);


            holder.record_preview_two.setLayoutParams(layoutParams);

            // The header image is loaded from the value of getVideo_title(), and its label depends
            // on member_guanxi: "0" clears the label, "like" shows TOP, and any other value skips
            // both image and label setup.
            if(media.getMember_guanxi().equals("0")){
                Glide.with(MyApp.getContext())
                        .load(media.getVideo_title())
                        .placeholder(R.drawable.img_search)
                        .override(layoutParams.width, layoutParams.height)
                        .into(holder.record_preview_two);
                // Zero height and distance with empty text clear any label left on this holder by
                // an earlier binding.
                holder.record_preview_two.setLabelHeight(0);//内容高度
                holder.record_preview_two.setLabelDistance(0);//X的距离
                holder.record_preview_two.setLabelOrientation(0);//标签的类型
                holder.record_preview_two.setLabelText("");//文字
                holder.record_preview_two.setLabelTextSize(context.getResources().getDimensionPixelSize(R.dimen.text_size12));//字体大小
                holder.record_preview_two.setLabelTextStyle(Typeface.BOLD);//字体加粗
                holder.record_preview_two.setLabelBackgroundColor(Color.parseColor("#FE3799"));//背景颜色
            }else if(media.getMember_guanxi().equals("like")){
                Glide.with(MyApp.getContext())
                        .load(media.getVideo_title())
                        .placeholder(R.drawable.img_001)
                        .override(layoutParams.width, layoutParams.height)
                        .into(holder.record_preview_two);
                holder.record_preview_two.setLabelHeight(28);//内容高度
                holder.record_preview_two.setLabelDistance(30);//X的距离
                holder.record_preview_two.setLabelOrientation(2);//标签的类型
                holder.record_preview_two.setLabelText("TOP");//文字
                holder.record_preview_two.setLabelTextSize(context.getResources().getDimensionPixelSize(R.dimen.text_size12));//字体大小
                holder.record_preview_two.setLabelTextStyle(Typeface.BOLD);//字体加粗
                holder.record_preview_two.setLabelBackgroundColor(Color.parseColor("#FE3799"));//背景颜色
            }
        }else {
            holder.message_id.setVisibility(View.VISIBLE);
            holder.message_two.setVisibility(View.GONE);

            // The item's width and height arrive as strings and are parsed so the preview can keep
            // the source aspect ratio.
            widthm = Integer.parseInt(media.getVideo_avatar_width());
            heightm=Integer.parseInt(media.getVideo_avatar_height());

            //自适应
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.record_preview.getLayoutParams();
            //得到屏幕的宽度
            int widthfe = ScreenUtils.getScreenWidth(holder.record_preview.getContext());
            float w =  (widthfe-ScreenUtil.dp2px(40))/2;
            layoutParams.width = (int) w;
            // Scale factor from source width to column width; for example, a 720×1280 item with w
            // = 480 gives tio ≈ 0.667 and height 853.
            float tio=(w + 0.0f) / widthm;
            layoutParams.height = (int) (tio *    heightm);
            holder.record_preview.setLayoutParams(layoutParams);

            // Video type "0" loads the GIF source; any other type loads the still image and keeps
            // both the original and the resized result in Glide's disk cache.
            if(media.getVideo_type().equals("0")){
                Glide.with(MyApp.getContext())
                        .load(media.getVideo_gif())
                        .override(layoutParams.width, layoutParams.height)
                        .into(holder.record_preview);
            }else{
                Glide.with(MyApp.getContext())
                        .load(media.getVideo_image())
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .override(layoutParams.width, layoutParams.height)
                        .into(holder.record_preview);
            }
            holder.text_news_down.setText(media.getVideo_title());
            holder.video_desc.setText(media.getVideo_desc());
            holder.text_strace_cool.setText(TimeUtils.makeTimeString(context, Long.parseLong(media.getVideo_duration())));
            int    number=Integer.valueOf(media.getVideo_read());
            // Reads above 5000 get a HOT label; the else branch resets every label property
            // because a recycled holder may still show HOT from a previous item.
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
            // Counts of 10000 and above are shown in units of 10000 with one decimal, so 12345
            // becomes "1.2 W"; smaller counts show the raw string. String.format uses the default
            // locale, so the decimal separator can vary.
            double sn=(number/10000.0);
            String pay=String.format("%.1f",sn);
            if(number<10000){
                holder.text_news_read.setText(media.getVideo_read());
            }else {
                holder.text_news_read.setText(Html.fromHtml(  pay+" W"));
            }
        }
        // Set on every binding, including row 0 where message_id is hidden, so a tap always opens
        // the item currently bound to the holder.
        holder.message_id.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the item's ids to SucaiPlayerActivity; the "type_id" extra carries
                // like_id and "keyword" carries member_city.
                Intent  it=new Intent(activity, SucaiPlayerActivity.class);
                it.putExtra("video_member_id",media.getMember_id());
                it.putExtra("video_xy",media.getVideo_xy());
                it.putExtra("shen_id",media.getShen_id());
                it.putExtra("type_id",media.getLike_id());
                it.putExtra("keyword",media.getMember_city());
                it.putExtra("video_id",media.getVideo_id());
                it.putExtra("video_moban_id", media.getVideo_moban_id());
                activity.startActivity(it);
                // Replaces the default window animation with bottom_in for the entering player and
                // bottom_silent for this screen.
                activity.overridePendingTransition(R.anim.bottom_in, R.anim.bottom_silent);
            }
        });

    }

    /**
     * Holds the view lookups for both cards so binding does not repeat findViewById; video_desc is
     * wired to the layout's text_desc id.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        CardView  message_id,message_two;
        TextView text_news_down,text_news_read,text_strace_cool,video_desc;
        LabelImageView record_preview,record_preview_two;
        public ViewHolder(View view) {
            super(view);
            message_id = view.findViewById(R.id.message_id);
            message_two = view.findViewById(R.id.message_two);
            text_news_down = view.findViewById(R.id.text_news_down);
            video_desc = view.findViewById(R.id.text_desc);
            text_strace_cool = view.findViewById(R.id.text_strace_cool);
            record_preview = view.findViewById(R.id.record_preview);
            record_preview_two = view.findViewById(R.id.record_preview_two);
            text_news_read = view.findViewById(R.id.text_news_read);
        }
    }

}
