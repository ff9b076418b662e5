package com.quarivia.dou.android.ui.mediaeditor.audio.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.quarivia.dou.android.ui.common.bean.CloudMaterialBean;

/**
 * The sound effect that a sound list's page chose to use, shared by the pages of one parent
 * fragment, which watches it.
 */
public class SoundEffectViewModel extends ViewModel {
    private final MutableLiveData<CloudMaterialBean> selectCutContent = new MutableLiveData<>();

    public LiveData<CloudMaterialBean> getSelectCutContent() {
        return selectCutContent;
    }

    public void setSelectCutContent(CloudMaterialBean content) {
        selectCutContent.setValue(content);
    }
}
