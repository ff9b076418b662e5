/*
 * Presents the NoConstant gift set as a fixed list in which exactly one position, held in index,
 * is drawn as selected. The constructor fills the Gift list from the parallel constant arrays
 * once. getView inflates or reuses a no_item row, binds the gift's data, and applies either the
 * selected or the unselected style.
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
import com.quarivia.dou.android.entertainment.constant.GiftType;
import com.quarivia.dou.android.entertainment.constant.NoConstant;
import com.quarivia.dou.android.entertainment.model.Gift;

import java.util.ArrayList;
import java.util.List;

public class NoAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<Gift> gifts = new ArrayList<>();
    private int index;

    /**
     * Iterates over NoConstant.images and reads titles[i] and jifens[i] for each index, so both
     * arrays need at least images.length entries. Every Gift gets the type from
     * GiftType.typeOfValue(i) and a fourth argument of 1.
     */
    public NoAdapter(Context context, int index) {
        this.index = index;
        inflater = LayoutInflater.from(context);
        for (int i = 0; i < NoConstant.images.length; i++) {
            Gift gift = new Gift(GiftType.typeOfValue(i), NoConstant.titles[i], NoConstant.jifens[i], 1, NoConstant.images[i]);
            gifts.add(gift);
        }
    }

    /**
     * Does not refresh the list. The caller must have it redraw for the new selection to show.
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
        // On first use a row is inflated and its child views are cached in the tag. Later calls
        // reuse that holder instead of searching again.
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
        // Both branches reset every styled field, so a row reused from a selected position does
        // not stay highlighted.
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
