package com.quarivia.dou.android.entertainment.model;

import com.quarivia.dou.android.entertainment.constant.GiftType;

/**
 * One option of the choice adapters (pay methods, coin packs, modes): its type, title, the line
 * under the title, how many it stands for, and its icon.
 */
public class Gift {
    private GiftType type;
    private String title;
    private String jifen;
    private int count;
    private int imageId;

    public Gift(GiftType type, String title, String jifen, int count, int imageId) {
        this.type = type;
        this.title = title;
        this.jifen = jifen;
        this.count = count;
        this.imageId = imageId;
    }

    public String getTitle() {
        return title;
    }

    public String getJifen() {
        return jifen;
    }

    public int getImageId() {
        return imageId;
    }
}
