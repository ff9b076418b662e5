/*
 * Feeds a two-column-style RecyclerView of face-template items, where the item at position 0 is
 * always shown as a fixed entry card and every later position shows a video preview card. setList
 * supplies the VideoNewList items, onCreateViewHolder inflates one layout holding both cards, and
 * onBindViewHolder shows one card, hides the other and sizes its image from the screen width.
 * Tapping a preview card opens FacePlayerActivity with the item's ids, tapping the entry card
 * opens MediaPickActivity in "face" mode, and a long press reports the item to an optional
 * OnremoveListnner when the app's member is marked admin.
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
import com.quarivia.dou.android.ui.common.utils.BigDecimalUtils;
import com.quarivia.dou.android.ui.common.utils.ScreenUtil;
import com.quarivia.dou.android.ui.mediapick.activity.MediaPickActivity;
import com.quarivia.dou.android.ui.moban.ScreenUtils;
import com.quarivia.dou.android.ui.template.FacePlayerActivity;
import com.quarivia.dou.android.view.LabelImageView;

import java.util.ArrayList;
import java.util.List;

public class FaceAdapter extends RecyclerView.Adapter<FaceAdapter.ViewHolder> {
    private static final String TAG = "FaceAdapter";
    private LayoutInflater mInflater;
    private Context context;
    /**
     * Scratch values written and read only inside one onBindViewHolder call; they hold no state
     * between binds.
     */
    private int xheight;
    private Activity activity;
    private MyApp myApp;
    private List<VideoNewList> list = new ArrayList<>();
    private int heightm;
    private int widthm;


    /**
     * Swaps the backing list reference without calling notifyDataSetChanged, so the caller must
     * refresh the adapter after setting it.
     */
    public void setList(List<VideoNewList> list) {
        this.list = list;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * The context must be an Activity whose application object is MyApp, or the casts below throw
     * ClassCastException; the Activity is later used to start screens and set transitions.
     */
    public FaceAdapter(Context context) {
        super();
        this.context = context;
        this.mInflater = LayoutInflater.from(context);
        this.activity = (Activity) context;
        this.myApp = (MyApp) context.getApplicationContext();

    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.listview_face_item, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    /**
     * Looks up every child view once per inflated row, since both cards live in the same layout
     * and each bind shows only one of them.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView video_desc;
        LabelImageView record_preview;
        TextView text_strace_cool;
        ImageView image_member_avatar;
        CardView message_id;
        CardView message_two;
        LabelImageView record_preview_two;
        TextView text_news_read;

        public ViewHolder(View convertView) {
            super(convertView);
            message_id = (CardView) convertView.findViewById(R.id.message_id);
            message_two = (CardView) convertView.findViewById(R.id.message_two);
            image_member_avatar = (ImageView) convertView.findViewById(R.id.image_member_avatar);
            video_desc = (TextView) convertView.findViewById(R.id.text_desc);
            text_strace_cool = (TextView) convertView.findViewById(R.id.text_strace_cool);
            record_preview = (LabelImageView) convertView.findViewById(R.id.record_preview);
            record_preview_two = (LabelImageView) convertView.findViewById(R.id.record_preview_two);
            text_news_read = (TextView) convertView.findViewById(R.id.text_news_read);
        }
    }

    /**
     * Receives the adapter position, member id and video id of a long-pressed item so the owner
     * can remove it.
     */
    public interface OnremoveListnner {
        void ondelect(int position, String userbean, String video_id);
    }

    private OnremoveListnner onremoveListnner;

    public void setOnremoveListnner(OnremoveListnner onremoveListnner) {
        this.onremoveListnner = onremoveListnner;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final VideoNewList media = list.get(position);


        // The long-press handler is attached only when getMember_admin() returns "1"; a null
        // listener makes the press a no-op that still consumes the event.
        if ((myApp.getMember_admin()).equals("1")) {
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    if (onremoveListnner != null) {
                        onremoveListnner.ondelect(position, media.getMember_id(), media.getVideo_id());
                    }
                    return true;
                }
            });
        }

        // Holders are recycled, so each branch must set both cards' visibility explicitly or a
        // reused row could show the wrong card.
        if (position == 0) {
            holder.message_id.setVisibility(View.GONE);
            holder.message_two.setVisibility(View.VISIBLE);


            LinearLayout.LayoutParams LayoutParams = (LinearLayout.LayoutParams) holder.record_preview_two.getLayoutParams();
            // Card width is half of the screen width minus 40dp, e.g. a 1080px screen at 3x
            // density gives (1080 - 120) / 2 = 480px.
            float dimension2 = (float) ((ScreenUtils.getScreenWidth(holder.record_preview_two.getContext()) - ScreenUtil.dp2px(40)) / 2);
            LayoutParams.width = (int) (dimension2);
            // Keeps a 200:280 width-to-height ratio, so a 480px width gives 280 * (480 / 200) =
            // 672px height.
            LayoutParams.height = (int) (280 * ((dimension2 + 0.0F) / 200));
            holder.record_preview_two.setLayoutParams(LayoutParams);


            // override() decodes the image at the laid-out size instead of the source size;
            // img_face shows until loading finishes.
            Glide.with(MyApp.getContext()).load(media.getVideo_title()).placeholder(R.drawable.img_face).override(LayoutParams.width, LayoutParams.height).into(holder.record_preview_two);

            // Label settings are reset to an empty, zero-sized label so a recycled view does not
            // keep a "HOT" badge from another row.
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
            // Integer.parseInt throws NumberFormatException if the stored width or height is not a
            // plain integer string.
            widthm = Integer.parseInt(media.getVideo_avatar_width());
            xheight = Integer.parseInt(media.getVideo_avatar_height());
            double div = BigDecimalUtils.div(xheight, widthm);
            // Caps tall images at a 1.6 height-to-width ratio, e.g. 720x1280 gives 1.78 > 1.6, so
            // heightm becomes 720 * 1.6 = 1152.
            if (div > 1.6) {
                heightm = (int) (widthm * 1.6);
            } else {
                heightm = Integer.parseInt(media.getVideo_avatar_height());
            }

            LinearLayout.LayoutParams LayoutParams = (LinearLayout.LayoutParams) holder.record_preview.getLayoutParams();
            float dimension2 = (float) ((ScreenUtils.getScreenWidth(holder.record_preview.getContext()) - ScreenUtil.dp2px(40)) / 2);
            LayoutParams.width = (int) (dimension2);
            // Scales the capped source height by the displayed-to-source width ratio, e.g. 1152 *
            // (480 / 720) = 768px for a 480px-wide card.
            LayoutParams.height = (int) (heightm * ((dimension2 + 0.0F) / widthm));
            holder.record_preview.setLayoutParams(LayoutParams);


            // An xy value of "0" loads the animated gif and shows a "HOT" corner label; any other
            // value loads the still image with the label cleared.
            if (media.getVideo_xy().equals("0")) {
                Glide.with(MyApp.getContext()).load(media.getVideo_gif()).diskCacheStrategy(DiskCacheStrategy.ALL).override(LayoutParams.width, LayoutParams.height).into(holder.record_preview);

                holder.record_preview.setLabelHeight(28);
                holder.record_preview.setLabelDistance(30);
                holder.record_preview.setLabelOrientation(2);
                holder.record_preview.setLabelText("HOT");
                holder.record_preview.setLabelTextSize(context.getResources().getDimensionPixelSize(R.dimen.text_size12));
                holder.record_preview.setLabelTextStyle(Typeface.BOLD);
                holder.record_preview.setLabelBackgroundColor(Color.parseColor("#FE3799"));

            } else {
                Glide.with(MyApp.getContext()).load(media.getVideo_image()).diskCacheStrategy(DiskCacheStrategy.ALL).override(LayoutParams.width, LayoutParams.height).into(holder.record_preview);

                holder.record_preview.setLabelHeight(0);
                holder.record_preview.setLabelDistance(0);
                holder.record_preview.setLabelOrientation(0);
                holder.record_preview.setLabelText("");
                holder.record_preview.setLabelTextSize(context.getResources().getDimensionPixelSize(R.dimen.text_size12));
                holder.record_preview.setLabelTextStyle(Typeface.BOLD);
                holder.record_preview.setLabelBackgroundColor(Color.parseColor("#FE3799"));

            }

            holder.text_strace_cool.setText(media.getMember_truename());
            Glide.with(MyApp.getContext()).load(media.getMember_avatar()).diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.image_member_avatar);

            holder.video_desc.setText(media.getVideo_title());
            // Counts below 10000 are shown as the raw string; larger ones are shown in units of
            // ten thousand with one decimal, e.g. 12345 becomes "1.2 W". Integer.valueOf throws on
            // a non-numeric value.
            int m = Integer.valueOf(media.getVideo_read());
            // String.format uses the default locale, so the decimal separator can differ by
            // device.
            String str = String.format("%.1f", m / 10000.0);
            if (m < 10000) {
                holder.text_news_read.setText(media.getVideo_read());
            } else {
                holder.text_news_read.setText(Html.fromHtml(str + " W"));
            }


        }


        // Listeners are set on both cards on every bind, but only the visible card can receive
        // taps.
        holder.message_id.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mIntent = new Intent(activity, FacePlayerActivity.class);
                mIntent.putExtra("video_member_id", media.getMember_id());
                mIntent.putExtra("shen_id", media.getShen_id());
                mIntent.putExtra("video_id", media.getVideo_id());
                // The item's like id is passed under the "type_id" key, which the player screen
                // reads.
                mIntent.putExtra("type_id", media.getLike_id());
                mIntent.putExtra("video_moban_id", media.getVideo_moban_id());

                activity.startActivity(mIntent);
                // Pairs the launch with the bottom_in/bottom_silent animations so the new screen
                // slides up over the list.
                activity.overridePendingTransition(R.anim.bottom_in, R.anim.bottom_silent);
            }
        });

        holder.message_two.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mIntent = new Intent(activity, MediaPickActivity.class);
                // "face" edit type with an empty template type starts media picking for a new face
                // item rather than opening an existing one.
                mIntent.putExtra("edit_type", "face");
                mIntent.putExtra("template_type", "");
                activity.startActivity(mIntent);
                activity.overridePendingTransition(R.anim.bottom_in, R.anim.bottom_silent);
            }
        });

    }

}
