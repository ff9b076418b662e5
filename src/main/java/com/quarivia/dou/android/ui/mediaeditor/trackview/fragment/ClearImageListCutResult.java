/*
 * Rebuilds the track bars of EditPreviewFragment after a cut, reading and writing the fragment's
 * fields directly. cut walks the timeline's video, audio, sticker and effect lanes in that order.
 * It turns each item's start time into a horizontal pixel position and passes it to
 * timeLinesManager under a type tag when the fragment's tabeindex allows that type. Tab 1 lets
 * every handled type through, while each other tab admits one group. The fragment's isTime flag
 * gates the whole pass and is cleared only when the pass completes, so the fragment must set it
 * before the cut callback fires.
 */
package com.quarivia.dou.android.ui.mediaeditor.trackview.fragment;

import com.huawei.hms.videoeditor.sdk.HVETimeLine;
import com.huawei.hms.videoeditor.sdk.asset.HVEAsset;
import com.huawei.hms.videoeditor.sdk.effect.HVEEffect;
import com.huawei.hms.videoeditor.sdk.lane.HVEAudioLane;
import com.huawei.hms.videoeditor.sdk.lane.HVEEffectLane;
import com.huawei.hms.videoeditor.sdk.lane.HVEStickerLane;
import com.huawei.hms.videoeditor.sdk.lane.HVEVideoLane;
import com.quarivia.dou.android.ui.moban.ScreenUtils;
import com.quarivia.dou.android.common.bean.Constant;
import com.quarivia.dou.android.common.timeview.TimeLineNewView;
import com.quarivia.dou.android.ui.common.EditorManager;

import java.util.List;

/**
 * Runs when the time line view reports a cut. It rebuilds the track entries filtered by the
 * selected tab, then restores the selected entry. Unlike ImageListCutResult, it leaves videolist
 * and the adapters untouched.
 */
class ClearImageListCutResult implements TimeLineNewView.CutVideoResult {
    /**
     * The fragment whose isTime, dataList, tabeindex, timeLinesManager and selection fields the
     * pass reads and changes; it is held for the callback's lifetime.
     */
    final EditPreviewFragment fragment;
    /**
     * The asset list captured at construction; it replaces dataList's contents on every accepted
     * cut.
     */
    final List<HVEAsset> list;

    ClearImageListCutResult(EditPreviewFragment fragment, List<HVEAsset> list) {
        this.fragment = fragment;
        this.list = list;
    }

    /**
     * Same guard as ImageListCutResult: it needs isTime and b. Early returns for a missing editor
     * or timeline keep isTime set, so a later cut retries.
     */
    @Override
    public void cut(boolean b) {
        if (!fragment.isTime || !b) {
            return;
        }
        // dataList is refilled before the editor check, so it holds list even when the pass stops
        // early.
        fragment.dataList.clear();
        fragment.dataList.addAll(list);
        HVETimeLine timeline = EditorManager.getInstance().getTimeLine();
        if (EditorManager.getInstance().getEditor() == null || timeline == null) {
            return;
        }
        List<HVEVideoLane> videoLanes = timeline.getAllVideoLane();
        for (HVEVideoLane videoLane : videoLanes) {
            List<HVEAsset> videos = videoLane.getAssets();
            for (HVEAsset video : videos) {
                if (video != null) {
                    // The position is half the screen width plus the start time in seconds times
                    // Constant.PERBITMAP_SIZE, truncated by the int cast. For example, a clip
                    // starting at 2500 ms lies 2.5 × PERBITMAP_SIZE pixels right of the centre,
                    // less any fraction. Every lane kind below uses this same formula.
                    float position = ScreenUtils.getScreenWidth(fragment.mActivity) / 2 + (int) (video.getStartTime() / 1000.0f * Constant.PERBITMAP_SIZE);
                    // Each asset of every video lane is tagged pipvideo or pipimage by its type,
                    // and only tabs 5 and 1 show them; other asset types here are skipped.
                    if (video.getType() == HVEAsset.HVEAssetType.VIDEO && (fragment.tabeindex == 5 || fragment.tabeindex == 1)) {
                        fragment.timeLinesManager.addTimeLine(video, position, "pipvideo");
                    }
                    if (video.getType() == HVEAsset.HVEAssetType.IMAGE && (fragment.tabeindex == 5 || fragment.tabeindex == 1)) {
                        fragment.timeLinesManager.addTimeLine(video, position, "pipimage");
                    }
                }
            }
        }
        List<HVEAudioLane> audioLanes = timeline.getAllAudioLane();
        for (HVEAudioLane audioLane : audioLanes) {
            List<HVEAsset> audios = audioLane.getAssets();
            for (HVEAsset audio : audios) {
                if (audio != null) {
                    float position = ScreenUtils.getScreenWidth(fragment.mActivity) / 2 + (int) (audio.getStartTime() / 1000.0f * Constant.PERBITMAP_SIZE);
                    // Only AUDIO assets are shown, and only on tabs 2 and 1.
                    if (audio.getType() == HVEAsset.HVEAssetType.AUDIO && (fragment.tabeindex == 2 || fragment.tabeindex == 1)) {
                        fragment.timeLinesManager.addTimeLine(audio, position, "audio");
                    }
                }
            }
        }
        List<HVEStickerLane> stickerLanes = timeline.getAllStickerLane();
        for (HVEStickerLane hveStickerLane : stickerLanes) {
            List<HVEAsset> stickers = hveStickerLane.getAssets();
            for (HVEAsset sticker : stickers) {
                if (sticker != null) {
                    float position = ScreenUtils.getScreenWidth(fragment.mActivity) / 2 + (int) (sticker.getStartTime() / 1000.0f * Constant.PERBITMAP_SIZE);
                    // Texts and stickers share tabs 4 and 1 but get separate tags.
                    if (sticker.getType() == HVEAsset.HVEAssetType.WORD) {
                        if (fragment.tabeindex == 4 || fragment.tabeindex == 1) {
                            fragment.timeLinesManager.addTimeLine(sticker, position, "word");
                        }
                    } else if (sticker.getType() == HVEAsset.HVEAssetType.STICKER) {
                        if (fragment.tabeindex == 4 || fragment.tabeindex == 1) {
                            fragment.timeLinesManager.addTimeLine(sticker, position, "sticker");
                        }
                    }
                }
            }
        }
        List<HVEEffectLane> effectLaneList = timeline.getAllEffectLane();
        for (HVEEffectLane effectLane : effectLaneList) {
            List<HVEEffect> effects = effectLane.getEffects();
            for (HVEEffect effectAsset : effects) {
                if (effectAsset != null) {
                    float position = ScreenUtils.getScreenWidth(fragment.mActivity) / 2 + (int) (effectAsset.getStartTime() / 1000.0f * Constant.PERBITMAP_SIZE);
                    // Effects go through addTimeLineTeNo rather than addTimeLine. Normal ones show
                    // on tabs 6 and 1, and filter and adjust both show on tabs 7 and 1. Mask and
                    // any other effect type add nothing.
                    if (effectAsset.getEffectType() == HVEEffect.HVEEffectType.NORMAL) {
                        if (fragment.tabeindex == 6 || fragment.tabeindex == 1) {
                            fragment.timeLinesManager.addTimeLineTeNo(effectAsset, position, "normal");
                        }
                    } else if (effectAsset.getEffectType() == HVEEffect.HVEEffectType.FILTER) {
                        if (fragment.tabeindex == 7 || fragment.tabeindex == 1) {
                            fragment.timeLinesManager.addTimeLineTeNo(effectAsset, position, "filter");
                        }
                    } else if (effectAsset.getEffectType() == HVEEffect.HVEEffectType.ADJUST) {
                        if (fragment.tabeindex == 7 || fragment.tabeindex == 1) {
                            fragment.timeLinesManager.addTimeLineTeNo(effectAsset, position, "adjust");
                        }
                    } else if (effectAsset.getEffectType() == HVEEffect.HVEEffectType.MASK) {
                        continue;
                    }
                }
            }
        }
        // With a remembered selection uuid, the delete button is turned off for the current edit
        // type and the bar with that uuid is checked again, so the selection survives the rebuild.
        if (fragment.timemUnid != null) {
            if (fragment.mDefaultPlayControlView != null) {
                fragment.mDefaultPlayControlView.setDellButton(fragment.mEditType, false);
            }
            fragment.timeLinesManager.setCheckBodyByIndexUuid(fragment.timemUnid, true);
        }
        // Clearing the flag makes further cut callbacks no-ops until the fragment sets it again.
        fragment.isTime = false;
    }
}
