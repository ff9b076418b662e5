package com.quarivia.dou.android.ui.mediaeditor.texts.viewmodel;

import androidx.lifecycle.ViewModel;

import com.huawei.hms.videoeditor.sdk.bean.HVEWordStyle;

/**
 * The style that new texts of the editor get: the style in use, the last one chosen, and the font
 * picked in the font grid (-1: the default font).
 */
public class TextEditViewModel extends ViewModel {
    private HVEWordStyle wordStyle;
    private HVEWordStyle lastWordStyle;
    private int textFontPosition = -1;

    public void setWordStyle(HVEWordStyle wordStyle) {
        this.wordStyle = wordStyle;
    }

    public HVEWordStyle getLastWordStyle() {
        return lastWordStyle;
    }

    public void setLastWordStyle(HVEWordStyle lastWordStyle) {
        this.lastWordStyle = lastWordStyle;
    }

    /** Seeds the plain style: white text, black outline, size 72 (type 0; no other type is defined). */
    public void setDefWordStyle(int type) {
        HVEWordStyle style = new HVEWordStyle();
        style.setFontSize(72);
        style.setFontColor(0xFFFFFFFF);
        style.setStrokeColor(0xFF000000);
        style.setStrokeFineness(50);
        wordStyle = style;
        lastWordStyle = style;
    }

    public int getTextFontPosition() {
        return textFontPosition;
    }

    public void setTextFontPosition(int position) {
        textFontPosition = position;
    }

    /** The font file chosen in the grid (material id fontId) becomes the font of the style in use. */
    public void setFontPath(String path, String fontId) {
        if (wordStyle == null) {
            setDefWordStyle(0);
        }
        wordStyle.setFontPath(path);
    }
}
