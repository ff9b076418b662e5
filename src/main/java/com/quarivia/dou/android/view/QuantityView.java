/*
 * Builds its own children in the constructor: "−", the number and "+", in the order button() adds
 * them. Both click handlers go through change(), the only code that alters quantity. change()
 * checks the range before it writes the field, the label and the listener call. The limits and the
 * colour are read once from the layout attributes and never change afterwards.
 */
package com.quarivia.dou.android.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarivia.dou.android.R;

/**
 * A number between a "−" and a "+" button, in android:textColor. It starts at app:qv_minQuantity
 * and stays within it and app:qv_maxQuantity (1 and 10 unless the layout says otherwise); a tap
 * past a limit leaves the number and calls onLimitReached.
 */
public class QuantityView extends LinearLayout {

    public interface OnQuantityChangeListener {
        /**
         * The only call in this class passes false for programmatically, because it always comes
         * from a tap.
         */
        void onQuantityChanged(int oldQuantity, int newQuantity, boolean programmatically);

        /**
         * Called when a tap would step outside min..max. The quantity and the label stay as they
         * were.
         */
        void onLimitReached();
    }

    private final TextView number;
    private final int textColor;
    private final int minQuantity;
    private final int maxQuantity;
    private int quantity;
    private OnQuantityChangeListener listener;

    public QuantityView(Context context) {
        this(context, null);
    }

    public QuantityView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.QuantityView);
        minQuantity = a.getInt(R.styleable.QuantityView_qv_minQuantity, 1);
        maxQuantity = a.getInt(R.styleable.QuantityView_qv_maxQuantity, 10);
        quantity = minQuantity;
        // Must be read before the button() calls below, because button() gives each new TextView
        // this colour.
        textColor = a.getColor(R.styleable.QuantityView_android_textColor, 0xFF222222);
        a.recycle();
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        button("−").setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                change(quantity - 1);
            }
        });
        // The number is made by the same helper as the buttons but gets no click listener, so
        // tapping it does nothing.
        number = button(String.valueOf(quantity));
        button("+").setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                change(quantity + 1);
            }
        });
    }

    public void setOnQuantityChangeListener(OnQuantityChangeListener listener) {
        this.listener = listener;
    }

    private void change(int newQuantity) {
        // Example: with max 10 and quantity 10, a "+" tap asks for 11. That is above 10, so only
        // onLimitReached runs.
        if (newQuantity < minQuantity || newQuantity > maxQuantity) {
            if (listener != null) {
                listener.onLimitReached();
            }
            return;
        }
        // The old value is kept before the overwrite so the listener receives both values.
        int oldQuantity = quantity;
        quantity = newQuantity;
        number.setText(String.valueOf(quantity));
        if (listener != null) {
            listener.onQuantityChanged(oldQuantity, newQuantity, false);
        }
    }

    private TextView button(String text) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setTextColor(textColor);
        view.setGravity(Gravity.CENTER);
        // A minimum width of 32dp gives the one-character "−" and "+" a wider tap area.
        view.setMinWidth((int) (32 * getResources().getDisplayMetrics().density));
        // MATCH_PARENT height makes each child as tall as the row, so the whole height of a button
        // takes taps.
        addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        return view;
    }
}
