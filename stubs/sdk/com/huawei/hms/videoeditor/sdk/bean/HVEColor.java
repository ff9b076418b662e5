/*
 * Stand-in for Huawei's video editor SDK (com.huawei.hms.videoeditor.sdk), which no registry serves.
 * A colour: red, green, blue and alpha.
 */
package com.huawei.hms.videoeditor.sdk.bean;

public class HVEColor {
    private final float red;
    private final float green;
    private final float blue;
    private final float alpha;

    public HVEColor(float red, float green, float blue, float alpha) {
        this.red = red;
        this.green = green;
        this.blue = blue;
        this.alpha = alpha;
    }
}
