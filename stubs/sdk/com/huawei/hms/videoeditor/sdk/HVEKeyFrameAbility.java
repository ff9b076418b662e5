/*
 * Stand-in for Huawei's video editor SDK (com.huawei.hms.videoeditor.sdk), which no registry serves.
 * Key frames of an asset: timeline times, one of them selected (-1 for none).
 */
package com.huawei.hms.videoeditor.sdk;

import java.util.List;

public interface HVEKeyFrameAbility {
    void addKeyFrame();

    void removeKeyFrame();

    void selectKeyFrame(int index);

    int getSelectedKeyFrame();

    List<Long> getAllKeyFrameTimestamp();
}
