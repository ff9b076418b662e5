/*
 * Shows the gifts defined by the parallel ManConstant arrays as a fixed list with a single
 * highlighted row. The list is built once in the constructor and never changes afterwards. getView
 * draws each row from it, and the highlight follows the index field, which setSeclection
 * overwrites.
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
import com.quarivia.dou.android.entertainment.constant.ManConstant;
import com.quarivia.dou.android.entertainment.model.Gift;

import java.util.ArrayList;
import java.util.List;

public class ManAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<Gift> gifts = new ArrayList<>();
    private int index;

    /**
     * Walks ManConstant.images and pairs each image with titles[i] and jifens[i]. The other two
     * arrays must be at least as long as images, or an ArrayIndexOutOfBoundsException is thrown.
     * The getCount result therefore always equals images.length.
     */
    public ManAdapter(Context context, int index) {
        this.index = index;
        inflater = LayoutInflater.from(context);
        for (int i = 0; i < ManConstant.images.length; i++) {
            Gift gift = new Gift(GiftType.typeOfValue(i), ManConstant.titles[i], ManConstant
                    .jifens[i], 1, ManConstant.images[i]);
            gifts.add(gift);
        }
    }

    /**
     * Changes only the stored index and triggers no redraw. The new highlight appears once the
     * list calls getView again.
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
        // Inflates no_item only when there is no view to recycle, and caches its children in a
        // ViewHolder stored as the tag.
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
        // Every field touched here is set in both branches, which keeps recycled rows consistent:
        // an unselected row undoes the selected styling.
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
