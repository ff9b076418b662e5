/*
 * Stand-in for the Huawei audio editor SDK (com.huawei.hms.audioeditor), which no registry serves.
 * Keeps the waveform of audio files: the peak level of each 10 ms of the file.
 */
package com.huawei.hms.audioeditor.sdk.engine.audio.thumbnail;

import com.huawei.hms.audioeditor.sdk.util.FileUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;

public class WaveformManager {
    /** Length of the file covered by one peak. */
    public static final int WINDOW_MS = 10;

    private static final WaveformManager INSTANCE = new WaveformManager();

    private final Map<String, float[]> cache = new ConcurrentHashMap<>();

    public static WaveformManager getInstance() {
        return INSTANCE;
    }

    /** Reads each file's waveform into the cache, counting the latch down once per file. */
    public void generateWaveThumbnailCache(List<String> paths, CountDownLatch latch) {
        for (String path : new ArrayList<>(paths)) {
            cache.put(path, FileUtil.readPeaks(path, WINDOW_MS));
            latch.countDown();
        }
    }

    public void cleanWaveThumbnailCache(List<String> paths) {
        for (String path : new ArrayList<>(paths)) {
            cache.remove(path);
        }
    }

    /** The cached waveform of a file, read now when it is not cached. */
    public float[] getPeaks(String path) {
        float[] peaks = cache.get(path);
        return peaks != null ? peaks : FileUtil.readPeaks(path, WINDOW_MS);
    }
}
