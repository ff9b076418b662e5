package com.quarivia.dou.android.ui.mediaeditor.materialedit;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.huawei.hms.videoeditor.sdk.asset.HVEAsset;

/**
 * The text or sticker material under edit on the preview: its asset, its text as typed, whether
 * the text editor is open, and the material the user asked to delete. The frame that edits a
 * material on the preview itself is not in this app, so no material comes under edit there.
 */
public class MaterialEditViewModel extends ViewModel {
    private final MutableLiveData<MaterialEditData> materialEditData = new MutableLiveData<>();
    private final MutableLiveData<MaterialEditData> materialDelete = new MutableLiveData<>();
    private final MutableLiveData<String> text = new MutableLiveData<>();
    private final MutableLiveData<Boolean> isTextEditState = new MutableLiveData<>(false);

    public HVEAsset getSelectAsset() {
        MaterialEditData data = materialEditData.getValue();
        return data == null ? null : data.getAsset();
    }

    public void clearMaterialEditData() {
        if (materialEditData.getValue() != null) {
            materialEditData.setValue(null);
        }
    }

    public LiveData<MaterialEditData> getMaterialDelete() {
        return materialDelete;
    }

    public MutableLiveData<String> getText() {
        return text;
    }

    public LiveData<Boolean> getIsTextEditState() {
        return isTextEditState;
    }

    public void setIsTextEditState(boolean open) {
        isTextEditState.setValue(open);
    }

    /** The material changed (style, flower word): its frame on the preview is drawn again. */
    public void refresh() {
        materialEditData.setValue(materialEditData.getValue());
    }
}
