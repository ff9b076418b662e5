/*
 * Static helpers that add, delete and replace special effects on the effect lanes of the editor
 * timeline. Each one reads the editor, the main video lane or the timeline from the EditorManager
 * singleton. Each returns null or false when its input or that editor state is missing, instead of
 * throwing. Adding uses a fixed window and clips its end to the main lane. Replacing keeps the old
 * effect's lane, slot and time span.
 */
package com.quarivia.dou.android.ui.mediaeditor.effect.repository;

import com.huawei.hms.videoeditor.sdk.HVETimeLine;
import com.huawei.hms.videoeditor.sdk.HuaweiVideoEditor;
import com.huawei.hms.videoeditor.sdk.effect.HVEEffect;
import com.huawei.hms.videoeditor.sdk.lane.HVEEffectLane;
import com.huawei.hms.videoeditor.sdk.lane.HVEVideoLane;
import com.quarivia.dou.android.ui.common.EditorManager;
import com.quarivia.dou.android.ui.common.bean.CloudMaterialBean;
import com.quarivia.dou.android.ui.common.utils.LaneSizeCheckUtils;

public class EffectRepository {


    /**
     * 添加特效
     */
    public static HVEEffect addEffect(CloudMaterialBean material, long startTime) {
        if (material == null) {
            return null;
        }

        // 3s
        long duration = 3000;

        HuaweiVideoEditor videoEditor = EditorManager.getInstance().getEditor();
        HVEVideoLane lane = EditorManager.getInstance().getMainLane();
        // Both are required: the editor to find a free effect lane, and the main lane to clip the
        // effect's end.
        if (videoEditor == null || lane == null) {
            return null;
        }
        long targetEnd = startTime + duration;
        // Asks for an effect lane that is free over startTime to targetEnd; a null result means no
        // lane can take it, so the add fails.
        HVEEffectLane laneEffect = LaneSizeCheckUtils.getSpecialFreeLan(videoEditor, startTime, targetEnd);
        if (laneEffect == null) {
            return null;
        }
        // The effect is built from the material's name, id and local file path, first with the
        // full 3000 ms duration.
        HVEEffect effect = laneEffect.appendEffect(new HVEEffect.Options(material.getName(), material.getId(), material.getLocalPath()), startTime, duration);
        if (effect == null) {
            return null;
        }
        // Clips the end to the main video: with startTime 8000 and a lane ending at 10000,
        // targetEnd is 11000, so the end becomes 10000 and the effect lasts 2000 ms.
        effect.setEndTime(Math.min(lane.getEndTime(), targetEnd));

        return effect;
    }

    /**
     * 删除特效
     */
    public static boolean deleteEffect(HVEEffect effect) {
        if (effect == null) {
            return false;
        }
        HVETimeLine timeLine = EditorManager.getInstance().getTimeLine();
        HuaweiVideoEditor videoEditor = EditorManager.getInstance().getEditor();
        // Both are needed: the timeline to find the lane and the editor to re-seek afterwards.
        if (timeLine == null || videoEditor == null) {
            return false;
        }
        // The lane is found from the lane index stored on the effect itself.
        final HVEEffectLane lane = timeLine.getEffectLane(effect.getLaneIndex());
        if (lane == null) {
            return false;
        }
        final boolean result = lane.removeEffect(effect.getIndex());
        // Seeks the editor back to the timeline's current time, staying at the same position; this
        // runs even when removeEffect returned false.
        videoEditor.seekTimeLine(timeLine.getCurrentTime());
        return result;
    }

    /**
     * 替换特效
     */
    public static HVEEffect replaceEffect(HVEEffect effect, CloudMaterialBean material) {
        if (material == null || effect == null) {
            return null;
        }
        HuaweiVideoEditor videoEditor = EditorManager.getInstance().getEditor();
        HVETimeLine timeLine = EditorManager.getInstance().getTimeLine();
        if (videoEditor == null || timeLine == null) {
            return null;
        }
        int addIndex = effect.getIndex();
        int laneIndex = effect.getLaneIndex();
        // A negative lane or slot index ends the call before any lane lookup.
        if (addIndex < 0 || laneIndex < 0) {
            return null;
        }
        HVEEffectLane laneEffect = timeLine.getEffectLane(laneIndex);
        if (laneEffect == null) {
            return null;
        }
        long startTime = effect.getStartTime();
        long endTime = effect.getEndTime();
        // The new effect takes the old one's slot and span: start 2000 and end 5000 give a
        // duration of 3000. Unlike addEffect, the end is not clipped and the editor does not
        // re-seek.
        HVEEffect hveEffect = laneEffect.replaceEffect(new HVEEffect.Options(material.getName(), material.getId(), material.getLocalPath()), addIndex, startTime, endTime - startTime);

        return hveEffect;
    }
}
