/*
 * Stand-in for Huawei's video editor SDK (com.huawei.hms.videoeditor.sdk), which no registry serves.
 * A sticker on a sticker lane.
 */
package com.huawei.hms.videoeditor.sdk.asset;

public class HVEStickerAsset extends HVEVisibleAsset {
    HVEStickerAsset(String path, long startTime) {
        super(HVEAssetType.STICKER, path, FIXED_DURATION, startTime);
    }
}
