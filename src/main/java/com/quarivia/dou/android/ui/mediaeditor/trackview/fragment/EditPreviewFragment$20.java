package com.quarivia.dou.android.ui.mediaeditor.trackview.fragment;

import com.huawei.hms.videoeditor.sdk.HVETimeLine;
import com.huawei.hms.videoeditor.sdk.asset.HVEAsset;
import com.huawei.hms.videoeditor.sdk.asset.HVEStickerAsset;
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

/**
 * Runs when the time line view reports a cut. It rebuilds the tab 0 track entries from the editor
 * timeline, using the list captured when this object was made.
 */
class EditPreviewFragment$20 implements TimeLineNewView.CutVideoResult {
    final EditPreviewFragment this$0;
    final List val$list;

    EditPreviewFragment$20(EditPreviewFragment this$0, List list) {
        this.this$0 = this$0;
        this.val$list = list;
    }

    /**
     * Does nothing unless isTime is set and b is true. isTime is cleared only at the very end, so
     * an early return for a missing editor or timeline leaves it set and the next cut tries again.
     */
    @Override // com.quarivia.dou.android.common.timeview.TimeLineNewView.CutVideoResult
    public void cut(boolean b) {
        if (!this.this$0.isTime || !b) {
            return;
        }
        // The adapters read videolist, so it is replaced before they recompute durations. This
        // step and the dataList refill run even when the editor check below fails.
        this.this$0.videolist = this.val$list;
        this.this$0.mVideoAdapter.updateDuration(this.this$0.videolist);
        this.this$0.mZhuanAdapter.updateDuration(this.this$0.videolist);
        this.this$0.dataList.clear();
        this.this$0.dataList.addAll(this.val$list);
        HVETimeLine timeline = EditorManager.getInstance().getTimeLine();
        if (EditorManager.getInstance().getEditor() == null || timeline == null) {
            return;
        }
        List<HVEAudioLane> audioLanes = timeline.getAllAudioLane();
        for (HVEAudioLane audioLane : audioLanes) {
            List<HVEAsset> audios = audioLane.getAssets();
            for (HVEAsset audio : audios) {
                if (audio != null) {
                    // The start time in ms becomes an x position: seconds times PERBITMAP_SIZE,
                    // truncated to whole pixels, plus half the screen width (integer-halved). For
                    // example, a width of 1080 and a size of 100 place 2500 ms at 540 + 250 = 790.
                    float position = (float) (ScreenUtils.getScreenWidth(this.this$0.mActivity) / 2) + ((int) ((((float) audio.getStartTime()) * 1.0f) / 1000.0f * Constant.PERBITMAP_SIZE));
                    if (audio.getType() == HVEAsset.HVEAssetType.AUDIO && this.this$0.tabeindex == 0) {
                        this.this$0.timeLinesManager.addTimeLine(audio, position, "audio");
                    }
                }
            }
        }
        List<HVEStickerLane> HVEStickerLanes = timeline.getAllStickerLane();
        for (HVEStickerLane hveStickerLane : HVEStickerLanes) {
            List<HVEAsset> stickers = hveStickerLane.getAssets();
            for (HVEAsset sticker : stickers) {
                if (sticker != null) {
                    float position2 = ((float) (ScreenUtils.getScreenWidth(this.this$0.mActivity) / 2)) + ((int) ((((float) sticker.getStartTime()) * 1.0f) / 1000.0f * Constant.PERBITMAP_SIZE));
                    // Word entries also carry their text as the description; sticker entries are
                    // added without one.
                    if (sticker.getType() == HVEAsset.HVEAssetType.WORD) {
                        HVEWordAsset wordAsset = (HVEWordAsset) sticker;
                        if (this.this$0.tabeindex == 0) {
                            this.this$0.timeLinesManager.addTimeLine(sticker, position2, "word").setDescription(wordAsset.getText());
                        }
                    } else if (sticker.getType() == HVEAsset.HVEAssetType.STICKER) {
                        HVEStickerAsset stickerAsset = (HVEStickerAsset) sticker;
                        if (this.this$0.tabeindex == 0) {
                            this.this$0.timeLinesManager.addTimeLine(sticker, position2, "sticker");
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
                    float position3 = ((float) (ScreenUtils.getScreenWidth(this.this$0.mActivity) / 2)) + ((int) ((((float) effectAsset.getStartTime()) * 1.0f) / 1000.0f * Constant.PERBITMAP_SIZE));
                    // Only NORMAL, FILTER and ADJUST effects get an entry. MASK and any other
                    // effect type add nothing.
                    if (effectAsset.getEffectType() == HVEEffect.HVEEffectType.NORMAL) {
                        if (this.this$0.tabeindex == 0) {
                            this.this$0.timeLinesManager.addTimeLineTeNo(effectAsset, position3, "normal");
                        }
                    } else if (effectAsset.getEffectType() == HVEEffect.HVEEffectType.FILTER) {
                        if (this.this$0.tabeindex == 0) {
                            this.this$0.timeLinesManager.addTimeLineTeNo(effectAsset, position3, "filter");
                        }
                    } else if (effectAsset.getEffectType() == HVEEffect.HVEEffectType.ADJUST) {
                        if (this.this$0.tabeindex == 0) {
                            this.this$0.timeLinesManager.addTimeLineTeNo(effectAsset, position3, "adjust");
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
        this.this$0.isTime = false;
    }
}
