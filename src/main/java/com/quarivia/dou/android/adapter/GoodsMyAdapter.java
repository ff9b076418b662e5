/*
 * Shows a list of GoodsList videos as rows with a thumbnail, title and duration, and queues each
 * bound video's URL for preloading through PreloadManager. Two adapter positions drive row state:
 * index marks the highlighted row and made_index marks the row whose CircleProgress is visible.
 * Taps on a row's player container are passed as a position to the registered OnItemClickListener.
 * The caller moves the positions with the setSeclection methods and must refresh the adapter
 * itself.
 */
package com.quarivia.dou.android.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.quarivia.dou.android.MyApp;
import com.quarivia.dou.android.R;
import com.quarivia.dou.android.modle.GoodsList;
import com.quarivia.dou.android.ui.common.utils.TimeUtils;
import com.quarivia.dou.android.videoplay.myplayer.util.cache.PreloadManager;
import xyz.doikki.videocontroller.component.PrepareView;
import com.quarivia.dou.android.view.CircleProgress;

import java.util.ArrayList;
import java.util.List;

public class GoodsMyAdapter extends RecyclerView.Adapter<GoodsMyAdapter.ViewHolder> {

    private List<GoodsList> list = new ArrayList<>();
    private OnItemClickListener onItemClickListener;
    private Context context;
    private Activity activity;
    private int index;
    private int made_index;
    private LayoutInflater mInflater;
    private MyApp myApp;
    private static final String TAG = "GoodsMyAdapter";

    /**
     * The list is kept by reference, not copied. The context must be an Activity whose application
     * is MyApp, or the casts throw ClassCastException. A negative index or made_index matches no
     * row.
     */
    public GoodsMyAdapter(Context context,int index,int made_index,List<GoodsList> list) {
        this.context = context;
        this.index = index;
        this.made_index = made_index;
        this.list = list;
        mInflater = LayoutInflater.from(context);
        activity = (Activity) context;
        myApp = (MyApp) context.getApplicationContext();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Only stores the value; rows already on screen keep their colours until the caller notifies
     * the adapter.
     */
    public void setSeclection(int index) {
        this.index = index;
    }

    public void setSeclectionMade(int made_index) {
        this.made_index = made_index;
    }

    public void setList(List<GoodsList> list) {
        this.list = list;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = mInflater.inflate(R.layout.audio_main_video_item, viewGroup, false);
        return new ViewHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final GoodsList media = list.get(position);
        // Each bind calls addPreloadTask for this row's video_url with its position, so scrolling
        // back to a row calls it again.
        PreloadManager.getInstance(context)
                .addPreloadTask(media.video_url, position);
        holder.mThumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
        Glide.with(MyApp.getApplication())
                .load(media.getVideo_image())
                .into(holder.mThumb);
        holder.mTextView.setText(media.getGoods_name());
        // video_duration must parse as a long, or the bind throws NumberFormatException.
        holder.mDuration.setText(TimeUtils.makeTimeString(context,Long.parseLong(media.getVideo_duration())));
        if (index == position){
            holder.mTextView.setTextColor(context.getResources().getColor(R.color.nv));
            holder.mCardView.setCardBackgroundColor(context.getResources().getColor(R.color.ciyao));
        }else {
            holder.mTextView.setTextColor(context.getResources().getColor(R.color.white));
            holder.mCardView.setCardBackgroundColor(context.getResources().getColor(R.color.tounv));
        }

        // INVISIBLE rather than GONE keeps the progress view's space, so a row's layout does not
        // shift when made_index moves.
        if (made_index == position){
            holder.progressBar.setVisibility(View.VISIBLE);
        }else {
            holder.progressBar.setVisibility(View.INVISIBLE);
        }
        holder.mPlayerContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClickListener != null) {
                    // Passes the position captured at bind time.
                    onItemClickListener.onItemClick(position);
                }
            }
        });
        // Stored on the holder, which is also the itemView tag, so code holding only the view can
        // recover the row's position.
        holder.mPosition = position;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public FrameLayout mPlayerContainer;
        private CardView mCardView;
        public PrepareView mPrepareView;
        private TextView mTextView;
        public TextView mDuration;
        public ImageView mThumb;
        public int mPosition;
        public CircleProgress progressBar;

        public ViewHolder(View itemView) {
            super(itemView);
            mPlayerContainer = itemView.findViewById(R.id.player_container);
            mCardView = itemView.findViewById(R.id.message_id);
            mPrepareView = itemView.findViewById(R.id.prepare_view);
            mTextView = itemView.findViewById(R.id.tv_title);
            mDuration = itemView.findViewById(R.id.tv_duration);
            progressBar = itemView.findViewById(R.id.progressBar);
            // The thumbnail lives inside the PrepareView, so it is looked up there rather than on
            // the item view.
            mThumb = mPrepareView.findViewById(R.id.thumb);
            itemView.setTag(this);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
