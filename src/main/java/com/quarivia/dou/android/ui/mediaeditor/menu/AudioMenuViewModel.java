/*
 * Menu actions for the audio editor: trimming, splitting and deleting assets, and checking whether
 * there is room to add audio. Each action works on the HuaweiAudioEditor and timeline from the
 * AudioManager singleton and reports back through the AudioPreviewViewModel. That preview model
 * must be set through setEditPreviewViewModel before any action that uses it, because it is
 * dereferenced without a null check. Most actions return quietly when the editor, timeline, lane
 * or asset is missing. Both split paths refuse a split point less than 100 ms from either edge of
 * the asset.
 */
package com.quarivia.dou.android.ui.mediaeditor.menu;

import android.app.Application;
import android.util.Log;
import android.widget.Toast;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.huawei.hms.audioeditor.sdk.HAETimeLine;
import com.huawei.hms.audioeditor.sdk.HuaweiAudioEditor;
import com.huawei.hms.audioeditor.sdk.asset.HAEAsset;
import com.huawei.hms.audioeditor.sdk.asset.HAEAudioAsset;
import com.huawei.hms.audioeditor.sdk.lane.HAEAudioLane;
import com.huawei.hms.audioeditor.sdk.lane.HAELane;
import com.quarivia.dou.android.R;
import com.quarivia.dou.android.ui.common.AudioManager;
import com.quarivia.dou.android.ui.common.bean.MediaData;
import com.quarivia.dou.android.ui.common.utils.SPManager;
import com.quarivia.dou.android.ui.common.utils.SizeUtils;
import com.quarivia.dou.android.ui.common.utils.ToastWrapper;
import com.quarivia.dou.android.ui.mediaeditor.trackview.viewmodel.AudioPreviewViewModel;

import java.util.List;

public class AudioMenuViewModel extends AndroidViewModel {

    private static final String TAG = "AudioMenuViewModel";
    /**
     * Five dp converted to pixels once, at construction.
     */
    private int mCopyTextAndStickerDistance;
    // 菜单按钮展示临时类存放
    public MutableLiveData<Boolean> isShowMenuPanel = new MutableLiveData<>();
    private AudioPreviewViewModel mEditPreviewViewModel;


    public AudioMenuViewModel(Application application) {
        super(application);
        mCopyTextAndStickerDistance = SizeUtils.dp2Px(application, 5);
    }

    public void setEditPreviewViewModel(AudioPreviewViewModel previewViewModel) {
        this.mEditPreviewViewModel = previewViewModel;
    }

    private HuaweiAudioEditor getEditor() {
        return AudioManager.getInstance().getEditor();
    }

    public void pauseTimeLine() {
        if (getEditor() == null) {
            return;
        }
        getEditor().pauseTimeLine();
    }

    public void setSelectedUUID(String uuid) {
        // An empty uuid is passed by the delete and split actions to clear the selection.
        mEditPreviewViewModel.setSelectedUUID(uuid);
    }

    /**
     * Trims the asset by the cut values of the media data without seeking the timeline.
     */
    public void cutAssetNoSeekTimeLine(MediaData mediaDataBean, HAEAudioAsset haeAsset) {
        HuaweiAudioEditor editor = AudioManager.getInstance().getEditor();
        HAETimeLine mHuaweiTimeLine = AudioManager.getInstance().getTimeLine();
        if (editor == null || mHuaweiTimeLine == null) {
            return;
        }
        if (haeAsset == null) {
            return;
        }
        if (mediaDataBean == null) {
            return;
        }
        // When both trim values are 0 nothing is cut. Otherwise trim-in and then trim-out are
        // applied to the same lane and index; for example, 1000 and 500 cut both ends before the
        // duration is refreshed.
        if (mediaDataBean.getCutTrimIn() != 0L || mediaDataBean.getCutTrimOut() != 0L) {
            mHuaweiTimeLine.getAudioLane(haeAsset.getLaneIndex()).cutAsset(haeAsset.getIndex(), mediaDataBean.getCutTrimIn(), HAELane.HAETrimType.TRIM_IN);
            mHuaweiTimeLine.getAudioLane(haeAsset.getLaneIndex()).cutAsset(haeAsset.getIndex(), mediaDataBean.getCutTrimOut(), HAELane.HAETrimType.TRIM_OUT);
            mEditPreviewViewModel.updateDuration();
        }
    }

    public void splitAsset() {
        HuaweiAudioEditor editor = AudioManager.getInstance().getEditor();
        HAETimeLine mHuaweiTimeLine = AudioManager.getInstance().getTimeLine();
        if (editor == null || mHuaweiTimeLine == null) {
            return;
        }
        // The split point is the timeline's current position, not the selected asset.
        long timePosition = mHuaweiTimeLine.getCurrentTime();
        Log.e(TAG, "AudioMenuViewModel: " + this + "mEditPreviewViewModel: " + mEditPreviewViewModel);
        HAEAsset asset = mEditPreviewViewModel.getMainLaneAsset();

        // The split needs a main-lane asset, a current-time value and at least 100 ms on each
        // side. For example, an asset from 0 to 5000 with the position at 4950 leaves 50, so a
        // toast is shown.
        if (null == asset || mEditPreviewViewModel.getCurrentTime().getValue() == null || timePosition - asset.getStartTime() < 100 || asset.getEndTime() - timePosition < 100) {
            ToastWrapper.makeText(getApplication(), getApplication().getString(R.string.nodivision), Toast.LENGTH_SHORT).show();
            return;
        }

        // The offset is relative to the asset's start; for example, a start of 2000 and a position
        // of 3500 split at 1500.
        long timePositionSplit = timePosition - asset.getStartTime();
        HAEAudioLane mainAudioLane = AudioManager.getInstance().getMainLane();
        if (timePositionSplit != 0 && mainAudioLane != null) {
            if (mainAudioLane.splitAsset(asset.getIndex(), timePositionSplit)) {
                mEditPreviewViewModel.setSelectedUUID("");
                // The selection is cleared before the seek, and the asset list is only refreshed
                // once the seek finishes.
                editor.seekTimeLine(mEditPreviewViewModel.getSeekTime(), new HuaweiAudioEditor.SeekCallback() {
                    @Override
                    public void onSeekFinished() {
                        // 当异步刷新缩略图须在seek返回后操作
                        mEditPreviewViewModel.refreshAssetList();
                    }
                });
            }
        }
    }

    public void deleteAsset() {
        // The selection is read before the editor checks, so a missing editor still leaves
        // everything unchanged.
        HAEAsset selectedAsset = mEditPreviewViewModel.getSelectedAsset();
        HuaweiAudioEditor editor = AudioManager.getInstance().getEditor();
        HAETimeLine mHuaweiTimeLine = AudioManager.getInstance().getTimeLine();
        if (editor == null || mHuaweiTimeLine == null) {
            return;
        }
        if (selectedAsset == null) {
            return;
        }

        // 把删除的素材的uuid置到容器中, 用于分轨道删除
        mEditPreviewViewModel.setDellUUID(selectedAsset.getUuid());
        deleteAsset(selectedAsset);
        setSelectedUUID("");
        // The duration is updated, and then the editor is moved to its current time after the lane
        // has lost the asset.
        mEditPreviewViewModel.updateDuration();
        editor.seekTimeLine(mHuaweiTimeLine.getCurrentTime());
    }


    /**
     * Removes the asset by index from its own lane; it neither clears the selection nor seeks.
     */
    public void deleteAsset(HAEAsset asset) {
        HAETimeLine mHuaweiTimeLine = AudioManager.getInstance().getTimeLine();
        if (mHuaweiTimeLine == null || asset == null) {
            return;
        }
        HAEAudioLane audioLange = mHuaweiTimeLine.getAudioLane(asset.getLaneIndex());
        if (audioLange == null) {
            return;
        }
        // 把删除的素材的uuid置到容器中, 用于分轨道删除
        mEditPreviewViewModel.setDellUUID(asset.getUuid());
        audioLange.removeAsset(asset.getIndex());
        mEditPreviewViewModel.updateDuration();
    }


    /**
     * Works like deleteAsset() but does not need an editor and does not seek afterwards.
     */
    public void deleteAudio() {
        HAEAsset selectedAsset = mEditPreviewViewModel.getSelectedAsset();
        HAETimeLine mHuaweiTimeLine = AudioManager.getInstance().getTimeLine();
        if (mHuaweiTimeLine == null || null == selectedAsset) {
            return;
        }
        HAEAudioLane audioLange = mHuaweiTimeLine.getAudioLane(selectedAsset.getLaneIndex());
        if (audioLange == null) {
            return;
        }

        mEditPreviewViewModel.setDellUUID(selectedAsset.getUuid());

        audioLange.removeAsset(selectedAsset.getIndex());

        setSelectedUUID("");

        mEditPreviewViewModel.updateDuration();
    }


    public void splitAudio() {
        HAEAsset selectedAsset = mEditPreviewViewModel.getSelectedAsset();
        HuaweiAudioEditor editor = AudioManager.getInstance().getEditor();
        HAETimeLine mHuaweiTimeLine = AudioManager.getInstance().getTimeLine();
        if (editor == null || mHuaweiTimeLine == null) {
            return;
        }

        if (null == selectedAsset) {
            return;
        }


        // The stored music info is keyed by asset path, with an empty default, and is copied to
        // the new second half after the split.
        String music_uri_info = SPManager.get("music_uri_info", getApplication()).getString(selectedAsset.getPath(), "");
        // 非开始位和结束为，才可以执行分割操作
        if (selectedAsset.getStartTime() == mHuaweiTimeLine.getCurrentTime() || selectedAsset.getEndTime() == mHuaweiTimeLine.getCurrentTime()) {
            return;
        }
        // 分割点到开始点或结束点时间的差小于100ms时, 进行保护, 不支持分割, 因为太短
        if (mHuaweiTimeLine.getCurrentTime() - selectedAsset.getStartTime() < 100 || selectedAsset.getEndTime() - mHuaweiTimeLine.getCurrentTime() < 100) {
            ToastWrapper.makeText(getApplication(), getApplication().getString(R.string.nodivision), Toast.LENGTH_SHORT).show();
            return;
        }

        long timePositionSplit = 0L;
        if (mHuaweiTimeLine.getCurrentTime() > selectedAsset.getStartTime() && mHuaweiTimeLine.getCurrentTime() < selectedAsset.getEndTime()) {
            timePositionSplit = mHuaweiTimeLine.getCurrentTime() - selectedAsset.getStartTime();
        }

        if (timePositionSplit == 0) {
            return;
        }


        HAEAudioLane audioLane = mHuaweiTimeLine.getAudioLane(selectedAsset.getLaneIndex());
        if (audioLane == null) {
            return;
        }

        // The second half of the split sits at index + 1, so splitting asset 2 selects the asset
        // at 3, but only if the lane now holds more than 3 assets.
        if (audioLane.splitAsset(selectedAsset.getIndex(), timePositionSplit)) {

            if (audioLane.getAssets().size() > selectedAsset.getIndex() + 1) {

                List<HAEAsset> assets = audioLane.getAssets();
                if (assets == null) {
                    return;
                }
                HAEAsset asset = assets.get(selectedAsset.getIndex() + 1);
                if (asset == null) {
                    return;
                }

                // The asset list is cleared and refreshed before the info is copied and the new
                // half is selected.
                mEditPreviewViewModel.refreshClearAssetList();

                SPManager.get("music_uri_info", getApplication()).put(asset.getPath(), music_uri_info);
                mEditPreviewViewModel.setSelectedUUID(asset.getUuid());
            }
        }

    }


    public boolean isCanAddAudio() {
        HAETimeLine mHuaweiTimeLine = AudioManager.getInstance().getTimeLine();
        if (mHuaweiTimeLine == null) {
            return false;
        }
        // At least 200 ms must remain between the current position and the end; for example, an
        // end of 10000 with the position at 9850 leaves 150 and returns false.
        return mHuaweiTimeLine.getEndTime() - mHuaweiTimeLine.getCurrentTime() >= 200;
    }
}
