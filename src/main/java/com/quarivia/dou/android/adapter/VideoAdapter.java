/*
 * Shows GoodsList videos as RecyclerView rows inflated from picture_video_view_item, each with a
 * center-cropped thumbnail and a formatted duration. A tap on a thumbnail starts
 * HorizontalPlayerActivity from the adapter itself, passing the row position, the shen id and the
 * goods id as extras. A long press goes to OnItemLongClickListener with the goods id and position,
 * but only on rows bound after that listener was set. The list starts empty and is supplied
 * through setList, so getItemCount returns 0 until then.
 */
package com.quarivia.dou.android.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.quarivia.dou.android.MyApp;
import com.quarivia.dou.android.R;
import com.quarivia.dou.android.modle.GoodsList;
import com.quarivia.dou.android.ui.common.utils.TimeUtils;
import com.quarivia.dou.android.ui.template.HorizontalPlayerActivity;
import com.quarivia.dou.android.view.RoundRectLayout;

import java.util.ArrayList;
import java.util.List;

public class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.ViewHolder> {

    private static final String TAG = VideoAdapter.class.getSimpleName();
    private Context context;
    private LayoutInflater mInflater;
    /**
     * Starts empty so an adapter attached before setList reports zero rows instead of failing.
     */
    private List<GoodsList> list = new ArrayList<>();
    private OnItemClickListener onItemClickListener;//回调接口
    private OnItemLongClickListener onItemLongClickListener;//回调接口
    private OnremoveListnner onremoveListnner;
    private int widthm;
    private int heightm;

    private MyApp myApp;
    private Activity activity;

    /**
     * The context must be an Activity, because the click handler starts the player from it, and
     * its application must be MyApp.
     */
    public VideoAdapter(Context context) {
        super();
        this.context = context;
        mInflater = LayoutInflater.from(context);
        activity = (Activity) context;
        myApp = (MyApp) context.getApplicationContext();
    }


    public void setOnItemClickListener(VideoAdapter.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Replaces the reference without copying or notifying, so the caller must trigger a refresh
     * after swapping.
     */
    public void setList(List<GoodsList> list) {
        this.list = list;
    }


    public void setOnItemLongClickListener(VideoAdapter.OnItemLongClickListener onItemLongClickListener) {
        this.onItemLongClickListener = onItemLongClickListener;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.picture_video_view_item, parent, false);
        VideoAdapter.ViewHolder vh = new VideoAdapter.ViewHolder(view);
        return vh;
    }
    public interface OnremoveListnner {
        void ondelect(int key, String id, String time);
    }
    public void setOnremoveListnner(OnremoveListnner onremoveListnner) {
        this.onremoveListnner = onremoveListnner;
    }


    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        Log.e(TAG, "my love---------position--------------------------xx----------------------------" + position);


        final GoodsList media = list.get(position);

        // DiskCacheStrategy.ALL keeps both the source image and the 200 by 200 center-cropped
        // result on disk, and the placeholder color fills the view until the load completes.
        Glide.with(MyApp.getContext())
                .load(media.getVideo_image())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .centerCrop()
                .placeholder(R.color.color_photo)
                .override(200, 200)
                .into(holder.item_image);
        // The duration is stored as a string and parsed to a long before formatting, so a null or
        // non-numeric value throws and the row is not bound.
        holder.tv_duration.setText(TimeUtils.makeTimeString(context, Long.parseLong(media.getVideo_duration())));
        // The listener is checked at bind time, so rows bound before setOnItemLongClickListener
        // get no long-press handler until they are bound again. Returning true consumes the long
        // press, so the tap handler below does not also fire.
        if (onItemLongClickListener != null) {
            holder.item_image.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    onItemLongClickListener.onItemLongClick(media.getGoods_id(), position);
                    return true;
                }
            });
        }
        // Each tap launches the player with three extras: index, which is the position captured at
        // bind, type_id taken from getShen_id, and goods_id.
        holder.item_image.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                 Intent webintent = new Intent(activity, HorizontalPlayerActivity.class);
                    webintent.putExtra("index", position);
                    webintent.putExtra("type_id", media.getShen_id());
                    webintent.putExtra("goods_id", media.getGoods_id());
                    activity.startActivity(webintent);

            }
        });
    }

    /**
     * Fields are package-private and looked up once per holder, so binding only fills them.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView item_image;
        TextView tv_duration;
        RoundRectLayout message_id;

        public ViewHolder(View itemView) {
            super(itemView);
            item_image = itemView.findViewById(R.id.item_image);
            tv_duration = itemView.findViewById(R.id.tv_duration);
            message_id = itemView.findViewById(R.id.message_id);
        }
    }


    /**
     * 这个是item的点击事件所用接口.
     */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    /**
     * Receives the goods id first, then the row position, in the order the long-press handler
     * passes them.
     */
    public interface OnItemLongClickListener {
        void onItemLongClick(String id, int position);
    }
}
