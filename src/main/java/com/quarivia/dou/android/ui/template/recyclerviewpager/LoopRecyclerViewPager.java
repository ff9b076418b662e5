package com.quarivia.dou.android.ui.template.recyclerviewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * A RecyclerViewPager whose pages go round. It shows the adapter it is given as an endless run of
 * that adapter's items, starting in the middle of the run on item 0, so pages come back either
 * way. Positions that it reports are positions in the run; transformToActualPosition turns them
 * into indexes of the given adapter. Changes that the given adapter notifies reach the run.
 */
public class LoopRecyclerViewPager extends RecyclerViewPager {
    private static final int RUN = Integer.MAX_VALUE;
    private static final int MIDDLE = RUN / 2;

    private Adapter<ViewHolder> actual;
    private AdapterDataObserver observer;

    public LoopRecyclerViewPager(Context context) {
        super(context);
    }

    public LoopRecyclerViewPager(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void setAdapter(@Nullable Adapter adapter) {
        if (observer != null) {
            actual.unregisterAdapterDataObserver(observer);
            observer = null;
        }
        actual = adapter;
        if (actual == null) {
            super.setAdapter(null);
            return;
        }
        final LoopAdapter loop = new LoopAdapter();
        observer = new AdapterDataObserver() {
            private boolean empty = actual.getItemCount() == 0;

            @Override
            public void onChanged() {
                loop.notifyDataSetChanged();
                if (empty && actual.getItemCount() > 0) {
                    scrollToPosition(MIDDLE);
                }
                empty = actual.getItemCount() == 0;
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                onChanged();
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                onChanged();
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                onChanged();
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                onChanged();
            }
        };
        actual.registerAdapterDataObserver(observer);
        super.setAdapter(loop);
        if (loop.getItemCount() > 0) {
            scrollToPosition(MIDDLE);
        }
    }

    /** The index in the given adapter of the item at this position of the run. */
    public int transformToActualPosition(int position) {
        int count = actual == null ? 0 : actual.getItemCount();
        return count == 0 ? position : Math.floorMod(position - MIDDLE, count);
    }

    /** The run: empty while the given adapter is, else RUN positions long. */
    private class LoopAdapter extends Adapter<ViewHolder> {

        @Override
        public int getItemCount() {
            return actual.getItemCount() > 0 ? RUN : 0;
        }

        @Override
        public int getItemViewType(int position) {
            return actual.getItemViewType(transformToActualPosition(position));
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return actual.onCreateViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            actual.onBindViewHolder(holder, transformToActualPosition(position));
        }
    }
}
