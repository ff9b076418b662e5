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
 * selected tab, then restores the selected entry. Unlike the tab 0 variant, it leaves videolist
 * and the adapters untouched.
 */
class EditPreviewFragment$21 implements TimeLineNewView.CutVideoResult {
    final EditPreviewFragment this$0;
    final List val$list;

    EditPreviewFragment$21(EditPreviewFragment this$0, List list) {
        this.this$0 = this$0;
        this.val$list = list;
    }

    /**
     * Same guard as the tab 0 variant: it needs isTime and b. Early returns for a missing editor
     * or timeline keep isTime set, so a later cut retries.
     */
    @Override // com.quarivia.dou.android.common.timeview.TimeLineNewView.CutVideoResult
    public void cut(boolean b) {
        if (!this.this$0.isTime || !b) {
            return;
        }
        this.this$0.dataList.clear();
        this.this$0.dataList.addAll(this.val$list);
        HVETimeLine timeline = EditorManager.getInstance().getTimeLine();
        if (EditorManager.getInstance().getEditor() == null || timeline == null) {
            return;
        }
        // Tab 1 shows every kind. Otherwise tab 5 shows video lanes, 2 audio, 4 words and
        // stickers, 6 normal effects, and 7 filter and adjust effects.
        List<HVEVideoLane> videoLanes = timeline.getAllVideoLane();
        for (HVEVideoLane videoLane : videoLanes) {
            List<HVEAsset> videos = videoLane.getAssets();
            for (HVEAsset video : videos) {
                if (video != null) {
                    // Position is half the screen width plus a whole-pixel offset of seconds times
                    // PERBITMAP_SIZE. For example, 1080 wide with a size of 100 puts 2500 ms at
                    // 790.
                    float position = (float) (ScreenUtils.getScreenWidth(this.this$0.mActivity) / 2) + ((int) ((((float) video.getStartTime()) * 1.0f) / 1000.0f * Constant.PERBITMAP_SIZE));
                    // VIDEO and IMAGE assets on video lanes are tagged pipvideo and pipimage.
                    // Other asset types there get no entry.
                    if (video.getType() == HVEAsset.HVEAssetType.VIDEO && (this.this$0.tabeindex == 5 || this.this$0.tabeindex == 1)) {
                        this.this$0.timeLinesManager.addTimeLine(video, position, "pipvideo");
                    }
                    if (video.getType() == HVEAsset.HVEAssetType.IMAGE && (this.this$0.tabeindex == 5 || this.this$0.tabeindex == 1)) {
                        this.this$0.timeLinesManager.addTimeLine(video, position, "pipimage");
                    }
                }
            }
        }
        List<HVEAudioLane> audioLanes = timeline.getAllAudioLane();
        for (HVEAudioLane audioLane : audioLanes) {
            List<HVEAsset> audios = audioLane.getAssets();
            for (HVEAsset audio : audios) {
                if (audio != null) {
                    float position2 = ((float) (ScreenUtils.getScreenWidth(this.this$0.mActivity) / 2)) + ((int) ((((float) audio.getStartTime()) * 1.0f) / 1000.0f * Constant.PERBITMAP_SIZE));
                    if (audio.getType() == HVEAsset.HVEAssetType.AUDIO && (this.this$0.tabeindex == 2 || this.this$0.tabeindex == 1)) {
                        this.this$0.timeLinesManager.addTimeLine(audio, position2, "audio");
                    }
                }
            }
        }
        List<HVEStickerLane> HVEStickerLanes = timeline.getAllStickerLane();
        for (HVEStickerLane hveStickerLane : HVEStickerLanes) {
            List<HVEAsset> stickers = hveStickerLane.getAssets();
            for (HVEAsset sticker : stickers) {
                if (sticker != null) {
                    float position3 = ((float) (ScreenUtils.getScreenWidth(this.this$0.mActivity) / 2)) + ((int) ((((float) sticker.getStartTime()) * 1.0f) / 1000.0f * Constant.PERBITMAP_SIZE));
                    if (sticker.getType() == HVEAsset.HVEAssetType.WORD) {
                        if (this.this$0.tabeindex == 4 || this.this$0.tabeindex == 1) {
                            this.this$0.timeLinesManager.addTimeLine(sticker, position3, "word");
                        }
                    } else if (sticker.getType() == HVEAsset.HVEAssetType.STICKER) {
                        if (this.this$0.tabeindex == 4 || this.this$0.tabeindex == 1) {
                            this.this$0.timeLinesManager.addTimeLine(sticker, position3, "sticker");
                        }
                    }
                }
            }
        }
        List<HVEEffectLane> HVEEffectLaneList = timeline.getAllEffectLane();
        for (HVEEffectLane effectLane : HVEEffectLaneList) {
            List<HVEEffect> effects = effectLane.getEffects();
            for (HVEEffect effectAsset : effects) {
                if (effectAsset != null) {
                    float position4 = ((float) (ScreenUtils.getScreenWidth(this.this$0.mActivity) / 2)) + ((int) ((((float) effectAsset.getStartTime()) * 1.0f) / 1000.0f * Constant.PERBITMAP_SIZE));
                    // MASK and the remaining effect types add nothing on any tab.
                    if (effectAsset.getEffectType() == HVEEffect.HVEEffectType.NORMAL) {
                        if (this.this$0.tabeindex == 6 || this.this$0.tabeindex == 1) {
                            this.this$0.timeLinesManager.addTimeLineTeNo(effectAsset, position4, "normal");
                        }
                    } else if (effectAsset.getEffectType() == HVEEffect.HVEEffectType.FILTER) {
                        if (this.this$0.tabeindex == 7 || this.this$0.tabeindex == 1) {
                            this.this$0.timeLinesManager.addTimeLineTeNo(effectAsset, position4, "filter");
                        }
                    } else if (effectAsset.getEffectType() == HVEEffect.HVEEffectType.ADJUST) {
                        if (this.this$0.tabeindex == 7 || this.this$0.tabeindex == 1) {
                            this.this$0.timeLinesManager.addTimeLineTeNo(effectAsset, position4, "adjust");
                        }
                    } else if (effectAsset.getEffectType() == HVEEffect.HVEEffectType.MASK) {
                        continue;
                    } else {
                        effectAsset.getEffectType();
                        HVEEffect.HVEEffectType effectType = HVEEffect.HVEEffectType.ANIMATION;
                    }
                }
            }
        }
        // Reselection runs after all entries have been added, so it can find the entry rebuilt
        // above. setDellButton first gets false for mEditType, and that call is skipped when the
        // play control view is null.
        if (this.this$0.timemUnid != null) {
            if (this.this$0.mDefaultPlayControlView != null) {
                this.this$0.mDefaultPlayControlView.setDellButton(this.this$0.mEditType, false);
            }
            this.this$0.timeLinesManager.setCheckBodyByIndexUuid(this.this$0.timemUnid, true);
        }
        this.this$0.isTime = false;
    }
}
