/*
 * Stand-in for Huawei's video editor SDK (com.huawei.hms.videoeditor.sdk), which no registry serves.
 * A lane of texts and stickers.
 */
package com.huawei.hms.videoeditor.sdk.lane;

import com.huawei.hms.videoeditor.sdk.HVETimeLine;
import com.huawei.hms.videoeditor.sdk.asset.HVEWordAsset;

public class HVEStickerLane extends HVELane {
    public HVEStickerLane(HVETimeLine timeLine) {
        super(timeLine);
    }

    @Override
    public int getIndex() {
        return timeLine.getAllStickerLane().indexOf(this);
    }

    public HVEWordAsset appendWord(String text, long startTime, long endTime) {
        if (endTime <= startTime) {
            return null;
        }
        HVEWordAsset asset = new HVEWordAsset(text, startTime, endTime);
        insert(asset);
        return asset;
    }
}
