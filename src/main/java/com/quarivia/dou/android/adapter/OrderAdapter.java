/*
 * Fills a RecyclerView with order cards from a list of OrderList records, binding each one into
 * the single listview_pic_item layout, which holds two cards. Position 0 shows the second card as
 * a header: a square image plus a marquee of ad keywords read from the application object. Every
 * later position shows the first card instead, with a thumbnail sized to half the usable screen
 * width, a label chosen from the ai and order type codes, the duration, the update time and an
 * avatar. Callers provide data through setList and may register a long-click listener before
 * binding. Tapping an order card opens OrderPlayerActivity, and tapping the header calls a static
 * MainActivity method.
 */
package com.quarivia.dou.android.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.quarivia.dou.android.MyApp;
import com.quarivia.dou.android.R;
import com.quarivia.dou.android.common.SystemHelper;
import de.hdodenhof.circleimageview.CircleImageView;
import com.quarivia.dou.android.marqueeview.MarqueeView;
import com.quarivia.dou.android.modle.AdsList;
import com.quarivia.dou.android.modle.OrderList;
import com.quarivia.dou.android.ui.MainActivity;
import com.quarivia.dou.android.ui.common.utils.ScreenUtil;
import com.quarivia.dou.android.ui.common.utils.TimeUtils;
import com.quarivia.dou.android.ui.template.OrderPlayerActivity;
import com.quarivia.dou.android.view.LabelImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * One view type serves every row; the header and order layouts differ only by which card
 * onBindViewHolder makes visible, so both cards live in each inflated item.
 */
public class OrderAdapter extends RecyclerView.Adapter<OrderAdapter.ViewHolder> {
    private LayoutInflater mInflater;
    private OnItemLongClickListener onItemLongClickListener;
    /**
     * Starts as an empty list so getItemCount returns 0 before setList is called. Element 0 is
     * consumed by the header, so order cards start at element 1.
     */
    private List<OrderList> list = new ArrayList<>();
    private Context context;
    /**
     * Cast from the constructor's context and used to start the player screen, so the adapter must
     * be built with an Activity.
     */
    private Activity activity;
    private MyApp myApp;
    /**
     * Scratch values parsed from the current item's width and height strings; they are overwritten
     * on each non-header bind and hold no state between rows.
     */
    private int widthm;
    private int heightm;
    /**
     * Reused buffer for header ad entries; it is cleared and refilled on every bind of position 0,
     * so repeated header binds don't stack duplicate keywords.
     */
    private ArrayList<AdsList> w_list;

    /**
     * Throws ClassCastException if the context is not an Activity or its application object is not
     * MyApp.
     */
    public OrderAdapter(final Context context) {
        this.context = context;
        this.mInflater = LayoutInflater.from(context);
        activity = (Activity) context;
        myApp = (MyApp) context.getApplicationContext();
        w_list = new ArrayList<>();
    }

    /**
     * Stores the caller's list reference as is, without copying, and doesn't notify observers; the
     * caller has to trigger a refresh after changing it.
     */
    public void setList(List<OrderList> list) {
        this.list = list;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener onItemLongClickListener) {
        this.onItemLongClickListener = onItemLongClickListener;
    }

    /**
     * Includes the header row, so an order list of n elements yields n rows and n - 1 order cards.
     */
    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row inflates the same layout; the parent is passed only for layout params and the
        // view is not attached here.
        View view = mInflater.inflate(R.layout.listview_pic_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // For position 0 this element is still fetched, and its goods name field is used as the
        // header image source.
        final OrderList media = list.get(position);
        // The first item is a header card with a preview image and a keyword marquee
        if (position == 0) {
            holder.message_id.setVisibility(View.GONE);
            holder.message_two.setVisibility(View.VISIBLE);
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) holder.record_preview_two.getLayoutParams();
            // Usable width is the screen width minus 40 dp of horizontal margin, halved per card.
            // For example, on a 1080 px screen where dp2px(40) returns 120, the card width is
            // (1080 - 120) / 2 = 480.
            int screenWidth = ScreenUtil.getScreenWidth(holder.record_preview_two.getContext()) - ScreenUtil.dp2px(40);
            int vidoeWidth = screenWidth / 2;
            float scaleWidh = vidoeWidth + 0.0f;
            // The ratio 200/200 makes the header image square: a width of 480 gives a height of
            // 480.
            int vidoeHeight = (int) (scaleWidh / 200 * 200);
            params.width = vidoeWidth;
            params.height = vidoeHeight;
            holder.record_preview_two.setLayoutParams(params);
            // The image request is sized to the computed layout params so the decoded bitmap
            // matches the view; DiskCacheStrategy.ALL caches both the source and the resized
            // result.
            Glide.with(MyApp.getContext()).load(media.getGoods_name())
                    .placeholder(R.drawable.huanlian)
                    .override(params.width, params.height)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(holder.record_preview_two);
            // Keywords come from the images list held by MyApp at bind time, so the marquee
            // reflects whatever that list contains when the header is rebound.
            w_list.clear();
            w_list.addAll(AdsList.newInstanceList(myApp.getImages_list()));
            // This local list shadows the adapter's list field for the rest of the block; it only
            // collects marquee strings.
            List<String> list = new ArrayList<>();
            if (w_list.size() > 0) {
                for (int i = 0; i < w_list.size(); i++) {
                    list.add(w_list.get(i).getAds_keywords());
                }
            }
            // An empty keyword list is still passed to the marquee when the application holds no
            // ad entries.
            holder.noticeMarqueeView.startWithList(list);
        } else {
            // Width and height arrive as strings; a non-numeric or null value throws here and
            // aborts the bind. A height of zero still works, but a width of zero drives the
            // landscape branch into a division by zero below.
            widthm = Integer.parseInt(media.getWidth());
            heightm = Integer.parseInt(media.getHeight());
            // Square or landscape sources keep their own aspect ratio; portrait sources get a
            // fixed shape in the else branch.
            if (widthm >= heightm) {
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) holder.record_preview.getLayoutParams();
                int screenWidth = ScreenUtil.getScreenWidth(holder.record_preview.getContext()) - ScreenUtil.dp2px(40);
                int vidoeWidth = screenWidth / 2;
                float scaleWidh = vidoeWidth + 0.0f;
                // Scale factor from source pixels to card pixels. For example, a 1920 x 1080
                // source with a 480 px card gives 480 / 1920 = 0.25, so the height becomes 1080 *
                // 0.25 = 270.
                float scaleHeight = scaleWidh / widthm;
                int vidoeHeight = (int) (heightm * scaleHeight);
                params.width = vidoeWidth;
                params.height = vidoeHeight;
                holder.record_preview.setLayoutParams(params);
                Glide.with(MyApp.getContext())
                        .load(media.getOrder_thum())
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .override(params.width, params.height)
                        .into(holder.record_preview);
            } else {
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) holder.record_preview.getLayoutParams();
                int screenWidth = ScreenUtil.getScreenWidth(holder.record_preview.getContext()) - ScreenUtil.dp2px(40);
                int vidoeWidth = screenWidth / 2;
                float scaleWidh = vidoeWidth + 0.0f;
                // Portrait thumbnails use a fixed 280:200 height-to-width ratio regardless of the
                // real size: a 480 px card becomes 480 / 200 * 280 = 672 px tall, and the image is
                // cropped or scaled into that box.
                int vidoeHeight = (int) (scaleWidh / 200 * 280);
                params.width = vidoeWidth;
                params.height = vidoeHeight;
                holder.record_preview.setLayoutParams(params);
                Glide.with(MyApp.getContext())
                        .load(media.getOrder_thum())
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .override(params.width, params.height)
                        .into(holder.record_preview);
            }
            // Branches are tried in order and the first match wins. Order types 70 and above set
            // only the mode label, not order_type. Types 6, 50, 51 and 60 hide the strace_cool
            // block; 50, 51 and 60 show the goods attribute in grey instead of a mode name. Any
            // other pair shows the block with an empty label.
            if (media.getAi_type().equals("0") && media.getOrder_type().equals("1")) {
                holder.text_news_read.setVisibility(View.VISIBLE);
                holder.text_news_read.setText("娱乐模式");
                holder.order_type.setText("模板换脸");
                holder.strace_cool.setVisibility(View.VISIBLE);
                holder.text_news_read.setTextColor(0xFFFFFFFF);
            } else if (media.getAi_type().equals("1") && media.getOrder_type().equals("1")) {
                holder.text_news_read.setVisibility(View.VISIBLE);
                holder.text_news_read.setText("仿真模式");
                holder.order_type.setText("模板换脸");
                holder.strace_cool.setVisibility(View.VISIBLE);
                holder.text_news_read.setTextColor(0xFFFFFFFF);
            } else if (media.getAi_type().equals("0") && media.getOrder_type().equals("2")) {
                holder.text_news_read.setVisibility(View.VISIBLE);
                holder.text_news_read.setText("娱乐模式");
                holder.order_type.setText("视频换脸");
                holder.strace_cool.setVisibility(View.VISIBLE);
                holder.text_news_read.setTextColor(0xFFFFFFFF);
            } else if (media.getAi_type().equals("1") && media.getOrder_type().equals("2")) {
                holder.text_news_read.setVisibility(View.VISIBLE);
                holder.text_news_read.setText("仿真模式");
                holder.order_type.setText("视频换脸");
                holder.strace_cool.setVisibility(View.VISIBLE);
                holder.text_news_read.setTextColor(0xFFFFFFFF);
            } else if (media.getOrder_type().equals("6")) {
                holder.strace_cool.setVisibility(View.GONE);
                holder.text_news_read.setVisibility(View.GONE);
            } else if (media.getAi_type().equals("0") && media.getOrder_type().equals("10")) {
                holder.text_news_read.setVisibility(View.VISIBLE);
                holder.text_news_read.setText("普通模式");
                holder.order_type.setText("动作模仿");
                holder.strace_cool.setVisibility(View.VISIBLE);
                holder.text_news_read.setTextColor(0xFFFFFFFF);
            } else if (media.getAi_type().equals("1") && media.getOrder_type().equals("10")) {
                holder.text_news_read.setVisibility(View.VISIBLE);
                holder.text_news_read.setText("生动模式");
                holder.order_type.setText("动作模仿");
                holder.strace_cool.setVisibility(View.VISIBLE);
                holder.text_news_read.setTextColor(0xFFFFFFFF);
            } else if (media.getAi_type().equals("0") && media.getOrder_type().equals("20")) {
                holder.text_news_read.setVisibility(View.VISIBLE);
                holder.text_news_read.setText("普通模式");
                holder.order_type.setText("照片演绎");
                holder.strace_cool.setVisibility(View.VISIBLE);
                holder.text_news_read.setTextColor(0xFFFFFFFF);
            } else if (media.getAi_type().equals("1") && media.getOrder_type().equals("20")) {
                holder.text_news_read.setVisibility(View.VISIBLE);
                holder.text_news_read.setText("灵动模式");
                holder.order_type.setText("照片演绎");
                holder.strace_cool.setVisibility(View.VISIBLE);
                holder.text_news_read.setTextColor(0xFFFFFFFF);
            } else if (media.getAi_type().equals("2") && media.getOrder_type().equals("20")) {
                holder.text_news_read.setVisibility(View.VISIBLE);
                holder.text_news_read.setText("大画模式");
                holder.order_type.setText("照片演绎");
                holder.strace_cool.setVisibility(View.VISIBLE);
                holder.text_news_read.setTextColor(0xFFFFFFFF);
            } else if (media.getOrder_type().equals("50")) {
                holder.text_news_read.setVisibility(View.VISIBLE);
                holder.strace_cool.setVisibility(View.GONE);
                holder.text_news_read.setText(media.getGoods_attr());
                holder.text_news_read.setTextColor(0xFF777777);
            } else if (media.getOrder_type().equals("51")) {
                holder.text_news_read.setVisibility(View.VISIBLE);
                holder.strace_cool.setVisibility(View.GONE);
                holder.text_news_read.setText(media.getGoods_attr());
                holder.text_news_read.setTextColor(0xFF777777);
            } else if (media.getOrder_type().equals("60")) {
                holder.text_news_read.setVisibility(View.VISIBLE);
                holder.strace_cool.setVisibility(View.GONE);
                holder.text_news_read.setText(media.getGoods_attr());
                holder.text_news_read.setTextColor(0xFF777777);
            } else if (media.getOrder_type().equals("70") && media.getAi_type().equals("1")) {
                holder.text_news_read.setVisibility(View.VISIBLE);
                holder.strace_cool.setVisibility(View.VISIBLE);
                holder.text_news_read.setTextColor(0xFFFFFFFF);
                holder.text_news_read.setText("专业模式");
            } else if (media.getOrder_type().equals("70") && media.getAi_type().equals("0")) {
                holder.text_news_read.setVisibility(View.VISIBLE);
                holder.strace_cool.setVisibility(View.VISIBLE);
                holder.text_news_read.setTextColor(0xFFFFFFFF);
                holder.text_news_read.setText("极速模式");
            } else if (media.getOrder_type().equals("80") && media.getAi_type().equals("0")) {
                holder.text_news_read.setVisibility(View.VISIBLE);
                holder.strace_cool.setVisibility(View.VISIBLE);
                holder.text_news_read.setTextColor(0xFFFFFFFF);
                holder.text_news_read.setText("基础模式");
            }  else if (media.getOrder_type().equals("80") && media.getAi_type().equals("1")) {
                holder.text_news_read.setVisibility(View.VISIBLE);
                holder.strace_cool.setVisibility(View.VISIBLE);
                holder.text_news_read.setTextColor(0xFFFFFFFF);
                holder.text_news_read.setText("专业模式");
            }  else if (media.getOrder_type().equals("90") && media.getAi_type().equals("0")) {
                holder.text_news_read.setVisibility(View.VISIBLE);
                holder.strace_cool.setVisibility(View.VISIBLE);
                holder.text_news_read.setTextColor(0xFFFFFFFF);
                holder.text_news_read.setText("初级模式");
            } else if (media.getOrder_type().equals("90") && media.getAi_type().equals("1")) {
                holder.text_news_read.setVisibility(View.VISIBLE);
                holder.strace_cool.setVisibility(View.VISIBLE);
                holder.text_news_read.setTextColor(0xFFFFFFFF);
                holder.text_news_read.setText("进阶模式");
            } else if (media.getOrder_type().equals("90") && media.getAi_type().equals("2")) {
                holder.text_news_read.setVisibility(View.VISIBLE);
                holder.strace_cool.setVisibility(View.VISIBLE);
                holder.text_news_read.setTextColor(0xFFFFFFFF);
                holder.text_news_read.setText("专业模式");
            } else if (media.getOrder_type().equals("91") && media.getAi_type().equals("0")) {
                holder.text_news_read.setVisibility(View.VISIBLE);
                holder.strace_cool.setVisibility(View.VISIBLE);
                holder.text_news_read.setTextColor(0xFFFFFFFF);
                holder.text_news_read.setText("初级模式");
            } else if (media.getOrder_type().equals("91") && media.getAi_type().equals("1")) {
                holder.text_news_read.setVisibility(View.VISIBLE);
                holder.strace_cool.setVisibility(View.VISIBLE);
                holder.text_news_read.setTextColor(0xFFFFFFFF);
                holder.text_news_read.setText("进阶模式");
            } else if (media.getOrder_type().equals("91") && media.getAi_type().equals("2")) {
                holder.text_news_read.setVisibility(View.VISIBLE);
                holder.strace_cool.setVisibility(View.VISIBLE);
                holder.text_news_read.setTextColor(0xFFFFFFFF);
                holder.text_news_read.setText("专业模式");
            } else if (media.getOrder_type().equals("92") && media.getAi_type().equals("0")) {
                holder.text_news_read.setVisibility(View.VISIBLE);
                holder.strace_cool.setVisibility(View.VISIBLE);
                holder.text_news_read.setTextColor(0xFFFFFFFF);
                holder.text_news_read.setText("初级模式");
            } else if (media.getOrder_type().equals("92") && media.getAi_type().equals("1")) {
                holder.text_news_read.setVisibility(View.VISIBLE);
                holder.strace_cool.setVisibility(View.VISIBLE);
                holder.text_news_read.setTextColor(0xFFFFFFFF);
                holder.text_news_read.setText("进阶模式");
            } else if (media.getOrder_type().equals("92") && media.getAi_type().equals("2")) {
                holder.text_news_read.setVisibility(View.VISIBLE);
                holder.strace_cool.setVisibility(View.VISIBLE);
                holder.text_news_read.setTextColor(0xFFFFFFFF);
                holder.text_news_read.setText("专业模式");
            } else if (media.getOrder_type().equals("93") && media.getAi_type().equals("0")) {
                holder.text_news_read.setVisibility(View.VISIBLE);
                holder.strace_cool.setVisibility(View.VISIBLE);
                holder.text_news_read.setTextColor(0xFFFFFFFF);
                holder.text_news_read.setText("初级模式");
            } else if (media.getOrder_type().equals("93") && media.getAi_type().equals("1")) {
                holder.text_news_read.setVisibility(View.VISIBLE);
                holder.strace_cool.setVisibility(View.VISIBLE);
                holder.text_news_read.setTextColor(0xFFFFFFFF);
                holder.text_news_read.setText("进阶模式");
            } else if (media.getOrder_type().equals("93") && media.getAi_type().equals("2")) {
                holder.text_news_read.setVisibility(View.VISIBLE);
                holder.strace_cool.setVisibility(View.VISIBLE);
                holder.text_news_read.setTextColor(0xFFFFFFFF);
                holder.text_news_read.setText("专业模式");
            } else if (media.getOrder_type().equals("94") && media.getAi_type().equals("0")) {
                holder.text_news_read.setVisibility(View.VISIBLE);
                holder.strace_cool.setVisibility(View.VISIBLE);
                holder.text_news_read.setTextColor(0xFFFFFFFF);
                holder.text_news_read.setText("初级模式");
            } else if (media.getOrder_type().equals("94") && media.getAi_type().equals("1")) {
                holder.text_news_read.setVisibility(View.VISIBLE);
                holder.strace_cool.setVisibility(View.VISIBLE);
                holder.text_news_read.setTextColor(0xFFFFFFFF);
                holder.text_news_read.setText("进阶模式");
            } else if (media.getOrder_type().equals("94") && media.getAi_type().equals("2")) {
                holder.text_news_read.setVisibility(View.VISIBLE);
                holder.strace_cool.setVisibility(View.VISIBLE);
                holder.text_news_read.setTextColor(0xFFFFFFFF);
                holder.text_news_read.setText("专业模式");
            }else if (media.getOrder_type().equals("101")) {
                holder.text_news_read.setVisibility(View.VISIBLE);
                holder.strace_cool.setVisibility(View.VISIBLE);
                holder.text_news_read.setTextColor(0xFFFFFFFF);
                holder.text_news_read.setText("原创歌曲");
            } else {
                // Fallback for any order and ai type pair not listed above, including unknown ai
                // codes for the listed order types; the label stays visible but blank.
                holder.text_news_read.setVisibility(View.VISIBLE);
                holder.strace_cool.setVisibility(View.VISIBLE);
                holder.text_news_read.setText("");
            }
            // The progress bar is hidden on every order bind, so it never shows on a recycled
            // order card.
            holder.progressBar.setVisibility(View.GONE);
            // A video_type of "0" shows the play icon; any other value hides it. The order_type
            // view is hidden in both cases.
            if (media.getVideo_type().equals("0")) {
                holder.iv_play.setVisibility(View.VISIBLE);
                holder.order_type.setVisibility(View.GONE);
            } else {
                holder.iv_play.setVisibility(View.GONE);
                holder.order_type.setVisibility(View.GONE);
            }
            // Update time is formatted by SystemHelper from the raw value in the record.
            holder.update_time.setText(SystemHelper.getStandardDate(media.getUpdate_time()));
            // The avatar is loaded through the application context at a fixed 100 x 100 decode
            // size rather than the view's measured size.
            Glide.with(MyApp.getApplication()).load(media.getVideo_face()).override(100, 100).into(holder.iv_face);
            // Swapping card visibility here matters because holders are recycled: a holder last
            // used for the header must hide message_two and show message_id again.
            holder.message_id.setVisibility(View.VISIBLE);
            holder.message_two.setVisibility(View.GONE);
            holder.text_news_down.setText(media.getGoods_name());
            holder.record_preview.setVisibility(View.VISIBLE);
            // Duration must parse as a long; a missing or non-numeric value throws and aborts the
            // bind.
            holder.text_strace_cool.setText(TimeUtils.makeTimeString(context, Long.parseLong(media.getVideo_duration())));
            // The listener is read at bind time, so it must be registered before rows are bound to
            // take effect; the callback receives the adapter position, which includes the header
            // offset.
            if (onItemLongClickListener != null) {
                holder.message_id.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        onItemLongClickListener.onItemLongClick(media.getOrder_id(), position);
                        // Returning true consumes the long press, so the plain click listener
                        // below does not also fire for it.
                        return true;
                    }
                });
            }
        }
        // Attached for every position, including the header, whose message_id card is hidden and
        // so can't receive taps.
        holder.message_id.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only records whose video_show field is exactly "1" open the player; other values
                // leave the tap without effect.
                if (media.video_show.equals("1")) {
                    Intent intent = new Intent(activity, OrderPlayerActivity.class);
                    // The index is shifted by one to skip the header row: adapter position 1
                    // becomes index 0 for the first order card.
                    intent.putExtra("index", position - 1);
                    intent.putExtra("order_id", media.getOrder_id());
                    // Purpose type "1" is sent as a fixed string together with the order id and
                    // the current member id from MyApp.
                    intent.putExtra("purpose_type", "1");
                    intent.putExtra("member_id", myApp.getMember_id());
                    activity.startActivity(intent);
                }
            }
        });
        // The header card's tap goes to a static MainActivity method, so it doesn't depend on the
        // activity field of this adapter.
        holder.message_two.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivity.handleCutMainDialog();
            }
        });
    }

    /**
     * Caches every child view once per inflated item, so onBindViewHolder can switch between the
     * header and order cards without repeated lookups.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        CardView message_id;
        CardView message_two;
        LinearLayout iv_edit;
        RelativeLayout layout_face;
        TextView text_news_down;
        TextView text_news_down_two;
        TextView order_type;
        ImageView iv_play;
        TextView text_strace_cool;
        CircleImageView iv_face;
        LabelImageView record_preview;
        LabelImageView record_preview_two;
        TextView text_news_read;
        LinearLayout strace_cool;
        TextView update_time;
        ProgressBar progressBar;
        MarqueeView noticeMarqueeView;

        public ViewHolder(View itemView) {
            super(itemView);
            message_id = itemView.findViewById(R.id.message_id);
            message_two = itemView.findViewById(R.id.message_two);
            iv_edit = itemView.findViewById(R.id.iv_edit);
            progressBar = itemView.findViewById(R.id.progressBar);
            layout_face = itemView.findViewById(R.id.layout_face);
            text_news_down = itemView.findViewById(R.id.text_news_down);
            order_type = itemView.findViewById(R.id.order_type);
            text_news_down_two = itemView.findViewById(R.id.text_news_down_two);
            iv_play = itemView.findViewById(R.id.iv_play);
            iv_face = itemView.findViewById(R.id.iv_face);
            text_strace_cool = itemView.findViewById(R.id.text_strace_cool);
            strace_cool = itemView.findViewById(R.id.strace_cool);
            record_preview = itemView.findViewById(R.id.record_preview);
            record_preview_two = itemView.findViewById(R.id.record_preview_two);
            text_news_read = itemView.findViewById(R.id.text_news_read);
            update_time = itemView.findViewById(R.id.update_time);
            // The marquee is looked up under the et_search id from the same layout.
            noticeMarqueeView = itemView.findViewById(R.id.et_search);
        }
    }

    /**
     * Implemented by the screen hosting the list; the second argument is the raw adapter position,
     * not an index into the order data.
     */
    public interface OnItemLongClickListener {
        void onItemLongClick(String order_id, int id);
    }

}
