package com.quarivia.dou.android.ui.mediaeditor.menu;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

/**
 * The editor menu's choices: the first-level menu picked (the tracks show its view), the
 * second-level item picked, and whether the second level is shown.
 */
public class EditItemViewModel extends ViewModel {
    private final MutableLiveData<EditMenuBean> itemsFirstSelected = new MutableLiveData<>();
    private final MutableLiveData<EditMenuBean> itemsSecondSelected = new MutableLiveData<>();
    private final MutableLiveData<Boolean> isShowSecondItem = new MutableLiveData<>(false);

    public MutableLiveData<EditMenuBean> getItemsFirstSelected() {
        return itemsFirstSelected;
    }

    public MutableLiveData<EditMenuBean> getItemsSecondSelected() {
        return itemsSecondSelected;
    }

    public LiveData<Boolean> getIsShowSecondItem() {
        return isShowSecondItem;
    }

    public void setIsShowSecondItem(boolean show) {
        isShowSecondItem.postValue(show);
    }
}
