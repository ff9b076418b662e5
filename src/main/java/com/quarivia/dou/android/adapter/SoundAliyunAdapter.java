/*
 * Shows a list of ArticleList entries whose row layout holds three card variants: one for the
 * first position, one for the last, and one for every position between. Binding reveals only the
 * variant that matches the position. Two indexes kept by the caller drive the look: index colours
 * the selected row's title with R.color.nv, and made_index shows the progress bars on one row. The
 * setters only store the new value, so the caller must trigger a notify call for rows to redraw.
 * Each card's click reports the row position to the OnItemClickListener.
 */
package com.quarivia.dou.android.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.quarivia.dou.android.MyApp;
import com.quarivia.dou.android.R;
import com.quarivia.dou.android.modle.ArticleList;
import com.quarivia.dou.android.view.LabelImageView;

import java.util.ArrayList;
import java.util.List;

public class SoundAliyunAdapter  extends RecyclerView.Adapter<SoundAliyunAdapter.ViewHolder> {

    private List<ArticleList> list = new ArrayList<>();
    private Context context;
    private LayoutInflater mInflater;
    private Activity activity;
    private MyApp myApp;
    /**
     * Position whose title is coloured with R.color.nv; a value matching no position, such as -1,
     * leaves every title white.
     */
    private int index;
    /**
     * Position whose progress bars are shown; a value matching no position hides them on every
     * row.
     */
    private int made_index;
    private OnItemClickListener onItemClickListener;
    private static final String TAG = "SoundAliyunAdapter";

    /**
     * The list is kept by reference and must be non-null, since getItemCount calls size on it. The
     * context must be an Activity whose application context is a MyApp, or the casts throw.
     */
    public SoundAliyunAdapter(Context context,int index,int made_index,List<ArticleList> list) {
        this.context = context;
        this.index = index;
        this.made_index = made_index;
        this.list = list;
        this.mInflater = LayoutInflater.from(context);
        this.activity = (Activity)context;
        myApp = (MyApp) context.getApplicationContext();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener){
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Stores the highlighted position without notifying the adapter, so the caller has to request
     * a redraw, for example with notifyDataSetChanged, before the colour moves.
     */
    public void setSeclection(int index){
        this.index = index;
    }

    /**
     * Like setSeclection, this only stores the value; rows show or hide their progress bars on
     * their next bind.
     */
    public void setSeclectionMade(int made_index){
        this.made_index = made_index;
    }

    /**
     * Swaps the list reference without any notify call, so visible rows keep their old content
     * until the caller notifies the adapter.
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
        View view = mInflater.inflate(R.layout.audio_main_entry_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        Log.e(TAG, "00000000000000000000000000000000--------软键盘打开--2--9"+index);
        final ArticleList model = list.get(position);
        // The same article image is loaded into all three image views at 200 x 200 px. Which card
        // is visible depends on the position checks below, and each of them must show the picture
        // when revealed.
        RequestOptions options1 = new RequestOptions().override(200, 200);
        Glide.with(MyApp.getApplication()).load(model.getArticle_image()).apply(options1).into(holder.mItemImg);
        RequestOptions options2 = new RequestOptions().override(200, 200);
        Glide.with(MyApp.getApplication()).load(model.getArticle_image()).apply(options2).into(holder.mItemImg_0);
        RequestOptions options3 = new RequestOptions().override(200, 200);
        Glide.with(MyApp.getApplication()).load(model.getArticle_image()).apply(options3).into(holder.mItemImg_1);

        // The position 0 check comes first, so a single-item list shows only the first-card
        // variant. A two-item list shows the first card and then the last card, with no middle
        // card.
        if(position==0){
            holder.mCardView.setVisibility(View.GONE);
            holder.mCardView_0.setVisibility(View.VISIBLE);
            holder.mCardView_1.setVisibility(View.GONE);
        }else if(position==list.size()-1){
            holder.mCardView_1.setVisibility(View.VISIBLE);
            holder.mCardView.setVisibility(View.GONE);
            holder.mCardView_0.setVisibility(View.GONE);
        }else{
            holder.mCardView.setVisibility(View.VISIBLE);
            holder.mCardView_0.setVisibility(View.GONE);
            holder.mCardView_1.setVisibility(View.GONE);
        }


        // All three titles get the same text so the visible variant always has it.
        holder.mTitleTv.setText(model.getArticle_title());
        holder.mTitleTv_0.setText(model.getArticle_title());
        holder.mTitleTv_1.setText(model.getArticle_title());

        // made_index and index are checked separately, so one row can both show progress and be
        // highlighted, or the two can fall on different rows.
        if (made_index==position){
            holder.progressBar.setVisibility(View.VISIBLE);
            holder.progressBar_0.setVisibility(View.VISIBLE);
            holder.progressBar_1.setVisibility(View.VISIBLE);
        }else {
            holder.progressBar.setVisibility(View.GONE);
            holder.progressBar_0.setVisibility(View.GONE);
            holder.progressBar_1.setVisibility(View.GONE);
        }
        if(index==position){
            holder.mTitleTv.setTextColor(context.getResources().getColor(R.color.nv));
            holder.mTitleTv_0.setTextColor(context.getResources().getColor(R.color.nv));
            holder.mTitleTv_1.setTextColor(context.getResources().getColor(R.color.nv));
        }else{
            holder.mTitleTv.setTextColor(context.getResources().getColor(R.color.white));
            holder.mTitleTv_0.setTextColor(context.getResources().getColor(R.color.white));
            holder.mTitleTv_1.setTextColor(context.getResources().getColor(R.color.white));
        }
        // All three cards pass the same position captured at bind time; only the visible card can
        // receive the tap, and nothing happens when no listener is set.
        holder.mCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onItemClickListener!=null){
                    onItemClickListener.onItemClick(position);
                }
            }
        });
        holder.mCardView_0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onItemClickListener!=null){
                    onItemClickListener.onItemClick(position);
                }
            }
        });

        holder.mCardView_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onItemClickListener!=null){
                    onItemClickListener.onItemClick(position);
                }
            }
        });
    }

    /**
     * Holds the three card variants, each with its own title, image and progress bar, looked up
     * once per inflated row.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView mTitleTv;
        private TextView mTitleTv_0;
        private TextView mTitleTv_1;
        private LabelImageView mItemImg;
        private LabelImageView mItemImg_0;
        private LabelImageView mItemImg_1;
        private CardView mCardView;
        private CardView mCardView_0;
        private CardView mCardView_1;
        private ProgressBar progressBar;
        private ProgressBar progressBar_0;
        private ProgressBar progressBar_1;
        public ViewHolder(View view) {
            super(view);
            mItemImg = (LabelImageView) view.findViewById(R.id.img_item);
            mTitleTv = (TextView) view.findViewById(R.id.tv_title);
            mCardView = (CardView) view.findViewById(R.id.message_id);

            mItemImg_0 = (LabelImageView) view.findViewById(R.id.img_item_0);
            mTitleTv_0 = (TextView) view.findViewById(R.id.tv_title_0);
            mCardView_0 = (CardView) view.findViewById(R.id.message_id_0);

            mItemImg_1 = (LabelImageView) view.findViewById(R.id.img_item_1);
            mTitleTv_1 = (TextView) view.findViewById(R.id.tv_title_1);
            mCardView_1 = (CardView) view.findViewById(R.id.message_id_1);

            progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
            progressBar_0 = (ProgressBar) view.findViewById(R.id.progressBar_0);
            progressBar_1 = (ProgressBar) view.findViewById(R.id.progressBar_1);
        }
    }

    /**
     * Receives the adapter position of the tapped card.
     */
    public interface OnItemClickListener{
         void onItemClick(int pos);
    }
}
