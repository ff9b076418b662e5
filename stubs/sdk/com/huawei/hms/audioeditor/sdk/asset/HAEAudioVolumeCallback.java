/*
 * Stand-in for the Huawei audio editor SDK (com.huawei.hms.audioeditor), which no registry serves.
 * Reports HAEAudioAsset.updateVolumeObjects.
 */
package com.huawei.hms.audioeditor.sdk.asset;

public interface HAEAudioVolumeCallback {
    void onAudioEnd();

    void onAudioFail(int errorCode, String errorMsg);
}
