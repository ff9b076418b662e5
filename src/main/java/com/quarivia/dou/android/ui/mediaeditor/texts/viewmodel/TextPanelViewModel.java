package com.quarivia.dou.android.ui.mediaeditor.texts.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.quarivia.dou.android.ui.common.bean.CloudMaterialBean;

/**
 * What the text panels of the drama and song editors chose for the selected text: its font, its
 * text effect (null for none: the default) and the font that an effect brings with it.
 */
public class TextPanelViewModel extends ViewModel {
    private final MutableLiveData<CloudMaterialBean> fontContent = new MutableLiveData<>();
    private final MutableLiveData<CloudMaterialBean> flowerContent = new MutableLiveData<>();
    private final MutableLiveData<String> fontColumn = new MutableLiveData<>();

    public void setFontContent(CloudMaterialBean bean) {
        fontContent.setValue(bean);
    }

    public void setFlowerContent(CloudMaterialBean bean) {
        flowerContent.setValue(bean);
    }

    public void setFontColumn(String fontPath) {
        fontColumn.setValue(fontPath);
    }
}
