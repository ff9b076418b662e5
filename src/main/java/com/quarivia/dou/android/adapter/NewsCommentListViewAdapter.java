/*
 * Backs a ListView by recycling rows through a ViewHolder in the view tag, and reads the list
 * reference given to setDatas on every getView. Each row sets its one TextView and gets a click
 * listener with an empty body.
 */
package com.quarivia.dou.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quarivia.dou.android.R;
import com.quarivia.dou.android.modle.NewsComment;

import java.util.ArrayList;

/**
 * ListView adapter that shows one line per NewsComment from getFenxi_quarivia. It has no data until
 * setDatas is called.
 */
public class NewsCommentListViewAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private Context context;
    /**
     * Null until setDatas, which getCount reports as zero rows.
     */
    private  ArrayList<NewsComment> datas;

    public NewsCommentListViewAdapter(Context cxt) {
        this.context=cxt;
        inflater = LayoutInflater.from(cxt);
    }

    @Override
    public int getCount() {
        return datas==null?0:datas.size();
    }

    @Override
    public Object getItem(int position) {
        // Indexes the list directly, so it needs data to be set and a valid position.
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Uses the position as the id, so the ids are not stable across changes to the list.
        return position;
    }
    class ViewHolder {
        TextView text_member_qianming;
    }
    public ArrayList<NewsComment> getDatas() {
        return datas;
    }

    public void setDatas(ArrayList<NewsComment> data) {
        datas = data;
    }
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Inflated without a parent, so the root's layout_ attributes aren't applied.
            convertView = inflater.inflate(R.layout.listview_quarivia_comment_item, null);
            holder = new ViewHolder();
            holder.text_member_qianming = (TextView) convertView.findViewById(R.id.text_member_qianming);
            convertView.setTag(holder);
        } else {
            // Reuses the holder stored when the row was first inflated.
            holder = (ViewHolder) convertView.getTag();
        }

        final NewsComment item = datas.get(position);

        holder.text_member_qianming.setText(item.getFenxi_quarivia());


        // Setting a listener makes the row view clickable, so the row takes the tap itself and the
        // listener's body does nothing with it.
        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });

        return convertView;
    }

}
