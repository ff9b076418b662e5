/*
 * Grid adapter for Image entries. Each cell shows the entry's path as a center-cropped thumbnail
 * and a duration label made by DateUtils.timeParse from the entry's date value. getCount returns 0
 * until setDatas supplies a list, and getView then reads that same list reference. Cells are
 * recycled through a ViewHolder kept as the convertView tag.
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

public class MyPhotovFaceAdapter extends BaseAdapter {
    /**
     * Stays null until setDatas is called, and getCount treats null as empty.
     */
    private ArrayList<Image> mData;
    private Context mContext;
    public MyPhotovFaceAdapter(Context context) {
        this.mContext = context;
        this.mData = mData;
    }

    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public Object getItem(int position) {
        // Indexes the list directly, so it needs a set list and a valid position.
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids aren't stable across changes to the list.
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
            // With a null parent the root's layout_ attributes aren't applied, so the cell takes
            // the size the grid gives it.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.picture_video_grid_item,
                    null);
            holder.mPic = (ImageView) convertView.findViewById(R.id.item_image);
            holder.tv_duration = (TextView) convertView.findViewById(R.id.tv_duration);
            convertView.setTag(holder);
        } else {
            // A recycled cell carries the holder that was stored when it was first inflated.
            holder = (ViewHolder) convertView.getTag();
        }
        Image image = mData.get(position);
        // DiskCacheStrategy.NONE keeps the loaded files out of Glide's disk cache. The color
        // placeholder shows until the crop loads, replacing the previous cell's picture.
        Glide.with(mContext).load(mData.get(position).getPath())
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .centerCrop()
                .placeholder(R.color.color_photo)
                .into(holder.mPic);
        // The label is built from getDate passed through DateUtils.timeParse.
        holder.tv_duration.setText(DateUtils.timeParse(image.getDate()));
        return convertView;
    }

    static class ViewHolder {
        private ImageView mPic;
        private TextView tv_duration;
    }
}
