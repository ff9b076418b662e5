/*
 * Holds the edit screen's state in LiveData, which can be posted from any thread. setEditor has to
 * run before updateDuration, which posts nothing without an editor. initCoverPath is separate: it
 * uses the editor it is given. It finds the main-lane asset under the requested time, turns that
 * time into a position in the asset's source, and asks the SDK for one thumbnail. It saves the
 * first bitmap as a JPEG and reports through the callback, and it sets coverPath only when the
 * file was written.
 */
package com.quarivia.dou.android.ui.template.viewmodel;

import android.app.Activity;
import android.graphics.Bitmap;

import androidx.lifecycle.MutableLiveData;

import com.huawei.hms.videoeditor.sdk.HuaweiVideoEditor;
import com.huawei.hms.videoeditor.sdk.asset.HVEAsset;
import com.huawei.hms.videoeditor.sdk.asset.HVEImageAsset;
import com.huawei.hms.videoeditor.sdk.asset.HVEThumbnailCallback;
import com.huawei.hms.videoeditor.sdk.asset.HVEVideoAsset;
import com.huawei.hms.videoeditor.sdk.lane.HVEVideoLane;
import com.quarivia.dou.android.ui.common.bean.MediaData;
import com.quarivia.dou.android.ui.template.bean.MaterialData;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * State of the filled template's edit screen (FreeVideoModuleDetailActivity): its editor, the
 * timeline's length, the clips handed to the replace page and the cover made from the timeline.
 */
public class FreeModuleEditViewModel extends ModuleEditViewModel {
    public interface OnCoverCallback {
        void onCoverSuccess();

        void onCoverFail();
    }

    private HuaweiVideoEditor mEditor;
    private final MutableLiveData<Long> videoDuration = new MutableLiveData<>();
    private final MutableLiveData<String> coverPath = new MutableLiveData<>();
    private final MutableLiveData<List<MediaData>> imageItemList = new MutableLiveData<>();
    /**
     * Starts empty. updateMaterialList replaces the list object itself rather than copying its
     * items.
     */
    private List<MaterialData> initData = new ArrayList<>();

    public HuaweiVideoEditor getEditor() {
        return mEditor;
    }

    public void setEditor(HuaweiVideoEditor editor) {
        mEditor = editor;
    }

    public MutableLiveData<Long> getVideoDuration() {
        return videoDuration;
    }

    /** Hands on the length of the editor's timeline. */
    public void updateDuration() {
        if (mEditor != null) {
            // postValue lets the duration be sent from a background thread. Observers get only the
            // latest value if several are posted before the main thread runs.
            videoDuration.postValue(mEditor.getTimeLine().getEndTime());
        }
    }

    public MutableLiveData<String> getCoverPath() {
        return coverPath;
    }

    public MutableLiveData<List<MediaData>> getImageItemList() {
        return imageItemList;
    }

    public List<MaterialData> getInitData() {
        return initData;
    }

    /** The clips as the replace page gets them; it puts the new pick in their place. */
    public void updateMaterialList(List<MaterialData> materials) {
        initData = materials;
    }

    /**
     * Makes the cover: the main lane's picture at time (ms) saved as JPEG under the project's
     * folder with the given name.
     */
    public void initCoverPath(int time, HuaweiVideoEditor editor, Activity activity, String name, OnCoverCallback callback) {
        HVEVideoLane lane = editor == null ? null : editor.getTimeLine().getVideoLane(0);
        HVEAsset asset = null;
        // Keeps the last asset, in list order, whose start is at or before time, or the first
        // asset when none is. Example: starts 0, 3000, 6000 and time 4000 select the asset at
        // 3000.
        for (HVEAsset item : lane == null ? new ArrayList<HVEAsset>() : lane.getAssets()) {
            if (asset == null || item.getStartTime() <= time) {
                asset = item;
            }
        }
        // There is no editor, or lane 0 is missing or empty.
        if (asset == null) {
            callback.onCoverFail();
            return;
        }
        // editor cannot be null here, because a found asset implies a lane and so an editor.
        File file = new File(activity.getFilesDir(), "project/" + editor.getProjectId() + "/" + name);
        // Example: trimIn 500, start 3000, time 4000 give at = 1500 in the source. The max keeps a
        // time before the asset's start at its trimIn.
        long at = asset.getTrimIn() + Math.max(0, time - asset.getStartTime());
        HVEThumbnailCallback thumbnail = new HVEThumbnailCallback() {
            // Only the first bitmap is written; later ones are ignored so they cannot overwrite
            // the file.
            private boolean saved;

            @Override
            public void onImageAvailable(Bitmap bitmap, long timestamp) {
                if (saved) {
                    return;
                }
                file.getParentFile().mkdirs();
                try (FileOutputStream out = new FileOutputStream(file)) {
                    // If compress returns false, saved stays false and onSuccess reports a
                    // failure.
                    saved = bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                } catch (IOException e) {
                    saved = false;
                }
            }

            @Override
            public void onImagePathAvailable(String path, long timestamp) {
            }

            @Override
            public void onSuccess() {
                if (saved) {
                    coverPath.postValue(file.getPath());
                    callback.onCoverSuccess();
                } else {
                    callback.onCoverFail();
                }
            }

            @Override
            public void onFail(String errorCode, Exception e) {
                callback.onCoverFail();
            }
        };
        // The same start and end time ask for a single 360x640 frame. Assets that are neither
        // video nor image fail at once.
        if (asset instanceof HVEVideoAsset) {
            ((HVEVideoAsset) asset).getThumbNail(360, 640, at, at, true, thumbnail);
        } else if (asset instanceof HVEImageAsset) {
            ((HVEImageAsset) asset).getThumbNail(360, 640, at, at, thumbnail);
        } else {
            callback.onCoverFail();
        }
    }
}
