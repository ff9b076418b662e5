/*
 * Stand-in for Huawei's video editor SDK (com.huawei.hms.videoeditor.sdk), which no registry serves.
 * The timeline of a project, kept in memory: its lanes of videos, audio, stickers and effects, the
 * cover and the current time (ms).
 */
package com.huawei.hms.videoeditor.sdk;

import com.huawei.hms.videoeditor.sdk.asset.HVEAsset;
import com.huawei.hms.videoeditor.sdk.asset.HVEImageAsset;
import com.huawei.hms.videoeditor.sdk.effect.HVEEffect;
import com.huawei.hms.videoeditor.sdk.lane.HVEAudioLane;
import com.huawei.hms.videoeditor.sdk.lane.HVEEffectLane;
import com.huawei.hms.videoeditor.sdk.lane.HVELane;
import com.huawei.hms.videoeditor.sdk.lane.HVEStickerLane;
import com.huawei.hms.videoeditor.sdk.lane.HVEVideoLane;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the timeline in memory as four lists of lanes (video, audio, sticker, effect), a cover
 * image and the current time. Each getAll method returns a new list, and every index lookup goes
 * through at(), which gives null for an out-of-range index instead of throwing. The duration is
 * the latest lane end over the video, audio and sticker lanes only (effect lanes are left out),
 * and 0 with no lanes. A move takes the item off one lane, shifts its start and inserts it into
 * the target lane; it returns false without changing anything on a bad lane or item index or a
 * negative start.
 */
public class HVETimeLine {
    private final List<HVEVideoLane> videoLanes = new ArrayList<>();
    private final List<HVEAudioLane> audioLanes = new ArrayList<>();
    private final List<HVEStickerLane> stickerLanes = new ArrayList<>();
    private final List<HVEEffectLane> effectLanes = new ArrayList<>();
    private HVEAsset coverImage;
    long currentTime;

    public long getCurrentTime() {
        return currentTime;
    }

    /** The end of the last video, audio or sticker asset. */
    public long getDuration() {
        List<HVELane> lanes = new ArrayList<>(videoLanes);
        lanes.addAll(audioLanes);
        lanes.addAll(stickerLanes);
        long end = 0;
        for (HVELane lane : lanes) {
            end = Math.max(end, lane.getDuration());
        }
        return end;
    }

    public long getEndTime() {
        return getDuration();
    }

    public List<HVEVideoLane> getAllVideoLane() {
        return new ArrayList<>(videoLanes);
    }

    public List<HVEAudioLane> getAllAudioLane() {
        return new ArrayList<>(audioLanes);
    }

    public List<HVEStickerLane> getAllStickerLane() {
        return new ArrayList<>(stickerLanes);
    }

    public List<HVEEffectLane> getAllEffectLane() {
        return new ArrayList<>(effectLanes);
    }

    public HVEVideoLane getVideoLane(int index) {
        return at(videoLanes, index);
    }

    public HVEAudioLane getAudioLane(int index) {
        return at(audioLanes, index);
    }

    public HVEStickerLane getStickerLane(int index) {
        return at(stickerLanes, index);
    }

    public HVEEffectLane getEffectLane(int index) {
        return at(effectLanes, index);
    }

    public HVEVideoLane appendVideoLane() {
        HVEVideoLane lane = new HVEVideoLane(this);
        videoLanes.add(lane);
        return lane;
    }

    public HVEStickerLane appendStickerLane() {
        HVEStickerLane lane = new HVEStickerLane(this);
        stickerLanes.add(lane);
        return lane;
    }

    public HVEEffectLane appendEffectLane() {
        HVEEffectLane lane = new HVEEffectLane(this);
        effectLanes.add(lane);
        return lane;
    }

    public HVEAudioLane appendAudioLane() {
        HVEAudioLane lane = new HVEAudioLane(this);
        audioLanes.add(lane);
        return lane;
    }

    public boolean removeVideoLane(int index) {
        if (at(videoLanes, index) == null) {
            return false;
        }
        videoLanes.remove(index);
        return true;
    }

    public HVEAsset getCoverImage() {
        return coverImage;
    }

    public void addCoverImage(String path) {
        coverImage = new HVEImageAsset(path, 0);
    }

    /** Moves an asset to another lane of the same kind (or its own), starting at startTime. */
    public boolean moveAssetPosition(HVELane.HVELaneType laneType, int fromLane, int index, int toLane, long startTime, long duration) {
        List<? extends HVELane> lanes = laneType == HVELane.HVELaneType.VIDEO ? videoLanes
                : laneType == HVELane.HVELaneType.AUDIO ? audioLanes : stickerLanes;
        HVELane from = at(lanes, fromLane);
        HVELane to = at(lanes, toLane);
        HVEAsset asset = from == null ? null : from.getAssetByIndex(index);
        if (asset == null || to == null || startTime < 0) {
            return false;
        }
        from.removeAsset(index);
        asset.moveTo(startTime);
        to.insert(asset);
        return true;
    }

    public boolean moveEffectPosition(int fromLane, int index, int toLane, long startTime) {
        HVEEffectLane from = at(effectLanes, fromLane);
        HVEEffectLane to = at(effectLanes, toLane);
        if (from == null || to == null || startTime < 0 || index < 0 || index >= from.getEffects().size()) {
            return false;
        }
        HVEEffect effect = from.getEffects().get(index);
        from.removeEffect(index);
        effect.moveTo(startTime);
        to.insert(effect);
        return true;
    }

    private static <T> T at(List<T> list, int index) {
        return index >= 0 && index < list.size() ? list.get(index) : null;
    }
}
