/*
 * Stand-in for the Huawei audio editor SDK (com.huawei.hms.audioeditor), which no registry serves.
 * A lane of a timeline: its assets in time order.
 */
package com.huawei.hms.audioeditor.sdk.lane;

import com.huawei.hms.audioeditor.sdk.asset.HAEAsset;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class HAELane {
    protected final List<HAEAsset> assets = new ArrayList<>();
    private int index;

    public HAELane(int index) {
        this.index = index;
    }

    public synchronized List<HAEAsset> getAssets() {
        return new ArrayList<>(assets);
    }

    public synchronized boolean removeAsset(int index) {
        if (index < 0 || index >= assets.size()) {
            return false;
        }
        assets.remove(index);
        arrange();
        return true;
    }

    /** Trims the asset at index by time ms at its start (TRIM_IN) or end (TRIM_OUT). */
    public synchronized boolean cutAsset(int index, long time, HAETrimType trimType) {
        if (index < 0 || index >= assets.size()) {
            return false;
        }
        return assets.get(index).cut(time, trimType == HAETrimType.TRIM_IN);
    }

    /** For the timeline: adds an asset where its start time puts it. */
    public synchronized void insertAsset(HAEAsset asset) {
        assets.add(asset);
        arrange();
    }

    /** For the timeline, after a lane before this one was removed. */
    public synchronized void setIndex(int index) {
        this.index = index;
        arrange();
    }

    /** Sorts the assets by start time and tells each where it stands. */
    protected void arrange() {
        assets.sort(Comparator.comparingLong(HAEAsset::getStartTime));
        for (int i = 0; i < assets.size(); i++) {
            assets.get(i).place(index, i);
        }
    }

    public enum HAELaneType {
        AUDIO
    }

    public enum HAETrimType {
        TRIM_IN,
        TRIM_OUT
    }
}
