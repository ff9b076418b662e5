/*
 * Lays out a feed of video cards, each as wide as half of the screen width less 40dp. The first
 * card uses a fixed 200:160 ratio and the video image. Later cards use the item's own width and
 * height: landscape or square items keep their real ratio, and portrait items get a fixed 200:280
 * ratio. Sales above 5000 add a HOT label, and counts of 10000 or more are shown in units of ten
 * thousand with a W suffix. A tap opens GoodsPlayerActivity, and for admin members a long press
 * reports the item to the removal listener.
 */
package com.quarivia.dou.android.adapter;

import android.annotation.SuppressLint;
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

public class FaxianNewAdapter extends RecyclerView.Adapter<FaxianNewAdapter.ViewHolder> {
    private static final String TAG = "FaxianNewAdapter";
    /**
     * Starts empty, so getItemCount returns 0 until setList is called.
     */
    private List<OrderList> list = new ArrayList<>();
    private Context context;
    private LayoutInflater mInflater;
    private MyApp myApp;
    private OnremoveListnner onremoveListnner;

    /**
     * ondelect receives the position, the item's member id and, as its third argument, the value
     * of getGoods_id().
     */
    public interface OnremoveListnner {
        void ondelect(int position, String person, String order_id);
    }

    public void setList(List<OrderList> list) {
        this.list = list;

    }

    public FaxianNewAdapter(Context context) {
        this.context = context;
        mInflater = LayoutInflater.from(context);
        // The context must be an Activity, or this cast throws; the card click starts
        // GoodsPlayerActivity from it.
        this.activity = (Activity) context;
        this.myApp = (MyApp) context.getApplicationContext();
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.listview_newvideo_item, parent, false);
        return new ViewHolder(view);
    }

    public void setOnremoveListnner(OnremoveListnner onremoveListnner) {
        this.onremoveListnner = onremoveListnner;
    }

    private Activity activity;
    /**
     * Overwritten on each bind and read only within that same bind.
     */
    private int widthm, heightm;

    @SuppressLint("RecyclerView")
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final OrderList media = list.get(position);
        // A long-press listener is attached only when the member's admin flag equals "1";
        // returning true consumes the long press.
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
        // Worked example: a 1080px screen at density 3 gives (1080 - 120) / 2 = 480 for the width
        // and 480 / 200 * 160 = 384 for the height.
        if (position == 0) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) holder.record_preview.getLayoutParams();
            float width = (ScreenUtil.getScreenWidth(holder.record_preview.getContext()) - ScreenUtil.dp2px(40f)) / 2 + 0.0f;
            params.width = (int) width;
            params.height = (int) (width / 200 * 160);
            holder.record_preview.setLayoutParams(params);
            Glide.with(MyApp.getContext())
                    .load(media.getVideour_image()).transition(DrawableTransitionOptions.withCrossFade(500))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .override(params.width, params.height)
                    .into(holder.record_preview);
        } else {
            // getWidth and getHeight must hold decimal integers, or parseInt throws
            // NumberFormatException.
            widthm = Integer.parseInt(media.getWidth());
            heightm = Integer.parseInt(media.getHeight());
            // Landscape or square items keep their real ratio. width is a float, so a 1920x1080
            // video in a 480px card gives 480 / 1920 * 1080 = 270.
            if (widthm >= heightm) {
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) holder.record_preview.getLayoutParams();
                float width = (ScreenUtil.getScreenWidth(holder.record_preview.getContext()) - ScreenUtil.dp2px(40f)) / 2 + 0.0f;
                params.width = (int) width;
                float realHeight = width / widthm * heightm;
                params.height = (int) (realHeight);
                holder.record_preview.setLayoutParams(params);
                Glide.with(MyApp.getContext()).load(media.getOrder_thum())
                        .transition(DrawableTransitionOptions.withCrossFade(500))
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .override(params.width, params.height)
                        .into(holder.record_preview);
            } else {
                // Portrait items get a fixed 200:280 box, e.g. 480 wide becomes 672 high, whatever
                // their real height.
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) holder.record_preview.getLayoutParams();
                float width = (ScreenUtil.getScreenWidth(holder.record_preview.getContext()) - ScreenUtil.dp2px(40f)) / 2 + 0.0f;
                params.width = (int) width;
                params.height = (int) (width / 200 * 280);
                holder.record_preview.setLayoutParams(params);
                Glide.with(MyApp.getContext()).load(media.getOrder_thum())
                        .transition(DrawableTransitionOptions.withCrossFade(500))
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .override(params.width, params.height)
                        .into(holder.record_preview);
            }
        }
        holder.text_news_down.setText(media.getGoods_name());
        // The description is hidden for null, for an empty string and for the literal text "null".
        if (media.getGoods_attr() != null && !media.getGoods_attr().equals("") && !media.getGoods_attr().equals("null")) {
            holder.video_desc.setVisibility(View.VISIBLE);
            holder.video_desc.setText(media.getGoods_attr());
        } else {
            holder.video_desc.setVisibility(View.GONE);
        }
        // Integer.valueOf throws NumberFormatException if the sales string is not an integer.
        int goodSales = Integer.valueOf(media.getGoods_sales()).intValue();
        if (goodSales > 5000) {
            // Above 5000 the HOT label gets a size and text. The else branch zeroes height,
            // distance and text, so a recycled holder drops a previous label; the other label
            // settings are the same in both branches.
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

        // Sales in units of ten thousand: 12345 gives 1.2345 and then "1.2", shown as "1.2 W".
        // Below 10000 the raw string is shown instead. String.format uses the default locale, so
        // the decimal separator may vary.
        double sale = goodSales / 10000.0;
        String saleStr = String.format("%.1f", sale);
        if (goodSales < 10000) {
            holder.text_news_read.setText(media.getGoods_sales());
        } else {
            holder.text_news_read.setText(Html.fromHtml(saleStr + " W"));
        }
        // The extras carry the bind-time position as index, along with the item's purpose type,
        // order id and member id.
        holder.message_id.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, GoodsPlayerActivity.class);
                intent.putExtra("index", position);
                intent.putExtra("purpose_type", media.getPurpose_type());
                intent.putExtra("order_id", media.getOrder_id());
                intent.putExtra("member_id", media.getMember_id());
                activity.startActivity(intent);
            }
        });
    }

    /**
     * Caches the card, title, description, labelled preview and sales views of
     * listview_newvideo_item.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        CardView message_id;
        TextView text_news_down;
        TextView video_desc;
        LabelImageView record_preview;
        TextView text_news_read;

        public ViewHolder(View itemView) {
            super(itemView);
            message_id = itemView.findViewById(R.id.message_id);
            text_news_down = (TextView) itemView.findViewById(R.id.text_news_down);
            video_desc = (TextView) itemView.findViewById(R.id.text_desc);
            record_preview = (LabelImageView) itemView.findViewById(R.id.record_preview);
            text_news_read = (TextView) itemView.findViewById(R.id.text_news_read);
        }
    }

}
