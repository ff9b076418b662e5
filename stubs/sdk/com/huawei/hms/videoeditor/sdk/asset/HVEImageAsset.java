/*
 * Stand-in for Huawei's video editor SDK (com.huawei.hms.videoeditor.sdk), which no registry serves.
 * A picture on a video lane; it lasts a fixed time until it is cut.
 */
package com.huawei.hms.videoeditor.sdk.asset;

import android.graphics.BitmapFactory;

public class HVEImageAsset extends HVEVisibleAsset {
    public HVEImageAsset(String path, long startTime) {
        super(HVEAssetType.IMAGE, path, FIXED_DURATION, startTime);
    }

    /** The width of the picture in pixels, read from the file; 0 when it cannot be read. */
    public int getWidth() {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(getPath(), options);
        return Math.max(options.outWidth, 0);
    }

    public void getThumbNail(int width, int height, long startTime, long endTime, HVEThumbnailCallback callback) {
        thumbnails(width, height, startTime, endTime, callback);
    }
}
