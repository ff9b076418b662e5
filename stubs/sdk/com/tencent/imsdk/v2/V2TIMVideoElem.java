/*
 * Stand-in for the Tencent IM SDK (com.tencent.imsdk.v2): the served imsdk needs its native library
 * and Tencent's cloud. This one keeps the chat on this device, in memory.
 * A video sent in a message; the file stays where it is on this device.
 */
package com.tencent.imsdk.v2;

import java.io.File;
import java.util.UUID;

public class V2TIMVideoElem {
    private final String videoUUID = UUID.randomUUID().toString();
    private final String videoPath;
    private final int duration;

    V2TIMVideoElem(String videoPath, int duration) {
        this.videoPath = videoPath;
        this.duration = duration;
    }

    public String getVideoUUID() {
        return videoUUID;
    }

    public String getVideoPath() {
        return videoPath;
    }

    /** Seconds. */
    public int getDuration() {
        return duration;
    }

    /** Bytes of the video file; 0 when it is not there. */
    public int getVideoSize() {
        return (int) new File(videoPath).length();
    }

    @Override
    public String toString() {
        return videoPath + " (" + duration + " s)";
    }
}
