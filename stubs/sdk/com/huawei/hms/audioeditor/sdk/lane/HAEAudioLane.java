/*
 * Stand-in for the Huawei audio editor SDK (com.huawei.hms.audioeditor), which no registry serves.
 * A lane of audio assets; an asset is as long as its file (read from the file itself).
 */
package com.huawei.hms.audioeditor.sdk.lane;

import com.huawei.hms.audioeditor.sdk.asset.HAEAudioAsset;
import com.huawei.hms.audioeditor.sdk.util.FileUtil;

public class HAEAudioLane extends HAELane {

    public HAEAudioLane(int index) {
        super(index);
    }

    /** Null when the file's length cannot be read. */
    public synchronized HAEAudioAsset appendAudioAsset(String path, long startTime) {
        long duration = FileUtil.getDuration(path);
        if (duration <= 0) {
            return null;
        }
        HAEAudioAsset asset = new HAEAudioAsset(path, startTime, duration);
        insertAsset(asset);
        return asset;
    }

    /** Cuts the asset at index offset ms after its start; the second part follows at index + 1. */
    public synchronized boolean splitAsset(int index, long offset) {
        if (index < 0 || index >= assets.size() || offset <= 0 || offset >= assets.get(index).getDuration()) {
            return false;
        }
        insertAsset(((HAEAudioAsset) assets.get(index)).split(offset));
        return true;
    }
}
