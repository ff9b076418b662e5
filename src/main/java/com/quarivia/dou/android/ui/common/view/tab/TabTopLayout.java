/*
 * Shows a sideways-scrolling row of text tabs and keeps at most one of them selected. inflateInfo
 * builds one TextView per info in list order, so row child i matches infoList entry i. Taps and
 * defaultSelected both go through select, which repaints every tab's colour, size and weight and
 * then notifies the listeners.
 */
package com.quarivia.dou.android.ui.common.view.tab;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of text tabs (TabTopInfo) that scrolls sideways. A tap, or defaultSelected, selects a tab; a
 * change of the selection is reported to each listener with the tab's index, the tab selected before
 * (null at first) and the new one.
 */
public class TabTopLayout extends HorizontalScrollView {
    public interface OnTabSelectedListener {
        void onTabSelectedChange(int index, TabTopInfo<?> prevInfo, TabTopInfo<?> nextInfo);
    }

    private final LinearLayout row;
    private final List<TabTopInfo<?>> infoList = new ArrayList<>();
    private final List<OnTabSelectedListener> listeners = new ArrayList<>();
    /**
     * Holds the selected info, or null when none is selected; paint compares it by reference.
     */
    private TabTopInfo<?> selected;

    public TabTopLayout(Context context) {
        this(context, null);
    }

    public TabTopLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        // The row wraps its content, so it can grow wider than this view and be scrolled.
        addView(row, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    /** Shows a tab for each info, none selected. */
    public void inflateInfo(List<? extends TabTopInfo<?>> list) {
        infoList.clear();
        infoList.addAll(list);
        row.removeAllViews();
        // A new list starts with no selection and calls no listener.
        selected = null;
        for (TabTopInfo<?> info : infoList) {
            TextView tab = new TextView(getContext());
            tab.setText(info.name);
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(info.paddingLeft, 0, info.paddingRight, 0);
            // Each click handler holds its own info, and the tab's index is looked up again when
            // select runs.
            tab.setOnClickListener(v -> select(info));
            row.addView(tab, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
        }
        paint();
    }

    public void addTabSelectedChangeListener(OnTabSelectedListener listener) {
        listeners.add(listener);
    }

    public void defaultSelected(TabTopInfo<?> info) {
        select(info);
    }

    private void select(TabTopInfo<?> info) {
        int index = infoList.indexOf(info);
        // An info that is not in the list, or is already selected, changes nothing and notifies no
        // one.
        if (index < 0 || info == selected) {
            return;
        }
        TabTopInfo<?> prev = selected;
        selected = info;
        paint();
        // Iterates over a copy, so a listener may add or remove listeners during the call.
        for (OnTabSelectedListener listener : new ArrayList<>(listeners)) {
            listener.onTabSelectedChange(index, prev, info);
        }
    }

    private void paint() {
        for (int i = 0; i < row.getChildCount(); i++) {
            // Relies on the row having exactly one child per infoList entry, which inflateInfo
            // sets up.
            TabTopInfo<?> info = infoList.get(i);
            TextView tab = (TextView) row.getChildAt(i);
            boolean on = info == selected;
            tab.setTextColor(on ? info.tintColor : info.defaultColor);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, on ? info.tintTextSize : info.defaultTextSize);
            tab.setTypeface(on && info.boldWhenSelected ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
            tab.setSelected(on);
        }
    }
}
