/*
 * Stand-in for the Huawei audio editor SDK (com.huawei.hms.audioeditor), which no registry serves.
 * A piece of a media file placed on a lane: times in ms on the timeline, and the parts trimmed off
 * the file's start (trimIn) and end (trimOut).
 */
package com.huawei.hms.audioeditor.sdk.asset;

import java.util.UUID;

public class HAEAsset {
    protected final String uuid = UUID.randomUUID().toString();
    protected final String path;
    protected long startTime;
    protected long endTime;
    protected long trimIn;
    protected long trimOut;
    protected int index;
    protected int laneIndex;

    public HAEAsset(String path, long startTime, long fileDuration) {
        this.path = path;
        this.startTime = startTime;
        this.endTime = startTime + fileDuration;
    }

    public String getUuid() {
        return uuid;
    }

    public String getPath() {
        return path;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public long getDuration() {
        return endTime - startTime;
    }

    public long getTrimIn() {
        return trimIn;
    }

    public long getTrimOut() {
        return trimOut;
    }

    public int getIndex() {
        return index;
    }

    public int getLaneIndex() {
        return laneIndex;
    }

    /**
     * For the lanes: moves the in point (start) or the out point (end) inwards by time ms; a
     * negative time moves it outwards, as far as the file reaches. False when that would leave
     * nothing or go past the file.
     */
    public boolean cut(long time, boolean in) {
        long trim = (in ? trimIn : trimOut) + time;
        if (trim < 0 || getDuration() - time <= 0) {
            return false;
        }
        if (in) {
            trimIn = trim;
            startTime += time;
        } else {
            trimOut = trim;
            endTime -= time;
        }
        return true;
    }

    /** For the timeline: the asset starts at startTime, keeping its duration. */
    public void moveTo(long startTime) {
        endTime = startTime + getDuration();
        this.startTime = startTime;
    }

    /** For the lanes: where the asset now stands. */
    public void place(int laneIndex, int index) {
        this.laneIndex = laneIndex;
        this.index = index;
    }
}
