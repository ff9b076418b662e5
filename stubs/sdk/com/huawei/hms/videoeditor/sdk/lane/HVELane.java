/*
 * Stand-in for Huawei's video editor SDK (com.huawei.hms.videoeditor.sdk), which no registry serves.
 * A lane of the timeline: its assets in order of time. The main lane (video lane 0) holds its assets
 * end to end from time 0; on the other lanes each asset keeps its own start.
 */
package com.huawei.hms.videoeditor.sdk.lane;

import com.huawei.hms.videoeditor.sdk.HVETimeLine;
import com.huawei.hms.videoeditor.sdk.asset.HVEAsset;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public abstract class HVELane {
    public enum HVELaneType {
        VIDEO,
        AUDIO,
        STICKER
    }

    public enum HVETrimType {
        TRIM_IN,
        TRIM_OUT
    }

    final HVETimeLine timeLine;
    private final List<HVEAsset> assets = new ArrayList<>();

    HVELane(HVETimeLine timeLine) {
        this.timeLine = timeLine;
    }

    /** The place of this lane among the timeline's lanes of its kind. */
    public abstract int getIndex();

    public List<HVEAsset> getAssets() {
        return new ArrayList<>(assets);
    }

    public HVEAsset getAssetByIndex(int index) {
        return index >= 0 && index < assets.size() ? assets.get(index) : null;
    }

    public boolean removeAsset(int index) {
        HVEAsset asset = getAssetByIndex(index);
        if (asset == null) {
            return false;
        }
        assets.remove(index);
        asset.setLane(null, null);
        layout();
        return true;
    }

    /** Used by the timeline: puts an asset on this lane at its start time. */
    public void insert(HVEAsset asset) {
        assets.add(asset);
        asset.setLane(this, timeLine);
        layout();
    }

    void replace(int index, HVEAsset asset) {
        assets.set(index, asset).setLane(null, null);
        asset.setLane(this, timeLine);
        layout();
    }

    /**
     * Cuts delta ms off the head (TRIM_IN) or the tail (TRIM_OUT) of an asset; a negative delta
     * gives back what was cut.
     */
    public boolean cutAsset(int index, long delta, HVETrimType trimType) {
        HVEAsset asset = getAssetByIndex(index);
        if (asset == null || !asset.trim(delta, trimType == HVETrimType.TRIM_IN)) {
            return false;
        }
        layout();
        return true;
    }

    /**
     * Splits an asset splitTime ms after its start: it keeps the head, and a second asset of the
     * same media, holding the tail, follows it.
     */
    public boolean splitAsset(int index, long splitTime) {
        HVEAsset asset = getAssetByIndex(index);
        if (asset == null || splitTime <= 0 || splitTime >= asset.getDuration()) {
            return false;
        }
        HVEAsset tail = asset.copy();
        asset.trim(asset.getDuration() - splitTime, false);
        tail.trim(splitTime, true);
        assets.add(index + 1, tail);
        tail.setLane(this, timeLine);
        layout();
        return true;
    }

    /** The end of the last asset. */
    public long getDuration() {
        long end = 0;
        for (HVEAsset asset : assets) {
            end = Math.max(end, asset.getEndTime());
        }
        return end;
    }

    public long getEndTime() {
        return getDuration();
    }

    /** Packs the main lane from time 0; keeps the other lanes in order of start time. */
    void layout() {
        if (this instanceof HVEVideoLane && getIndex() == 0) {
            long time = 0;
            for (HVEAsset asset : assets) {
                asset.moveTo(time);
                time = asset.getEndTime();
            }
        } else {
            assets.sort(Comparator.comparingLong(HVEAsset::getStartTime));
        }
    }
}
