package com.quarivia.dou.android.ui.mediaeditor.trackview.viewmodel;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.huawei.hms.videoeditor.sdk.HVETimeLine;
import com.huawei.hms.videoeditor.sdk.HuaweiVideoEditor;
import com.huawei.hms.videoeditor.sdk.asset.HVEAsset;
import com.huawei.hms.videoeditor.sdk.effect.HVEEffect;
import com.huawei.hms.videoeditor.sdk.lane.HVEAudioLane;
import com.huawei.hms.videoeditor.sdk.lane.HVEEffectLane;
import com.huawei.hms.videoeditor.sdk.lane.HVELane;
import com.huawei.hms.videoeditor.sdk.lane.HVEVideoLane;
import com.quarivia.dou.android.ui.common.EditorManager;
import com.quarivia.dou.android.ui.mediaeditor.trackview.bean.MainRecyclerData;

import java.util.ArrayList;
import java.util.List;

/**
 * State of the open project's timeline that the editor's preview, tracks and panels share: the
 * selected asset (by uuid), the main lane's assets, the length, the playhead, and the timeout that
 * closes an idle panel. Values may be set from worker threads (the speech engine's callbacks), so
 * they are posted there.
 */
public class EditPreviewViewModel extends AndroidViewModel {
    /** An open panel closes after this long without a touch. */
    static final long TIMEOUT = 60_000;
    /** A transition needs both clips at least this long (ms). */
    private static final long MIN_TRANSITION_CLIP = 1000;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final MutableLiveData<String> selectedUUID = new MutableLiveData<>("");
    private final MutableLiveData<String> dellUUID = new MutableLiveData<>();
    private final MutableLiveData<List<HVEAsset>> imageItemList = new MutableLiveData<>();
    private final MutableLiveData<List<HVEAsset>> clearImageItemList = new MutableLiveData<>();
    private final MutableLiveData<HVEAsset> mainLaneAssetChanged = new MutableLiveData<>();
    private final MutableLiveData<Long> videoDuration = new MutableLiveData<>();
    private final MutableLiveData<Long> currentTime = new MutableLiveData<>();
    private final MutableLiveData<Long> seekTime = new MutableLiveData<>();
    private final MutableLiveData<Boolean> timeout = new MutableLiveData<>(false);
    private final MutableLiveData<Boolean> keyBordShow = new MutableLiveData<>(false);
    private final MutableLiveData<Boolean> isFootShow = new MutableLiveData<>(false);
    private final Runnable timeoutTask = () -> timeout.setValue(true);
    private MainRecyclerData mainData;
    private String lastMainLaneAsset;
    private int keyBordShowHeight;
    private boolean timeoutEnabled;
    private boolean isBack;
    private boolean needAddTextOrSticker;

    public EditPreviewViewModel(@NonNull Application application) {
        super(application);
    }

    private static <T> void set(MutableLiveData<T> data, T value) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            data.setValue(value);
        } else {
            data.postValue(value);
        }
    }

    public HuaweiVideoEditor getEditor() {
        return EditorManager.getInstance().getEditor();
    }

    public HVETimeLine getTimeLine() {
        return EditorManager.getInstance().getTimeLine();
    }

    public void setMainData(MainRecyclerData mainData) {
        this.mainData = mainData;
    }

    // ---- selection

    public MutableLiveData<String> getSelectedUUID() {
        return selectedUUID;
    }

    public void setSelectedUUID(String uuid) {
        set(selectedUUID, uuid);
        HVEAsset asset = findAsset(uuid);
        if (asset != null && asset.getType() != HVEAsset.HVEAssetType.AUDIO && asset.getLaneIndex() == 0
                && findLane(asset) instanceof HVEVideoLane && !asset.getUuid().equals(lastMainLaneAsset)) {
            lastMainLaneAsset = asset.getUuid();
            set(mainLaneAssetChanged, asset);
        }
    }

    /** A track bar was tapped: its asset or effect becomes the selection. */
    public void setChoiceAssetuind(String uuid) {
        setSelectedUUID(uuid);
    }

    public HVEAsset getSelectedAsset() {
        return findAsset(selectedUUID.getValue());
    }

    public HVEEffect getSelectedEffect() {
        return getSelectedEffect(selectedUUID.getValue());
    }

    public HVEEffect getSelectedEffect(String uuid) {
        HVETimeLine timeLine = getTimeLine();
        if (timeLine == null || uuid == null) {
            return null;
        }
        for (HVEEffectLane lane : timeLine.getAllEffectLane()) {
            for (HVEEffect effect : lane.getEffects()) {
                if (uuid.equals(effect.getUuid())) {
                    return effect;
                }
            }
        }
        return null;
    }

    public MutableLiveData<String> getDellUUID() {
        return dellUUID;
    }

    public void setDellUUID(String uuid) {
        set(dellUUID, uuid);
    }

    private List<HVELane> lanes() {
        List<HVELane> lanes = new ArrayList<>();
        HVETimeLine timeLine = getTimeLine();
        if (timeLine != null) {
            lanes.addAll(timeLine.getAllVideoLane());
            lanes.addAll(timeLine.getAllAudioLane());
            lanes.addAll(timeLine.getAllStickerLane());
        }
        return lanes;
    }

    private HVEAsset findAsset(String uuid) {
        if (uuid == null || uuid.isEmpty()) {
            return null;
        }
        for (HVELane lane : lanes()) {
            for (HVEAsset asset : lane.getAssets()) {
                if (uuid.equals(asset.getUuid())) {
                    return asset;
                }
            }
        }
        return null;
    }

    private HVELane findLane(HVEAsset asset) {
        for (HVELane lane : lanes()) {
            if (lane.getAssets().contains(asset)) {
                return lane;
            }
        }
        return null;
    }

    // ---- the main lane and the track lists

    /** The main-lane asset under the playhead (the last one at the very end). */
    public HVEAsset getMainLaneAsset() {
        HVEVideoLane lane = EditorManager.getInstance().getMainLane();
        HVETimeLine timeLine = getTimeLine();
        if (lane == null || timeLine == null || lane.getAssets().isEmpty()) {
            return null;
        }
        long time = timeLine.getCurrentTime();
        List<HVEAsset> assets = lane.getAssets();
        for (HVEAsset asset : assets) {
            if (time >= asset.getStartTime() && time < asset.getEndTime()) {
                return asset;
            }
        }
        return assets.get(assets.size() - 1);
    }

    public LiveData<HVEAsset> getMainLaneAssetChanged() {
        return mainLaneAssetChanged;
    }

    public LiveData<List<HVEAsset>> getImageItemList() {
        return imageItemList;
    }

    public LiveData<List<HVEAsset>> getClearImageItemList() {
        return clearImageItemList;
    }

    private List<HVEAsset> mainLaneAssets() {
        HVEVideoLane lane = EditorManager.getInstance().getMainLane();
        return lane == null ? new ArrayList<>() : lane.getAssets();
    }

    /** Hands the main lane's assets to the track strip again. */
    public void refreshAssetList() {
        set(imageItemList, mainLaneAssets());
        HVEAsset asset = getMainLaneAsset();
        if (asset != null && !asset.getUuid().equals(lastMainLaneAsset)) {
            lastMainLaneAsset = asset.getUuid();
            set(mainLaneAssetChanged, asset);
        }
    }

    /** Hands the main lane's assets to the track bars, which are drawn again from scratch. */
    public void refreshClearAssetList() {
        set(clearImageItemList, mainLaneAssets());
    }

    public void updateTimeLine() {
        updateDuration();
        refreshAssetList();
    }

    public LiveData<Long> getVideoDuration() {
        return videoDuration;
    }

    public void updateDuration() {
        HVETimeLine timeLine = getTimeLine();
        set(videoDuration, timeLine == null ? 0L : timeLine.getDuration());
    }

    /** The transition that follows main-lane clip index, or null when there is none. */
    public HVEEffect getHVEAssetEffectedTransition(int index) {
        List<HVEAsset> assets = mainLaneAssets();
        HVETimeLine timeLine = getTimeLine();
        if (timeLine == null || index < 0 || index + 1 >= assets.size()) {
            return null;
        }
        long cut = assets.get(index).getEndTime();
        for (HVEEffectLane lane : timeLine.getAllEffectLane()) {
            for (HVEEffect effect : lane.getEffects()) {
                if (effect.getEffectType() == HVEEffect.HVEEffectType.TRANSITION
                        && effect.getStartTime() <= cut && effect.getEndTime() >= cut) {
                    return effect;
                }
            }
        }
        return null;
    }

    /** Whether a transition fits between main-lane clips position and position + 1. */
    public boolean setTransitionPanel(int position) {
        List<HVEAsset> assets = mainLaneAssets();
        return position >= 0 && position + 1 < assets.size()
                && assets.get(position).getDuration() >= MIN_TRANSITION_CLIP
                && assets.get(position + 1).getDuration() >= MIN_TRANSITION_CLIP;
    }

    /**
     * Adds an audio file at the playhead, on the first audio lane that is free from there on (a new
     * lane when none is), and returns its asset.
     */
    public HVEAsset addAudios(String path) {
        HVETimeLine timeLine = getTimeLine();
        if (timeLine == null || path == null) {
            return null;
        }
        long start = timeLine.getCurrentTime();
        HVEAudioLane free = null;
        for (HVEAudioLane lane : timeLine.getAllAudioLane()) {
            if (lane.getDuration() <= start) {
                free = lane;
                break;
            }
        }
        HVEAsset asset = (free == null ? timeLine.appendAudioLane() : free).appendAudioAsset(path, start);
        updateDuration();
        refreshClearAssetList();
        return asset;
    }

    // ---- the playhead

    public LiveData<Long> getCurrentTime() {
        return currentTime;
    }

    /** Moves the playhead from code: the screen scrolls the tracks there, which seeks. */
    public void setCurrentTime(long time) {
        set(currentTime, time);
    }

    public LiveData<Long> getSeekTime() {
        return seekTime;
    }

    /** The user moved the tracks or the seek bar: the editor seeks there. */
    public void setCurrentTimeLine(long time) {
        HuaweiVideoEditor editor = getEditor();
        if (editor != null) {
            editor.seekTimeLine(time);
        }
        set(seekTime, time);
    }

    /** Called after each change of the timeline: its tracks are drawn again. */
    public void isAlarmClock(long time) {
        refreshAssetList();
    }

    public void pause() {
        HuaweiVideoEditor editor = getEditor();
        if (editor != null) {
            editor.pauseTimeLine();
        }
    }

    /** The main lane's own sound: isOpen true mutes it (the switch then offers to turn it on). */
    public void setSoundTrack(boolean isOpen) {
        HVEVideoLane lane = EditorManager.getInstance().getMainLane();
        if (lane != null) {
            lane.setMuteState(isOpen);
        }
    }

    // ---- panels

    public MutableLiveData<Boolean> getKeyBordShow() {
        return keyBordShow;
    }

    public int getKeyBordShowHeight() {
        return keyBordShowHeight;
    }

    public MutableLiveData<Boolean> getIsFootShow() {
        return isFootShow;
    }

    public void setIsBack(boolean isBack) {
        this.isBack = isBack;
    }

    public void setNeedAddTextOrSticker(boolean need) {
        needAddTextOrSticker = need;
    }

    /** The cover text, text template, sticker, trailer and recording panels are not in this app. */
    public boolean isAddCoverTextStatus() {
        return false;
    }

    public boolean isEditTextStatus() {
        return false;
    }

    public boolean isEditTextTemplateStatus() {
        return false;
    }

    public boolean isEditStickerStatus() {
        return false;
    }

    public boolean isTrailerStatus() {
        return false;
    }

    public boolean isRecordAudio() {
        return false;
    }

    // ---- the timeout of an idle panel

    public LiveData<Boolean> getTimeout() {
        return timeout;
    }

    /** A panel opened: from now on it times out unless touched. */
    public void initTimeoutManager() {
        timeoutEnabled = true;
        restartTimeout();
    }

    /** A touch: the panel's time starts again. */
    public void restartTimeout() {
        if (!timeoutEnabled) {
            return;
        }
        mainHandler.removeCallbacks(timeoutTask);
        mainHandler.postDelayed(timeoutTask, TIMEOUT);
    }

    public void destroyTimeoutManager() {
        timeoutEnabled = false;
        mainHandler.removeCallbacks(timeoutTask);
        set(timeout, false);
    }

    @Override
    protected void onCleared() {
        destroyTimeoutManager();
    }
}
