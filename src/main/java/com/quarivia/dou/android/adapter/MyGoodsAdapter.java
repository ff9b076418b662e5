/*
 * Binds a list of orders into a RecyclerView of cards, where adapter position 0 is a fixed entry
 * card and every later position is an order card. For position 0 only message_two is shown, with a
 * square preview sized to half the screen width less 40dp. Order rows size their preview from the
 * item's width and height, then fill in the avatar, mode and type labels from ai_type and
 * order_type, duration, like count and play icon. Tapping an order card opens WorkPlayerActivity,
 * with taps throttled by a shared one-second gate. Tapping the entry card calls
 * MainActivity.handleCutProfile(0).
 */
package com.quarivia.dou.android.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Html;
import android.util.Log;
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

public class MyGoodsAdapter extends RecyclerView.Adapter<MyGoodsAdapter.ViewHolder> {

    private static final String TAG = "MyGoodsAdapter";
    private static final int MIN_DELAY_TIME = 1000; //两次点击间隔不能少于1000ms
    /**
     * Static, so one timestamp is shared by every instance of this adapter; it starts at 0, which
     * lets the first tap through.
     */
    private static long lastClickTime;
    private OnremoveListnner onremoveListnner;
    /**
     * Starts empty so getItemCount returns 0 until setList supplies data.
     */
    private List<OrderList> list = new ArrayList<>();

    private LayoutInflater mInflater;
    private Context context;
    private Activity activity;
    private MyApp myApp;
    /**
     * Overwritten on each order-row bind; between binds they only hold the last bound item's
     * dimensions.
     */
    private int widthm;
    private int heightm;

    /**
     * The context must be an Activity, because the cast is needed for startActivity in the click
     * handler. Its application context must be a MyApp, or the casts throw ClassCastException.
     */
    public MyGoodsAdapter(Context context) {
        this.context = context;
        mInflater = LayoutInflater.from(context);
        activity =((Activity)context);
        myApp = (MyApp) context.getApplicationContext();
    }

    /**
     * Returns true when the previous call was under MIN_DELAY_TIME ago, and it records the new
     * time even when it rejects. Taps at 0, 600 and 1500 ms give false, true, true: the last is
     * only 900 ms after the rejected 600 ms tap.
     */
    private static boolean isFastClick() {
        boolean flag = false;
        long curClickTime = System.currentTimeMillis();
        if ((curClickTime - lastClickTime) < MIN_DELAY_TIME) {
            flag = true;
        }
        lastClickTime = curClickTime;
        return flag;
    }
    /**
     * Only replaces the reference and does not notify observers, so the caller must trigger a
     * refresh after calling this.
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
        View view = mInflater.inflate(R.layout.listview_goods_item, parent, false);
        return new ViewHolder(view);
    }

    public void setOnremoveListnner(OnremoveListnner onremoveListnner) {
        this.onremoveListnner = onremoveListnner;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        OrderList media = list.get(position);
        // Row 0 is never treated as an order, so the item stored at index 0 only supplies the
        // image loaded through getGoods_name.
        if (position == 0){
            holder.message_id.setVisibility(View.GONE);
            holder.message_two.setVisibility(View.VISIBLE);
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) holder.record_preview_two.getLayoutParams();
            int screenWidth = ScreenUtil.getScreenWidth(holder.record_preview_two.getContext());
            int dp = ScreenUtil.dp2px(40);
            // Integer division happens before the float conversion. With a 1080 px screen and 40dp
            // at 120 px, v is (1080-120)/2 = 480.
            float v = (screenWidth - dp) / 2;
            layoutParams.width = (int) v;
            // Multiplying by 200/200 keeps the height equal to the width, so 480 gives a 480 x 480
            // square.
            layoutParams.height = (int) (0 + v / 200.0f * 200.0f);
            holder.record_preview_two.setLayoutParams(layoutParams);
            Glide.with(MyApp.getContext())
                    .load(media.getGoods_name())
                    .placeholder(R.drawable.wudong)
                    .override(layoutParams.width, layoutParams.height)
                    .into(holder.record_preview_two);
            // The label is cleared so the entry card never shows a badge, whatever a recycled
            // holder carried before.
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
            // Width and height arrive as strings; a non-numeric value makes parseInt throw
            // NumberFormatException.
            widthm = Integer.parseInt(media.getWidth());
            heightm = Integer.parseInt(media.getHeight());
            // Square and landscape media (including width equal to height) keep their own aspect
            // ratio. Portrait media get a fixed 200:280 box.
            if (widthm >= heightm) {
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) holder.record_preview.getLayoutParams();
                int screenWidth = ScreenUtil.getScreenWidth(holder.record_preview.getContext());
                int dp = ScreenUtil.dp2px(40);
                float v = (screenWidth - dp) / 2;
                layoutParams.width = (int) v;
                // For a 1920 x 1080 item and v = 480, the height is 480 / 1920 * 1080 = 270.
                layoutParams.height = (int) (0 + v / widthm * heightm);
                holder.record_preview.setLayoutParams(layoutParams);
                Glide.with(MyApp.getContext())
                        .load(media.getVideour_image())
                        .transition(DrawableTransitionOptions.withCrossFade(500))//淡入
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .override(layoutParams.width, layoutParams.height)
                        .into(holder.record_preview);

            } else {
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) holder.record_preview.getLayoutParams();
                int screenWidth = ScreenUtil.getScreenWidth(holder.record_preview.getContext());
                int dp = ScreenUtil.dp2px(40);
                float v = (screenWidth - dp) / 2;
                layoutParams.width = (int) v;
                // With v = 480 the height is 480 / 200 * 280 = 672, whatever the item's real
                // dimensions are.
                layoutParams.height = (int) (0 + v / 200.0f * 280.0f);
                holder.record_preview.setLayoutParams(layoutParams);
                Glide.with(MyApp.getContext())
                        .load(media.getVideour_image())
                        .transition(DrawableTransitionOptions.withCrossFade(500))//淡入
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .override(layoutParams.width, layoutParams.height)
                        .into(holder.record_preview);
            }
            // The avatar is decoded at 200 x 200 px regardless of the view's size.
            Glide.with(MyApp.getApplication())
                    .load(media.getVideo_face())
                    .override(200, 200)
                    .into(holder.iv_face);

            //处理模式
            holder.strace_cool.setVisibility(View.VISIBLE);
            // Holders are recycled, so visibility, color and both texts are reset before the
            // chain. Any ai_type and order_type pair that matches no branch leaves both labels
            // empty in the layout's default color.
            holder.text_news_read.setTextColor(holder.defaultReadColors);
            holder.text_news_read.setText("");
            holder.order_type.setText("");
            // The first matching branch wins, and ai_type and order_type must be non-null because
            // equals is called on them directly. Order types 70 to 94 below set only the mode
            // text, so their order_type label stays empty.
            if (media.getAi_type().equals("0") && media.getOrder_type().equals("1")){
                holder.text_news_read.setText("娱乐模式");
                holder.order_type.setText("模板换脸");

            } else if (media.getAi_type().equals("1") && media.getOrder_type().equals("1")){
                holder.text_news_read.setText("仿真模式");
                holder.order_type.setText("模板换脸");

            } else if (media.getAi_type().equals("0") && media.getOrder_type().equals("2")){
                holder.text_news_read.setText("娱乐模式");
                holder.order_type.setText("视频换脸");

            } else if (media.getAi_type().equals("1") && media.getOrder_type().equals("2")){
                holder.text_news_read.setText("仿真模式");
                holder.order_type.setText("视频换脸");

            } else if (media.getAi_type().equals("0") && media.getOrder_type().equals("10")){
                holder.text_news_read.setText("普通模式");
                holder.order_type.setText("动作模仿");

            } else if (media.getAi_type().equals("1") && media.getOrder_type().equals("10")){
                holder.text_news_read.setText("生动模式");
                holder.order_type.setText("动作模仿");

            } else if (media.getAi_type().equals("0") && media.getOrder_type().equals("20")){
                holder.text_news_read.setText("普通模式");
                holder.order_type.setText("照片演绎");

            } else if (media.getAi_type().equals("1") && media.getOrder_type().equals("20")){
                holder.text_news_read.setText("灵动模式");
                holder.order_type.setText("照片演绎");

            } else if (media.getAi_type().equals("2") && media.getOrder_type().equals("20")){
                holder.text_news_read.setText("大画模式");
                holder.order_type.setText("照片演绎");

            }else if ( media.getOrder_type().equals("50")){
                // Only these four order types hide strace_cool and grey the mode text. Every order
                // row restores them before this chain.
                holder.strace_cool.setVisibility(View.GONE);
                holder.text_news_read.setText(media.getGoods_attr());
                holder.text_news_read.setTextColor(0xFF777777);
            }else if ( media.getOrder_type().equals("51")){
                holder.strace_cool.setVisibility(View.GONE);
                holder.text_news_read.setText(media.getGoods_attr());
                holder.text_news_read.setTextColor(0xFF777777);
            }else if (media.getOrder_type().equals("6")){
                holder.strace_cool.setVisibility(View.GONE);
                holder.text_news_read.setText(media.getGoods_attr());
                holder.text_news_read.setTextColor(0xFF777777);
            }else if (media.getOrder_type().equals("60")){
                holder.strace_cool.setVisibility(View.GONE);
                holder.text_news_read.setText(media.getGoods_attr());
                holder.text_news_read.setTextColor(0xFF777777);
            }else if (media.getOrder_type().equals("70")&& media.getAi_type().equals("1")){
                holder.text_news_read.setText("专业模式");

            }else if (media.getOrder_type().equals("70")&& media.getAi_type().equals("0")){
                holder.text_news_read.setText("极速模式");

            }else if (media.getOrder_type().equals("80")&& media.getAi_type().equals("0")){
                holder.text_news_read.setText("基础模式");

            }else if (media.getOrder_type().equals("80")&& media.getAi_type().equals("1")){
                holder.text_news_read.setText("专业模式");

            }else if (media.getOrder_type().equals("90")&& media.getAi_type().equals("0")){
                holder.text_news_read.setText("初级模式");

            }else if (media.getOrder_type().equals("90")&& media.getAi_type().equals("1")){
                holder.text_news_read.setText("进阶模式");
            }else if (media.getOrder_type().equals("90")&& media.getAi_type().equals("3")){
                holder.text_news_read.setText("专业模式");

            }else if (media.getOrder_type().equals("91")&& media.getAi_type().equals("0")){
                holder.text_news_read.setText("初级模式");

            }else if (media.getOrder_type().equals("91")&& media.getAi_type().equals("1")){
                holder.text_news_read.setText("进阶模式");
            }else if (media.getOrder_type().equals("91")&& media.getAi_type().equals("3")){
                holder.text_news_read.setText("专业模式");

            }else if (media.getOrder_type().equals("92")&& media.getAi_type().equals("0")){
                holder.text_news_read.setText("初级模式");

            }else if (media.getOrder_type().equals("92")&& media.getAi_type().equals("1")){
                holder.text_news_read.setText("进阶模式");
            }else if (media.getOrder_type().equals("92")&& media.getAi_type().equals("3")){
                holder.text_news_read.setText("专业模式");

            }else if (media.getOrder_type().equals("93")&& media.getAi_type().equals("0")){
                holder.text_news_read.setText("初级模式");

            }else if (media.getOrder_type().equals("93")&& media.getAi_type().equals("1")){
                holder.text_news_read.setText("进阶模式");
            }else if (media.getOrder_type().equals("93")&& media.getAi_type().equals("3")){
                holder.text_news_read.setText("专业模式");

            }else if (media.getOrder_type().equals("94")&& media.getAi_type().equals("0")){
                holder.text_news_read.setText("初级模式");

            }else if (media.getOrder_type().equals("94")&& media.getAi_type().equals("1")){
                holder.text_news_read.setText("进阶模式");
            }else if (media.getOrder_type().equals("94")&& media.getAi_type().equals("3")){
                holder.text_news_read.setText("专业模式");

            }

            holder.text_news_down.setText(media.getGoods_name());
            // The duration string must parse as a long, or Long.parseLong throws. The value is
            // passed unchanged to TimeUtils.makeTimeString.
            holder.text_strace_cool.setText(TimeUtils.makeTimeString(context, Long.parseLong(media.getVideo_duration())));
            long like_num = media.getLike_num();
            // Both branches set every label property, so a recycled holder that showed HOT for an
            // earlier item loses it here. Only counts strictly above 1000 get the badge.
            if (like_num>1000){
                holder.record_preview.setLabelHeight(28);
                holder.record_preview.setLabelDistance(30);
                holder.record_preview.setLabelOrientation(2);
                holder.record_preview.setLabelText("HOT");
                holder.record_preview.setLabelTextSize(context.getResources().getDimensionPixelSize(R.dimen.text_size12));
                holder.record_preview.setLabelTextStyle(Typeface.BOLD);
                holder.record_preview.setLabelBackgroundColor(Color.parseColor("#FE3799"));
            }else {
                holder.record_preview.setLabelHeight(0);
                holder.record_preview.setLabelDistance(0);
                holder.record_preview.setLabelOrientation(0);
                holder.record_preview.setLabelText("");
                holder.record_preview.setLabelTextSize(context.getResources().getDimensionPixelSize(R.dimen.text_size12));
                holder.record_preview.setLabelTextStyle(Typeface.BOLD);
                holder.record_preview.setLabelBackgroundColor(Color.parseColor("#FE3799"));
            }

            // 12345 likes gives 1.2345, formatted to one decimal as "1.2" and shown as "1.2 W".
            // Below 10000 the raw count is shown instead, for example 9999.
            double num_wan = like_num / 10000.0;
            String num_OK = String.format("%.1f", num_wan);
            if (like_num < 10000) {
                holder.order_count.setText(media.getLike_num()+"");
            } else {
                holder.order_count.setText(Html.fromHtml(num_OK + " W"));
            }


            // Only video_type "0" shows the play icon. Any other value hides it, and a null value
            // throws on equals.
            if (media.getVideo_type().equals("0")) {
                holder.iv_play.setVisibility(View.VISIBLE);
            } else {
                holder.iv_play.setVisibility(View.GONE);
            }
        }

        // Listeners are set on every bind, so each one captures the current item and position.
        // This one is attached to message_id even on row 0, where that card is hidden.
        holder.message_id.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isFastClick()) {
                    Log.e(TAG, "aaa嘻嘻嘻嘻嘻嘻嘻嘻寻寻寻寻============="+ media.getMember_id());
                    Intent intent = new Intent(activity, WorkPlayerActivity.class);
                    // Subtracts one to skip the entry card at position 0, so tapping adapter
                    // position 3 sends index 2.
                    intent.putExtra("index", position-1);
                    intent.putExtra("order_id", media.getOrder_id());
                    intent.putExtra("purpose_type", "2");
                    intent.putExtra("member_id", media.getMember_id());
                    activity.startActivity(intent);
                }
            }
        });

        // Attached on every row, but message_two is visible only at position 0, so only the entry
        // card can reach this handler.
        holder.message_two.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivity.handleCutProfile(0);
            }
        });


    }

    /**
     * Looks up every child view once, when the item layout is inflated in onCreateViewHolder, so
     * that binds reuse the references.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        CardView message_id,message_two;
        TextView order_type;
        TextView text_strace_cool;
        LabelImageView record_preview,record_preview_two;
        TextView text_news_read;
        TextView order_count;
        CircleImageView iv_face;
        ImageView iv_play;
        LinearLayout strace_cool;
        TextView text_news_down;
        ColorStateList defaultReadColors;

        public ViewHolder(View view) {
            super(view);
            message_id =view.findViewById(R.id.message_id);
            message_two =view.findViewById(R.id.message_two);
            order_type=view.findViewById(R.id.order_type);
            text_strace_cool=view.findViewById(R.id.text_strace_cool);
            record_preview=view.findViewById(R.id.record_preview);
            record_preview_two=view.findViewById(R.id.record_preview_two);
            text_news_read=view.findViewById(R.id.text_news_read);
            order_count=view.findViewById(R.id.order_count);
            iv_face=view.findViewById(R.id.iv_face);
            iv_play=view.findViewById(R.id.iv_play);
            strace_cool=view.findViewById(R.id.strace_cool);
            text_news_down=view.findViewById(R.id.text_news_down);
            // Captured before any bind changes the text color, so this keeps the layout's original
            // colors. The mode-label reset restores them after a grey row.
            defaultReadColors=text_news_read.getTextColors();

        }
    }

    /**
     * Callback taking a position, a status string and a member id. The adapter stores it through
     * setOnremoveListnner.
     */
    public interface OnremoveListnner {
        void ondelect(int pos,String status,String member_id);
    }
}
