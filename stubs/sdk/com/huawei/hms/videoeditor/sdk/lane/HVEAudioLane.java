/*
 * Stand-in for Huawei's video editor SDK (com.huawei.hms.videoeditor.sdk), which no registry serves.
 * A lane of audio files.
 */
package com.huawei.hms.videoeditor.sdk.lane;

import com.huawei.hms.videoeditor.sdk.HVETimeLine;
import com.huawei.hms.videoeditor.sdk.asset.HVEAudioAsset;

public class HVEAudioLane extends HVELane {
    public HVEAudioLane(HVETimeLine timeLine) {
        super(timeLine);
    }

    @Override
    public int getIndex() {
        return timeLine.getAllAudioLane().indexOf(this);
    }

    /** Adds an audio file that starts at startTime and lasts as long as the file. */
    public HVEAudioAsset appendAudioAsset(String path, long startTime) {
        HVEAudioAsset asset = new HVEAudioAsset(path, startTime);
        insert(asset);
        return asset;
    }
}
