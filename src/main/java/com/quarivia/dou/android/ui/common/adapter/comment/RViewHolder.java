/*
 * Wraps one list row and caches its child views by id in a SparseArray, so repeated binds of a
 * recycled row call findViewById for each id only once. The text, image and alpha setters all go
 * through that cache.
 */
package com.quarivia.dou.android.ui.common.adapter.comment;

import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A holder that finds the views of its item by id once and sets their text, image and alpha.
 */
public class RViewHolder extends RecyclerView.ViewHolder {
    private final SparseArray<View> views = new SparseArray<>();

    public RViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    /**
     * The unchecked cast follows the caller's expected type, so a wrong type fails with a
     * ClassCastException at the call site. An id that is not in the row yields null, and it is
     * looked up again on every call because a cached null reads as a miss.
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (T) view;
    }

    public void setText(int viewId, int textRes) {
        TextView view = getView(viewId);
        view.setText(textRes);
    }

    public void setImageResource(int viewId, int drawableRes) {
        ImageView view = getView(viewId);
        view.setImageResource(drawableRes);
    }

    public void setViewAlpha(int viewId, float alpha) {
        getView(viewId).setAlpha(alpha);
    }
}
