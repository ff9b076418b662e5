/*
 * Stand-in for Huawei's video editor SDK (com.huawei.hms.videoeditor.sdk), which no registry serves.
 * An asset that is seen: its canvas, crop, rotation, mirror state and key frames are kept, nothing
 * is drawn. Thumbnails are plain grey bitmaps, one a second.
 */
package com.huawei.hms.videoeditor.sdk.asset;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.huawei.hms.videoeditor.sdk.HVEKeyFrameAbility;
import com.huawei.hms.videoeditor.sdk.bean.HVECanvas;
import com.huawei.hms.videoeditor.sdk.bean.HVECut;

import java.util.ArrayList;
import java.util.List;

public abstract class HVEVisibleAsset extends HVEAsset implements HVEKeyFrameAbility {
    private HVECanvas canvas;
    private HVECut cut;
    private float rotation;
    private boolean horizontalMirror;
    private final List<Long> keyFrames = new ArrayList<>();
    private int selectedKeyFrame = -1;

    HVEVisibleAsset(HVEAssetType type, String path, long originLength, long startTime) {
        super(type, path, originLength, startTime);
    }

    public HVECanvas getCanvas() {
        return canvas;
    }

    public void setCanvas(HVECanvas canvas) {
        this.canvas = canvas;
    }

    public HVECut getHVECut() {
        return cut;
    }

    public void setHVECut(HVECut cut, float rotation) {
        this.cut = cut;
        this.rotation = rotation;
    }

    public float getRotation() {
        return rotation;
    }

    public boolean getHorizontalMirrorState() {
        return horizontalMirror;
    }

    public void setHorizontalMirrorState(boolean horizontalMirror) {
        this.horizontalMirror = horizontalMirror;
    }

    /** Adds a key frame at the timeline's current time, which must lie on this asset. */
    @Override
    public void addKeyFrame() {
        if (timeLine == null) {
            return;
        }
        long time = timeLine.getCurrentTime();
        if (time < getStartTime() || time > getEndTime() || keyFrames.contains(time)) {
            return;
        }
        keyFrames.add(time);
        keyFrames.sort(null);
        selectedKeyFrame = keyFrames.indexOf(time);
    }

    @Override
    public void removeKeyFrame() {
        if (selectedKeyFrame >= 0 && selectedKeyFrame < keyFrames.size()) {
            keyFrames.remove(selectedKeyFrame);
        }
        selectedKeyFrame = -1;
    }

    @Override
    public void selectKeyFrame(int index) {
        selectedKeyFrame = index;
    }

    @Override
    public int getSelectedKeyFrame() {
        return selectedKeyFrame;
    }

    @Override
    public List<Long> getAllKeyFrameTimestamp() {
        return new ArrayList<>(keyFrames);
    }

    /** Hands one plain bitmap for each second from startTime to endTime, then reports success. */
    void thumbnails(int width, int height, long startTime, long endTime, HVEThumbnailCallback callback) {
        for (long time = startTime; time < endTime || time == startTime; time += 1000) {
            Bitmap bitmap = Bitmap.createBitmap(Math.max(width, 1), Math.max(height, 1), Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(Color.DKGRAY);
            callback.onImageAvailable(bitmap, time);
        }
        callback.onSuccess();
    }
}
