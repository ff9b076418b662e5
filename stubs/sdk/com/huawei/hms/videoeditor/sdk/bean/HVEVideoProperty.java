/*
 * Stand-in for Huawei's video editor SDK (com.huawei.hms.videoeditor.sdk), which no registry serves.
 * The frame size of an export.
 */
package com.huawei.hms.videoeditor.sdk.bean;

public class HVEVideoProperty {
    public enum EncodeType {
        ENCODE_H_264,
        ENCODE_H_265
    }

    private final int width;
    private final int height;

    public HVEVideoProperty(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
