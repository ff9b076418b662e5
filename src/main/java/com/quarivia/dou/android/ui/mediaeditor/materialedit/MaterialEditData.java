package com.quarivia.dou.android.ui.mediaeditor.materialedit;

import com.huawei.hms.videoeditor.sdk.asset.HVEAsset;

/**
 * A material being edited on the preview (a text or a sticker) and its asset.
 */
public class MaterialEditData {
    public enum MaterialType {
        WORD,
        STICKER
    }

    private final HVEAsset asset;
    private final MaterialType materialType;

    public MaterialEditData(HVEAsset asset, MaterialType materialType) {
        this.asset = asset;
        this.materialType = materialType;
    }

    public HVEAsset getAsset() {
        return asset;
    }

    public MaterialType getMaterialType() {
        return materialType;
    }
}
