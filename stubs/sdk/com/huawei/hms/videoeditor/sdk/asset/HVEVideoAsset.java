/*
 * Stand-in for Huawei's video editor SDK (com.huawei.hms.videoeditor.sdk), which no registry serves.
 * A video file on a video lane; its length is read from the file.
 */
package com.huawei.hms.videoeditor.sdk.asset;

public class HVEVideoAsset extends HVEVisibleAsset {
    public HVEVideoAsset(String path, long startTime) {
        super(HVEAssetType.VIDEO, path, mediaLength(path), startTime);
    }

    /** Thumbnails of the file between startTime and endTime (times in the file). */
    public void getThumbNail(int width, int height, long startTime, long endTime, boolean exact, HVEThumbnailCallback callback) {
        thumbnails(width, height, startTime, endTime, callback);
    }
}
