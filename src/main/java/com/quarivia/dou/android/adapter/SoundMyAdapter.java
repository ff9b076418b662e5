/*
 * Binds ArticleList entries into rows inflated from listview_chat_user_item, each with a labeled
 * cover image and a title. Both display markers here are positions. index colors the title of one
 * row, made_index shows the progress bar on one row, and they may point at the same row or
 * different ones. Row clicks go to the registered OnItemClickListener with the row position, and
 * the setters only store values, so the owner must make the RecyclerView rebind rows for changes
 * to appear.
 */
package com.quarivia.dou.android.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.quarivia.dou.android.MyApp;
import com.quarivia.dou.android.R;
import com.quarivia.dou.android.modle.ArticleList;
import com.quarivia.dou.android.view.LabelImageView;

import java.util.ArrayList;
import java.util.List;

public class SoundMyAdapter extends RecyclerView.Adapter<SoundMyAdapter.ViewHolder> {

    private static final String TAG = SoundMyAdapter.class.getSimpleName();
    /**
     * Replaced by the constructor and setList; it must not be null because getItemCount and
     * onBindViewHolder read it directly.
     */
    private List<ArticleList> list = new ArrayList<>();
    private LayoutInflater mInflater;
    private Context context;
    /**
     * Position whose title is highlighted; -1 or any value past the last row highlights none.
     */
    private int index;
    private int made_index;
    private Activity activity;
    private MyApp myApp;

    /**
     * The context must be an Activity and its application must be MyApp, or the casts below throw
     * ClassCastException.
     */
    public SoundMyAdapter(Context context, int index, int made_index, List<ArticleList> list) {
        super();
        this.context = context;
        this.index = index;
        this.made_index = made_index;
        this.list = list;
        mInflater = LayoutInflater.from(context);
        activity = (Activity) context;
        myApp = (MyApp) context.getApplicationContext();
    }

    /**
     * While null, row clicks are ignored.
     */
    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(SoundMyAdapter.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * 设置当前选中项
     *
     * @param str 选中项
     */
    public void setSeclection(int str) {
        index = str;
    }

    public void setSeclectionMade(int str) {
        made_index = str;
    }

    /**
     * Stores the new reference as is, without copying or notifying, so a refresh must follow.
     */
    public void setList(List<ArticleList> list) {
        this.list = list;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.listview_chat_user_item, parent, false);
        SoundMyAdapter.ViewHolder vh = new SoundMyAdapter.ViewHolder(view);
        return vh;
    }


    @Override
    public void onBindViewHolder(@NonNull final SoundMyAdapter.ViewHolder holder, final int position) {

        ArticleList info = list.get(position);

        // Application-scoped Glide load decoded at 100 by 100 pixels, independent of the activity
        // lifecycle.
        Glide.with(MyApp.getApplication()).load(info.getArticle_image()).override(100, 100).into(holder.mItemImg);
        holder.mTitleTv.setText(info.getArticle_title());
        // Both branches are needed because recycled holders keep their last color. With index 0
        // and made_index 3, row 0 gets the nv color and row 3 shows the bar.
        if (index == position) {
            holder.mTitleTv.setTextColor(context.getResources().getColor(R.color.nv));
        } else {
            holder.mTitleTv.setTextColor(context.getResources().getColor(R.color.c9));
        }
        // Visibility is reset to GONE for every other row so a recycled holder does not keep a bar
        // from an earlier position.
        if (made_index == position) {
            holder.progressBar.setVisibility(View.VISIBLE);
        } else {
            holder.progressBar.setVisibility(View.GONE);
        }
        // Reports the position captured when this row was bound; a fresh listener replaces the old
        // one on each bind.
        holder.mCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(position);
                }
            }
        });

    }

    /**
     * Looks the views up once per holder, so each bind only sets their contents.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private LabelImageView mItemImg;
        private TextView mTitleTv;
        private CardView mCardView;
        private ProgressBar progressBar;

        public ViewHolder(View itemView) {
            super(itemView);
            mCardView = itemView.findViewById(R.id.message_id);
            mItemImg = itemView.findViewById(R.id.img_item);
            mTitleTv = (TextView) itemView.findViewById(R.id.tv_title);
            progressBar = itemView.findViewById(R.id.progressBar);
        }
    }


    /**
     * 这个是item的点击事件所用接口.
     */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
