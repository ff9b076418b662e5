/*
 * Binds a list of MusicList items to cards in a RecyclerView, using the same header-plus-items
 * pattern. Position 0 shows the second card with a square preview, and tapping it calls
 * MainActivity.handleCutMainDialog. Every other position shows a fixed 200:280 preview, the song
 * name, its creation time and its duration. Taps open MusicPlayerActivity, and long presses go to
 * an optional listener. The constructor requires an Activity context whose application is MyApp.
 */
package com.quarivia.dou.android.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.quarivia.dou.android.MyApp;
import com.quarivia.dou.android.R;
import com.quarivia.dou.android.common.SystemHelper;
import com.quarivia.dou.android.modle.MusicList;
import com.quarivia.dou.android.ui.MainActivity;
import com.quarivia.dou.android.ui.common.utils.ScreenUtil;
import com.quarivia.dou.android.ui.common.utils.TimeUtils;
import com.quarivia.dou.android.ui.template.MusicPlayerActivity;
import com.quarivia.dou.android.view.LabelImageView;

import java.util.ArrayList;
import java.util.List;

public class MusicAdapter extends RecyclerView.Adapter<MusicAdapter.ViewHolder> {
    private Context context;
    private Activity activity;
    private MyApp myApp;
    private List<MusicList> list = new ArrayList<>();
    private LayoutInflater mInflater;
    public MusicAdapter(Context context) {
        this.context = context;
        mInflater = LayoutInflater.from(context);
        activity = (Activity)context;
        myApp = (MyApp)context.getApplicationContext();
    }
    private int heightm;
    private int widthm;
    public void setList(List<MusicList> list) {
        this.list = list;
        // Announces just one insertion, at the last index. A 5-item list notifies position 4 only,
        // and an empty list passes −1.
        notifyItemInserted(list.size()-1);
    }

    /**
     * Optional; while it is null, no long-press handler is attached to rows.
     */
    private OnItemLongClickListener onItemLongClickListener;

    public void setOnItemLongClickListener(OnItemLongClickListener onItemLongClickListener) {
        this.onItemLongClickListener = onItemLongClickListener;
    }
    public  interface  OnItemLongClickListener{

        /**
         * Receives the item's music id and the adapter position captured when the row was bound.
         */
        void onItemLongClick(String music_id,int position);
    }



    @Override
    public int getItemCount() {
        return list.size();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.listview_my_music_item, parent, false);
        return  new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        //数据绑定
        final MusicList media = list.get(position);
        if (position == 0){
            holder.message_id.setVisibility(View.GONE);
            holder.message_two.setVisibility(View.VISIBLE);
            // The preview here sits in a FrameLayout, so the params are cast to
            // FrameLayout.LayoutParams.
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) holder.record_preview_two.getLayoutParams();
            int padding = 40;
            // Same width rule as the other cards: half the screen width after 40dp of padding,
            // e.g. (1080 − 120) / 2 = 480.
            float screenW = (ScreenUtil.getScreenWidth(holder.record_preview_two.getContext()) - ScreenUtil.dp2px(padding)) / 2;
            layoutParams.width = (int) screenW;
            layoutParams.height = (int)((screenW + 0.0f) / 200 * 200);
            holder.record_preview_two.setLayoutParams(layoutParams);
            // The placeholder drawable is shown while the load is pending.
            Glide.with(MyApp.getContext()).load(media.getMusic_name()).placeholder(R.drawable.huanlian).override(layoutParams.width, layoutParams.height).into(holder.record_preview_two);
        }else {

            widthm = 500;
            heightm = 700;


            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) holder.record_preview.getLayoutParams();
            int padding = 40;
            float screenW = (ScreenUtil.getScreenWidth(holder.record_preview.getContext()) - ScreenUtil.dp2px(padding)) / 2;
            layoutParams.width = (int) screenW;
            // Fixed 200:280 portrait ratio, so a width of 480 gives a height of 672.
            layoutParams.height = (int) ((screenW + 0.0f) / 200 * 280);
            holder.record_preview.setLayoutParams(layoutParams);

            // "/order" is appended to the stored image URL before loading, and the result is
            // cached on disk at both levels.
            Glide.with(MyApp.getContext()).load(media.getMusic_image()+"/order").diskCacheStrategy(DiskCacheStrategy.ALL).override(layoutParams.width, layoutParams.height).into(holder.record_preview);
         
            holder.text_news_read.setText("原创歌曲");
            holder.order_type.setText("模板换脸");
            holder.strace_cool.setVisibility(View.VISIBLE);
            holder.text_news_read.setTextColor(Color.WHITE);
            holder.iv_play.setVisibility(View.VISIBLE);
            holder.progressBar.setVisibility(View.GONE);
            // The creation time is turned into display text by SystemHelper.getStandardDate.
            holder.update_time.setText(SystemHelper.getStandardDate(media.getCreate_time()));
            holder.message_id.setVisibility(View.VISIBLE);
            holder.message_two.setVisibility(View.GONE);
            holder.text_news_down.setText(media.getMusic_name());
            holder.record_preview.setVisibility(View.VISIBLE);
            // The duration string is parsed with Long.parseLong, which throws
            // NumberFormatException if it is not numeric, and then formatted by
            // TimeUtils.makeTimeString.
            holder.text_strace_cool.setText(TimeUtils.makeTimeString(context,Long.parseLong(media.getMusic_duration())));

            // Checked at bind time. Rows bound before a listener is set get no long-press handler
            // until they are bound again.
            if (onItemLongClickListener != null){
                holder.message_id.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        onItemLongClickListener.onItemLongClick(media.getMusic_id(), position);
                        return true;
                    }
                });
            }
        }

        holder.message_id.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击跳转
                Intent intent = new Intent(activity, MusicPlayerActivity.class);
                // Subtracting 1 accounts for the header at position 0.
                intent.putExtra("index", position - 1);
                intent.putExtra("music_id", media.getMusic_id());
                intent.putExtra("purpose_type", "1");
                // The member id comes from the app-wide MyApp state, not from the song item.
                intent.putExtra("member_id", myApp.getMember_id());
                activity.startActivity(intent);

            }
        });

        holder.message_two.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Static call into MainActivity; no item data is passed.
                MainActivity.handleCutMainDialog();
            }
        });
    }

    //复用当前ViewHolder
    public class ViewHolder extends RecyclerView.ViewHolder {
        CardView message_id;
        CardView message_two;
        LinearLayout iv_edit;
        ProgressBar progressBar;
        RelativeLayout layout_face;
        TextView text_news_down;
        TextView order_type;
        TextView text_news_down_two;

        ImageView iv_play;
        TextView text_strace_cool;
        LinearLayout strace_cool;
        LabelImageView record_preview;
        LabelImageView record_preview_two;
        TextView text_news_read;
        TextView update_time;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            // Every view is looked up once when the holder is created, then reused on each rebind.
            message_id = itemView.findViewById(R.id.message_id);
            message_two = itemView.findViewById(R.id.message_two);
            iv_edit = itemView.findViewById(R.id.iv_edit);
            progressBar = itemView.findViewById(R.id.progressBar);
            layout_face = itemView.findViewById(R.id.layout_face);
            text_news_down = itemView.findViewById(R.id.text_news_down);
            order_type = itemView.findViewById(R.id.order_type);
            text_news_down_two = itemView.findViewById(R.id.text_news_down_two);
            iv_play = itemView.findViewById(R.id.iv_play);
            text_strace_cool = itemView.findViewById(R.id.text_strace_cool);
            strace_cool = itemView.findViewById(R.id.strace_cool);
            record_preview = itemView.findViewById(R.id.record_preview);
            record_preview_two =itemView.findViewById(R.id.record_preview_two);
            text_news_read = itemView.findViewById(R.id.text_news_read);
            update_time = itemView.findViewById(R.id.update_time);
        }

    }
}
