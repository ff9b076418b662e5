/*
 * Stand-in for Huawei's video editor SDK (com.huawei.hms.videoeditor.sdk), which no registry serves.
 * An asset on a lane of the timeline: its place in time (ms) and how much of its media is trimmed
 * off at the head and the tail. Nothing is decoded or rendered; the length of a media file is read
 * from its header (an MP4 'mvhd' box, a WAV header).
 */
package com.huawei.hms.videoeditor.sdk.asset;

import com.huawei.hms.videoeditor.sdk.HVETimeLine;
import com.huawei.hms.videoeditor.sdk.lane.HVELane;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.UUID;

public abstract class HVEAsset {
    public enum HVEAssetType {
        VIDEO,
        IMAGE,
        AUDIO,
        WORD,
        STICKER
    }

    /** The length of an image, and of a media file whose length cannot be read. */
    static final long FIXED_DURATION = 3000;

    private final String uuid = UUID.randomUUID().toString();
    private final HVEAssetType type;
    private final String path;
    private final long originLength;
    private long startTime;
    private long endTime;
    private long trimIn;
    private long trimOut;
    private HVELane lane;
    HVETimeLine timeLine;

    HVEAsset(HVEAssetType type, String path, long originLength, long startTime) {
        this.type = type;
        this.path = path;
        this.originLength = originLength;
        this.startTime = startTime;
        this.endTime = startTime + originLength;
    }

    public String getUuid() {
        return uuid;
    }

    public HVEAssetType getType() {
        return type;
    }

    public String getPath() {
        return path;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public long getDuration() {
        return endTime - startTime;
    }

    public long getOriginLength() {
        return originLength;
    }

    public long getTrimIn() {
        return trimIn;
    }

    public long getTrimOut() {
        return trimOut;
    }

    public int getLaneIndex() {
        return lane == null ? -1 : lane.getIndex();
    }

    public int getIndex() {
        return lane == null ? -1 : lane.getAssets().indexOf(this);
    }

    /** Used by the lanes: the lane that holds this asset now. */
    public void setLane(HVELane lane, HVETimeLine timeLine) {
        this.lane = lane;
        this.timeLine = timeLine;
    }

    /** Used by the lanes: moves the asset to start at startTime, keeping its length. */
    public void moveTo(long startTime) {
        endTime += startTime - this.startTime;
        this.startTime = startTime;
    }

    /** Used by the lanes: an asset of the same media, cut the same way, in the same place. */
    public HVEAsset copy() {
        HVEAsset copy;
        if (type == HVEAssetType.VIDEO) {
            copy = new HVEVideoAsset(path, startTime);
        } else if (type == HVEAssetType.IMAGE) {
            copy = new HVEImageAsset(path, startTime);
        } else if (type == HVEAssetType.AUDIO) {
            copy = new HVEAudioAsset(path, startTime);
        } else if (type == HVEAssetType.WORD) {
            copy = new HVEWordAsset(((HVEWordAsset) this).getText(), startTime, endTime);
        } else {
            copy = new HVEStickerAsset(path, startTime);
        }
        copy.trimIn = trimIn;
        copy.trimOut = trimOut;
        copy.endTime = endTime;
        return copy;
    }

    /**
     * Used by the lanes: cuts delta ms off the head or the tail; a negative delta gives back what
     * was cut. Video and audio cannot give back more than was cut from their file.
     */
    public boolean trim(long delta, boolean head) {
        long in = head ? trimIn + delta : trimIn;
        long out = head ? trimOut : trimOut + delta;
        boolean media = type == HVEAssetType.VIDEO || type == HVEAssetType.AUDIO;
        if (media && (in < 0 || out < 0) || getDuration() - delta <= 0 || head && startTime + delta < 0) {
            return false;
        }
        if (head) {
            startTime += delta;
        } else {
            endTime -= delta;
        }
        trimIn = in;
        trimOut = out;
        return true;
    }

    /** The length in ms of an MP4 or WAV file, or FIXED_DURATION when it cannot be read. */
    static long mediaLength(String path) {
        try (RandomAccessFile file = new RandomAccessFile(path, "r")) {
            long length = mp4Length(file, 0, file.length());
            if (length <= 0) {
                long[] wav = wavData(file);
                length = wav == null || wav[2] == 0 ? 0 : wav[1] * 1000 / wav[2];
            }
            if (length > 0) {
                return length;
            }
        } catch (IOException | RuntimeException e) {
            // not a file that can be read: the fixed length below
        }
        return FIXED_DURATION;
    }

    /** Looks for moov/mvhd among the boxes between pos and end; -1 when there is none. */
    private static long mp4Length(RandomAccessFile file, long pos, long end) throws IOException {
        while (pos + 8 <= end) {
            file.seek(pos);
            long size = file.readInt() & 0xFFFFFFFFL;
            int kind = file.readInt();
            long header = 8;
            if (size == 1) {
                size = file.readLong();
                header = 16;
            } else if (size == 0) {
                size = end - pos;
            }
            if (size < header) {
                return -1;
            }
            if (kind == 0x6D6F6F76) { // moov
                return mp4Length(file, pos + header, pos + size);
            }
            if (kind == 0x6D766864) { // mvhd
                int version = file.read();
                file.skipBytes(3 + (version == 1 ? 16 : 8));
                long timescale = file.readInt() & 0xFFFFFFFFL;
                long duration = version == 1 ? file.readLong() : file.readInt() & 0xFFFFFFFFL;
                return timescale == 0 ? -1 : duration * 1000 / timescale;
            }
            pos += size;
        }
        return -1;
    }

    /**
     * The samples of a WAV file: {offset, size, byte rate, block align, bits per sample}, or null
     * for another file.
     */
    static long[] wavData(RandomAccessFile file) throws IOException {
        file.seek(0);
        if (file.length() < 12 || file.readInt() != 0x52494646 || file.skipBytes(4) != 4 || file.readInt() != 0x57415645) {
            return null; // RIFF ... WAVE
        }
        long[] data = new long[5];
        while (file.getFilePointer() + 8 <= file.length()) {
            int id = file.readInt();
            long size = Integer.reverseBytes(file.readInt()) & 0xFFFFFFFFL;
            long next = file.getFilePointer() + size + (size & 1);
            if (id == 0x666D7420) { // "fmt "
                file.skipBytes(8);
                data[2] = Integer.reverseBytes(file.readInt()) & 0xFFFFFFFFL;
                data[3] = Short.reverseBytes(file.readShort());
                data[4] = Short.reverseBytes(file.readShort());
            } else if (id == 0x64617461) { // "data"
                data[0] = file.getFilePointer();
                data[1] = Math.min(size, file.length() - data[0]);
                return data;
            }
            file.seek(next);
        }
        return null;
    }
}
