/*
 * Binds a list of OrderList records to cards in a RecyclerView, inflating listview_like_item for
 * every row. Position 0 is treated as a leading entry: it shows the message_two card with a square
 * image and, when tapped, calls MainActivity.handleCutEventFind("0"). Every other position shows
 * the message_id card with a preview sized from the record's width and height, an avatar, mode and
 * type captions, a duration, a like count with an optional HOT label and a play icon; tapping it
 * opens WorkPlayerActivity. Because holders are recycled, each bind resets the views it may later
 * change, and taps are throttled through one static timestamp.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.quarivia.dou.android.MyApp;
import com.quarivia.dou.android.R;
import de.hdodenhof.circleimageview.CircleImageView;
import com.quarivia.dou.android.modle.OrderList;
import com.quarivia.dou.android.ui.MainActivity;
import com.quarivia.dou.android.ui.common.utils.ScreenUtil;
import com.quarivia.dou.android.ui.common.utils.TimeUtils;
import com.quarivia.dou.android.ui.template.WorkPlayerActivity;
import com.quarivia.dou.android.view.LabelImageView;

import java.util.ArrayList;
import java.util.List;

public class MyLikeAdapter extends RecyclerView.Adapter<MyLikeAdapter.ViewHolder> {
    private static final String TAG = "MyLikeAdapter";
    private LayoutInflater mInflater;
    private MyApp myApp;
    private Context context;
    private Activity activity;
    private OnremoveListnner onremoveListnner;
    /**
     * Scratch values overwritten on every bind of a non-leading row from the record's width and
     * height strings; they carry nothing from one row to the next.
     */
    private int widthm;
    private int heightm;
    /**
     * Starts empty so getItemCount returns 0 before setList is called; setList replaces this
     * reference, so passing null makes getItemCount throw NullPointerException.
     */
    private List<OrderList> list = new ArrayList<>();
    /**
     * Static, so the throttle is shared by every adapter instance and every row; it starts at 0,
     * so the first tap in the process is always accepted.
     */
    private static long lastClickTime;
    /**
     * 两次点击按钮之间的点击间隔不能少于1000毫秒
     */
    private static final int MIN_DELAY_TIME = 1000; // 两次点击间隔不能少于1000ms

    /**
     * Returns true when less than MIN_DELAY_TIME ms have passed since the previous call, and
     * records the current time on every call, accepted or not. After an accepted tap at 0 ms, taps
     * at 600 and 1300 ms are both rejected, because the 1300 ms tap is measured against the 600 ms
     * one (a 700 ms gap).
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
     * The context must be an Activity, since it is cast to one for starting WorkPlayerActivity,
     * and its application object must be a MyApp, which supplies the member id for the intent;
     * otherwise the constructor throws ClassCastException.
     */
    public MyLikeAdapter(Context context) {
        this.context = context;
        mInflater = LayoutInflater.from(context);
        activity = (Activity) context;
        myApp = (MyApp) context.getApplicationContext();
    }

    /**
     * Swaps the backing list by reference without notifying the RecyclerView, so one of the notify
     * methods has to be called afterwards for the change to appear.
     */
    public void setList(List<OrderList> list) {
        this.list = list;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is passed
        // so the layout's params are resolved against it.
        View view = mInflater.inflate(R.layout.listview_like_item, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    public void setOnremoveListnner(OnremoveListnner onremoveListnner) {
        this.onremoveListnner = onremoveListnner;
    }


    @Override
    public void onBindViewHolder(@NonNull MyLikeAdapter.ViewHolder holder, int position) {
        OrderList media = list.get(position);
        // Position 0 is the leading card whatever its data; only getGoods_name is used from it, as
        // the image to load.
        if (position == 0) {
            holder.message_id.setVisibility(View.GONE);
            holder.message_two.setVisibility(View.VISIBLE);
            FrameLayout.LayoutParams mLayoutParams = (FrameLayout.LayoutParams) holder.record_preview_two.getLayoutParams();

            // Each card takes half the screen width after a 40dp margin; with 960 px left, dw is
            // 480.
            float dw = (ScreenUtil.getScreenWidth(holder.record_preview_two.getContext()) - ScreenUtil.dp2px(40)) / 2;
            mLayoutParams.width = (int) dw;
            // Dividing by 200 and multiplying by 200 keeps the height equal to the width, so the
            // leading card is square (480 by 480 in the example above).
            mLayoutParams.height = (int) ((dw + 0.0f) / 200 * 200);

            holder.record_preview_two.setLayoutParams(mLayoutParams);
            // The image is decoded at the computed size and shows the yanyi drawable until it
            // loads.
            Glide.with(MyApp.getContext())
                    .load(media.getGoods_name())
                    .placeholder(R.drawable.yanyi)
                    .override(mLayoutParams.width, mLayoutParams.height)
                    .into(holder.record_preview_two);
            // Clears the corner label with zero height and empty text, so no HOT label appears on
            // this card.
            holder.record_preview_two.setLabelHeight(0);
            holder.record_preview_two.setLabelDistance(0);
            holder.record_preview_two.setLabelOrientation(0);
            holder.record_preview_two.setLabelText("");
            holder.record_preview_two.setLabelTextSize(context.getResources().getDimensionPixelSize(R.dimen.text_size12));
            holder.record_preview_two.setLabelTextStyle(Typeface.BOLD);
            holder.record_preview_two.setLabelBackgroundColor(Color.parseColor("#FE3799"));

        } else {
            holder.message_id.setVisibility(View.VISIBLE);
            holder.message_two.setVisibility(View.GONE);
            // Both strings must parse as integers, or NumberFormatException is thrown during
            // binding.
            widthm = Integer.parseInt(media.getWidth());
            heightm = Integer.parseInt(media.getHeight());

            // Landscape or square sources keep their own aspect ratio: a 1920 by 1080 record with
            // dw 480 gets height 480 / 1920 * 1080 = 270.
            if (widthm >= heightm) {
                FrameLayout.LayoutParams mLayoutParams = (FrameLayout.LayoutParams) holder.record_preview.getLayoutParams();
                float dw = (ScreenUtil.getScreenWidth(holder.record_preview.getContext()) - ScreenUtil.dp2px(40)) / 2;
                mLayoutParams.width = (int) dw;
                mLayoutParams.height = (int) (((dw + 0.0f) / widthm) * heightm);
                holder.record_preview.setLayoutParams(mLayoutParams);


                // Cross-fades over 500 ms and caches both the source and the resized result on
                // disk; loading through the application context keeps the request off this
                // activity's lifecycle.
                Glide.with(MyApp.getContext())
                        .load(media.getVideour_image())
                        .transition(DrawableTransitionOptions.withCrossFade(500))
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .override(mLayoutParams.width, mLayoutParams.height)
                        .into(holder.record_preview);
            } else {
                // Portrait sources ignore their exact ratio and use a fixed 200:280 box; with dw
                // 480 the height is 480 / 200 * 280 = 672.
                FrameLayout.LayoutParams mLayoutParams = (FrameLayout.LayoutParams) holder.record_preview.getLayoutParams();

                float dw = (ScreenUtil.getScreenWidth(holder.record_preview.getContext()) - ScreenUtil.dp2px(40)) / 2;
                mLayoutParams.width = (int) dw;
                mLayoutParams.height = (int) ((dw + 0.0f) / 200 * 280);

                holder.record_preview.setLayoutParams(mLayoutParams);

                Glide.with(MyApp.getContext())
                        .load(media.getVideour_image())
                        .transition(DrawableTransitionOptions.withCrossFade(500))
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .override(mLayoutParams.width, mLayoutParams.height)
                        .into(holder.record_preview);
            }
            // The avatar is requested at 200 by 200 pixels regardless of card size.
            Glide.with(MyApp.getApplication())
                    .load(media.getVideo_face())
                    .override(200, 200)
                    .into(holder.iv_face);
            // Reset before the mode lookup because a recycled holder may still carry text, the
            // grey colour or a hidden duration row from a previous record; combinations matching
            // no branch below leave both captions empty.
            holder.order_type.setText("");
            holder.text_news_read.setText("");
            holder.strace_cool.setVisibility(View.VISIBLE);
            holder.text_news_read.setTextColor(holder.defaultReadColor);
            // getAi_type and getOrder_type must be non-null, since equals is called on them. Order
            // types 1, 2, 10 and 20 set both the mode caption and the type caption from the pair
            // of order type and ai type.
            if (media.getAi_type().equals("0") && media.getOrder_type().equals("1")) {
                holder.text_news_read.setText("娱乐模式");
                holder.order_type.setText("模板换脸");
            } else if (media.getAi_type().equals("1") && media.getOrder_type().equals("1")) {
                holder.text_news_read.setText("仿真模式");
                holder.order_type.setText("模板换脸");
            } else if (media.getAi_type().equals("0") && media.getOrder_type().equals("2")) {
                holder.text_news_read.setText("娱乐模式");
                holder.order_type.setText("视频换脸");
            } else if (media.getAi_type().equals("1") && media.getOrder_type().equals("2")) {
                holder.text_news_read.setText("仿真模式");
                holder.order_type.setText("视频换脸");
            } else if (media.getAi_type().equals("0") && media.getOrder_type().equals("10")) {
                holder.text_news_read.setText("普通模式");
                holder.order_type.setText("动作模仿");
            } else if (media.getAi_type().equals("1") && media.getOrder_type().equals("10")) {
                holder.text_news_read.setText("生动模式");
                holder.order_type.setText("动作模仿");
            } else if (media.getAi_type().equals("0") && media.getOrder_type().equals("20")) {
                holder.text_news_read.setText("普通模式");
                holder.order_type.setText("照片演绎");
            } else if (media.getAi_type().equals("1") && media.getOrder_type().equals("20")) {
                holder.text_news_read.setText("灵动模式");
                holder.order_type.setText("照片演绎");
            } else if (media.getAi_type().equals("2") && media.getOrder_type().equals("20")) {
                holder.text_news_read.setText("大画模式");
                holder.order_type.setText("照片演绎");
            } else {
                // From here only the mode caption is set, so order_type keeps the empty text from
                // the reset.
                if (media.getOrder_type().equals("50")) {
                    // Order types 50 and 60 hide the duration row and show goods_attr in opaque
                    // grey instead of a mode name; the next bind restores defaultReadColor.
                    holder.strace_cool.setVisibility(View.GONE);
                    holder.text_news_read.setText(media.getGoods_attr());
                    holder.text_news_read.setTextColor(0xff777777);
                } else if (media.getOrder_type().equals("60")) {
                    holder.strace_cool.setVisibility(View.GONE);
                    holder.text_news_read.setText(media.getGoods_attr());
                    holder.text_news_read.setTextColor(0xff777777);
                }
                else if (media.getOrder_type().equals("70") && media.getAi_type().equals("1")) {
                    holder.text_news_read.setText("专业模式");

                } else if (media.getOrder_type().equals("70") && media.getAi_type().equals("0")) {
                    holder.text_news_read.setText("极速模式");

                } else if (media.getOrder_type().equals("80") && media.getAi_type().equals("0")) {
                    holder.text_news_read.setText("基础模式");

                } else if (media.getOrder_type().equals("80") && media.getAi_type().equals("1")) {
                    holder.text_news_read.setText("专业模式");

                } else if (media.getOrder_type().equals("90") && media.getAi_type().equals("0")) {
                    holder.text_news_read.setText("初级模式");

                } else if (media.getOrder_type().equals("90") && media.getAi_type().equals("1")) {
                    holder.text_news_read.setText("进阶模式");

                } else if (media.getOrder_type().equals("90") && media.getAi_type().equals("3")) {
                    holder.text_news_read.setText("专业模式");

                } else if (media.getOrder_type().equals("91") && media.getAi_type().equals("0")) {
                    holder.text_news_read.setText("初级模式");

                } else if (media.getOrder_type().equals("91") && media.getAi_type().equals("1")) {
                    holder.text_news_read.setText("进阶模式");

                } else if (media.getOrder_type().equals("91") && media.getAi_type().equals("3")) {
                    holder.text_news_read.setText("专业模式");

                } else if (media.getOrder_type().equals("92") && media.getAi_type().equals("0")) {
                    holder.text_news_read.setText("初级模式");

                } else if (media.getOrder_type().equals("92") && media.getAi_type().equals("1")) {
                    holder.text_news_read.setText("进阶模式");

                } else if (media.getOrder_type().equals("92") && media.getAi_type().equals("3")) {
                    holder.text_news_read.setText("专业模式");

                } else if (media.getOrder_type().equals("93") && media.getAi_type().equals("0")) {
                    holder.text_news_read.setText("初级模式");

                } else if (media.getOrder_type().equals("93") && media.getAi_type().equals("1")) {
                    holder.text_news_read.setText("进阶模式");

                } else if (media.getOrder_type().equals("93") && media.getAi_type().equals("3")) {
                    holder.text_news_read.setText("专业模式");

                } else if (media.getOrder_type().equals("94") && media.getAi_type().equals("0")) {
                    holder.text_news_read.setText("初级模式");

                } else if (media.getOrder_type().equals("94") && media.getAi_type().equals("1")) {
                    holder.text_news_read.setText("进阶模式");

                } else if (media.getOrder_type().equals("94") && media.getAi_type().equals("3")) {
                    holder.text_news_read.setText("专业模式");

                }
            }
            holder.text_news_down.setText(media.getGoods_name());
            // The duration string must parse as a long; how it is shown is left to
            // TimeUtils.makeTimeString.
            holder.text_strace_cool.setText(TimeUtils.makeTimeString(context, Long.parseLong(media.getVideo_duration())));
            // 点赞数超过1000时显示 HOT 标签
            long like_num = media.getLike_num();
            String count = null;
            // Strictly greater than 1000, so exactly 1000 likes shows no label.
            if (like_num > 1000) {
                holder.record_preview.setLabelHeight(28);
                holder.record_preview.setLabelDistance(30);
                holder.record_preview.setLabelOrientation(2);
                holder.record_preview.setLabelText("HOT");
                holder.record_preview.setLabelTextSize(context.getResources().getDimensionPixelSize(R.dimen.text_size12));
                holder.record_preview.setLabelTextStyle(Typeface.BOLD);
                holder.record_preview.setLabelBackgroundColor(Color.parseColor("#FE3799"));
            } else {
                // Cleared explicitly because a recycled holder may still show HOT from an earlier
                // row.
                holder.record_preview.setLabelHeight(0);
                holder.record_preview.setLabelDistance(0);
                holder.record_preview.setLabelOrientation(0);
                holder.record_preview.setLabelText("");
                holder.record_preview.setLabelTextSize(context.getResources().getDimensionPixelSize(R.dimen.text_size12));
                holder.record_preview.setLabelTextStyle(Typeface.BOLD);
                holder.record_preview.setLabelBackgroundColor(Color.parseColor("#FE3799"));
            }
            double r = 0;
            double d = 0;
            d = (double) like_num;
            // Scales the count to units of ten thousand rounded to one decimal: 12345 likes
            // becomes 1.2345 and prints as 1.2. String.format uses the default locale, so the
            // decimal separator follows the device setting.
            r = d / 10000;
            count = String.format("%.1f", r);
            // Below 10000 the raw number is shown, so 9999 prints as 9999 while 10000 prints as
            // 1.0 W.
            if (like_num < 10000) {
                holder.order_count.setText(media.getLike_num() + "");
            } else {
                holder.order_count.setText(Html.fromHtml(count + " W"));
            }
            //0是视频，显示播放图标
            if (media.getVideo_type().equals("0")) {
                holder.iv_play.setVisibility(View.VISIBLE);
            } else {
                holder.iv_play.setVisibility(View.GONE);
            }

        }

        // Listeners are set on every bind and capture this bind's position and record; only
        // message_id is visible for rows after 0, and only message_two at position 0.
        holder.message_id.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Throttled taps are dropped silently, yet they still move the shared timestamp
                // forward.
                if (isFastClick()) {
                    return;
                }

                Intent intent = new Intent(activity, WorkPlayerActivity.class);
                // Subtracting one skips the leading entry at position 0, so the first regular row
                // is sent as index 0; purpose_type is the fixed string 3 and member_id comes from
                // the application object.
                intent.putExtra("index", position - 1);
                intent.putExtra("order_id", media.getOrder_id());
                intent.putExtra("purpose_type", "3");
                intent.putExtra("member_id", myApp.getMember_id());
                activity.startActivity(intent);
            }
        });

        holder.message_two.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The leading card opens no player; it hands off to MainActivity with the argument
                // 0 and is not throttled.
                MainActivity.handleCutEventFind("0");
            }
        });
    }

    /**
     * Holds one row's views, looked up once when the row is inflated and reused each time
     * RecyclerView rebinds it.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        CardView message_id;
        CardView message_two;
        TextView order_type;
        CircleImageView iv_face;
        LabelImageView record_preview;
        LabelImageView record_preview_two;
        LinearLayout strace_cool;
        ImageView iv_play;
        TextView text_strace_cool;
        TextView text_news_down;
        TextView text_news_read;
        TextView video_desc;
        TextView order_count;
        int defaultReadColor;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            message_id = itemView.findViewById(R.id.message_id);
            message_two = itemView.findViewById(R.id.message_two);
            order_type = itemView.findViewById(R.id.order_type);
            text_strace_cool = itemView.findViewById(R.id.text_strace_cool);
            record_preview = itemView.findViewById(R.id.record_preview);
            record_preview_two = itemView.findViewById(R.id.record_preview_two);
            text_news_read = itemView.findViewById(R.id.text_news_read);
            video_desc = itemView.findViewById(R.id.text_desc);
            iv_face = itemView.findViewById(R.id.iv_face);
            order_count = itemView.findViewById(R.id.order_count);
            iv_play = itemView.findViewById(R.id.iv_play);
            strace_cool = itemView.findViewById(R.id.strace_cool);
            text_news_down = itemView.findViewById(R.id.text_news_down);
            // Captured from the layout before any bind changes it, so rows can restore the caption
            // colour after the grey used for order types 50 and 60.
            defaultReadColor = text_news_read.getCurrentTextColor();
        }

    }

    /**
     * Callback type stored by setOnremoveListnner, taking a position and two video id strings.
     */
    public interface OnremoveListnner {
        void ondelect(int postion, String video_id, String new_video_id);
    }

}
