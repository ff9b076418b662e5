/*
 * Stand-in for Huawei's video editor SDK (com.huawei.hms.videoeditor.sdk), which no registry serves.
 * An effect on an effect lane: its material and its span of the timeline (ms). Nothing is rendered.
 */
package com.huawei.hms.videoeditor.sdk.effect;

import com.huawei.hms.videoeditor.sdk.lane.HVEEffectLane;

import java.util.UUID;

public class HVEEffect {
    public enum HVEEffectType {
        NORMAL,
        FILTER,
        ADJUST,
        MASK,
        ANIMATION,
        TRANSITION
    }

    public enum HVEEffectTrimType {
        TRIM_IN,
        TRIM_OUT
    }

    /** The material of an effect: its name, id and local path. */
    public static class Options {
        private final String effectName;
        private final String effectId;
        private final String effectPath;

        public Options(String effectName, String effectId, String effectPath) {
            this.effectName = effectName;
            this.effectId = effectId;
            this.effectPath = effectPath;
        }

        public String getEffectName() {
            return effectName;
        }
    }

    private final String uuid = UUID.randomUUID().toString();
    private final Options options;
    private final HVEEffectType effectType;
    private long startTime;
    private long endTime;
    private HVEEffectLane lane;

    public HVEEffect(Options options, HVEEffectType effectType, long startTime, long endTime) {
        this.options = options;
        this.effectType = effectType;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    public String getUuid() {
        return uuid;
    }

    public Options getOptions() {
        return options;
    }

    public String getEffectName() {
        return options.getEffectName();
    }

    public HVEEffectType getEffectType() {
        return effectType;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public int getLaneIndex() {
        return lane == null ? -1 : lane.getIndex();
    }

    public int getIndex() {
        return lane == null ? -1 : lane.getEffects().indexOf(this);
    }

    /** Used by the lanes: the lane that holds this effect now. */
    public void setLane(HVEEffectLane lane) {
        this.lane = lane;
    }

    /** Used by the lanes: moves the effect to start at startTime, keeping its length. */
    public void moveTo(long startTime) {
        endTime += startTime - this.startTime;
        this.startTime = startTime;
    }
}
