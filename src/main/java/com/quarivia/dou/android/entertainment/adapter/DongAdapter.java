/*
 * Builds a fixed list of Gift items from the parallel DongConstant arrays and shows it in an
 * adapter view with one row marked as selected. The constructor fills the list once. getView
 * renders each row from that list. setSeclection moves the mark by changing the shared index that
 * getView compares with each row position.
 */
package com.quarivia.dou.android.entertainment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quarivia.dou.android.R;
import com.quarivia.dou.android.entertainment.constant.DongConstant;
import com.quarivia.dou.android.entertainment.constant.GiftType;
import com.quarivia.dou.android.entertainment.model.Gift;

import java.util.ArrayList;
import java.util.List;

public class DongAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<Gift> gifts = new ArrayList<>();
    private int index;

    /**
     * Creates one Gift for each entry of DongConstant.images, taking titles[i] and jifens[i] at
     * the same index. titles and jifens must therefore be at least as long as images, or the loop
     * throws ArrayIndexOutOfBoundsException. The type comes from GiftType.typeOfValue(i), the
     * fourth argument is always 1, and index is the row marked at first.
     */
    public DongAdapter(Context context, int index) {
        this.index = index;
        inflater = LayoutInflater.from(context);
        for (int i = 0; i < DongConstant.images.length; i++) {
            Gift gift = new Gift(GiftType.typeOfValue(i), DongConstant.titles[i], DongConstant.jifens[i], 1, DongConstant.images[i]);
            gifts.add(gift);
        }
    }

    /**
     * Only stores the position. Rows pick it up on their next getView, so the list has to be
     * redrawn before the mark moves.
     */
    public void setSeclection(int position) {
        index = position;
    }

    @Override
    public int getCount() {
        if (gifts != null) {
            return gifts.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return gifts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            view = inflater.inflate(R.layout.no_item, null);
            holder = new ViewHolder();
            holder.title = (TextView) view.findViewById(R.id.title);
            holder.image = (ImageView) view.findViewById(R.id.image);
            holder.tv_desc = (TextView) view.findViewById(R.id.tv_desc);
            holder.bg_select_state = (RelativeLayout) view.findViewById(R.id.bg_select_state);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        holder.title.setText(gifts.get(position).getTitle());
        holder.image.setImageResource(gifts.get(position).getImageId());
        holder.tv_desc.setText(gifts.get(position).getJifen());
        // Both branches set the image, the selected state and both text colors, so a recycled row
        // never keeps the styling of the row it showed before.
        if (index == position) {
            holder.image.setImageResource(R.drawable.ic_banben_yes);
            holder.bg_select_state.setSelected(true);
            holder.title.setTextColor(0xFFFFFFFF);
            holder.tv_desc.setTextColor(0xFF777777);
        } else {
            holder.image.setImageResource(R.drawable.ic_banben_no);
            holder.bg_select_state.setSelected(false);
            holder.title.setTextColor(0xFF777777);
            holder.tv_desc.setTextColor(0xFF777777);
        }
        return view;
    }

    public static class ViewHolder {
        TextView title;
        ImageView image;
        TextView tv_desc;
        RelativeLayout bg_select_state;
    }
}
