package com.quarivia.dou.android.ui.template.utils;

import com.quarivia.dou.android.ui.template.bean.MaterialData;

import java.util.ArrayList;
import java.util.List;

/**
 * The slots of the template being filled and which of them hold a pick. A pick goes into the
 * current slot, after which the first slot still empty becomes current; the listeners hear of
 * every slot that changes. Cleared by destroy() when the pick screen goes.
 */
public final class ModuleSelectManager {
    public interface OnSelectItemChangeListener {
        void onSelectItemChange(MaterialData materialData);
    }

    private static final ModuleSelectManager INSTANCE = new ModuleSelectManager();

    private final List<MaterialData> initItemList = new ArrayList<>();
    private final List<MaterialData> selectItemList = new ArrayList<>();
    private final List<OnSelectItemChangeListener> listeners = new ArrayList<>();
    private int currentIndex;

    private ModuleSelectManager() {
    }

    public static ModuleSelectManager getInstance() {
        return INSTANCE;
    }

    /** The template's slots, all empty; the first becomes current. */
    public void initMaterials(List<MaterialData> materials) {
        initItemList.clear();
        initItemList.addAll(materials);
        selectItemList.clear();
        currentIndex = 0;
    }

    public List<MaterialData> getInitItemList() {
        return initItemList;
    }

    /** The slots that hold a pick. */
    public List<MaterialData> getSelectItemList() {
        return selectItemList;
    }

    /** The slot that the next pick fills; the number of slots when all are filled. */
    public int getCurrentIndex() {
        return currentIndex;
    }

    /** Makes the first empty slot current. */
    public void resetCurrentIndex() {
        currentIndex = 0;
        while (currentIndex < initItemList.size() && selectItemList.contains(initItemList.get(currentIndex))) {
            currentIndex++;
        }
    }

    /** True when every slot holds a pick. */
    public boolean canNextStep() {
        return !initItemList.isEmpty() && selectItemList.size() == initItemList.size();
    }

    /** Puts a file of the device into the current slot; nothing happens once every slot is filled. */
    public void addSelectItem(String path) {
        if (currentIndex >= initItemList.size()) {
            return;
        }
        MaterialData slot = initItemList.get(currentIndex);
        slot.setPath(path);
        selectItemList.add(slot);
        resetCurrentIndex();
        for (OnSelectItemChangeListener listener : new ArrayList<>(listeners)) {
            listener.onSelectItemChange(slot);
        }
    }

    public void addOnSelectItemChangeListener(OnSelectItemChangeListener listener) {
        listeners.add(listener);
    }

    public void destroy() {
        initItemList.clear();
        selectItemList.clear();
        listeners.clear();
        currentIndex = 0;
    }
}
