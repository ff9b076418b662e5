/*
 * Renders the fixed list of MoneyConstant gifts as currency amounts, with one row marked as
 * selected through the shared index. The constructor builds the Gift list once. getView parses
 * each title as an integer, formats it with the default locale's currency format, and shrinks the
 * symbol and fraction digits with size spans. setSeclection changes the index that getView tests.
 */
package com.quarivia.dou.android.entertainment.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quarivia.dou.android.R;
import com.quarivia.dou.android.entertainment.constant.GiftType;
import com.quarivia.dou.android.entertainment.constant.MoneyConstant;
import com.quarivia.dou.android.entertainment.model.Gift;

import java.text.FieldPosition;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

public class MoneyAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<Gift> gifts = new ArrayList<>();
    private int index;

    /**
     * Pairs each MoneyConstant image with titles[i] and jifens[i], so those arrays must be at
     * least as long as images.
     */
    public MoneyAdapter(Context context, int index) {
        this.index = index;
        inflater = LayoutInflater.from(context);
        for (int i = 0; i < MoneyConstant.images.length; i++) {
            Gift gift = new Gift(GiftType.typeOfValue(i), MoneyConstant.titles[i], MoneyConstant.jifens[i], 1, MoneyConstant.images[i]);
            gifts.add(gift);
        }

    }

    /**
     * Stores the new position only. The highlight moves on the next getView pass.
     */
    public void setSeclection(int position) {
        index = position;
    }

    @Override
    public int getCount() {
        if (gifts != null) {
            return gifts.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return gifts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            view = inflater.inflate(R.layout.money_item, null);
            holder = new ViewHolder();
            holder.title = (TextView) view.findViewById(R.id.title);
            holder.image = (ImageView) view.findViewById(R.id.image);
            holder.jifen = (TextView) view.findViewById(R.id.jifen);
            holder.bg_select_state = (RelativeLayout) view.findViewById(R.id.bg_select_state);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // Each title must be a plain integer string such as "30", or Integer.parseInt throws
        // NumberFormatException and the row cannot be drawn.
        int money = Integer.parseInt(gifts.get(position).getTitle());

        // Symbol, grouping and fraction digits follow the device's default locale, so the output
        // and its offsets vary between devices.
        NumberFormat currency = NumberFormat.getCurrencyInstance();
        currency.setMaximumFractionDigits(2);
        // 对currency进行格式化，可以按本地货币标准选择性地格式化货币
        FieldPosition symbolPos = new FieldPosition(NumberFormat.Field.CURRENCY);
        FieldPosition fractionPos = new FieldPosition(NumberFormat.Field.FRACTION);
        // A FieldPosition records just one field per call. The first call yields the text plus the
        // symbol offsets, and the second formats the same value again only to fill fractionPos.
        String allmoney = currency.format(money, new StringBuffer(), symbolPos).toString();
        currency.format(money, new StringBuffer(), fractionPos);

        // In a US locale, 30 becomes "$30.00" (length 6). The symbol spans 0..1 and "00" spans
        // 4..6, both at 10dp. The offsets come from the formatter's symbol and fraction fields.
        SpannableString spannableString = new SpannableString(allmoney);

        // Shrink the currency symbol and the fraction digits
        int qian = fractionPos.getBeginIndex();
        // If the formatted text has no fraction field, fractionPos keeps its initial 0..0 and the
        // fraction span has zero length.
        int fen = fractionPos.getEndIndex();
        // The true argument makes the size 10dp rather than raw pixels.
        AbsoluteSizeSpan symbolSize = new AbsoluteSizeSpan(10, true);
        AbsoluteSizeSpan fractionSize = new AbsoluteSizeSpan(10, true);
        spannableString.setSpan(symbolSize, symbolPos.getBeginIndex(), symbolPos.getEndIndex(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(fractionSize, qian, fen, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        holder.title.setText(spannableString);
        holder.image.setImageResource(gifts.get(position).getImageId());
        holder.jifen.setText(gifts.get(position).getJifen());
        // Selected and unselected rows each set the image, selection state and both text colors,
        // so recycled views stay consistent.
        if (index == position) {
            holder.image.setImageResource(R.drawable.ic_security_caise_24dp);
            holder.bg_select_state.setSelected(true);
            holder.title.setTextColor(0xFFFE3799);
            holder.jifen.setTextColor(0xFFFE3799);
        } else {
            holder.image.setImageResource(R.drawable.ic_security_black_24dp);
            holder.bg_select_state.setSelected(false);
            holder.title.setTextColor(0xFF777777);
            holder.jifen.setTextColor(0xFF777777);
        }
        return view;
    }

    public static class ViewHolder {
        TextView title;
        ImageView image;
        TextView jifen;
        RelativeLayout bg_select_state;
    }
}
