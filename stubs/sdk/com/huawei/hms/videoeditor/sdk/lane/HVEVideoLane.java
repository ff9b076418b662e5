/*
 * Stand-in for Huawei's video editor SDK (com.huawei.hms.videoeditor.sdk), which no registry serves.
 * A lane of videos and pictures; lane 0 is the main lane.
 */
package com.huawei.hms.videoeditor.sdk.lane;

import com.huawei.hms.videoeditor.sdk.HVETimeLine;
import com.huawei.hms.videoeditor.sdk.asset.HVEAsset;
import com.huawei.hms.videoeditor.sdk.asset.HVEImageAsset;
import com.huawei.hms.videoeditor.sdk.asset.HVEVideoAsset;

import java.net.URLConnection;

public class HVEVideoLane extends HVELane {
    private boolean muted;

    public HVEVideoLane(HVETimeLine timeLine) {
        super(timeLine);
    }

    @Override
    public int getIndex() {
        return timeLine.getAllVideoLane().indexOf(this);
    }

    public boolean getMuteState() {
        return muted;
    }

    public void setMuteState(boolean muted) {
        this.muted = muted;
    }

    /** Adds a video file after the last asset of the lane. */
    public HVEVideoAsset appendVideoAsset(String path) {
        HVEVideoAsset asset = new HVEVideoAsset(path, getDuration());
        insert(asset);
        return asset;
    }

    /** Adds a picture after the last asset of the lane. */
    public HVEImageAsset appendImageAsset(String path) {
        HVEImageAsset asset = new HVEImageAsset(path, getDuration());
        insert(asset);
        return asset;
    }

    /**
     * Puts another file (a picture or a video) in the place of an asset. With keepDuration the new
     * asset keeps the old one's length, as far as a video file is long enough.
     */
    public boolean replaceAssetPath(String path, int index, boolean keepDuration) {
        HVEAsset old = getAssetByIndex(index);
        if (old == null || path == null) {
            return false;
        }
        String type = URLConnection.guessContentTypeFromName(path);
        HVEAsset asset = type != null && type.startsWith("image/")
                ? new HVEImageAsset(path, old.getStartTime()) : new HVEVideoAsset(path, old.getStartTime());
        if (keepDuration) {
            asset.trim(asset.getDuration() - old.getDuration(), false);
        }
        replace(index, asset);
        return true;
    }
}
