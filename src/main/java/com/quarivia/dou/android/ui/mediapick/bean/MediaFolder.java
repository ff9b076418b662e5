package com.quarivia.dou.android.ui.mediapick.bean;

import com.quarivia.dou.android.utils.Image;

import java.util.ArrayList;
import java.util.List;

/**
 * A folder of the device's videos or pictures and its files, newest first. A folder without a
 * path (new MediaFolder()) stands for all of them.
 */
public class MediaFolder {
    private String dirName;
    private String dirPath;
    private final List<Image> mediaList = new ArrayList<>();

    public String getDirName() {
        return dirName;
    }

    public void setDirName(String dirName) {
        this.dirName = dirName;
    }

    public String getDirPath() {
        return dirPath;
    }

    public void setDirPath(String dirPath) {
        this.dirPath = dirPath;
    }

    public List<Image> getMediaList() {
        return mediaList;
    }
}
