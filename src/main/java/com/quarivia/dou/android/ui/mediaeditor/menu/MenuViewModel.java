package com.quarivia.dou.android.ui.mediaeditor.menu;

import android.app.Application;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;

import com.huawei.hms.videoeditor.sdk.HVETimeLine;
import com.huawei.hms.videoeditor.sdk.HuaweiVideoEditor;
import com.huawei.hms.videoeditor.sdk.asset.HVEAsset;
import com.huawei.hms.videoeditor.sdk.asset.HVEWordAsset;
import com.huawei.hms.videoeditor.sdk.effect.HVEEffect;
import com.huawei.hms.videoeditor.sdk.lane.HVEAudioLane;
import com.huawei.hms.videoeditor.sdk.lane.HVEEffectLane;
import com.huawei.hms.videoeditor.sdk.lane.HVELane;
import com.huawei.hms.videoeditor.sdk.lane.HVEStickerLane;
import com.huawei.hms.videoeditor.sdk.lane.HVEVideoLane;
import com.quarivia.dou.android.R;
import com.quarivia.dou.android.ui.common.EditorManager;
import com.quarivia.dou.android.ui.common.utils.ToastWrapper;
import com.quarivia.dou.android.ui.mediaeditor.trackview.viewmodel.EditPreviewViewModel;

/**
 * The editor menu's actions on the open timeline (EditorManager): split, copy and delete the
 * selected clip, audio or text. setEditPreviewViewModel must be called first: the actions read the
 * selection there and tell it what changed.
 */
public class MenuViewModel extends AndroidViewModel {
    /** A split closer than this to either end of an asset (ms) would leave a piece too short. */
    private static final long MIN_PIECE = 100;

    private EditPreviewViewModel mEditPreviewViewModel;

    public MenuViewModel(@NonNull Application application) {
        super(application);
    }

    public void setEditPreviewViewModel(EditPreviewViewModel previewViewModel) {
        mEditPreviewViewModel = previewViewModel;
    }

    private HuaweiVideoEditor getEditor() {
        return EditorManager.getInstance().getEditor();
    }

    public void pauseTimeLine() {
        if (getEditor() != null) {
            getEditor().pauseTimeLine();
        }
    }

    public void setSelectedUUID(String uuid) {
        mEditPreviewViewModel.setSelectedUUID(uuid);
    }

    private HVELane laneOf(HVEAsset asset) {
        HVETimeLine timeLine = EditorManager.getInstance().getTimeLine();
        if (timeLine == null || asset == null) {
            return null;
        }
        switch (asset.getType()) {
            case AUDIO:
                return timeLine.getAudioLane(asset.getLaneIndex());
            case WORD:
            case STICKER:
                return timeLine.getStickerLane(asset.getLaneIndex());
            default:
                return timeLine.getVideoLane(asset.getLaneIndex());
        }
    }

    /** Splits an asset at the playhead; the second piece becomes the selection. */
    private void split(HVEAsset asset) {
        HVETimeLine timeLine = EditorManager.getInstance().getTimeLine();
        HVELane lane = laneOf(asset);
        if (timeLine == null || lane == null) {
            return;
        }
        long time = timeLine.getCurrentTime();
        if (time - asset.getStartTime() < MIN_PIECE || asset.getEndTime() - time < MIN_PIECE) {
            ToastWrapper.makeText(getApplication(), getApplication().getString(R.string.nodivision), Toast.LENGTH_SHORT).show();
            return;
        }
        int index = asset.getIndex();
        if (lane.splitAsset(index, time - asset.getStartTime())) {
            HVEAsset second = lane.getAssetByIndex(index + 1);
            mEditPreviewViewModel.updateDuration();
            // a new clip of the main lane shows on its strip; other pieces on their bars
            if (lane == EditorManager.getInstance().getMainLane()) {
                mEditPreviewViewModel.refreshAssetList();
            } else {
                mEditPreviewViewModel.refreshClearAssetList();
            }
            mEditPreviewViewModel.setSelectedUUID(second == null ? "" : second.getUuid());
        }
    }

    /** Splits the main-lane clip under the playhead. */
    public void splitAsset() {
        HVEAsset asset = mEditPreviewViewModel.getMainLaneAsset();
        if (asset != null) {
            split(asset);
        }
    }

    public void splitAudio() {
        HVEAsset asset = mEditPreviewViewModel.getSelectedAsset();
        if (asset != null && asset.getType() == HVEAsset.HVEAssetType.AUDIO) {
            split(asset);
        }
    }

    public void splitText() {
        HVEAsset asset = mEditPreviewViewModel.getSelectedAsset();
        if (asset != null && asset.getType() == HVEAsset.HVEAssetType.WORD) {
            split(asset);
        }
    }

    /** Puts a copy of the selected main-lane clip at the end of the main lane. */
    public void copyMainLaneAsset() {
        HVEAsset asset = mEditPreviewViewModel.getSelectedAsset();
        if (asset == null) {
            asset = mEditPreviewViewModel.getMainLaneAsset();
        }
        HVEVideoLane lane = EditorManager.getInstance().getMainLane();
        if (asset == null || lane == null || asset.getLaneIndex() != 0 || asset.getType() == HVEAsset.HVEAssetType.AUDIO) {
            return;
        }
        HVEAsset copy = asset.getType() == HVEAsset.HVEAssetType.IMAGE
                ? lane.appendImageAsset(asset.getPath()) : lane.appendVideoAsset(asset.getPath());
        sameCut(lane, copy, asset);
        mEditPreviewViewModel.updateTimeLine();
    }

    /** Puts a copy of the selected audio right after it, on a lane that is free there. */
    public void copyAudio() {
        HVEAsset asset = mEditPreviewViewModel.getSelectedAsset();
        HVETimeLine timeLine = EditorManager.getInstance().getTimeLine();
        if (asset == null || timeLine == null || asset.getType() != HVEAsset.HVEAssetType.AUDIO) {
            return;
        }
        HVEAudioLane free = null;
        for (HVEAudioLane lane : timeLine.getAllAudioLane()) {
            if (lane.getDuration() <= asset.getEndTime()) {
                free = lane;
                break;
            }
        }
        HVEAudioLane lane = free == null ? timeLine.appendAudioLane() : free;
        HVEAsset copy = lane.appendAudioAsset(asset.getPath(), asset.getEndTime() - asset.getTrimIn());
        sameCut(lane, copy, asset);
        mEditPreviewViewModel.updateTimeLine();
        mEditPreviewViewModel.refreshClearAssetList();
    }

    /** Puts a copy of the selected text right after it. */
    public void copyText() {
        HVEAsset asset = mEditPreviewViewModel.getSelectedAsset();
        HVELane lane = laneOf(asset);
        if (!(asset instanceof HVEWordAsset) || !(lane instanceof HVEStickerLane)) {
            return;
        }
        ((HVEStickerLane) lane).appendWord(((HVEWordAsset) asset).getText(), asset.getEndTime(), asset.getEndTime() + asset.getDuration());
        mEditPreviewViewModel.updateTimeLine();
        mEditPreviewViewModel.refreshClearAssetList();
    }

    /** Cuts a fresh copy of a media file the way the original is cut. */
    private static void sameCut(HVELane lane, HVEAsset copy, HVEAsset original) {
        if (copy == null) {
            return;
        }
        if (original.getTrimIn() > 0) {
            lane.cutAsset(copy.getIndex(), original.getTrimIn(), HVELane.HVETrimType.TRIM_IN);
        }
        if (original.getTrimOut() > 0) {
            lane.cutAsset(copy.getIndex(), original.getTrimOut(), HVELane.HVETrimType.TRIM_OUT);
        }
    }

    /** Removes a clip of the main lane or another video lane. */
    public void deleteVideo(HVEAsset asset) {
        HVELane lane = laneOf(asset);
        if (lane == null) {
            return;
        }
        mEditPreviewViewModel.setDellUUID(asset.getUuid());
        lane.removeAsset(asset.getIndex());
        mEditPreviewViewModel.setSelectedUUID("");
        mEditPreviewViewModel.updateTimeLine();
    }

    /** Removes a text or sticker. */
    public void deleteAsset(HVEAsset asset) {
        HVELane lane = laneOf(asset);
        if (lane == null) {
            return;
        }
        mEditPreviewViewModel.setDellUUID(asset.getUuid());
        lane.removeAsset(asset.getIndex());
        mEditPreviewViewModel.setSelectedUUID("");
        mEditPreviewViewModel.updateDuration();
    }

    public void deleteAudio() {
        HVEAsset asset = mEditPreviewViewModel.getSelectedAsset();
        if (asset != null && asset.getType() == HVEAsset.HVEAssetType.AUDIO) {
            deleteAsset(asset);
        }
    }

    /** Removes the selected asset of an AI panel (a dubbed voice, a spoken text), whatever its lane. */
    public void deleteAI() {
        HVEAsset asset = mEditPreviewViewModel.getSelectedAsset();
        if (asset != null) {
            deleteAsset(asset);
        }
    }

    /** Removes the selected special effect. */
    public void deleteSpecial() {
        HVEEffect effect = mEditPreviewViewModel.getSelectedEffect();
        HVETimeLine timeLine = EditorManager.getInstance().getTimeLine();
        if (effect == null || timeLine == null) {
            return;
        }
        HVEEffectLane lane = timeLine.getEffectLane(effect.getLaneIndex());
        if (lane != null && lane.removeEffect(effect.getIndex())) {
            mEditPreviewViewModel.setDellUUID(effect.getUuid());
            mEditPreviewViewModel.setSelectedUUID("");
        }
    }
}
