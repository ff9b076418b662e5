/*
 * Stand-in for Huawei's video editor SDK (com.huawei.hms.videoeditor.sdk), which no registry serves.
 * Receives the loudness of an audio asset, step by step.
 */
package com.huawei.hms.videoeditor.sdk.asset;

import com.huawei.hms.videoeditor.sdk.bean.HVEAudioVolumeObject;

public interface HVEAudioVolumeCallback {
    void onAudioAvailable(HVEAudioVolumeObject volume);

    void onAudioEnd();
}
