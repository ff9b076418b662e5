package com.quarivia.dou.android.ui.common.utils;

import com.huawei.hms.videoeditor.sdk.HVETimeLine;
import com.huawei.hms.videoeditor.sdk.HuaweiVideoEditor;
import com.huawei.hms.videoeditor.sdk.effect.HVEEffect;
import com.huawei.hms.videoeditor.sdk.lane.HVEEffectLane;

/**
 * Finds room on the timeline's lanes.
 */
public class LaneSizeCheckUtils {
    /** The first effect lane with no effect between startTime and endTime; a new lane when none is free. */
    public static HVEEffectLane getSpecialFreeLan(HuaweiVideoEditor editor, long startTime, long endTime) {
        HVETimeLine timeLine = editor.getTimeLine();
        for (HVEEffectLane lane : timeLine.getAllEffectLane()) {
            boolean free = true;
            for (HVEEffect effect : lane.getEffects()) {
                if (effect.getStartTime() < endTime && effect.getEndTime() > startTime) {
                    free = false;
                    break;
                }
            }
            if (free) {
                return lane;
            }
        }
        return timeLine.appendEffectLane();
    }
}
