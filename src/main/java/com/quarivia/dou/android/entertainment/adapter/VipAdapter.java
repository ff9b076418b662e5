/*
 * Renders membership plans supplied as MemberVipList items, with one plan marked as selected.
 * setList hands in the data, and getView formats each plan's prices with the default locale's
 * currency format. The plan_word price gets a small symbol and small fraction digits. The money
 * price is shown struck through. setSeclection changes the index that getView compares with each
 * position. changTVsize is a standalone helper that shrinks everything from a decimal point
 * onward.
 */
package com.quarivia.dou.android.entertainment.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quarivia.dou.android.R;
import com.quarivia.dou.android.modle.MemberVipList;

import java.text.FieldPosition;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

public class VipAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<MemberVipList> mSucai = new ArrayList<>();
    private int index;

    /**
     * Starts with an empty list, so getCount is 0 until setList is called.
     */
    public VipAdapter(Context context, int index) {
        this.index = index;
        inflater = LayoutInflater.from(context);
    }
    /**
     * Keeps a reference to the caller's list rather than a copy. Later changes to that list show
     * up in the adapter once it is redrawn, and null makes getCount return 0.
     */
    public void setList(List<MemberVipList> sucais) {
        mSucai = sucais;
    }

    /**
     * Only records the position. Rows restyle on their next getView.
     */
    public void setSeclection(int position) {
        index = position;

    }

    @Override
    public int getCount() {

        if (mSucai != null) {
            return mSucai.size();
        }
        return 0;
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
    public View getView(int position, View view, ViewGroup viewGroup) {
        VipAdapter.ViewHolder holder;
        if (view == null) {
            view = inflater.inflate(R.layout.vip_item, null);
            holder = new VipAdapter.ViewHolder();
            holder.title = (TextView) view.findViewById(R.id.title);
            holder.image = (ImageView) view.findViewById(R.id.image);
            holder.jifen = (TextView) view.findViewById(R.id.jifen);
            holder.jifennei = (TextView) view.findViewById(R.id.jifennei);
            holder.yuanjia = (TextView) view.findViewById(R.id.yuanjia);
            holder.bg_select_state = (RelativeLayout) view.findViewById(R.id.bg_select_state);
            view.setTag(holder);
        } else {
            holder = (VipAdapter.ViewHolder) view.getTag();
        }
        Log.e("VersionInfo", "Exception============="+mSucai);
        // Formats getMoney as plain currency text for the yuanjia view, with at most two fraction
        // digits.
        NumberFormat money = NumberFormat.getCurrencyInstance();
        money.setMaximumFractionDigits(2);
        // 对currency进行格式化，可以按本地货币标准选择性地格式化货币
        String allmoney = money.format(mSucai.get(position).getMoney());



        // A separate formatter is used for plan_word because symbol and fraction offsets are
        // needed for the size spans.
        NumberFormat allmoeys = NumberFormat.getCurrencyInstance();
        allmoeys.setMaximumFractionDigits(2);
        // 对currency进行格式化，可以按本地货币标准选择性地格式化货币
        FieldPosition symbolPos = new FieldPosition(NumberFormat.Field.CURRENCY);
        FieldPosition fractionPos = new FieldPosition(NumberFormat.Field.FRACTION);
        // Each format call fills only the FieldPosition passed to it. The first call produces the
        // text with the symbol offsets, and the second formats the same value again just to fill
        // fractionPos.
        String planword = allmoeys.format(mSucai.get(position).getPlan_word(), new StringBuffer(), symbolPos).toString();
        allmoeys.format(mSucai.get(position).getPlan_word(), new StringBuffer(), fractionPos);

        // For "$199.00" (length 7), the symbol at 0..1 is set to 14dp and "00" at 5..7 to 10dp.
        // The offsets come from the formatter's symbol and fraction fields.
        SpannableString spannableStringEnd = new SpannableString(planword);
        // If the locale's format has no fraction digits, fractionPos stays at 0..0 and the
        // fraction span has zero length.
        int qian = fractionPos.getBeginIndex();
        int fen = fractionPos.getEndIndex();
        AbsoluteSizeSpan symbolSize = new AbsoluteSizeSpan(14, true);
        AbsoluteSizeSpan fractionSize = new AbsoluteSizeSpan(10, true);
        spannableStringEnd.setSpan(symbolSize, symbolPos.getBeginIndex(), symbolPos.getEndIndex(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableStringEnd.setSpan(fractionSize, qian, fen, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);


        holder.title.setText(mSucai.get(position).getPlan_text());
        holder.jifen.setText(spannableStringEnd);
        // Concatenating with "" passes getPlan_info as a string, so setText receives text rather
        // than a resource id, and a null value shows as "null".
        holder.jifennei.setText(""+mSucai.get(position).getPlan_info());
        holder.yuanjia.setText(allmoney);
        // setFlags replaces the whole flag set of the paint with just the strike-through flag.
        holder.yuanjia.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        // Both branches set the image, selection state and all three text colors, so recycled rows
        // drop earlier styling. yuanjia keeps its layout color either way.
        if (index == position) {
            holder.image.setImageResource(R.drawable.ic_huiyuanyes);
            holder.bg_select_state.setSelected(true);
            holder.title.setTextColor(0xFFFFFFFF);
            holder.jifen.setTextColor(0xFFFE3799);
            holder.jifennei.setTextColor(0xFFFFFFFF);
        } else {
            holder.image.setImageResource(R.drawable.ic_huiyuanno);
            holder.bg_select_state.setSelected(false);
            holder.title.setTextColor(0xFF777777);
            holder.jifen.setTextColor(0xFF777777);
            holder.jifennei.setTextColor(0xFF777777);
        }
        return view;
    }

    /**
     * Shrinks the text from the first "." to the end to 0.6 of the surrounding size. For "12.50",
     * indexOf gives 2 and the span covers ".50" at 2..5. Text without a dot, including an empty
     * string, comes back unstyled, and a null value throws when contains is called.
     */
    public static SpannableString changTVsize(String value) {
        SpannableString spannableString = new SpannableString(value);
        if (value.contains(".")) {
            spannableString.setSpan(new RelativeSizeSpan(0.6f), value.indexOf("."),
                    value.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }

    /**
     * Caches the row's child views in the view tag, so getView looks them up only when it inflates
     * a new row.
     */
    public static class ViewHolder {
        TextView title;
        ImageView image;
        TextView jifen;
        TextView jifennei;
        TextView yuanjia;
        RelativeLayout bg_select_state;
    }
}
