package com.quarivia.dou.android.ui.common.adapter.comment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * A list adapter of one item layout: each item is bound by convert(holder, item, position, index),
 * where position is the place in the list shown and index the place in the data.
 */
public abstract class RCommandAdapter<T> extends RecyclerView.Adapter<RViewHolder> {
    protected final Context mContext;
    protected final List<T> mList;
    private final int mLayoutId;

    public RCommandAdapter(Context context, List<T> list, int layoutId) {
        mContext = context;
        mList = list;
        mLayoutId = layoutId;
    }

    @NonNull
    @Override
    public RViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RViewHolder(LayoutInflater.from(mContext).inflate(mLayoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RViewHolder holder, int position) {
        convert(holder, mList.get(position), position, position);
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    protected abstract void convert(RViewHolder holder, T item, int position, int index);
}
