/*
 * Stand-in for Huawei's video editor SDK (com.huawei.hms.videoeditor.sdk), which no registry serves.
 * A lane of effects in order of time.
 */
package com.huawei.hms.videoeditor.sdk.lane;

import com.huawei.hms.videoeditor.sdk.HVETimeLine;
import com.huawei.hms.videoeditor.sdk.effect.HVEEffect;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class HVEEffectLane {
    private final HVETimeLine timeLine;
    private final List<HVEEffect> effects = new ArrayList<>();

    public HVEEffectLane(HVETimeLine timeLine) {
        this.timeLine = timeLine;
    }

    public int getIndex() {
        return timeLine.getAllEffectLane().indexOf(this);
    }

    public List<HVEEffect> getEffects() {
        return new ArrayList<>(effects);
    }

    /** Adds an effect of the material from startTime for duration ms. */
    public HVEEffect appendEffect(HVEEffect.Options options, long startTime, long duration) {
        if (startTime < 0 || duration <= 0) {
            return null;
        }
        HVEEffect effect = new HVEEffect(options, HVEEffect.HVEEffectType.NORMAL, startTime, startTime + duration);
        insert(effect);
        return effect;
    }

    /** Puts an effect of another material in the place of the effect at index. */
    public HVEEffect replaceEffect(HVEEffect.Options options, int index, long startTime, long duration) {
        if (!removeEffect(index)) {
            return null;
        }
        return appendEffect(options, startTime, duration);
    }

    public boolean removeEffect(int index) {
        if (index < 0 || index >= effects.size()) {
            return false;
        }
        effects.remove(index).setLane(null);
        return true;
    }

    /** Cuts delta ms off the head (TRIM_IN) or the tail (TRIM_OUT); a negative delta lengthens it. */
    public boolean cutEffect(int index, long delta, HVEEffect.HVEEffectTrimType trimType) {
        if (index < 0 || index >= effects.size()) {
            return false;
        }
        HVEEffect effect = effects.get(index);
        long start = effect.getStartTime();
        long end = effect.getEndTime();
        if (trimType == HVEEffect.HVEEffectTrimType.TRIM_IN) {
            start += delta;
        } else {
            end -= delta;
        }
        if (start < 0 || end <= start) {
            return false;
        }
        effect.moveTo(start);
        effect.setEndTime(end);
        effects.sort(Comparator.comparingLong(HVEEffect::getStartTime));
        return true;
    }

    /** Used by the timeline: puts an effect on this lane at its start time. */
    public void insert(HVEEffect effect) {
        effects.add(effect);
        effect.setLane(this);
        effects.sort(Comparator.comparingLong(HVEEffect::getStartTime));
    }
}
