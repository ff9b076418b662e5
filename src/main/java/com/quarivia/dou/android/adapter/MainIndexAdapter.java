/*
 * Binds a list of OrderList items to cards inflated from one item layout, in a RecyclerView.
 * Position 0 always shows the second card (message_two) with a square preview and a caption taken
 * from MyApp. Every other position shows the first card (message_id), sized from the item's own
 * width and height, with its name, optional attributes and sales count. Taps on the first card
 * open GoodsPlayerActivity, throttled by a static click timer. Taps on the second card start an
 * activity whose class name comes from the item itself.
 */
package com.quarivia.dou.android.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.quarivia.dou.android.MyApp;
import com.quarivia.dou.android.R;
import com.quarivia.dou.android.modle.OrderList;
import com.quarivia.dou.android.ui.common.utils.ScreenUtil;
import com.quarivia.dou.android.ui.template.GoodsPlayerActivity;
import com.quarivia.dou.android.utils.CornerTransform;
import com.quarivia.dou.android.view.AnimationImageView;
import com.quarivia.dou.android.view.LabelImageView;
import me.codeboy.android.aligntextview.AlignTextView;

import java.util.ArrayList;
import java.util.List;

public class MainIndexAdapter extends RecyclerView.Adapter<MainIndexAdapter.ViewHolder> {
    public static final String TAG = MainIndexAdapter.class.getSimpleName();
    private Context context;
    private Activity activity;
    private MyApp myApp;
    private List<OrderList> list = new ArrayList<>();
    private LayoutInflater mInflater;
    public MainIndexAdapter(Context context) {
        this.context = context;
        mInflater = LayoutInflater.from(context);
        // The cast throws ClassCastException unless the adapter is built with an Activity context,
        // which the click handlers need in order to call startActivity.
        activity = (Activity)context;
        myApp = (MyApp)context.getApplicationContext();
    }

    /**
     * Scratch values rewritten on every bind of a non-zero position; they are only meaningful
     * inside that bind.
     */
    private int heightm;
    private int widthm;

    /**
     * Static, so one timestamp is shared by every MainIndexAdapter instance and every row.
     */
    private static long lastClickTime;
    private static final int MIN_DELAY_TIME = 1000;//两次点击间隔不能少于1000ms

    /**
     * Returns true when fewer than 1000 ms have passed since the previous call. The timestamp is
     * updated even when a tap is rejected, so steady fast tapping keeps blocking. For taps at 0,
     * 600 and 1300 ms, both later taps are rejected: 600 < 1000 and 1300 − 600 = 700 < 1000. The
     * very first call sees lastClickTime 0 and passes.
     */
    private static boolean isFastClick() {
        boolean flag = true;
        long currentClickTime = System.currentTimeMillis();
        if ((currentClickTime - lastClickTime) >= MIN_DELAY_TIME) {
            flag = false;
        }
        lastClickTime = currentClickTime;
        return flag;
    }

    /**
     * Only swaps the reference and sends no change notification, so the caller must notify the
     * adapter itself.
     */
    public void setList(List<OrderList> list) {
        this.list = list;
    }


    @Override
    public int getItemCount() {
        return list.size();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.listview_main_item, parent, false);
        return  new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        //数据绑定
        final OrderList media = list.get(position);
        // Row 0 is bound as a header-style card whatever its data, and the regular card is hidden.
        if (position == 0){
            holder.text_news_down_two.setText(media.getGoods_name());
            // Caption text comes from app-wide state in MyApp, not from the item.
            holder.iv_link.setText(myApp.getVideo_chang());
            holder.message_id.setVisibility(View.GONE);
            holder.message_two.setVisibility(View.VISIBLE);
            Glide.with(MyApp.getApplication()).load(R.drawable.bg_circle_gray_boy).transform(new CornerTransform(MyApp.getApplication(), 0f)).into(holder.iv_avatar.getImageView());
            holder.iv_avatar.setEnablePlay(true);

            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.record_preview_two.getLayoutParams();
            int padding = 40;
            // Half the screen width after 40dp of padding. For example, a 1080px screen with
            // dp2px(40) = 120 gives (1080 − 120) / 2 = 480.
            float screenW = (ScreenUtil.getScreenWidth(holder.record_preview_two.getContext()) - ScreenUtil.dp2px(padding)) / 2;
            layoutParams.width = (int) screenW;
            // Multiplying by 200/200 makes the height equal the width, giving a square preview.
            layoutParams.height = (int)((screenW + 0.0f) / 200 * 200);
            holder.record_preview_two.setLayoutParams(layoutParams);
            // override makes Glide decode at exactly the computed box size.
            Glide.with(MyApp.getContext()).load(media.getVideour_image()).diskCacheStrategy(DiskCacheStrategy.ALL).override(layoutParams.width, layoutParams.height).into(holder.record_preview_two);
        }else {

            holder.message_id.setVisibility(View.VISIBLE);
            holder.message_two.setVisibility(View.GONE);
            // Width and height arrive as strings, and parseInt throws NumberFormatException if
            // either is not numeric.
            widthm = Integer.parseInt(media.getWidth());
            heightm = Integer.parseInt(media.getHeight());
            // Landscape or square items keep their own aspect ratio. At width 480, a 1920×1080
            // item gets a height of 480 / 1920 × 1080 = 270.
            if (widthm >= heightm) {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.record_preview.getLayoutParams();
                int padding = 40;
                float screenW = (ScreenUtil.getScreenWidth(holder.record_preview.getContext()) - ScreenUtil.dp2px(padding)) / 2;
                layoutParams.width = (int) screenW;
                layoutParams.height = (int)(((screenW + 0.0f) / widthm) * heightm);
                holder.record_preview.setLayoutParams(layoutParams);
                Glide.with(MyApp.getContext()).load(media.getOrder_thum()).diskCacheStrategy(DiskCacheStrategy.ALL).override(layoutParams.width, layoutParams.height).into(holder.record_preview);

            } else {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.record_preview.getLayoutParams();
                int padding = 40;
                float screenW = (ScreenUtil.getScreenWidth(holder.record_preview.getContext()) - ScreenUtil.dp2px(padding)) / 2;
                layoutParams.width = (int) screenW;
                // Portrait items ignore their real size and use a fixed 200:280 ratio, so a width
                // of 480 gives a height of 672.
                layoutParams.height = (int) ((screenW + 0.0f) / 200 * 280);
                holder.record_preview.setLayoutParams(layoutParams);

                Glide.with(MyApp.getContext()).load(media.getOrder_thum()).diskCacheStrategy(DiskCacheStrategy.ALL).override(layoutParams.width, layoutParams.height).into(holder.record_preview);

            }
            holder.text_news_down.setText(media.getGoods_name());
            // The description is hidden for null, an empty string, or the literal text "null".
            if (media.getGoods_attr() == null || media.getGoods_attr().equals("") || media.getGoods_attr().equals("null")) {
                holder.video_desc.setVisibility(View.GONE);
            } else {
                holder.video_desc.setVisibility(View.VISIBLE);
                holder.video_desc.setText(media.getGoods_attr());
            }
            // Sales below 10000 show the raw string. Larger values are shown in ten-thousands with
            // one decimal, so 12345 becomes "1.2 W". String.format uses the default locale, so the
            // decimal separator can vary.
            int s = Integer.valueOf(media.getGoods_sales());
            double w = s / 10000.0;
            String tw = String.format("%.1f", w);
            if (s < 10000) {
                holder.text_news_read.setText(media.getGoods_sales());
            } else {
                holder.text_news_read.setText(Html.fromHtml(tw + " W"));
            }
        }

        // Attached on every bind, row 0 included, where this card is GONE and cannot be tapped.
        holder.message_id.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //防止快速点击
                if (isFastClick()) {
                    return;
                } else {
                    Intent intent = new Intent(activity, GoodsPlayerActivity.class);
                    // Subtracting 1 skips the header row, so the first regular item (position 1)
                    // is sent as index 0.
                    intent.putExtra("index", position - 1);
                    intent.putExtra("purpose_type", media.getPurpose_type());
                    intent.putExtra("order_id", media.getOrder_id());
                    intent.putExtra("member_id", media.getMember_id());
                    activity.startActivity(intent);
                }


            }
        });

        holder.message_two.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent song = new Intent();
                // The target activity's class name is read from the item's video URL field, inside
                // this app's package.
                song.setClassName("com.quarivia.dou.android", media.getVideo_url());
                song.putExtra("ai_type", "0");
                song.putExtra("from_id", "0");
                song.putExtra("size", "0");
                song.putExtra("video_time",0);
                song.putExtra("order_type", "2");
                song.putExtra("frames", "121");
                // NEW_TASK makes the launched activity start in a new task.
                song.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(song);
            }
        });
    }

    //复用当前ViewHolder
    public class ViewHolder extends RecyclerView.ViewHolder {
        AnimationImageView iv_avatar;
        CardView message_id;
        CardView message_two;
        TextView text_news_down;
        AlignTextView text_news_down_two;

        LabelImageView record_preview;
        LabelImageView record_preview_two;
        TextView text_news_read;
        TextView video_desc;
        TextView iv_link;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            iv_avatar = itemView.findViewById(R.id.iv_avatar);
            message_id = itemView.findViewById(R.id.message_id);
            message_two = itemView.findViewById(R.id.message_two);
            text_news_down = itemView.findViewById(R.id.text_news_down);
            text_news_down_two = itemView.findViewById(R.id.text_news_down_two);
            record_preview = itemView.findViewById(R.id.record_preview);
            record_preview_two =itemView.findViewById(R.id.record_preview_two);
            text_news_read = itemView.findViewById(R.id.text_news_read);
            // The field video_desc is bound to the view with id text_desc.
            video_desc = itemView.findViewById(R.id.text_desc);
            iv_link = itemView.findViewById(R.id.iv_link);
        }

    }
}
