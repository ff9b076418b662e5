/*
 * Shows the template's slot list as numbered tiles with their lengths. It reads the slot to be
 * filled next from the ModuleSelectManager singleton on every bind. The adapter handles no taps
 * and refreshes nothing by itself, so after a pick or a change of the current slot the caller must
 * notify the adapter for the tiles to update.
 */
package com.quarivia.dou.android.ui.template.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.quarivia.dou.android.R;
import com.quarivia.dou.android.ui.template.bean.MaterialData;
import com.quarivia.dou.android.ui.template.utils.ModuleSelectManager;

import java.util.List;
import java.util.Locale;

/**
 * The strip of a template's slots on the pick screen: each with its number and length, the
 * picture of its pick once it holds one, and a frame on the slot that the next pick fills.
 */
public class QuariviaModulePickSelectAdapter extends RecyclerView.Adapter<QuariviaModulePickSelectAdapter.ViewHolder> {
    private final Context mContext;
    private final List<MaterialData> mList;

    public QuariviaModulePickSelectAdapter(Context context, List<MaterialData> list) {
        mContext = context;
        mList = list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.adapter_module_pick_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        MaterialData item = mList.get(position);
        // A slot is empty while its path is null or "" (a new MaterialData starts with "").
        boolean filled = item.getPath() != null && !item.getPath().isEmpty();
        // Numbers are shown 1-based, so position 0 shows "1".
        holder.index.setText(String.valueOf(position + 1));
        // Milliseconds are shown as seconds with one decimal, e.g. 2500 becomes "2.5s".
        // Locale.ROOT keeps the decimal point a dot on every device.
        holder.duration.setText(String.format(Locale.ROOT, "%.1fs", item.getValidDuration() / 1000f));
        // Hiding the image of an empty slot stops a recycled tile from showing the previous slot's
        // picture, since no load happens for empty slots. INVISIBLE keeps the tile's size.
        holder.image.setVisibility(filled ? View.VISIBLE : View.INVISIBLE);
        if (filled) {
            Glide.with(mContext).load(item.getPath()).centerCrop().into(holder.image);
        }
        // The current slot is read only at bind time, so a change shows only on tiles that are
        // rebound.
        holder.itemView.setSelected(ModuleSelectManager.getInstance().getCurrentIndex() == position);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView index;
        final TextView duration;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.iv_image);
            index = itemView.findViewById(R.id.tv_count);
            duration = itemView.findViewById(R.id.tv_duration);
        }
    }
}
