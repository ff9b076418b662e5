/*
 * Shows two horizontal rows of menus backed by two lists that the adapters share:
 * initFirstMenuData fills the first row from a filtered list and hides the second row. A tap in
 * the first row goes through setCurrentFirstMenu, which loads that menu's children into the second
 * row and reports the chosen menu. A tap in the second row reports the item at that index.
 */
package com.quarivia.dou.android.ui.mediaeditor.menu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quarivia.dou.android.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The editor's menu strip: the first-level menus in a row, and above them the second-level items
 * of the menu that is chosen. Taps are reported to the OnMenuClickListener.
 */
public class EditMenuContentLayout extends LinearLayout {
    public interface OnMenuClickListener {
        void onFirstMenuClick(EditMenuBean bean);

        void onSecondMenuClick(EditMenuBean bean);

        void onOperateMenuClick(EditMenuBean bean);

        void onOperateBackClick();
    }

    /**
     * The adapters hold these lists themselves, so every change must be followed by a notify call,
     * or the rows will show stale items.
     */
    private final List<EditMenuBean> firstMenus = new ArrayList<>();
    private final List<EditMenuBean> secondMenus = new ArrayList<>();
    private final MenuAdapter firstAdapter;
    private final MenuAdapter secondAdapter;
    private final RecyclerView secondMenuView;
    private OnMenuClickListener listener;

    public EditMenuContentLayout(Context context) {
        this(context, null);
    }

    public EditMenuContentLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.edit_menu_content_layout, this, true);
        secondMenuView = findViewById(R.id.rv_second_menu);
        RecyclerView firstMenuView = findViewById(R.id.rv_first_menu);
        secondAdapter = new MenuAdapter(context, secondMenus, R.layout.adapter_edit_menu_item, false);
        firstAdapter = new MenuAdapter(context, firstMenus, R.layout.adapter_edit_menu_item, false);
        secondMenuView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        firstMenuView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        secondMenuView.setAdapter(secondAdapter);
        firstMenuView.setAdapter(firstAdapter);
        // A tap and a selection made in code take the same path; typeIndex is ignored.
        firstAdapter.setOnItemClickListener((typeIndex, menuIndex) -> setCurrentFirstMenu(menuIndex));
        secondAdapter.setOnItemClickListener((typeIndex, menuIndex) -> {
            if (listener != null) {
                // menuIndex indexes secondMenus, which is the list this adapter displays.
                listener.onSecondMenuClick(secondMenus.get(menuIndex));
            }
        });
    }

    public void setOnMenuClickListener(OnMenuClickListener listener) {
        this.listener = listener;
    }

    /** Shows the menus, leaving out those whose id is in unVisibleIds. */
    public void initFirstMenuData(List<EditMenuBean> menus, List<Integer> unVisibleIds, String editType) {
        firstMenus.clear();
        for (EditMenuBean bean : menus) {
            // getId() is boxed to an Integer, so contains compares values with equals.
            if (!unVisibleIds.contains(bean.getId())) {
                firstMenus.add(bean);
            }
        }
        firstAdapter.notifyDataSetChanged();
        secondMenus.clear();
        secondAdapter.notifyDataSetChanged();
        // The second row stays hidden until a first-level menu with children is chosen.
        secondMenuView.setVisibility(GONE);
    }

    /** Chooses a first-level menu: its items are shown and the listener is told. */
    public void setCurrentFirstMenu(int index) {
        // An index outside the filtered list, such as -1, is ignored, and the listener is not
        // told.
        if (index < 0 || index >= firstMenus.size()) {
            return;
        }
        EditMenuBean bean = firstMenus.get(index);
        secondMenus.clear();
        secondMenus.addAll(bean.getChildren());
        secondAdapter.notifyDataSetChanged();
        // A menu with no children hides the second row but is still reported to the listener.
        secondMenuView.setVisibility(secondMenus.isEmpty() ? GONE : VISIBLE);
        if (listener != null) {
            listener.onFirstMenuClick(bean);
        }
    }
}
