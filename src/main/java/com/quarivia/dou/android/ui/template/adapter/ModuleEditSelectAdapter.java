/*
 * Shows a caller-owned clip list as a strip of thumbnails, with one current index that drives both
 * the selected frame and the optional mark. setCurrentIndex only stores the index and does not
 * refresh any row, so the caller must notify the affected rows afterwards.
 * setSelectImageVisibility and replaceData each refresh a single row. Taps go to the listener with
 * the position the row has at the moment of the tap.
 */
package com.quarivia.dou.android.ui.template.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.quarivia.dou.android.R;
import com.quarivia.dou.android.ui.common.bean.MediaData;

import java.util.List;

/**
 * The strip of a filled template's clips on its edit screen: the picture of each, a frame on the
 * clip that plays or was tapped, and (when asked) a mark on it. A tap reports the clip's position.
 */
public class ModuleEditSelectAdapter extends RecyclerView.Adapter<ModuleEditSelectAdapter.ViewHolder> {
    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    private final Context mContext;
    private final List<MediaData> mList;
    /**
     * Starts at 0. Only the row at this index is drawn selected and can carry the mark.
     */
    private int mCurrentIndex;
    private boolean mSelectImageVisible;
    private OnItemClickListener mListener;

    public ModuleEditSelectAdapter(Context context, List<MediaData> list) {
        mContext = context;
        mList = list;
    }

    public int getCurrentIndex() {
        return mCurrentIndex;
    }

    /**
     * No notify happens here, so both the previously current row and the new one keep their old
     * look until they are rebound.
     */
    public void setCurrentIndex(int index) {
        mCurrentIndex = index;
    }

    public void setSelectImageVisibility(boolean visible) {
        mSelectImageVisible = visible;
        // Only the row at the current index is rebound to show or hide the mark.
        notifyItemChanged(mCurrentIndex);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    /** Puts a new clip in the place of the one at position. */
    public void replaceData(MediaData mediaData, int position) {
        // Positions outside the list, such as -1 or size(), are silently ignored. The replacement
        // is written into the caller's own list.
        if (position >= 0 && position < mList.size()) {
            mList.set(position, mediaData);
            notifyItemChanged(position);
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.adapter_module_edit_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Glide.with(mContext).load(mList.get(position).getPath()).centerCrop().into(holder.image);
        // The frame comes from the row's selected state, which is true only on the current index.
        holder.itemView.setSelected(position == mCurrentIndex);
        // The mark needs both the visibility flag and the current index. GONE keeps the mark from
        // lingering on a recycled row.
        holder.select.setVisibility(mSelectImageVisible && position == mCurrentIndex ? View.VISIBLE : View.GONE);
        holder.itemView.setOnClickListener(v -> {
            if (mListener != null) {
                // The position is read at tap time rather than captured at bind time, so it stays
                // correct after rows shift. It can be NO_POSITION (-1) while a row is being
                // removed.
                mListener.onItemClick(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final View select;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.iv_image);
            select = itemView.findViewById(R.id.bg_select_state);
        }
    }
}
