package com.quarivia.dou.android.ui.mediaeditor.trackview.viewmodel;

import android.app.Application;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.huawei.hms.audioeditor.sdk.HAETimeLine;
import com.huawei.hms.audioeditor.sdk.HuaweiAudioEditor;
import com.huawei.hms.audioeditor.sdk.asset.HAEAsset;
import com.huawei.hms.audioeditor.sdk.lane.HAEAudioLane;
import com.quarivia.dou.android.ui.common.AudioManager;

import java.util.ArrayList;
import java.util.List;

/**
 * State of the open audio timeline (AudioManager) that the song and drama screens, their preview and
 * panels share: the selected asset (by uuid), the main lane's asset, the length, the playhead, the
 * tab of the lyrics panel, and the requests that the menu acts on. The audio twin of
 * EditPreviewViewModel; values may be set from worker threads, so they are posted there.
 */
public class AudioPreviewViewModel extends AndroidViewModel {
    private final MutableLiveData<String> selectedUUID = new MutableLiveData<>("");
    private final MutableLiveData<String> dellUUID = new MutableLiveData<>();
    private final MutableLiveData<HAEAsset> mainLaneAssetChanged = new MutableLiveData<>();
    private final MutableLiveData<Long> videoDuration = new MutableLiveData<>();
    private final MutableLiveData<Long> currentTime = new MutableLiveData<>();
    private final MutableLiveData<Boolean> keyBordShow = new MutableLiveData<>(false);
    private final MutableLiveData<Integer> tableIndex = new MutableLiveData<>();
    private final MutableLiveData<Boolean> moveAsset = new MutableLiveData<>(false);
    private final MutableLiveData<Integer> transition = new MutableLiveData<>();
    private final MutableLiveData<Integer> refreshCurrentMenuControl = new MutableLiveData<>();
    private long seekTime;
    private int keyBordShowHeight;
    private boolean editTextStatus;
    private boolean isBack;
    private String lastMainLaneAsset;

    public AudioPreviewViewModel(@NonNull Application application) {
        super(application);
    }

    private static <T> void set(MutableLiveData<T> data, T value) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            data.setValue(value);
        } else {
            data.postValue(value);
        }
    }

    // ---- selection

    public MutableLiveData<String> getSelectedUUID() {
        return selectedUUID;
    }

    public void setSelectedUUID(String uuid) {
        set(selectedUUID, uuid);
    }

    public HAEAsset getSelectedAsset() {
        String uuid = selectedUUID.getValue();
        if (uuid == null || uuid.isEmpty()) {
            return null;
        }
        for (HAEAsset asset : assets()) {
            if (uuid.equals(asset.getUuid())) {
                return asset;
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

    private List<HAEAsset> assets() {
        List<HAEAsset> assets = new ArrayList<>();
        HAETimeLine timeLine = AudioManager.getInstance().getTimeLine();
        for (int i = 0; timeLine != null && timeLine.getAudioLane(i) != null; i++) {
            assets.addAll(timeLine.getAudioLane(i).getAssets());
        }
        return assets;
    }

    // ---- the main lane

    /** The main-lane asset under the playhead (the last one at the very end), or null. */
    public HAEAsset getMainLaneAsset() {
        HAEAudioLane lane = AudioManager.getInstance().getMainLane();
        HAETimeLine timeLine = AudioManager.getInstance().getTimeLine();
        if (lane == null || lane.getAssets().isEmpty()) {
            return null;
        }
        long time = timeLine.getCurrentTime();
        List<HAEAsset> assets = lane.getAssets();
        for (HAEAsset asset : assets) {
            if (time >= asset.getStartTime() && time < asset.getEndTime()) {
                return asset;
            }
        }
        return assets.get(assets.size() - 1);
    }

    public LiveData<HAEAsset> getMainLaneAssetChanged() {
        return mainLaneAssetChanged;
    }

    /** Hands the main-lane asset on again when it changed. */
    public void refreshAssetList() {
        HAEAsset asset = getMainLaneAsset();
        if (asset != null && !asset.getUuid().equals(lastMainLaneAsset)) {
            lastMainLaneAsset = asset.getUuid();
            set(mainLaneAssetChanged, asset);
        }
    }

    /** Hands the main-lane asset on again, also when it is the same. */
    public void refreshClearAssetList() {
        lastMainLaneAsset = null;
        refreshAssetList();
    }

    public void updateTimeLine() {
        updateDuration();
        refreshAssetList();
    }

    public LiveData<Long> getVideoDuration() {
        return videoDuration;
    }

    public void updateDuration() {
        HAETimeLine timeLine = AudioManager.getInstance().getTimeLine();
        set(videoDuration, timeLine == null ? 0L : timeLine.getEndTime());
    }

    // ---- the playhead

    public LiveData<Long> getCurrentTime() {
        return currentTime;
    }

    public void setCurrentTime(long time) {
        set(currentTime, time);
    }

    /** Where the user last moved the playhead. */
    public long getSeekTime() {
        return seekTime;
    }

    /** The user moved the playhead: the editor seeks there. */
    public void setCurrentTimeLine(long time) {
        seekTime = time;
        HuaweiAudioEditor editor = AudioManager.getInstance().getEditor();
        if (editor != null) {
            editor.seekTimeLine(time);
        }
    }

    /** Called after each change of the timeline: its views are drawn again. */
    public void isAlarmClock(long time) {
        refreshAssetList();
    }

    // ---- panels and menu requests

    public MutableLiveData<Boolean> getKeyBordShow() {
        return keyBordShow;
    }

    public int getKeyBordShowHeight() {
        return keyBordShowHeight;
    }

    public void setKeyBordShow(boolean show, int height) {
        keyBordShowHeight = height;
        set(keyBordShow, show);
    }

    /** The tab of the lyrics panel that is to be shown. */
    public LiveData<Integer> getTableIndex() {
        return tableIndex;
    }

    public void setIndexTitle(int index) {
        set(tableIndex, index);
    }

    public LiveData<Boolean> isMoveAsset() {
        return moveAsset;
    }

    public void setMoveAsset(boolean move) {
        set(moveAsset, move);
    }

    /** A menu action requested from outside the menu (its click id). */
    public LiveData<Integer> getTransition() {
        return transition;
    }

    public LiveData<Integer> getRefreshCurrentMenuControl() {
        return refreshCurrentMenuControl;
    }

    /** The main lane's waveform is to be drawn again. */
    public void setIsDrawWave() {
        refreshClearAssetList();
    }

    public void setEditTextStatus(boolean editing) {
        editTextStatus = editing;
    }

    public boolean isEditTextStatus() {
        return editTextStatus;
    }

    public void setIsBack(boolean isBack) {
        this.isBack = isBack;
    }

    /** Text templates, stickers, trailers and recording are not panels of the audio editors. */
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

    // ---- the timeout of an idle panel: the audio panels have none

    public void destroyTimeoutManager() {
    }
}
