/*
 * Stand-in for the Huawei audio editor SDK (com.huawei.hms.audioeditor), which no registry serves.
 * An audio asset; its volume points come from the waveform of its file.
 */
package com.huawei.hms.audioeditor.sdk.asset;

import com.huawei.hms.audioeditor.sdk.bean.HAEAudioVolumeObject;
import com.huawei.hms.audioeditor.sdk.engine.audio.thumbnail.WaveformManager;

import java.util.concurrent.CopyOnWriteArrayList;

public class HAEAudioAsset extends HAEAsset {
    private final CopyOnWriteArrayList<HAEAudioVolumeObject> audioList = new CopyOnWriteArrayList<>();

    public HAEAudioAsset(String path, long startTime, long fileDuration) {
        super(path, startTime, fileDuration);
    }

    /** The volume the asset plays at, 1 for as recorded (kept only: nothing is played here). */
    private float volume = 1f;

    public float getVolume() {
        return volume;
    }

    public void setVolume(float volume) {
        this.volume = volume;
    }

    public String getThumbNailRequestId() {
        return uuid + "_wave";
    }

    public CopyOnWriteArrayList<HAEAudioVolumeObject> getAudioList() {
        return audioList;
    }

    /**
     * Fills the audio list with pointsPerSecond volume points a second between the timeline times
     * startTime and endTime (each the mean and the peak of that stretch of the file), then calls
     * back on the calling thread.
     */
    public void updateVolumeObjects(String requestId, int pointsPerSecond, long startTime, long endTime, HAEAudioVolumeCallback callback) {
        float[] peaks = WaveformManager.getInstance().getPeaks(path);
        if (peaks.length == 0) {
            callback.onAudioFail(1, "no audio data in " + path);
            return;
        }
        long step = 1000 / Math.max(1, pointsPerSecond);
        int windows = (int) Math.max(1, step / WaveformManager.WINDOW_MS);
        audioList.clear();
        for (long time = startTime; time < endTime; time += step) {
            int from = (int) ((time - this.startTime + trimIn) / WaveformManager.WINDOW_MS);
            float max = 0;
            float sum = 0;
            for (int i = Math.max(0, from); i < Math.min(peaks.length, from + windows); i++) {
                max = Math.max(max, peaks[i]);
                sum += peaks[i];
            }
            audioList.add(new HAEAudioVolumeObject(time, sum / windows, max));
        }
        callback.onAudioEnd();
    }

    /** For the lanes: cuts this asset offset ms after its start and returns the second part. */
    public HAEAudioAsset split(long offset) {
        HAEAudioAsset second = new HAEAudioAsset(path, startTime + offset, 0);
        second.endTime = endTime;
        second.trimIn = trimIn + offset;
        second.trimOut = trimOut;
        trimOut += getDuration() - offset;
        endTime = startTime + offset;
        return second;
    }
}
