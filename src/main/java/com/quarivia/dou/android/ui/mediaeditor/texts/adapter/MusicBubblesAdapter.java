/*
 * Lays out a list of materials as grid cells, with one optional header view that takes grid
 * position 0 and moves every item down by one. Binding fills the name, the preview image and the
 * highlight, then calls a hook for subclasses. A tap goes through onItemClick, which subclasses
 * can override to decide whether the listener hears of it. The selected position and every
 * reported position count the header, while the data position indexes the list.
 */
package com.quarivia.dou.android.ui.mediaeditor.texts.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.quarivia.dou.android.R;
import com.quarivia.dou.android.ui.common.adapter.comment.RViewHolder;
import com.quarivia.dou.android.ui.common.bean.CloudMaterialBean;

import java.util.List;

/**
 * A grid of choices (moods, genres, voices, references of the song panels) behind an optional header
 * cell (the "none" choice). Positions are those of the grid, the header first; the selected position
 * is the highlighted cell (-1 none). A tap on an item reports its grid position and its place in the
 * data. Item layout: item_image (preview), item_name, item_select_view (the highlight).
 */
public class MusicBubblesAdapter extends RecyclerView.Adapter<RViewHolder> {
    public interface ItemClickListener {
        void onItemClickListener(int position, int dataPosition);
    }

    /**
     * Items use view type 0, so 1 marks the header.
     */
    private static final int TYPE_HEADER = 1;
    protected final Context mContext;
    protected final List<CloudMaterialBean> mList;
    private final int mLayoutId;
    /**
     * A single view instance that is reused and never inflated. Null means the grid has no header.
     */
    private View headerView;
    /**
     * A grid position, counting the header, that is compared directly against each bound position.
     */
    private int selectPosition = -1;
    private ItemClickListener itemClickListener;

    public MusicBubblesAdapter(Context context, List<CloudMaterialBean> list, int layoutId) {
        mContext = context;
        mList = list;
        mLayoutId = layoutId;
    }

    /**
     * Replaces any earlier header. A full refresh is needed because every item's position shifts
     * by one.
     */
    public void addHeaderView(View view) {
        headerView = view;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        itemClickListener = listener;
    }

    public int getSelectPosition() {
        return selectPosition;
    }

    public void setSelectPosition(int position) {
        // Only stores the position. The highlight moves when the cells are bound again.
        selectPosition = position;
    }

    /** The number of materials, without the header. */
    public int getOriginalItemCount() {
        return mList.size();
    }

    private int headerCount() {
        return headerView == null ? 0 : 1;
    }

    @Override
    public int getItemCount() {
        // For example, 10 materials with a header give 11 cells, and without a header they give
        // 10.
        return mList.size() + headerCount();
    }

    @Override
    public int getItemViewType(int position) {
        return position < headerCount() ? TYPE_HEADER : 0;
    }

    @NonNull
    @Override
    public RViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            // The header could still be attached to an earlier parent, and a view that has a
            // parent cannot be added to another. It is detached first so the RecyclerView can take
            // it.
            if (headerView.getParent() instanceof ViewGroup) {
                ((ViewGroup) headerView.getParent()).removeView(headerView);
            }
            return new RViewHolder(headerView);
        }
        return new RViewHolder(LayoutInflater.from(mContext).inflate(mLayoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_HEADER) {
            // The header comes from the caller already filled, so there is nothing to bind.
            return;
        }
        // With a header, grid position 3 becomes data position 2. Without one, the two positions
        // are equal.
        int dataPosition = position - headerCount();
        CloudMaterialBean bean = mList.get(dataPosition);
        TextView name = holder.getView(R.id.item_name);
        if (name != null) {
            name.setText(bean.getName());
        }
        ImageView image = holder.getView(R.id.item_image);
        if (image != null && !TextUtils.isEmpty(bean.getPreviewUrl())) {
            Glide.with(mContext).load(bean.getPreviewUrl()).into(image);
        } else if (image != null) {
            // A recycled cell would otherwise keep the previous item's picture, or receive a load
            // that is still pending for it.
            Glide.with(mContext).clear(image);
            image.setImageDrawable(null);
        }
        View select = holder.getView(R.id.item_select_view);
        if (select != null) {
            // INVISIBLE keeps the highlight's space, so cells do not change size when the
            // selection moves.
            select.setVisibility(position == selectPosition ? View.VISIBLE : View.INVISIBLE);
        }
        bind(holder, bean, position, dataPosition);
        // The positions are taken at bind time. They stay correct only until the list changes, and
        // then the next bind refreshes them.
        holder.itemView.setOnClickListener(v -> onItemClick(bean, position, dataPosition));
    }

    /** More for a subclass to show of an item. */
    protected void bind(RViewHolder holder, CloudMaterialBean bean, int position, int dataPosition) {
    }

    protected void onItemClick(CloudMaterialBean bean, int position, int dataPosition) {
        if (itemClickListener != null) {
            itemClickListener.onItemClickListener(position, dataPosition);
        }
    }
}
