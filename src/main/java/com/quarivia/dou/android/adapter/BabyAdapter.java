/*
 * Binds a list of video entries to RecyclerView rows whose layout holds two cards. Position 0
 * shows only the second card, with a square image loaded from the entry's title field. Every other
 * position shows the first card, with a preview scaled to the source's aspect ratio, the author,
 * texts, a read count and a HOT label above 5000 reads. Tapping the first card opens
 * SucaiPlayerActivity with the entry's ids, and when the app's member admin flag is "1" a long
 * press reports the row through OnremoveListnner.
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
import android.widget.ImageView;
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
import com.quarivia.dou.android.ui.moban.ScreenUtils;
import com.quarivia.dou.android.ui.template.SucaiPlayerActivity;
import com.quarivia.dou.android.view.LabelImageView;

import java.util.ArrayList;
import java.util.List;

public class BabyAdapter extends RecyclerView.Adapter<BabyAdapter.ViewHolder> {

    private static final String TAG = "BabyAdapter";
    private List<VideoNewList> list = new ArrayList<>();
    private Context context;
    private LayoutInflater mInflater;
    private Activity activity;
    private MyApp myApp;
    private int widthm, heightm;
    /**
     * The context must be an Activity whose application is MyApp, because both casts throw
     * ClassCastException otherwise.
     */
    public BabyAdapter(Context context){
        this.context=context;
        mInflater = LayoutInflater.from(context);
        this.activity= ((Activity)context);
         myApp = (MyApp) context.getApplicationContext();
    }
    /**
     * Replaces the list reference without notifying the adapter; callers must call a notify method
     * afterwards for the change to appear.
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
        View view = mInflater.inflate(R.layout.listview_baby_item,parent,false);
        ViewHolder vh = new ViewHolder(view);
        return vh;
    }

    private OnremoveListnner onremoveListnner;
    /**
     * Receives the adapter position, member id and video id of a long-pressed row.
     */
    public interface OnremoveListnner{
        void ondelect(int integer,String member_id,String video_id);
    }
    public void setOnremoveListnner(OnremoveListnner onremoveListnner){

        this.onremoveListnner = onremoveListnner;

    }
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final VideoNewList media = list.get(position);
        // Only admins get the long-press listener. Returning true consumes the press, so no click
        // follows it.
        if (myApp.getMember_admin().equals("1")) {
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (onremoveListnner!=null){
                        onremoveListnner.ondelect(position, media.getMember_id(), media.getVideo_id());
                    }

                    return true;
                }
            });
        }
        if (position==0){
            holder.message_id.setVisibility(View.GONE);
            holder.message_two.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.record_preview_two.getLayoutParams();
            // 图片宽度为屏幕宽度减去40dp后的一半
            int mImageLen = (ScreenUtils.getScreenWidth(holder.record_preview_two.getContext())- ScreenUtil.dp2px(40)) / 2;
            params.width = mImageLen;
            // Dividing by 200 and then multiplying by 200 keeps the height equal to the width. For
            // example, a 1080 px screen at 3x density gives (1080 - 120) / 2 = 480 px wide and 480
            // px high.
            Float w = Float.valueOf(0);
            w = Float.valueOf(mImageLen + w);
            w = w / Float.valueOf(200) * Float.valueOf(200);
            params.height = w.intValue();
            holder.record_preview_two.setLayoutParams(params);
            // override makes Glide decode the image to the computed box rather than to the source
            // size.
            Glide.with(MyApp.getContext())
                    .load(media.getVideo_title())
                    .placeholder(R.drawable.img_search)
                    .override(params.width, params.height)
                    .into(holder.record_preview_two);
            //取消角标显示
            holder.record_preview_two.setLabelHeight(0);
            holder.record_preview_two.setLabelDistance(0);
            holder.record_preview_two.setLabelOrientation(0);
            holder.record_preview_two.setLabelText("");
            holder.record_preview_two.setLabelTextSize(context.getResources().getDimensionPixelSize(R.dimen.text_size12));
            holder.record_preview_two.setLabelTextStyle(Typeface.BOLD);
            holder.record_preview_two.setLabelBackgroundColor(Color.parseColor("#FE3799"));
        }else {
            holder.message_id.setVisibility(View.VISIBLE);
            holder.message_two.setVisibility(View.GONE);
            // Both dimension strings must parse as integers, or binding throws
            // NumberFormatException. They are stored in fields but used only within this call.
            widthm = Integer.parseInt(media.getVideo_avatar_width());
            heightm = Integer.parseInt(media.getVideo_avatar_height());
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.record_preview.getLayoutParams();
            // 图片宽度为屏幕宽度减去40dp后的一半，高度按原图比例
            int mImageLen = (ScreenUtils.getScreenWidth(holder.record_preview.getContext())-ScreenUtil.dp2px(40)) / 2;
            params.width = mImageLen;
            Float w = Float.valueOf(0);
            w = Float.valueOf(mImageLen + w);
            // Height follows the source ratio: a 480 px width for a 720 x 1280 source gives 480 /
            // 720 * 1280 = 853.33, which is truncated to 853. A source width of 0 makes the float
            // result infinite, and intValue then returns Integer.MAX_VALUE.
            w = w / Float.valueOf(widthm) * Float.valueOf(heightm);
            params.height = w.intValue();
            holder.record_preview.setLayoutParams(params);
            // Entries of type 0 load the gif field. All others load the still image, with Glide's
            // disk cache keeping both the source and the resized result.
            if (media.getVideo_type().equals("0")) {
                Glide.with(MyApp.getContext())
                        .load(media.getVideo_gif())
                        .override(params.width, params.height)
                        .into(holder.record_preview);
            } else {
                Glide.with(MyApp.getContext())
                        .load(media.getVideo_image())
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .override(params.width, params.height)
                        .into(holder.record_preview);
            }
            holder.text_news_down.setText(media.getVideo_title());
            holder.video_desc.setText(media.getVideo_desc());
            holder.text_strace_cool.setText(media.getMember_truename());
            Glide.with(MyApp.getContext())
                    .load(media.getMember_avatar())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(holder.image_member_avatar);
            //显示角标
            if (Integer.valueOf(media.getVideo_read()) > 5000) {
                holder.record_preview.setLabelHeight(28);
                holder.record_preview.setLabelDistance(30);
                holder.record_preview.setLabelOrientation(2);
                holder.record_preview.setLabelText("HOT");
                holder.record_preview.setLabelTextSize(context.getResources().getDimensionPixelSize(R.dimen.text_size12));
                holder.record_preview.setLabelTextStyle(Typeface.BOLD);
                holder.record_preview.setLabelBackgroundColor(Color.parseColor("#FE3799"));
            } else {
                //取消角标显示
                holder.record_preview.setLabelHeight(0);
                holder.record_preview.setLabelDistance(0);
                holder.record_preview.setLabelOrientation(0);
                holder.record_preview.setLabelText("");
                holder.record_preview.setLabelTextSize(context.getResources().getDimensionPixelSize(R.dimen.text_size12));
                holder.record_preview.setLabelTextStyle(Typeface.BOLD);
                holder.record_preview.setLabelBackgroundColor(Color.parseColor("#FE3799"));

            }
            // Counts of 10000 or more are shown in tens of thousands with one decimal: 12345
            // becomes 1.2345 and then 1.2 W. The format uses the default locale, so the decimal
            // separator may be a comma. Smaller counts show the raw string.
            double aa = Integer.valueOf(media.getVideo_read()) / 10000.0;
            String b = String.format("%.1f", aa);
            if (Integer.valueOf(media.getVideo_read()) < 10000) {
                holder.text_news_read.setText(media.getVideo_read());
            } else {
                holder.text_news_read.setText(Html.fromHtml(b + " W"));
            }
        }
        // Set on every bind, including position 0, where this card is hidden.
        holder.message_id.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, SucaiPlayerActivity.class);
                intent.putExtra("video_member_id", media.getMember_id());
                intent.putExtra("video_xy", media.getVideo_xy());//用户坐标
                intent.putExtra("shen_id", media.getShen_id());//省会ID
                intent.putExtra("type_id", media.getLike_id());
                intent.putExtra("keyword", media.getMember_city());//省会名字
                intent.putExtra("video_id", media.getVideo_id());
                intent.putExtra("video_moban_id",media.getVideo_moban_id());
                activity.startActivity(intent);
                activity.overridePendingTransition(R.anim.bottom_in, R.anim.bottom_silent);


            }
        });

    }

    /**
     * Holds the views of both cards so each bind can choose which one is visible.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        LabelImageView record_preview;
        LabelImageView record_preview_two;
        ImageView image_member_avatar;
        TextView text_news_down, text_news_read, text_strace_cool, video_desc;
        CardView message_id, message_two;

        public ViewHolder(View itemView) {
            super(itemView);
            message_id = (CardView) itemView.findViewById(R.id.message_id);
            message_two= (CardView) itemView.findViewById(R.id.message_two);
            image_member_avatar = (ImageView) itemView.findViewById(R.id.image_member_avatar);
            text_news_down = (TextView) itemView.findViewById(R.id.text_news_down);
            video_desc = (TextView) itemView.findViewById(R.id.text_desc);
            text_strace_cool = (TextView) itemView.findViewById(R.id.text_strace_cool);
            record_preview = itemView.findViewById(R.id.record_preview);
            record_preview_two = itemView.findViewById(R.id.record_preview_two);
            text_news_read = (TextView) itemView.findViewById(R.id.text_news_read);
        }
    }


}
