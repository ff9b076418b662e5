/*
 * Stand-in for Huawei's video editor SDK (com.huawei.hms.videoeditor.sdk), which no registry serves.
 * The look of a text asset. Nothing is drawn here, so it is only kept.
 */
package com.huawei.hms.videoeditor.sdk.bean;

public class HVEWordStyle {
    private int fontSize;
    private int fontColor;
    private int strokeColor;
    private int strokeFineness;
    private int shadowColor;
    private int backgroundColor;
    private String fontPath;

    public void setFontSize(int fontSize) {
        this.fontSize = fontSize;
    }

    public void setFontColor(int fontColor) {
        this.fontColor = fontColor;
    }

    public void setStrokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
    }

    public void setStrokeFineness(int strokeFineness) {
        this.strokeFineness = strokeFineness;
    }

    public void setShadowColor(int shadowColor) {
        this.shadowColor = shadowColor;
    }

    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public void setFontPath(String fontPath) {
        this.fontPath = fontPath;
    }
}
