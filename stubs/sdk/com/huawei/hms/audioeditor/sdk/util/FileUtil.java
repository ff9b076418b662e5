/*
 * Stand-in for the Huawei audio editor SDK (com.huawei.hms.audioeditor), which no registry serves.
 * The SDK's audio folders, and the file work that the stand-in engine shares: the length of a
 * media file (WAV header, MP4 'mvhd'), silent WAV placeholders, and the peaks of 16-bit PCM WAVs.
 */
package com.huawei.hms.audioeditor.sdk.util;

import android.content.Context;
import android.media.MediaMetadataRetriever;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

public class FileUtil {
    /** Placeholders are mono 16-bit PCM at this rate. */
    private static final int PLACEHOLDER_RATE = 8000;

    public static String getAudioExtractStorageDirectory(Context context) {
        return directory(context, "audio_extract");
    }

    public static String getAudioFormatStorageDirectory(Context context) {
        return directory(context, "audio_format");
    }

    private static String directory(Context context, String name) {
        File dir = new File(context.getFilesDir(), name);
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    /** Length in ms of a WAV or MP4 file, else as the platform reads it; 0 when unknown. */
    public static long getDuration(String path) {
        try (RandomAccessFile file = new RandomAccessFile(path, "r")) {
            Wav wav = Wav.read(file);
            if (wav != null) {
                return wav.byteRate == 0 ? 0 : wav.dataSize * 1000 / wav.byteRate;
            }
            long[] moov = findBox(file, 0, file.length(), "moov");
            long[] mvhd = moov == null ? null : findBox(file, moov[0], moov[1], "mvhd");
            if (mvhd != null) {
                file.seek(mvhd[0]);
                int version = file.readUnsignedByte();
                file.skipBytes(3 + (version == 1 ? 16 : 8));
                long timescale = file.readInt() & 0xffffffffL;
                long duration = version == 1 ? file.readLong() : file.readInt() & 0xffffffffL;
                return timescale == 0 ? 0 : duration * 1000 / timescale;
            }
        } catch (IOException e) {
            return 0;
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            return Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
        } catch (RuntimeException e) {
            return 0;
        } finally {
            try {
                retriever.release();
            } catch (IOException | RuntimeException ignored) {
                // nothing held
            }
        }
    }

    /** Writes a silent mono 16-bit PCM WAV of the given length. */
    public static void writeSilentWav(File file, long durationMs) throws IOException {
        long dataSize = durationMs * PLACEHOLDER_RATE / 1000 * 2;
        ByteBuffer header = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN);
        header.put(ascii("RIFF")).putInt((int) (36 + dataSize)).put(ascii("WAVE"))
                .put(ascii("fmt ")).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(PLACEHOLDER_RATE).putInt(PLACEHOLDER_RATE * 2).putShort((short) 2).putShort((short) 16)
                .put(ascii("data")).putInt((int) dataSize);
        try (OutputStream out = new BufferedOutputStream(new FileOutputStream(file))) {
            out.write(header.array());
            byte[] zeros = new byte[8192];
            for (long left = dataSize; left > 0; left -= zeros.length) {
                out.write(zeros, 0, (int) Math.min(left, zeros.length));
            }
        }
    }

    /**
     * The peak level (0 to 1) of each windowMs of a 16-bit PCM WAV. Other files give a flat line
     * as long as they last; an unreadable file gives none.
     */
    public static float[] readPeaks(String path, int windowMs) {
        float[] peaks = new float[(int) ((getDuration(path) + windowMs - 1) / windowMs)];
        Wav wav;
        try (RandomAccessFile file = new RandomAccessFile(path, "r")) {
            wav = Wav.read(file);
        } catch (IOException e) {
            return peaks;
        }
        if (wav == null || wav.format != 1 || wav.bits != 16 || wav.channels == 0) {
            return peaks;
        }
        long framesPerWindow = Math.max(1, (long) wav.sampleRate * windowMs / 1000);
        try (InputStream in = new BufferedInputStream(new FileInputStream(path))) {
            in.skip(wav.dataOffset);
            for (long sample = 0; sample < wav.dataSize / 2; sample++) {
                int low = in.read();
                int high = in.read();
                if (high < 0) {
                    break;
                }
                int window = (int) (sample / wav.channels / framesPerWindow);
                if (window < peaks.length) {
                    peaks[window] = Math.max(peaks[window], Math.abs((short) (low | high << 8)) / 32768f);
                }
            }
        } catch (IOException e) {
            return peaks;
        }
        return peaks;
    }

    /** Payload start and end of the first box of this type between from and to, or null. */
    private static long[] findBox(RandomAccessFile file, long from, long to, String type) throws IOException {
        byte[] name = new byte[4];
        for (long pos = from; pos + 8 <= to; ) {
            file.seek(pos);
            long size = file.readInt() & 0xffffffffL;
            file.readFully(name);
            long header = 8;
            if (size == 1) {
                size = file.readLong();
                header = 16;
            } else if (size == 0) {
                size = to - pos;
            }
            if (size < header) {
                return null;
            }
            if (type.equals(new String(name, StandardCharsets.US_ASCII))) {
                return new long[]{pos + header, pos + size};
            }
            pos += size;
        }
        return null;
    }

    private static byte[] ascii(String text) {
        return text.getBytes(StandardCharsets.US_ASCII);
    }

    /** The format and data chunks of a RIFF WAVE file. */
    private static class Wav {
        int format;
        int channels;
        int sampleRate;
        long byteRate;
        int bits;
        long dataOffset;
        long dataSize;

        static Wav read(RandomAccessFile file) throws IOException {
            byte[] id = new byte[4];
            if (file.length() < 12) {
                return null;
            }
            file.seek(0);
            file.readFully(id);
            file.skipBytes(4);
            String riff = new String(id, StandardCharsets.US_ASCII);
            file.readFully(id);
            if (!"RIFF".equals(riff) || !"WAVE".equals(new String(id, StandardCharsets.US_ASCII))) {
                return null;
            }
            Wav wav = new Wav();
            for (long pos = 12; pos + 8 <= file.length(); ) {
                file.seek(pos);
                file.readFully(id);
                long size = Integer.reverseBytes(file.readInt()) & 0xffffffffL;
                String chunk = new String(id, StandardCharsets.US_ASCII);
                if ("fmt ".equals(chunk)) {
                    wav.format = Short.reverseBytes(file.readShort());
                    wav.channels = Short.reverseBytes(file.readShort());
                    wav.sampleRate = Integer.reverseBytes(file.readInt());
                    wav.byteRate = Integer.reverseBytes(file.readInt()) & 0xffffffffL;
                    file.skipBytes(2);
                    wav.bits = Short.reverseBytes(file.readShort());
                } else if ("data".equals(chunk)) {
                    wav.dataOffset = pos + 8;
                    wav.dataSize = Math.min(size, file.length() - wav.dataOffset);
                    return wav;
                }
                pos += 8 + size + (size & 1);
            }
            return null;
        }
    }
}
