/*
 * Binds VideoNewList entries into a RecyclerView feed of cards. onCreateViewHolder inflates one
 * layout that holds two cards, and onBindViewHolder shows the second card only at position 0 and
 * the first card at every other position. Each preview is sized to half of the screen width less
 * 40dp and loaded with Glide. Tapping the first card opens one of two player screens with the
 * item's ids, and for admin users a long press reports the position and ids to the listener set
 * through setOnremoveListnner. setList swaps the backing list without notifying the RecyclerView.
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
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.quarivia.dou.android.MyApp;
import com.quarivia.dou.android.R;
import com.quarivia.dou.android.modle.VideoNewList;
import com.quarivia.dou.android.ui.common.utils.ScreenUtil;
import com.quarivia.dou.android.ui.common.utils.TimeUtils;
import com.quarivia.dou.android.ui.moban.ScreenUtils;
import com.quarivia.dou.android.ui.template.HorizontalPlayerActivity;
import com.quarivia.dou.android.ui.template.SucaiPlayerActivity;
import com.quarivia.dou.android.view.LabelImageView;

import java.util.ArrayList;
import java.util.List;

public class MainAdapter extends RecyclerView.Adapter<MainAdapter.ViewHolder> {
    /**
     * Starts empty, so getItemCount returns 0 and nothing binds until setList supplies data.
     */
    private List<VideoNewList> list=new ArrayList<VideoNewList>();

    /**
     * Keeps the caller's list reference itself and makes no notify call, so the caller must
     * refresh the RecyclerView after replacing or changing it.
     */
    public void setList(List<VideoNewList> list) {
        this.list = list;
    }
    private MyApp myApp;
    private Activity activity;
    private Context context;
    private LayoutInflater mInflater;
    private final static String TAG = "MainAdapter";
    /**
     * Source width and height of the item being bound, parsed from strings in onBindViewHolder and
     * used only within that one bind.
     */
    private int widthm, heightm;

    /**
     * The context must be an Activity, because it is cast here and later used to start the player
     * screens and set their transitions. Its application context must be a MyApp. Either cast
     * throws ClassCastException otherwise.
     */
    public MainAdapter(Context cxt) {
        context = cxt;
        mInflater = LayoutInflater.from(cxt);
        activity = (Activity) cxt;
        myApp = (MyApp) cxt.getApplicationContext();
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Passing the parent with attachToRoot false applies the row's layout params but leaves
        // attaching the view to RecyclerView.
        View view = mInflater.inflate(R.layout.listview_main_item, viewGroup, false);
        return new ViewHolder(view);
    }

    //定义接口
    public interface OnremoveListnner {
        /**
         * Receives the adapter position from the bind that set the listener, plus the item's
         * member id and video id.
         */
        void ondelect(int i, String mid, String vid);
    }

    /**
     * Stays null until set. A long press then does nothing but still returns true, so the press is
     * consumed.
     */
    private OnremoveListnner onremoveListnner;

    public void setOnremoveListnner(OnremoveListnner onremoveListnner) {
        this.onremoveListnner = onremoveListnner;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int i) {
        final VideoNewList media = list.get(i);

        // getMember_admin must not return null. Only the value "1" installs the long-press
        // handler.
        if(myApp.getMember_admin().equals("1")) {
            viewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (onremoveListnner != null) {
                        onremoveListnner.ondelect(i, media.getMember_id(),media.getVideo_id());
                    }
                    return true;
                }
            });
        }

        // Position 0 hides the regular card and shows the second card with a fixed square preview
        // and no text fields.
        if (i == 0) {
            viewHolder.message_id.setVisibility(View.GONE);
            viewHolder.message_two.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams mParams = (LinearLayout.LayoutParams) viewHolder.record_preview_two.getLayoutParams();
            // Usable width is the screen width minus 40dp. For example, a 1080px screen where
            // dp2px(40) gives 120px leaves 960, so each preview is 480 wide.
            int picr = ScreenUtils.getScreenWidth(viewHolder.record_preview_two.getContext()) - ScreenUtil.dp2px(40.0F);
            mParams.width = picr / 2;
            // The ratio uses 200 for both sides, so the height always equals the width: 480 / 200
            // = 2.4, and 2.4 × 200 = 480.
            float v1 = (float) (mParams.width + 0.0) / 200;
            mParams.height = (int) (v1 * 200);
            viewHolder.record_preview_two.setLayoutParams(mParams);
            Glide.with(MyApp.getContext()).load(media.getVideo_image())
                    .placeholder(R.drawable.mainindex)
                    .override(mParams.width, mParams.height)
                    .into(viewHolder.record_preview_two);
            int label_Height = context.getResources().getDimensionPixelSize(R.dimen.text_size12);
            // Zero height, distance and orientation plus empty text keep the top card free of any
            // badge.
            viewHolder.record_preview_two.setLabelHeight(0);
            viewHolder.record_preview_two.setLabelDistance(0);
            viewHolder.record_preview_two.setLabelOrientation(0);
            viewHolder.record_preview_two.setLabelText("");
            viewHolder.record_preview_two.setLabelTextSize(label_Height);
            viewHolder.record_preview_two.setLabelTextStyle(Typeface.BOLD);
            viewHolder.record_preview_two.setLabelBackgroundColor(Color.parseColor("#FE3799"));
        } else {
            viewHolder.message_id.setVisibility(View.VISIBLE);
            viewHolder.message_two.setVisibility(View.GONE);
            // Both dimensions come as strings and parseInt throws NumberFormatException on
            // non-digit text. The width also must not be zero, because it is the divisor below.
            widthm = Integer.parseInt(media.getVideo_avatar_width());
            heightm = Integer.parseInt(media.getVideo_avatar_height());
            LinearLayout.LayoutParams mParams = (LinearLayout.LayoutParams) viewHolder.record_preview.getLayoutParams();
            int picr = ScreenUtils.getScreenWidth(viewHolder.record_preview.getContext()) - ScreenUtil.dp2px(40.0F);
            mParams.width = picr / 2;
            // keep the video's aspect ratio at the column width
            float v1 = (float) (mParams.width + 0.0) / widthm;
            // For example, a 480px column and a 720×1280 source give v1 = 480 / 720 ≈ 0.667, so
            // the height is (int)(0.667 × 1280) = 853.
            mParams.height = (int) (v1 * heightm);
            viewHolder.record_preview.setLayoutParams(mParams);
            // Type "0" loads the animated gif URL and any other type loads the still image. Both
            // use a 500ms crossfade, cache every stage on disk and decode at the computed slot
            // size.
            if(media.getVideo_type().equals("0")) {
                Glide.with(MyApp.getContext()).load(media.getVideo_gif())
                        .transition(DrawableTransitionOptions.withCrossFade(500))
                        .override(mParams.width, mParams.height)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(viewHolder.record_preview);
            }else{
                Glide.with(MyApp.getContext()).load(media.getVideo_image())
                        .transition(DrawableTransitionOptions.withCrossFade(500))
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .override(mParams.width, mParams.height)
                        .into(viewHolder.record_preview);
            }
            viewHolder.text_news_down.setText(media.getVideo_title());
            viewHolder.video_desc.setText(media.getVideo_desc());
            // The duration string is parsed as a long, so non-numeric text throws
            // NumberFormatException. TimeUtils.makeTimeString turns it into the time label.
            viewHolder.text_strace_cool.setText(TimeUtils.makeTimeString(context, Long.parseLong(media.getVideo_duration())));
            // The read count is parsed once here to choose the badge.
            int text_news_readi=Integer.valueOf(media.getVideo_read());
            // More than 5000 reads draws a "HOT" badge. 5000 itself gets no badge.
            if(text_news_readi>5000) {
                int label_Height = 28;
                int label_StartDistance = 30;
                int label_orientation = 2;
                viewHolder.record_preview.setLabelHeight(label_Height);
                viewHolder.record_preview.setLabelDistance(label_StartDistance);
                viewHolder.record_preview.setLabelOrientation(label_orientation);
                viewHolder.record_preview.setLabelText("HOT");
                label_Height = context.getResources().getDimensionPixelSize(R.dimen.text_size12);
                viewHolder.record_preview.setLabelTextSize(label_Height);
                viewHolder.record_preview.setLabelTextStyle(Typeface.BOLD);
                viewHolder.record_preview.setLabelBackgroundColor(Color.parseColor("#FE3799"));
            }else{
                // The badge is cleared explicitly because holders are reused. Without this step, a
                // row recycled from a hot item would keep showing "HOT".
                int label_Height = 0;
                int label_StartDistance = 0;
                viewHolder.record_preview.setLabelHeight(label_Height);
                viewHolder.record_preview.setLabelDistance(label_StartDistance);
                viewHolder.record_preview.setLabelOrientation(0);
                viewHolder.record_preview.setLabelText("");
                label_Height = context.getResources().getDimensionPixelSize(R.dimen.text_size12);
                viewHolder.record_preview.setLabelTextSize(label_Height);
                viewHolder.record_preview.setLabelTextStyle(Typeface.BOLD);
                viewHolder.record_preview.setLabelBackgroundColor(Color.parseColor("#FE3799"));
            }
            // The count is scaled to units of ten thousand with one decimal: 123456 gives 12.3456,
            // which is shown as "12.3 W".
            double d = text_news_readi / 10000.0;
            String readsInTenThousands = String.format("%.1f", d);
            int text_news_read = Integer.valueOf(media.getVideo_read());
            // Counts under 10000 show the server's original string unchanged. Larger ones show the
            // scaled text.
            if (text_news_read < 10000)
                viewHolder.text_news_read.setText(media.getVideo_read());
            else
                viewHolder.text_news_read.setText(Html.fromHtml(readsInTenThousands + " W"));
        }

        // This listener is set on the regular card at every position. video_xy "0" opens
        // SucaiPlayerActivity and any other value opens HorizontalPlayerActivity. Both receive the
        // same five extras and the same slide-in transition.
        viewHolder.message_id.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (media.getVideo_xy().equals("0")) {
                    Intent intent = new Intent(activity, SucaiPlayerActivity.class);
                    intent.putExtra("video_member_id", media.getMember_id());
                    intent.putExtra("video_xy", media.getVideo_xy());
                    intent.putExtra("shen_id", media.getShen_id());
                    intent.putExtra("video_id", media.getVideo_id());
                    intent.putExtra("video_moban_id", media.getVideo_moban_id());
                    activity.startActivity(intent);
                    // overridePendingTransition runs right after startActivity so the new screen
                    // slides in from the bottom.
                    activity.overridePendingTransition(R.anim.bottom_in, R.anim.bottom_silent);
                } else {
                    Intent intent = new Intent(activity, HorizontalPlayerActivity.class);
                    intent.putExtra("video_member_id", media.getMember_id());
                    intent.putExtra("video_xy", media.getVideo_xy());
                    intent.putExtra("shen_id", media.getShen_id());
                    intent.putExtra("video_id", media.getVideo_id());
                    intent.putExtra("video_moban_id", media.getVideo_moban_id());
                    activity.startActivity(intent);
                    activity.overridePendingTransition(R.anim.bottom_in, R.anim.bottom_silent);
                }
            }
        });
    }

    /**
     * Looks up every child view once per inflated row, so binds reuse the references.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView text_news_down;
        TextView text_strace_cool;
        LabelImageView record_preview_two, record_preview;
        TextView text_news_read;
        CardView message_id, message_two;
        TextView video_desc;

        public ViewHolder(View itemView) {
            super(itemView);

            message_id = itemView.findViewById(R.id.message_id);
            message_two = itemView.findViewById(R.id.message_two);
            text_news_down = itemView.findViewById(R.id.text_news_down);
            text_strace_cool = itemView.findViewById(R.id.text_strace_cool);
            record_preview = itemView.findViewById(R.id.record_preview);
            record_preview_two = itemView.findViewById(R.id.record_preview_two);
            text_news_read = itemView.findViewById(R.id.text_news_read);
            // video_desc is bound to the view with id text_desc.
            video_desc = itemView.findViewById(R.id.text_desc);
        }
    }

}
