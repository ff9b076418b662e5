/*
 * Shows the VideoConstant gifts as a fixed list in which positions 1 and 2 carry a corner label
 * and one row, held in index, is styled as selected. The constructor fills the Gift list once from
 * the parallel constant arrays. getView binds each row, configures the LabelRelativeLayout for the
 * labelled positions, and applies the selected or unselected style. setSeclection moves the
 * selection.
 */
package com.quarivia.dou.android.entertainment.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quarivia.dou.android.MyApp;
import com.quarivia.dou.android.R;
import com.quarivia.dou.android.entertainment.constant.GiftType;
import com.quarivia.dou.android.entertainment.constant.VideoConstant;
import com.quarivia.dou.android.entertainment.model.Gift;
import com.quarivia.dou.android.view.LabelRelativeLayout;

import java.util.ArrayList;
import java.util.List;

public class VideoAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<Gift> gifts = new ArrayList<>();
    private int index;

    /**
     * Creates one Gift for each VideoConstant.images entry, with titles[i] and jifens[i] at the
     * same index. Those arrays must be at least as long as images.
     */
    public VideoAdapter(Context context, int index) {
        this.index = index;
        inflater = LayoutInflater.from(context);
        for (int i = 0; i < VideoConstant.images.length; i++) {
            Gift gift = new Gift(GiftType.typeOfValue(i), VideoConstant.titles[i], VideoConstant.jifens[i], 1, VideoConstant.images[i]);
            gifts.add(gift);
        }
    }

    /**
     * Stores the position without refreshing. The selected style appears on the next getView.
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
            // Inflates no_vip_item, whose bg_select_state is a LabelRelativeLayout so the label
            // setters below can be called on it.
            view = inflater.inflate(R.layout.no_vip_item, null);
            holder = new ViewHolder();
            holder.title = (TextView) view.findViewById(R.id.title);
            holder.image = (ImageView) view.findViewById(R.id.image);
            holder.tv_desc = (TextView) view.findViewById(R.id.tv_desc);
            holder.bg_select_state = (LabelRelativeLayout) view.findViewById(R.id.bg_select_state);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        holder.title.setText(gifts.get(position).getTitle());
        holder.image.setImageResource(gifts.get(position).getImageId());
        holder.tv_desc.setText(gifts.get(position).getJifen());
        // Position 1 is labelled "VIP" and position 2 "SVIP". Both use the same height, distance,
        // orientation, size, style and background color, and only the text differs. Other
        // positions get no label calls here.
        if (position == 1) {
            holder.bg_select_state.setLabelHeight(16);
            holder.bg_select_state.setLabelDistance(14);
            holder.bg_select_state.setLabelOrientation(2);
            holder.bg_select_state.setLabelText("VIP");
            // Reads the dp_6 dimension through the application's resources, converted to whole
            // pixels for the label text.
            holder.bg_select_state.setLabelTextSize(MyApp.getApplication().getResources().getDimensionPixelSize(R.dimen.dp_6));
            holder.bg_select_state.setLabelTextStyle(Typeface.BOLD);

            holder.bg_select_state.setLabelBackgroundColor(Color.parseColor("#FE3799"));
        } else if (position == 2) {
            holder.bg_select_state.setLabelHeight(16);
            holder.bg_select_state.setLabelDistance(14);
            holder.bg_select_state.setLabelOrientation(2);
            holder.bg_select_state.setLabelText("SVIP");
            holder.bg_select_state.setLabelTextSize(MyApp.getApplication().getResources().getDimensionPixelSize(R.dimen.dp_6));
            holder.bg_select_state.setLabelTextStyle(Typeface.BOLD);

            holder.bg_select_state.setLabelBackgroundColor(Color.parseColor("#FE3799"));
        }


        // Unlike the other gift adapters, the selected row here also turns the description text to
        // the selected color. Both branches set all the styled fields.
        if (index == position) {
            holder.image.setImageResource(R.drawable.ic_banben_yes);
            holder.bg_select_state.setSelected(true);
            holder.title.setTextColor(0xFFFFFFFF);
            holder.tv_desc.setTextColor(0xFFFFFFFF);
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
        LabelRelativeLayout bg_select_state;
    }
}
