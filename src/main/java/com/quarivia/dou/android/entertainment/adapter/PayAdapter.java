/*
 * Lists the PayConstant entries as rows of title and image, where only the row at index shows its
 * selection indicator. The constructor builds the Gift list once from the parallel constant
 * arrays. getView binds each row and toggles the indicator's selected state, and setSeclection
 * changes which position that is.
 */
package com.quarivia.dou.android.entertainment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quarivia.dou.android.R;
import com.quarivia.dou.android.entertainment.constant.GiftType;
import com.quarivia.dou.android.entertainment.constant.PayConstant;
import com.quarivia.dou.android.entertainment.model.Gift;

import java.util.ArrayList;
import java.util.List;

public class PayAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<Gift> gifts = new ArrayList<>();
    private int index;
    private Context context;

    /**
     * Reads titles[i] and jifens[i] for every index of PayConstant.images, so those arrays must be
     * at least as long as images.
     */
    public PayAdapter(Context context, int index) {
        this.index = index;
        this.context = context;
        inflater = LayoutInflater.from(context);
        for (int i = 0; i < PayConstant.images.length; i++) {
            Gift gift = new Gift(GiftType.typeOfValue(i), PayConstant.titles[i], PayConstant
                    .jifens[i], 1, PayConstant.images[i]);
            gifts.add(gift);
        }
    }

    /**
     * Only updates the index. The indicator moves when the list next calls getView.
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
        // Inflates pay_item when no view is supplied and keeps its children in a ViewHolder tag
        // for later reuse.
        if (view == null) {
            view = inflater.inflate(R.layout.pay_item, null);
            holder = new ViewHolder();
            holder.title = (TextView) view.findViewById(R.id.title);
            holder.image = (ImageView) view.findViewById(R.id.image);
            holder.iv_gift_select_state = (ImageView) view.findViewById(R.id.iv_gift_select_state);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        holder.title.setText(gifts.get(position).getTitle());
        holder.image.setImageResource(gifts.get(position).getImageId());
        // Only the indicator's selected flag changes with the selection, and it is set in both
        // branches so recycled rows are reset.
        if (index == position) {
            holder.iv_gift_select_state.setSelected(true);
        } else {
            holder.iv_gift_select_state.setSelected(false);
        }
        return view;
    }

    public static class ViewHolder {
        TextView title;
        ImageView image;
        ImageView iv_gift_select_state;
    }
}
