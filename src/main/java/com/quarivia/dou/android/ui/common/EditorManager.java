package com.quarivia.dou.android.ui.common;

import com.huawei.hms.videoeditor.sdk.HVETimeLine;
import com.huawei.hms.videoeditor.sdk.HuaweiVideoEditor;
import com.huawei.hms.videoeditor.sdk.lane.HVEVideoLane;

/**
 * Holds the video editor of the project that is open, so that the editor's screens, panels and
 * view models all work on the same timeline.
 */
public class EditorManager {
    private static final EditorManager INSTANCE = new EditorManager();

    private HuaweiVideoEditor mEditor;

    public static EditorManager getInstance() {
        return INSTANCE;
    }

    public HuaweiVideoEditor getEditor() {
        return mEditor;
    }

    public void setEditor(HuaweiVideoEditor editor) {
        mEditor = editor;
    }

    public HVETimeLine getTimeLine() {
        return mEditor == null ? null : mEditor.getTimeLine();
    }

    /** The main lane: video lane 0, or null while the timeline has none. */
    public HVEVideoLane getMainLane() {
        HVETimeLine timeLine = getTimeLine();
        return timeLine == null ? null : timeLine.getVideoLane(0);
    }
}
