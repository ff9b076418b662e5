/*
 * Shows NewsComment entries in a RecyclerView, one listview_news_comment_item row per entry, each
 * filling a single TextView from getFenxi_tuxiang. setList replaces the list reference without
 * notifying, so the caller must refresh the view. Until then the list is empty and no rows appear.
 */
package com.quarivia.dou.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quarivia.dou.android.R;
import com.quarivia.dou.android.modle.NewsComment;

import java.util.ArrayList;
import java.util.List;

public class MineArticleAdapter extends RecyclerView.Adapter<MineArticleAdapter.ViewHolder> {
    private List<NewsComment> list=new ArrayList<NewsComment>();

    public void setList(List<NewsComment> list) {
        this.list = list;
    }
    private Context context;
    private LayoutInflater mInflater;
    public MineArticleAdapter(Context cxt) {
        context = cxt;
        mInflater = LayoutInflater.from(cxt);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // attachToRoot is false, so the parent's layout params apply and RecyclerView attaches the
        // view itself.
        View view = mInflater.inflate(R.layout.listview_news_comment_item, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int i) {
        final NewsComment media = list.get(i);
        // Only the getFenxi_tuxiang value is shown. Every other field of the entry is ignored.
        viewHolder.text_member_qianming.setText(media.getFenxi_tuxiang());
    }

    /**
     * Looks up the one TextView when the row is inflated, so binds don't search the view tree
     * again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView text_member_qianming;

        public ViewHolder(View itemView) {
            super(itemView);
            text_member_qianming = itemView.findViewById(R.id.text_member_qianming);
        }
    }

}
