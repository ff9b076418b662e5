/*
 * Stand-in for the Huawei audio editor SDK (com.huawei.hms.audioeditor), which no registry serves.
 * Turns 16-bit little-endian PCM bytes into samples and back.
 */
package com.huawei.hms.audioeditor.sdk.s;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class Resampler {

    public short[] toShortArray(byte[] data) {
        short[] samples = new short[data.length / 2];
        ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().get(samples);
        return samples;
    }

    public byte[] toByteArray(short[] samples) {
        ByteBuffer bytes = ByteBuffer.allocate(samples.length * 2).order(ByteOrder.LITTLE_ENDIAN);
        bytes.asShortBuffer().put(samples);
        return bytes.array();
    }
}
