/*
 * Stand-in for Huawei's video editor SDK (com.huawei.hms.videoeditor.sdk), which no registry serves.
 * The crop of an asset: its corners in GL coordinates (-1 to 1) and the size that they apply to.
 */
package com.huawei.hms.videoeditor.sdk.bean;

public class HVECut {
    private final float glLeftBottomX;
    private final float glLeftBottomY;
    private final float glRightTopX;
    private final float glRightTopY;
    private final float width;
    private final float height;

    public HVECut(float glLeftBottomX, float glLeftBottomY, float glRightTopX, float glRightTopY, float width, float height) {
        this.glLeftBottomX = glLeftBottomX;
        this.glLeftBottomY = glLeftBottomY;
        this.glRightTopX = glRightTopX;
        this.glRightTopY = glRightTopY;
        this.width = width;
        this.height = height;
    }

    public float getGlLeftBottomX() {
        return glLeftBottomX;
    }

    public float getGlLeftBottomY() {
        return glLeftBottomY;
    }

    public float getGlRightTopX() {
        return glRightTopX;
    }

    public float getGlRightTopY() {
        return glRightTopY;
    }
}
