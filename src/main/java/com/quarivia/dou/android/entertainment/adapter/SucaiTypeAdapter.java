/*
 * Backs a list or grid of type entries, one row per SucaiTypeList showing its type title, with the
 * row at the stored index drawn as selected. setList and setSeclection only store values, and rows
 * show them the next time getView binds them. Row views are recycled through a ViewHolder kept in
 * each view's tag.
 */
package com.quarivia.dou.android.entertainment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quarivia.dou.android.R;
import com.quarivia.dou.android.modle.SucaiTypeList;

import java.util.ArrayList;
import java.util.List;

public class SucaiTypeAdapter extends BaseAdapter {
    private List<SucaiTypeList> mSucai = new ArrayList<SucaiTypeList>();
    private LayoutInflater inflater;
    /**
     * Position drawn as selected. A value with no matching row, such as -1, leaves every row
     * unselected.
     */
    private  int index;

    public SucaiTypeAdapter(Context context,int index) {
        this.index=index;
        inflater = LayoutInflater.from(context);
    }

    public  void setList( List<SucaiTypeList> mSucai) {
        this.mSucai = mSucai;
    }
    public  void setSeclection( int index) {
        this.index = index;
    }
    @Override
    public int getCount() {
        return mSucai != null ? mSucai.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mSucai.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder localObject;
        View localView;
        // A new row is inflated and its two child views are looked up once, then cached in the tag
        // so recycled rows skip findViewById.
        if (convertView == null){
            localView = inflater.inflate(R.layout.sucaitype_item, null);
            localObject = new ViewHolder();
            localObject.title = ((TextView)localView.findViewById(R.id.title));
            localObject.bg_select_state = ((RelativeLayout)localView.findViewById(R.id.bg_select_state));
            localView.setTag(localObject);
        }
        else{
            localObject = (ViewHolder)convertView.getTag();
            localView = convertView;
        }
        localObject.title.setText(((SucaiTypeList)this.mSucai.get(position)).getType_title());
        // Selection is set in both branches because a recycled row keeps whatever state its
        // previous position left on it.
        if (index==position){
            localObject.bg_select_state.setSelected(true);
        }
        else{
            localObject.bg_select_state.setSelected(false);
        }
        return localView;
    }

    public static class ViewHolder {
        RelativeLayout bg_select_state;
        TextView title ;
    }
}
