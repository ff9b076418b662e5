/*
 * Stand-in for Huawei's video editor SDK (com.huawei.hms.videoeditor.sdk), which no registry serves.
 * A text on a sticker lane: its text, its place on the canvas and its flower-word style.
 */
package com.huawei.hms.videoeditor.sdk.asset;

import com.huawei.hms.videoeditor.sdk.bean.HVEPosition2D;

public class HVEWordAsset extends HVEVisibleAsset {
    private String text;
    private final HVEPosition2D position = new HVEPosition2D(0, 0);
    private String flowerWord;

    public HVEWordAsset(String text, long startTime, long endTime) {
        super(HVEAssetType.WORD, null, endTime - startTime, startTime);
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public HVEPosition2D getPosition() {
        return new HVEPosition2D(position.xPos, position.yPos);
    }

    public void setPosition(float xPos, float yPos) {
        position.xPos = xPos;
        position.yPos = yPos;
    }

    /** The path of the flower-word style that is applied, or null. */
    public void setFlowerWord(String path) {
        flowerWord = path;
    }

    public void removeFlowerWord() {
        flowerWord = null;
    }
}
