/*
 * Builds the drop-down in code, with one padded white TextView per menu string stacked vertically.
 * Each tap dismisses the popup and then dispatches by position: 0 reports full, 1 reports
 * portrait, and any later position reports landscape. The content is measured in the constructor,
 * so getPopupWidth gives a width before the popup is shown.
 */
package com.quarivia.dou.android.ui.common.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.quarivia.dou.android.R;
import com.quarivia.dou.android.ui.common.utils.SizeUtils;

import java.util.List;

/**
 * The drop-down of the orientation filter: its entries (all, portrait, landscape) one under the
 * other; a tap reports the entry and closes it.
 */
public class RotationPopupWiew extends PopupWindow {
    public interface OnActionClickListener {
        void onFullClick();

        void onPortraitClick();

        void onLandClick();
    }

    private OnActionClickListener mListener;

    public RotationPopupWiew(Context context, List<String> menu) {
        super(context);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(ContextCompat.getColor(context, R.color.color_20));
        int padding = SizeUtils.dp2Px(context, 12);
        // With more than three strings, every entry from the third onward calls onLandClick.
        for (int i = 0; i < menu.size(); i++) {
            TextView entry = new TextView(context);
            entry.setText(menu.get(i));
            entry.setTextColor(ContextCompat.getColor(context, R.color.white));
            entry.setPadding(padding, padding, padding, padding);
            // A final copy of the index is needed for the lambda to capture it.
            final int which = i;
            entry.setOnClickListener(v -> {
                // The popup closes even when no listener is set.
                dismiss();
                if (mListener == null) {
                    return;
                }
                if (which == 0) {
                    mListener.onFullClick();
                } else if (which == 1) {
                    mListener.onPortraitClick();
                } else {
                    mListener.onLandClick();
                }
            });
            content.addView(entry);
        }
        // Passing the bare UNSPECIFIED constant gives mode UNSPECIFIED with size 0, so each entry
        // takes its natural size. The measured width is stored in the content view.
        content.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        setContentView(content);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Being focusable and outside-touchable lets a tap outside the popup, or the back key,
        // close it.
        setFocusable(true);
        setOutsideTouchable(true);
    }

    /**
     * This is the width measured in the constructor; setWidth(WRAP_CONTENT) gives no number before
     * the popup is laid out.
     */
    public int getPopupWidth() {
        return getContentView().getMeasuredWidth();
    }

    public void setOnActionClickListener(OnActionClickListener listener) {
        mListener = listener;
    }
}
