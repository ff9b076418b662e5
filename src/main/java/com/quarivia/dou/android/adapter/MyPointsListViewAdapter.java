/*
 * Binds each LiushuiList entry to three text views: its description, its creation time as
 * formatted by SystemHelper, and its value text, coloured by the entry's type. The adapter holds
 * the caller's list itself, so later changes to that list appear after the next refresh.
 */
package com.quarivia.dou.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quarivia.dou.android.R;
import com.quarivia.dou.android.common.SystemHelper;
import com.quarivia.dou.android.modle.LiushuiList;

import java.util.ArrayList;

/**
 * The rows of the points history: what each change was, when, and how many coins it added or took.
 */
public class MyPointsListViewAdapter extends RecyclerView.Adapter<MyPointsListViewAdapter.ViewHolder> {
    private final LayoutInflater inflater;
    /**
     * The list starts empty so the adapter can be attached before any data arrives.
     */
    private ArrayList<LiushuiList> list = new ArrayList<>();

    public MyPointsListViewAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    /** Keeps the caller's list; the caller calls notifyDataSetChanged. */
    public void setList(ArrayList<LiushuiList> list) {
        this.list = list;
    }

    @Override
    public int getItemCount() {
        // A null list passed to setList counts as empty instead of failing.
        return list == null ? 0 : list.size();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(inflater.inflate(R.layout.mypoints_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        LiushuiList item = list.get(position);
        holder.tv_describe.setText(item.getDescribe());
        holder.tv_time.setText(SystemHelper.getTimeStr(item.getCreate_time()));
        holder.tv_value.setText(item.getValue());
        // type "1" adds coins, "2" takes them
        holder.tv_value.setTextColor(item.getType().equals("2") ? 0xFF777777 : 0xFFFE3799);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * The views are looked up once per inflated row and reused on every later bind.
         */
        final TextView tv_describe, tv_time, tv_value;

        ViewHolder(View view) {
            super(view);
            tv_describe = view.findViewById(R.id.tv_describe);
            tv_time = view.findViewById(R.id.tv_time);
            tv_value = view.findViewById(R.id.tv_value);
        }
    }
}
