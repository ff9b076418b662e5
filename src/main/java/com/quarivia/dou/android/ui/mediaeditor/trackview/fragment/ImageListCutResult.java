/*
 * Runs after a cut on the time line view finishes. It installs the given asset list as the
 * fragment's video list, refreshes the durations in two adapters and refills the fragment's data
 * list. It then walks every audio, sticker and effect lane of the editor's timeline and adds a
 * time-line marker for each matching item. Markers are added only while fragment.tabeindex is 0.
 * The fragment's isTime flag acts as a one-shot trigger that this callback clears at the end.
 */
package com.quarivia.dou.android.ui.mediaeditor.trackview.fragment;

import com.huawei.hms.videoeditor.sdk.HVETimeLine;
import com.huawei.hms.videoeditor.sdk.asset.HVEAsset;
import com.huawei.hms.videoeditor.sdk.asset.HVEWordAsset;
import com.huawei.hms.videoeditor.sdk.effect.HVEEffect;
import com.huawei.hms.videoeditor.sdk.lane.HVEAudioLane;
import com.huawei.hms.videoeditor.sdk.lane.HVEEffectLane;
import com.huawei.hms.videoeditor.sdk.lane.HVEStickerLane;
import com.quarivia.dou.android.ui.moban.ScreenUtils;
import com.quarivia.dou.android.common.bean.Constant;
import com.quarivia.dou.android.common.timeview.TimeLineNewView;
import com.quarivia.dou.android.ui.common.EditorManager;

import java.util.List;

class ImageListCutResult implements TimeLineNewView.CutVideoResult {
    final EditPreviewFragment fragment;
    final List<HVEAsset> list;

    ImageListCutResult(EditPreviewFragment fragment, List<HVEAsset> list) {
        this.fragment = fragment;
        this.list = list;
    }

    @Override
    public void cut(boolean b) {
        // Nothing changes unless the fragment's isTime flag is set and the cut reports true.
        if (!fragment.isTime || !b) {
            return;
        }
        // The fragment's videolist now refers to the same list object as this callback's list.
        // dataList keeps its own list object and is refilled with the same elements.
        fragment.videolist = list;
        fragment.mVideoAdapter.updateDuration(fragment.videolist);
        fragment.mZhuanAdapter.updateDuration(fragment.videolist);
        fragment.dataList.clear();
        fragment.dataList.addAll(list);
        HVETimeLine timeline = EditorManager.getInstance().getTimeLine();
        // Returning here skips the clearing of isTime at the end, so the flag stays set for the
        // next call.
        if (EditorManager.getInstance().getEditor() == null || timeline == null) {
            return;
        }
        List<HVEAudioLane> audioLanes = timeline.getAllAudioLane();
        for (HVEAudioLane audioLane : audioLanes) {
            List<HVEAsset> audios = audioLane.getAssets();
            for (HVEAsset audio : audios) {
                if (audio != null) {
                    // The marker's x position is half the screen width, from integer division,
                    // plus the start time in seconds times Constant.PERBITMAP_SIZE, truncated to
                    // an int. For example, a 1080-pixel screen and a start time of 2500 ms give
                    // 540 + (int)(2.5 × PERBITMAP_SIZE).
                    float position = ScreenUtils.getScreenWidth(fragment.mActivity) / 2 + (int) (audio.getStartTime() / 1000.0f * Constant.PERBITMAP_SIZE);
                    // Assets on audio lanes get a marker only when their type is AUDIO.
                    if (audio.getType() == HVEAsset.HVEAssetType.AUDIO && fragment.tabeindex == 0) {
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
                    // WORD assets are cast to HVEWordAsset only after the type check, and their
                    // text becomes the marker's description. STICKER assets get a plain marker,
                    // and any other type on a sticker lane gets none.
                    if (sticker.getType() == HVEAsset.HVEAssetType.WORD) {
                        HVEWordAsset wordAsset = (HVEWordAsset) sticker;
                        if (fragment.tabeindex == 0) {
                            fragment.timeLinesManager.addTimeLine(sticker, position, "word").setDescription(wordAsset.getText());
                        }
                    } else if (sticker.getType() == HVEAsset.HVEAssetType.STICKER) {
                        if (fragment.tabeindex == 0) {
                            fragment.timeLinesManager.addTimeLine(sticker, position, "sticker");
                        }
                    }
                }
            }
        }
        // Effects are placed with addTimeLineTeNo instead of addTimeLine, tagged "normal",
        // "filter" or "adjust" by effect type.
        List<HVEEffectLane> effectLaneList = timeline.getAllEffectLane();
        for (HVEEffectLane effectLane : effectLaneList) {
            List<HVEEffect> effects = effectLane.getEffects();
            for (HVEEffect effectAsset : effects) {
                if (effectAsset != null) {
                    float position = ScreenUtils.getScreenWidth(fragment.mActivity) / 2 + (int) (effectAsset.getStartTime() / 1000.0f * Constant.PERBITMAP_SIZE);
                    if (effectAsset.getEffectType() == HVEEffect.HVEEffectType.NORMAL) {
                        if (fragment.tabeindex == 0) {
                            fragment.timeLinesManager.addTimeLineTeNo(effectAsset, position, "normal");
                        }
                    } else if (effectAsset.getEffectType() == HVEEffect.HVEEffectType.FILTER) {
                        if (fragment.tabeindex == 0) {
                            fragment.timeLinesManager.addTimeLineTeNo(effectAsset, position, "filter");
                        }
                    } else if (effectAsset.getEffectType() == HVEEffect.HVEEffectType.ADJUST) {
                        if (fragment.tabeindex == 0) {
                            fragment.timeLinesManager.addTimeLineTeNo(effectAsset, position, "adjust");
                        }
                    } else if (effectAsset.getEffectType() == HVEEffect.HVEEffectType.MASK) {
                        // This continue is the last statement in the loop body, so MASK effects,
                        // like any unlisted type, simply get no marker.
                        continue;
                    }
                }
            }
        }
        // The flag is cleared only after every lane has been processed, so a later cut does
        // nothing until isTime is set again.
        fragment.isTime = false;
    }
}
