/*
 * Shows face images in an AdapterView with one ImageView per cell. Each cell loads the face image
 * URL with Glide, skipping the disk cache, center-cropped at 200×200 with a color placeholder.
 * Views are recycled through a ViewHolder stored as the view's tag. Data is supplied through
 * setDatas, and a null list counts as empty.
 */
package com.quarivia.dou.android.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.quarivia.dou.android.MyApp;
import com.quarivia.dou.android.R;
import com.quarivia.dou.android.modle.MyFaceList;

import java.util.ArrayList;

/**
 * 我的脸型适配器
 */
public class MyFaceAdapter extends BaseAdapter {
    private Context context;
    private Activity activity;
    private LayoutInflater inflater;
    private ArrayList<MyFaceList> datas;

    public MyFaceAdapter(Context context, String s) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        // The cast throws ClassCastException unless the context is an Activity.
        activity = (Activity)context;
    }

    @Override
    public int getCount() {
        // Returning 0 for a null list lets the adapter be attached before setDatas is called.
        if (datas == null) {
            return 0;
        }
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is just the position, so ids are not stable across data changes.
        return position;
    }

    public ArrayList<MyFaceList> getDatas() {
        return datas;
    }

    public void setDatas(ArrayList<MyFaceList> datas) {
        // Only stores the list and sends no notification, so the caller must call
        // notifyDataSetChanged.
        this.datas = datas;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Inflated with a null parent, so the root's layout params from XML are not applied. A
            // new holder is made only on first use and stored as the tag for recycling.
            convertView = inflater.inflate(R.layout.adapter_cell_layout, null);
            holder = new ViewHolder();
            holder.item_image = (ImageView)convertView.findViewById(R.id.item_image);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }
        final MyFaceList face = datas.get(position);
        // 不对Url图片进行缓存
        Glide.with(MyApp.getContext())
                .load(face.getFace_image())
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .centerCrop()
                .placeholder(R.color.color_photo)
                .override(200,200)
                .into(holder.item_image);
        return convertView;
    }


    class ViewHolder {
        ImageView item_image;                                       //封面图
    }

}
