/*
 * Stand-in for Huawei's video editor SDK (com.huawei.hms.videoeditor.sdk), which no registry serves.
 * The loudness of an audio asset over one step of time.
 */
package com.huawei.hms.videoeditor.sdk.bean;

public class HVEAudioVolumeObject {
    private final long time;
    private final float volume;
    private final float maxValue;

    public HVEAudioVolumeObject(long time, float volume, float maxValue) {
        this.time = time;
        this.volume = volume;
        this.maxValue = maxValue;
    }

    public long getTime() {
        return time;
    }

    public float getVolume() {
        return volume;
    }

    public float getMaxValue() {
        return maxValue;
    }
}
