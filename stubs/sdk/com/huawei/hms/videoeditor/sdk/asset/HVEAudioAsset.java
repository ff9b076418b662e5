/*
 * Stand-in for Huawei's video editor SDK (com.huawei.hms.videoeditor.sdk), which no registry serves.
 * An audio file on an audio lane; its length is read from the file. The loudness of a 16-bit WAV is
 * read from its samples; any other file reports silence.
 */
package com.huawei.hms.videoeditor.sdk.asset;

import com.huawei.hms.videoeditor.sdk.bean.HVEAudioVolumeObject;

import java.io.IOException;
import java.io.RandomAccessFile;

public class HVEAudioAsset extends HVEAsset {
    private static final long STEP = 100;

    public HVEAudioAsset(String path, long startTime) {
        super(HVEAssetType.AUDIO, path, mediaLength(path), startTime);
    }

    /** The loudness (0 to 1) of each 100 ms between two timeline times, then the end. */
    public void getThumbNail(long startTime, long endTime, HVEAudioVolumeCallback callback) {
        try (RandomAccessFile file = new RandomAccessFile(getPath(), "r")) {
            long[] wav = wavData(file);
            for (long time = startTime; time < endTime; time += STEP) {
                float peak = 0;
                if (wav != null && wav[4] == 16 && wav[3] > 0) {
                    long from = (getTrimIn() + time - getStartTime()) * wav[2] / 1000 / wav[3] * wav[3];
                    byte[] window = new byte[(int) Math.max(0, Math.min(STEP * wav[2] / 1000, wav[1] - from))];
                    file.seek(wav[0] + from);
                    file.readFully(window);
                    for (int i = 0; i + 1 < window.length; i += (int) wav[3]) {
                        peak = Math.max(peak, Math.abs((short) ((window[i] & 0xFF) | window[i + 1] << 8)) / 32768f);
                    }
                }
                callback.onAudioAvailable(new HVEAudioVolumeObject(time, peak, 1f));
            }
        } catch (IOException e) {
            // an unreadable file: nothing more to report
        }
        callback.onAudioEnd();
    }
}
