/*
 * Extends the single-layout adapter so that each bound row forwards its taps, long presses and
 * touches to the one listener given by setOnItemClickListener. Each bind runs the base convert
 * first, then sets three new listeners on the row's item view. Those listeners read the holder's
 * adapter position and view type when the event fires, not the position passed to the bind, so a
 * row that has moved since reports where it is now. That position can be RecyclerView.NO_POSITION
 * while the row is being removed.
 */
package com.quarivia.dou.android.ui.common.adapter.comment;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * A list adapter of one item layout whose items report taps, long presses and touches to an
 * OnItemClickListener (with the item's view, holder, position and view type).
 */
public abstract class RMCommandAdapter<T> extends RCommandAdapter<T> {
    public interface OnItemClickListener {
        void onItemClick(View view, RecyclerView.ViewHolder holder, int position, int viewType);

        boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position, int viewType);

        void onItemTouch(View view, RecyclerView.ViewHolder holder, int position, int viewType);
    }

    private OnItemClickListener mListener;

    public RMCommandAdapter(Context context, List<T> list, int layoutId) {
        super(context, list, layoutId);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull RViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        holder.itemView.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onItemClick(v, holder, holder.getAdapterPosition(), holder.getItemViewType());
            }
        });
        // The long press counts as handled only when a listener is set and it returns true;
        // otherwise the view system treats it as not consumed.
        holder.itemView.setOnLongClickListener(v -> mListener != null
                && mListener.onItemLongClick(v, holder, holder.getAdapterPosition(), holder.getItemViewType()));
        // Returning false leaves each touch event unconsumed, so the click and long-click
        // listeners above still get the gesture, and onItemTouch runs for every event of it (down,
        // moves, up).
        holder.itemView.setOnTouchListener((v, event) -> {
            if (mListener != null) {
                mListener.onItemTouch(v, holder, holder.getAdapterPosition(), holder.getItemViewType());
            }
            return false;
        });
    }
}
