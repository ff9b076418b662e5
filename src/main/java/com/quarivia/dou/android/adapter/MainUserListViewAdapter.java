/*
 * Binds a list of VideoNewList items into rows, each with a background image, a count label and a
 * read label, and opens HorizontalPlayerActivity when a row's image is tapped. The constructor
 * keeps a reference to the caller's list, so changes made to that list show after the caller calls
 * notifyDataSetChanged. getView inflates or reuses a row, loads the image through Glide and
 * formats both numbers. Values of 10000 and above are shown in units of ten thousand, with one
 * decimal and a " W" suffix.
 */
package com.quarivia.dou.android.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.quarivia.dou.android.MyApp;
import com.quarivia.dou.android.R;
import com.quarivia.dou.android.modle.VideoNewList;
import com.quarivia.dou.android.ui.template.HorizontalPlayerActivity;

import java.util.ArrayList;

public class MainUserListViewAdapter extends BaseAdapter {

    private Context context;
    /**
     * Set by casting the constructor's context, so the constructor needs an Activity, or it throws
     * ClassCastException; used to start the player screen and set its transition.
     */
    private Activity activity;
    private LayoutInflater inflater;
    /**
     * May be null, in which case getCount reports 0; getItem and getView index into it directly
     * and assume a position inside its size.
     */
    private ArrayList<VideoNewList> datas;
    public MainUserListViewAdapter(Context context, ArrayList<VideoNewList> datas) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.activity = (Activity)context;
        this.datas = datas;
    }

    @Override
    public int getCount() {
        return  datas == null ? 0 : datas.size();
    }


    @Override
    public Object getItem(int i) {
        return datas.get(i);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // A recycled view is only reused when it carries no holder; otherwise a new item is inflated
        if (convertView == null || convertView.getTag() != null) {
            convertView = inflater.inflate(R.layout.listview_mainuser_item, null);
            viewHolder = new ViewHolder();
            viewHolder.text_news_membername = (TextView)convertView.findViewById(R.id.text_news_membername);
            viewHolder.text_meter = convertView.findViewById(R.id.text_meter);
            viewHolder.image_avatar_bg = (ImageView) convertView.findViewById(R.id.image_avatar_bg);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (MainUserListViewAdapter.ViewHolder)convertView.getTag();
        }

        final VideoNewList news = datas.get(position);
        // Both branches make the same Glide request: a 500 ms cross-fade, with
        // DiskCacheStrategy.ALL caching both the source and the resized image.
        if (position==2){
            Glide.with(MyApp.getContext())
                    .load(news.getVideo_image())
                    .transition(DrawableTransitionOptions.withCrossFade(500))  //设置淡入淡出效果
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(viewHolder.image_avatar_bg);
        }else{
            Glide.with(MyApp.getContext())
                    .load(news.getVideo_image())
                    .transition(DrawableTransitionOptions.withCrossFade(500))  //设置淡入淡出效果
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(viewHolder.image_avatar_bg);
        }

        // The count goes through String.valueOf and then Integer.valueOf, so a non-numeric value
        // throws NumberFormatException. For 23456, dinput is 2.3456 and is shown as "2.3 W"; for
        // 9999 the raw value is shown. String.format uses the default locale, so the decimal
        // separator can differ.
        int xin = Integer.valueOf(String.valueOf(news.getVideo_count()));
        double dinput = (double) xin / 10000;
        String result_1 = String.format("%.1f", dinput);
        if (xin < 10000){
            viewHolder.text_news_membername.setText("" + news.getVideo_count());
        }else {
            viewHolder.text_news_membername.setText(Html.fromHtml(result_1+" W"));
        }


        // Same scaling as the count: 150000 becomes 15.0 and is shown as "15.0 W", while anything
        // under 10000 is shown as the raw read value.
        int meter_int = Integer.valueOf((news.getVideo_read()));
        double meter_inputvideo = (double) meter_int / 10000;
        String result_2 = String.format("%.1f", meter_inputvideo);
        if (meter_int < 10000){
            viewHolder.text_meter.setText(news.getVideo_read());
        }else {
            viewHolder.text_meter.setText(Html.fromHtml(result_2+" W"));
        }

        // The listener is set again on every bind, so it captures the item for the current
        // position and not the one a recycled view last showed.
        viewHolder.image_avatar_bg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, HorizontalPlayerActivity.class);
                intent.putExtra("video_member_id", news.getMember_id());
                intent.putExtra("video_xy", news.getVideo_xy());
                intent.putExtra("shen_id", news.getShen_id());
                intent.putExtra("video_id", news.getVideo_id());
                intent.putExtra("video_moban_id", news.getVideo_moban_id());
                activity.startActivity(intent);
                activity.overridePendingTransition(R.anim.bottom_in,
                        R.anim.bottom_silent);
            }
        });
        return convertView;

    }
    /**
     * Holds the three child views found at inflation, stored as the row's tag so a later bind can
     * skip findViewById.
     */
    public static class ViewHolder {
        TextView text_news_membername;
        TextView text_meter;
        ImageView image_avatar_bg;
    }

}
