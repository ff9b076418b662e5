/*
 * Stand-in for the Huawei audio editor SDK (com.huawei.hms.audioeditor), which no registry serves.
 * One volume point of an audio asset: timeline time (ms), mean and peak level (0 to 1).
 */
package com.huawei.hms.audioeditor.sdk.bean;

public class HAEAudioVolumeObject {
    private final long time;
    private final float volume;
    private final float maxValue;

    public HAEAudioVolumeObject(long time, float volume, float maxValue) {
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
