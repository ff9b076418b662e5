/*
 * Binds a list of ArticleList entries into RecyclerView rows inflated from audio_main_made_item,
 * each showing a cover image and a title. Two pieces of selection state decide how a row looks.
 * The string index colors the title of any row whose article_link matches it. The int made_index
 * shows the progress bar on one row by position. Row clicks are passed to the registered
 * OnItemClickListener with the row position, and the setters only store new values, so the owner
 * must make the RecyclerView rebind rows before changes show.
 */
package com.quarivia.dou.android.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.quarivia.dou.android.MyApp;
import com.quarivia.dou.android.R;
import com.quarivia.dou.android.modle.ArticleList;
import com.quarivia.dou.android.view.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

public class SoundMadeAdapter extends RecyclerView.Adapter<SoundMadeAdapter.ViewHolder> {

    private static final String TAG = SoundMadeAdapter.class.getSimpleName();
    /**
     * Replaced by the constructor and setList, so it must not be null: getItemCount and
     * onBindViewHolder read it directly.
     */
    private List<ArticleList> list = new ArrayList<>();
    private LayoutInflater mInflater;
    private Context context;
    /**
     * Holds a link string that is compared with each item's article_link, not a position; it must
     * be non-null because onBindViewHolder calls equals on it.
     */
    private String index;
    /**
     * Position whose row shows its progress bar; any value outside 0 to size minus 1, such as -1,
     * leaves every bar hidden.
     */
    private int made_index;
    private Activity activity;
    private MyApp myApp;


    /**
     * The context must be an Activity and its application must be MyApp, otherwise the casts below
     * throw ClassCastException.
     */
    public SoundMadeAdapter(Context context, String index, int made_index, List<ArticleList> list) {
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
     * Stays null until set, and while null, row clicks do nothing.
     */
    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(SoundMadeAdapter.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * 设置当前选中项
     *
     * @param str 选中项
     */
    public void setSeclection(String str) {
        index = str;
    }

    /**
     * Like setSeclection, this only stores the value; rows already on screen keep their old
     * progress bar state until they are bound again.
     */
    public void setSeclectionMade(int str) {
        made_index = str;
    }

    /**
     * Swaps the list reference without copying it or notifying the RecyclerView, so the caller
     * must trigger the refresh.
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
        View view = mInflater.inflate(R.layout.audio_main_made_item, parent, false);
        SoundMadeAdapter.ViewHolder vh = new SoundMadeAdapter.ViewHolder(view);
        return vh;
    }


    @Override
    public void onBindViewHolder(@NonNull final SoundMadeAdapter.ViewHolder holder, final int position) {
        Log.e(TAG, "00000000000000000000000000000000--------软键盘打开--2--9" + index);
        ArticleList info = list.get(position);
        // Uses the application-scoped Glide request manager, so the load is not tied to the
        // activity lifecycle, and decodes at 200 by 200 pixels.
        Glide.with(MyApp.getApplication()).load(info.getArticle_image()).override(200, 200).into(holder.mItemImg);
        holder.mTitleTv.setText(info.getArticle_title());
        // Both branches set visibility because holders are recycled, and a row once shown with the
        // bar would otherwise keep it. With made_index 2, only the row at position 2 shows the
        // bar.
        if (made_index == position) {
            holder.progressBar.setVisibility(View.VISIBLE);
        } else {
            holder.progressBar.setVisibility(View.GONE);
        }
        // Matching is by link, so every row sharing the same article_link is highlighted; the else
        // branch resets the color a recycled holder may carry.
        if (index.equals(info.article_link)) {
            holder.mTitleTv.setTextColor(context.getResources().getColor(R.color.nv));
        } else {
            holder.mTitleTv.setTextColor(context.getResources().getColor(R.color.c9));
        }
        // A new listener is attached on every bind, and the position it reports is the one
        // captured at that bind.
        holder.mCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(position);
                }
            }
        });

    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private RoundedImageView mItemImg;
        private TextView mTitleTv;
        private LinearLayout mCardView;
        private ProgressBar progressBar;

        public ViewHolder(View itemView) {
            super(itemView);
            mItemImg = itemView.findViewById(R.id.img_item);
            mTitleTv = (TextView) itemView.findViewById(R.id.tv_title);
            mCardView = itemView.findViewById(R.id.message_id);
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
