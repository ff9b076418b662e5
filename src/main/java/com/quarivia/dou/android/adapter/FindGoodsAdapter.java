/*
 * Binds a list of OrderList records into half-screen-wide cards for a RecyclerView. Position 0
 * always shows a fixed square card that opens a dialog through MainActivity. Every other position
 * shows a work card whose preview size comes from the record's width and height, whose labels come
 * from its ai_type and order_type codes, and whose like count may add a HOT corner label. Callers
 * supply data through setList and must notify the adapter themselves. Tapping a work card starts
 * WorkPlayerActivity, throttled by a static click timer shared by all instances.
 */
package com.quarivia.dou.android.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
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

public class FindGoodsAdapter extends RecyclerView.Adapter<FindGoodsAdapter.ViewHolder> {

    /**
     * Replaced wholesale by setList; it starts empty, so getItemCount returns 0 before the first
     * setList.
     */
    private List<OrderList> list = new ArrayList<>();
    /**
     * Stored by setOnremoveListnner; its callback type is declared at the end of this class.
     */
    private OnremoveListnner onremoveListnner;
    private Context context;
    private Activity activity;
    private LayoutInflater mInflater;
    /**
     * Source dimensions of the row being bound; each non-first bind overwrites them, so they carry
     * nothing from one row to the next.
     */
    private int widthm;
    private int heightm;
    private MyApp myApp;
    /**
     * The context must be an Activity whose application is MyApp, or the casts below throw
     * ClassCastException; activity is later used to start the player screen.
     */
    public FindGoodsAdapter(Context context) {
        this.context = context;
        mInflater = LayoutInflater.from(context);
        activity = (Activity) context;
        myApp = (MyApp) context.getApplicationContext();
    }

    /**
     * Keeps the caller's list by reference and does not call notifyDataSetChanged, so the caller
     * must notify after setting it; a null list makes getItemCount throw.
     */
    public void setList(List<OrderList> list) {
        this.list = list;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = mInflater.inflate(R.layout.listview_find_goods_item, viewGroup, false);
        return new ViewHolder(view);
    }

    public void setOnremoveListnner(OnremoveListnner onremoveListnner) {
        this.onremoveListnner = onremoveListnner;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final OrderList media = list.get(position);
        // Row 0 is always the fixed card, whatever its record holds, though that record still
        // supplies the card's image.
        if (position==0){
            holder.message_id.setVisibility(View.GONE);
            holder.message_two.setVisibility(View.VISIBLE);
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) holder.record_preview_two.getLayoutParams();
            // Card width is half of the screen width minus 40dp; with a 1080px screen and
            // dp2px(40) = 120, that is (1080 - 120) / 2 = 480px.
            float width = (ScreenUtil.getScreenWidth(holder.record_preview_two.getContext()) - ScreenUtil.dp2px(40.0F)) / 2;
            layoutParams.width = (int) width;
            int height;
            // Dividing by 200 and multiplying by 200 keeps a 1:1 ratio, so the height equals the
            // width, 480px in the example above.
            height = (int) ((0f + width) / 200 * 200);
            layoutParams.height = height;
            holder.record_preview_two.setLayoutParams(layoutParams);
            // The image source is the record's goods_name value, with a placeholder drawable shown
            // until it loads; override decodes at the card's exact pixel size.
            Glide.with(MyApp.getContext()).load(media.getGoods_name()).placeholder(R.drawable.wudong).override(layoutParams.width,layoutParams.height).into(holder.record_preview_two);
            // A zero label size and empty text leave the fixed card without a corner label.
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
            // Width and height arrive as strings; a null or non-numeric value makes parseInt throw
            // NumberFormatException and fails the bind.
            widthm = Integer.parseInt(media.getWidth());
            heightm = Integer.parseInt(media.getHeight());
            // Landscape and square sources keep their own aspect ratio at the card width. For
            // example, 1920x1080 at width 480 gives 1080 * (480 / 1920) = 270px high. If both
            // values are 0, the float division gives NaN and the int cast makes the height 0.
            if (widthm >= heightm) {
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) holder.record_preview.getLayoutParams();
                float width = (ScreenUtil.getScreenWidth(holder.record_preview.getContext()) - ScreenUtil.dp2px(40.0F)) / 2;
                layoutParams.width = (int) width;
                layoutParams.height = (int) (heightm * ((0f + width) / widthm));
                holder.record_preview.setLayoutParams(layoutParams);
                // Cross-fades in over 500 ms, and DiskCacheStrategy.ALL keeps both the source data
                // and the resized result on disk.
                Glide.with(MyApp.getContext()).load(media.getVideour_image()).transition(DrawableTransitionOptions.withCrossFade(500)).diskCacheStrategy(DiskCacheStrategy.ALL).override(layoutParams.width,layoutParams.height).into(holder.record_preview);
            } else {
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) holder.record_preview.getLayoutParams();
                float width = (ScreenUtil.getScreenWidth(holder.record_preview.getContext()) - ScreenUtil.dp2px(40.0F)) / 2;
                layoutParams.width = (int) width;
                int height;
                // Portrait sources ignore their real ratio and use a fixed 200:280 box, so width
                // 480 gives 480 / 200 * 280 = 672px high.
                height = (int) ((0f + width) / 200 * 280);
                layoutParams.height = height;
                holder.record_preview.setLayoutParams(layoutParams);
                Glide.with(MyApp.getContext()).load(media.getVideour_image()).transition(DrawableTransitionOptions.withCrossFade(500)).diskCacheStrategy(DiskCacheStrategy.ALL).override(layoutParams.width,layoutParams.height).into(holder.record_preview);
            }
            // The face avatar is decoded at 200x200 pixels.
            Glide.with(MyApp.getApplication()).load(media.getVideo_face()).override(200,200).into(holder.iv_face);


            // A recycled holder keeps the previous row's visibility, colour and text, so these
            // defaults are restored before the chain below, which sets only what its matching
            // branch needs.
            holder.strace_cool.setVisibility(View.VISIBLE);
            holder.text_news_read.setTextColor(holder.defaultReadColors);
            holder.text_news_read.setText("");
            holder.order_type.setText("");
            // Branches are tried in order and the first match wins. getAi_type() and
            // getOrder_type() must be non-null, since this first test already calls equals on
            // both. Order types 1, 2, 10 and 20 set both the mode label and the type label, while
            // 70 to 94 set only the mode label and leave order_type empty. A combination with no
            // branch, such as order_type "2" with ai_type "2", leaves both labels empty.
            if (media.getAi_type().equals("0") && media.getOrder_type().equals("1")){
                holder.text_news_read.setText("娱乐模式");
                holder.order_type.setText("模板换脸");
            }else if (media.getAi_type().equals("1") && media.getOrder_type().equals("1")){
                holder.text_news_read.setText("仿真模式");
                holder.order_type.setText("模板换脸");
            }else if (media.getAi_type().equals("0") && media.getOrder_type().equals("2")){
                holder.text_news_read.setText("娱乐模式");
                holder.order_type.setText("视频换脸");
            }else if (media.getAi_type().equals("1") && media.getOrder_type().equals("2")){
                holder.text_news_read.setText("仿真模式");
                holder.order_type.setText("视频换脸");
            }else if (media.getAi_type().equals("0") && media.getOrder_type().equals("10")){
                holder.text_news_read.setText("普通模式");
                holder.order_type.setText("动作模仿");
            }else if (media.getAi_type().equals("1") && media.getOrder_type().equals("10")){
                holder.text_news_read.setText("生动模式");
                holder.order_type.setText("动作模仿");
            }else if (media.getAi_type().equals("0") && media.getOrder_type().equals("20")){
                holder.text_news_read.setText("普通模式");
                holder.order_type.setText("照片演绎");
            }else if (media.getAi_type().equals("1") && media.getOrder_type().equals("20")){
                holder.text_news_read.setText("灵动模式");
                holder.order_type.setText("照片演绎");
            }else if (media.getAi_type().equals("2") && media.getOrder_type().equals("20")){
                holder.text_news_read.setText("大画模式");
                holder.order_type.setText("照片演绎");
            }else if (media.getOrder_type().equals("50")){
                // Order types 50, 51, 6 and 60 hide the strace_cool container and show the
                // record's goods_attr in a fixed colour in place of a mode label; ai_type is not
                // checked for them.
                holder.strace_cool.setVisibility(View.GONE);
                holder.text_news_read.setText(media.getGoods_attr());
                holder.text_news_read.setTextColor(0xff777777);
            }else if (media.getOrder_type().equals("51")){
                holder.strace_cool.setVisibility(View.GONE);
                holder.text_news_read.setText(media.getGoods_attr());
                holder.text_news_read.setTextColor(0xff777777);
            }else if (media.getOrder_type().equals("6")){
                holder.strace_cool.setVisibility(View.GONE);
                holder.text_news_read.setText(media.getGoods_attr());
                holder.text_news_read.setTextColor(0xff777777);
            }else if (media.getOrder_type().equals("60")){
                holder.strace_cool.setVisibility(View.GONE);
                holder.text_news_read.setText(media.getGoods_attr());
                holder.text_news_read.setTextColor(0xff777777);
            }else if (media.getOrder_type().equals("70") && media.getAi_type().equals("1")){
                holder.text_news_read.setText("专业模式");
            }else if (media.getOrder_type().equals("70") && media.getAi_type().equals("0")){
                holder.text_news_read.setText("极速模式");
            }else if (media.getOrder_type().equals("80") && media.getAi_type().equals("0")){
                holder.text_news_read.setText("基础模式");
            }else if (media.getOrder_type().equals("80") && media.getAi_type().equals("1")){
                holder.text_news_read.setText("专业模式");
            }else if (media.getOrder_type().equals("90") && media.getAi_type().equals("0")){
                holder.text_news_read.setText("初级模式");
            }else if (media.getOrder_type().equals("90") && media.getAi_type().equals("1")){
                holder.text_news_read.setText("进阶模式");
            }else if (media.getOrder_type().equals("90") && media.getAi_type().equals("2")){
                holder.text_news_read.setText("进阶模式");
            }else if (media.getOrder_type().equals("91") && media.getAi_type().equals("0")){
                holder.text_news_read.setText("初级模式");
            }else if (media.getOrder_type().equals("91") && media.getAi_type().equals("1")){
                holder.text_news_read.setText("进阶模式");
            }else if (media.getOrder_type().equals("91") && media.getAi_type().equals("2")){
                holder.text_news_read.setText("进阶模式");
            }else if (media.getOrder_type().equals("92") && media.getAi_type().equals("0")){
                holder.text_news_read.setText("初级模式");
            }else if (media.getOrder_type().equals("92") && media.getAi_type().equals("1")){
                holder.text_news_read.setText("进阶模式");
            }else if (media.getOrder_type().equals("92") && media.getAi_type().equals("2")){
                holder.text_news_read.setText("进阶模式");
            }else if (media.getOrder_type().equals("93") && media.getAi_type().equals("0")){
                holder.text_news_read.setText("初级模式");
            }else if (media.getOrder_type().equals("93") && media.getAi_type().equals("1")){
                holder.text_news_read.setText("进阶模式");
            }else if (media.getOrder_type().equals("93") && media.getAi_type().equals("2")){
                holder.text_news_read.setText("进阶模式");
            }else if (media.getOrder_type().equals("94") && media.getAi_type().equals("0")){
                holder.text_news_read.setText("初级模式");
            }else if (media.getOrder_type().equals("94") && media.getAi_type().equals("1")){
                holder.text_news_read.setText("进阶模式");
            }else if (media.getOrder_type().equals("94") && media.getAi_type().equals("2")){
                holder.text_news_read.setText("进阶模式");
            }
            holder.text_news_down.setText(media.getGoods_name());
            // video_duration must parse as a long, or parseLong throws; TimeUtils.makeTimeString
            // turns it into the displayed text.
            holder.text_strace_cool.setText(TimeUtils.makeTimeString(context,Long.parseLong(media.getVideo_duration())));

            long order_count = media.getLike_num();
            // Only counts strictly above 1000 get the HOT label, so exactly 1000 gets none. Both
            // branches set every label property because the holder may still carry the previous
            // row's label.
            if (order_count>1000){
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

            // Counts of 10000 and above are shown in units of 10000 with one decimal and a " W"
            // suffix: 25300 gives 2.53, formatted as "2.5 W". Below 10000 the raw number is shown.
            // String.format uses the default locale, so the decimal separator follows the device.
            double a = order_count/10000.0;
            String aa = String.format("%.1f", a);
            if (order_count<10000){
                holder.order_count.setText(""+media.getLike_num());
            }else {
                String displays = aa + " W";
                holder.order_count.setText(Html.fromHtml(displays));
            }
            // A video_type of "0" shows the play icon and any other value hides it; a null value
            // throws.
            if (media.getVideo_type().equals("0")){
                holder.iv_play.setVisibility(View.VISIBLE);
            }else {
                holder.iv_play.setVisibility(View.GONE);
            }

        }

        // Listeners are reattached on every bind, so they capture this row's record and its
        // bind-time position.
        holder.message_id.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap within 1000 ms of the previous tap is ignored, whether or not that earlier
                // tap was accepted.
                if (!isFastClick()) {
                    // The index extra is the adapter position minus one, so the first work card,
                    // at position 1, sends 0. order_id, video_type and member_id come from the
                    // record, and purpose_type is the fixed string "4".
                    Intent intent = new Intent(activity, WorkPlayerActivity.class);
                    //位置信息
                    intent.putExtra("index", position - 1);
                    intent.putExtra("order_id", media.getOrder_id());
                    intent.putExtra("video_type", media.getVideo_type());
                    intent.putExtra("purpose_type", "4");
                    intent.putExtra("member_id", media.getMember_id());

                    activity.startActivity(intent);
                }
            }
        });

        holder.message_two.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Calls a static MainActivity method, so it does not use this adapter's activity
                // field.
                MainActivity.handleCutMainDialog();
            }
        });
    }

    /**
     * Looks up each row view once. Both cards exist in every row, and onBindViewHolder toggles
     * which one is visible.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        LabelImageView record_preview_two,record_preview;
        CircleImageView iv_face;
        TextView text_news_down,order_count;
        TextView text_strace_cool, order_type,text_news_read;
        CardView message_id,message_two;
        ImageView iv_play;
        LinearLayout strace_cool;
        ColorStateList defaultReadColors;

        public ViewHolder(View itemView) {
            super(itemView);
            message_id = itemView.findViewById(R.id.message_id);
            message_two = itemView.findViewById(R.id.message_two);
            order_type = itemView.findViewById(R.id.order_type);
            text_strace_cool = itemView.findViewById(R.id.text_strace_cool);
            record_preview = itemView.findViewById(R.id.record_preview);
            record_preview_two = itemView.findViewById(R.id.record_preview_two);
            text_news_read = itemView.findViewById(R.id.text_news_read);
            // Captures the layout's original text colours so binding can restore them after the
            // fixed-colour override.
            defaultReadColors = text_news_read.getTextColors();
            order_count = itemView.findViewById(R.id.order_count);
            iv_face = itemView.findViewById(R.id.iv_face);
            iv_play = itemView.findViewById(R.id.iv_play);
            strace_cool = itemView.findViewById(R.id.strace_cool);
            text_news_down = itemView.findViewById(R.id.text_news_down);
        }
    }


    /**
     * Static, so the throttle is shared across every FindGoodsAdapter instance.
     */
    private static long lastClickTime;
    private static final int MIN_DELAY_TIME = 1000;  // 两次点击间隔不能少于1000ms

    /**
     * Returns true when less than MIN_DELAY_TIME has passed since the previous call, and records
     * the time of every call, even a rejected one. For calls at T, T+600 and T+1300 ms: the first
     * passes, because lastClickTime starts at 0. The second is rejected. The third is also
     * rejected, because it is measured from T+600, giving 700 ms.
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
     * Callback taking an id, a key name and a date string, registered through setOnremoveListnner.
     */
    public interface OnremoveListnner {
        void ondelect(int id, String keyname, String date);
    }

}
