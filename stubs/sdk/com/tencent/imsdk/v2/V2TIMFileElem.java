/*
 * Stand-in for the Tencent IM SDK (com.tencent.imsdk.v2): the served imsdk needs its native library
 * and Tencent's cloud. This one keeps the chat on this device, in memory.
 * A file sent in a message; the file stays where it is on this device.
 */
package com.tencent.imsdk.v2;

import java.util.UUID;

public class V2TIMFileElem {
    private final String uuid = UUID.randomUUID().toString();
    private final String path;
    private final String fileName;

    V2TIMFileElem(String path, String fileName) {
        this.path = path;
        this.fileName = fileName;
    }

    public String getUUID() {
        return uuid;
    }

    public String getPath() {
        return path;
    }

    public String getFileName() {
        return fileName;
    }
}
