/*
 * Binds a list of OrderList goods records to card views that show a thumbnail, a title, an
 * optional description, a sales count and a "HOT" badge. The caller passes the records in through
 * setList; RecyclerView then calls onCreateViewHolder to inflate each card and onBindViewHolder to
 * fill it. Binding sizes the thumbnail from the item's position and its stored width and height
 * before Glide loads the image, so the image is decoded at the final box size. Tapping a card
 * opens GoodsPlayerActivity. When the app's member is flagged as admin, a long press reports the
 * item to the registered remove listener.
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
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.quarivia.dou.android.MyApp;
import com.quarivia.dou.android.R;
import com.quarivia.dou.android.modle.OrderList;
import com.quarivia.dou.android.ui.common.utils.ScreenUtil;
import com.quarivia.dou.android.ui.template.GoodsPlayerActivity;
import com.quarivia.dou.android.view.LabelImageView;

import java.util.ArrayList;
import java.util.List;

public class FaxianVideoAdapter extends RecyclerView.Adapter<FaxianVideoAdapter.ViewHolder> {
    private static final String TAG = "FaxianVideoAdapter";

    private Context context;
    private LayoutInflater mInflater;
    /**
     * Starts empty, so getItemCount returns 0 until setList is called.
     */
    private List<OrderList> list = new ArrayList<OrderList>();
    private Activity activity;
    /**
     * widthm and heightm are written and read within a single onBindViewHolder call and hold no
     * state between items.
     */
    private int widthm;
    private int heightm;
    private MyApp myApp;
    /**
     * Stays null until setOnremoveListnner is called; the long-press handler checks for null
     * before calling it.
     */
    private OnremoveListnner onremoveListnner;

    /**
     * 创建自定义接口
     */
    public interface OnremoveListnner {
        /**
         * Receives the bound position, the item's member id and its goods id, in that order.
         */
        void ondelect(int postion, String user_id, String article_id);
    }

    public FaxianVideoAdapter(Context context) {
        this.context = context;
        this.mInflater = LayoutInflater.from(context);
        // The Context must be an Activity, and its application must be MyApp, or these casts throw
        // ClassCastException.
        this.activity = (Activity) context;
        myApp = (MyApp) context.getApplicationContext();
    }

    /**
     * Replaces the reference without copying it and without notifying RecyclerView, so the caller
     * must trigger a refresh afterwards.
     */
    public void setList(List<OrderList> list) {
        this.list = list;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = mInflater.inflate(R.layout.listview_newvideo_item, viewGroup, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }


    public void setOnremoveListnner(OnremoveListnner onremoveListnner) {
        this.onremoveListnner = onremoveListnner;
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        final OrderList media = list.get(position);
        // The long-press listener is attached only when the member admin flag is the string "1".
        // Returning true consumes the event, so no click follows it.
        if (myApp.getMember_admin().equals("1")) {
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (onremoveListnner != null) {
                        onremoveListnner.ondelect(position, media.getMember_id(), media.getGoods_id());
                    }
                    return true;
                }
            });
        }

        // The item at index 1 always uses a 200:160 box and ignores its stored size. For example,
        // w = 480 gives a height of 480 / 200 * 160 = 384.
        if (position==1) {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) holder.record_preview.getLayoutParams();
            // Half of the screen width after subtracting 40 dp. If dp2px(40) gives 120 on a 1080
            // px screen, then w = (1080 - 120) / 2 = 480.
            int w = (ScreenUtil.getScreenWidth(holder.record_preview.getContext()) - ScreenUtil.dp2px(40)) / 2;
            layoutParams.width = (w);
            layoutParams.height = (int) (((w + 0.0f) / 200) * 160);
            holder.record_preview.setLayoutParams(layoutParams);
            // Setting override to the laid-out box makes Glide decode the image at the card's
            // size. DiskCacheStrategy.ALL caches both the source and the resized image, and the
            // crossfade lasts 500 ms.
            Glide.with(MyApp.getContext())
                    .load(media.getOrder_thum())
                    .transition(DrawableTransitionOptions.withCrossFade(500))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .override(layoutParams.width, layoutParams.height)
                    .into(holder.record_preview);

        } else {
            // The width and height arrive as strings; a value that is not numeric throws
            // NumberFormatException.
            widthm = Integer.parseInt(media.getWidth());
            heightm = Integer.parseInt(media.getHeight());
            // Landscape or square items keep their own aspect ratio. For example, 1280x720 with w
            // = 480 gives 480 / 1280 * 720 = 270.
            if (widthm >= heightm) {
                FrameLayout.LayoutParams layoutParams2 = (FrameLayout.LayoutParams) holder.record_preview.getLayoutParams();
                int w = (ScreenUtil.getScreenWidth(holder.record_preview.getContext()) - ScreenUtil.dp2px(40)) / 2;
                layoutParams2.width = (w);
                layoutParams2.height = (int) ((w + 0.0f) / widthm * heightm);
                holder.record_preview.setLayoutParams(layoutParams2);

                Glide.with(MyApp.getContext())
                        .load(media.getOrder_thum())
                        .transition(DrawableTransitionOptions.withCrossFade(500))
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .override(layoutParams2.width, layoutParams2.height)
                        .into(holder.record_preview);


            } else {
                // Portrait items use a fixed 200:280 box instead of their real height, so w = 480
                // gives 672.
                FrameLayout.LayoutParams layoutParams2 = (FrameLayout.LayoutParams) holder.record_preview.getLayoutParams();
                int w = (ScreenUtil.getScreenWidth(holder.record_preview.getContext()) - ScreenUtil.dp2px(40)) / 2;
                layoutParams2.width = (w);
                layoutParams2.height = (int) ((w + 0.0f) / 200* 280);
                holder.record_preview.setLayoutParams(layoutParams2);
                Glide.with(MyApp.getContext())
                        .load(media.getOrder_thum())
                        .transition(DrawableTransitionOptions.withCrossFade(500))
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .override(layoutParams2.width, layoutParams2.height)
                        .into(holder.record_preview);
            }
        }


        holder.text_news_down.setText(media.getGoods_name());
        // The description is hidden when it is null, empty or the literal text "null".
        if (media.getGoods_attr() != null && !media.getGoods_attr().equals("") && !media.getGoods_attr().equals("null")) {
            holder.video_desc.setVisibility(View.VISIBLE);
            holder.video_desc.setText(media.getGoods_attr());
        } else {
            holder.video_desc.setVisibility(View.GONE);
        }

        // The sales count controls both the badge and the text shown below.
        int  look_count = Integer.valueOf(media.getGoods_sales());

        // A count strictly above 5000 shows the badge. The else branch resets the height, the
        // distance and the text to zero or empty so that a recycled view does not keep a previous
        // item's badge.
        if (look_count > 5000) {
            holder.record_preview.setLabelHeight(28);
            holder.record_preview.setLabelDistance(30);
            holder.record_preview.setLabelOrientation(2);
            holder.record_preview.setLabelText("HOT");
            holder.record_preview.setLabelTextSize(context.getResources().getDimensionPixelSize(R.dimen.text_size12));
            holder.record_preview.setLabelTextStyle(Typeface.BOLD);
            holder.record_preview.setLabelBackgroundColor(Color.parseColor("#FE3799"));
        } else {
            holder.record_preview.setLabelHeight(0);
            holder.record_preview.setLabelDistance(0);
            holder.record_preview.setLabelOrientation(0);
            holder.record_preview.setLabelText("");
            holder.record_preview.setLabelTextSize(context.getResources().getDimensionPixelSize(R.dimen.text_size12));
            holder.record_preview.setLabelTextStyle(Typeface.BOLD);
            holder.record_preview.setLabelBackgroundColor(Color.parseColor("#FE3799"));
        }

        // Uses floating division so the count is shown in units of ten thousand. For example,
        // 12345 becomes 1.2345, and String.format renders it as "1.2" with the default locale's
        // decimal separator.
        double look_counts = (look_count / 10000.00);

        String look_counta = String.format("%.1f", look_counts);


        // Counts below 10000 show the raw sales string. Larger counts show the scaled value
        // followed by " W".
        if (look_count < 10000) {
            holder.text_news_read.setText(media.getGoods_sales());
        } else {
            holder.text_news_read.setText(Html.fromHtml( look_counta+ " W" ));

        }



        // The position passed as "index" is the value captured when the card was bound, not looked
        // up again at tap time.
        holder.message_id.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, GoodsPlayerActivity.class);
                intent.putExtra("index", position);
                intent.putExtra("purpose_type", media.getPurpose_type());
                intent.putExtra("order_id", media.getOrder_id());
                intent.putExtra("member_id", media.getMember_id());
                intent.putExtra("member_id", media.getMember_id());
                activity.startActivity(intent);


            }
        });
    }

    /**
     * Looks up the card's views once per inflated view. record_preview must sit inside a
     * FrameLayout, because onBindViewHolder casts its layout params to FrameLayout.LayoutParams.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView text_news_down;
        TextView text_news_read;

        CardView message_id;
        TextView video_desc;
        LabelImageView record_preview;

        public ViewHolder(View view) {
            super(view);
            message_id = view.findViewById(R.id.message_id);
            text_news_down = view.findViewById(R.id.text_news_down);
            video_desc = view.findViewById(R.id.text_desc);
            record_preview = view.findViewById(R.id.record_preview);
            text_news_read = view.findViewById(R.id.text_news_read);
        }
    }

}
