/*
 * Grid adapter that draws each Image entry's path as a center-cropped thumbnail in an
 * adapter_cell_layout cell, with no text. getCount is 0 until setDatas provides a list. Each
 * cell's holder rides on the view tag for reuse.
 */
package com.quarivia.dou.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.quarivia.dou.android.R;
import com.quarivia.dou.android.utils.Image;

import java.util.ArrayList;

public class MyPhotoxAdapter extends BaseAdapter {
    /**
     * Holds null until setDatas, which getCount reads as an empty grid.
     */
    private ArrayList<Image> mData;
    private Context mContext;
    public MyPhotoxAdapter(Context context) {
        this.mContext = context;
        this.mData = mData;
    }

    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public Object getItem(int position) {
        // Direct list access, so it fails if no list is set or the position is out of range.
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Position is used as the id, so ids are not stable across list changes.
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
            // The null parent means the root's layout_ attributes are ignored and the grid decides
            // the cell size.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_cell_layout,
                    null);
            holder.mPic = (ImageView) convertView.findViewById(R.id.item_image);
            convertView.setTag(holder);
        } else {
            // A recycled view already holds its holder, so no lookup is repeated.
            holder = (ViewHolder) convertView.getTag();
        }
        // Disk caching is off for these files. The color placeholder covers a reused cell's old
        // picture until the new one loads, and centerCrop fills the square by trimming the longer
        // side.
        Glide.with(mContext).load(mData.get(position).getPath())
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .centerCrop()
                .placeholder(R.color.color_photo)
                .into(holder.mPic);
        return convertView;
    }

    static class ViewHolder {
        private ImageView mPic;
    }
}
