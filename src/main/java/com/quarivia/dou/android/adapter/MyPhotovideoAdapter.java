/*
 * Grid adapter for Image entries, drawing each path as a center-cropped thumbnail with a
 * DateUtils.timeParse label from the entry's date value. The list is null and the count is 0 until
 * setDatas is called, and each getView reads whatever list was last set. Each recycled cell reuses
 * the ViewHolder stored in its tag, so each view lookup happens once per inflation.
 */
package com.quarivia.dou.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.quarivia.dou.android.R;
import com.quarivia.dou.android.utils.DateUtils;
import com.quarivia.dou.android.utils.Image;

import java.util.ArrayList;

public class MyPhotovideoAdapter extends BaseAdapter {
    /**
     * Null until setDatas, and getCount reports that as zero rows.
     */
    private ArrayList<Image> mData;
    private Context mContext;
    public MyPhotovideoAdapter(Context context) {
        this.mContext = context;
        this.mData = mData;
    }

    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public Object getItem(int position) {
        // Reads the list directly, so calling it before setDatas or with a bad position throws.
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is the id, so the ids shift when the list changes.
        return position;
    }

    public ArrayList<Image> getDatas() {
        return mData;
    }

    public void setDatas(ArrayList<Image> data) {
        mData = data;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflating with a null parent drops the root's layout_ attributes, and the grid sizes
            // the cell.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.picture_video_grid_item,
                    null);
            holder.mPic = (ImageView) convertView.findViewById(R.id.item_image);
            holder.tv_duration = (TextView) convertView.findViewById(R.id.tv_duration);
            convertView.setTag(holder);
        } else {
            // This branch reuses the holder attached when the view was first built.
            holder = (ViewHolder) convertView.getTag();
        }
        Image image = mData.get(position);

        // NONE disk caching keeps the files out of Glide's disk cache, and the colored placeholder
        // hides the stale image of a reused cell while loading.
        Glide.with(mContext).load(mData.get(position).getPath())
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .centerCrop()
                .placeholder(R.color.color_photo)
                .into(holder.mPic);
        // The date value, formatted by DateUtils.timeParse, is the text of the duration label.
        holder.tv_duration.setText(DateUtils.timeParse(image.getDate()));
        return convertView;
    }

    static class ViewHolder {
        private ImageView mPic;
        private TextView tv_duration;
    }
}
