/*
 * Stand-in for Huawei's video editor SDK (com.huawei.hms.videoeditor.sdk), which no registry serves.
 * The background behind an asset.
 */
package com.huawei.hms.videoeditor.sdk.bean;

public class HVECanvas {
    private final HVEColor color;

    public HVECanvas(HVEColor color) {
        this.color = color;
    }
}
