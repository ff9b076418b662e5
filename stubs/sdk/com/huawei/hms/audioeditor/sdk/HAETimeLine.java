/*
 * Stand-in for the Huawei audio editor SDK (com.huawei.hms.audioeditor), which no registry serves.
 * The timeline of a HuaweiAudioEditor: audio lanes of assets, and the current time (ms).
 */
package com.huawei.hms.audioeditor.sdk;

import com.huawei.hms.audioeditor.sdk.asset.HAEAsset;
import com.huawei.hms.audioeditor.sdk.lane.HAEAudioLane;
import com.huawei.hms.audioeditor.sdk.lane.HAELane;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class HAETimeLine {
    private final List<HAEAudioLane> lanes = new CopyOnWriteArrayList<>();
    private volatile long currentTime;

    public synchronized HAEAudioLane appendAudioLane() {
        HAEAudioLane lane = new HAEAudioLane(lanes.size());
        lanes.add(lane);
        return lane;
    }

    public HAEAudioLane getAudioLane(int index) {
        return index >= 0 && index < lanes.size() ? lanes.get(index) : null;
    }

    public synchronized boolean removeAudioLane(int index) {
        if (index < 0 || index >= lanes.size()) {
            return false;
        }
        lanes.remove(index);
        for (int i = 0; i < lanes.size(); i++) {
            lanes.get(i).setIndex(i);
        }
        return true;
    }

    public long getCurrentTime() {
        return currentTime;
    }

    void setCurrentTime(long currentTime) {
        this.currentTime = currentTime;
    }

    /** End of the last asset on any lane. */
    public long getEndTime() {
        long end = 0;
        for (HAEAudioLane lane : lanes) {
            for (HAEAsset asset : lane.getAssets()) {
                end = Math.max(end, asset.getEndTime());
            }
        }
        return end;
    }

    /** Moves an asset to another lane, or within its own, so that it starts at toTime. */
    public synchronized boolean moveAssetPosition(HAELane.HAELaneType type, int fromLane, int fromIndex, int toLane, long toTime) {
        HAEAudioLane from = getAudioLane(fromLane);
        HAEAudioLane to = getAudioLane(toLane);
        if (type != HAELane.HAELaneType.AUDIO || from == null || to == null || toTime < 0) {
            return false;
        }
        List<HAEAsset> assets = from.getAssets();
        if (fromIndex < 0 || fromIndex >= assets.size()) {
            return false;
        }
        HAEAsset asset = assets.get(fromIndex);
        from.removeAsset(fromIndex);
        asset.moveTo(toTime);
        to.insertAsset(asset);
        return true;
    }
}
