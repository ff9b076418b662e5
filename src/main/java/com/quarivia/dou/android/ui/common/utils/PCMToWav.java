package com.quarivia.dou.android.ui.common.utils;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Wraps raw little-endian PCM (as the speech engine writes it) in a WAV (RIFF) header.
 */
public final class PCMToWav {
    private static final String TAG = "PCMToWav";
    private static final int HEADER_SIZE = 44;

    private PCMToWav() {
    }

    /**
     * Writes wavPath: a 44-byte header, then the bytes of pcmPath unchanged. blockAlign is the
     * size of one sample frame in bytes, so the channel count is blockAlign / (bitsPerSample / 8):
     * (16000, 16, 2) is 16 kHz, 16-bit mono.
     *
     * @return wavPath, or null if the PCM could not be read or the WAV not written
     */
    public static String convertWaveFile(String pcmPath, String wavPath, int sampleRate, int bitsPerSample, int blockAlign) {
        File pcm = new File(pcmPath);
        File wav = new File(wavPath);
        File dir = wav.getParentFile();
        if (dir != null) {
            dir.mkdirs();
        }
        int channels = Math.max(1, blockAlign / Math.max(1, bitsPerSample / 8));
        long dataSize = pcm.length();
        try (InputStream in = new FileInputStream(pcm); OutputStream out = new FileOutputStream(wav)) {
            out.write(header(dataSize, sampleRate, channels, bitsPerSample, blockAlign));
            byte[] buffer = new byte[8192];
            for (int n = in.read(buffer); n > 0; n = in.read(buffer)) {
                out.write(buffer, 0, n);
            }
            return wavPath;
        } catch (IOException e) {
            Log.e(TAG, "convertWaveFile " + pcmPath + " -> " + wavPath, e);
            return null;
        }
    }

    private static byte[] header(long dataSize, int sampleRate, int channels, int bitsPerSample, int blockAlign) {
        ByteBuffer b = ByteBuffer.allocate(HEADER_SIZE).order(ByteOrder.LITTLE_ENDIAN);
        b.put(new byte[]{'R', 'I', 'F', 'F'}).putInt((int) (dataSize + HEADER_SIZE - 8));
        b.put(new byte[]{'W', 'A', 'V', 'E'});
        b.put(new byte[]{'f', 'm', 't', ' '}).putInt(16)
                .putShort((short) 1)                        // PCM
                .putShort((short) channels)
                .putInt(sampleRate)
                .putInt(sampleRate * blockAlign)            // bytes per second
                .putShort((short) blockAlign)
                .putShort((short) bitsPerSample);
        b.put(new byte[]{'d', 'a', 't', 'a'}).putInt((int) dataSize);
        return b.array();
    }
}
