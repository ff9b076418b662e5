package com.quarivia.dou.android.wavelibrary.utils;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;

/**
 * The loudness of a sound file frame by frame: the peak level (0 to 32767) of each frame of
 * SAMPLES_PER_FRAME samples, all channels together. It reads WAV files of 8-bit or 16-bit PCM, and
 * raw .pcm files of 16-bit little-endian samples as the recorder writes them.
 */
public class SoundFile {
    public static final int SAMPLES_PER_FRAME = 1024;

    public interface ProgressListener {
        /** fractionComplete runs from 0 to 1; false stops the reading. */
        boolean reportProgress(double fractionComplete);
    }

    private final int[] frameGains;

    private SoundFile(int[] frameGains) {
        this.frameGains = frameGains;
    }

    public int[] getFrameGains() {
        return frameGains;
    }

    /**
     * Reads the file at path, telling the listener (which may be null) how far it got. Returns
     * null when the listener stopped it.
     */
    public static SoundFile create(String path, ProgressListener listener) throws IOException {
        ByteBuffer data = ByteBuffer.wrap(Files.readAllBytes(new File(path).toPath())).order(ByteOrder.LITTLE_ENDIAN);
        int channels = 1;
        int bits = 16;
        if (data.remaining() >= 12 && data.getInt(0) == 0x46464952 && data.getInt(8) == 0x45564157) {
            // RIFF....WAVE, then chunks of a four-letter id and a length: "fmt " describes the
            // samples, "data" holds them.
            int pos = 12;
            ByteBuffer samples = null;
            while (pos + 8 <= data.limit() && samples == null) {
                int id = data.getInt(pos);
                int length = data.getInt(pos + 4);
                if (id == 0x20746d66) {
                    if (data.getShort(pos + 8) != 1) {
                        throw new IOException("Not PCM: " + path);
                    }
                    channels = data.getShort(pos + 10);
                    bits = data.getShort(pos + 22);
                } else if (id == 0x61746164) {
                    data.position(pos + 8);
                    data.limit(Math.min(data.limit(), pos + 8 + length));
                    samples = data.slice().order(ByteOrder.LITTLE_ENDIAN);
                }
                pos += 8 + length + (length & 1);
            }
            if (samples == null || (bits != 8 && bits != 16)) {
                throw new IOException("No 8 or 16-bit PCM data: " + path);
            }
            data = samples;
        } else if (!path.endsWith(".pcm")) {
            throw new IOException("Neither WAV nor PCM: " + path);
        }
        int bytesPerFrame = SAMPLES_PER_FRAME * channels * bits / 8;
        int frames = (data.remaining() + bytesPerFrame - 1) / bytesPerFrame;
        int[] gains = new int[frames];
        for (int frame = 0; frame < frames; frame++) {
            int end = Math.min(data.limit(), (frame + 1) * bytesPerFrame);
            int peak = 0;
            for (int i = frame * bytesPerFrame; i + bits / 8 <= end; i += bits / 8) {
                int sample = bits == 16 ? data.getShort(i) : ((data.get(i) & 0xFF) - 128) << 8;
                peak = Math.max(peak, Math.abs(sample));
            }
            gains[frame] = Math.min(peak, 32767);
            if (listener != null && !listener.reportProgress((frame + 1) / (double) frames)) {
                return null;
            }
        }
        return new SoundFile(gains);
    }
}
