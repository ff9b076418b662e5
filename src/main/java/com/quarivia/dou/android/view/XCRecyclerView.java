/*
 * setAdapter never hands the caller's adapter straight to RecyclerView. It installs a
 * FooterAdapter that sends positions below the inner count to the inner adapter and serves footers
 * at the positions after them. Footers come after every item, so the wrapper forwards the inner
 * adapter's range notifications unchanged. mFooterViews is shared by the outer class and the
 * wrapper, and addFooterView refreshes the list through the installed wrapper.
 */
package com.quarivia.dou.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 * A RecyclerView that shows footer views after the items of its adapter. The adapter set is
 * wrapped, so the positions of its items stay the same and its notify calls still reach the list.
 */
public class XCRecyclerView extends RecyclerView {
    /**
     * Footer view types are FOOTER_TYPE plus the footer's index: MIN_VALUE, MIN_VALUE + 1, and so
     * on.
     */
    private static final int FOOTER_TYPE = Integer.MIN_VALUE;
    /**
     * List order is display order. Each view becomes the itemView of one holder.
     */
    private final ArrayList<View> mFooterViews = new ArrayList<>();

    public XCRecyclerView(@NonNull Context context) {
        super(context);
    }

    public XCRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public XCRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void addFooterView(View view) {
        mFooterViews.add(view);
        if (getAdapter() != null) {
            // getAdapter returns the wrapper, whose count already includes the new footer.
            getAdapter().notifyDataSetChanged();
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public void setAdapter(@Nullable Adapter adapter) {
        // The unchecked cast lets any adapter be wrapped. Null clears the list without wrapping.
        super.setAdapter(adapter == null ? null : new FooterAdapter((Adapter<ViewHolder>) adapter));
    }

    private class FooterAdapter extends Adapter<ViewHolder> {
        private final Adapter<ViewHolder> mInner;

        FooterAdapter(Adapter<ViewHolder> inner) {
            mInner = inner;
            // Without this observer, changes made in the inner adapter would never reach
            // RecyclerView, which only watches the wrapper.
            inner.registerAdapterDataObserver(new AdapterDataObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount) {
                    // Items keep the same positions inside and outside the wrapper, so ranges pass
                    // through unchanged.
                    notifyItemRangeChanged(positionStart, itemCount);
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount, @Nullable Object payload) {
                    notifyItemRangeChanged(positionStart, itemCount, payload);
                }

                @Override
                public void onItemRangeInserted(int positionStart, int itemCount) {
                    notifyItemRangeInserted(positionStart, itemCount);
                }

                @Override
                public void onItemRangeRemoved(int positionStart, int itemCount) {
                    notifyItemRangeRemoved(positionStart, itemCount);
                }

                @Override
                public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                    // A move is reported as a full change rather than as a range move.
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getItemCount() {
            // Example: 3 items and 2 footers give 5 positions.
            return mInner.getItemCount() + mFooterViews.size();
        }

        @Override
        public int getItemViewType(int position) {
            int items = mInner.getItemCount();
            // Example: with 3 items, position 4 gives FOOTER_TYPE + 1, which is the second footer.
            return position < items ? mInner.getItemViewType(position) : FOOTER_TYPE + position - items;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // The range check tells footer types from the inner adapter's types. The footer index
            // is viewType − FOOTER_TYPE.
            if (viewType >= FOOTER_TYPE && viewType < FOOTER_TYPE + mFooterViews.size()) {
                // ViewHolder is abstract, so an empty anonymous subclass wraps the footer view.
                return new ViewHolder(mFooterViews.get(viewType - FOOTER_TYPE)) {
                };
            }
            return mInner.onCreateViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            // Footers are not bound; they show as they were when added.
            if (position < mInner.getItemCount()) {
                mInner.onBindViewHolder(holder, position);
            }
        }
    }
}
