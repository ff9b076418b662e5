package com.quarivia.dou.android.ui.template.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

/**
 * State of a template screen shared by its fragments: the slot whose pick was just replaced.
 */
public class ModuleEditViewModel extends ViewModel {
    private final MutableLiveData<Integer> replacePositionLiveData = new MutableLiveData<>();

    public MutableLiveData<Integer> getReplacePositionLiveData() {
        return replacePositionLiveData;
    }
}
