/*
 * Shows up to 11 images from a list of Glide-loadable sources. Tapping an image opens
 * ImagePagerActivity at that position with a separate full URL array, unless the starts value is
 * "16". setList replaces the data and refreshes the list in one call.
 */
package com.quarivia.dou.android.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.quarivia.dou.android.MyApp;
import com.quarivia.dou.android.R;
import com.quarivia.dou.android.ui.news.ImagePagerActivity;

import java.util.ArrayList;
import java.util.List;

public class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.ViewHolder> {

    private List imageUrls = new ArrayList<>();
    private String[] urls;
    private String starts;
    private Context context;
    private Activity activity;
    private LayoutInflater mInflater;

    public ImageAdapter(Context context) {
        this.context = context;
        mInflater = LayoutInflater.from(context);
        activity = (Activity) context;
    }

    public void setList(List<?> imageUrls,String[] urls,String starts) {
        this.imageUrls.clear();
        this.imageUrls.addAll(imageUrls);
        // The shown list is a new copy of at most the first 11 entries: 15 sources give 11 rows
        // and 3 give 3. urls is kept whole, so the pager can still reach images past the eleventh.
        this.imageUrls = new ArrayList<>(imageUrls.subList(0, Math.min(11, imageUrls.size())));
        this.urls = urls;
        this.starts = starts;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return imageUrls.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = mInflater.inflate(R.layout.audio_main_image_item, viewGroup, false);
        return new ViewHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        Object media = imageUrls.get(position);
        holder.mPrepareView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Each entry is handed to Glide as is, so any model Glide accepts works; a failed load
        // shows icon_seban.
        Glide.with(MyApp.getContext())
                .load(media)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.color_20_100_8_bg)
                .error(R.drawable.icon_seban)
                .into(holder.mPrepareView);
        holder.mPrepareView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // starts must be set by setList before any tap, or equals throws
                // NullPointerException; the value "16" turns the preview off.
                if (starts.equals("16")) {
                    return;
                }
                //图片预览界面
                Intent intent = new Intent(context, ImagePagerActivity.class);
                // position indexes into urls, so the image list and urls must share the same
                // order.
                intent.putExtra("image_urls", urls);
                intent.putExtra("image_index", position);
                context.startActivity(intent);
            }
        });

    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView mPrepareView;

        public ViewHolder(View itemView) {
            super(itemView);
            mPrepareView = itemView.findViewById(R.id.prepare_view);
            itemView.setTag(this);
        }
    }
}
