/*
 * Stand-in for Huawei's video editor SDK (com.huawei.hms.videoeditor.sdk), which no registry serves.
 * Receives the thumbnails of an asset.
 */
package com.huawei.hms.videoeditor.sdk.asset;

import android.graphics.Bitmap;

public interface HVEThumbnailCallback {
    void onImageAvailable(Bitmap bitmap, long timestamp);

    void onImagePathAvailable(String path, long timestamp);

    void onSuccess();

    void onFail(String errorCode, Exception e);
}
